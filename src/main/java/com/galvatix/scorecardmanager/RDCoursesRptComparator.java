/*
 * Orders RDCourse objects for a courses report by one of five columns: name, round count, and the
 * 18-hole low, high and average scores. Descending order swaps the two operands rather than
 * negating the result, and any other column index makes every pair compare equal.
 */
package com.galvatix.scorecardmanager;

public class RDCoursesRptComparator extends RDGenericComparator {

	public RDCoursesRptComparator(boolean pAscending, int pSortColumn) {
		super(pAscending, pSortColumn);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// The casts throw ClassCastException if anything other than RDCourse is sorted.
		RDCourse contentOne = (RDCourse) lhs;
		RDCourse contentTwo = (RDCourse) rhs;
		int retVal = 0;

		switch (mSortColumn) {
		case 0:
			if (mAscending == true) {
				retVal = contentOne.getCourseName().compareTo(contentTwo.getCourseName());
			} else {
				retVal = contentTwo.getCourseName().compareTo(contentOne.getCourseName());
			} // IF/ELSE
			
			break;
		case 1:
			if (mAscending == true) {
				// Boxing to Integer lets compareTo order the ints without the overflow that
				// subtracting them could cause.
				retVal = ((Integer) contentOne.getNumRounds()).compareTo(contentTwo.getNumRounds());
			} else {
				retVal = ((Integer) contentTwo.getNumRounds()).compareTo(contentOne.getNumRounds());
			} // IF/ELSE
			
			break;
		case 2:
			if (mAscending == true) {
				retVal = ((Integer) contentOne.getLowScore18()).compareTo(contentTwo.getLowScore18());
			} else {
				retVal = ((Integer) contentTwo.getLowScore18()).compareTo(contentOne.getLowScore18());
			} // IF/ELSE
			break;
		case 3:
			if (mAscending == true) {
				retVal = ((Integer) contentOne.getHighScore18()).compareTo(contentTwo.getHighScore18());
			} else {
				retVal = ((Integer) contentTwo.getHighScore18()).compareTo(contentOne.getHighScore18());
			} // IF/ELSE
			break;
		case 4:
			if (mAscending == true) {
				retVal = ((Double) contentOne.getAvgScore18()).compareTo(contentTwo.getAvgScore18());
			} else {
				retVal = ((Double) contentTwo.getAvgScore18()).compareTo(contentOne.getAvgScore18());
			} // IF/ELSE
			break;
		} // SWITCH

		return retVal;
	}
}
