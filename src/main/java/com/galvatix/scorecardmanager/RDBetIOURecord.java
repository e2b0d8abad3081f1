/*
 * Plain holder for one bet settlement between two golfers: who won, who lost, their names, how
 * many each won and the amount owed. Nothing is set by the record itself, so unset ids and counts
 * read as 0, names as null and the amount as 0.0.
 */
package com.galvatix.scorecardmanager;

public class RDBetIOURecord {

    private int mBetKeyId;
    private int mWinningGolferId;
    private int mLosingGolferId;
    private String mWinningGolferName;
    private String mLosingGolferName;
    private int mNumWonWinner;
    private int mNumWonLoser;
    /**
     * Stored as given; the record does not derive it from the win counts or check its sign.
     */
    private double  mAmtOwed;

    public RDBetIOURecord() {
    }

    public int getBetKeyId() { return mBetKeyId;}
    public int getWinningGolferId() { return mWinningGolferId; }
    public int getLosingGolferId() { return mLosingGolferId;   }
    public String getWinningGolferName() { return mWinningGolferName;  }
    public String getLosingGolferName() { return mLosingGolferName; }
    public int getNumWonWinner() { return mNumWonWinner;  }
    public int getNumWonLoser() { return mNumWonLoser;  }
    public double getAmtOwed() { return mAmtOwed;    }

    public void setBetKeyId(int pBetKeyId) { mBetKeyId = pBetKeyId;  }
    public void setWinningGolferId(int pWinningGolferId) { mWinningGolferId = pWinningGolferId; }
    public void setLosingGolferId(int pLosingGolferId) { mLosingGolferId = pLosingGolferId; }
    public void setWinningGolferName(String pWinningGolferName) { mWinningGolferName = pWinningGolferName; }
    public void setLosingGolferName(String pLosingGolferName) { mLosingGolferName = pLosingGolferName; }
    public void setNumWonWinner(int pNumWonWinner) { mNumWonWinner = pNumWonWinner; }
    public void setNumWonLoser(int pNumWonLoser) { mNumWonLoser = pNumWonLoser;  }
    public void setAmtOwed(double pAmtOwed) { this.mAmtOwed = pAmtOwed; }
}
