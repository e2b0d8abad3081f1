/*
 * Holds one match result between two golfers, with round, course and bet settings and running
 * totals of matches played, won and lost and of amounts won and lost, so it can travel between
 * Android components by Java serialization or through a Parcel. The no-argument constructor fills
 * every field with defaults and callers then fill it through setters. Setting either golfer's
 * amount won recomputes the net amount. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order, with enums carried as ordinals. copyOfSelf builds a
 * separate record holding the same field values.
 */
package com.galvatix.scorecardmanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements both Serializable and Parcelable, so fields added later must be handled in
 * writeToParcel, the Parcel constructor and copyOfSelf for each path to carry them.
 */
public class RDMatchResultsCompositeRecord implements Serializable, Parcelable {
	
//Fields
	private int mRoundId;
	/**
	 * Kept as text rather than a date type; it defaults to an empty string and is parcelled with
	 * writeString.
	 */
	private String mRoundDate;
	private int mCourseId;
	private String mCourseName;
	private int mMatchId;
	private int mMatchResultsId;
	private int mWinningGolferId;
	private int mStrokesGiven;
	private RDTMatchesHoleSelectionType mHoleSelectionType;
	private boolean mCarryovers;
	private double mBetAmount;
	private boolean mAutoAdjust;
	private int mAutoAdjustNumStrokes;
	private int mNextNumStrokes;
	private int mGolferId1;
	private RDTMatchGolferType mMatchGolferType1;
	private int mNumHolesWon1;
	private int mNumCarryoversWon1;
	private double mAmountWon1;
	private String mGolferName1;
	private int mGolferId2;
	private RDTMatchGolferType mMatchGolferType2;
	private int mNumHolesWon2;
	private int mNumCarryoversWon2;
	private double mAmountWon2;
	private String mGolferName2;
	/**
	 * Derived as mAmountWon1 - mAmountWon2 by both amount setters, but setAmountWonNet can set it
	 * directly, and the Parcel path restores it as stored rather than recomputing it.
	 */
	private double mAmountWonNet;
	/**
	 * These match counts and the two totals below feed avgAmountWon and avgAmountLost.
	 */
	private int mNumMatchesPlayed;
	private int mNumMatchesWon;
	private int mNumMatchesLost;
	private double mTotalAmtWon;
	private double mTotalAmtLost;
	
//Constants
	private static final long serialVersionUID = -7251118581591854774L;

/////////////////////////////////////////////////////////////////////////////////////
//Methods
/////////////////////////////////////////////////////////////////////////////////////
	public RDMatchResultsCompositeRecord() {
		// Only the public constructor applies defaults; the Parcel constructor overwrites every
		// field from the parcel instead.
		setupDefaults();
	}
	
	private void setupDefaults() {
		// Each id starts at -99999, so an id still holding that value has not been set since
		// construction.
		mRoundId = -99999;
		mRoundDate = "";
		mCourseId = -99999;
		mCourseName = "";
		mMatchId = -99999;
		mMatchResultsId = -99999;
		mWinningGolferId = -99999;
		mStrokesGiven = 0;
		// The enum fields start non-null because writeToParcel calls ordinal() on them, which
		// would throw NullPointerException on null.
		mHoleSelectionType = RDTMatchesHoleSelectionType.ByHandicap;
		mCarryovers = false;
		// Same value as 0.0.
		mBetAmount = 00.00;
		mAutoAdjust = false;
		mAutoAdjustNumStrokes = 0;
		mNextNumStrokes = 0;
		mGolferId1 = -99999;
		mMatchGolferType1 = RDTMatchGolferType.None;
		mNumHolesWon1 = 0;
		mNumCarryoversWon1 = 0;
		mAmountWon1 = 0.00;
		mGolferName1 = "";
		mGolferId2 = -99999;
		mMatchGolferType2 = RDTMatchGolferType.None;
		mNumHolesWon2 = 0;
		mNumCarryoversWon2 = 0;
		mAmountWon2 = 0.00;
		mGolferName2 = "";
		mAmountWonNet = 0.00;
		mNumMatchesPlayed = 0;
		mNumMatchesWon = 0;
		mNumMatchesLost = 0;
		mTotalAmtWon = 0.00;
		mTotalAmtLost = 0.00;
	} // end function setupDefaults
	
//Getters
	public int getRoundId() {
		return mRoundId;
	} // end function getRoundId
	
