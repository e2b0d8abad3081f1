/*
 * Lays out a scorecard horizontally as a golfer-names column followed by a scroller of score
 * fields, both built from an RDRound. Every constructor chains to the three-argument one, which
 * sets defaults. The matrix and scroller exist only after doSetup runs, from the four-argument
 * constructor or from loadData, so toggleScoreDisplayMode, setScoreDisplayMode and updateScores
 * need one of those to have run first. Clicks on the scroller come back through
 * onSCScrollerClicked and go on to the listener set with setOnScorecardClickedListener, if there
 * is one.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RDScorecard extends LinearLayout implements RDSCScroller.OnSCScrollerClickedListener {

    private Context mContext;

    private MyDB mDBHelper;
    RDRound mRound;
    /**
     * Set to Score in setupDefaults; the mode methods read and change the scroller's mode rather
     * than this field.
     */
    private RDTSCScoreDisplayMode mScoreDisplayMode;

    private RDSCObjectParams mObjParams;
    private RDSCGolferNamesMatrix mGNMatrix;

    private RDSCScroller mSCScroller;

    public RDScorecard(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        mContext = pContext;

        // mContext must already be assigned here, because setupDefaults builds the default object
        // params from it.
        setupDefaults();

        inflateXml();

        getAttributes(pAttrs);

    }

    public RDScorecard(Context pContext, MyDB pDBHelper, RDSCObjectParams pObjParams, RDRound pRound) {
        this(pContext, null, 0);
        // doSetup replaces the default object params from setupDefaults with pObjParams and builds
        // the child views.
        doSetup(pDBHelper, pObjParams, pRound);
    }

    public RDScorecard(Context pContext) {
        this(pContext, null, 0);
    }

    public RDScorecard(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    private void setupDefaults() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        mScoreDisplayMode = RDTSCScoreDisplayMode.Score;

        mObjParams = new RDSCObjectParams(mContext);

        this.setOrientation(HORIZONTAL);
    }

    private void inflateXml() {
    	
    }

    private void getAttributes(AttributeSet pAttrs) {

    }

    private void doSetup(MyDB pDBHelper, RDSCObjectParams pObjParams, RDRound pRound) {

        mDBHelper = pDBHelper;
        mObjParams = pObjParams;
        mRound = pRound;

        setupControls();

    }

    /**
     * Each call replaces the names matrix and scroller with new ones.
     */
    public void loadData(MyDB pDBHelper, RDSCObjectParams pObjParams, RDRound pRound) {

        doSetup(pDBHelper, pObjParams, pRound);

    }

    private void setupControls() {
        // Clearing first keeps a repeated loadData from leaving the old matrix and scroller beside
        // the new ones.
        this.removeAllViews();
        mGNMatrix = new RDSCGolferNamesMatrix(mContext, mRound.getRoundGolfers());
        this.addView(mGNMatrix);

        mSCScroller = new RDSCScroller(mContext, mDBHelper, mObjParams, mRound);
        this.addView(mSCScroller);

        // The cast assumes the scroller's params are LinearLayout.LayoutParams, as addView
        // supplies for a child that has none, so the left margin can be set on them.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSCScroller.getLayoutParams();
        lp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.sc_scores_matrix_left_margin);
        mSCScroller.setLayoutParams(lp);

        // This view registers itself so that scroller clicks reach onSCScrollerClicked and are
        // passed on.
        mSCScroller.setOnSCScrollerClickedListener(this);

    } // END setupControls().

    public void toggleScoreDisplayMode() {

        // Cycles from the scroller's current mode: None and ToPar move to Score, and Score moves
        // to ToPar. Any other mode is left unchanged.
        switch (mSCScroller.getScoreDisplayMode()) {
            case None:
                this.setScoreDisplayMode(RDTSCScoreDisplayMode.Score);
                break;
            case Score:
                this.setScoreDisplayMode(RDTSCScoreDisplayMode.ToPar);
                break;
            case ToPar:
                this.setScoreDisplayMode(RDTSCScoreDisplayMode.Score);
                break;
            default:
                break;
        }

    } // END toggleScoreDisplayMode().

    public void setScoreDisplayMode(RDTSCScoreDisplayMode pMode) {

        mSCScroller.setScoreDisplayMode(pMode);

    } // END setScoreDisplayMode().

    public void updateScores(RDRound pRound) {

        // Keeps the new round and has the scroller refresh its scores; the names matrix is not
        // rebuilt, so the golfer list stays as it was at the last loadData.
        mRound = pRound;
        mSCScroller.updateScores(mRound);

    } // END updateScores

    @Override
    public void onSCScrollerClicked(RDSCScoreFieldsLine pScorecardFieldsLine, RDSCScoreFieldScorecard pScoreField) {

        // When no listener has been set, the click is dropped.
        if (onScorecardClickedListener != null) {
            onScorecardClickedListener.onScorecardClicked(pScorecardFieldsLine, pScoreField);
        }

    } // END onSCScrollerClicked().

    /****** EVENTS ******/
    // ScorecardClicked
    public interface OnScorecardClickedListener {
        public void onScorecardClicked(RDSCScoreFieldsLine pScorecardFieldsLine, RDSCScoreFieldScorecard pScoreField);
    } // END interface OnScorecardClickedListener.

    protected OnScorecardClickedListener onScorecardClickedListener = null;

    public void setOnScorecardClickedListener(OnScorecardClickedListener pListener) {
        onScorecardClickedListener = pListener;
    } // END setOnScorecardClickedListener().

} // END RDScorecard.
