package com.galvatix.scorecardmanager;

/**
 * Defines four constants in ordinal order: None, New, Started, Complete.
 */
public enum RDTRoundStatus {
	None,
	New,
	Started,
	Complete
}
