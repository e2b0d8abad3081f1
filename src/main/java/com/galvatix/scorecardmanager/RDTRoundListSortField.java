package com.galvatix.scorecardmanager;

/**
 * Defines two sort keys for round lists: Date and RoundId.
 */
public enum RDTRoundListSortField {
	Date,
	RoundId
}
