package com.galvatix.scorecardmanager;

/**
 * {@link RDHoleScoresComparator} class to sort an array of {@link RDScore} objects using a column
 * index as the sort column and a boolean ascending flag to determine the direction of the sort.
 */
public class RDHoleScoresComparator extends RDGenericComparator {

    public RDHoleScoresComparator(boolean sortDirection, int sortColumn) {
        super(sortDirection, sortColumn);
    }

    /**
     * Only column 0 sorts, by score; any other column gives 0 and leaves a stable sort's order
     * unchanged.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be RDScore, or the cast throws ClassCastException.
        RDScore lScore = (RDScore) lhs;
        RDScore rScore = (RDScore) rhs;

        int retVal = 0;

        switch (mSortColumn) {
            case 0:
                if (mAscending) {
                    retVal = Integer.valueOf(lScore.getScore()).compareTo(rScore.getScore());
                } else {
                    retVal = Integer.valueOf(rScore.getScore()).compareTo(lScore.getScore());
                }
                break;
            default:
                break;
        }

        return retVal;
    }
}
