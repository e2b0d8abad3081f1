package com.galvatix.scorecardmanager;

/*
	Types of BBB Event.
*/

public enum RDTBBBEventType {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, FirstOn, Closest, FirstIn, LowScore, Greenie
}
