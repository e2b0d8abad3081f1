/*
 * Holds one golfer's results in one match: the match and opponent ids, the opponent's name, holes
 * won and lost, carryover counts, the bet per hole and the net amount won. The summary builder
 * sets the ids, name and bet once and then adds to the counters.
 */
package com.galvatix.scorecardmanager;

public class RDMatchesSummaryMatchRecord {

    // Private Variables
    //------------------
    private int matchId;
    private int oppGolferId;
    private String oppGolferName;
    private int numWon;
    private int numLost;
    private double betAmt;
    /**
     * Net amount: holes won times the bet minus holes lost times the bet, so it can be negative.
     */
    private double amtWon;
    private int numCarryoversWon;
    private int numCarryoversLost;
    //endregion

    // Constructors
    //-------------
    public RDMatchesSummaryMatchRecord() {
        doSetup();
    }
    private void doSetup() {
        // Ids start at -99999 and the name starts empty until they are set. Counts and amounts
        // start at zero so the summary can add to them directly.
        this.matchId = -99999;
        this.oppGolferId = -99999;
        this.oppGolferName = "";
        this.numWon = 0;
        this.numLost = 0;
        this.betAmt = 0;
        this.amtWon = 0;
        this.numCarryoversWon = 0;
        this.numCarryoversLost = 0;
    }
    //endregion

    //region Getter/Setter Methods
    //----------------------------
    public int getMatchId() { return this.matchId; }
    public int getOppGolferId() { return this.oppGolferId; }
    public String getOppGolferName() { return this.oppGolferName; }
    public int getNumWon() { return this.numWon; }
    public int getNumLost() { return this.numLost; }
    public double getBetAmt() { return this.betAmt; }
    public double getAmtWon() { return this.amtWon; }
    public int getNumCarryoversWon() { return this.numCarryoversWon; }
    public int getNumCarryoversLost() { return this.numCarryoversLost; }
    public void setMatchId(int pMatchId) { this.matchId = pMatchId; }
    public void setOppGolferId(int pGolferId) { this.oppGolferId = pGolferId; }
    public void setOppGolferName(String pGolferName) { this.oppGolferName = pGolferName; }
    public void setNumWon(int pNumWon) { this.numWon = pNumWon; }
    public void setNumLost(int pNumLost) { this.numLost = pNumLost; }
    public void setBetAmt(double pAmount) { this.betAmt = pAmount; }
    public void setAmtWon(double pAmount) { this.amtWon = pAmount; }
    public void setNumCarryoversWon(int pNum) { this.numCarryoversWon = pNum; }
    public void setNumCarryoversLost(int pNum) { this.numCarryoversLost = pNum; }
    //endregion
}
