/*
 * Lists a round's BBB results with each golfer shown in a fixed colour. The round arrives as a
 * serialized ROUND extra. doSetup builds a golfer-id-to-colour map from it, then orders the
 * round's BBB results dictionary through RDBBBResults.sortedArrayFromDictionary. Both are handed,
 * with the sorted event list, to AdapterBBBResultsDetail.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detailed BBB results.<br>
 * Calling program: ActivityBBBResults<br>
 * Layout file: activity_bbbresults_detail.xml<br>
 */
public class ActivityBBBResultsDetail extends Activity {

	private Vibrator mVibe;

	private MyDB mDBHelper;

	private RDRound mRound;

	private SparseArray<Integer> mColorsDict;

	private ArrayList<HashMap<Integer, RDBBBResults>> mSortedResultsList;

	private ListView lsvListView;

	// ==========

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	} // onCreate

	// ==========

	private void doSetup() {
		// turn off title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_bbbresults_detail);

		// turn off status bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		/* get user preferences */
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		// The caller must put the round under the ROUND key, because every later step reads from
		// it.
		mRound = (RDRound) getIntent().getSerializableExtra("ROUND");

		// The colour map is built before getData and setupScreenControls because the adapter
		// receives it at construction.
		buildColorsDict();

		getData();

		setupScreenControls();
	} // doSetup

	// ==========

	private void buildColorsDict() {
		mColorsDict = new SparseArray<Integer>();

		Resources res = getResources();
		int[] colorsList = { res.getColor(R.color.baby_blue),
				res.getColor(R.color.medium_orchid),
				res.getColor(R.color.green), res.getColor(R.color.medium_red),
				res.getColor(R.color.golden_yellow), };

		/* build colors dictionary based on colors */
		int maxIndex = mRound.getRoundGolfers().size();
		RDRoundGolfer rg;
		// Colours are assigned by position: the first golfer in getRoundGolfers gets baby blue,
		// the second medium orchid, and so on through the five entries of colorsList.
		for (int index = 0; index < maxIndex; index++) {
			rg = (RDRoundGolfer) mRound.getRoundGolfers().get(index);
			mColorsDict.put(rg.getGolferId(), colorsList[index]);
		} // for index

		/* add a key for No Winner */
		mColorsDict.put(-99999, res.getColor(R.color.light_gray));

	} // buildColorsDict

	// ==========

	private void getData() {
		if (mSortedResultsList == null) {
			mSortedResultsList = new ArrayList<HashMap<Integer, RDBBBResults>>();
		} else {
			mSortedResultsList.clear();
		} // if

		// The course's hole count is read from the database by course id. It is passed to the sort
		// together with the round's starting hole and holes played.
		int numHolesOnCourse = RDCourse.numHolesOnCourse(mDBHelper,
				mRound.getCourseId());
		mSortedResultsList = RDBBBResults.sortedArrayFromDictionary(
				mRound.getBBBResultsDict(), true, mRound.getStartingHole(),
				numHolesOnCourse, mRound.getNumHolesPlayed());
	} // getData

	// ==========

	private void setupScreenControls() {
		// The event list is loaded here rather than in doSetup, since only the adapter uses it.
		ArrayList<RDBBBEvent> sortedEventsList = RDBBBEvent.bbbEventsList(
				mDBHelper, true);
		AdapterBBBResultsDetail adapter = new AdapterBBBResultsDetail(this,
				mDBHelper, mSortedResultsList, sortedEventsList, mColorsDict);
		ListView lsv = (ListView) findViewById(R.id.lsvBBBResDetail);
		/* set the custom adapter to the list view */
		lsv.setAdapter(adapter);
	} // setupScreenControls

	// ==========

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.activity_bbbresults_detail, menu);
		return true;
	} // onCreateOptionsMenu

	// ==========

} // class ActivityBBBResultsDetail
