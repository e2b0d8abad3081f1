package com.galvatix.scorecardmanager;

/**
 * Defines four constants: None plus three golfer-selection styles.
 */
public enum RDTSelectGolfersStyle {
	None,
	WithTeeColorButton,
	CheckedPlayBBB,
	CheckedMatchGolfer
}
