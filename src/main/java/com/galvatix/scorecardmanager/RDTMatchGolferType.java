package com.galvatix.scorecardmanager;

/*
	Status of a golfer in a match.
*/

public enum RDTMatchGolferType {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, Giving, Receiving
}
