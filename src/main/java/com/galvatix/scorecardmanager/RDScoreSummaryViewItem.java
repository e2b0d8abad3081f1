/*
 * Displays one golfer's out, in and total scores, name and a driver marker as a row inflated from
 * score_summary_view_item into this LinearLayout. Only the eight-argument constructor fills the
 * row: it stores the ids and scores, inflates the layout through doSetup, then has setupLine write
 * the texts. The other constructors only inflate, so their rows show whatever the layout defines.
 * Later setters and updateScores change the stored fields only, because setupLine is the sole
 * method that writes text.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RDScoreSummaryViewItem extends LinearLayout {

    // Private
    private Context context;
    /**
     * Database handle that setupLine passes to RDGolfer.readGolferName; it stays null when the
     * view is built through the framework constructors.
     */
    private MyDB dbHelper;
    /**
     * Holds what inflate returns; since this view is passed as the parent, inflate returns this
     * view itself, and setupLine looks the text views up through it.
     */
    private LinearLayout layout;
    private int golferId;
    private String golferName;
    private int teeId;
    private int roundId;
    private TextView txvOut;
    private TextView txvIn;
    private TextView txvTotal;
    private TextView txvDriver;
    private int outScore;
    private int inScore;
    private boolean driver;

    public RDScoreSummaryViewItem(Context pContext, MyDB pDB, int pGolferId, int pTeeId, int pRoundId,
                                  int pOutScore, int pInScore, boolean pDriver) {
        super(pContext);
        dbHelper = pDB;
        golferId = pGolferId;
        teeId = pTeeId;
        roundId = pRoundId;
        outScore = pOutScore;
        inScore = pInScore;
        driver = pDriver;
        // Inflation has to come before setupLine, which finds its text views inside layout and
        // would find nothing before it.
        doSetup(pContext, null, -99999);

        setupLine();

    } // END constructor.

    public RDScoreSummaryViewItem(Context pContext) {
        super(pContext);
        doSetup(pContext, null, -99999);
    } // END constructor.

    public RDScoreSummaryViewItem(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        doSetup(pContext, pAttrs, -99999);
    } // END constructor.

    public RDScoreSummaryViewItem(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        doSetup(pContext, pAttrs, pDefStyle);
    } // END constructor.

    private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle) {

        context = pContext;
        layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.score_summary_view_item, this);

    } // END doSetup.

    public int getGolferId() {
        return golferId;
    }

    public int getTeeId() {
        return teeId;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setGolferId(int golferId) {
        this.golferId = golferId;
    }

    public void setTeeId(int teeId) {
        this.teeId = teeId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public void setDriver(boolean pDriver) {
        this.driver = pDriver;
    }

    private void setupLine() {

        // Out.
        txvOut = (TextView) layout.findViewById(R.id.txvSSVIOut);
        txvOut.setText(String.valueOf(outScore));

        // In.
        txvIn = (TextView) layout.findViewById(R.id.txvSSVIIn);
        txvIn.setText(String.valueOf(inScore));

        // Total.
        txvTotal = (TextView) layout.findViewById(R.id.txvSSVITotal);
        // The total is not stored; it is summed here from the two scores, so out 41 and in 39 show
        // 80.
        txvTotal.setText(String.valueOf(outScore + inScore));

        // Name.
        TextView txv = (TextView) layout.findViewById(R.id.txvSSVIName);
        // The name is read from the database once, at setup, and kept in golferName so
        // getGolferName needs no further lookup.
        golferName = RDGolfer.readGolferName(dbHelper, golferId);
        txv.setText(golferName);

        TextView txv2 = (TextView) layout.findViewById(R.id.txvSSVIDriver);

        // A true driver flag shows "D"; otherwise the field shows a tilde.
        if (this.driver) {
            txv2.setText("D");
        } else {
            txv2.setText("~");
        }
    } // END setupLine.

    /**
     * Copies the record's out and in scores into the fields; the text views keep the values
     * setupLine wrote at construction.
     */
    public void updateScores(RDGolferScoreRecord pSSRecord) {
        outScore = pSSRecord.getOutScore();
        inScore = pSSRecord.getInScore();
    }

    public int getOutScore() {
        return outScore;
    }

    public int getInScore() {
        return inScore;
    }

    public MyDB getDbHelper() {
        return dbHelper;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public String getGolferName() {
        return golferName;
    }

    public void setOutScore(int outScore) {
        this.outScore = outScore;
    }

    public void setInScore(int inScore) {
        this.inScore = inScore;
    }

    public void setDbHelper(MyDB dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public void setgolferName(String pName) {
        this.golferName = pName;
    }

    public boolean getDriver() {return this.driver;}
}
