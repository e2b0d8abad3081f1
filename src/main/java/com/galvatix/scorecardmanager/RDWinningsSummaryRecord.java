/*
 * Holds one golfer's total winnings, gross and net, for a summary list. The no-argument
 * constructor gives the sentinel id -99999, an empty name and zero amounts. The fields are
 * protected, so subclasses and classes in the same package can read them directly.
 * RDWinningsSummaryRecordComparator sorts these records by the net total.
 */
package com.galvatix.scorecardmanager;

public class RDWinningsSummaryRecord {

    protected int golferId;
    protected String golferName;
    protected double totalAmtWonGross;
    protected double totalAmtWonNet;

    public RDWinningsSummaryRecord() {

        doSetup(-99999, "", 0.0, 0.0);

    }

    /**
     * Both constructors go through doSetup, so defaults and explicit values are assigned in one
     * place.
     */
    public RDWinningsSummaryRecord(int pGolferId, String pGolferName, double pAmtWonGross,
                                   double pAmtWonNet) {

        doSetup(pGolferId, pGolferName, pAmtWonGross, pAmtWonNet);

    }

    private void doSetup(int pGolferId, String pGolferName, double pAmtWonGross,
                         double pAmtWonNet) {

        golferId = pGolferId;
        golferName = pGolferName;
        totalAmtWonGross = pAmtWonGross;
        totalAmtWonNet = pAmtWonNet;

    }

    //getters and setters
    public int getGolferId() {
        return golferId;
    }

    public String getGolferName() {
        return golferName;
    }

    public double getTotalAmtWonGross() {
        return totalAmtWonGross;
    }

    public double getTotalAmtWonNet() {
        return totalAmtWonNet;
    }

    public void setGolferId(int golferId) {
        this.golferId = golferId;
    }

    public void setGolferName(String golferName) {
        this.golferName = golferName;
    }

    public void setTotalAmtWonGross(double totalAmtWonGross) {
        this.totalAmtWonGross = totalAmtWonGross;
    }

    public void setTotalAmtWonNet(double totalAmtWonNet) {
        this.totalAmtWonNet = totalAmtWonNet;
    }
}
