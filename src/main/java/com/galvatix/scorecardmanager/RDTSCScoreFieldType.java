package com.galvatix.scorecardmanager;

/**
 * Defines three constants, None, Hole and Total, for score fields.
 */
public enum RDTSCScoreFieldType {
	None,
	Hole,
	Total
}
