package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One horizontal row of score fields for a single golfer. Hole fields are keyed by the hole number
 * as a string ("1" to "18"), and total fields by their Out, In or Total label string.
 */
public class RDSCScoreFieldsLine extends LinearLayout implements RDSCScoreField.OnSCScoreFieldListener, RDSCScoreFieldScorecard.OnSCScorecardFieldClickedListener, LinearLayout.OnClickListener	{

	// Objects
	HashMap <String, RDSCScoreFieldScorecard>	mScoreFields;
	private	MyDB	mDBHelper;
	// params for scorecardcontrols
	private RDSCObjectParams		mObjParams;
	// Local data
	private int				mGolferId;
	private RDRound			mRound;
	private boolean			mHasOutFields;
	private boolean			mHasInFields;
	// constant data	
	private int	mHoleWidth;         ///< width of a single hole in px
	private int	mHoleHeight;        ///< height of a single hole in px
	private int	mHoleSpacing;       ///< horizontal spacing in px b/w holes on the same line
	private int	mTotalWidth;        ///< width of total fields in px
	// user settings
	private RDTSCScoreDisplayMode	mScoreDisplayMode;
	// Context
	private Context mContext;
	
	public RDSCScoreFieldsLine(Context context, AttributeSet attrs, int defStyle) {
		// NOTE: called if class is instantiated via xml
		super(context, attrs, defStyle);
		// Save context
		mContext = context;
		setupDefaults();
		inflateXml();		// inflate layout moved to this method
		getAttributes(attrs);
	}

	/**
	 * The this(...) call runs setupDefaults first, which loads a DB helper from the program
	 * settings. doSetup then replaces it with the helper passed in here.
	 */
	public RDSCScoreFieldsLine(Context context, MyDB dbHelper, RDSCObjectParams objParams, int golferId, RDRound round) {
		// NOTE: called if class is instantiated programmatically
		this(context,null,0);	// This constructor will instantiate the defaults
		// do setup here
		doSetup(dbHelper, objParams, golferId, round);
	}

	public RDSCScoreFieldsLine(Context context) {
		// NOTE: called if class is instantiated programmatically
		this(context, null);
	}

	public RDSCScoreFieldsLine(Context context, AttributeSet attrs) {
		// NOTE: called if class is instantiated via xml
		// NOTE: delegates to the three-argument constructor
		this(context, attrs, 0);
	}	
	
	private void setupDefaults()	{
		// instantiate
		mScoreDisplayMode = RDTSCScoreDisplayMode.Score;
        RDProgramSettings ps = RDProgramSettings.getInstance(mContext);
		mDBHelper = MyDB.getInstance(mContext, ps.getCurrentDBName());
		mObjParams = new  RDSCObjectParams(mContext);
		// instantiate local data
		mHasInFields = false;
		mHasOutFields = false;
		// -99999 means no golfer has been assigned yet.
		mGolferId = -99999;
		mRound = null;
		// setup defaults
		mHoleWidth = (int)mContext.getResources().getDimension(R.dimen.sc_hole_width);
		mHoleHeight = (int)mContext.getResources().getDimension(R.dimen.sc_line_height);
		mHoleSpacing = (int)mContext.getResources().getDimension(R.dimen.sc_inter_hole_spacing_h);
		mTotalWidth = (int)mContext.getResources().getDimension(R.dimen.sc_total_width);
		// settings
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setClickable(true);	// TODO: Genericize this.
		int 	height = (int)mContext.getResources().getDimension(R.dimen.sc_line_height);
		LinearLayout.LayoutParams	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		this.setLayoutParams(params);
	}
	
   private void inflateXml()	{
		// No layout to inflate; all subviews are created programmatically
	}
	
	private void getAttributes(AttributeSet attrs)	{
		// TODO: Is it necessary to do anything here???		
	}
	
