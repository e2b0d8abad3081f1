package com.galvatix.scorecardmanager;

/**
 * Defines three directions, Ascending, Descending and None, with None last.
 */
public enum RDTSortDirection {
	Ascending,
	Descending,
	None
}
