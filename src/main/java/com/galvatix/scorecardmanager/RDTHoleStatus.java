package com.galvatix.scorecardmanager;

/*
	Status of a scored hole.
*/

public enum RDTHoleStatus {
	/**
	 * Initial comes first, so its ordinal is 0.
	 */
	Initial, MissingScore, MissingBBB, Complete
}