	private void doSetup(MyDB dbHelper, RDSCObjectParams objParams, int golferId, RDRound round)	{
		// setup defaults
		mDBHelper = dbHelper;
		mObjParams = objParams;
		// instantiate local data
		mGolferId = golferId;
		mRound = round;
		setupControls();
	}
	
	// EXTERNAL APIs
	public void loadData(MyDB dbHelper, RDSCObjectParams objParams, int golferId, RDRound round)	{
		doSetup(dbHelper, objParams, golferId, round);
	}
	
	// UI OBJECTS
	private void setupControls()	{
		// init local objects, dropping the views and side flags of any earlier load
		removeAllViews();
		mHasOutFields = false;
		mHasInFields = false;
		mScoreFields = new HashMap<String, RDSCScoreFieldScorecard>();
		// setup the ui objects
		setupScoreFields();
		removeGaps();
	}
	
	private void setupScoreFields() {
		// determine the number of holes played, and then create the score fields for each of them, setting type where feasible
		int 	numHolesOnCourse = RDCourse.numHolesOnCourse(mDBHelper, mRound.getCourseId());
		RDTee	tee = new RDTee(mDBHelper, RDRoundGolfer.teeIdForRoundGolfer(mRound.getRoundGolfers(), mGolferId));
		int index = 1;
		// index counts 1..numHolesPlayed. Course hole numbers wrap after 18, so starting at hole
		// 14 with 9 holes played gives holes 14-18 and then 1-4.
		while (index <= mRound.getNumHolesPlayed())	{
			int 	curHoleNum = (mRound.getStartingHole()+index-1);
			if (curHoleNum > 18)
				// Wrapped around past hole 18.  Number accordingly
				curHoleNum -= 18;
			// Holes 1-9 belong to the Out side and 10-18 to the In side. A flag stays true once
			// set.
			if (curHoleNum <= 9)
				// still in the front nine
				mHasOutFields = true;
			else	// still in the back nine
				mHasInFields = true;
			setupAScoreField(curHoleNum, tee, numHolesOnCourse);
			index++;
			// Total fields are added in play order right after hole 9 or hole 18. Starting at hole
			// 10 for 18 holes gives 10..18, In, Total, 1..9, Out. A round that never reaches hole
			// 18 gets no In or Total field.
			if (curHoleNum == 9)	{
				// after setting up the hole, set up the out field
				setupTotalField((String)(mContext.getResources().getString(R.string.strOut)), mHoleSpacing);
			} else if (curHoleNum == 18)	{
				// after setting up the hole, set up the in field and the total field.
				setupTotalField((String)mContext.getResources().getString(R.string.strIn), mHoleSpacing);
				// The Total field ends the row at 18 holes, so it gets no right margin.
				setupTotalField((String)mContext.getResources().getString(R.string.strTotal), 0);
			}
		}
		// Initialize the pars for the out and in fields
		setTotalPar(tee);
		// Now add up any data
		addTotals();
	}
	
	private void removeGaps()	{
	}
	
	private void setupAScoreField(int holeNum, RDTee tee, int numHolesOnCourse)	{
		// do score and field setup.
		//   Score
		RDScore scoreObj = getScoreObject(holeNum);
		//   BBB Results
		HashMap <Integer, RDBBBResults> bbbResultsHoleDict = (HashMap <Integer, RDBBBResults>)mRound.getBBBResultsDict().get(holeNum);
		//	 hole number within the round
		int roundHoleNum = RDFunctions.courseHoleNumToRoundHoleNum(holeNum, mRound.getStartingHole(), numHolesOnCourse, mRound.getNumHolesPlayed());
		//	 setup score field
		RDSCScoreFieldScorecard scoreField = new  RDSCScoreFieldScorecard(mContext, mDBHelper, mObjParams, scoreObj, String.valueOf(holeNum), roundHoleNum , RDTSCScoreFieldType.Hole, bbbResultsHoleDict);
		// stick it in the hashmap
		mScoreFields.put(String.valueOf(holeNum), scoreField);
		// stick it on the view
		this.addView(scoreField);
		// setup margins
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scoreField.getLayoutParams();
		// Every hole field gets the same right margin, including the last one before a total
		// field.
		params.rightMargin = mHoleSpacing;
		scoreField.setLayoutParams(params);
		// setup click listener
		scoreField.setOnSCScorecardFieldClickedListener(this);
	}
	
