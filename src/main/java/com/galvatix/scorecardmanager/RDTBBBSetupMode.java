package com.galvatix.scorecardmanager;

/*
	Modes of the BBB setup.
*/

public enum RDTBBBSetupMode {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, NewRoundSetup, ChangeRoundSetup
}
