package com.galvatix.scorecardmanager;

/*
	What kind of text a hole button shows.
*/

public enum RDTMatchHoleButtonDisplayType {
	/**
	 * There is no None value here. HoleNum has ordinal 0.
	 */
	HoleNum, Handicap, Par
}