	private void setupTotalField(String holeIdentifier, int rightMargin)	{
		// Build a display-only total field
		RDScore scoreObj = new  RDScore();
		// -99999 is used as the round hole number because a total is not a hole.
		RDSCScoreFieldScorecard scoreField = new  RDSCScoreFieldScorecard(mContext, mDBHelper, mObjParams, scoreObj, holeIdentifier, -99999, RDTSCScoreFieldType.Total, null);
		// A total is computed by addTotals and never entered by the user.
		scoreField.setReadOnly(true);
		// stick it in the hashmap with the identifier as the key
		mScoreFields.put(holeIdentifier, scoreField);
		// stick it on the view
		this.addView(scoreField);
		// setup margins
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mTotalWidth, mHoleHeight);
		params.rightMargin = rightMargin;
		scoreField.setLayoutParams(params);		
	}

	private void setTotalPar(RDTee tee)	{
		// TODO: Implement
		// pars are added up and the total fields looked up, but the totals are not displayed yet
		//	Out
		RDSCScoreFieldScorecard scoreField;
		if (mHasOutFields)	{
			addPars(1, 9, tee);
			scoreField = mScoreFields.get((String)mContext.getResources().getString(R.string.strOut));
		}
		if (mHasInFields)	{
			//		In
			addPars(10, 18, tee);
			scoreField = mScoreFields.get((String)mContext.getResources().getString(R.string.strIn));
		}
		//		Total
		scoreField = mScoreFields.get((String)mContext.getResources().getString(R.string.strTotal));
	}
	
	private int addPars(int startHole, int endHole, RDTee tee)	{
		int total = 0;
		for (int index = startHole; index <= endHole; ++index)	{
			// Par is looked up by course hole number, 1..endHole, whether or not the hole was
			// played.
			total += tee.getHoleInfo().getPar(index);
		}
		return total;		
	}
	
	private int addScores(int startHole, int endHole)	{
		int total = 0;
		for (int index = startHole; index <= endHole; ++index)	{
			// Holes outside this round have no field and add nothing. A side that was only partly
			// played sums just its played holes.
			RDSCScoreFieldScorecard sf = mScoreFields.get((String.valueOf(index)));
			if (sf != null)
				total += sf.getScore();
		}
		return total;		
	}

	private int addToPar(int startHole, int endHole)	{
		int total = 0;
		for (int index = startHole; index <= endHole; ++index)	{
			RDSCScoreFieldScorecard sf = mScoreFields.get((String.valueOf(index)));
			if (sf != null)
				total += sf.toPar();
		}
		return total;		
	}

	private void addTotals()	{
		RDSCScoreFieldScorecard sf;
		int outTotal = 0;
		int inTotal = 0;
		if (mHasOutFields)	{
			//	Out
			if (mScoreDisplayMode == RDTSCScoreDisplayMode.Score)	{
				outTotal = addScores(1, 9);
			} else	{
				outTotal = addToPar(1, 9);
				
			}
			sf =mScoreFields.get((String)mContext.getResources().getString(R.string.strOut));
			// The Out field exists only if hole 9 was played, even when other front-nine holes
			// were.
			if (sf != null)
				sf.setScore(outTotal);
		}
		//		In
		if (mHasInFields)	{
			if (mScoreDisplayMode == RDTSCScoreDisplayMode.Score)	{
				inTotal = addScores(10, 18);
			} else	{
				inTotal = addToPar(10, 18);
			}
			sf =mScoreFields.get((String)mContext.getResources().getString(R.string.strIn));
			if (sf != null)
				sf.setScore(inTotal);
		}
		//		Total
		sf =mScoreFields.get((String)mContext.getResources().getString(R.string.strTotal));
		// Total is Out plus In. A side with no fields contributes 0.
		if (sf != null)
			sf.setScore(outTotal+inTotal);
	}


	/**
	 * Scores are stored by course hole number and then by golfer id. The hole's entry must exist
	 * before the golfer lookup.
	 */
	private RDScore getScoreObject(int holeNum)	{
		// get the RDScore object from the round
		HashMap 	holeDict = (HashMap) mRound.getScoresDict().get(holeNum);
		RDScore 	scoreObj = (RDScore) holeDict.get(mGolferId);

		return scoreObj;
	}

	/**
	 * Replaces the score data of the hole fields only. Total fields are then recomputed from the
	 * new scores, so addTotals must run last.
	 */
	public void updateScores(RDRound round)	{
		// Update all score fields with new score data
		mRound = round;
		Iterator<String> iterKeys = mScoreFields.keySet().iterator();
		while (iterKeys.hasNext())	{
			String key = (String) iterKeys.next();
			RDSCScoreFieldScorecard sf = mScoreFields.get(key);
			if (sf.getScoreFieldType() == RDTSCScoreFieldType.Hole) 	{
				sf.setScoreObj(getScoreObject(sf.holeNum()));
				sf.setStatusColor();
				HashMap <Integer, RDBBBResults> brHoleDict = (HashMap <Integer, RDBBBResults> )mRound.getBBBResultsDict().get(sf.holeNum());
				sf.setBBBResultsHoleDict(brHoleDict);
			}
		}
		addTotals();
	}
	
	/**
	 * The mode is set on every field, totals included. addTotals then reads mScoreDisplayMode to
	 * choose strokes or relative-to-par sums.
	 */
	public void setScoreDisplayMode(RDTSCScoreDisplayMode mode)	{
		mScoreDisplayMode = mode;
		// propogate to all score fields
		Iterator<String> iterSF = mScoreFields.keySet().iterator();
		while (iterSF.hasNext())	{
			String key = (String) iterSF.next();
			RDSCScoreFieldScorecard sf = mScoreFields.get(key);
				sf.setScoreDisplayMode(mode);
		}
		addTotals();		
	}

	public RDTSCScoreDisplayMode getScoreDisplayMode()	{
		return mScoreDisplayMode;
	}
	
	// interface Delegate implementation
	@Override
	public void onSCScoreFieldChanged(RDSCScoreField scoreField) {
		// Update the totals
		addTotals();
	}

	@Override
	public void onSCScoreFieldFocused(RDSCScoreField scoreField) {
		// Do nothing

	}
	
	// interface delegate implementation
	@Override
	public void onSCScorecardFieldClicked(RDSCScoreFieldScorecard scorecardField) {
		if (onSCScoreFieldsLineClickedListener != null) {   
			onSCScoreFieldsLineClickedListener.onSCScoreFieldsLineClicked(this, scorecardField);
		}
	} 

	// delegate 
	public interface OnSCScoreFieldsLineClickedListener {
		void onSCScoreFieldsLineClicked(RDSCScoreFieldsLine scorecardFieldsLine, RDSCScoreFieldScorecard scoreField);
	} 
	/**
	 * Only one listener is kept; setting a new one replaces the old.
	 */
	protected OnSCScoreFieldsLineClickedListener onSCScoreFieldsLineClickedListener = null; 
	public void setOnSCScoreFieldsLineClickedListener(OnSCScoreFieldsLineClickedListener listener) {
		onSCScoreFieldsLineClickedListener = listener;  
	} 
	
	// interface delegate implementation
	@Override
	public void onClick(View v) {
		if (onSCScoreFieldsLineClickedListener != null) {   
			// The cast only succeeds when v is a RDSCScoreFieldScorecard.
			onSCScoreFieldsLineClickedListener.onSCScoreFieldsLineClicked(this, (RDSCScoreFieldScorecard) v);
		}		
	}
	
}
