/*
 * Holds one bet event's counts and net amount, used both as the event-wide totals and as each
 * golfer's copy of an event; every counter starts at zero.
 */
package com.galvatix.scorecardmanager;

public class RDBBBSummaryEventRecord {

    private int  bbbEventId;
    private int  numWonFront;
    private int  numWonBack;
    private int  numAvailableFront;
    private int  numAvailableBack;
    private double  amtWon;
    private boolean greenie;

    public RDBBBSummaryEventRecord()
    {
        doSetup();
    }

    private void doSetup()
    {
        // Stays -99999 until the summary assigns the real event id.
        bbbEventId = -99999;
        numWonFront = 0;
        numWonBack = 0;
        numAvailableFront = 0;
        // Number of results for this event available on holes 1 to 9; numAvailableBack covers the
        // back nine.
        numAvailableBack = 0;
        // Net money for this event: wins times value times the other players, minus unwon
        // available events times value.
        amtWon = 0.0;
        // Copied from the event, so greenie and normal events can be counted apart.
        greenie = false;
    }


    public int getBBBEventId() {
        return bbbEventId;
    }

    public boolean isGreenie() { return greenie;  }

    public int getNumWonFront() {
        return numWonFront;
    }

    public int getNumWonBack() {
        return numWonBack;
    }

    public int getNumAvailableFront() {
        return numAvailableFront;
    }

    public int getNumAvailableBack() {
        return numAvailableBack;
    }

    public double getAmtWon() {
        return amtWon;
    }

    public void setBBBEventId(int bbbEventId) {
        this.bbbEventId = bbbEventId;
    }

    public void setGreenie(boolean isGreenie)  { this.greenie = isGreenie;  }

    public void setNumWonFront(int numWonFront) {
        this.numWonFront = numWonFront;
    }

    public void setNumWonBack(int numWonBack) {
        this.numWonBack = numWonBack;
    }

    public void setNumAvailableFront(int numAvailableFront) {
        this.numAvailableFront = numAvailableFront;
    }

    public void setNumAvailableBack(int numAvailableBack) {
        this.numAvailableBack = numAvailableBack;
    }

    public void setAmtWon(double amtWon) {
        this.amtWon = amtWon;
    }
}
