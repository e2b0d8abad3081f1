/*
 * Callback contract through which a score entry line matrix reports clear clicks, line focus and
 * score edits, passing itself and, where relevant, the affected line.
 */
package com.galvatix.scorecardmanager;

public interface RDScoreEntryLineMatrixListener {

    public void onScoreEntryLineMatrixClearClicked(RDSEMScoreEntryLineMatrix pScoreEntryLineMatrix);
    public void onScoreEntryLineMatrixLineFocused(RDSEMScoreEntryLineMatrix pScoreEntryLineMatrix, RDSEMScoreEntryLine pScoreEntryLine);
    public void onScoreEntryLineMatrixScoreChanged(RDSEMScoreEntryLineMatrix pScoreEntryLineMatrix, RDSEMScoreEntryLine pScoreEntryLine);

}
