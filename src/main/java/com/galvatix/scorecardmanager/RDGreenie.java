/*
 * Records which round golfer won the greenie on one hole, keeping both the hole's place in the
 * round and its number on the course, so it can be written with Java serialization.
 */
package com.galvatix.scorecardmanager;

import java.io.Serializable;

// Greenie won on a hole of a round.
public class RDGreenie implements Serializable {
    /**
     * A fixed id keeps serialized greenies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1378900380341393823L;

    private int roundHoleNum;       // Hole number within the round
    private int courseHoleNum;      // Hole number within the course
    private int winner;             // roundGolferId of the winner

    public RDGreenie(int pRoundHoleNum, int pCourseHoleNum, int pWinner) {
        doSetup();
        this.roundHoleNum = pRoundHoleNum;
        this.courseHoleNum = pCourseHoleNum;
        this.winner = pWinner;
    }

    public RDGreenie() {
        doSetup();
    }

    private void doSetup(){
        this.roundHoleNum = 0;
        this.courseHoleNum = 0;
        // -99999 means no winner has been assigned yet; the no-argument constructor also leaves
        // both hole numbers at 0.
        this.winner = -99999;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getRoundHoleNum() {
        return this.roundHoleNum;
    }

    public int getCourseHoleNum() {
        return this.courseHoleNum;
    }

    public int getWinner() {
        return this.winner;
    }

    public void setRoundHoleNum(int pRoundHoleNum) { this.roundHoleNum = pRoundHoleNum; }

    public void setCourseHoleNum(int pCourseHoleNum) { this.courseHoleNum = pCourseHoleNum; }

    public void setWinner(int pRoundGolferId) { this.winner = pRoundGolferId; }
}
