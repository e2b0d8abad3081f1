/*
 * Holds the two results of a match report: an ordered list of per-golfer summary records, and a
 * nested map from golfer id to opponent id to that pair's summary record. It implements
 * Serializable like RDMatchReport, which keeps one as a field. RDMatchReport.generateReport2
 * clears it or swaps in new collections through the setters, then fills them.
 */
package com.galvatix.scorecardmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RDMatchReportDictionary implements Serializable {

	private static final long serialVersionUID = 2516736613565889578L;
	
	private ArrayList<RDMatchResultsCompositeRecord> mGolfersList;
	/**
	 * The outer key is the golfer whose totals are kept; the inner key is the opponent's id.
	 */
	private HashMap<Integer,HashMap<Integer, RDMatchResultsCompositeRecord>> mPerGolferDict;
	
	public RDMatchReportDictionary() {
		setupDefaults();
	}
	
	// -------------------------------------------------------------------------
	// Private methods
	// -------------------------------------------------------------------------
	
	private void setupDefaults() {
		mGolfersList = new ArrayList<RDMatchResultsCompositeRecord>();
		mPerGolferDict = new HashMap<Integer, HashMap<Integer, RDMatchResultsCompositeRecord>>();
	}
	
	/**
	 * Empties both collections in place, so any caller still holding them sees them empty.
	 */
	public void clear() {
		mGolfersList.clear();
		mPerGolferDict.clear();
	}
	
	// -------------------------------------------------------------------------
	// Getters
	// -------------------------------------------------------------------------

	/**
	 * @return the mGolfersList
	 */
	public ArrayList<RDMatchResultsCompositeRecord> getGolfersList() {
		return mGolfersList;
	}

	/**
	 * @return the mPerGolferDict
	 */
	public HashMap<Integer, HashMap<Integer, RDMatchResultsCompositeRecord>> getPerGolferDict() {
		return mPerGolferDict;
	}

	
	// -------------------------------------------------------------------------
	// Setters
	// -------------------------------------------------------------------------

	/**
	 * @param pGolfersList the mGolfersList to set
	 */
	public void setGolfersList(ArrayList<RDMatchResultsCompositeRecord> pGolfersList) {
		// Stores the caller's list itself, so later changes the caller makes to it show up here;
		// setPerGolferDict behaves the same way.
		mGolfersList = pGolfersList;
	}
	
	/**
	 * @param pPerGolferDict the mPerGolferDict to set
	 */
	public void setPerGolferDict(HashMap<Integer, HashMap<Integer, RDMatchResultsCompositeRecord>> pPerGolferDict) {
		mPerGolferDict = pPerGolferDict;
	}
}