	public String getRoundDate() {
		return mRoundDate;
	} // end function getRoundDate
	
	public int getCourseId() {
		return mCourseId;
	} // end function getCourseId
	
	public String getCourseName() {
		return mCourseName;
	} // end function getCourseName
	
	public int getMatchId() {
		return mMatchId;
	} // end function getMatchId
	
	public int getMatchResultsId() {
		return mMatchResultsId;
	} // end function getMatchResultsId
	
	public int getWinningGolferId() {
		return mWinningGolferId;
	} // end function getWinningGolferId
	
	public int getStrokesGiven() {
		return mStrokesGiven;
	} // end function getStrokesGiven
	
	public RDTMatchesHoleSelectionType getHoleSelectionType() {
		return mHoleSelectionType;
	} // end function getHoleSelectionType
	
	public boolean ismCarryovers() {
		return mCarryovers;
	} // end function ismCarryovers
	
	public double getBetAmount() {
		return mBetAmount;
	} // end function getBetAmount
	
	public boolean ismAutoAdjust() {
		return mAutoAdjust;
	} // end function ismAutoAdjust
	
	public int getAutoAdjustNumStrokes() {
		return mAutoAdjustNumStrokes;
	} // end function getAutoAdjustNumStrokes
	
	public int getNextNumStrokes() {
		return mNextNumStrokes;
	} // end function getNextNumStrokes
	
	public int getGolferId1() {
		return mGolferId1;
	} // end function getGolferId1
	
	public RDTMatchGolferType getMatchGolferType1() {
		return mMatchGolferType1;
	} // end function getMatchGolferType1
	
	public int getNumHolesWon1() {
		return mNumHolesWon1;
	} // end function getNumHolesWon1
	
	public int getNumCarryoversWon1() {
		return mNumCarryoversWon1;
	} // end function getNumCarryoversWon1
	
	public double getAmountWon1() {
		return mAmountWon1;
	} // end function getAmountWon1
	
	public String getGolferName1() {
		return mGolferName1;
	} // end function getGolferName1
	
	public int getGolferId2() {
		return mGolferId2;
	} // end function getGolferId2
	
	public RDTMatchGolferType getMatchGolferType2() {
		return mMatchGolferType2;
	} // end function getMatchGolferType2
	
	public int getNumHolesWon2() {
		return mNumHolesWon2;
	} // end function getNumHolesWon2
	
	public int getNumCarryoversWon2() {
		return mNumCarryoversWon2;
	} // end function getNumCarryoversWon2
	
	public double getAmountWon2() {
		return mAmountWon2;
	} // end function getAmountWon2
	
	public String getGolferName2() {
		return mGolferName2;
	} // end function getGolferName2
	
	public double getAmountWonNet() {
		return mAmountWonNet;
	} // end function getAmountWonNet
	
	public int getNumMatchesPlayed() {
		return mNumMatchesPlayed;
	} // end function getNumMatchesPlayed
	
	public int getNumMatchesWon() {
		return mNumMatchesWon;
	} // end function getNumMatchesWon
	
	public int getNumMatchesLost() {
		return mNumMatchesLost;
	} // end function getNumMatchesLost
	
	public double getTotalAmtWon() {
		return mTotalAmtWon;
	} // end function getTotalAmtWon
	
	public double getTotalAmtLost() {
		return mTotalAmtLost;
	} // end function getTotalAmtLost
	
//Setters
	public void setRoundId(int pRoundId) {
		mRoundId = pRoundId;
	} // end function setRoundId
	
	public void setRoundDate(String pRoundDate) {
		mRoundDate = pRoundDate;
	} // end function setRoundDate
	
	public void setCourseId(int pCourseId) {
		mCourseId = pCourseId;
	} // end function setCourseId
	
	public void setCourseName(String pCourseName) {
		mCourseName = pCourseName;
	} // end function setCourseName
	
	public void setMatchId(int pMatchId) {
		mMatchId = pMatchId;
	} // end function setMatchId
	
	public void setMatchResultsId(int pMatchResultsId) {
		mMatchResultsId = pMatchResultsId;
	} // end function setMatchResultsId
	
	public void setWinningGolferId(int pWinningGolferId) {
		mWinningGolferId = pWinningGolferId;
	} // end function setWinningGolferId
	
