package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Summary of BBB results and the I Owe You table.<br>
 * Layout file: activity_bbbresults.xml<br>
 */
public class ActivityBBBResults extends Activity {

	private MyDB mDBHelper;

	@SuppressWarnings("unused")
	private RDProgramSettings mPgmSettings;

	private RDRound mRound;

	private RDBBBSummary mBBBSummary;

	private ArrayList<RDBBBSummaryGolferRecord> mSummaryList;

	private ListView mLSVSummary;

	private RDButton mDetailButton;

	private Vibrator mVibe;

	private ListView mLSVIOU;

	private ArrayList<RDBetIOURecord> mIOUList;

	private SparseArray<Integer> mIOUColorsDict;

	// ==========

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	} // onCreate

	// ==========

	private void doSetup() {
		// this line prevents a status bar from showing
		if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			// device has a permanent menu key available
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} // if

		setContentView(R.layout.activity_bbbresults);
		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		/* get user preferences */
		mPgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, mPgmSettings.getCurrentDBName());

		// The round arrives as a Serializable under "ROUND". showDetail forwards it under the same
		// key.
		mRound = (RDRound) getIntent().getSerializableExtra("ROUND");

		mSummaryList = new ArrayList<RDBBBSummaryGolferRecord>();
		mIOUList = new ArrayList<RDBetIOURecord>();

		mBBBSummary = new RDBBBSummary(mDBHelper, mRound);

		// getData must run before setupScreenControls. The adapters take mSummaryList and
		// mIOUColorsDict at construction, and getData replaces mSummaryList.
		getData();

		setupScreenControls();
	} // doSetup

	// ==========

	private void setupScreenControls() {
		setupSummaryListView();
		setupIOUListView();
	} // setupScreenControls

	// ==========

	private void setupSummaryListView() {
		AdapterBBBResultsSummary adapter = new AdapterBBBResultsSummary(this,
				mSummaryList);
		ListView lsv = (ListView) findViewById(R.id.lsvBBBResSummary);
		/* set the custom adapter to the list view */
		lsv.setAdapter(adapter);
	} // setupSummaryListView

	// ==========

	private void setupIOUListView() {
		AdapterBBBResultsIOU adapter = new AdapterBBBResultsIOU(this, mIOUList,
				mIOUColorsDict);
		ListView lsv = (ListView) findViewById(R.id.lsvBBBResIOU);
		/* set the custom adapter to the list view */
		lsv.setAdapter(adapter);
	} // setupIOUListView

	// ==========

	private void getData() {
		mBBBSummary.buildSummary(mDBHelper, mRound);
		// This replaces the empty list created in doSetup, so anything holding the old reference
		// will not see the data.
		mSummaryList = mBBBSummary.sortedArray(false);

		setupIOUColors();
		buildIOUTable();

	} // getData

	// ==========

	private void setupIOUColors() {
		/*
		 * build sparse array that will give colors to I Owe You colors use same
		 * colors as players in mSummaryList
		 */
		if (mIOUColorsDict == null) {
			mIOUColorsDict = new SparseArray<Integer>();
		} else {
			mIOUColorsDict.clear();
		} // if

		RDBBBSummaryGolferRecord gr;
		int colorCtr;
		for (int i = mSummaryList.size() - 1; i >= 0; i--) {
			/* iterate from back */
			gr = mSummaryList.get(i);
			// Colors follow summary position. The list size must not exceed the length of the
			// cellColors array.
			colorCtr = RDFunctions.cellColors(this)[i];
			mIOUColorsDict.put(gr.getGolferId(), colorCtr);
		} // for i
	} // setupIOUColors

	// ==========

	private void buildIOUTable() {

		/* classic IOU table */
		ArrayList<RDBBBSummaryGolferRecord> sortedAsc = mBBBSummary
				.sortedArray(true);

		if (mIOUList == null) {
			mIOUList = new ArrayList<RDBetIOURecord>();
		} else {
			mIOUList.clear();
		} // if

		/* in ascending order, losers are before winners */
		RDBBBSummaryGolferRecord grLosing;
		RDBBBSummaryGolferRecord grWinning;
		int maxIndex = sortedAsc.size();
		// The last golfer has nobody after them to pair with. n golfers give n(n-1)/2 records, for
		// example 4 golfers give 6.
		for (int index1 = 0; index1 < maxIndex - 1; index1++) { // intentional
																// minus 1 offset
			grLosing = sortedAsc.get(index1);
			/*
			 * for each element in the table, march down the line opposite it
			 * and make the appropriate adjusting transactions
			 */
			for (int index2 = index1 + 1; index2 < maxIndex; index2++) {
				grWinning = sortedAsc.get(index2);
				// The amount owed is the difference in gross winnings. For example, 12.50 won
				// minus 4.00 won gives 8.50 owed.
				double amtOwed = grWinning.getTotalAmtWonGross()
						- grLosing.getTotalAmtWonGross();

				RDBetIOURecord br = new RDBetIOURecord();
				br.setWinningGolferId(grWinning.getGolferId());
				br.setLosingGolferId(grLosing.getGolferId());
				br.setWinningGolferName(grWinning.getGolferName());
				br.setLosingGolferName(grLosing.getGolferName());
				br.setAmtOwed(amtOwed);

				mIOUList.add(br);

			} // for index2, winners
		} // for index1, losers

	} // buildIOUTable

	// ==========

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.activity_bbbresults, menu);
		return true;
	} // onCreateOptionsMenu

	// ==========

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean ret = false;

		switch (id) {
		case R.id.action_detail:
			ret = true;
			showDetail();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
		} // switch
		return ret;
	} // onOptionsItemSelected

	// ==========

	public void onDetailButtonClicked(View pView) {
		showDetail();
	} // onDetailButtonClicked

	// ==========

	private void showDetail() {
		// Gives a 40 ms buzz. Both the menu item and the button reach the detail screen through
		// this method.
		mVibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
		Intent intent = new Intent(ActivityBBBResults.this,
				ActivityBBBResultsDetail.class);
		intent.putExtra("ROUND", mRound);
		startActivity(intent);
	} // showDetail

	// ==========

} // ActivityBBBResults
