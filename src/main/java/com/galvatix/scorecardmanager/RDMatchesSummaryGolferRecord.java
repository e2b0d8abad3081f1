/*
 * Per-golfer summary record. It sets the inherited golfer id and the name read from the database
 * for that id, starts the net total at zero, and holds the golfer's match records keyed by match
 * id. When no id is given, -99999 is used.
 */
package com.galvatix.scorecardmanager;

import java.util.HashMap;

public class RDMatchesSummaryGolferRecord extends RDWinningsSummaryRecord {

    // Private Variables
    //------------------
    private HashMap<Integer, RDMatchesSummaryMatchRecord> matchesDict;

    // Constructors
    //-------------
    public RDMatchesSummaryGolferRecord(MyDB pDB) {
        doSetup(pDB, -99999);
    }
    public RDMatchesSummaryGolferRecord(MyDB pDB, int pGolferId) {
        doSetup(pDB, pGolferId);
    }
    private void doSetup(MyDB pDB, int pGolferId) {
        this.golferId = pGolferId;
        this.golferName = RDGolfer.readGolferName(pDB, pGolferId);
        this.totalAmtWonNet = 0;
        this.matchesDict = new HashMap<>();
    }
    //endregion

    //region Getter/Setter Methods
    //----------------------------
    public void setMatchesDict(HashMap<Integer, RDMatchesSummaryMatchRecord> pDict){ this.matchesDict = pDict; }
    public HashMap<Integer, RDMatchesSummaryMatchRecord> getMatchesDict() { return this.matchesDict; }
    //endregion
}
