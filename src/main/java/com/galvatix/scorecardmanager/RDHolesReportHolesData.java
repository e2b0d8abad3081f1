/*
 * A plain holder for one hole's result in a holes report: the golfer, round, course, hole number,
 * score, par and the course's hole count, all filled through setters.
 * RDHolesReportHolesSummaryData copies the golfer, course, hole, par and hole-count fields when it
 * is built from one of these records, but not the score.
 */
package com.galvatix.scorecardmanager;

public class RDHolesReportHolesData 
{
	private int mGolferId;
	private String mGolferName;
	private int mRoundId;
	/**
	 * mRoundDataSort and mRoundDateDisplay are separate strings, each set only by its own setter.
	 */
	private String mRoundDataSort;
	private String mRoundDateDisplay;
	private int mCourseId;
	private String mCourseName;
	private int mHoleNum;
	private int mScore;
	private int mPar;
	private int mNumHolesOnCourse;
	
	public RDHolesReportHolesData () 
	{
		setupDefaults();
	}

	/**
	 * Ids and the hole number start at -99999 and strings start empty, so an unfilled record
	 * returns no nulls; score, par and hole count start at zero.
	 */
	private void setupDefaults() 
	{
		mGolferId = -99999;
		mGolferName = "";
		mRoundId = -99999;
		mRoundDataSort = "";
		mRoundDateDisplay = "";
		mCourseId = -99999;
		mCourseName = "";
		mHoleNum = -99999;
		mScore = 0;
		mPar = 0;
		mNumHolesOnCourse = 0;
	}
	
	public int getGolferId() {return mGolferId;}

	public String getGolferName() {return mGolferName;}

	public int getRoundId() {return mRoundId;}

	public String getRoundDataSort() {return mRoundDataSort;}

	public String getRoundDateDisplay() {return mRoundDateDisplay;}

	public int getCourseId() {return mCourseId;}

	public String getCourseName() {return mCourseName;}

	public int getHoleNum() {return mHoleNum;}

	public int getScore() {return mScore;}

	public int getPar() {return mPar;}

	public int getNumHolesOnCourse() {return mNumHolesOnCourse;}

	public void setGolferId(int pGolferId) {this.mGolferId = pGolferId;}

	public void setGolferName(String pGolferName) {this.mGolferName = pGolferName;}

	public void setRoundId(int pRoundId) {this.mRoundId = pRoundId;}

	public void setRoundDataSort(String pRoundDataSort) {this.mRoundDataSort = pRoundDataSort;}

	public void setRoundDateDisplay(String pRoundDateDisplay) {this.mRoundDateDisplay = pRoundDateDisplay;}

	public void setCourseId(int pCourseId) {this.mCourseId = pCourseId;}

	public void setCourseName(String pCourseName) {this.mCourseName = pCourseName;}

	public void setHoleNum(int pHoleNum) {this.mHoleNum = pHoleNum;}

	public void setScore(int pScore) {this.mScore = pScore;}

	public void setPar(int pPar) {this.mPar = pPar;}

	public void setNumHolesOnCourse(int pNumHolesOnCourse) {this.mNumHolesOnCourse = pNumHolesOnCourse;}

}
