/*
 * Orders RDToParReportSummaryData items by the single column in mSortColumn, which comes from
 * RDGenericComparator along with mAscending. Descending order swaps the two operands instead of
 * negating the result. Each case boxes the field and uses its compareTo, so names compare
 * case-sensitively by character code, and on the boolean column false sorts before true when
 * ascending.
 */
package com.galvatix.scorecardmanager;

public class RDTPRSDComparator extends RDGenericComparator {

	public RDTPRSDComparator(boolean pAscending, int pSortColumn) {
		super(pAscending, pSortColumn);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		RDToParReportSummaryData summary1 = (RDToParReportSummaryData) lhs;
		RDToParReportSummaryData summary2 = (RDToParReportSummaryData) rhs;

		int column = this.mSortColumn;
		int retVal = 0;

		// Sort columns: 0 golfer, 1 holes played, 2 to par, 3 avg 18, 4 graph
		switch (column) {
		case 0:
			if (this.mAscending == true) {
				retVal = summary1.getGolferName().compareTo(summary2.getGolferName());
			} else {
				retVal = summary2.getGolferName().compareTo(summary1.getGolferName());
			}
			break;

		case 1:
			if (this.mAscending == true) {
				retVal = Integer.valueOf(summary1.getNumHolesPlayed()).compareTo(Integer.valueOf(summary2.getNumHolesPlayed()));
			} else {
				retVal = Integer.valueOf(summary2.getNumHolesPlayed()).compareTo(Integer.valueOf(summary1.getNumHolesPlayed()));
			}
			break;

		case 2:
			if (this.mAscending == true) {
				retVal = Integer.valueOf(summary1.getToPar()).compareTo(Integer.valueOf(summary2.getToPar()));
			} else {
				retVal = Integer.valueOf(summary2.getToPar()).compareTo(Integer.valueOf(summary1.getToPar()));
			}
			break;

		case 3:
			if (this.mAscending == true) {
				// Double.compareTo puts NaN above every number, so a NaN average sorts last when
				// ascending.
				retVal = Double.valueOf(summary1.getAvg18()).compareTo(Double.valueOf(summary2.getAvg18()));
			} else {
				retVal = Double.valueOf(summary2.getAvg18()).compareTo(Double.valueOf(summary1.getAvg18()));
			}
			break;
			
		case 4:
			if (this.mAscending == true) {
				retVal = Boolean.valueOf(summary1.isGraph()).compareTo(Boolean.valueOf(summary2.isGraph()));
			}
			else {
				retVal = Boolean.valueOf(summary2.isGraph()).compareTo(Boolean.valueOf(summary1.isGraph()));
			}
			break;

		// Any other column number makes every pair compare equal, which leaves the order to the
		// sorting routine.
		default:
			break;
		}

		return retVal;
	}
}
