/*
 * Holds plain fields for one recorded event result: round, course hole, winning golfer, event id
 * and value, the carryover and greenie flags, three forms of the event name, and a golfer name. It
 * has no logic beyond defaults and accessors. The golfer report reads the first element of each
 * inner list. It takes its event id as the events-map key and its golfer name for the new event
 * entry.
 */
package com.galvatix.scorecardmanager;

public class RDBBBReportSelectionData {
	private int mRoundId;
	private int mCourseHoleNum;
	private int mWinningGolferId;
	/**
	 * Used by the golfer report as the key into its events map and to build the event object.
	 */
	private int mBBBEventId;
	private double mEventValue;
	private boolean mCarryovers;

	private String mEventName;
	private String mEventNameShort;
	private String mEventNameTwoLine;
	private boolean mGreenie;

	/**
	 * Copied into a golfer's event entry when updateEventsDict first sees this event id.
	 */
	private String mGolferName;

	public RDBBBReportSelectionData() {
		setupDefaults();
	}

	private void setupDefaults() {
		// Every id starts at -99999, the same default the golfer report uses, until it is set.
		mRoundId = -99999;
		mCourseHoleNum = 0;
		mWinningGolferId = -99999;
		mBBBEventId = -99999;
		mEventValue = 0.0d;
		// Carryovers default to on, while greenie defaults to off.
		mCarryovers = true;

		mEventName = "";
		mEventNameShort = "";
		mEventNameTwoLine = "";
		mGreenie = false;

		mGolferName = "";
	}

	//
	// Accessors
	//

	public int getRoundId() {
		return mRoundId;
	}

	public int getCourseHoleNum() {
		return mCourseHoleNum;
	}

	public int getWinningGolferId() {
		return mWinningGolferId;
	}

	public int getBBBEventId() {
		return mBBBEventId;
	}

	public double getEventValue() {
		return mEventValue;
	}

	public boolean isCarryovers() {
		return mCarryovers;
	}

	public String getEventName() {
		return mEventName;
	}

	public String getEventNameShort() {
		return mEventNameShort;
	}

	public String getEventNameTwoLine() {
		return mEventNameTwoLine;
	}

	public boolean isGreenie() {
		return mGreenie;
	}

	public String getGolferName() {
		return mGolferName;
	}

	public void setRoundId(int pRoundId) {
		mRoundId = pRoundId;
	}

	public void setCourseHoleNum(int pCourseHoleNum) {
		mCourseHoleNum = pCourseHoleNum;
	}

	public void setWinningGolferId(int pWinningGolferId) {
		mWinningGolferId = pWinningGolferId;
	}

	public void setBBBEventId(int pBBBEventId) {
		mBBBEventId = pBBBEventId;
	}

	public void setEventValue(double pEventValue) {
		mEventValue = pEventValue;
	}

	public void setCarryovers(boolean pCarryovers) {
		mCarryovers = pCarryovers;
	}

	public void setEventName(String pEventName) {
		mEventName = pEventName;
	}

	public void setEventNameShort(String pEventNameShort) {
		mEventNameShort = pEventNameShort;
	}

	public void setEventNameTwoLine(String pEventNameTwoLine) {
		mEventNameTwoLine = pEventNameTwoLine;
	}

	public void setGreenie(boolean pGreenie) {
		mGreenie = pGreenie;
	}

	public void setGolferName(String pGolferName) {
		mGolferName = pGolferName;
	}
}
