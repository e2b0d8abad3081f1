/*
 * Holds one golfer's counts and amounts for one BBB event: won, carry-over won and lost counts,
 * plus amounts won and lost, starting at zero with an empty name and a default event.
 */
package com.galvatix.scorecardmanager;

public class RDBBBReportEventData {
	private String mGolferName;
	private RDBBBEvent mBBBEvent;
	private int mNumWon;
	private int mNumCOWon;
	private int mNumLost;
	private double mAmtWon;
	private double mAmtLost;
	private double mAmtWonNet;
	
	public RDBBBReportEventData() {
		setupDefaults();
	}
	
	private void setupDefaults() {
		mGolferName = "";

		mBBBEvent = new RDBBBEvent();
		
		mNumWon = 0;
		mNumCOWon = 0;
		mNumLost = 0;
		mAmtWon = 0;
		mAmtLost = 0;
		mAmtWonNet = 0;
	}

	public String getGolferName() {
		return mGolferName;
	}

	public RDBBBEvent getBBBEvent() {
		return mBBBEvent;
	}

	public int getNumWon() {
		return mNumWon;
	}
	
	public int getNumCOWon() {
		return mNumCOWon;
	}

	public int getNumLost() {
		return mNumLost;
	}

	public double getAmtWon() {
		return mAmtWon;
	}

	public double getAmtLost() {
		return mAmtLost;
	}

	public double getAmtWonNet() {
		return mAmtWonNet;
	}

	public void setGolferName(String mGolferName) {
		this.mGolferName = mGolferName;
	}

	public void setBBBEvent(RDBBBEvent mBBBEvent) {
		this.mBBBEvent = mBBBEvent;
	}

	public void setNumWon(int pNumWon) {
		this.mNumWon = pNumWon;
	}
	
	public void setNumCOWon(int pNumCOWon) {
		this.mNumCOWon = pNumCOWon;
	}
	
	public void setNumLost(int pNumLost) {
		mNumLost = pNumLost;
	}

	/**
	 * Net has no setter of its own; both amount setters recompute it, so it equals won minus lost
	 * in either call order. Example: setAmtWon(10) then setAmtLost(4) gives 6, as does the reverse
	 * order.
	 */
	public void setAmtWon(double pAmtWon) {
		this.mAmtWon = pAmtWon;
		mAmtWonNet = mAmtWon - mAmtLost;
	}

	public void setAmtLost(double pAmtLost) {
		mAmtLost = pAmtLost;
		mAmtWonNet = mAmtWon - mAmtLost;
	}

}
