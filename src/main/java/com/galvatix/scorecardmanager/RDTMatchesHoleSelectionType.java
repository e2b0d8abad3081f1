package com.galvatix.scorecardmanager;

/*
	How the holes for a match are selected.
*/

public enum RDTMatchesHoleSelectionType {
	/**
	 * There is no None value here. Manual has ordinal 0.
	 */
	Manual, ByHandicap
}
