package com.galvatix.scorecardmanager;

/*
	Sort types for golfer SQL selects.
*/

public enum RDTGolferSqlSortType {
	/**
	 * There is no None value here. LastName has ordinal 0.
	 */
	LastName, FirstName, Usage
}
