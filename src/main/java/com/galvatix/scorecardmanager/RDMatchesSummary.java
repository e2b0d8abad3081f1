/*
 * Builds a per-golfer win and loss summary for the matches of one round. Setup walks the round's
 * match settings and creates a golfer record for both the giving and the receiving golfer of each
 * match, with one match record per match id. Processing then walks the same matches and counts
 * holes won and lost over holes 1 to 18 from the round's per-hole results. It adds the net money
 * to each match record, and calcTotals finally sums each golfer's match amounts into a net total.
 * The sorted views read the finished map.
 */
package com.galvatix.scorecardmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RDMatchesSummary {

    // Private Variables
    //------------------
    private RDRound myRound = null;
    /**
     * Golfer records keyed by golfer id: one record per distinct golfer across all matches, each
     * holding its own match records.
     */
    private HashMap<Integer, RDMatchesSummaryGolferRecord> golfersDict;

    // Constructors
    //-------------
    public RDMatchesSummary(MyDB pDB) {
        doSetup(pDB);
    }
    public RDMatchesSummary(MyDB pDB, RDRound pRound) {
        // Assigned before doSetup because building the golfer map reads the round's match
        // settings.
        this.myRound  = pRound;
        doSetup(pDB);
        Iterator<RDMatchSettings> iterMS = myRound.getMatchesSettings().iterator();
        while (iterMS.hasNext()) {
            RDMatchSettings ms = iterMS.next();
            processMatch(ms);
        }
        // Runs last, after every match's hole counts are in the match records, because it only
        // sums them.
        calcTotals();
    }
    private void doSetup(MyDB pDB) {
        buildGolfersDict(pDB);
    }
    //endregion

    // Public Functions
    //-----------------
    public void buildSummary(MyDB pDB, RDRound pRound) {
        // Same steps as the two-argument constructor. doSetup replaces the golfer map, so a repeat
        // call starts from zero counts instead of adding to the previous summary.
        this.myRound  = pRound;
        doSetup(pDB);
        Iterator<RDMatchSettings> iterMS = myRound.getMatchesSettings().iterator();
        while (iterMS.hasNext()) {
            RDMatchSettings ms = iterMS.next();
            processMatch(ms);
        }
        calcTotals();
    }
    //endregion

    // Private Utility Functions
    //--------------------------
    private void buildGolfersDict(MyDB pDB) {
        this.golfersDict = new HashMap<Integer, RDMatchesSummaryGolferRecord>();
        Iterator<RDMatchSettings> iterMS = myRound.getMatchesSettings().iterator();
        while (iterMS.hasNext()) {
            RDMatchSettings ms = iterMS.next();
            // Both sides are looked up by the keys "GivingGolfer" and "ReceivingGolfer". A golfer
            // in three matches ends up with three match records under one golfer record.
            RDMatchGolfer mgGiving = ms.getMatchGolfers().get("GivingGolfer");
            RDMatchGolfer mgReceiving = ms.getMatchGolfers().get("ReceivingGolfer");
            buildGolferRecord(pDB, ms, mgGiving, mgReceiving);
            // Called twice with the roles swapped, so each side gets a match record that names the
            // other as its opponent.
            buildGolferRecord(pDB, ms, mgReceiving, mgGiving);
        }
    }
    private void buildGolferRecord(MyDB pDB, RDMatchSettings pMatchSettings, RDMatchGolfer pMatchGolfer, RDMatchGolfer pOppMatchGolfer) {
        // Reuses an existing record, so a golfer in several matches collects all of them in one
        // record.
        RDMatchesSummaryGolferRecord gr = this.golfersDict.get(pMatchGolfer.getGolferId());
        if (gr == null) {
            gr = new RDMatchesSummaryGolferRecord(pDB, pMatchGolfer.getGolferId());
        }
        RDMatchesSummaryMatchRecord mr = gr.getMatchesDict().get(pMatchSettings.getMatchId());
        // A match id already seen for this golfer is left as it is, so a duplicate match setting
        // adds no second record.
        if (mr == null) {
            RDMatchesSummaryMatchRecord newMr = new RDMatchesSummaryMatchRecord();
            newMr.setBetAmt(pMatchSettings.getBetAmount());
            newMr.setOppGolferId(pOppMatchGolfer.getGolferId());
            newMr.setOppGolferName(RDGolfer.readGolferName(pDB, pOppMatchGolfer.getGolferId()));
            newMr.setMatchId(pMatchSettings.getMatchId());
            gr.getMatchesDict().put(pMatchSettings.getMatchId(), newMr);
        }
        // Putting back an existing record changes nothing; for a new record this is the step that
        // adds it to the map.
        this.golfersDict.put(gr.getGolferId(), gr);
    }
    private void processMatch(RDMatchSettings pMatchSettings) {
        RDMatchGolfer mg = pMatchSettings.getMatchGolfers().get("GivingGolfer");
        processAMatch(pMatchSettings, mg);
        RDMatchGolfer mgReceiving = pMatchSettings.getMatchGolfers().get("ReceivingGolfer");
        processAMatch(pMatchSettings, mgReceiving);
    }
    private void processAMatch(RDMatchSettings pMatchSettings, RDMatchGolfer pMatchGolfer) {
        // Both lookups normally succeed because buildGolfersDict walked the same match list. A
        // miss is only logged, and the match is skipped for that golfer.
        RDMatchesSummaryGolferRecord gr = this.golfersDict.get(pMatchGolfer.getGolferId());
        if (gr == null) { Log.e("RDCLMatchesSummary.processAMatch", "Golfer Record Not Found"); }
        else {
            RDMatchesSummaryMatchRecord mr = gr.getMatchesDict().get(pMatchSettings.getMatchId());
            if (mr == null) { Log.e("RDCLMatchesSummary.processAMatch", "Golfer Match Record Not Found"); }
            else {
                processHoles(pMatchSettings, mr, pMatchGolfer.getGolferId());
            }
        }
    }

    private void processHoles(RDMatchSettings pMatchSettings, RDMatchesSummaryMatchRecord pMatchRecord, int pGolferId) {
        int myNumWon = 0;
        int myNumLost = 0;
        int myNumCOWon = 0;
        int myNumCOLost = 0;
        // Results are keyed first by hole number and then by match id. A hole or match without a
        // result is skipped, so a partly played round counts only the holes present.
        for (int holeNum = 1; holeNum <= 18; holeNum++) {
            HashMap<Integer, RDMatchResults> mrDict = this.myRound.getMatchesResultsDict().get(holeNum);
            if (mrDict != null) {
                RDMatchResults matchResults = mrDict.get(pMatchRecord.getMatchId());
                if (matchResults != null) {
                    // A negative winning golfer id marks a hole won on a carryover
                    if (pGolferId == Math.abs(matchResults.getWinningGolferId())) {
                        // Example: for golfer 12, a winning id of 12 or -12 counts as a win, and
                        // -12 also counts as a carryover win.
                        myNumWon++;
                        if (matchResults.getWinningGolferId() < 0) { myNumCOWon++; }
                    }
                    else if (!(matchResults.getWinningGolferId() == -99999)) {
                            // Any other winning id counts as a loss, except -99999, which counts
                            // as neither a win nor a loss.
                            myNumLost++;
                            if (matchResults.getWinningGolferId() < 0) {myNumCOLost++;}
                    }
                }
            }
        }
        // Net money: with a bet of 2.0, 5 holes won and 3 lost gives 10.0 - 6.0 = 4.0. Carryovers
        // don't change the amount.
        double myAmtWon = (myNumWon * pMatchSettings.getBetAmount()) - (myNumLost * pMatchSettings.getBetAmount());
        // Adds to the record's existing values instead of overwriting them.
        pMatchRecord.setNumWon(pMatchRecord.getNumWon() + myNumWon);
        pMatchRecord.setNumLost((pMatchRecord.getNumLost() + myNumLost));
        pMatchRecord.setAmtWon(pMatchRecord.getAmtWon() + myAmtWon);
        pMatchRecord.setNumCarryoversWon(pMatchRecord.getNumCarryoversWon() + myNumCOWon);
        pMatchRecord.setNumCarryoversLost(pMatchRecord.getNumCarryoversLost() + myNumCOLost);
    }
    private void calcTotals() {
        Iterator<Integer> iterGR = this.golfersDict.keySet().iterator();
        while (iterGR.hasNext()) {
            Integer keyGR = iterGR.next();
            RDMatchesSummaryGolferRecord gr = this.golfersDict.get(keyGR);
            double totalWon = 0;
            Iterator<Integer> iterMR = gr.getMatchesDict().keySet().iterator();
            while (iterMR.hasNext()) {
                Integer keyMR = iterMR.next();
                RDMatchesSummaryMatchRecord mr = gr.getMatchesDict().get(keyMR);
                totalWon += mr.getAmtWon();
            }
            // The net total is the sum of amtWon over all of the golfer's matches.
            gr.setTotalAmtWonNet(totalWon);
        }
    }

    public ArrayList<RDWinningsSummaryRecord> sortedWinningsArray(boolean pAscending) {
        ArrayList<RDWinningsSummaryRecord> sorted = new ArrayList<RDWinningsSummaryRecord>();
        Iterator<Integer> iterGD = this.golfersDict.keySet().iterator();
        while (iterGD.hasNext()) {
            Integer key = iterGD.next();
            RDMatchesSummaryGolferRecord gr = this.golfersDict.get(key);
            // Builds new summary records that copy the id, name, gross and net totals, so list
            // entries are separate objects from the golfer records.
            RDWinningsSummaryRecord wsr = new RDWinningsSummaryRecord();
            wsr.setGolferId(gr.getGolferId());
            wsr.setGolferName(gr.getGolferName());
            wsr.setTotalAmtWonGross(gr.getTotalAmtWonGross());
            wsr.setTotalAmtWonNet(gr.getTotalAmtWonNet());
            sorted.add(wsr);
        }
        // The order follows RDWinningsSummaryRecordComparator in the given direction.
        Collections.sort(sorted, new RDWinningsSummaryRecordComparator(pAscending));
        return sorted;
    }

    public ArrayList<RDMatchesSummaryGolferRecord> sortedArray(boolean pAscending) {
        ArrayList<RDMatchesSummaryGolferRecord> sorted = new ArrayList<RDMatchesSummaryGolferRecord>();
        Iterator<Integer> iterGD = this.golfersDict.keySet().iterator();
        while (iterGD.hasNext()) {
            Integer key = iterGD.next();
            RDMatchesSummaryGolferRecord gr = this.golfersDict.get(key);
            // Adds the map's own record objects, so changing a list entry also changes this
            // summary.
            sorted.add(gr);
        }
        Collections.sort(sorted, new RDMatchesSummaryGolferRecordComparator(pAscending));
        return sorted;
    }
    //endregion

    //region Getter/Setter Methods
    //----------------------------
    public HashMap<Integer, RDMatchesSummaryGolferRecord> getGolfersDict() {
        // Returns the live map, not a copy.
        return this.golfersDict;
    }
    //endregion
}
