/*
 * Shows one round's scorecard in a horizontally scrolling view. A vertical LinearLayout inside the
 * scroller holds a single RDSCScoresContainer, built from the database helper, object params and
 * round passed to loadData or the four-argument constructor. Round, score and display-mode calls
 * are delegated to that container. Its click callbacks are relayed unchanged to whichever
 * OnSCScrollerClickedListener is registered. The Context-only and XML constructors create no
 * container, so loadData must run before any method that touches mScoresContainer.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class RDSCScroller extends HorizontalScrollView implements
		RDSCScoresContainer.OnSCScoresContainerClickedListener {
	private Context mContext;
	private MyDB mDBHelper;
	private RDSCScoresContainer mScoresContainer;
	private RDSCObjectParams mObjParams;
	private LinearLayout mContentLayout;
	private RDTSCScoreDisplayMode mScoreDisplayMode;
	private RDRound mRound;

	public RDSCScroller(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		this.mContext = pContext;
		this.setupDefaults();
		this.inflateXml();
		this.getAttributes(pAttrs);
	}

	public RDSCScroller(Context pContext, MyDB pDBHelper,
			RDSCObjectParams pObjParams, RDRound pRound) {
		// Chaining to the three-argument constructor runs setupDefaults first, so mContentLayout
		// exists before doSetup adds the scores container to it.
		this(pContext, null, 0);
		this.doSetup(pDBHelper, pObjParams, pRound);
	}

	public RDSCScroller(Context pContext) {
		this(pContext, null, 0);
	}

	public RDSCScroller(Context pContext, AttributeSet pAttrs) {
		this(pContext, pAttrs, 0);
	}

	private void setupDefaults() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.mScoreDisplayMode = RDTSCScoreDisplayMode.Score;
		// A default params object exists from the start; doSetup replaces it with the caller's
		// object.
		this.mObjParams = new RDSCObjectParams(mContext);

		// The scores container is held in a vertical linear layout
		this.mContentLayout = new LinearLayout(mContext);
		this.mContentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams loParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mContentLayout.setLayoutParams(loParams);

		// Add the content layout to this scroller
		this.addView(mContentLayout);
	}

	private void inflateXml() {
		// Nothing so far!
	}

	private void getAttributes(AttributeSet pAttrs) {
		// Nothing so far!
	}

	private void doSetup(MyDB pDBHelper, RDSCObjectParams pObjParams,
			RDRound pRound) {
		this.mDBHelper = pDBHelper;
		this.mObjParams = pObjParams;
		this.mRound = pRound;
		this.setupControls();
	}

	/**
	 * Each call builds a new scores container that replaces the previous one in mContentLayout.
	 * Only the newest one is kept in mScoresContainer and receives later updates.
	 */
	public void loadData(MyDB pDBHelper, RDSCObjectParams pObjParams,
			RDRound pRound) {
		this.doSetup(pDBHelper, pObjParams, pRound);
	}

	private void setupControls() {
		this.setupScoresContainer();
	}

	private void setupScoresContainer() {
		// Removing the old container first keeps mContentLayout holding exactly one container, so
		// repeated loadData calls do not stack scorecards.
		if (this.mScoresContainer != null) {
			this.mContentLayout.removeView(this.mScoresContainer);
		}
		this.mScoresContainer = new RDSCScoresContainer(this.mContext,
				this.mDBHelper, this.mObjParams, this.mRound);
		this.mContentLayout.addView(this.mScoresContainer);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.mScoresContainer.setLayoutParams(params);
		// Registering this scroller as the container's listener is what routes the container's
		// clicks into onSCScoresContainerClicked below.
		this.mScoresContainer.setOnSCScoresContainerClickedListener(this);
	}

	public void setRound(RDRound pRound) {
		this.mRound = pRound;
		// mScoresContainer is null until loadData or the four-argument constructor has run, so
		// this method and the delegating methods below need one of those first.
		this.mScoresContainer.setRound(this.mRound);
	}

	public void setScoreDisplayMode(RDTSCScoreDisplayMode pMode) {
		this.mScoresContainer.setScoreDisplayMode(pMode);
	}

	public RDTSCScoreDisplayMode getScoreDisplayMode() {
		return this.mScoresContainer.getScoreDisplayMode();
	}

	// Lets external code refresh the round's scores.
	public void updateScores(RDRound pRound) {
		this.mRound = pRound;
		this.mScoresContainer.updateScores(this.mRound);
	}

	@Override
	public void onSCScoresContainerClicked(
			RDSCScoreFieldsLine pScorecardFieldsLine,
			RDSCScoreFieldScorecard pScoreField) {
		// If someone has registered an observer, then pass through the notification
		if(this.onSCScrollerClickedListener != null){
			this.onSCScrollerClickedListener.onSCScrollerClicked(pScorecardFieldsLine, pScoreField);
		}
	}

	// Simple interface to enable external code to register for clicks.
	public static interface OnSCScrollerClickedListener{
		public void onSCScrollerClicked(RDSCScoreFieldsLine pScorecardFieldsLine,
			RDSCScoreFieldScorecard pScoreField);
	}
	
	/**
	 * Null until set; while it is null, relayed clicks are dropped.
	 */
	protected OnSCScrollerClickedListener onSCScrollerClickedListener = null;
	public void setOnSCScrollerClickedListener(OnSCScrollerClickedListener listener){
		this.onSCScrollerClickedListener = listener;
	}
}
