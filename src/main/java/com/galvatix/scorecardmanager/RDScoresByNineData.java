/*
 * Holds one golfer's scores for a round, split into the front nine (holes 1 to 9) and the back
 * nine (holes 10 to 18), with matching pars and with totals and to-par values that setTotals keeps
 * current. Scores arrive hole by hole through addToScore or per nine through the setters, and each
 * change to a nine's score or par recomputes the totals. addToRunningTotals then folds this round
 * into cumulative totals that the caller passes in from earlier rounds, and also records low and
 * high values and counts of nines and full rounds played. Records are therefore handled one after
 * another, each result feeding the next call.
 */
package com.galvatix.scorecardmanager;

import android.util.Log;

public class RDScoresByNineData {
	
	// Private
    private int mNumPlayed9;
    /**
     * The running fields are not touched by setupDefaults and start at zero. addToRunningTotals
     * overwrites the sums and counts, but it only raises or lowers the low and high values.
     */
    private int mNumPlayed18;
    private int mRunningScore9;
    private int mRunningScore18;
    private int mRunningPar9;
    private int mRunningPar18;
    /**
     * These four averages are written only through their setters; no method in this class computes
     * them.
     */
    private double mRunningAvgScore9;
    private double mRunningAvgScore18;
    private double mRunningAvgToPar9;
    private double mRunningAvgToPar18;
    private int mRunningLowScore9;
    private int mRunningHighScore9;
    private int mRunningLowScore18;
    private int mRunningHighScore18;
    private int mRunningLowToPar9;
    private int mRunningHighToPar9;
    private int mRunningLowToPar18;
    private int mRunningHighToPar18;
    /**
     * Derived by setTotals from the four nine values. Their own setters store a value that the
     * next setTotals call replaces.
     */
    private int mTotalScore;
    private int mTotalPar;
    private int mTotalToPar;
    private int mFrontNineToPar;
    private int mBackNineToPar;

    /**
     * -99999 from setupDefaults until a constructor argument or setter replaces it.
     */
    private int mRoundId;
    private String mRoundDate;
    private int mCourseId;
    /**
     * The course fields get no default, so getCourseName returns null until setCourseName is
     * called.
     */
    private String mCourseName;
    private int mGolferId;
    private String mGolferName;
    private int mFrontNineScore;
    private int mBackNineScore;
    private int mFrontNinePar;
    private int mBackNinePar;

    // Constructors.
    public RDScoresByNineData() {
    	setupDefaults();
    }

    public RDScoresByNineData(int pRoundId, String pRoundDate, int pGolferId, String pGolferName,
		int pFrontNineScore, int pBackNineScore, int pFrontNinePar, int pBackNinePar) {
    	setupDefaults();

    	mRoundId = pRoundId;
    	mRoundDate = pRoundDate;
    	mGolferId = pGolferId;
    	mGolferName = pGolferName;
    	mFrontNineScore = pFrontNineScore;
    	mFrontNinePar = pFrontNinePar;
    	mBackNineScore = pBackNineScore;
    	mBackNinePar = pBackNinePar;
    	// Totals are derived only after all four nine values have been assigned, so they match the
    	// arguments.
    	setTotals();
    } // END constructor.

    private void setupDefaults() {
    	mRoundId = -99999;
    	mRoundDate = "";
    	mGolferId = -99999;
    	mGolferName = "";
    	mFrontNineScore = 0;
    	mBackNineScore = 0;
    	mFrontNinePar = 0;
    	mBackNinePar = 0;
    	mTotalScore = 0;
    	mTotalPar = 0;
    	mFrontNineToPar = 0;
    	mBackNineToPar = 0;
    	mTotalToPar = 0;

    } // END setupDefaults().

    /**
     * A nine's to-par counts only once that nine has a score above zero, so a par with no score
     * does not give a negative value. For example, front 42 on par 36 with back 0 on par 36 gives
     * front to-par 6, back to-par 0 and total to-par 6, while total par is still 72.
     */
    private void setTotals() {
    	mTotalScore = mFrontNineScore + mBackNineScore;
    	mTotalPar = mFrontNinePar + mBackNinePar;
    	if (mFrontNineScore > 0) {
    		mFrontNineToPar = mFrontNineScore - mFrontNinePar;
    	} else {
    		mFrontNineToPar = 0;
    	}
    	if (mBackNineScore > 0) {
    		mBackNineToPar = mBackNineScore - mBackNinePar;
    	} else {
    		mBackNineToPar = 0;
    	}
    	mTotalToPar = mFrontNineToPar + mBackNineToPar;
    }

