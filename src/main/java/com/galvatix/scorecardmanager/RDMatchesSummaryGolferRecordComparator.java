/*
 * Orders golfer summary records by net total won: smallest first when ascending, largest first
 * otherwise, by swapping which record's boxed Double is compared. Double.compareTo gives a total
 * order, so equal totals return 0 and NaN sorts as largest.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

public class RDMatchesSummaryGolferRecordComparator implements Comparator<RDMatchesSummaryGolferRecord> {

    // Private Variables
    //------------------
    private boolean ascending = true;
    //endregion

    // Constructors
    //-------------
    public RDMatchesSummaryGolferRecordComparator(boolean pAscending) {
        this.ascending = pAscending;
    }
    //endregion

    // Public Functions
    //-----------------
    @Override
    public int compare(RDMatchesSummaryGolferRecord obj1, RDMatchesSummaryGolferRecord obj2) {
        if (this.ascending) {
            return ((Double) obj1.getTotalAmtWonNet()).compareTo(obj2.getTotalAmtWonNet());
        } else {
            // ## Descending order
            return ((Double) obj2.getTotalAmtWonNet()).compareTo(obj1.getTotalAmtWonNet());
        }
    }
    //endregion
}
