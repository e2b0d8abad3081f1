package com.galvatix.scorecardmanager;

/**
 * Defines three constants, None, Score and ToPar, for score display.
 */
public enum RDTSCScoreDisplayMode {
	None,
	Score,
	ToPar
}
