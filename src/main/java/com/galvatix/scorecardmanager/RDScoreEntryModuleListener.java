/*
 * Callbacks through which the score entry module reports golfer focus, score changes and data
 * changes.
 */
package com.galvatix.scorecardmanager;

public interface RDScoreEntryModuleListener {
	public void onSEMGolferFocusDidChange(int teeId);
	public void onSEMScoreChanged(RDSEMScoreEntryLineMatrix scoreEntryLineMatrix, RDSEMScoreEntryLine scoreEntryLine);
	public void onSEMDataChanged();
}
