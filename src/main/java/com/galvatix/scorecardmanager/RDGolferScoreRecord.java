/*
 * Holds a golfer's out and in scores, both 0 until set; nothing here totals or checks them.
 */
package com.galvatix.scorecardmanager;

public class RDGolferScoreRecord {
    private int outScore;
    private int inScore;

    public RDGolferScoreRecord() {
    }

    public int getOutScore() {
        return outScore;
    }

    public int getInScore() {
        return inScore;
    }

    public void setOutScore(int outScore) {
        this.outScore = outScore;
    }

    public void setInScore(int inScore) {
        this.inScore = inScore;
    }
}
