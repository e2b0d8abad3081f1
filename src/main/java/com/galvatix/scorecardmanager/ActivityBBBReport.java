/*
 * Shows a BBB report as two lists: a summary row per golfer and, below it, detail rows comparing
 * the selected golfer with the others. onCreate sets up the window, database handle, event
 * dictionary, headers and adapters. getData then runs RDBBBReport.generateReport on a background
 * AsyncTask while an activity indicator animates. When the task finishes, the summary adapter is
 * refreshed, the first golfer is selected if none was, and the detail list is filled from
 * perGolferList for that golfer. Tapping a summary row repeats that detail step for the tapped
 * golfer.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * BBB report: summary per golfer and detail against the selected golfer.<br>
 * Layout file: activity_bbbreport.xml<br>
 */
public class ActivityBBBReport extends Activity {

	private Vibrator mVibe;

	private MyDB mDBHelper;

	private RDBBBReport mBBBReport;

	private RDActivityIndicator2 mActInd;

	private ArrayList<RDBBBReportGolferData> mGolfersData;

	private ArrayList<RDBBBReportGolferData> mPerGolfer;

	/**
	 * Holds -99999 until a row has been chosen. The background task sets it to 0 when the report
	 * has at least one golfer, and summary clicks overwrite it with the tapped position.
	 */
	private int mSelectedGolferRow = -99999;
	/**
	 * Map from event type to event, loaded once in doSetup and shared by both adapters.
	 */
	private HashMap<RDTBBBEventType, RDBBBEvent> mEventsDict;
	private ListView mSummaryListView;

	private AdapterBBBReport mSummaryAdapter;

	private ArrayList<RDGolfer> mOpponentsGolfersList;

	private AdapterBBBReport mDetailAdapter;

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

		// requestWindowFeature above must run before setContentView, or Android throws when the
		// feature is requested.
		setContentView(R.layout.activity_bbbreport);

		// turn off status bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		/* get user preferences */
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		mEventsDict = RDBBBEvent.bbbEventsDict(mDBHelper);

		mGolfersData = new ArrayList<RDBBBReportGolferData>();

		// Screen controls are built before getData so the adapters exist when onPostExecute
		// refreshes them.
		setupScreenControls();
		setupActivityIndicator();