    public void addToScore(int pScore, int pPar, int pHoleNum) {
    	// A score of zero or less marks a hole with no entry and adds neither score nor par.
    	if (pScore > 0) {   // Skip unentered holes.
    		// For example, hole 12 with score 5 and par 4 adds 5 and 4 to the back nine. A hole
    		// number outside 1 to 18 is logged and dropped.
    		if (pHoleNum >= 1 && pHoleNum <= 9) {
    			mFrontNineScore += pScore;
    			mFrontNinePar += pPar;
    			setTotals();
    		} else if (pHoleNum >= 10 && pHoleNum <= 18) {
    			mBackNineScore += pScore;
    			mBackNinePar += pPar;
    			setTotals();
    		} else {
    			Log.e("RDCLScoresByNineData.addToScore", "Invalid holeNum: " + String.valueOf(pHoleNum) +
    					", golferId: " + String.valueOf(mGolferId) + ", roundId: " + String.valueOf(mRoundId));
    		}
    	}
    } // END addToScore().

    /**
     * Takes the cumulative nine-hole and eighteen-hole score and par totals, and the played
     * counts, from earlier rounds, and stores them with this round added. The low and high checks
     * compare against this object's own running fields, so earlier lows and highs must be carried
     * in through the setters before this call.
     */
    public void addToRunningTotals(int pTotalScore9, int pTotalScore18, int pTotalPar9, int pTotalPar18,
    		int pNumPlayed9, int pNumPlayed18) {
		// The nine-hole score adds both nines, with an unplayed nine adding zero. For example,
		// earlier totals of 400 score and 360 par, with front 42 on par 36 and no back score, give
		// a running score of 442 and a running par of 396.
		mRunningScore9 = mFrontNineScore + pTotalScore9 + mBackNineScore;
		if (mFrontNineScore > 0) {
			mRunningPar9 = mFrontNinePar + pTotalPar9;
			if (mFrontNineScore > mRunningHighScore9) {
				mRunningHighScore9 = mFrontNineScore;
			}
			if (mFrontNineScore < mRunningLowScore9) {
				mRunningLowScore9 = mFrontNineScore;
			}
			if (mFrontNineToPar > mRunningHighToPar9) {
				mRunningHighToPar9 = mFrontNineToPar;
			}
			if (mFrontNineToPar < mRunningLowToPar9) {
				mRunningLowToPar9 = mFrontNineToPar;
			}
		} else {
			// With no front score, the front par is left out, so the nine-hole par grows only with
			// nines that have a score.
			mRunningPar9 = pTotalPar9;
		}
		if (mBackNineScore > 0) {
			mRunningPar9 += mBackNinePar;
			if (mBackNineScore > mRunningHighScore9) {
				mRunningHighScore9 = mBackNineScore;
			}
			if (mBackNineScore < mRunningLowScore9) {
				mRunningLowScore9 = mBackNineScore;
			}
			if (mBackNineToPar > mRunningHighToPar9) {
				mRunningHighToPar9 = mBackNineToPar;
			}
			if (mBackNineToPar < mRunningLowToPar9) {
				mRunningLowToPar9 = mBackNineToPar;
			}
		}
		// Eighteen-hole totals include this round only when both nines have a score and a par
		// above zero; otherwise the passed-in totals are kept unchanged.
		if (eighteenEntered()) {
			mRunningScore18 = mFrontNineScore + pTotalScore18 + mBackNineScore;
			mRunningPar18 = mFrontNinePar + pTotalPar18 + mBackNinePar;
			if (eighteenScore() > mRunningHighScore18) {
				mRunningHighScore18 = eighteenScore();
			}
			if (eighteenScore() < mRunningLowScore18) {
				mRunningLowScore18 = eighteenScore();
			}
			if (mTotalToPar > mRunningHighToPar18) {
				mRunningHighToPar18 = mTotalToPar;
			}
			if (mTotalToPar < mRunningLowToPar18) {
				mRunningLowToPar18 = mTotalToPar;
			}
		} else {
			mRunningScore18 = pTotalScore18;
			mRunningPar18 = pTotalPar18;
		}
		// Counts start from the passed-in values. A nine counts when both its score and par are
		// above zero, so 10 nines and 4 rounds passed in, with both nines entered, give 12 and 5.
		mNumPlayed9 = pNumPlayed9;
		mNumPlayed18 = pNumPlayed18;
		if (mFrontNineScore > 0 && mFrontNinePar > 0) {
			++mNumPlayed9;   // Increment if entered.
		}
		if (mBackNineScore > 0 && mBackNinePar > 0) {
			++mNumPlayed9;   // Increment if entered.
		}
		if (eighteenEntered()) {
			++mNumPlayed18;   // Increment if entered.
		}
    } // END addToRunningTotals().

