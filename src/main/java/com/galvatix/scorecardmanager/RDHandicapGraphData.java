/*
 * Holds one point of a handicap graph: the golfer, the round date, the point's index and the
 * handicap at that point. It implements Parcelable so it can pass through Android Parcels, and
 * also Serializable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RDHandicapGraphData implements Parcelable, Serializable {

	/**
	 * Keep this value unchanged while previously serialized instances still need to load.
	 */
	private static final long serialVersionUID = 5806561991564614145L;
	
	private int mGolferId;
	private String mRoundDate;
	private int mDataPointNum;
	private double mHandicap;

	public RDHandicapGraphData() {
		setupDefaults();
	}

	private void setupDefaults() {
		// Ids default to -1, and the handicap defaults to -99999.0, the same "no handicap" value
		// that RDHandicap returns.
		mGolferId = -1;
		mRoundDate = "";
		mDataPointNum = -1;
		mHandicap = -99999.0;
	}
	
	//*** Getter and setter methods ***
	public int getGolferId() {
		return mGolferId;
	}

	public String getRoundDate() {
		return mRoundDate;
	}

	public int getDataPointNum() {
		return mDataPointNum;
	}

	public double getHandicap() {
		return mHandicap;
	}


	public void setGolferId(int pGolferId) {
		mGolferId = pGolferId;
	}

	public void setRoundDate(String pRoundDate) {
		mRoundDate = pRoundDate;
	}

	public void setDataPointNum(int pDataPointNum) {
		mDataPointNum = pDataPointNum;
	}

	public void setHandicap(double pHandicap) {
		mHandicap = pHandicap;
	}


	//*** methods for Parcelable interface ***
	
    public int describeContents(){
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Field order is golfer id, round date, point number, handicap; the private constructor below
     * reads them back in exactly this order.
     */
    public void writeToParcel(Parcel out, int flags){
    	out.writeInt(mGolferId);
    	out.writeString(mRoundDate);
    	out.writeInt(mDataPointNum);
    	out.writeDouble(mHandicap);
    }
    
    /**
     * Android requires a public static CREATOR field to rebuild Parcelable instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<RDHandicapGraphData> CREATOR = new Parcelable.Creator<RDHandicapGraphData>() {
        public RDHandicapGraphData createFromParcel(Parcel in) {
            return new RDHandicapGraphData(in);
        }

        public RDHandicapGraphData[] newArray(int pSize) {
            return new RDHandicapGraphData[pSize];
        }
    };

    private RDHandicapGraphData(Parcel in){
    	mGolferId = in.readInt();
    	mRoundDate = in.readString();
    	mDataPointNum = in.readInt();
    	mHandicap = in.readDouble();
    }
	
}
