/*
 * Orders RDMatchResultsCompositeRecord values by round date or by net amount won, ascending or
 * descending as set when the comparator is built.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;
import java.util.Date;

public class RDMRCRComparator implements Comparator<RDMatchResultsCompositeRecord> 
{
	private boolean mAscending;
	private RDTMRCRSortField mSortField;

	public RDMRCRComparator(boolean pAscending, RDTMRCRSortField pSortField) 
	{
		mAscending = pAscending;
		mSortField = pSortField;
	}

	@Override
	public int compare(RDMatchResultsCompositeRecord p1, RDMatchResultsCompositeRecord p2) 
	{
		int retVal = 0;
		// Descending order swaps the operands instead of negating the result; a sort field with no
		// case here leaves 0, so such records compare as equal.
		switch (mSortField) {
			case RoundDate: {
				// Dates are parsed from yyyy-MM-dd text anew on every comparison.
				Date date1 = RDFunctions.dateFromString(p1.getRoundDate(), "yyyy-MM-dd");
				Date date2 = RDFunctions.dateFromString(p2.getRoundDate(), "yyyy-MM-dd");
				if (mAscending) {
					retVal = date1.compareTo(date2);
				} else {
					retVal = date2.compareTo(date1);
				}
				break;
			} // RoundDate
			
			case AmtWonNet: {
				if (mAscending) {
					retVal = Double.valueOf(p1.getAmountWonNet()).compareTo(Double.valueOf(p2.getAmountWonNet()));
				} else {
					retVal = Double.valueOf(p2.getAmountWonNet()).compareTo(Double.valueOf(p1.getAmountWonNet()));
				}
				break;
			} //AmtWonNet
		} // switch mSortField
		return retVal;
	}
}
