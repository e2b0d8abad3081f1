/*
 * Holds the values for one round row in the round selection list, with plain getters and setters
 * that do no checks.
 */
package com.galvatix.scorecardmanager;

import java.util.ArrayList;

public class RDSelectRoundDataObj {
    private int roundId;
    private String roundDate;
    private String courseName;
    private String driverName;
    /**
     * Package-private, so classes in this package can reach it directly; the getter and setter
     * pass this same list reference rather than a copy.
     */
    ArrayList<String> arrGolferNames;

    public int getRoundId() {
        return roundId;
    }

    public String getRoundDate() {
        return roundDate;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDriverName() { return this.driverName; }

    public ArrayList<String> getArrGolferNames() { return  this.arrGolferNames; }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public void setRoundDate(String roundDate) {
        this.roundDate = roundDate;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDriverName(String pDriverName) {this.driverName = pDriverName; }

    public void setArrGolferNames(ArrayList<String> arrGolferNames) {
        this.arrGolferNames = arrGolferNames;
    }

}
