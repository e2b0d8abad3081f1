/*
 * Shows a hole-by-hole breakdown of one match inside a golf round, using the round object and
 * match id passed in the launching intent. Setup builds one detail row per hole played from the
 * round's per-hole match results and scores, binds those rows to a list, and fills a header and a
 * match-info panel from the first hole's match settings. The info panel is moved between a docked
 * spot below the button bar and a centered, modal spot by swapping its RelativeLayout rules. While
 * the panel is centered, the list and both buttons are disabled and back presses are ignored. The
 * graph button passes the built rows to another activity.
 */
package com.galvatix.scorecardmanager;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityMatchResultsDetail extends Activity {

	private MyDB 							mDBHelper;
	private RDRound							mRound;
	private ListView						mListView;
	private ArrayList<RDMatchResultsDetail> mResultsList;
	private int 							mMatchId;
	private RelativeLayout 					mButtons;
	private RelativeLayout 					mMatchInfoView;
	private Button							mInfoButton;
	private Button							mGraphButton;
	private Button 							mCloseButton;
	
	private Vibrator 						mVibe;
	
	private LayoutTransition				mLayoutTransShow;
	private LayoutTransition				mLayoutTransHide;
	/**
	 * Layout ids are kept so that showMatchInfoView can anchor the panel below the button bar by
	 * id.
	 */
	private int								mInfoViewId;
	private int								mButtonsId;
	/**
	 * True only while the info panel is centered. It mirrors the disabled state set by
	 * setModalState and gates onBackPressed.
	 */
	private boolean							mModalState = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}


	
	private void doSetup(){
		// A window feature must be requested before setContentView, so this order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_match_results);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN); /* turn off notification bar */
		
		/*
		 * Set up vibrator
		 */
		mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		/*
		 * Retrieve database name from program settings
		 */
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		
		/*
		 * Set up data base
		 */
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
		mRound = (RDRound) getIntent().getSerializableExtra("ROUND");
		// -99999 is the value used when the extra is absent. The same sentinel marks an unknown
		// golfer id in buildResultsList and getMatchGolferId.
		mMatchId = (int)getIntent().getIntExtra("MATCHID", -99999);
		
		// Order matters here. Rows are built before the list adapter receives them.
		// setupScreenControls finds the panel and button views that the transitions and
		// showMatchInfoView then use. Hiding the panel last starts the screen in the docked,
		// non-modal state.
		getData();
		setupScreenControls();
		setupLayoutTransShow();
		setupLayoutTransHide();		
		showMatchInfoView(false);
		
		
	}
	
	private void getData(){
		buildResultsList();	
	}
	
	private void buildResultsList(){
		/*
		 * Results for a round are a "score card" listing each hole played.
		 */
		
		if (mResultsList == null){
			mResultsList = new ArrayList<RDMatchResultsDetail>();
		} else {
			// Reusing the list keeps any holder of this reference pointing at the current rows
			// instead of stale ones.
			mResultsList.clear();
		}
		
		HashMap<Integer, RDMatchResults> mrHoleDict;
		RDMatchResults mr;
		RDMatchResultsDetail mrd;
		RDHole hole;
		int numHolesOnCourse = RDCourse.numHolesOnCourse(mDBHelper, mRound.getCourseId());
		int courseHoleNum;
		int roundHoleNum;
		int maxRoundHoleNum = mRound.getNumHolesPlayed();
		int numWonGivingTotal = 0;
		int numWonReceivingTotal = 0;
		String givingGolferName = "";
		String receivingGolferName = "";
		int givingGolferId = -99999;
		int receivingGolferId = -99999;
		
		// Round hole numbers run from 1 to the number played, in playing order. The dictionaries
		// are keyed by course hole number, so each round hole is converted to its course hole
		// first.
		for (roundHoleNum = 1; roundHoleNum <= maxRoundHoleNum; roundHoleNum++){
			courseHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(roundHoleNum, 
					mRound.getStartingHole(), 
					numHolesOnCourse, 
					mRound.getNumHolesPlayed());
			// The outer map is keyed by course hole. Each value maps a match id to that match's
			// result on the hole.
			mrHoleDict = (HashMap<Integer, RDMatchResults>) mRound.getMatchesResultsDict().get(courseHoleNum); 
			mr = mrHoleDict.get(mMatchId);
			
			// Golfer ids, names, the header and the info panel are set only once, from the first
			// hole's settings. Later holes reuse the same two golfers.
			if (roundHoleNum == 1){
				givingGolferId = getMatchGolferId(mr.getMatchSettings(), "GivingGolfer");
				receivingGolferId = getMatchGolferId(mr.getMatchSettings(), "ReceivingGolfer"); 
				
				givingGolferName = RDGolfer.readGolferName(mDBHelper, givingGolferId);
				receivingGolferName = RDGolfer.readGolferName(mDBHelper, receivingGolferId);
			
				buildInfoView(mr.getMatchSettings(), givingGolferName, receivingGolferName);
				
				RDTextView txv = (RDTextView) findViewById(R.id.txvMResDetGiving);
				txv.setText(givingGolferName);
				
				txv = (RDTextView) findViewById(R.id.txvMResDetReceiving);
				txv.setText(receivingGolferName);
				
				int numStrokes = mr.getMatchSettings().getStrokesGiven();
				txv = (RDTextView) findViewById(R.id.txvMResDetNumStrokes);
				txv.setText(String.valueOf(numStrokes));
				
				
				
			}

			/*
			 * Set up results detail line
			 */
			mrd = new RDMatchResultsDetail();
			// Par and handicap come from the tee played by the giving golfer. getHoleObj yields
			// null if that golfer is not among the round golfers.
			hole = getHoleObj(courseHoleNum, givingGolferId);
			mrd.setHoleNum(courseHoleNum);
			mrd.setPar(hole.getPar());
			mrd.setHandicap(hole.getHandicap());
			// If this fails, the error is logged and the row is still added without its
			// strokes-given value set.
			try {
				mrd.setStrokesGiven(getNumStrokesGiven(mr.getMatchSettings(), courseHoleNum));
			} catch (Exception e) {
				Log.e("buildResultsList", e.getMessage());
			}
			mrd.setNameGiving(givingGolferName);
			mrd.setScoreGiving(getScore(courseHoleNum, givingGolferId));
			mrd.setNameReceiving(receivingGolferName);
			mrd.setScoreReceiving(getScore(courseHoleNum, receivingGolferId));
			
			
			/*
			 * Determine which golfer won
			 */
			if (Math.abs(mr.getWinningGolferId()) == givingGolferId){
				numWonGivingTotal += 1;
				if (mr.getWinningGolferId() > 0) {
					mrd.setNumWonGiving(numWonGivingTotal);
				} else {
					mrd.setNumWonGiving(-1);  // imply a loss by giver;  it's the net #, so it could only be -1
				}
				mrd.setNumWonReceiving(0);
			} else if (Math.abs(mr.getWinningGolferId()) == receivingGolferId){
				numWonReceivingTotal += 1;
				if (mr.getWinningGolferId() > 0) {
					mrd.setNumWonReceiving(numWonReceivingTotal);
				} else {
					mrd.setNumWonReceiving(-1);  // imply a loss by receiver;  it's the net #, so it could only be -1
				}
				mrd.setNumWonGiving(0);
			} else {
				mrd.setNumWonGiving(0);
				mrd.setNumWonReceiving(0);
			}
					
			mResultsList.add(mrd);
		}
		
	}
	
	/**
	 * Looks up the match golfer stored under pType, such as "GivingGolfer". Returns -99999 and
	 * logs if no golfer is stored under that key.
	 */
	private int getMatchGolferId(RDMatchSettings pMatchSettings, String pType){
		int retVal = -99999;
		
		RDMatchGolfer mg = (RDMatchGolfer) pMatchSettings.getMatchGolfers().get(pType);
		if (mg == null){
			Log.e("getMatchGolferId", "Match Golfer not found;  type: " + pType);
		} else {
			retVal = mg.getGolferId();
		}
		
		
		return retVal;
	}
	
	private void buildInfoView(RDMatchSettings pMatchSettings, String pGivingName, String pReceivingName){
		RDTextView txv = (RDTextView) findViewById(R.id.txvMIVGivingVal);
		txv.setText(pGivingName);
		
		txv = (RDTextView) findViewById(R.id.txvMIVReceivingVal);
		txv.setText(pReceivingName);
		
		txv = (RDTextView) findViewById(R.id.txvMIVNumStrokesVal);
		txv.setText(String.valueOf(pMatchSettings.getStrokesGiven()));
		
		txv = (RDTextView) findViewById(R.id.txvMIVHoleSelectionTypeVal);
		// Any selection type other than ByHandicap is shown as "Manual".
		if (pMatchSettings.getHoleSelectionType() == RDTMatchesHoleSelectionType.ByHandicap){
			txv.setText("By Handicap");
		} else {
			txv.setText("Manual");
		}

		txv = (RDTextView) findViewById(R.id.txvMIVBetAmtVal);
		// Two decimals in the default locale, so a bet of 5.5 is shown as "$5.50".
		txv.setText("$" + String.format("%.2f" , pMatchSettings.getBetAmount()));
		
		txv = (RDTextView) findViewById(R.id.txvMIVAANumStrokesVal);
		txv.setText(String.valueOf(pMatchSettings.getAutoAdjustNumStrokes()));
		
		CheckBox chk = (CheckBox) findViewById(R.id.chkMIVCarryovers);
		chk.setChecked(pMatchSettings.isCarryovers());
		
		chk = (CheckBox) findViewById(R.id.chkMIVAutoAdjust);
		chk.setChecked(pMatchSettings.isAutoAdjust());
		
		
	}
	
	/**
	 * Does a linear search of the round golfers and stops at the first one whose id matches. That
	 * golfer's tee id and the hole number are used to load the hole from the database. Returns
	 * null when no golfer matches.
	 */
	private RDHole getHoleObj(int pHoleNum, int pGolferId){
		RDHole hole = null;
		
		boolean done = false;
		Iterator<RDRoundGolfer> iterRG = mRound.getRoundGolfers().iterator();
		RDRoundGolfer rg;
		
		while (iterRG.hasNext() && !done){
			rg = iterRG.next();
			
			if (rg.getGolferId() == pGolferId){
				done = true;
				hole = new RDHole(mDBHelper, rg.getTeeId(), pHoleNum);
			}
			
		}
		
		return hole;
	}
	
	/**
	 * Returns 0 when either the hole's score map or the golfer's score is missing, logging which
	 * lookup failed.
	 */
	private int getScore(int pHoleNum, int pGolferId){
		int score = 0;
		
		HashMap<Integer, RDScore> shd = (HashMap<Integer, RDScore>) mRound.getScoresDict().get(pHoleNum);
		if (shd == null){
			Log.e("getScore", "Scores Hole Dict not found;  hole num: " + String.valueOf(pHoleNum));
		} else {
			RDScore scoreObj = shd.get(pGolferId);
			if (scoreObj == null){
				Log.e("getScore",
						"Score Object not found;  hole num: " + String.valueOf(pHoleNum) + 
						", golfer id: " + String.valueOf(pGolferId));
			} else {
				score = scoreObj.getScore();			
			}
		}
		
		return score;
	}
	
	private int getNumStrokesGiven(RDMatchSettings pMatchSettings, int pHoleNum){
		RDMatchHole mh;
		
		int strokes = 0;
		// Match holes are keyed by course hole number. A missing entry is logged and counts as 0
		// strokes.
		mh = (RDMatchHole) pMatchSettings.getMatchHoles().get(pHoleNum);
		if (mh == null){
			Log.e("getNumStrokesGiven", "Match Hole not found;  hole num: " + String.valueOf(pHoleNum));
		} else {
			strokes = mh.getNumStrokes();
		}
		
		return strokes;
	}
	
	private void setupScreenControls(){
		setupHeaderLine();
		setupListView();
		setupButtons();
		setupInfoView();
		setupButtons();
	}

	private void setupHeaderLine(){
		
	}
	
	private void setupListView(){
		// The rows must already be built, because the adapter is created with mResultsList.
		AdapterMatchResultsDetail adapter = new AdapterMatchResultsDetail(this, mResultsList);
		mListView = (ListView) findViewById(R.id.lsvMResDetail);
	    mListView.setAdapter(adapter); 
	}
	
	private void setupInfoView(){
		mInfoViewId = R.id.mivMatchResultsDetail;
		mMatchInfoView = (RelativeLayout) findViewById(mInfoViewId);
		
		mCloseButton = (Button) findViewById(R.id.btnMIVClose);
		// Closing returns the panel to its docked place and turns the modal state off.
		mCloseButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showMatchInfoView(false);
			}
			
		});
		
	}
	
	private void setupButtons(){
		mButtonsId = R.id.rloMResDetButtons;
		mButtons = (RelativeLayout) findViewById(mButtonsId);
		mGraphButton = (Button) findViewById(R.id.btnMResDetGraph);
		mInfoButton = (Button) findViewById(R.id.btnMResDetInfo);
		
	}
	
	private void  setupLayoutTransShow(){
		mLayoutTransShow = new LayoutTransition();
		// Each LayoutTransition animation runs for 1000 ms.
		mLayoutTransShow.setDuration(1000);
		
		mLayoutTransShow.addTransitionListener(new LayoutTransition.TransitionListener(){

			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
				
			}

			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container,
					View view, int transitionType) {
				
			}
			
		});
		
		// This assignment is replaced right away by setupLayoutTransHide. showMatchInfoView sets
		// the matching transition on every call anyway.
		mMatchInfoView.setLayoutTransition(mLayoutTransShow);
	}
	
	private void setupLayoutTransHide(){
		mLayoutTransHide = new LayoutTransition();
		mLayoutTransHide.setDuration(1000);
		
		mLayoutTransHide.addTransitionListener(new LayoutTransition.TransitionListener(){

			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
				
			}

			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container,
					View view, int transitionType) {
				
			}
			
		});
		
		mMatchInfoView.setLayoutTransition(mLayoutTransHide);
	}
	
	@TargetApi(16)
	private void showMatchInfoView(boolean pShow){
		
		if (pShow) { 
			// enableTransitionType exists only from API 16. Below that, the CHANGING type stays at
			// its default of disabled, so the panel jumps instead of animating.
			if (Build.VERSION.SDK_INT >= 16){
				mLayoutTransShow.enableTransitionType(LayoutTransition.CHANGING);
			}
			mMatchInfoView.setLayoutTransition(mLayoutTransShow);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMatchInfoView.getLayoutParams();
			// addRule adds to the rules already set. Without clearing them first, CENTER_IN_PARENT
			// and BELOW would both apply at once.
			clearRules(params);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mMatchInfoView.setLayoutParams(params);
			setModalState(true);
		} else {
			if (Build.VERSION.SDK_INT >= 16){
				mLayoutTransHide.enableTransitionType(LayoutTransition.CHANGING);
			}
			mMatchInfoView.setLayoutTransition(mLayoutTransHide);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMatchInfoView.getLayoutParams();
			clearRules(params);
			params.addRule(RelativeLayout.BELOW, mButtonsId);
			// LayoutParams margins are in pixels, so this is a fixed 40 px gap below the button
			// bar.
			params.topMargin = 40;
			mMatchInfoView.setLayoutParams(params);
			setModalState(false);
		}
		
	}
	
	/**
	 * Disabling the list and both buttons keeps the user from acting behind the centered panel.
	 */
	private void setModalState(boolean pModal){
		mModalState = pModal;
		mListView.setEnabled(!pModal);
		mGraphButton.setEnabled(!pModal);
		mInfoButton.setEnabled(!pModal);
		
	}
	
	@TargetApi(17)
	private void clearRules(RelativeLayout.LayoutParams pParams){
		// getRules returns an array indexed by rule verb, so each index is cleared as a verb.
		int[] rules = pParams.getRules();
        int maxIndex = rules.length;
		for (int index = 0; index < maxIndex; index++) {
			
			// removeRule exists only from API 17. Before that, setting a verb's anchor to 0
			// through addRule clears it. An exception there is logged and the loop moves on to the
			// next verb.
			if (Build.VERSION.SDK_INT < 17) {
	            try {
	                pParams.addRule(index, 0);
	            }
	            catch (Exception e) {
	            	e.printStackTrace();
	            	Log.e("clearRules", e.getMessage());
	            }
	        }
	        else {
	            pParams.removeRule(index);
	        }
			
		}
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_match_results, menu);
		return true;
	}
	
	public void onGraphButtonClicked(View pView) {
		Intent intent = new Intent(this, ActivityGraphMatchResultsDetail.class);
		// The rows are passed as a parcelable list under the key that the graph activity reads.
		intent.putParcelableArrayListExtra("MATCHRESULTSDETAILLIST", mResultsList);
		startActivity(intent);
	}
	
	public void onInfoButtonClicked(View pView) {
		showMatchInfoView(true);
	}

	@Override
	public void onBackPressed() {
		/*
		 * only perform if mModal state is false
		 */
		if (mModalState == false){
			super.onBackPressed();
		}
	}

}
