/*
 * Builds one golfer's side-bet report: a map of the events the golfer plays, a map of opponent
 * records of the same type, and a running total across all events. updateEventsDict and
 * updateOpponentsDict must run first, because they create the per-event entries. updateData then
 * looks those entries up by event id and logs an error for any that are missing. Each updateData
 * call adds one event summary to this golfer's own totals. It then calls updateOpponentsData,
 * which adds figures into the opponents' records held in mOpponentsDict.
 */
package com.galvatix.scorecardmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDBBBReportGolferData {
	private int mGolferId;
	private String mGolferName;
	private HashMap<Integer, RDBBBReportEventData> mEventsDict; // Key -> event id of event this golfer playing
	private HashMap<Integer, RDBBBReportGolferData> mOpponentsDict; // Key -> golfer id of opponent
	/**
	 * Running totals summed over every event passed to updateData, kept beside the per-event
	 * entries in mEventsDict.
	 */
	private RDBBBReportEventData mBredAll;
	private boolean mSelected; // To track selection status

	public RDBBBReportGolferData() {
		setupDefaults();
	}

	private void setupDefaults() {
		// Stays at -99999 until setGolferId is called, so a new opponent record gets its real id
		// straight after construction.
		mGolferId = -99999;
		mGolferName = "";

		mEventsDict = new HashMap<Integer, RDBBBReportEventData>();
		mOpponentsDict = new HashMap<Integer, RDBBBReportGolferData>();
		mBredAll = new RDBBBReportEventData();

		mSelected = false;
	}

	/**
	 * Adds a record for each round golfer except this one; pEventsList goes to each opponent's
	 * updateEventsDict.
	 */
	public void updateOpponentsDict(MyDB pDB, ArrayList<RDRoundGolfer> pRoundGolfers, ArrayList<ArrayList<RDBBBReportSelectionData>> pEventsList) {

		for (RDRoundGolfer rg : pRoundGolfers) {
			if (rg.getGolferId() == mGolferId) {
			} else {
				// An opponent already in the map is reused and only gets any events it lacks, so
				// calling this again creates no duplicates.
				RDBBBReportGolferData brgd = mOpponentsDict.get(rg.getGolferId());
				if (null == brgd) {
					brgd = new RDBBBReportGolferData();
					brgd.setGolferId(rg.getGolferId());
					brgd.setGolferName(RDGolfer.readGolferName(pDB, rg.getGolferId()));
					mOpponentsDict.put(rg.getGolferId(), brgd);
				}
				brgd.updateEventsDict(pDB, pEventsList);
			}
		}
	}

	/**
	 * Each inner list stands for one event and only its first element is read, so an empty inner
	 * list throws IndexOutOfBoundsException, while a null first element is skipped.
	 */
	public void updateEventsDict(MyDB pDB, ArrayList<ArrayList<RDBBBReportSelectionData>> pEventsList) {
		for(ArrayList<RDBBBReportSelectionData> brsdList : pEventsList) {
			RDBBBReportSelectionData brsd = brsdList.get(0);
			if (brsd == null) {
				continue;
			}
			
			// An event id already in the map keeps its entry and counts, so repeated calls add
			// only new events.
			RDBBBReportEventData bred = mEventsDict.get(brsd.getBBBEventId());
			if (null == bred) {
				bred = new RDBBBReportEventData();
				bred.setGolferName(brsd.getGolferName());
				bred.setBBBEvent(new RDBBBEvent(pDB, brsd.getBBBEventId()));
				mEventsDict.put(brsd.getBBBEventId(), bred);
			} else {
				// Nothing to do -- already have event info
			}
		}
	}

	private void updateOpponentsData(MyDB pDB, RDBBBEventSummary pEventSummary, int pNumPlayingBBB, int pMyNumWon) {
		RDBBBEvent bbbEvent = pEventSummary.getBBBEvent();

		// Both this golfer and each opponent need an entry for the event, or the opponent is
		// skipped with a log line.
		RDBBBReportEventData bred = mEventsDict.get(bbbEvent.getBBBEventId());
		if (bred == null) {
			Log.e("updateOpponentsData", "Event data not found;  golferId: " + String.valueOf(mGolferId) + ", eventId: " + String.valueOf(bbbEvent.getBBBEventId()));
		} else {
			HashMap<Integer, Integer> numWonDict = pEventSummary.getNumWonDict();
			Iterator<Integer> iterKeys = numWonDict.keySet().iterator();
			while (iterKeys.hasNext()) {
				Integer oppGolferId = (Integer) iterKeys.next();
				// The Integer key is unboxed for this comparison, so ids are compared by value.
				if (oppGolferId != mGolferId) {
					RDBBBReportGolferData opponentData = mOpponentsDict.get(oppGolferId);
					if (opponentData == null) {
						Log.e("updateOpponentsData", "Opponent data not found;  golferId: " + String.valueOf(mGolferId) + ", eventId: " + String.valueOf(bbbEvent.getBBBEventId()) + ", opponentId: " + oppGolferId);
						continue;
					}

					RDBBBEvent bbbEvent2 = pEventSummary.getBBBEvent();
					RDBBBReportEventData oppBRED = opponentData.getEventsDict().get(bbbEvent2.getBBBEventId());
					if (oppBRED == null) {
						Log.e("updateOpponentsData", "Event data not found;  golferId: " + String.valueOf(mGolferId) + ", eventId: " + String.valueOf(bbbEvent2.getBBBEventId()) + ", oppGolferId: " + oppGolferId);
						continue;
					}

					HashMap<Integer, Integer> numWonDict2 = pEventSummary.getNumWonDict();
					// Unboxing needs every key of the won map to be present in the carry-over map
					// too; a missing key throws NullPointerException.
					int oppNumWon = (int) numWonDict2.get(oppGolferId);
					opponentData.getBredAll().setNumWon(opponentData.getBredAll().getNumWon() + oppNumWon);
					oppBRED.setNumWon(oppBRED.getNumWon() + oppNumWon);

					HashMap<Integer, Integer> numCOWonDict = pEventSummary.getNumCOWonDict();
					int oppNumCOWon = (int) numCOWonDict.get(oppGolferId);
					oppBRED.setNumCOWon(oppBRED.getNumCOWon() + oppNumCOWon);
					opponentData.getBredAll().setNumCOWon(opponentData.getBredAll().getNumCOWon() + oppNumCOWon);

					// This works out to pMyNumWon, the count passed in from updateData.
					int oppNumLost = (pMyNumWon + oppNumWon) - oppNumWon;
					oppBRED.setNumLost(oppBRED.getNumLost() + oppNumLost);
					opponentData.getBredAll().setNumLost(opponentData.getBredAll().getNumLost() + oppNumLost);

					// Every amount added here is multiplied by -1.0; with value 2.0 and oppNumWon
					// 1, the opponent's amtWon changes by -2.0.
					double oppEventValue = pEventSummary.getEventValue();
					oppBRED.setAmtWon(oppBRED.getAmtWon() + (double)oppNumWon * oppEventValue * -1.0d);
					oppBRED.setAmtLost(oppBRED.getAmtLost() + (double)oppNumLost * oppEventValue * -1.0d);
					opponentData.getBredAll().setAmtWon(opponentData.getBredAll().getAmtWon() + (double)oppNumWon * oppEventValue * -1.0d);
					opponentData.getBredAll().setAmtLost(opponentData.getBredAll().getAmtLost() + (double)oppNumLost * oppEventValue * -1.0d);
				}
			}
		}
	}

	/**
	 * Needs mEventsDict filled for the event by updateEventsDict. Otherwise the call only logs and
	 * changes nothing.
	 */
	public void updateData(MyDB pDB, RDBBBEventSummary pEventSummary, int pNumPlayingBBB) {
		RDBBBEvent bbbEvent = pEventSummary.getBBBEvent();

		RDBBBReportEventData bred = mEventsDict.get(bbbEvent.getBBBEventId());
		if (bred == null) {
			Log.e("updateData", "Event data not found;  golferId:" + String.valueOf(mGolferId) + ", eventId: " + String.valueOf(bbbEvent.getBBBEventId()));
		} else {
			HashMap<Integer, Integer> numWonDict = pEventSummary.getNumWonDict();
			// Throws on unboxing if this golfer's id is not a key of the summary's won map.
			int numWon = (int) numWonDict.get(mGolferId);
			mBredAll.setNumWon(mBredAll.getNumWon() + numWon);
			bred.setNumWon(bred.getNumWon() + numWon);

			HashMap<Integer, Integer> numCOWonDict = pEventSummary.getNumCOWonDict();
			int numCOWon = (int) numCOWonDict.get(mGolferId);
			bred.setNumCOWon(bred.getNumCOWon() + numCOWon);
			mBredAll.setNumCOWon(mBredAll.getNumCOWon() + numCOWon);

			int numWonTotal = pEventSummary.getNumWonTotal();
			// For example, a total of 3 with 2 won by this golfer gives 1 lost.
			int numLost = numWonTotal - numWon;
			bred.setNumLost(bred.getNumLost() + numLost);
			mBredAll.setNumLost(mBredAll.getNumLost() + numLost);

			double eventValue = pEventSummary.getEventValue();
			// A win is credited by each of the other players: value 1.0, 4 players and 2 wins give
			// 2 × 1.0 × 3 = 6.0. A loss costs the value once.
			bred.setAmtWon(bred.getAmtWon() + (double)numWon * eventValue * (double)(pNumPlayingBBB - 1));
			bred.setAmtLost(bred.getAmtLost() + (double)numLost * eventValue);
			mBredAll.setAmtWon(mBredAll.getAmtWon() + (double)numWon * eventValue * (double)(pNumPlayingBBB - 1));
			mBredAll.setAmtLost(mBredAll.getAmtLost() + (double)numLost * eventValue);

			// Runs after this golfer's own totals are updated, and passes numWon for the
			// opponents' loss count.
			updateOpponentsData(pDB, pEventSummary, pNumPlayingBBB, numWon);
		}
	}

	//
	// Accessors
	//

	public int getGolferId() {
		return mGolferId;
	}

	public String getGolferName() {
		return mGolferName;
	}

	/**
	 * Returns the live map; updateOpponentsData changes opponents' event entries through this
	 * getter.
	 */
	public HashMap<Integer, RDBBBReportEventData> getEventsDict() {
		return mEventsDict;
	}

	public HashMap<Integer, RDBBBReportGolferData> getOpponentsDict() {
		return mOpponentsDict;
	}

	public RDBBBReportEventData getBredAll() {
		return mBredAll;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setGolferId(int pGolferId) {
		mGolferId = pGolferId;
	}

	public void setGolferName(String pGolferName) {
		mGolferName = pGolferName;
	}

	/**
	 * Replaces the map reference, and with it every per-event entry that updateData would look up.
	 */
	public void setEventsDict(HashMap<Integer, RDBBBReportEventData> pEventsDict) {
		mEventsDict = pEventsDict;
	}

	public void setOpponentsDict(
			HashMap<Integer, RDBBBReportGolferData> pOpponentsDict) {
		mOpponentsDict = pOpponentsDict;
	}

	public void setBredAll(RDBBBReportEventData pBredAll) {
		mBredAll = pBredAll;
	}

	public void setSelected(boolean pSelected) {
		mSelected = pSelected;
	}
}
