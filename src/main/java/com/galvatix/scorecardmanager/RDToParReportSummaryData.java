/*
 * Carries one golfer's to-par summary for a report: the golfer id and name, the holes played, the
 * to-par score, the 18-hole average and a graph flag. The setters fill the fields and the getters
 * read them back. The class is both Serializable and Parcelable. For the Parcel route,
 * writeToParcel and the private Parcel constructor used by CREATOR must handle the fields in
 * exactly the same order: id, name, holes, to-par, average, flag.
 */
package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RDToParReportSummaryData implements Serializable,Parcelable {

    /**
     * A fixed serialVersionUID lets Java serialization accept stored instances only while the
     * declared fields stay compatible.
     */
    private static final long serialVersionUID = -8399843586765132314L;

    private int mGolferId;
    private String mGolferName;
    private int mNumHolesPlayed;
    private int mToPar;
    private double mAvg18;
    private boolean mGraph;

    public RDToParReportSummaryData() {
        setupDefaults();
    }

    private void setupDefaults() {
        // -99999 is the default that marks no golfer assigned yet, and the numeric fields start at
        // zero.
        mGolferId = -99999;
        mGolferName = "";
        mNumHolesPlayed = 0;
        mToPar = 0;
        mAvg18 = 0;
        mGraph = false;
    }

    //Getters
    public int getGolferId() {
        return mGolferId;
    }

    public String getGolferName() {
        return mGolferName;
    }

    public int getNumHolesPlayed() {
        return mNumHolesPlayed;
    }

    public int getToPar() {
        return mToPar;
    }

    public double getAvg18() {
        return mAvg18;
    }

    public boolean isGraph() { return mGraph; }

    //Setters
    public void setGolferId(int pGolferId) {
        this.mGolferId = pGolferId;
    }

    public void setGolferName(String pGolferName) {
        this.mGolferName = pGolferName;
    }

    public void setNumHolesPlayed(int pNumHolesPlayed) {
        this.mNumHolesPlayed = pNumHolesPlayed;
    }

    public void setToPar(int pToPar) {
        this.mToPar = pToPar;
    }

    public void setAvg18(double pAvg18) {
        this.mAvg18 = pAvg18;
    }

    public void setGraph(boolean pGraph) { this.mGraph = pGraph; }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mGolferId);
        out.writeString(mGolferName);
        out.writeInt(mNumHolesPlayed);
        out.writeInt(mToPar);
        out.writeDouble(mAvg18);
        // The flag is written as a single byte, 1 or 0, and the Parcel constructor reads any
        // nonzero byte back as true.
        out.writeByte((byte) (mGraph ? 1:0));
    }

    public static final Parcelable.Creator<RDToParReportSummaryData> CREATOR
            = new Parcelable.Creator<RDToParReportSummaryData>() {

        @Override
        public RDToParReportSummaryData createFromParcel(Parcel in) {
            return new RDToParReportSummaryData(in);
        }

        @Override
        public RDToParReportSummaryData[] newArray(int size) {
            return new RDToParReportSummaryData[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them, so changing the order in only one
     * of the two methods shifts every later field.
     */
    private RDToParReportSummaryData(Parcel in) {
        mGolferId = in.readInt();
        mGolferName = in.readString();
        mNumHolesPlayed = in.readInt();
        mToPar = in.readInt();
        mAvg18 = in.readDouble();
        mGraph = (in.readByte()) != 0;
    }

}
