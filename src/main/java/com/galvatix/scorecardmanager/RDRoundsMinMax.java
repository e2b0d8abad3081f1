/*
 * Holds the minimum and maximum front-nine, back-nine and total scores as six plain int fields
 * with getters and setters, and computes nothing itself.
 */
package com.galvatix.scorecardmanager;

public class RDRoundsMinMax {
    private int mMinFront;
    private int mMaxFront;
    private int mMinBack;
    private int mMaxBack;
    private int mMinTotal;
    private int mMaxTotal;

    public RDRoundsMinMax() {
        setupDefaults();
    } // end constructor

    private void setupDefaults() {
        // Minimums start at 99999 and maximums at 0, so a caller tracking extremes with less-than
        // and greater-than checks replaces each one with its first real score.
        mMinFront = 99999;
        mMaxFront = 0;
        mMinBack = 99999;
        mMaxBack = 0;
        mMinTotal = 99999;
        mMaxTotal = 0;
    } // end setupDefaults()

    public int getMinFront() { return mMinFront; }

    public int getMaxFront() { return mMaxFront; }

    public int getMinBack() { return mMinBack; }

    public int getMaxBack() { return mMaxBack; }

    public int getMinTotal() { return mMinTotal; }

    public int getMaxTotal() { return mMaxTotal; }

    public void setMinFront(int pMinFront) {
        mMinFront = pMinFront;
    }

    public void setMaxFront(int pMaxFront) {
        mMaxFront = pMaxFront;
    }

    public void setMinBack(int pMinBack) {
        mMinBack = pMinBack;
    }

    public void setMaxBack(int pMaxBack) {
        mMaxBack = pMaxBack;
    }

    public void setMinTotal(int pMinTotal) {
        mMinTotal = pMinTotal;
    }

    public void setMaxTotal(int pMaxTotal) {
        mMaxTotal = pMaxTotal;
    }
}
