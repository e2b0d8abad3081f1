/*
 * Orders handicap data points by differential or by round date, ascending or descending as the
 * constructor sets; RDHandicap uses it for its in-place sorts. Each date comparison parses both
 * yyyy-MM-dd strings again.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;
import java.util.Date;

public class RDHandicapDataPointComparator implements Comparator<RDHandicapDataPoint> {

	private boolean mAscending;
	private RDTHDPSortField mSortField;
	
	public RDHandicapDataPointComparator (boolean pAscending, RDTHDPSortField pSortField) {
		mAscending = pAscending;
		mSortField = pSortField;
	}
	
	@Override
	public int compare(RDHandicapDataPoint pLeft, RDHandicapDataPoint pRight) {
		int compVal;
		Date leftDate;
		Date rightDate;
		
		switch (mSortField) {
		case Differential:
			if (mAscending) {
				compVal = Double.valueOf(pLeft.getDifferential()).compareTo(Double.valueOf(pRight.getDifferential()));
			} else {
				// Descending order swaps the operands rather than negating the result.
				compVal = Double.valueOf(pRight.getDifferential()).compareTo(Double.valueOf(pLeft.getDifferential()));
			}
			break;
			
		// There is no break here, so None falls through to the round-date ordering.
		case None:
			// default sort if needed is round date
		case RoundDateSort:
			leftDate = RDFunctions.dateFromString(pLeft.getRoundDateSort(), "yyyy-MM-dd");
			rightDate = RDFunctions.dateFromString(pRight.getRoundDateSort(), "yyyy-MM-dd");
			if (mAscending) {
				compVal = leftDate.compareTo(rightDate);
			} else {
				compVal = rightDate.compareTo(leftDate);
			}
			break;
			
		default:
			// Any other field compares as equal; because Collections.sort is stable, the list
			// keeps its existing order.
			compVal = 0;
		}
		
		return compVal;
	}

	
}
