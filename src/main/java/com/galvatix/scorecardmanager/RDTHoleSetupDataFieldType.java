package com.galvatix.scorecardmanager;

/*
	Which hole data attribute an entry field sets.
*/

public enum RDTHoleSetupDataFieldType {
	/**
	 * There is no None value here. Par has ordinal 0.
	 */
	Par, Yards, Handicap
}
