package com.galvatix.scorecardmanager;

/*
	Sort types for course SQL selects.
*/

public enum RDTCourseSqlSortType {
	/**
	 * There is no None value here. CourseName has ordinal 0.
	 */
	CourseName, Usage
}
