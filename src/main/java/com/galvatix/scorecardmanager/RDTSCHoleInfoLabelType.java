package com.galvatix.scorecardmanager;

/**
 * Defines five constants: None plus HoleNum, Par, Yards and Handicap.
 */
public enum RDTSCHoleInfoLabelType {
	None,
	HoleNum,
	Par,
	Yards,
	Handicap
}
