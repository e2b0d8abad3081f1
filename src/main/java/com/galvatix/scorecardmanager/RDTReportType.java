package com.galvatix.scorecardmanager;

/**
 * Defines nine constants: None followed by BirdiesParsBogeys through Carts.
 */
public enum RDTReportType {
	None,
	BirdiesParsBogeys,
	Handicap,
	Holes,
	Courses,
	BBB,
	Matches,
	Scores,
	Carts
}
