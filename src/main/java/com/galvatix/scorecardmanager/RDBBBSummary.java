/*
 * Tallies, for one round, how many of each bet event each participating golfer won on the front
 * and back nine, then turns those counts into net and gross amounts per golfer. Setup first builds
 * a per-event totals map from the round's settings, then a golfer map whose records each hold a
 * fresh per-event record for every totals key. buildSummary rebuilds both maps, walks every result
 * in the round's nested results map, adds each win to the winner's record and to the event totals,
 * and finally settles money for every golfer-event pair. Sorted lists of the golfers are built on
 * request.
 */
package com.galvatix.scorecardmanager;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RDBBBSummary {

    /**
     * Keyed by golfer id; holds only golfers flagged to play, each with its own per-event counts
     * and money totals.
     */
    private HashMap<Integer, RDBBBSummaryGolferRecord> golfersDict;
    /**
     * Keyed by event id; per-event win counts summed over all golfers, later copied into each
     * golfer's available counts.
     */
    private HashMap<Integer, RDBBBSummaryEventRecord> totalsDict;
    private RDRound myRound;
    /**
     * Number of golfers flagged to play; each win is paid by the other numPlayingBBB - 1 players.
     */
    private int numPlayingBBB;

    public RDBBBSummary(MyDB pDB, RDRound pRound)
    {
        // Setup here leaves every count at zero, so golfer totals stay at zero until buildSummary
        // runs.
        doSetup(pDB, pRound);
    }

    private void doSetup(MyDB pDB, RDRound pRound)
    {
        myRound = pRound;

        // Must run before buildGolfersDict, because each golfer's event records are created from
        // the totals map keys; in the other order the golfers would be built from a missing or
        // stale totals map.
        buildTotalsDict();
        buildGolfersDict(pDB);
    }

    public void buildSummary(MyDB pDB, RDRound pRound)
    {
        // Rebuilding here discards counts and money from any earlier call, so calling buildSummary
        // twice gives the same totals rather than doubling them.
        doSetup(pDB, pRound);
        Integer     key;

        // Each value of the outer map is itself a map of results; every result in every inner map
        // is processed once.
        Iterator<Integer> iterKeys = myRound.getBBBResultsDict().keySet().iterator();
        while (iterKeys.hasNext())
        {
            key = iterKeys.next();
            HashMap<Integer, RDBBBResults>   brhd = myRound.getBBBResultsDict().get(key);
            processHoleDict(brhd);
        }

        // Money is settled only after all results are counted, since each amount depends on the
        // final won and available counts.
        calcTotals();

    }

    private void processHoleDict(HashMap<Integer, RDBBBResults>   pBBBResultsHoleDict)
    {
        Integer key;
        RDBBBResults    br;

        Iterator<Integer> iterKeys = pBBBResultsHoleDict.keySet().iterator();
        while (iterKeys.hasNext())
        {
            key = iterKeys.next();
            br = pBBBResultsHoleDict.get(key);
            processEvent(br);
        }
    }

    private void processEvent(RDBBBResults pBBBResults)
    {
        int golferId = pBBBResults.getWinningGolferId();
        int eventId = pBBBResults.getBBBSettings().getBBBEvent().getBBBEventId();

        // The winner's own event record and the shared event totals are both updated from the same
        // result.
        updateGolferEventsDict(golferId, eventId, pBBBResults.getCourseHoleNum());
        updateEventsDict(golferId, eventId, pBBBResults.getCourseHoleNum());
    }

    private void updateGolferEventsDict(int pGolferId, int pEventId, int pHoleNum)
    {
            // -99999 marks an event with no winning golfer
            if (pGolferId == -99999)
                return;

            // A winner missing from the map, such as a golfer not flagged to play, is logged and
            // skipped.
            RDBBBSummaryGolferRecord bsgr = golfersDict.get(Math.abs(pGolferId));
            if (bsgr == null) {
                Log.e("RDBBBSummary.processEvent", "Golfer Record Not Found");
                return;
            }

            RDBBBSummaryEventRecord bser = bsgr.getEventsDict().get(pEventId);
            if (bser == null) {
                Log.e("RDCLBBBSummary.processEvent", "Golfer Event Record Not Found");
                return;
            }

            // Course holes 1 through 9 count as the front nine; any higher number counts as the
            // back.
            if (pHoleNum <= 9)
                bser.setNumWonFront(bser.getNumWonFront() + 1);
            else
                bser.setNumWonBack(bser.getNumWonBack() + 1);
    }

    private void updateEventsDict(int pGolferId, int pEventId, int pHoleNum)
    {
        // The totals record is checked before the no-winner case, so an unknown event id is logged
        // even when nobody won.
        RDBBBSummaryEventRecord bser = totalsDict.get(pEventId);
        if (bser == null)
        {
            Log.e("RDBBBSummary.updateEventsDict", "Totals Record Not Found");
            return;
        }

        // A result with no winner adds to neither the available nor the won count for its event.
        if (pGolferId == -99999)
            return;

        // Available and won rise together here, so in the totals each nine's available count
        // equals its won count.
        if (pHoleNum <= 9)
        {
            bser.setNumAvailableFront(bser.getNumAvailableFront() + 1);
            bser.setNumWonFront(bser.getNumWonFront() + 1);
        }
        else
        {
            bser.setNumAvailableBack(bser.getNumAvailableBack() + 1);
            bser.setNumWonBack(bser.getNumWonBack() + 1);
        }
    }

    private void calcTotals()

    {
        Integer key;
        RDBBBSummaryEventRecord bser;

        // Walks every event and, for each event, every golfer, so each golfer-event pair is
        // settled once per call.
        Iterator<Integer> iterKeys = totalsDict.keySet().iterator();
        while (iterKeys.hasNext())
        {
            key = iterKeys.next();
            bser = totalsDict.get(key);
            calcGolferTotals(bser);
        }
    }


    private void calcGolferTotals(RDBBBSummaryEventRecord pTotalsRecord)
    {
        Integer key;
        RDBBBSummaryGolferRecord bsgr;

        Iterator<Integer> iterKeys = golfersDict.keySet().iterator();
        while (iterKeys.hasNext())
        {
            key = iterKeys.next();
            bsgr = golfersDict.get(key);
            calcAGolferTotals(bsgr, pTotalsRecord);
        }
    }

    private void calcAGolferTotals(RDBBBSummaryGolferRecord pGolferRecord, RDBBBSummaryEventRecord pTotalsRecord)
    {
        double amtWonFront;
        double amtWonBack;

        // The golfer's record for this event is matched by the totals record's event id.
        RDBBBSummaryEventRecord bser = pGolferRecord.getEventsDict().get(pTotalsRecord.getBBBEventId());
        if (bser == null)
        {
            Log.e("RDCLBBBSummary.calcAGolferTotals", "Golfer event record Not Found");
            return;
        }

        // Copies the event-wide counts into the golfer's record, so the losses below are based on
        // how many were available to all golfers.
        bser.setNumAvailableFront(pTotalsRecord.getNumAvailableFront());
        bser.setNumAvailableBack(pTotalsRecord.getNumAvailableBack());
        // Settings are looked up by the event id stored in the record.
        RDBBBSettings bbbSettings = myRound.getBBBSettingsDict().get(bser.getBBBEventId());

        // Each win collects the event value from every other player; each event not won costs the event value
        amtWonFront = (bser.getNumWonFront() * (bbbSettings.getEventValue() * (numPlayingBBB - 1)))
                - ((bser.getNumAvailableFront() - bser.getNumWonFront()) * bbbSettings.getEventValue());

        // Example: event value 2.0, four players, 5 available on the back and 2 won gives 2 * (2.0
        // * 3) - 3 * 2.0 = 12.0 - 6.0 = 6.0.
        amtWonBack = (bser.getNumWonBack() * (bbbSettings.getEventValue() * (numPlayingBBB - 1)))
                - ((bser.getNumAvailableBack() - bser.getNumWonBack()) * bbbSettings.getEventValue());

        // The event's net result is stored on the golfer's event record before being added to the
        // golfer's running totals.
        bser.setAmtWon(amtWonFront + amtWonBack);

        // Net adds wins minus losses; gross adds only the event value per win, not scaled by
        // player count, so with the numbers above and no front wins gross grows by 2 * 2.0 = 4.0.
        pGolferRecord.setTotalAmtWonNet(pGolferRecord.getTotalAmtWonNet() + bser.getAmtWon());
        pGolferRecord.setTotalAmtWonGross(pGolferRecord.getTotalAmtWonGross()
                                            + (bser.getNumWonFront() * bbbSettings.getEventValue())
                                            + (bser.getNumWonBack() * bbbSettings.getEventValue()));
    }

    private void buildTotalsDict()
    {
        Integer key;
        RDBBBSettings bs;
        RDBBBSummaryEventRecord bser;

        // A new map on each setup, so settings no longer in the round drop out of the summary.
        totalsDict = new HashMap<>();
        Iterator<Integer> iterBBBSettings = myRound.getBBBSettingsDict().keySet().iterator();
        while (iterBBBSettings.hasNext())
        {
            key = iterBBBSettings.next();
            bs = myRound.getBBBSettingsDict().get(key);
            bser = new RDBBBSummaryEventRecord();

            // Keyed by the id of the settings' event, the same id each result's settings report in
            // processEvent.
            bser.setBBBEventId(bs.getBBBEvent().getBBBEventId());
            bser.setGreenie(bs.getBBBEvent().isGreenie());

            totalsDict.put(bser.getBBBEventId(), bser);
        }
    }

    private void buildGolfersDict(MyDB pDB)
    {

        // Counter and map are reset so a rebuild does not add to the previous player count.
        numPlayingBBB = 0;
        golfersDict = new HashMap<>();
        for (RDRoundGolfer rg : myRound.getRoundGolfers())
        {
            if (rg.isPlayBBB())
            {
                numPlayingBBB++;
                // The golfer's name is read from the database when the record is built.
                RDBBBSummaryGolferRecord bsgr = new RDBBBSummaryGolferRecord(pDB, rg.getGolferId());
                buildGolferEventsDict(bsgr);
                golfersDict.put(bsgr.getGolferId(), bsgr);
            }
        }
    }

    private void buildGolferEventsDict(RDBBBSummaryGolferRecord pGolferRecord)
    {
        Integer key;
        RDBBBSummaryEventRecord er;
        RDBBBSummaryEventRecord tr;

        // Each golfer gets new records per event, not the totals records themselves, so golfer
        // counts stay separate from the event totals.
        pGolferRecord.setEventsDict(new SparseArray<RDBBBSummaryEventRecord>());
        Iterator<Integer> iterTotals = totalsDict.keySet().iterator();
        while (iterTotals.hasNext())
        {
            key = iterTotals.next();
            tr = totalsDict.get(key);
            er = new RDBBBSummaryEventRecord();

            er.setBBBEventId(tr.getBBBEventId());
            er.setGreenie(tr.isGreenie());

            pGolferRecord.getEventsDict().put(tr.getBBBEventId(), er);
        }
    }

    public ArrayList<RDWinningsSummaryRecord> sortedWinningsArray(boolean pAscending)
    {
        RDBBBSummaryGolferRecord gr;
        RDWinningsSummaryRecord  wsr;
        ArrayList<RDWinningsSummaryRecord> sorted;

        // Builds new summary records from the golfer data, so the list can be reordered without
        // touching golfersDict; the order comes from the comparator.
        sorted = new ArrayList<>();
        Integer key;
        Iterator<Integer> iterGD = golfersDict.keySet().iterator();
        while (iterGD.hasNext())
        {
            key = iterGD.next();
            gr = golfersDict.get(key);
            wsr = new RDWinningsSummaryRecord();
            wsr.setGolferId(gr.getGolferId());
            wsr.setGolferName(gr.getGolferName());
            wsr.setTotalAmtWonGross(gr.getTotalAmtWonGross());
            wsr.setTotalAmtWonNet(gr.getTotalAmtWonNet());
            sorted.add(wsr);
        }

        Collections.sort(sorted, new RDWinningsSummaryRecordComparator(pAscending));
        return sorted;
    }

    public ArrayList<RDBBBSummaryGolferRecord> sortedArray(boolean pAscending)
    {
        RDBBBSummaryGolferRecord gr;
        ArrayList<RDBBBSummaryGolferRecord> sorted;

        // Unlike sortedWinningsArray, this list holds the same golfer record objects as
        // golfersDict, ordered by net amount through RDBBBSummaryGolferRecordComparator.
        sorted = new ArrayList<>();
        Integer key;
        Iterator<Integer> iterGD = golfersDict.keySet().iterator();
        while (iterGD.hasNext())
        {
            key = iterGD.next();
            gr = golfersDict.get(key);
            sorted.add(gr);
        }

        Collections.sort(sorted, new RDBBBSummaryGolferRecordComparator(pAscending));
        return sorted;
    }

    /**
     * Returns the map itself rather than a copy, so changes made by callers show up in later
     * settling and sorting.
     */
    public HashMap<Integer, RDBBBSummaryGolferRecord> getGolfersDict() {
        return golfersDict;
    }

    public HashMap<Integer, RDBBBSummaryEventRecord> getTotalsDict() {
        return totalsDict;
    }

    public RDRound getMyRound() {
        return myRound;
    }

    public int getNumPlayingBBB() {
        return numPlayingBBB;
    }

    /**
     * Replacing the maps does not re-run the tallies; buildSummary rebuilds both from the round.
     */
    public void setGolfersDict(HashMap<Integer, RDBBBSummaryGolferRecord> golfersDict) {
        this.golfersDict = golfersDict;
    }

    public void setTotalsDict(HashMap<Integer, RDBBBSummaryEventRecord> totalsDict) {
        this.totalsDict = totalsDict;
    }

    public void setMyRound(RDRound myRound) {
        this.myRound = myRound;
    }

    public void setNumPlayingBBB(int numPlayingBBB) {
        this.numPlayingBBB = numPlayingBBB;
    }
}
