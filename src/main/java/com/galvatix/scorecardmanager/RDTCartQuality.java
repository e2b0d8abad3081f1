package com.galvatix.scorecardmanager;

/*
	Ranking of cart quality.
*/

public enum RDTCartQuality {
	/**
	 * None comes last here, so Poor has ordinal 0.
	 */
	Poor, Fair, Good, VeryGood, Excellent, None
}
