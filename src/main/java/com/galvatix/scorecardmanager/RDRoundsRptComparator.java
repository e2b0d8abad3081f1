/*
 * Orders RDRoundsReportData rows for the rounds report by the column index and direction held in
 * the base comparator. Columns 0 to 4 stand for round date, course name, front, back and total
 * score; descending order comes from swapping the two operands, not from negating the result.
 */
package com.galvatix.scorecardmanager;

// class used to compare RDRoundsReportData objects
public class RDRoundsRptComparator extends
        RDGenericComparator {
    public RDRoundsRptComparator(boolean pAscending, int pSortColumn) {
        super(pAscending, pSortColumn);
    }

    /**
     * Both arguments are cast to RDRoundsReportData, so any other type throws ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        RDRoundsReportData left;
        RDRoundsReportData right;
        int retVal = 0;

        left = (RDRoundsReportData) lhs;
        right = (RDRoundsReportData) rhs;

        switch (mSortColumn) {
            case 0: // round date
                if (mAscending) {
                    // Uses the yyyy-MM-dd sort string, so "2019-03-01" comes before "2019-11-15"
                    // both as text and in time.
                    retVal = left.getRoundDateSort().compareTo(
                            right.getRoundDateSort());
                } else {
                    retVal = right.getRoundDateSort().compareTo(
                            left.getRoundDateSort());
                }
                break;
            case 1: // course name
                if (mAscending) {
                    // String.compareTo is case-sensitive, so all upper-case names sort before
                    // lower-case ones.
                    retVal = left.getCourseName().compareTo(
                            right.getCourseName());
                } else {
                    retVal = right.getCourseName().compareTo(
                            left.getCourseName());
                }
                break;
            case 2: // front score
                if (mAscending) {
                    retVal = Integer.valueOf(left.getFrontScore()).compareTo(
                            Integer.valueOf(right.getFrontScore()));
                } else {

                    retVal = Integer.valueOf(right.getFrontScore())
                            .compareTo(
                                    Integer.valueOf(left.getFrontScore()));
                }
                break;
            case 3: // back score
                if (mAscending) {
                    retVal = Integer.valueOf(left.getBackScore()).compareTo(
                            Integer.valueOf(right.getBackScore()));
                } else {
                    retVal = Integer.valueOf(right.getBackScore())
                            .compareTo(
                                    Integer.valueOf(left.getBackScore()));
                }
                break;
            case 4: // total score
                if (mAscending) {

                    retVal = Integer.valueOf(left.getTotalScore()).compareTo(
                            Integer.valueOf(right.getTotalScore()));
                } else {

                    retVal = Integer.valueOf(right.getTotalScore()).compareTo(
                            Integer.valueOf(left.getTotalScore()));
                }
                // Any column outside 0 to 4 leaves retVal at 0, so all rows compare equal and a
                // stable sort keeps their order.
                break;
        }

        return retVal;

    } // end compare
} // end class RDRoundsRptComparator
