/*
 * Shows one golfer's rounds at one course as a sortable list, with front, back and total minimum
 * and maximum figures passed to the list adapter. onCreate builds the screen around an empty list,
 * then a background task reads the rounds from the database into report rows and min/max figures.
 * When the task ends, a new adapter and the sort buttons get the new list, and the progress
 * indicator is hidden. The list, the adapter and the sort buttons all share mReportData, so after
 * a sort the adapter is refreshed from it. Tapping a row loads that round and opens its summary.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityRoundsReport extends Activity implements RDSortButtons.OnSortButtonsDidSortListener{

	private enum RDTRoundsReportDisplayType{None, Score, ToPar};
	private Vibrator mVibe;
	private MyDB mDBHelper;
	private int mCourseId;
	private int mGolferId;
	private RDActivityIndicator2 mActInd;
	private AdapterRoundsReport mAdapter;
	/**
	 * Rows shown in the list. buildData replaces this reference when rounds exist, so anything
	 * holding the old list must be handed the new one.
	 */
	private ArrayList<RDRoundsReportData> mReportData;
	private ArrayList<RDScoresByNineData> mRoundsData;
	/**
	 * Stays null until buildData finds at least one round.
	 */
	private RDRoundsMinMax mMinMax;
	private RDTRoundsReportDisplayType displayType = RDTRoundsReportDisplayType.Score;
	private RDSortButtons mSortButtons;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSetup();
    }
    
	/**
	 * The window feature is requested before setContentView, as Android requires. The controls
	 * exist before getData starts, so the finished task can reach mSortButtons and mActInd.
	 */
	private void doSetup() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rounds_report);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		// A missing extra yields -99999 for either id.
		mCourseId = getIntent().getIntExtra("COURSEID", -99999);
		mGolferId = getIntent().getIntExtra("GOLFERID", -99999);
		setupActivityIndicator();
		setupScreenControls();
		getData();
	}
	
	private void setupActivityIndicator() {
		//Setup progress indicator
		mActInd = (RDActivityIndicator2)findViewById(R.id.aiRoundsReport);
		mActInd.setVisibility(View.INVISIBLE);
		mActInd.setAnimationDuration(1000);
		mActInd.setMessage("Calculating...");		
	}
	
	/**
	 * Shows the spinner, then runs buildData off the UI thread. The empty string argument is never
	 * read.
	 */
	private void getData() {
		//Get data in background task using AsyncTask.
		mActInd.setVisibility(View.VISIBLE);
		mActInd.startAnimating();
        GetDataAsync asyncTask = new GetDataAsync();
        asyncTask.execute("");		
	}
	
	private void buildData() {
		// Runs on the background thread and sets only fields, never views.
		mRoundsData = RDScore.scoresListAllRoundsForGolferIdCourseId(mDBHelper, mGolferId, mCourseId);
		// With no rounds, mReportData keeps the empty list from setupScreenControls and mMinMax
		// stays as it was.
		if (mRoundsData.size() > 0) {
			mMinMax = new RDRoundsMinMax();
			mReportData = new ArrayList<RDRoundsReportData>();
			RDRoundsReportData rrd;
			Iterator<RDScoresByNineData> iterSBND = mRoundsData.iterator();
			while (iterSBND.hasNext()) {
				RDScoresByNineData sbnd = iterSBND.next();
				rrd = new RDRoundsReportData();
				rrd.loadData(sbnd);
				mReportData.add(rrd);
				//Calculate Min/Max figures;
				if(sbnd.getFrontNineScore() < mMinMax.getMinFront() && sbnd.getFrontNineScore() > 0){mMinMax.setMinFront(sbnd.getFrontNineScore());}
				if(sbnd.getFrontNineScore() > mMinMax.getMaxFront() && sbnd.getFrontNineScore() > 0){mMinMax.setMaxFront(sbnd.getFrontNineScore());}
				if(sbnd.getBackNineScore() < mMinMax.getMinBack() && sbnd.getBackNineScore() > 0){mMinMax.setMinBack(sbnd.getBackNineScore());}
				if(sbnd.getBackNineScore() > mMinMax.getMaxBack() && sbnd.getBackNineScore() > 0){mMinMax.setMaxBack(sbnd.getBackNineScore());}
				// The minimum total only counts totals above 60, so a total of 58 is ignored here
				// even though it can still set the maximum.
				if(sbnd.getTotalScore() < mMinMax.getMinTotal() && sbnd.getTotalScore() > 60){mMinMax.setMinTotal(sbnd.getTotalScore());}
				if(sbnd.getTotalScore() > mMinMax.getMaxTotal() && sbnd.getTotalScore() > 0){mMinMax.setMaxTotal(sbnd.getTotalScore());}
			}
		}
	}
	
	private void setupScreenControls() {
		// A non-null list before any data arrives, so the adapter and sort buttons can be built
		// immediately.
		mReportData = new ArrayList<RDRoundsReportData>();
		setupSortButtons();
		setupListView();
	}

	private void setupSortButtons() {
		mSortButtons = (RDSortButtons)findViewById(R.id.sortBtnsRndsRpt);
        Resources res = getResources();
		// Five columns, and each list below gives one entry per column in the same order as these
		// titles.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(res.getString(R.string.date));
		titles.add(res.getString(R.string.course_name));
		titles.add(res.getString(R.string.front));
		titles.add(res.getString(R.string.back));
		titles.add(res.getString(R.string.total));
		ArrayList<String> sortFields = new ArrayList<String>();
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		ArrayList<Float> widths = new ArrayList<Float>();
		// Column widths as fractions of the row: .20 + .41 + 3 × .13 = 1.00.
		widths.add(.20f);
		widths.add(.41f);
		widths.add(.13f);
		widths.add(.13f);
		widths.add(.13f);
		ArrayList<Boolean> allowsNoSort = new ArrayList<Boolean>();
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		RDRoundsRptComparator comparator = new RDRoundsRptComparator(true, 0);
		mSortButtons.loadData(titles, sortFields, widths, null, allowsNoSort, comparator, mReportData, -99999, 0, RDTSortDirection.Ascending);
		mSortButtons.setOnSortButtonsDidSortListener(this);
	}
	
	private void setupListView() {
		// mMinMax is normally still null here, and onPostExecute swaps in a new adapter once data
		// is loaded.
		mAdapter = new AdapterRoundsReport(this, mReportData, mMinMax);
		ListView lsv = (ListView)findViewById(R.id.lsvRndsRpt);
		lsv.setAdapter(mAdapter);
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	showRoundSummary(position);
	        }
		});		
	}
	
    private void showRoundSummary(final int pRow) {
    	// pRow indexes mReportData directly, which relies on the adapter listing that same list in
    	// its current order.
    	RDRoundsReportData rrd = mReportData.get(pRow);
    	int roundId = rrd.getRoundId();
		// Loads the full round on the UI thread and passes it as an intent extra, so RDRound must
		// be Serializable or Parcelable.
		RDRound round = new RDRound(mDBHelper, roundId);
        Intent intent = new Intent(ActivityRoundsReport.this, ActivityRoundSummary.class);
        intent.putExtra("ROUND", round);        
        startActivity(intent);		
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_rounds_report, menu);
		return true;
	}
    
    private class GetDataAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            buildData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        	// A new adapter is needed because buildData may have replaced both mReportData and
        	// mMinMax, while the old adapter holds the earlier references.
        	mAdapter = new AdapterRoundsReport(ActivityRoundsReport.this, mReportData, mMinMax);
        	((ListView)findViewById(R.id.lsvRndsRpt)).setAdapter(mAdapter);
        	// buildData made a new list; the sort buttons get it, as in ActivityHolesReport.
        	mSortButtons.setDataList(mReportData);
        	mActInd.setVisibility(View.INVISIBLE);
        	mActInd.stopAnimating();
        }
    }

	@Override
	public void onSortButtonsDidSort(RDSortButtons pSortButtons, ArrayList<Object> pDataList) {
		// Refreshes from mReportData, the list handed to the sort buttons, rather than from
		// pDataList.
		mAdapter.refreshList(mReportData);
	}
}
