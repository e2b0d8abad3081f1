/*
 * Orders RDGolfer objects by one column chosen at construction: 0 for rounds, 1 for last name, 2
 * for first name and 3 for full name. Descending order swaps the operands rather than negating the
 * result. Any other column returns 0 and treats all golfers as equal.
 */
package com.galvatix.scorecardmanager;

public class RDGolfersComparator extends RDGenericComparator {

    public RDGolfersComparator(boolean pAscending, int pSortColumn) {
        super(pAscending, pSortColumn);
    }

    @Override
    public int compare(Object o1, Object o2) {
        RDGolfer a = (RDGolfer)o1;
        RDGolfer b = (RDGolfer)o2;
        int retVal = 0;

        switch (this.mSortColumn) {
            case 0:
                // Rounds
                if (this.mAscending) {
                    Integer numRndsA = a.getNumRounds();
                    Integer numRndsB = b.getNumRounds();
                    // Boxing to Integer lets compareTo return -1, 0 or 1 with no risk of
                    // subtraction overflow.
                    retVal = (numRndsA.compareTo(numRndsB));
                } else {
                    Integer numRndsA = b.getNumRounds();
                    Integer numRndsB = a.getNumRounds();
                    retVal = (numRndsA.compareTo(numRndsB));
                }
                break;
            case 1:
                // Last Name
                if (this.mAscending) {
                    // String.compareTo is case-sensitive by code point, so "Zeller" sorts before
                    // "adams".
                    retVal = (a.getLastName().compareTo(b.getLastName()));
                } else {
                    retVal = (b.getLastName().compareTo(a.getLastName()));
                }
                break;
            case 2:
                // First Name
                if (this.mAscending) {
                    retVal = (a.getFirstName().compareTo(b.getFirstName()));
                } else {
                    retVal = (b.getFirstName().compareTo(a.getFirstName()));
                }
                break;
            case 3:
                // Golfer Name (fullName method concatenates the First and Last names)
                if (this.mAscending) {
                    // Full name puts the first name first, so this orders by first name and then
                    // by last name.
                    retVal = (a.fullName().compareTo(b.fullName()));
                } else {
                    retVal = (b.fullName().compareTo(a.fullName()));
                }
                break;
            default:
                break;
        }

        return retVal;
    }
}
