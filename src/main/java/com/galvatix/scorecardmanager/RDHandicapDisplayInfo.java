/*
 * Holds the handicap values shown for one golfer: round count, number of differentials used, the
 * handicap, and a selection flag. The fields have fixed defaults and change only through the
 * setters.
 */
package com.galvatix.scorecardmanager;

public class RDHandicapDisplayInfo {

	private int mGolferId;
	private int mNumRounds;
	private int mNumDiffsUsed;
	private double mHandicap;
	private boolean mSelected;
	
	public RDHandicapDisplayInfo() {
		setupDefaults();
	}
	
	private void setupDefaults() {
		// -99999 marks that no golfer is assigned, the same value used elsewhere in these classes.
		mGolferId = -99999;
		mNumRounds = 0;
		mNumDiffsUsed = 0;
		// Defaults to 0.0, not the -99999.0 that RDHandicap returns for "no handicap".
		mHandicap = 0.0;
		mSelected = false;
	}

	//*** Getter and setter methods ***
	public int getGolferId() {
		return mGolferId;
	}

	public int getNumRounds() {
		return mNumRounds;
	}

	public int getNumDiffsUsed() {
		return mNumDiffsUsed;
	}

	public double getHandicap() {
		return mHandicap;
	}

	public boolean ismSelected() {
		return mSelected;
	}

	public void setGolferId(int pGolferId) {
		mGolferId = pGolferId;
	}

	public void setNumRounds(int pNumRounds) {
		mNumRounds = pNumRounds;
	}

	public void setNumDiffsUsed(int pNumDiffsUsed) {
		mNumDiffsUsed = pNumDiffsUsed;
	}

	public void setHandicap(double pHandicap) {
		mHandicap = pHandicap;
	}

	public void setSelected(boolean pSelected) {
		mSelected = pSelected;
	}
}