	public void setStrokesGiven(int pStrokesGiven) {
		mStrokesGiven = pStrokesGiven;
	} // end function setStrokesGiven
	
	public void setHoleSelectionType(RDTMatchesHoleSelectionType pHoleSelectionType) {
		mHoleSelectionType = pHoleSelectionType;
	} // end function setHoleSelectionType
	
	public void setCarryovers(boolean pCarryovers) {
		mCarryovers = pCarryovers;
	} // end function setCarryovers
	
	public void setBetAmount(double pBetAmount) {
		mBetAmount = pBetAmount;
	} // end function setBetAmount
	
	public void setAutoAdjust(boolean pAutoAdjust) {
		mAutoAdjust = pAutoAdjust;
	} // end function setAutoAdjust
	
	public void setAutoAdjustNumStrokes(int pAutoAdjustNumStrokes) {
		mAutoAdjustNumStrokes = pAutoAdjustNumStrokes;
	} // end function setAutoAdjustNumStrokes
	
	public void setNextNumStrokes(int pNextNumStrokes) {
		mNextNumStrokes = pNextNumStrokes;
	} // end function setNextNumStrokes
	
	public void setGolferId1(int pGolferId1) {
		mGolferId1 = pGolferId1;
	} // end function setGolferId1
	
	public void setMatchGolferType1(RDTMatchGolferType pMatchGolferType1) {
		mMatchGolferType1 = pMatchGolferType1;
	} // end function setMatchGolferType1
	
	public void setNumHolesWon1(int pNumHolesWon1) {
		mNumHolesWon1 = pNumHolesWon1;
	} // end function setNumHolesWon1
	
	public void setNumCarryoversWon1(int pNumCarryoversWon1) {
		mNumCarryoversWon1 = pNumCarryoversWon1;
	} // end function setNumCarryoversWon1
	
	/**
	 * Also recomputes the net from both amounts; with mAmountWon2 at 5.0, calling this with 12.0
	 * leaves the net at 7.0.
	 */
	public void setAmountWon1(double pAmountWon1) {
		mAmountWon1 = pAmountWon1;
		
		//Update net amount as well
		mAmountWonNet = mAmountWon1 - mAmountWon2;
	} // end function setAmountWon1
	
	public void setGolferName1(String pGolferName1) {
		mGolferName1 = pGolferName1;
	} // end function setGolferName1
	
	public void setGolferId2(int pGolferId2) {
		mGolferId2 = pGolferId2;
	} // end function setGolferId2
	
	public void setMatchGolferType2(RDTMatchGolferType pMatchGolferType2) {
		mMatchGolferType2 = pMatchGolferType2;
	} // end function setMatchGolferType2
	
	public void setNumHolesWon2(int pNumHolesWon2) {
		mNumHolesWon2 = pNumHolesWon2;
	} // end function setNumHolesWon2
	
	public void setNumCarryoversWon2(int pNumCarryoversWon2) {
		mNumCarryoversWon2 = pNumCarryoversWon2;
	} // end function setNumCarryoversWon2
	
	/**
	 * Recomputes the net the same way, so after both amount setters run the net reflects both
	 * values whichever order they were called in.
	 */
	public void setAmountWon2(double pAmountWon2) {
		mAmountWon2 = pAmountWon2;
		
		//Update net amount as well
		mAmountWonNet = mAmountWon1 - mAmountWon2;
	} // end function setAmountWon2
	
	public void setGolferName2(String pGolferName2) {
		mGolferName2 = pGolferName2;
	} // end function setGolferName2
	
	/**
	 * Overrides the derived net; the next call to either amount setter replaces this value again.
	 */
	public void setAmountWonNet(double pAmountWonNet) {
		mAmountWonNet = pAmountWonNet;
	} // end function setAmountWonNet
	
	public void setNumMatchesPlayed(int pNumMatchesPlayed) {
		mNumMatchesPlayed = pNumMatchesPlayed;
	} // end function setNumMatchesPlayed
	
	public void setNumMatchesWon(int pNumMatchesWon) {
		mNumMatchesWon = pNumMatchesWon;
	} // end function setNumMatchesWon
	
	public void setNumMatchesLost(int pNumMatchesLost) {
		mNumMatchesLost = pNumMatchesLost;
	} // end function setNumMatchesLost
	
	public void setTotalAmtWon(double pTotalAmtWon) {
		mTotalAmtWon = pTotalAmtWon;
	} // end function setTotalAmtWon
	
