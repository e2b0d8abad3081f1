package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A vertical list with one RDSCScoreFieldsLine per golfer in the round, keyed by golfer id. Clicks
 * from any line are passed up to this matrix's listener.
 */
public class RDSCScoresMatrix extends LinearLayout implements RDSCScoreFieldsLine.OnSCScoreFieldsLineClickedListener {
	// Objects
	private	MyDB	mDBHelper;
	// params for scorecardcontrols
	private RDSCObjectParams		mObjParams;
	// Local data
	private RDRound		mRound;
	private HashMap <Integer, RDSCScoreFieldsLine>	mScoreLines;
	// user settings
	private RDTSCScoreDisplayMode	mScoreDisplayMode;
	// Context
	private Context mContext;
	
	public RDSCScoresMatrix(Context context, AttributeSet attrs, int defStyle) {
		// NOTE: called if class is instantiated via xml
		super(context, attrs, defStyle);
		// Save context
		mContext = context;
		setupDefaults();
		inflateXml();		// inflate layout moved to this method
		getAttributes(attrs);
	}

	/**
	 * The this(...) call sets the defaults first. doSetup then creates one line per round golfer.
	 */
	public RDSCScoresMatrix(Context context, MyDB dbHelper, RDSCObjectParams objParams, RDRound round) {
		// NOTE: called if class is instantiated programmatically
		this(context,null,0);	// This constructor will instantiate the defaults
		// do setup here
		doSetup(dbHelper, objParams, round);
	}

	public RDSCScoresMatrix(Context context) {
		// NOTE: called if class is instantiated programmatically
		this(context, null);
	}

	public RDSCScoresMatrix(Context context, AttributeSet attrs) {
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
	
	// UI 	OBJECTS
	private void setupControls()	{
		// set it to include one score-line field per golfer
		//    Set bottom margin to the inter-line spacing for all but the bottom-most line
		int 	bottomMargin = (int)mContext.getResources().getDimension(R.dimen.sc_inter_line_spacing_v);
		//    loop through all golfers and create a line object for each
		Iterator<RDRoundGolfer> iterRG;
		// A lookup table is built here for later mode changes and score updates. Lines of an
		// earlier load are removed first.
		removeAllViews();
		mScoreLines = new HashMap <Integer, RDSCScoreFieldsLine>();
		iterRG = mRound.getRoundGolfers().iterator();
		while (iterRG.hasNext())	{
			// Grab the round golfer
			RDRoundGolfer rg = (RDRoundGolfer) iterRG.next();
			// 	setup the scorefields in this line
			if (iterRG.hasNext()) {
				// If there are more golfers, then this isn't the bottom-most line, so it should have a bottom margin.
				// Create a line element
				// Add the view and set the bottom margin
				setupALine(rg.getGolferId(), bottomMargin);
			} else	{
				// Create a line element
				// Add the view and zero out the bottom margin
				setupALine(rg.getGolferId(), 0);
			}
		}
	}

	private void setupALine(int golferId, int  bottomMargin)	{
		RDSCScoreFieldsLine sfLine = new RDSCScoreFieldsLine(mContext, mDBHelper, mObjParams, golferId, mRound);
		// A second line with the same golfer id would replace the first in the map.
		mScoreLines.put(golferId, sfLine);
		// Add the view 
		addView(sfLine);
		// and set the bottom margin
		LinearLayout.LayoutParams linLayParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linLayParams.bottomMargin = bottomMargin;
		// The new LayoutParams replaces whatever the line set for itself in its own defaults.
		sfLine.setLayoutParams(linLayParams);
		// setup the delegates
		sfLine.setOnSCScoreFieldsLineClickedListener(this);
	}
	
	public void setScoreDisplayMode(RDTSCScoreDisplayMode mode)	{
		// pass the display mode to each line
		mScoreDisplayMode = mode;
		// propogate to all lines
		Iterator<Integer> iterSFL = mScoreLines.keySet().iterator();
		while (iterSFL.hasNext())	{
			Integer 	key = (Integer) iterSFL.next();
			RDSCScoreFieldsLine sfLine = mScoreLines.get(key);
			sfLine.setScoreDisplayMode(mode);
		}
	}

	public RDTSCScoreDisplayMode getScoreDisplayMode()	{
		return mScoreDisplayMode;
	}
	
	
	/**
	 * Each line keeps its own round reference, so the new round is handed to every line.
	 */
	public void updateScores(RDRound round)	{
		mRound = round;
		// Go through all score lines and update scores for each
		Iterator<Integer> iterSFL = mScoreLines.keySet().iterator();
		while (iterSFL.hasNext())	{
			Integer 	key = (Integer) iterSFL.next();
			RDSCScoreFieldsLine sfLine = mScoreLines.get(key);
			sfLine.updateScores(mRound);
		}
	}

	// interface delegate implementation
	@Override
	public void onSCScoreFieldsLineClicked(RDSCScoreFieldsLine scorecardFieldsLine, RDSCScoreFieldScorecard scoreField) {
		// A line's click is passed up as is; the container does the same again.
		if (onSCScoresMatrixClickedListener != null) {   
			onSCScoresMatrixClickedListener.onSCScoresMatrixClicked(scorecardFieldsLine, scoreField);
		}
	} 

	// delegate
	public interface OnSCScoresMatrixClickedListener {
		void onSCScoresMatrixClicked(RDSCScoreFieldsLine scorecardFieldsLine, RDSCScoreFieldScorecard scoreField);
	} 
	protected OnSCScoresMatrixClickedListener onSCScoresMatrixClickedListener = null; 
	public void setOnSCScoresMatrixClickedListener(OnSCScoresMatrixClickedListener listener) {
		onSCScoresMatrixClickedListener = listener;  
	} 
}
