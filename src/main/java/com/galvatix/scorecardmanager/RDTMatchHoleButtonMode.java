package com.galvatix.scorecardmanager;

/*
	Assignment behavior of a hole button.
*/

public enum RDTMatchHoleButtonMode {
	/**
	 * There is no None value here. Any has ordinal 0.
	 */
	Any, One
}
