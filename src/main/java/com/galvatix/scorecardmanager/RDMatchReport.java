/*
 * Builds a summary of won and lost matches between golfers from database rows and keeps it in an
 * RDMatchReportDictionary. generateReport2 must run first. It reads match results and adds each
 * row to a running total for the row's first golfer, and to a separate total for that golfer
 * against each opponent. golfersList and perGolferList then return those totals, optionally sorted
 * by net amount won. detailList2 returns the raw rows for one pair. Each generateReport2 call
 * rebuilds the summary from scratch while reusing the same dictionary object.
 */
package com.galvatix.scorecardmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RDMatchReport implements Serializable {

	private static final long serialVersionUID = -7610721321412836684L;

	private int mMatchId;
	private int mGolferId1;
	private int mGolferId2;
	private RDMatchReportDictionary mReportDict;
	HashMap<Integer, Integer> mPerGolferKeysDict;

	public RDMatchReport() {
		setupDefaults();
	}

	public RDMatchReport(int pMatchId, int pGolferId1, int pGolferId2) {
		setupDefaults();
		mMatchId = pMatchId;
		mGolferId1 = pGolferId1;
		mGolferId2 = pGolferId2;
	}

	// -------------------------------------------------------------------------
	// Private methods
	// -------------------------------------------------------------------------
	
	private void setupDefaults() {
		mMatchId = -99999;
		mGolferId1 = -99999;
		mGolferId2 = -99999;
	}

	/**
	 * Joins two ids with a bar; for example, 12 and 34 give "12|34".
	 */
	private String golferIdsKey(int pGolferId1, int pGolferId2) {
		return String.valueOf(pGolferId1) + "|" + String.valueOf(pGolferId2);
	}
	
	// --------------------------------------------------------------------------------
	// Public methods
	// --------------------------------------------------------------------------------
	
	public RDMatchReportDictionary generateReport2(MyDB pDB) {
		
		// intialize the report dictionary
		if (mReportDict == null)
			mReportDict = new RDMatchReportDictionary();
		else
			mReportDict.clear();
		
		// These fresh collections are put into the dictionary before they are filled, so the loop
		// below fills the stored report through these local references.
		ArrayList<RDMatchResultsCompositeRecord> golferList = new ArrayList<RDMatchResultsCompositeRecord>(); 
		HashMap<Integer, HashMap<Integer, RDMatchResultsCompositeRecord>> perGolferDict = new HashMap<Integer, HashMap<Integer, RDMatchResultsCompositeRecord>>();
		mReportDict.setGolfersList(golferList);
		mReportDict.setPerGolferDict(perGolferDict);

		// read matches for all golfers
		ArrayList<RDMatchResultsCompositeRecord> resultsList = RDMatchSettings.matchSettingsListFor2Golfers(pDB, -99999, -99999, false, -99999);

		// golferId tracks the first golfer of the previous row; starting at -99999 forces a new
		// summary record for the first row.
		int golferId = -99999;
		RDMatchResultsCompositeRecord golferCompRcd = null;
		HashMap<Integer, RDMatchResultsCompositeRecord> golferPerGolferDict = null;
		Iterator<RDMatchResultsCompositeRecord> iterMRCR = resultsList.iterator();
		RDMatchResultsCompositeRecord mrcr;
		while (iterMRCR.hasNext()) {
			mrcr = iterMRCR.next();
			// Rows that pair a golfer with themselves are skipped.
			if (mrcr.getGolferId1() != mrcr.getGolferId2()) {
				// A new summary starts whenever golferId1 differs from the previous row's, so rows
				// for the same first golfer must arrive together. A golfer whose rows appear in
				// two separate runs would get a second list entry, and their per-opponent map
				// would be replaced.
				if (mrcr.getGolferId1() != golferId) {
					golferCompRcd = addNewGolferRecord(pDB, mrcr, false, "Opponents");
					golferList.add(golferCompRcd);
					golferPerGolferDict = new HashMap<Integer, RDMatchResultsCompositeRecord>();
					perGolferDict.put(mrcr.getGolferId1(), golferPerGolferDict);
					golferId = mrcr.getGolferId1();
				}
				// Each row is counted twice: once in the golfer's overall summary and once in the
				// summary against golferId2.
				addToGolferRecord(golferCompRcd, mrcr);
				updatePerGolferDict(pDB, golferPerGolferDict, mrcr);
			}
		}

		return mReportDict;
	}
	
	/**
	 * Starts an empty totals record for golferId1 against the given opponent label. Without match
	 * detail, the strokes, date and course fields get -99999 or empty values, because the record
	 * covers many matches. Hole, amount and carryover counters for both sides start at 0, and the
	 * golfer's name is read from the database.
	 */
	private RDMatchResultsCompositeRecord addNewGolferRecord(MyDB pDB, 
															 RDMatchResultsCompositeRecord pMRCR, 
															 boolean pIncludeMatchDetail,
															 String pOpponentName) {
		RDMatchResultsCompositeRecord mrcrGolfer = new RDMatchResultsCompositeRecord();		
		if (pIncludeMatchDetail) {
			mrcrGolfer.setStrokesGiven(pMRCR.getStrokesGiven());
			mrcrGolfer.setRoundDate(pMRCR.getRoundDate());
			mrcrGolfer.setCourseId(pMRCR.getCourseId());
			mrcrGolfer.setCourseName(pMRCR.getCourseName());
		} else {
			mrcrGolfer.setStrokesGiven(-99999);
			mrcrGolfer.setRoundDate("");
			mrcrGolfer.setCourseId(-99999);
			mrcrGolfer.setCourseName("");
		}
		mrcrGolfer.setGolferId1(pMRCR.getGolferId1());
		mrcrGolfer.setNumHolesWon1(0);
		mrcrGolfer.setAmountWon1(0.0);
		mrcrGolfer.setNumCarryoversWon1(0);
		mrcrGolfer.setGolferName1(RDGolfer.readGolferName(pDB, pMRCR.getGolferId1()));
		mrcrGolfer.setGolferId2(pMRCR.getGolferId2());
		mrcrGolfer.setNumHolesWon2(0);
		mrcrGolfer.setAmountWon2(0.0);
		mrcrGolfer.setNumCarryoversWon2(0);
		// generateReport2 passes "Opponents" for the overall summary, while updatePerGolferDict
		// passes the opponent's own name.
		mrcrGolfer.setGolferName2(pOpponentName);
		
		return mrcrGolfer;
	}
	
	/**
	 * Adds one match row's holes, amounts and carryovers for both sides into the running record
	 * and counts the match as played. The side with more holes wins. If golfer 1 won 5 holes to 3
	 * with amounts 10.0 and 4.0, matches won rises by 1 and total won by 6.0. The reverse case
	 * adds to losses and to total lost, and equal holes count only as played.
	 */
	private void addToGolferRecord(RDMatchResultsCompositeRecord pMRCRGolferRcd,
								   RDMatchResultsCompositeRecord pMRCRItem) {

		pMRCRGolferRcd.setNumHolesWon1(pMRCRGolferRcd.getNumHolesWon1() + pMRCRItem.getNumHolesWon1());		
		pMRCRGolferRcd.setAmountWon1(pMRCRGolferRcd.getAmountWon1() + pMRCRItem.getAmountWon1());
		pMRCRGolferRcd.setNumCarryoversWon1(pMRCRGolferRcd.getNumCarryoversWon1() + pMRCRItem.getNumCarryoversWon1());
		pMRCRGolferRcd.setNumHolesWon2(pMRCRGolferRcd.getNumHolesWon2() + pMRCRItem.getNumHolesWon2());		
		pMRCRGolferRcd.setAmountWon2(pMRCRGolferRcd.getAmountWon2() + pMRCRItem.getAmountWon2());
		pMRCRGolferRcd.setNumCarryoversWon2(pMRCRGolferRcd.getNumCarryoversWon2() + pMRCRItem.getNumCarryoversWon2());
		pMRCRGolferRcd.setNumMatchesPlayed(pMRCRGolferRcd.getNumMatchesPlayed() + 1);
		if (pMRCRItem.getNumHolesWon1() > pMRCRItem.getNumHolesWon2()) {
			pMRCRGolferRcd.setNumMatchesWon(pMRCRGolferRcd.getNumMatchesWon() + 1);
			pMRCRGolferRcd.setTotalAmtWon(pMRCRGolferRcd.getTotalAmtWon() + (pMRCRItem.getAmountWon1() - pMRCRItem.getAmountWon2()));
		} else if (pMRCRItem.getNumHolesWon1() < pMRCRItem.getNumHolesWon2()) {
			pMRCRGolferRcd.setNumMatchesLost(pMRCRGolferRcd.getNumMatchesLost() + 1);
			pMRCRGolferRcd.setTotalAmtLost(pMRCRGolferRcd.getTotalAmtLost() + (pMRCRItem.getAmountWon2() - pMRCRItem.getAmountWon1()));
		}
		
	}
	
	private void updatePerGolferDict(MyDB pDB,
									 HashMap<Integer, RDMatchResultsCompositeRecord> pPerGolferDict, 
									 RDMatchResultsCompositeRecord pMRCRItem) {
		// Finds the running record for this opponent and creates it, with the opponent's name, the
		// first time that opponent appears, so later matches against the same golferId2 add into
		// it.
		RDMatchResultsCompositeRecord mrcrPerGolfer = pPerGolferDict.get(pMRCRItem.getGolferId2());
		if (mrcrPerGolfer == null) {
			mrcrPerGolfer = addNewGolferRecord(pDB, 
											   pMRCRItem, 
											   false,
											   RDGolfer.readGolferName(pDB, pMRCRItem.getGolferId2()));
			pPerGolferDict.put(pMRCRItem.getGolferId2(), mrcrPerGolfer);
		}
		addToGolferRecord(mrcrPerGolfer, pMRCRItem);
	}
	
	/**
	 * Requires generateReport2 to have produced an entry for pGolferId. Returns a new list of that
	 * golfer's per-opponent records; unless sorted by net amount, the order follows the HashMap's
	 * iteration and is not fixed.
	 */
	public ArrayList<RDMatchResultsCompositeRecord> perGolferList(int pGolferId, 
																  boolean pSortByAmtWonNet,
																  boolean pAscending) {
		ArrayList<RDMatchResultsCompositeRecord> list = new ArrayList<RDMatchResultsCompositeRecord>();
		HashMap<Integer, HashMap<Integer, RDMatchResultsCompositeRecord>> perGolferDict = mReportDict.getPerGolferDict();
		HashMap<Integer, RDMatchResultsCompositeRecord> golferPerGolferDict = perGolferDict.get(pGolferId);
		Integer keyGD;
		Iterator<Integer> iterGD = golferPerGolferDict.keySet().iterator();
		RDMatchResultsCompositeRecord mrcr;
		while (iterGD.hasNext()) {
			keyGD = iterGD.next();
			mrcr = golferPerGolferDict.get(keyGD);
			list.add(mrcr);
		}
		if (pSortByAmtWonNet)
			Collections.sort(list, new RDMRCRComparator(pAscending, RDTMRCRSortField.AmtWonNet));
		return list;
	}

	/**
	 * Returns the dictionary's own list, so sorting here reorders the stored summaries in place
	 * for later callers too.
	 */
	public ArrayList<RDMatchResultsCompositeRecord> golfersList(boolean pSortByAmountWonNet,
																boolean pAscending) {
		ArrayList<RDMatchResultsCompositeRecord> list = mReportDict.getGolfersList();
		if ((pSortByAmountWonNet) && (pSortByAmountWonNet)) {
			Collections.sort(list, new RDMRCRComparator(pAscending, RDTMRCRSortField.AmtWonNet));
		}
		return list;
	}
	
	/**
	 * Passes the two ids straight to the match settings query, with the same false and -99999
	 * arguments generateReport2 uses, and returns its rows without adding them up.
	 */
	public ArrayList<RDMatchResultsCompositeRecord> detailList2(MyDB pDB,
															   int pGolferId1,
															   int pGolferId2) {
		ArrayList<RDMatchResultsCompositeRecord> resultsList = RDMatchSettings.matchSettingsListFor2Golfers(pDB, pGolferId1, pGolferId2, false, -99999);
		return resultsList;
	}
	
	// -------------------------------------------------------------------------
	// Public method - Getters
	// -------------------------------------------------------------------------

	/**
	 * @return the mMatchId
	 */
	public int getMatchId() {
		return mMatchId;
	}

	/**
	 * @return the mGolferId1
	 */
	public int getGolferId1() {
		return mGolferId1;
	}

	/**
	 * @return the mGolferId2
	 */
	public int getGolferId2() {
		return mGolferId2;
	}

	/**
	 * @return the mReportDict
	 */
	public RDMatchReportDictionary getReportDict() {
		return mReportDict;
	}

	/**
	 * @return the mPerGolferKeysDict
	 */
	public HashMap<Integer, Integer> getPerGolferKeysDict() {
		return mPerGolferKeysDict;
	}

	// -------------------------------------------------------------------------
	// Public methods - Setters
	// -------------------------------------------------------------------------

	/**
	 * @param pMatchId
	 *            the mMatchId to set
	 */
	public void setMatchId(int pMatchId) {
		mMatchId = pMatchId;
	}

	/**
	 * @param pGolferId1
	 *            the mGolferId1 to set
	 */
	public void setGolferId1(int pGolferId1) {
		mGolferId1 = pGolferId1;
	}

	/**
	 * @param pGolferId2
	 *            the mGolferId2 to set
	 */
	public void setGolferId2(int pGolferId2) {
		mGolferId2 = pGolferId2;
	}

	/**
	 * @param pReportDict
	 *            the mReportDict to set
	 */
	public void setReportDict(RDMatchReportDictionary pReportDict) {
		mReportDict = pReportDict;
	}

	/**
	 * @param pPerGolferKeysDict
	 *            the mPerGolferKeysDict to set
	 */
	public void setPerGolferKeysDict(HashMap<Integer, Integer> pPerGolferKeysDict) {
		mPerGolferKeysDict = pPerGolferKeysDict;
	}
}