    /**
     * Needs a score and a par above zero on both nines; a round with only one nine entered counts
     * toward nine-hole results only.
     */
    public boolean eighteenEntered() {
    	return (mFrontNineScore > 0 && mFrontNinePar > 0 &&
    			mBackNineScore > 0 && mBackNinePar > 0);
    }

    /**
     * The same sum that setTotals stores in mTotalScore, computed fresh from the two nine scores.
     */
    public int eighteenScore() {
   		return (mFrontNineScore + mBackNineScore);
    }

    public int eighteenPar() {
   		return (mFrontNinePar + mBackNinePar);
    }

	public int getRoundId() {
		return mRoundId;
	}

	public String getRoundDate() {
		return mRoundDate;
	}

	public int getCourseId() {
		return mCourseId;
	}

	public String getCourseName() {
		return mCourseName;
	}

	public int getGolferId() {
		return mGolferId;
	}

	public String getGolferName() {
		return mGolferName;
	}

	public int getFrontNineScore() {
		return mFrontNineScore;
	}

	public int getBackNineScore() {
		return mBackNineScore;
	}

	public int getFrontNinePar() {
		return mFrontNinePar;
	}

	public int getBackNinePar() {
		return mBackNinePar;
	}

	public int getTotalScore() {
		return mTotalScore;
	}

	public int getTotalPar() {
		return mTotalPar;
	}

	public int getFrontNineToPar() {
		return mFrontNineToPar;
	}

	public int getBackNineToPar() {
		return mBackNineToPar;
	}

	public int getTotalToPar() {
		return mTotalToPar;
	}

	public int getRunningScore9() {
		return mRunningScore9;
	}

	public int getRunningScore18() {
		return mRunningScore18;
	}

	public int getRunningPar9() {
		return mRunningPar9;
	}

	public int getRunningPar18() {
		return mRunningPar18;
	}

	public int getNumPlayed9() {
		return mNumPlayed9;
	}

	public int getNumPlayed18() {
		return mNumPlayed18;
	}

	public int getRunningLowScore9() {
		return mRunningLowScore9;
	}

	public int getRunningHighScore9() {
		return mRunningHighScore9;
	}

	public double getRunningAvgScore9() {
		return mRunningAvgScore9;
	}

	public int getRunningLowScore18() {
		return mRunningLowScore18;
	}

	public int getRunningHighScore18() {
		return mRunningHighScore18;
	}

	public double getRunningAvgScore18() {
		return mRunningAvgScore18;
	}

	public int getRunningLowToPar9() {
		return mRunningLowToPar9;
	}

	public int getRunningHighToPar9() {
		return mRunningHighToPar9;
	}

	public double getRunningAvgToPar9() {
		return mRunningAvgToPar9;
	}

	public int getRunningLowToPar18() {
		return mRunningLowToPar18;
	}

	public int getRunningHighToPar18() {
		return mRunningHighToPar18;
	}

	public double getRunningAvgToPar18() {
		return mRunningAvgToPar18;
	}

	public void setRoundId(int pRoundId) {
		this.mRoundId = pRoundId;
	}

	public void setRoundDate(String pRoundDate) {
		this.mRoundDate = pRoundDate;
	}

