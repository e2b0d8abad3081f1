/*
 * Computes a golfer's handicap from their recorded rounds. The data points are built lazily: the
 * first handicap query after construction, or after the golfer or as-of date changes, calls
 * buildDataPoints. That method loads every round the golfer played before mAsOfDate and then
 * clears mInvalidData. calcHandicap takes up to the 20 most recent points, orders them by
 * differential, averages the lowest few as given by numDiffsToUse, and multiplies the average by
 * 0.96. The sorts work in place on the shared mDataPoints list, so the order that getDataPoints
 * returns changes after every calculation.
 */
package com.galvatix.scorecardmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class RDHandicap {

	// A handicap of -99999.0 means no handicap is available; at least five rounds are needed for one.
	
	private MyDB mDBHelper;
	private ArrayList<RDHandicapDataPoint> mDataPoints;
	private int mGolferId;
	private String mAsOfDate;
	/**
	 * True means mDataPoints must be rebuilt before the next query; the defaults and the golfer
	 * and date setters set it.
	 */
	private boolean mInvalidData;

	
	public RDHandicap() {
		setupDefaults();
	}

	public RDHandicap(MyDB pDB, int pGolferId) {
		setupDefaults();
		mDBHelper = pDB;
		mGolferId = pGolferId;
	}

	private void setupDefaults() {
		mDBHelper = null;
		mDataPoints = new ArrayList<RDHandicapDataPoint>();
		mGolferId = -99999;
		// buildDataPoints keeps only rounds strictly before this date.
		mAsOfDate = RDConstants.MAXDATE;
		mInvalidData = true;
	}

	/**
	 * Unlike the build step, this bound is inclusive: rounds on pDate count. It returns -99999.0
	 * when fewer than five rounds qualify, because numDiffsToUse then gives zero differentials.
	 */
	public double handicapAsOfDate(String pDate) {
		double handicap = -99999.0;
		
		ArrayList<RDHandicapDataPoint> dpAsOf = dataPointsAsOf(pDate);
		if (dpAsOf.size() > 0) {
			handicap = calcHandicap(dpAsOf);
		}
		
		return handicap;
	}

	private ArrayList<RDHandicapDataPoint> dataPointsAsOf(String pDate) {
		ArrayList<RDHandicapDataPoint> list = new ArrayList<RDHandicapDataPoint>();

		if (mInvalidData) {
			// With a cap of 99999, the build stops at the date bound or at the end of the round
			// list.
			buildDataPoints(99999);
		}

		if (mDataPoints.size() > 0) {
			Date asOfDate = RDFunctions.dateFromString(pDate, "yyyy-MM-dd");
			// This sorts the shared mDataPoints list in place, so both it and the returned list
			// run oldest first.
			Collections.sort(mDataPoints, new RDHandicapDataPointComparator (true, RDTHDPSortField.RoundDateSort));
			
			Iterator<RDHandicapDataPoint> iterHDP = mDataPoints.iterator();
			while (iterHDP.hasNext()) {
				RDHandicapDataPoint hdp = iterHDP.next();
				Date hdpDate = RDFunctions.dateFromString(hdp.getRoundDateSort(), "yyyy-MM-dd");
				int compareVal = hdpDate.compareTo(asOfDate);
				if (compareVal <= 0) {
					list.add(hdp);
				}
			}
		}
		return list;
	}

	public double handicap() {
		double hcap = -99999.0;

		if (mInvalidData) {
			buildDataPoints(99999);
		}

		if (mDataPoints.size() > 0) {
			hcap = calcHandicap(mDataPoints);
		}

		return hcap;

	}

	private double calcHandicap(ArrayList<RDHandicapDataPoint> pDataPoints) {
		double handicap = -99999.0;
		double totalDiff = 0.0;

		ArrayList<RDHandicapDataPoint> bestDiffs = buildBestDiffs(pDataPoints);
		
		if (bestDiffs.size() > 0) {
			Iterator<RDHandicapDataPoint> iterHDP = bestDiffs.iterator();
			
			while (iterHDP.hasNext()) {
				RDHandicapDataPoint hdp = iterHDP.next();
				totalDiff += hdp.getDifferential();
			}
			
			// Example: ten best differentials summing to 120.0 give an average of 12.0, and 12.0 ×
			// 0.96 = 11.52.
			handicap = (totalDiff / (bestDiffs.size() * 1.0)) * 0.96;
			
		}

		return handicap;
	}
	
	private ArrayList<RDHandicapDataPoint> buildBestDiffs(ArrayList<RDHandicapDataPoint> pDataPoints) {
		ArrayList<RDHandicapDataPoint> diffs = new ArrayList<RDHandicapDataPoint> ();
		
		// The count comes from every point passed in, but only the latest 20 are searched; 25
		// points give 10 of the latest 20.
		int numDiffs = numDiffsToUse(pDataPoints.size());
		if (numDiffs > 0) {

			ArrayList<RDHandicapDataPoint> dpToUse = latestDataPoints(pDataPoints, 20);
			
			// Ascending order puts the lowest differentials first, so the loop below picks the
			// best numDiffs of them.
			Collections.sort(dpToUse, new RDHandicapDataPointComparator (true, RDTHDPSortField.Differential));

			Iterator<RDHandicapDataPoint> iterHDP = dpToUse.iterator();
			while (iterHDP.hasNext()) {
				RDHandicapDataPoint hdp = iterHDP.next();
				if (diffs.size() < numDiffs) {
					// Only points in the latest-20 window get their used flag updated; older
					// points keep whatever flag they had before.
					hdp.setUsed(true);
					diffs.add(hdp);
				} else {
					hdp.setUsed(false);
				}
			}
			
		}
		
		return diffs;

	}
	
	private ArrayList<RDHandicapDataPoint> latestDataPoints (ArrayList<RDHandicapDataPoint> pDataPoints, int pNumDataPoints) {
		ArrayList<RDHandicapDataPoint> list = new ArrayList<RDHandicapDataPoint>();
		int numAdded;
		
		// This sorts the caller's list in place, newest first; when called from handicap(), that
		// list is mDataPoints itself.
		Collections.sort(pDataPoints, new RDHandicapDataPointComparator (false, RDTHDPSortField.RoundDateSort));
		
		Iterator<RDHandicapDataPoint> iterHDP = pDataPoints.iterator();
		numAdded = 0;
		while ( (iterHDP.hasNext()) && (numAdded < pNumDataPoints) ) {
			RDHandicapDataPoint hdp = iterHDP.next();
			list.add(hdp);
			++numAdded;
		}

		return list;
	}
	
	
	private void buildDataPoints(int pMaxRounds) {
		boolean done;
		RDHandicapDataPoint hdp;
		Iterator<RDRoundInfo> iterRI;
		RDRoundInfo roundInfo;
		ArrayList<RDRoundInfo> roundsList;

		initDataPoints();
		
		// The early stop below catches every qualifying round only if this list comes back oldest
		// first.
		roundsList = RDRound.roundInfoList(mDBHelper, false, RDTRoundListSortField.Date,  true);

		done = false;
		Date endDate = RDFunctions.dateFromString(mAsOfDate, "yyyy-MM-dd");
		
		iterRI = roundsList.iterator();		
		while ((iterRI.hasNext()) && (!done)) {
			roundInfo = iterRI.next();
			
			if (RDRoundGolfer.golferIdInRoundGolfers(mGolferId, roundInfo.getRoundGolfers())) {
				Date roundDateDate = RDFunctions.dateFromString(roundInfo.getRoundDate(), "yyyy-MM-dd");
				int compVal = endDate.compareTo(roundDateDate);
				
				// A round dated on or after the end date ends the walk, so a round on mAsOfDate
				// itself is excluded.
				if (compVal <= 0) {
					done = true;
				} else {
					hdp = new RDHandicapDataPoint(mDBHelper, roundInfo, mGolferId);
					mDataPoints.add(hdp);
					if (mDataPoints.size() >= pMaxRounds) {
						done = true;
					}
				}
			}
		}
		
		mInvalidData = false;
	}
		
	/**
	 * Maps a round count to the number of lowest differentials to average; for example, 16 rounds
	 * give 6 and 4 rounds give 0, meaning no handicap.
	 */
	public int numDiffsToUse (int pNumRounds) {		
		int retVal;

		if (pNumRounds >= 20) {
			retVal = 10;
		} else if (pNumRounds == 19) {
			retVal = 9;
		} else if (pNumRounds == 18) {
			retVal = 8;
		} else if (pNumRounds == 17) {
			retVal = 7;
		} else if (pNumRounds >= 15) {
			retVal = 6;
		} else if (pNumRounds >= 13) {
			retVal = 5;
		} else if (pNumRounds >= 11) {
			retVal = 4;
		} else if (pNumRounds >= 9) {
			retVal = 3;
		} else if (pNumRounds >= 7) {
			retVal = 2;
		} else if (pNumRounds >= 5) {
			retVal = 1;
		} else {
			retVal = 0;
		}
	    
	    return retVal;
	}	
	
	private void initDataPoints() {
		if (mDataPoints == null) {
			mDataPoints = new ArrayList<RDHandicapDataPoint>();
		} else {
			mDataPoints.clear();
		}
	}
	
	/**
	 * Sorts mDataPoints in place and returns that same list, not a copy.
	 */
	public ArrayList<RDHandicapDataPoint> allDataPoints(boolean pSortByRoundDate, boolean pAscending) {
		if (pSortByRoundDate) {
			Collections.sort(mDataPoints, new RDHandicapDataPointComparator (pAscending, RDTHDPSortField.RoundDateSort));
		}
		
		return mDataPoints;
	}

	//  *** Getter and setter methods ***
	public ArrayList<RDHandicapDataPoint> getDataPoints() {
		return mDataPoints;
	}

	public int getGolferId() {
		return mGolferId;
	}

	public String getAsOfDate() {
		return mAsOfDate;
	}

	public boolean ismInvalidData() {
		return mInvalidData;
	}

	
	/**
	 * mInvalidData is left as is, so unless setInvalidData(false) follows, the next query rebuilds
	 * by clearing this same list object.
	 */
	public void setDataPoints(ArrayList<RDHandicapDataPoint> pDataPoints) {
		mDataPoints = pDataPoints;
	}

	public void setGolferId(int pGolferId) {
		mGolferId = pGolferId;
		mInvalidData = true;
	}

	public void setAsOfDate(String pAsOfDate) {
		mAsOfDate = pAsOfDate;
		mInvalidData = true;
	}

	public void setInvalidData(boolean pInvalidData) {
		mInvalidData = pInvalidData;
	}

	/**
	 * Counts every loaded point, including those outside the latest-20 window.
	 */
	public int numRoundsUsed() {
		return mDataPoints.size();
	}

	
}