	public void setTotalAmtLost(double pTotalAmtLost) {
		mTotalAmtLost = pTotalAmtLost;
	} // end function setTotalAmtLost
	
//Additional Methods
	public double avgAmountWon() {
		// Returns 0.0 when no match was won, which keeps the division below from running with a
		// zero count.
		double averageWon = 0.00;
		
		// For example, a total won of 45.0 over 3 wins gives 15.0; a count of 0 or below skips the
		// division.
		if (mNumMatchesWon > 0)
			averageWon = mTotalAmtWon / mNumMatchesWon;
		
		return averageWon;		
	} // end function avgAmountWon
	
	public double avgAmountLost() {
		// Same rule as avgAmountWon: 0.0 when there are no losses, else total lost divided by
		// losses, so 20.0 over 4 gives 5.0.
		double averageLost = 0.00;
		
		if (mNumMatchesLost > 0) {
			averageLost = mTotalAmtLost / mNumMatchesLost;
		} // end if ()
		
		return averageLost;
	} // end function avgAmountLost
	
	public RDMatchResultsCompositeRecord copyOfSelf() {
		// The copy starts from defaults, and every field is then overwritten below.
		RDMatchResultsCompositeRecord mrcrCopy = new RDMatchResultsCompositeRecord();
		
		mrcrCopy.setRoundId(mRoundId);
		// String and enum fields are copied as references, so both records point at the same
		// String objects and enum constants.
		mrcrCopy.setRoundDate(mRoundDate);
		mrcrCopy.setCourseId(mCourseId);
		mrcrCopy.setCourseName(mCourseName);
		mrcrCopy.setMatchId(mMatchId);
		mrcrCopy.setMatchResultsId(mMatchResultsId);
		mrcrCopy.setWinningGolferId(mWinningGolferId);
		mrcrCopy.setStrokesGiven(mStrokesGiven);
		mrcrCopy.setHoleSelectionType(mHoleSelectionType);
		mrcrCopy.setCarryovers(mCarryovers);
		mrcrCopy.setBetAmount(mBetAmount);
		mrcrCopy.setAutoAdjust(mAutoAdjust);
		mrcrCopy.setAutoAdjustNumStrokes(mAutoAdjustNumStrokes);
		mrcrCopy.setNextNumStrokes(mNextNumStrokes);
		mrcrCopy.setGolferId1(mGolferId1);
		mrcrCopy.setMatchGolferType1(mMatchGolferType1);
		mrcrCopy.setNumHolesWon1(mNumHolesWon1);
		mrcrCopy.setNumCarryoversWon1(mNumCarryoversWon1);
		// This setter and setAmountWon2 below each recompute the copy's net along the way.
		mrcrCopy.setAmountWon1(mAmountWon1);
		mrcrCopy.setGolferName1(mGolferName1);
		mrcrCopy.setGolferId2(mGolferId2);
		mrcrCopy.setMatchGolferType2(mMatchGolferType2);
		mrcrCopy.setNumHolesWon2(mNumHolesWon2);
		mrcrCopy.setNumCarryoversWon2(mNumCarryoversWon2);
		mrcrCopy.setAmountWon2(mAmountWon2);
		mrcrCopy.setGolferName2(mGolferName2);
		// Runs after both amount setters so the copy ends with this record's own net, even when
		// that net was set directly and differs from mAmountWon1 - mAmountWon2.
		mrcrCopy.setAmountWonNet(mAmountWonNet);
		mrcrCopy.setNumMatchesPlayed(mNumMatchesPlayed);
		mrcrCopy.setNumMatchesWon(mNumMatchesWon);
		mrcrCopy.setNumMatchesLost(mNumMatchesLost);
		mrcrCopy.setTotalAmtWon(mTotalAmtWon);
		mrcrCopy.setTotalAmtLost(mTotalAmtLost);
		
		return mrcrCopy;
	} // end function copyOfSelf
	
/////////////////////////////////////////////////////////////////////////////////////
//Implement Parcelable methods
/////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	} // end function describeContents

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here is the read order in the private Parcel constructor; changing one
		// without the other shifts every later field.
		out.writeInt(mRoundId);
		// writeString accepts null, and readString gives null back on the other side.
		out.writeString(mRoundDate);
		out.writeInt(mCourseId);
		out.writeString(mCourseName);
		out.writeInt(mMatchId);
		out.writeInt(mMatchResultsId);
		out.writeInt(mWinningGolferId);
		out.writeInt(mStrokesGiven);
		// The enum is written as its ordinal, so reordering the enum's constants changes what an
		// existing parcel reads back as.
		out.writeInt(mHoleSelectionType.ordinal());
		// Booleans go out as a byte of 1 or 0; this line and the mAutoAdjust line use different
		// expressions but produce the same encoding.
		out.writeByte((byte) (mCarryovers ? 1 : 0));
		out.writeDouble(mBetAmount);
		out.writeByte((byte) (mAutoAdjust == false ? 0 : 1));
		out.writeInt(mAutoAdjustNumStrokes);
		out.writeInt(mNextNumStrokes);
		out.writeInt(mGolferId1);
		out.writeInt(mMatchGolferType1.ordinal());
		out.writeInt(mNumHolesWon1);
		out.writeInt(mNumCarryoversWon1);
		out.writeDouble(mAmountWon1);
		out.writeString(mGolferName1);
		out.writeInt(mGolferId2);
		out.writeInt(mMatchGolferType2.ordinal());
		out.writeInt(mNumHolesWon2);
		out.writeInt(mNumCarryoversWon2);
		out.writeDouble(mAmountWon2);
		out.writeString(mGolferName2);
		out.writeDouble(mAmountWonNet);
		out.writeInt(mNumMatchesPlayed);
		out.writeInt(mNumMatchesWon);
		out.writeInt(mNumMatchesLost);
		out.writeDouble(mTotalAmtWon);
		out.writeDouble(mTotalAmtLost);
	} // end function writeToParcel
	
	/**
	 * Android looks up this static CREATOR field to rebuild records from a Parcel, for single
	 * objects and for arrays.
	 */
	public static final Parcelable.Creator<RDMatchResultsCompositeRecord> CREATOR
	= new Parcelable.Creator<RDMatchResultsCompositeRecord>() {
		public RDMatchResultsCompositeRecord createFromParcel(Parcel in) {
			return new RDMatchResultsCompositeRecord(in);
		}
		
		public RDMatchResultsCompositeRecord[] newArray(int size) {
			// The array comes back filled with nulls; the framework fills the slots itself.
			return new RDMatchResultsCompositeRecord[size];
		}
	}; // end anonymous inner class CREATOR
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them and does not call setupDefaults,
	 * since every field is assigned here.
	 */
	private RDMatchResultsCompositeRecord(Parcel in) {
		mRoundId = in.readInt();
		mRoundDate = in.readString();
		mCourseId = in.readInt();
		mCourseName = in.readString();
		mMatchId = in.readInt();
		mMatchResultsId = in.readInt();
		mWinningGolferId = in.readInt();
		mStrokesGiven = in.readInt();
		// Maps the stored ordinal back to an enum constant; an int outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		mHoleSelectionType = RDTMatchesHoleSelectionType.values()[in.readInt()];
		// Any non-zero byte reads as true, matching the 1 written for true.
		mCarryovers = in.readByte() != 0;
		mBetAmount = in.readDouble();
		mAutoAdjust = in.readByte() != 0;
		mAutoAdjustNumStrokes = in.readInt();
		mNextNumStrokes = in.readInt();
		mGolferId1 = in.readInt();
		mMatchGolferType1 = RDTMatchGolferType.values()[in.readInt()];
		mNumHolesWon1 = in.readInt();
		mNumCarryoversWon1 = in.readInt();
		mAmountWon1 = in.readDouble();
		mGolferName1 = in.readString();
		mGolferId2 = in.readInt();
		mMatchGolferType2 = RDTMatchGolferType.values()[in.readInt()];
		mNumHolesWon2 = in.readInt();
		mNumCarryoversWon2 = in.readInt();
		mAmountWon2 = in.readDouble();
		mGolferName2 = in.readString();
		// The net is read as stored rather than recomputed from the two amounts, so a net set
		// directly survives the round trip.
		mAmountWonNet = in.readDouble();
		mNumMatchesPlayed = in.readInt();
		mNumMatchesWon = in.readInt();
		mNumMatchesLost = in.readInt();
		mTotalAmtWon = in.readDouble();
		mTotalAmtLost = in.readDouble();
	} // end parcelable constructor
} // end class RDMatchResultsCompositeRecord
