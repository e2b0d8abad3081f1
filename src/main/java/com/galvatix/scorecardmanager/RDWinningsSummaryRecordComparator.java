/*
 * Orders winnings records by total net winnings only, ignoring gross. The ascending flag swaps the
 * arguments: for nets of 10.0 and 25.5, descending puts 25.5 first.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

public class RDWinningsSummaryRecordComparator implements Comparator<RDWinningsSummaryRecord> {

    private boolean ascending;

    public RDWinningsSummaryRecordComparator(boolean pAscending) {
        ascending = pAscending;
    }

    @Override
    public int compare(RDWinningsSummaryRecord left, RDWinningsSummaryRecord right) {
        if (ascending) {
            // Double.compareTo gives a total order, placing NaN above every other value and -0.0
            // below 0.0.
            return (Double.valueOf(left.getTotalAmtWonNet()))
                    .compareTo(Double.valueOf(right.getTotalAmtWonNet()));
        } else {
            return (Double.valueOf(right.getTotalAmtWonNet()))
                    .compareTo(Double.valueOf(left.getTotalAmtWonNet()));
        }
    }
}
