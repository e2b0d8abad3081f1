package com.galvatix.scorecardmanager;

/*
	Sort the MRCR list on the net amount won or the date of the round.
*/

public enum RDTMRCRSortField {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, AmtWonNet, RoundDate
}
