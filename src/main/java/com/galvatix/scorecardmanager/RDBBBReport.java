/*
 * Builds a results report across saved rounds: for every round where at least one golfer plays
 * BBB, it loads the round's selections grouped by event, counts wins per event and golfer in a
 * fresh round summary, and folds that summary into per-golfer data that mGolfersDict keeps across
 * rounds. generateReport drives the steps in a fixed order: summaries and golfer entries are
 * created first, selections are tallied next, and golfer data is updated last. golfersList and
 * perGolferList then read mGolfersDict, optionally sorted by RDBRGDComparator.
 */
package com.galvatix.scorecardmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RDBBBReport {
	// Attribute fields
	private HashMap<Integer, RDBBBReportGolferData> mGolfersDict;
	
	// constructor
	public RDBBBReport() {
		setupDefaults();
	}
	
	// methods
	private void setupDefaults() {
		mGolfersDict = new HashMap<Integer, RDBBBReportGolferData>();
	}
	
	/**
	 * mGolfersDict is not reset here, so a second call finds the entries from the first and
	 * updates them again. Rounds with no BBB players or with no selection data are skipped.
	 */
	public void generateReport(MyDB pDB) {
		int roundId;

		ArrayList<RDRoundInfo> roundsList = RDRound.roundInfoList(
				pDB, true, RDTRoundListSortField.Date, false);		
		Iterator<RDRoundInfo> iterRI = roundsList.iterator();
		while (iterRI.hasNext()) {
			RDRoundInfo roundInfo = iterRI.next();
			int numPlayingBBB = RDRoundGolfer.numPlayingBBB(roundInfo.getRoundGolfers());
			if (numPlayingBBB > 0) {
				roundId = roundInfo.getRoundId();

				// 1st index - nth bbb event;  2nd index - nth entity
				ArrayList<ArrayList<RDBBBReportSelectionData>> brList = RDBBBResults.bbbResultsListForRoundId(pDB, roundId);

				if (brList.size() > 0) {
					
					// Must come before the tally loop: it seeds a zero count for every BBB player
					// in every event, and updateRoundSummary only increments counts that already
					// exist.
					HashMap<Integer,RDBBBEventSummary> roundSummaryDict =
							buildRoundSummaryDict(pDB, roundInfo.getRoundGolfers(), brList);
					
					// Makes sure every BBB player of this round has an entry before
					// updateGolferData looks them up; golfers seen in earlier rounds keep their
					// existing entry.
					updateGolfersDict(pDB, roundInfo.getRoundGolfers(), mGolfersDict, brList);
					
					Iterator<ArrayList<RDBBBReportSelectionData>> iterList = brList.iterator();
					while (iterList.hasNext()) {
						ArrayList<RDBBBReportSelectionData> eventsList = iterList.next();
						if (eventsList.size() > 0) {
							
							Iterator<RDBBBReportSelectionData> iterBRSD = eventsList.iterator();
							while (iterBRSD.hasNext()) {
								RDBBBReportSelectionData brsd = iterBRSD.next();

								updateRoundSummary(pDB, roundSummaryDict, brsd);
							}
						}
					}

					// Runs once per round, after all selections are tallied, so each golfer's data
					// receives the full per-event counts.
					updateGolferData(pDB, roundSummaryDict, mGolfersDict, numPlayingBBB);
				}
			}
		}
	}

	/**
	 * Returns one summary per event, keyed by event id, with the total and each BBB player's won
	 * and carry-over counts set to zero. Each inner list must be non-empty, because its first
	 * entry supplies the event id and value; the event itself is read back from the database.
	 */
	private HashMap<Integer, RDBBBEventSummary> buildRoundSummaryDict(
			MyDB pDB, 
			ArrayList<RDRoundGolfer> pRoundGolfers,
			ArrayList<ArrayList<RDBBBReportSelectionData>> pBRSDList) {
		
		HashMap<Integer, RDBBBEventSummary> summaryDict = new HashMap<Integer, RDBBBEventSummary>();
		
		Iterator<ArrayList<RDBBBReportSelectionData>> iterList = pBRSDList.iterator();
		while (iterList.hasNext()) {
			ArrayList<RDBBBReportSelectionData> eventDataList = iterList.next();
			
			// any entry will work, they all have the same event id
			RDBBBReportSelectionData brsd = eventDataList.get(0);
			
			RDBBBEventSummary eventSummaryDict = new RDBBBEventSummary();
			
			summaryDict.put(brsd.getBBBEventId(), eventSummaryDict);
			
			RDBBBEvent be = new RDBBBEvent(pDB, brsd.getBBBEventId());
			eventSummaryDict.setBBBEvent(be);
			eventSummaryDict.setNumWonTotal(0);
			eventSummaryDict.setEventValue(brsd.getEventValue());

			eventSummaryDict.setNumWonDict(new HashMap<Integer, Integer>());
			eventSummaryDict.setNumCOWonDict(new HashMap<Integer, Integer>());
			Iterator<RDRoundGolfer> iterRG = pRoundGolfers.iterator();
			while (iterRG.hasNext()) {
				RDRoundGolfer rg = iterRG.next();
				// Golfers not playing BBB get no counter, so a win recorded for one is logged as
				// not found and not counted per golfer.
				if (rg.isPlayBBB()) {
					eventSummaryDict.getNumWonDict().put(rg.getGolferId(), 0);
					eventSummaryDict.getNumCOWonDict().put(rg.getGolferId(), 0);
				}
			}
		}
		
		return summaryDict;
	}
	
	private void updateGolfersDict (
			MyDB pDB, 
			ArrayList<RDRoundGolfer> pRoundGolfers,
			HashMap<Integer, RDBBBReportGolferData> pGolfersDict,
			ArrayList<ArrayList<RDBBBReportSelectionData>> pEventsList) {

		Iterator<RDRoundGolfer> iterRG = pRoundGolfers.iterator();
		while (iterRG.hasNext()) {
			RDRoundGolfer rg = iterRG.next();
			if (rg.isPlayBBB()) {
				RDBBBReportGolferData brgd = pGolfersDict.get(rg.getGolferId());
				if (brgd == null) {
					brgd = new RDBBBReportGolferData();
					brgd.setGolferId(rg.getGolferId());
					brgd.setGolferName(RDGolfer.readGolferName(pDB, rg.getGolferId()));
					
					pGolfersDict.put(rg.getGolferId(), brgd);
				}
				brgd.updateEventsDict(pDB, pEventsList);
				
				brgd.updateOpponentsDict(pDB, pRoundGolfers, pEventsList);
			}
		}
	}

	/**
	 * Counts one selection. -99999 means no winner and is ignored; otherwise the event total rises
	 * even if the golfer lookup then fails. The golfer key is the absolute id, and a negative id
	 * also adds a carry-over win. Example: -12 adds 1 to both numWon[12] and numCOWon[12]; 12 adds
	 * only to numWon[12].
	 */
	private void updateRoundSummary(
			MyDB pDB, 
			HashMap<Integer, RDBBBEventSummary> pRoundSummaryDict,
			RDBBBReportSelectionData pBRSD) {
		
		if (pBRSD.getWinningGolferId() != -99999) {
			// An id of 0 is only logged; processing continues with it like any other id.
			if (pBRSD.getWinningGolferId() == 0) {
				Log.i("updateRoundSummary", 
						"winningGolferId = 0;  roundId: " + String.valueOf(pBRSD.getRoundId()) + 
						"; courseHoleNum: " + String.valueOf(pBRSD.getCourseHoleNum()) + 
						"; bbbEventId: " + String.valueOf(pBRSD.getBBBEventId()));
			}
				
			RDBBBEventSummary eventSummaryDict = pRoundSummaryDict.get(pBRSD.getBBBEventId());
			if (eventSummaryDict == null) {
				Log.e("updateRoundSummary", "eventSummaryDict not found;  bbbEventId = " + String.valueOf(pBRSD.getBBBEventId()));
			}
			else {
				int numWonTotal = eventSummaryDict.getNumWonTotal();
				numWonTotal++;
				eventSummaryDict.setNumWonTotal(numWonTotal);
				
				HashMap<Integer, Integer> numWonDict = eventSummaryDict.getNumWonDict();
				if (numWonDict == null) {
					Log.e("updateRoundSummary", "numWon not found;  bbbEventId = " + String.valueOf(pBRSD.getBBBEventId()));
				}
				else {
					Integer numWonInteger = numWonDict.get(Math.abs(pBRSD.getWinningGolferId()));
					if (numWonInteger == null) {
						Log.e("updateRoundSummary", "golfer numwon not found;  roundid: " + String.valueOf(pBRSD.getRoundId()) +
								", bbbEventId: " + String.valueOf(pBRSD.getBBBEventId()) +
								", golferId: " + String.valueOf(pBRSD.getWinningGolferId()));
					}
					else {
						int numWonInt = numWonInteger.intValue();
						numWonInt++;
						numWonDict.put(Math.abs(pBRSD.getWinningGolferId()), numWonInt);
						
						// a negative winning golfer id also counts as a carry-over win
						if (pBRSD.getWinningGolferId() < 0) {
							HashMap<Integer, Integer> numCOWonDict = eventSummaryDict.getNumCOWonDict(); 
							if (numCOWonDict == null) {
								Log.e("updateRoundSummary", "numCOWon not found;  bbbEventId = " + String.valueOf(pBRSD.getBBBEventId()));
							}
							else {
								Integer numCOWonInteger = numCOWonDict.get(Math.abs(pBRSD.getWinningGolferId()));
								if (numCOWonInteger == null) {
									Log.e("updateRoundSummary", "golfer numCOWon not found;  bbbEventId = " + String.valueOf(pBRSD.getBBBEventId()) +
											", golferId = " + String.valueOf(pBRSD.getWinningGolferId()));
								}
								else {
									int numCOWonInt = numCOWonInteger.intValue();
									numCOWonInt++;
									numCOWonDict.put(Math.abs(pBRSD.getWinningGolferId()), numCOWonInt);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Calls updateData once per event for each golfer seeded in that event's counts, passing the
	 * whole event summary and the number of BBB players; 3 events and 4 players give 12 calls.
	 * Every such golfer has an entry because updateGolfersDict added one for each BBB player.
	 */
	private void updateGolferData(
			MyDB pDB, 
			HashMap<Integer, RDBBBEventSummary> pRoundSummaryDict,
			HashMap<Integer, RDBBBReportGolferData> pGolfersDict,
			int pNumPlayingBBB) {

		Integer golferIdInteger;
		
		Iterator<Integer> iterRSD = pRoundSummaryDict.keySet().iterator();
		while (iterRSD.hasNext()) {
			Integer key = iterRSD.next();
			RDBBBEventSummary eventSummaryDict = pRoundSummaryDict.get(key);
			
			HashMap<Integer, Integer> numWonDict = eventSummaryDict.getNumWonDict();
			
			Iterator<Integer> iterNWD = numWonDict.keySet().iterator();
			while (iterNWD.hasNext()) {
				golferIdInteger = iterNWD.next();
				
				RDBBBReportGolferData brgd = pGolfersDict.get(golferIdInteger);
				
				brgd.updateData(pDB, eventSummaryDict, pNumPlayingBBB);
			}
		}
	}
	
	// getters
	public HashMap<Integer, RDBBBReportGolferData> golfersDict() {
		return mGolfersDict;
	}

	/**
	 * Copies the golfer entries into a new list; without sorting, the order is the hash map's and
	 * unspecified, and pAscending has no effect.
	 */
	public ArrayList<RDBBBReportGolferData> golfersList(boolean pSortByAmtWonNet, boolean pAscending) {
		
		ArrayList<RDBBBReportGolferData> list = new ArrayList<RDBBBReportGolferData>();
		
		Iterator<Integer> iterGD = mGolfersDict.keySet().iterator();
		while (iterGD.hasNext()) {
			Integer key = iterGD.next();
			RDBBBReportGolferData eventsDict = mGolfersDict.get(key);

			list.add(eventsDict);
		}
		
		if (pSortByAmtWonNet) {
			RDBRGDComparator rgdComp = new RDBRGDComparator(pAscending);
            Collections.sort(list, rgdComp);			
		}

		return list;
	}

	/**
	 * Lists the given golfer's opponent entries; the golfer must already be in mGolfersDict, which
	 * generateReport fills only with BBB players.
	 */
	public ArrayList<RDBBBReportGolferData> perGolferList(int pGolferId, boolean pSortByAmtWonNet, boolean pAscending) {
		ArrayList<RDBBBReportGolferData> list = new ArrayList<RDBBBReportGolferData>();
		
		RDBBBReportGolferData brgd = mGolfersDict.get(pGolferId);
		
		Iterator<Integer> iterOD = brgd.getOpponentsDict().keySet().iterator();
		while (iterOD.hasNext()) {
			Integer key = iterOD.next();
			RDBBBReportGolferData oppBRGD = (RDBBBReportGolferData) brgd.getOpponentsDict().get(key);
			
			list.add(oppBRGD);
		}
		
		if (pSortByAmtWonNet) {
			RDBRGDComparator rgdComp = new RDBRGDComparator(pAscending);
            Collections.sort(list, rgdComp);
		}
		
		return list;
	}
}
