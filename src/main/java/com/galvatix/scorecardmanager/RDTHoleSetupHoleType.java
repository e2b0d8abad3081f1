package com.galvatix.scorecardmanager;

/*
	Hole layout types for hole setup.
*/

public enum RDTHoleSetupHoleType {
	/**
	 * There is no None value here. Normal has ordinal 0.
	 */
	Normal, Total9, Total18
}
