/*
 * Holds a handicap summary for one golfer: name, rounds counted, differentials used, the handicap
 * value, and a flag for whether to graph this golfer. It implements Parcelable so it can pass
 * through Android Parcels. writeToParcel and the Parcel constructor must keep the same order: id,
 * name, rounds, differentials, handicap, then the graph flag.
 */
package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

public class RDHandicapSummaryData implements Parcelable {

	private int mGolferId;
	private String mGolferName;
	private int mNumRoundsUsed;
	private int mNumDiffsUsed;
	private double mHandicap;
	/**
	 * Marks whether this golfer should be included in a graph; it travels through the Parcel as
	 * one byte.
	 */
	private boolean mGraph;
	
	public RDHandicapSummaryData() {
		setupDefaults();
	}
	
	private void setupDefaults() {
		// -99999 marks that no golfer is assigned; the handicap defaults to 0.0, not the -99999.0
		// "no handicap" value.
		mGolferId = -99999;
		mGolferName = "";
		mNumRoundsUsed = 0;
		mNumDiffsUsed = 0;
		mHandicap = 0.0;
		mGraph = false;
	}

	//*** Getter and setter methods ***
	public int getGolferId() {
		return mGolferId;
	}

	public String getGolferName() {
		return mGolferName;
	}

	public int getNumRoundsUsed() {
		return mNumRoundsUsed;
	}

	public int getNumDiffsUsed() {
		return mNumDiffsUsed;
	}

	public double getHandicap() {
		return mHandicap;
	}

	public boolean isGraph() {
		return mGraph;
	}

	
	
	public void setGolferId(int pGolferId) {
		mGolferId = pGolferId;
	}

	public void setGolferName(String pGolferName) {
		mGolferName = pGolferName;
	}

	public void setNumRoundsUsed(int pNumRoundsUsed) {
		mNumRoundsUsed = pNumRoundsUsed;
	}

	public void setNumDiffsUsed(int pNumDiffsUsed) {
		mNumDiffsUsed = pNumDiffsUsed;
	}

	public void setHandicap(double pHandicap) {
		mHandicap = pHandicap;
	}

	public void setGraph(boolean pGraph) {
		mGraph = pGraph;
	}

	// methods required for implementing Parcelable
	
    public int describeContents(){
        return 0;
    }

    public void writeToParcel(Parcel out, int flags){
    	out.writeInt(mGolferId);
    	out.writeString(mGolferName);
    	out.writeInt(mNumRoundsUsed);
    	out.writeInt(mNumDiffsUsed);
    	out.writeDouble(mHandicap);
    	
    	// The boolean is written as a single byte, 1 for true and 0 for false, and the constructor
    	// decodes it the same way.
    	byte gdp;
    	if (mGraph) { 
    		gdp = (byte)1; 
    	} else { 
    		gdp = (byte)0; 
    	}
    	out.writeByte(gdp);

    }
    
    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RDHandicapSummaryData> CREATOR = new Parcelable.Creator<RDHandicapSummaryData>() {
        public RDHandicapSummaryData createFromParcel(Parcel in) {
            return new RDHandicapSummaryData(in);
        }

        public RDHandicapSummaryData[] newArray(int pSize) {
            return new RDHandicapSummaryData[pSize];
        }
    };

    private RDHandicapSummaryData(Parcel in){
    	mGolferId = in.readInt();
    	mGolferName = in.readString();
    	mNumRoundsUsed = in.readInt();
    	mNumDiffsUsed = in.readInt();
    	mHandicap = in.readDouble();
    	
    	boolean gdp;
    	byte gdpRead = in.readByte();
    	// Only a zero byte reads back as false; any other value reads as true.
    	if (gdpRead == (byte)0) { 
    		gdp = false; 
    	} else { 
    		gdp = true; 
    	}
    	mGraph = gdp;
    	
    }

}
