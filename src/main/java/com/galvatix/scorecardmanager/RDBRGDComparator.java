/*
 * Orders report golfer data by the net amount from each record's getBredAll() result, lowest first
 * when ascending, highest first otherwise, by swapping the operands.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

public class RDBRGDComparator implements Comparator <RDBBBReportGolferData> {

    private boolean ascending;

    public RDBRGDComparator(boolean pAscending)
    {
        ascending = pAscending;
    }

    @Override
    public int compare(RDBBBReportGolferData left, RDBBBReportGolferData right) {
        if (ascending)
            return Double.valueOf(left.getBredAll().getAmtWonNet()).compareTo(Double.valueOf(right.getBredAll().getAmtWonNet()));
        else
            return Double.valueOf(right.getBredAll().getAmtWonNet()).compareTo(Double.valueOf(left.getBredAll().getAmtWonNet()));
    }
}
