/*
 * Orders the hole summary rows of a holes report by one column chosen at construction, numbered 0
 * to 6: course name, hole number, times played, lowest score to par, highest score to par, par,
 * and average to par. The ascending flag only decides which operand goes first, so descending
 * reuses the same comparison with the arguments swapped. An unknown column gives 0, which keeps
 * the existing order under a stable sort.
 */
package com.galvatix.scorecardmanager;

public class RDHRSDComparator extends RDGenericComparator {

    public RDHRSDComparator(boolean pAscending, int pSortColumn) {
        super(pAscending, pSortColumn);
    }

    @Override
    public int compare(Object o1, Object o2) {
        RDHolesReportHolesSummaryData a = (RDHolesReportHolesSummaryData)o1;
        RDHolesReportHolesSummaryData b = (RDHolesReportHolesSummaryData)o2;
        int retVal = 0;

        // Each case boxes the two values in the chosen order, so an equal pair gives 0 in either
        // direction.
        switch (this.mSortColumn) {
            case 0:
                // Course Name
                if (this.mAscending) {
                    // Course names compare case-sensitively by code point, so uppercase names sort
                    // ahead of lowercase ones.
                    retVal = (a.getCourseName().compareTo(b.getCourseName()));
                } else {
                    retVal = (b.getCourseName().compareTo(a.getCourseName()));
                }
                break;
            case 1:
                // Hole Number
                if (this.mAscending) {
                    // Hole numbers compare as numbers, so hole 10 follows hole 9, which a string
                    // compare would not do.
                    Integer courseHoleA = a.getHoleNum();
                    Integer courseHoleB = b.getHoleNum();
                    retVal = (courseHoleA.compareTo(courseHoleB));
                } else {
                    Integer courseHoleA = b.getHoleNum();
                    Integer courseHoleB = a.getHoleNum();
                    retVal = (courseHoleA.compareTo(courseHoleB));
                }
                break;
            case 2:
                // Number of times the hole was played
                if (this.mAscending) {
                    // Ascending puts the least-played holes first; descending puts the most-played
                    // first.
                    Integer numPlayedA = a.getNumPlayed();
                    Integer numPlayedB = b.getNumPlayed();
                    retVal = (numPlayedA.compareTo(numPlayedB));
                } else {
                    Integer numPlayedA = b.getNumPlayed();
                    Integer numPlayedB = a.getNumPlayed();
                    retVal = (numPlayedA.compareTo(numPlayedB));
                }
                break;
            case 3:
                // Lowest score relative to par
                if (this.mAscending) {
                    // Example: ascending, a low of -1 comes before 0, which comes before 2.
                    Integer lowA = a.getLowToPar();
                    Integer lowB = b.getLowToPar();
                    retVal = (lowA.compareTo(lowB));
                } else {
                    Integer lowA = b.getLowToPar();
                    Integer lowB = a.getLowToPar();
                    retVal = (lowA.compareTo(lowB));
                }
                break;
            case 4:
                // Highest score relative to par
                if (this.mAscending) {
                    // Same pattern as the low score, applied to each hole's highest score relative
                    // to par.
                    Integer highA = a.getHighToPar();
                    Integer highB = b.getHighToPar();
                    retVal = (highA.compareTo(highB));
                } else {
                    Integer highA = b.getHighToPar();
                    Integer highB = a.getHighToPar();
                    retVal = (highA.compareTo(highB));
                }
                break;
            case 5:
                // Par
                if (this.mAscending) {
                    // Example: ascending, par 3 holes sort before par 4 and par 5.
                    Integer parA = a.getPar();
                    Integer parB = b.getPar();
                    retVal = (parA.compareTo(parB));
                } else {
                    Integer parA = b.getPar();
                    Integer parB = a.getPar();
                    retVal = (parA.compareTo(parB));
                }
                break;
            case 6:
                // Average score relative to par
                if (this.mAscending) {
                    // Double.compareTo orders NaN above every number and -0.0 below 0.0, so a hole
                    // whose average is NaN sorts last when ascending.
                    Double avgA = a.getAvgToPar();
                    Double avgB = b.getAvgToPar();
                    retVal = (avgA.compareTo(avgB));
                } else {
                    Double avgA = b.getAvgToPar();
                    Double avgB = a.getAvgToPar();
                    retVal = (avgA.compareTo(avgB));
                }
            break;
            default:
                break;
        }

        return retVal;
    }
}
