package com.galvatix.scorecardmanager;

/*
	Sort by round date or by differential value.
*/

public enum RDTHDPSortField {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, RoundDateSort, Differential
}
