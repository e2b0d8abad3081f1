package com.galvatix.scorecardmanager;

/*
	Column the holes list is sorted on.
*/

public enum RDTHolesListSortField {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, HoleNum, Par, Handicap
}
