/*
 * Orders summary golfer records by net total, lowest first when ascending and highest first
 * otherwise, using Double comparison so fractional amounts order correctly.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

public class RDBBBSummaryGolferRecordComparator implements Comparator<RDBBBSummaryGolferRecord> {

    private boolean ascending;

    public RDBBBSummaryGolferRecordComparator(boolean pAscending)
    {
        ascending = pAscending;
    }

    @Override
    public int compare(RDBBBSummaryGolferRecord left, RDBBBSummaryGolferRecord right) {
        if (ascending)
            return Double.valueOf(left.getTotalAmtWonNet()).compareTo(Double.valueOf(right.getTotalAmtWonNet()));
        else
            return Double.valueOf(right.getTotalAmtWonNet()).compareTo(Double.valueOf(left.getTotalAmtWonNet()));
    }
}
