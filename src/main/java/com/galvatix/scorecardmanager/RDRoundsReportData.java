/*
 * One row of a rounds report: a round's id, dates, course and per-nine scores and to-par values,
 * plus derived totals. loadData fills it from an RDScoresByNineData, working out to-par as score
 * minus par for each nine that has a score. updateTotals recomputes the total score, total to-par
 * and the eighteen-hole flag, and it is rerun by loadData and by each setter for a per-nine value.
 */
package com.galvatix.scorecardmanager;

public class RDRoundsReportData {
    private int mRoundId;
    private String mRoundDateDisplay;
    private String mRoundDateSort;
    private int mCourseId;
    private String mCourseName;
    private int mFrontScore;
    private int mBackScore;
    private int mTotalScore;
    private int mFrontToPar;
    private int mBackToPar;
    private int mTotalToPar;
    private boolean mEighteen;  // tells whether a full or 9 hole round


    public RDRoundsReportData() {
        setupDefaults();
    } // end constructor

    private void setupDefaults() {
        mRoundId = -99999;
        mRoundDateDisplay = "";
        mRoundDateSort = "";
        mCourseId = -99999;
        mCourseName = "";
        mFrontScore = 1;
        mFrontToPar = 2;
        mBackScore = 3;
        mBackToPar = 4;
    } // end setupDefaults()

    /**
     * The round counts as eighteen holes only when both nines have a positive score; for example,
     * front 42 and back 0 gives total 42 and mEighteen false.
     */
    private void updateTotals() {
        mTotalScore = mFrontScore + mBackScore;
        mTotalToPar = mFrontToPar + mBackToPar;
        if ((mFrontScore > 0) && (mBackScore > 0)) {
            mEighteen = true;
        } else {
            mEighteen = false;
        }
    }  // end updateTotals()

    /**
     * A nine with no score (0 or less) gets to-par 0 instead of minus the par. For example, front
     * 45 at par 36 with back 0 gives frontToPar 9, backToPar 0, total 45, totalToPar 9 and not
     * eighteen.
     */
    public void loadData(RDScoresByNineData pData) {
        mRoundId = pData.getRoundId();
        // The raw yyyy-MM-dd string is kept for sorting, since its text order matches date order;
        // the MM/dd/yyyy copy is only for display.
        mRoundDateSort = pData.getRoundDate();
        mRoundDateDisplay = RDFunctions.convertDateFormat(pData.getRoundDate(), "yyyy-MM-dd",
                "MM/dd/yyyy");
        mCourseId = pData.getCourseId();
        mCourseName = pData.getCourseName();
        mFrontScore = pData.getFrontNineScore();
        if (pData.getFrontNineScore() > 0) {
            mFrontToPar = pData.getFrontNineScore() - pData.getFrontNinePar();
        } else {
            mFrontToPar = 0;
        }
        mBackScore = pData.getBackNineScore();
        if (pData.getBackNineScore() > 0) {
            mBackToPar = pData.getBackNineScore() - pData.getBackNinePar();
        } else {
            mBackToPar = 0;
        }
        updateTotals();
    } // end loadData

    public int getRoundId() { return mRoundId; }

    public String getRoundDateSort() { return mRoundDateSort; }

    public String getRoundDateDisplay() { return mRoundDateDisplay; }

    public int getCourseId() { return mCourseId; }

    public String getCourseName() { return mCourseName; }

    public int getFrontScore() { return mFrontScore; }

    public int getBackScore() { return mBackScore; }

    public int getTotalScore() { return mTotalScore; }

    public int getFrontToPar() { return mFrontToPar; }

    public int getBackToPar() { return mBackToPar; }

    public int getTotalToPar() { return mTotalToPar; }

    public boolean isEighteen() { return mEighteen; }

    public void setRoundId(int pRoundId) {
        mRoundId = pRoundId;
    }

    public void setRoundDateSort(String pRoundDateSort) { mRoundDateSort = pRoundDateSort; }

    public void setRoundDateDisplay(String pRoundDateDisplay) {
        mRoundDateDisplay = pRoundDateDisplay;
    }

    public void setCourseId(int pCourseId) {
        mCourseId = pCourseId;
    }

    public void setCourseName(String pCourseName) {
        mCourseName = pCourseName;
    }

    public void setFrontScore(int pFrontScore) {
        mFrontScore = pFrontScore;
        updateTotals();
    }

    public void setBackScore(int pBackScore) {
        mBackScore = pBackScore;
        updateTotals();
    }

    /**
     * The total setters just store a value; the next per-nine setter or loadData replaces it
     * through updateTotals.
     */
    public void setTotalScore(int pTotalScore) { mTotalScore = pTotalScore; }

    public void setFrontToPar(int pFrontToPar) {
        mFrontToPar = pFrontToPar;
        updateTotals();
    }

    public void setBackToPar(int pBackToPar) { mBackToPar = pBackToPar; updateTotals(); }

    public void setTotalToPar(int pTotalToPar) { mTotalToPar = pTotalToPar; }

    public void setEighteen(boolean pEighteen) { mEighteen = pEighteen; }
}
