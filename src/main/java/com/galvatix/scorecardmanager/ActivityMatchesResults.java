/*
 * Shows a round's match results in two lists: each golfer's won/lost summary and the debts between
 * pairs. doSetup reads the round from the "ROUND" extra and builds an RDMatchesSummary for it,
 * then getData fills the summary, takes its sorted golfer list, gives each golfer a colour and
 * derives one IOU record per lost match. Only after that does setupScreenControls hand these lists
 * to the two adapters. Tapping an IOU row vibrates and opens the detail screen for that row's
 * match.
 */
package com.galvatix.scorecardmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityMatchesResults extends Activity {

	private MyDB mDBHelper;
	private Vibrator mVibe;
	private RDMatchesSummary mMatchesSummary;
	private ArrayList<RDMatchesSummaryGolferRecord> mSortedMatchesSummaryList;
	private ArrayList<RDBetIOURecord> mIOUList;
	/**
	 * Maps golfer id to a colour taken from RDFunctions.cellColors at that golfer's position in
	 * the sorted summary list.
	 */
	private SparseArray<Integer> mIOUColorsDict;

	private RDRound mRound;
	private ListView lsvIOU;
	private ListView lsvWonLost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Set up the window layout
	    super.onCreate(savedInstanceState);
	    
	    doSetup();
	}

	private void doSetup() {

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_matches_results);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		mRound = (RDRound) getIntent().getSerializableExtra("ROUND");

		
	    // create the match dictionary
	    //
		mMatchesSummary = new RDMatchesSummary(mDBHelper, mRound);
		// getData must run first because both adapters are built from the lists it fills.
		getData();
	    setupScreenControls();

	}

	private void getData() {
		
	    // build the summary
	    //
		mMatchesSummary.buildSummary(mDBHelper, mRound);
		
		// get sorted array of matches summary data
		//
	    mSortedMatchesSummaryList = mMatchesSummary.sortedArray(true);
	    
	    // Both steps read mSortedMatchesSummaryList, so they must follow sortedArray.
	    setupIOUColors();
	    buildIOUResultsList();
		
	    return;
	}

	private void setupScreenControls() {
		
		setupIOUListView();
		setupWonLostListView();
	}
	
	private void setupWonLostListView() {
		
		AdapterMatchesResultsWonLost adapter;

		adapter = new AdapterMatchesResultsWonLost(this, mSortedMatchesSummaryList);
		
		ListView lsv = (ListView) findViewById(R.id.lsvMResWonLost);
		lsv.setAdapter(adapter);
	}
	
	private void setupIOUListView() {
		
		AdapterMatchesResultsIOU adapter;
		
		adapter = new AdapterMatchesResultsIOU(this, mIOUList, mIOUColorsDict);
		
		ListView lsv = (ListView) findViewById(R.id.lsvMResIOU);
		lsv.setAdapter(adapter);
		
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mVibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				showDetailActivity(position);
			}
		});
	}
	private void showDetailActivity(int pRowNum) {
		
		// The row index matches mIOUList because the IOU adapter is built on that same list; the
		// bet key id holds the match id set in buildIOUResultsList.
		RDBetIOURecord br = mIOUList.get(pRowNum);
		
		Intent intent = new Intent(ActivityMatchesResults.this, ActivityMatchResultsDetail.class);
		intent.putExtra("ROUND", mRound);
		intent.putExtra("MATCHID", br.getBetKeyId());
		startActivity(intent);
	}
	private void setupIOUColors() {
		
	    if (mIOUColorsDict == null) {
		    mIOUColorsDict = new SparseArray<Integer>();	    	
	    } else {
	    	// Clearing a reused map keeps golfer ids from an earlier build out of the new one.
	    	mIOUColorsDict.clear();
	    }
	    
	    int[] cellColors = RDFunctions.cellColors(this);
	    
	    RDMatchesSummaryGolferRecord gr;
	    
	    // The golfer at sorted index i gets cellColors[i], e.g. with three golfers indices 2, 1
	    // and 0 take the first three colours, so cellColors needs at least as many entries as
	    // there are golfers.
	    for (int lX = (mSortedMatchesSummaryList.size()-1); lX >= 0; lX--) {
	    	gr = mSortedMatchesSummaryList.get(lX);
	    	int mxX = cellColors[lX];
	    	mIOUColorsDict.put(gr.getGolferId(), mxX);
	    }
	    	
	}
	/**
	 * Walks each golfer's matches in sorted order and makes an IOU from any match whose amount won
	 * is zero or less, with the opponent as winner; e.g. a -5 record gives an IOU with amount owed
	 * -5 and the win counts swapped, the winner's wins being the loser's losses.
	 */
	private void buildIOUResultsList() {
		
		int maxIndex;
		
		RDMatchesSummaryGolferRecord gr;
		
		ArrayList<RDMatchesSummaryMatchRecord> sortedMatchesArray;
		
		RDMatchesSummaryMatchRecord mr;
		RDBetIOURecord br;
		
		HashMap<Integer,Integer> matchesAdded;
		Integer added;
		
		if (mIOUList == null) {
			mIOUList = new ArrayList<RDBetIOURecord>();
		} else {
			mIOUList.clear();
		}
		
		matchesAdded = new HashMap<Integer,Integer>();

		maxIndex = mSortedMatchesSummaryList.size();
		
		for (int wX = 0; wX < maxIndex; wX++) {
			
			gr = mSortedMatchesSummaryList.get(wX);
			sortedMatchesArray = buildSortedMatchesArray(gr.getMatchesDict());
			
			for (RDMatchesSummaryMatchRecord mr2 : sortedMatchesArray) {
				mr = mr2;
			
				// only the losing side of each match produces an IOU
				if (mr.getAmtWon() <= 0) {
					// Keyed by match id, so when both sides of a match qualify, such as a tie at
					// 0, only the first one seen adds an IOU.
					added = matchesAdded.get(mr.getMatchId());
					if (added == null) {
						br = new RDBetIOURecord();
						br.setBetKeyId(mr.getMatchId());
						br.setWinningGolferId(mr.getOppGolferId());
						br.setLosingGolferId(gr.getGolferId());
						br.setWinningGolferName(mr.getOppGolferName());
						br.setLosingGolferName(gr.getGolferName());
						br.setNumWonWinner(mr.getNumLost());
						br.setNumWonLoser(mr.getNumWon());
						br.setAmtOwed(mr.getAmtWon());
						mIOUList.add(br);
						// The map is used as a set; only the key matters.
						matchesAdded.put(mr.getMatchId(), mr.getMatchId());
					}
				}
			}
		}
	}
	/**
	 * Copies the map's values into a list and sorts them with the comparator, giving a fixed order
	 * that HashMap iteration does not provide; lists of zero or one entry are returned unsorted.
	 */
	private ArrayList<RDMatchesSummaryMatchRecord> buildSortedMatchesArray(
			HashMap<Integer, RDMatchesSummaryMatchRecord> pDict) {
	
		ArrayList<RDMatchesSummaryMatchRecord> sortedArray;
		RDMatchesSummaryMatchRecord mr;
		Integer keyMR;
		
		sortedArray = new ArrayList<RDMatchesSummaryMatchRecord>();
		for (Iterator<Integer> iterMR = pDict.keySet().iterator(); iterMR.hasNext();) {
		    keyMR = iterMR.next();
		    mr = pDict.get(keyMR);
		    sortedArray.add(mr);		    	
		}
		if (sortedArray.size() > 1) {
			Collections.sort(sortedArray, new RDMatchesSummaryMatchRecordComparator());		
		}
		
		return sortedArray;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.activity_matches_results, menu);
	    return true;
	}

}
