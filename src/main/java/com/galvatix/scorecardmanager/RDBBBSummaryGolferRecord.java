/*
 * Extends the winnings record with one golfer's per-event counts, keyed by event id, and derives
 * win counts by nine and by event kind. The constructor fills the inherited id, name and zeroed
 * totals, the summary then replaces the events map with one record per event, and the count
 * methods sum over those records.
 */
package com.galvatix.scorecardmanager;

import android.util.SparseArray;

public class RDBBBSummaryGolferRecord extends RDWinningsSummaryRecord {

    /**
     * Keyed by event id; replaced as a whole by the summary through setEventsDict.
     */
    private SparseArray<RDBBBSummaryEventRecord> eventsDict;


    public RDBBBSummaryGolferRecord(MyDB pDB, int pGolferId)
    {
        doSetup(pDB, pGolferId);
    }

    private void doSetup(MyDB pDB, int pGolferId)
    {
        golferId = pGolferId;
        // The name comes from a database read at construction.
        golferName = RDGolfer.readGolferName(pDB, pGolferId);
        totalAmtWonGross = 0.0;
        totalAmtWonNet = 0.0;

        eventsDict = new SparseArray<>();
    }

    private int calcNumWon(RDTCalcType pCalcType, boolean pGreenie)
    {
        int     numWon = 0;
        int     key;
        RDBBBSummaryEventRecord er;

        // The SparseArray is walked by index; keyAt gives each event id in ascending key order.
        for (int i = 0; i < eventsDict.size(); i++)
        {
            key = eventsDict.keyAt(i);
            er = eventsDict.get(key);
            boolean doCalc = false;
            if (pGreenie)
            {
                if (er.isGreenie()) { doCalc = true;  }
            }
            else // Normal Event
            {
                if (!er.isGreenie()) { doCalc = true; }
            }

            // Only records whose greenie flag matches the request are summed; Front and Back add
            // one nine, All adds both, and any other type adds nothing.
            if (doCalc)
            {
                if (pCalcType == RDTCalcType.Front)
                    numWon += er.getNumWonFront();
                else if (pCalcType == RDTCalcType.Back)
                    numWon += er.getNumWonBack();
                else if (pCalcType == RDTCalcType.All)
                    numWon = numWon + er.getNumWonFront() + er.getNumWonBack();
            }
        }

        return numWon;
    }

    /**
     * numWonFront and numWonBack count normal events only, while numWonGreenie counts greenies
     * across both nines, so greenie wins of 1 front and 2 back give 3.
     */
    public int numWonFront() { return calcNumWon(RDTCalcType.Front, false); }

    public int numWonBack()  { return calcNumWon(RDTCalcType.Back, false);  }

    public int numWonGreenie()  { return calcNumWon(RDTCalcType.All, true);  }


    @Override
    public int getGolferId() { return golferId; }

    @Override
    public String  getGolferName() { return golferName; }

    @Override
    public double getTotalAmtWonGross() { return totalAmtWonGross; }

    @Override
    public double getTotalAmtWonNet() { return totalAmtWonNet; }

    public SparseArray<RDBBBSummaryEventRecord> getEventsDict() {
        return eventsDict;
    }

    @Override
    public void setGolferId(int golferId) { this.golferId = golferId; }

    @Override
    public void setGolferName(String golferName) { this.golferName = golferName; }

    @Override
    public void setTotalAmtWonGross(double totalAmtWonGross) { this.totalAmtWonGross = totalAmtWonGross; }

    @Override
    public void setTotalAmtWonNet(double totalAmtWonNet) { this.totalAmtWonNet = totalAmtWonNet; }

    public void setEventsDict(SparseArray<RDBBBSummaryEventRecord> eventsDict) {
        this.eventsDict = eventsDict;
    }
}