		getData();
	} // doSetup

	// ==========

	private void setupActivityIndicator() {
		mActInd = (RDActivityIndicator2) findViewById(R.id.aiBBBReport);
		mActInd.setAnimationDuration(1000);
		mActInd.setVisibility(View.INVISIBLE);
		mActInd.setMessage("Calculating...");
	} // setupActivityIndicator

	// ==========

	private void getData() {
		mActInd.setVisibility(View.VISIBLE);
		mActInd.startAnimating();

		GetDataAsync asyncTask = new GetDataAsync();
		// The empty string is the only parameter, and doInBackground never reads it.
		asyncTask.execute("");
	} // getData

	// ==========

	private class GetDataAsync extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// This runs off the UI thread, so only report fields are set here. The views are
			// touched in onPostExecute, which Android runs on the UI thread after this returns.
			mBBBReport = new RDBBBReport();
			mBBBReport.generateReport(mDBHelper);
			// golfersList(true, false) produces the summary rows; the same flag pair is passed to
			// perGolferList for the detail rows.
			mGolfersData = mBBBReport.golfersList(true, false);
			if (mSelectedGolferRow == -99999 && mGolfersData.size() > 0) {
				mSelectedGolferRow = 0;
			} // if
			return null;
		} // doInBackground

		@Override
		protected void onPostExecute(String result) {
			mSummaryAdapter.refreshList(mGolfersData);

			if (mGolfersData.size() > 0) {
				if (mSelectedGolferRow < 0) {
					mSelectedGolferRow = 0;
				} // if
				// The selected row is highlighted before the detail data is loaded for it.
				mSummaryAdapter.setSelectedRow(mSelectedGolferRow);

				selectCurrentGolferRow();
			} // if

			mActInd.setVisibility(View.INVISIBLE);
			mActInd.stopAnimating();
		} // onPostExecute

	} // class GetDataAsync

	// ==========

	private void selectCurrentGolferRow() {
		// getPerGolferData already refreshes the detail adapter, so the refresh below repeats it
		// with the same list.
		getPerGolferData(mSelectedGolferRow);
		if (mDetailAdapter != null) {
			mDetailAdapter.refreshList(mPerGolfer);
		} // if
	} // selectCurrentGolferRow

	// ==========

	private void getOpponents() {
		mOpponentsGolfersList = new ArrayList<RDGolfer>();
		// Builds one RDGolfer per detail row, loaded from the database by id, in the same order as
		// mPerGolfer.
		Iterator<RDBBBReportGolferData> iterPG = mPerGolfer.iterator();
		while (iterPG.hasNext()) {
			RDBBBReportGolferData brgd = iterPG.next();
			RDGolfer golfer = new RDGolfer(mDBHelper, brgd.getGolferId());
			mOpponentsGolfersList.add(golfer);
		} // while
	} // getOpponents

	// ==========

	private void getPerGolferData(int pRow) {
		// PER GOLFER
		RDBBBReportGolferData brgd = mGolfersData.get(pRow);
		// Example: tapping summary row 2 takes the golfer id from mGolfersData.get(2) and asks the
		// report for that golfer's rows against the others. pRow must be a valid index into
		// mGolfersData.
		mPerGolfer = mBBBReport.perGolferList(brgd.getGolferId(), true, false);
		getOpponents();
		if (mDetailAdapter != null) {
			mDetailAdapter.refreshList(mPerGolfer);
		} // if
	} // getPerGolferData

	// ==========

	private void setupScreenControls() {
		setupSummaryHeader();
		setupSummaryListView();
		setupDetailHeader();
		setupDetailListView();
	} // setupScreenControls

	// ==========

	private void setupSummaryHeader() {
		LinearLayout hdr = (LinearLayout) findViewById(R.id.hdrBBBRptSummary);
		hdr.setBackgroundColor(getResources().getColor(
				R.color.bbb_report_header_bg));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hdr
				.getLayoutParams();
		// The header height comes from a dimension resource in pixels and replaces whatever the
		// layout declared. The cast requires the header's parent to be a RelativeLayout.
		params.height = (int) getResources().getDimension(
				R.dimen.bbb_report_hdr_height);
		hdr.setLayoutParams(params);
		RDTextView txv;

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemGolferName);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemFO);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemCL);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemFI);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemLS);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemGR);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemTotal);
		setupHeaderField(txv);
	} // setupSummaryHeader

	// ==========

	private void setupDetailHeader() {
		LinearLayout hdr = (LinearLayout) findViewById(R.id.hdrBBBRptDetail);
		hdr.setBackgroundColor(getResources().getColor(
				R.color.bbb_report_header_bg));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hdr
				.getLayoutParams();
		params.height = (int) getResources().getDimension(
				R.dimen.bbb_report_hdr_height);
		hdr.setLayoutParams(params);
		RDTextView txv;

		// The detail header reuses the same child ids as the summary header, so each lookup is
		// scoped to hdr rather than the whole activity.
		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemGolferName);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemFO);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemCL);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemFI);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemLS);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemGR);
		setupHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvBBBRptItemTotal);
		setupHeaderField(txv);
	} // setupDetailHeader

	// ==========

	private void setupHeaderField(RDTextView pTextView) {
		pTextView.setTextColor(getResources().getColor(
				R.color.bbb_report_header_text));
		// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
		// avoid scaling it a second time.
		pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.bbb_report_hdr_text_size));
	} // setupHeaderField

	// ==========

	private void setupSummaryListView() {
		mSummaryAdapter = new AdapterBBBReport(this, mGolfersData, mEventsDict);
		ListView lsv = (ListView) findViewById(R.id.lsvBBBRptSummary);
		// set the custom adapter to the list view
		lsv.setAdapter(mSummaryAdapter);

		// implement setOnItemClickListener event on ListView
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The tapped position is stored as the current selection, then the row is
				// highlighted and its detail rows are loaded on the UI thread.
				mSelectedGolferRow = position;

				mSummaryAdapter.setSelectedRow(position);

				getPerGolferData(mSelectedGolferRow);
			} // onItemClick

		}); // setOnItemClickListener
	} // setupSummaryListView

	// ==========

	private void setupDetailListView() {
		mDetailAdapter = new AdapterBBBReport(this, mPerGolfer, mEventsDict);
		ListView lsv = (ListView) findViewById(R.id.lsvBBBRptDetail);
		// set the custom adapter to the list view
		lsv.setAdapter(mDetailAdapter);

		// implement setOnItemClickListener event on ListView
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// no action on detail rows
			} // onItemClick

		}); // setOnItemClickListener
	} // setupDetailListView

	// ==========

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.activity_bbbreport, menu);
		return true;
	} // onCreateOptionsMenu

	// ==========

} // ActivityBBBReport
