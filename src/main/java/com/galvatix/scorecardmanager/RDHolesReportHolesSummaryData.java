/*
 * Gathers the scores one golfer made on one hole of one course into a count, total, low, high and
 * average, both raw and relative to par. The constructor taking an RDHolesReportHolesData copies
 * the identifying fields and par but not the score. Every score, including that record's own, must
 * therefore be passed to addScore. addScore derives each statistic from the running total and
 * count.
 */
package com.galvatix.scorecardmanager;

public class RDHolesReportHolesSummaryData 
{
	private int mGolferId;
	private String mGolferName;
	private int mCourseId;
	private String mCourseName;
	private int mHoleNum;
	private int mTotalScore;
	private int mNumPlayed;
	private int mLowScore;
	private int mHighScore;
	private double mAvgScore;
	private int mPar;
	private int mLowToPar;
	private int mHighToPar;
	private double mAvgToPar;
	private int mNumHolesOnCourse;
	
	public RDHolesReportHolesSummaryData () 
	{
		setupDefaults();
	}
	
	public RDHolesReportHolesSummaryData (RDHolesReportHolesData pData) 
	{
		setupDefaults();
		updateValues(pData);
	}
	
	/**
	 * Low values start at 99999 and high values at -99999 so the first addScore replaces both;
	 * until then the getters return these values and the averages stay 0. The hole count defaults
	 * to 18.
	 */
	private void setupDefaults() 
	{
		mGolferId = -99999;
		mGolferName = "";
		mCourseId = -99999;
		mCourseName = "";
		mHoleNum = 0;
		mTotalScore = 0;
		mNumPlayed = 0;
		mLowScore = 99999;
		mHighScore = -99999;
		mAvgScore = 0;
		mPar = 0;
		mNumHolesOnCourse = 18;
		
		mLowToPar = 99999;
		mHighToPar = -99999;
		mAvgToPar = 0;
	}

	private void updateValues(RDHolesReportHolesData pData) 
	{
		mGolferId = pData.getGolferId();
		mGolferName = pData.getGolferName();
		mCourseId = pData.getCourseId();
		mCourseName = pData.getCourseName();
		mNumHolesOnCourse = pData.getNumHolesOnCourse();
		mHoleNum = pData.getHoleNum();
		mPar = pData.getPar();
	}
	
	/**
	 * With par 4, adding 5 and then 3 gives total 8, played 2, low 3, high 5, average 4.0, low to
	 * par -1, high to par 1 and average to par 0.0.
	 */
	public void addScore(int pScore)
	{
		mTotalScore += pScore;
		mNumPlayed++;
		if (pScore > mHighScore) mHighScore = pScore;
		if (pScore < mLowScore) mLowScore = pScore;
		mAvgScore = (mTotalScore * 1.0) / (mNumPlayed * 1.0);
		
		int toPar = pScore - mPar;
		if (toPar > mHighToPar) mHighToPar = toPar;
		if (toPar < mLowToPar) mLowToPar = toPar;
		// Taken from the average score, this equals the mean of the to-par values only while par
		// stays the same between calls.
		mAvgToPar = mAvgScore - mPar;
	}

	public int getGolferId() {return mGolferId;}

	public String getGolferName() {return mGolferName;}

	public int getCourseId() {return mCourseId;}

	public String getCourseName() {return mCourseName;}

	public int getHoleNum() {return mHoleNum;}

	public int getTotalScore() {return mTotalScore;}

	public int getNumPlayed() {return mNumPlayed;}

	public int getLowScore() {return mLowScore;}

	public int getHighScore() {return mHighScore;}

	public double getAvgScore() {return mAvgScore;}

	public int getPar() {return mPar;}

	public int getLowToPar() {return mLowToPar;}

	public int getHighToPar() {return mHighToPar;}

	public double getAvgToPar() {return mAvgToPar;}

	public int getNumHolesOnCourse() {return mNumHolesOnCourse;}

	public void setGolferId(int pGolferId) {this.mGolferId = pGolferId;}

	public void setGolferName(String pGolferName) {this.mGolferName = pGolferName;}

	public void setCourseId(int pCourseId) {this.mCourseId = pCourseId;}

	public void setCourseName(String pCourseName) {this.mCourseName = pCourseName;}

	public void setHoleNum(int pHoleNum) {this.mHoleNum = pHoleNum;}

	/**
	 * These setters overwrite stored statistics without recomputing the others, so a later
	 * addScore builds on whatever total and count they leave.
	 */
	public void setTotalScore(int pTotalScore) {this.mTotalScore = pTotalScore;}

	public void setNumPlayed(int pNumPlayed) {this.mNumPlayed = pNumPlayed;}

	public void setLowScore(int pLowScore) {this.mLowScore = pLowScore;}

	public void setHighScore(int pHighScore) {this.mHighScore = pHighScore;}

	public void setAvgScore(double pAvgScore) {this.mAvgScore = pAvgScore;}

	public void setPar(int pPar) {this.mPar = pPar;}

	public void setLowToPar(int pLowToPar) {this.mLowToPar = pLowToPar;}

	public void setHighToPar(int pHighToPar) {this.mHighToPar = pHighToPar;}

	public void setAvgToPar(double pAvgToPar) {this.mAvgToPar = pAvgToPar;}

	public void setNumHolesOnCourse(int pNumHolesOnCourse) {this.mNumHolesOnCourse = pNumHolesOnCourse;}
}
