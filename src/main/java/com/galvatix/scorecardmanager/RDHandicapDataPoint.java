/*
 * Holds one round's contribution to a handicap: the round's date, course, tee slope and rating,
 * the golfer's total score, and the differential. The loading constructor copies the round info,
 * looks up the golfer's tee and total score in the database, and computes the differential as
 * (score − rating) × 113 / slope. RDHandicap sets the used flag when the point is among the lowest
 * differentials chosen.
 */
package com.galvatix.scorecardmanager;

import android.util.Log;

public class RDHandicapDataPoint {

	private int mRoundId;
	private int mGolferId;
	/**
	 * Stored as MM/dd/yyyy, for display only.
	 */
	private String mRoundDateDisplay;
	/**
	 * Kept as the raw yyyy-MM-dd string; all date comparisons parse this field.
	 */
	private String mRoundDateSort;
	private String mCourseName;
	private int mSlope;
	private double mRating;
	private int mScore;
	private double mDifferential;
	private double mHandicap;
	private boolean mUsed;
	
	public RDHandicapDataPoint() {
		setupDefaults();
	}

	public RDHandicapDataPoint(MyDB pDB, RDRoundInfo pRoundInfo, int pGolferId) {
		setupDefaults();
		mRoundId = pRoundInfo.getRoundId();
		mGolferId = pGolferId;
		populateFields(pDB, pRoundInfo);
		// If the tee lookup failed, slope stays 0, so this computes 0.0 × Infinity and stores NaN
		// as the differential.
		calcDifferential();
	}

	private void setupDefaults() {
		mRoundId = -99999;
		mGolferId = -99999;
		clearFields();
	}

	private void clearFields() {
		mRoundDateDisplay = "";
		mRoundDateSort = "";
		mCourseName = "";
		mSlope = 0;
		mRating = 0.0;
		mScore = 0;
		mDifferential = 0.0;
		mHandicap = 0.0;
		mUsed = false;
	}
	
	/**
	 * 113 is the standard slope, so a slope of 113 leaves score minus rating unchanged. Example:
	 * score 90, rating 72.0, slope 130 gives 18.0 × 113/130 ≈ 15.65.
	 */
	private void calcDifferential() {
		double part1;
		double part2;
		
		part1 = (mScore * 1.0) - mRating;
		part2 = 113 / (mSlope * 1.0);
		mDifferential = part1 * part2;
	}
	
	private void populateFields(MyDB pDB, RDRoundInfo pRoundInfo) {
		RDTee tee;
		int teeId;
		clearFields();
		
		mRoundDateDisplay = RDFunctions.convertDateFormat(pRoundInfo.getRoundDate(), "yyyy-MM-dd", "MM/dd/yyyy");
		mRoundDateSort = pRoundInfo.getRoundDate();
		mCourseName = pRoundInfo.getCourseName();
		
		// -99999 means no tee was found for this golfer in the round.
		teeId = RDRoundGolfer.teeIdForRoundGolfer(pRoundInfo.getRoundGolfers(), mGolferId);
		
		// In this case the score, slope and rating keep the zero values set by clearFields.
		if (teeId == -99999) {
			Log.e("RDCLHandicapDataPoint.populateFields", "roundgolfer teeid invalid;  roundid: " + String.valueOf(pRoundInfo.getRoundId()) + ", golferid: " + String.valueOf(mGolferId));
		} else {
			mScore = RDScore.totalScoreForRoundIdGolferId(pDB, pRoundInfo.getRoundId(), mGolferId);
			
			tee = new RDTee(pDB, teeId);
			mSlope = tee.getSlope();
			mRating = tee.getRating();
			
			calcDifferential();
		}

		mUsed = false;
	}

	//  *** Getter and setter methods ***
	public boolean dataPointUsed() {
		return mUsed;
	}

	
	public int getRoundId() {
		return mRoundId;
	}


	public int getGolferId() {
		return mGolferId;
	}


	public String getRoundDateDisplay() {
		return mRoundDateDisplay;
	}


	public String getRoundDateSort() {
		return mRoundDateSort;
	}


	public String getCourseName() {
		return mCourseName;
	}


	public int getSlope() {
		return mSlope;
	}


	public double getRating() {
		return mRating;
	}


	public int getScore() {
		return mScore;
	}


	public double getDifferential() {
		return mDifferential;
	}


	public double getHandicap() {
		return mHandicap;
	}


	public boolean isUsed() {
		return mUsed;
	}


	public void setRoundId(int pRoundId) {
		mRoundId = pRoundId;
	}


	public void setGolferId(int pGolferId) {
		mGolferId = pGolferId;
	}


	public void setRoundDateDisplay(String pRoundDateDisplay) {
		mRoundDateDisplay = pRoundDateDisplay;
	}


	public void setRoundDateSort(String pRoundDateSort) {
		mRoundDateSort = pRoundDateSort;
	}


	public void setCourseName(String pCourseName) {
		mCourseName = pCourseName;
	}


	public void setSlope(int pSlope) {
		mSlope = pSlope;
	}


	public void setRating(double pRating) {
		mRating = pRating;
	}


	public void setScore(int pScore) {
		mScore = pScore;
	}


	public void setDifferential(double pDifferential) {
		mDifferential = pDifferential;
	}


	public void setHandicap(double pHandicap) {
		mHandicap = pHandicap;
	}


	public void setUsed(boolean pUsed) {
		mUsed = pUsed;
	}

}