	public void setCourseId(int pCourseId) {
		this.mCourseId = pCourseId;
	}

	public void setCourseName(String pCourseName) {
		this.mCourseName = pCourseName;
	}

	public void setGolferId(int pGolferId) {
		this.mGolferId = pGolferId;
	}

	public void setGolferName(String pGolferName) {
		this.mGolferName = pGolferName;
	}

	/**
	 * Setting any nine's score or par recomputes the total score, the total par and all to-par
	 * values.
	 */
	public void setFrontNineScore(int pFrontNineScore) {
		this.mFrontNineScore = pFrontNineScore;
		setTotals();
	}

	public void setBackNineScore(int pBackNineScore) {
		this.mBackNineScore = pBackNineScore;
		setTotals();
	}

	public void setFrontNinePar(int pFrontNinePar) {
		this.mFrontNinePar = pFrontNinePar;
		setTotals();
	}

	public void setBackNinePar(int pBackNinePar) {
		this.mBackNinePar = pBackNinePar;
		setTotals();
	}

	/**
	 * A value set here for a derived field is replaced by the next setTotals call, which
	 * addToScore or any nine setter triggers.
	 */
	public void setTotalScore(int pTotalScore) {
		this.mTotalScore = pTotalScore;
	}

	public void setTotalPar(int pTotalPar) {
		this.mTotalPar = pTotalPar;
	}

	public void setFrontNineToPar(int pFrontNineToPar) {
		this.mFrontNineToPar = pFrontNineToPar;
	}

	public void setBackNineToPar(int pBackNineToPar) {
		this.mBackNineToPar = pBackNineToPar;
	}

	public void setTotalToPar(int pTotalToPar) {
		this.mTotalToPar = pTotalToPar;
	}

	public void setRunningScore9(int pRunningScore9) {
		this.mRunningScore9 = pRunningScore9;
	}

	public void setRunningScore18(int pRunningScore18) {
		this.mRunningScore18 = pRunningScore18;
	}

	public void setRunningPar9(int pRunningPar9) {
		this.mRunningPar9 = pRunningPar9;
	}

	public void setRunningPar18(int pRunningPar18) {
		this.mRunningPar18 = pRunningPar18;
	}

	public void setNumPlayed9(int pNumPlayed9) {
		this.mNumPlayed9 = pNumPlayed9;
	}

	public void setNumPlayed18(int pNumPlayed18) {
		this.mNumPlayed18 = pNumPlayed18;
	}

	public void setRunningLowScore9(int pRunningLowScore9) {
		this.mRunningLowScore9 = pRunningLowScore9;
	}

	public void setRunningHighScore9(int pRunningHighScore9) {
		this.mRunningHighScore9 = pRunningHighScore9;
	}

	public void setRunningAvgScore9(double pRunningAvgScore9) {
		this.mRunningAvgScore9 = pRunningAvgScore9;
	}

	public void setRunningLowScore18(int pRunningLowScore18) {
		this.mRunningLowScore18 = pRunningLowScore18;
	}

	public void setRunningHighScore18(int pRunningHighScore18) {
		this.mRunningHighScore18 = pRunningHighScore18;
	}

	public void setRunningAvgScore18(double pRunningAvgScore18) {
		this.mRunningAvgScore18 = pRunningAvgScore18;
	}

	public void setRunningLowToPar9(int pRunningLowToPar9) {
		this.mRunningLowToPar9 = pRunningLowToPar9;
	}

	public void setRunningHighToPar9(int pRunningHighToPar9) {
		this.mRunningHighToPar9 = pRunningHighToPar9;
	}

	public void setRunningAvgToPar9(double pRunningAvgToPar9) {
		this.mRunningAvgToPar9 = pRunningAvgToPar9;
	}

	public void setRunningLowToPar18(int pRunningLowToPar18) {
		this.mRunningLowToPar18 = pRunningLowToPar18;
	}

	public void setRunningHighToPar18(int pRunningHighToPar18) {
		this.mRunningHighToPar18 = pRunningHighToPar18;
	}

	public void setRunningAvgToPar18(double pRunningAvgToPar18) {
		this.mRunningAvgToPar18 = pRunningAvgToPar18;
	}

} // END class RDScoresByNineData.
