package com.galvatix.scorecardmanager;

/*
	Whether to calculate front totals, back totals or all totals.
*/

public enum RDTCalcType {
	/**
	 * There is no None value here. Front has ordinal 0.
	 */
	Front, Back, All
}
