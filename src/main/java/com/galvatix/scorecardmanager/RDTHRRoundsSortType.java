package com.galvatix.scorecardmanager;

/*
	How to sort the HR Rounds list.
*/

public enum RDTHRRoundsSortType {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, ByDate, ByDiff
}
