package com.galvatix.scorecardmanager;

/**
 * Defines eight constants: None plus seven items, Date through AutoBetSetup.
 */
public enum RDTRoundSetupButtonType {
	None,
	Date,
	Course,
	Golfers,
	BBB,
	Matches,
	Driver,
	AutoBetSetup
}
