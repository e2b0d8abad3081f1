package com.galvatix.scorecardmanager;

/**
 * Defines the same three constants, None, Score and ToPar, as RDTSCScoreDisplayMode.
 */
public enum RDTScoreDisplayMode {
	None,
	Score,
	ToPar
}
