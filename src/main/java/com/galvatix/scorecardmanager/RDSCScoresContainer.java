package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical stack that holds, top to bottom, the hole number line, the score matrix, and the par,
 * yards and handicap lines. Field clicks from the matrix are passed up to this container's
 * listener.
 */
public class RDSCScoresContainer extends LinearLayout implements RDSCScoresMatrix.OnSCScoresMatrixClickedListener	{
	// Objects
	private	MyDB									mDBHelper;
	// params for scorecardcontrols
	private RDSCObjectParams		mObjParams;
	// Local data
	private RDRound				mRound;
	// constant data
	private int	mLabelBottomMargin;
	private int	mMatrixBottomMargin;
	// user settings
	private RDTSCScoreDisplayMode	mScoreDisplayMode;
	// Subviews
	private RDSCHoleInfoLine	mHoleNumLabels;
	private RDSCScoresMatrix	mScoresMatrix;
	private RDSCHoleInfoLine	mParLabels;
	private RDSCHoleInfoLine	mYardsLabels;
	private RDSCHoleInfoLine	mHandicapLabels;	
	// Context
	private Context mContext;
	
	public RDSCScoresContainer(Context context, AttributeSet attrs, int defStyle) {
		// NOTE: called if class is instantiated via xml
		super(context, attrs, defStyle);
		// Save context
		mContext = context;
		setupDefaults();
		inflateXml();		// inflate layout moved to this method
		getAttributes(attrs);
	}

	/**
	 * The this(...) call sets the defaults first. doSetup then builds all subviews for the round.
	 */
	public RDSCScoresContainer(Context context, MyDB dbHelper, RDSCObjectParams objParams, RDRound round) {
		// NOTE: called if class is instantiated programmatically
		this(context,null,0);	// This constructor will instantiate the defaults
		// do setup here
		doSetup(dbHelper, objParams, round);
	}

	public RDSCScoresContainer(Context context) {
		// NOTE: called if class is instantiated programmatically
		this(context, null);
	}

	public RDSCScoresContainer(Context context, AttributeSet attrs) {
		// NOTE: called if class is instantiated via xml
		// NOTE: delegates to the three-argument constructor
		this(context, attrs, 0);
	}	
	
	private void setupDefaults()	{
		// All controls will be standard linear layouts with the attribute of orientation set differently
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		// instantiate
		mScoreDisplayMode = RDTSCScoreDisplayMode.Score;
		mObjParams = new  RDSCObjectParams(mContext);
		// get system-defined margins
		mLabelBottomMargin = (int)mContext.getResources().getDimension(R.dimen.sc_inter_label_spacing_v);
		mMatrixBottomMargin = (int)mContext.getResources().getDimension(R.dimen.sc_label_to_line_spacing_v);

	}
	
   private void inflateXml()	{
		// No layout to inflate; all subviews are created programmatically
	}
	
	private void getAttributes(AttributeSet attrs)	{
		// TODO: Is it necessary to do anything here???		
	}
	
	private void doSetup(MyDB dbHelper, RDSCObjectParams objParams, RDRound round)	{
		// setup defaults
		mDBHelper = dbHelper;
		mObjParams = objParams;
		// instantiate local data
		mRound = round;
		setupControls();
	}
	
	// EXTERNAL APIs
	public void loadData(MyDB dbHelper, RDSCObjectParams objParams, RDRound round)	{
		doSetup(dbHelper, objParams, round);
	}
	
	// UI OBJECTS
	private void setupControls()	{
		// setup the ui objects, labels>scores>info, in place of any earlier ones
		removeAllViews();
		setupHoleNumLabels();
		setupScores();
		setupHoleInfoLabels();
	}
	
	private void setupHoleNumLabels()	{
		// set up the hole number line
		mHoleNumLabels = setupALine(RDTSCHoleInfoLabelType.HoleNum, mLabelBottomMargin);
		// add it to the view
		addView(mHoleNumLabels);
	}
	
	private void setupScores()	{
		// init an RDSCScoresMatrix view
		mScoresMatrix = new RDSCScoresMatrix(mContext, mDBHelper, mObjParams, mRound);
		// add it to the view
		addView(mScoresMatrix);
		// setup the delegates
		mScoresMatrix.setOnSCScoresMatrixClickedListener(this);
	}

	private void setupHoleInfoLabels()	{
		// set up the par line
		mParLabels = setupALine(RDTSCHoleInfoLabelType.Par, mLabelBottomMargin);
		// add it to the view
		addView(mParLabels);
		mYardsLabels = setupALine(RDTSCHoleInfoLabelType.Yards, mLabelBottomMargin);
		// add it to the view
		addView(mYardsLabels);
		// The handicap line is the bottom line, so it gets no bottom margin.
		mHandicapLabels = setupALine(RDTSCHoleInfoLabelType.Handicap, 0);
		// add it to the view
		addView(mHandicapLabels);
	}


	private RDSCHoleInfoLine setupALine(RDTSCHoleInfoLabelType labelType, int bottomMargin)	{
		RDSCHoleInfoLine line = new  RDSCHoleInfoLine(mContext, mDBHelper, mObjParams, labelType, mRound);
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = bottomMargin;
		params.leftMargin = 0;
		line.setLayoutParams(params);
		return line;
	}
	
	/**
	 * The matrix's bottom margin is applied here rather than when the matrix is created.
	 */
	public void updateScores(RDRound round)	{
		// Update all scores from the incoming round
		mRound = round;
		// pass to the matrix of scores
		mScoresMatrix.updateScores(mRound);

		// NOTE: white space below the last row of the scores section
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A new LayoutParams replaces the matrix's existing one, so any earlier margins on it are
		// not kept.
		params.bottomMargin = mMatrixBottomMargin;
		mScoresMatrix.setLayoutParams(params);
	}
	
	/**
	 * The current DB helper and object params are reused; only the round changes.
	 */
	public void setRound(RDRound round)	{
		// set a round to be displayed by the scorecard
		doSetup(mDBHelper, mObjParams, round);
	}
	
	/**
	 * The mode is stored only in the matrix, which is why getScoreDisplayMode reads it back from
	 * there.
	 */
	public void setScoreDisplayMode(RDTSCScoreDisplayMode mode)	{
		// propogate the mode to the score matrix
		mScoresMatrix.setScoreDisplayMode(mode);
	}

	public RDTSCScoreDisplayMode getScoreDisplayMode()	{
		return mScoresMatrix.getScoreDisplayMode();
	}
	// interface delegate implementation
	@Override
	public void onSCScoresMatrixClicked(RDSCScoreFieldsLine scorecardFieldsLine, RDSCScoreFieldScorecard scoreField) {
		if (onSCScoresContainerClickedListener != null) {   
			onSCScoresContainerClickedListener.onSCScoresContainerClicked(scorecardFieldsLine, scoreField);
		}
	} 

	// delegate
	public interface OnSCScoresContainerClickedListener {
		void onSCScoresContainerClicked(RDSCScoreFieldsLine scorecardFieldsLine, RDSCScoreFieldScorecard scoreField);
	} 
	protected OnSCScoresContainerClickedListener onSCScoresContainerClickedListener = null; 
	public void setOnSCScoresContainerClickedListener(OnSCScoresContainerClickedListener listener) {
		onSCScoresContainerClickedListener = listener;  
	} 
}
