/*
 * Holds the summary of one round (ids, date, course name, holes played, starting hole, start and
 * end times) together with its round golfers, as a plain value object with no database access. The
 * only constructor fills every field through setupDefaults, so no field starts out null.
 */
package com.galvatix.scorecardmanager;

import java.util.ArrayList;

public class RDRoundInfo
{
	
	private int mRoundId;
	private String mRoundDate;
	private int mCourseId;
	private String mCourseName;
	private int mNumHolesPlayed;
	private int mStartingHole;
	private String mStartTime;
	private String mEndTime;
	/**
	 * Package-private, so classes in this package can reach the list directly as well as through
	 * the getter and setter.
	 */
	ArrayList<RDRoundGolfer>mRoundGolfers;

	
	public RDRoundInfo()
	{
		//call method that sets default values
		setupDefaults();
	}
	
	private void setupDefaults() {
		// -99999 is the same value RDRoundGolfer gives ids that have no record, so callers can
		// test both classes the same way.
		mRoundId=-99999;
		mRoundDate="";
		mCourseId=-99999;
		mCourseName="";
		mNumHolesPlayed=0;
		mStartingHole=1;
		mStartTime="";
		mEndTime="";
		//instantiate list of round golfers
		mRoundGolfers=new ArrayList<RDRoundGolfer>();
		
	}

	//getters
	public int getRoundId() {
		return mRoundId;
	}

	public String getRoundDate() {
		return mRoundDate;
	}

	public int getCourseId() {
		return mCourseId;
	}

	public String getCourseName() {
		return mCourseName;
	}

	public int getNumHolesPlayed() {
		return mNumHolesPlayed;
	}

	public int getStartingHole() {
		return mStartingHole;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getEndTime() {
		return mEndTime;
	}
	/**
	 * Returns the stored list itself, so adding or removing golfers through it changes this
	 * object.
	 */
	public ArrayList<RDRoundGolfer> getRoundGolfers() {
		return mRoundGolfers;
	}
	
	//setters
	public void setRoundId(int pRoundId) {
		mRoundId=pRoundId;
	}

	public void setRoundDate(String pRoundDate) {
		mRoundDate=pRoundDate;
	}

	public void setCourseId(int pCourseId) {
		mCourseId=pCourseId;
	}

	public void setCourseName(String pCourseName) {
		mCourseName=pCourseName;
	}

	public void setNumHolesPlayed(int pNumHolesPlayed) {
		mNumHolesPlayed=pNumHolesPlayed;
	}

	public void setStartingHole(int pStartingHole) {
		mStartingHole=pStartingHole;
	}

	public void setStartTime(String pStartTime) {
		mStartTime=pStartTime;
	}

	public void setEndTime(String pEndTime) {
		mEndTime=pEndTime;
	}
	
	public void setRoundGolfers(ArrayList<RDRoundGolfer> pRoundGolfers) {
		// Keeps the caller's list reference as given; a null argument leaves getRoundGolfers
		// returning null.
		mRoundGolfers = pRoundGolfers;
	}
}
