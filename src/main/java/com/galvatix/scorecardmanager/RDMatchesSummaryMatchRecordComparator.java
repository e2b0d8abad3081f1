/*
 * Orders match records by net amount won, smallest first, comparing the amounts as boxed Double
 * values.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

public class RDMatchesSummaryMatchRecordComparator implements Comparator<RDMatchesSummaryMatchRecord> {

    // Public Functions
    //-----------------
    @Override
    public int compare(RDMatchesSummaryMatchRecord obj1, RDMatchesSummaryMatchRecord obj2) {
        // ## Ascending order
        return ((Double) obj1.getAmtWon()).compareTo(obj2.getAmtWon());
    }
    //endregion
}
