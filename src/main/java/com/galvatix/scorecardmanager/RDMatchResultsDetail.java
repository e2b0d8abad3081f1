package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hole's row in a match: par, handicap, strokes given, and the score and win count of the
 * golfer giving strokes and of the one receiving them. The empty constructor leaves the ints at 0
 * and the names at null. The class is Parcelable only, unlike RDMatchResultsCompositeRecord.
 */
public class RDMatchResultsDetail implements Parcelable {
	
//Fields
	private int mHoleNum;
	private int mPar;
	private int mHandicap;
	private int mStrokesGiven;
	private String mNameGiving;
	private int mNumWonGiving;
	private int mScoreGiving;
	private String mNameReceiving;
	private int mNumWonReceiving;
	private int mScoreReceiving;

//Constructor
	public RDMatchResultsDetail() {
		
	} // end RDMatchResultsDetail constructor

//Getters
	public int getHoleNum() {
		return mHoleNum;
	} // end method getHoleNum
	
	public int getPar() {
		return mPar;
	} // end method getPar
	
	public int getHandicap() {
		return mHandicap;
	} // end method getHandicap
	
	public int getStrokesGiven() {
		return mStrokesGiven;
	} // end method getStrokesGiven
	
	public String getNameGiving() {
		return mNameGiving;
	} // end method getNameGiving
	
	public int getNumWonGiving() {
		return mNumWonGiving;
	} // end method getNumWonGiving
	
	public int getScoreGiving() {
		return mScoreGiving;
	} // end method getScoreGiving
	
	public String getNameReceiving() {
		return mNameReceiving;
	} // end method getNameReceiving
	
	public int getNumWonReceiving() {
		return mNumWonReceiving;
	} // end method getNumWonReceiving
	
	public int getScoreReceiving() {
		return mScoreReceiving;
	} // end method getScoreReceiving

//Setters
	public void setHoleNum(int pHoleNum) {
		mHoleNum = pHoleNum;
	} // end method setHoleNum
	
	public void setPar(int pPar) {
		mPar = pPar;
	} // end method setPar
	
	public void setHandicap(int pHandicap) {
		mHandicap = pHandicap;
	} // end method setHandicap
	
	public void setStrokesGiven(int pStrokesGiven) {
		mStrokesGiven = pStrokesGiven;
	} // end method setStrokesGiven
	
	public void setNameGiving(String pNameGiving) {
		mNameGiving = pNameGiving;
	} // end method setNameGiving
	
	public void setNumWonGiving(int pNumWonGiving) {
		mNumWonGiving = pNumWonGiving;
	} // end method setNumWonGiving
	
	public void setScoreGiving(int pScoreGiving) {
		mScoreGiving = pScoreGiving;
	} // end method setScoreGiving
	
	public void setNameReceiving(String pNameReceiving) {
		mNameReceiving = pNameReceiving;
	} // end method setNameReceiving
	
	public void setNumWonReceiving(int pNumWonReceiving) {
		mNumWonReceiving = pNumWonReceiving;
	} // end method setNumWonReceiving
	
	public void setScoreReceiving(int pScoreReceiving) {
		mScoreReceiving = pScoreReceiving;
	} // end method setScoreReceiving
	
/////////////////////////////////////////////////////////////////////////////////////
//Implement Parcelable methods
/////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int describeContents() {
		return 0;
	} // end function describeContents

	/**
	 * Field order must match the Parcel constructor exactly. A null name is allowed: writeString
	 * records it and readString gives back null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mHoleNum);
		out.writeInt(mPar);
		out.writeInt(mHandicap);
		out.writeInt(mStrokesGiven);
		out.writeString(mNameGiving);
		out.writeInt(mNumWonGiving);
		out.writeInt(mScoreGiving);
		out.writeString(mNameReceiving);
		out.writeInt(mNumWonReceiving);
		out.writeInt(mScoreReceiving);
	} // end function writeToParcel
	
	/**
	 * Android requires this field under this exact name.
	 */
	public static final Parcelable.Creator<RDMatchResultsDetail> CREATOR
	= new Parcelable.Creator<RDMatchResultsDetail>() {
		public RDMatchResultsDetail createFromParcel(Parcel in) {
			return new RDMatchResultsDetail(in);
		}
		
		public RDMatchResultsDetail[] newArray(int size) {
			return new RDMatchResultsDetail[size];
		}
	}; // end anonymous inner class CREATOR
	
	/**
	 * Reads in writeToParcel's order; a single mismatch shifts every later field.
	 */
	private RDMatchResultsDetail(Parcel in) {
		mHoleNum = in.readInt();
		mPar = in.readInt();
		mHandicap = in.readInt();
		mStrokesGiven = in.readInt();
		mNameGiving = in.readString();
		mNumWonGiving = in.readInt();
		mScoreGiving = in.readInt();
		mNameReceiving = in.readString();
		mNumWonReceiving = in.readInt();
		mScoreReceiving = in.readInt();
	} // end parcelable constructor
} // end class RDMatchResultsDetail
