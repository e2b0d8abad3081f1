/*
 * Shows a handicap report: a summary list with one row per golfer who has a handicap, a detail
 * list of the selected golfer's data points, and a graph of handicap history for the golfers
 * flagged for graphing. Loading starts once the window is attached, when GetDataAsync builds
 * parallel summary and handicap lists off the UI thread. Its onPostExecute then swaps those lists
 * in, selects row 0 if nothing is selected, and sorts that golfer's data points into the detail
 * list. The graph button gathers the flagged summary rows, and PrepareGraphDataAsync turns them
 * into one series per golfer. Each series is indexed against a shared sorted list of dates before
 * ActivityGraphHandicaps is opened with the series and the handicap range.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ActivityHandicapReport extends Activity implements RDThreadCompleteListener {

	private MyDB mDBHelper;

	private int mSelectedGolferRow;
	
	/**
	 * mSummaryData backs the summary adapter and is refilled in place; mGraphData holds the rows
	 * whose graph flag was set when the graph button was last pressed.
	 */
	private ArrayList<RDHandicapSummaryData> mSummaryData, mGraphData;
	
	/**
	 * Index-aligned with mSummaryData, so a summary row position picks the matching handicap.
	 */
	private ArrayList<RDHandicap> mHandicaps;
	
	/**
	 * Its data points are the detail list's contents, and sortRounds reorders them in place.
	 */
	private RDHandicap mSelectedHandicap;
	
	private ListView mSummaryLV, mDetailLV;
	
	private AdapterHandicapSummary mSummaryAdapter;

	private AdapterHandicapDetail mDetailAdapter;
	
	private Button mSortButton;
	
	private RDTHRRoundsSortType mSortType;
	
	private RDActivityIndicator2 mActInd;
	
	/**
	 * One inner list per golfer in mGraphData, in the same order; each record's data point number
	 * is its date's index in mDatesList.
	 */
	private ArrayList<ArrayList<RDHandicapGraphData>> mGraphPlotsDataList;
	
	/**
	 * Distinct round dates across all graphed golfers, sorted as strings once every series is
	 * built.
	 */
	private ArrayList<String> mDatesList;
	
	/**
	 * Range of every graphed handicap value; prepareData starts them from opposite sentinels.
	 */
	private double mMaxHandicap, mMinHandicap;
	
	/**
	 * Filled on the background thread and handed to the UI lists only in onPostExecute.
	 */
	private ArrayList<RDHandicapSummaryData> mLoadedSummaryData;
	
	private ArrayList<RDHandicap> mLoadedHandicaps;
	
	/**
	 * True while a graph preparation task runs, so repeat presses of the graph button are ignored.
	 */
	private boolean mGraphPreparing;
	
	/* ************************************************************
	 * 
	 * Overridden Android System Methods
	 * 
	 *************************************************************/		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		doSetup();
		
	}

	/* ************************************************************
	 * 
	 * Private Methods
	 * 
	 *************************************************************/		
	private void doSetup() {

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_handicap_report);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		// Detail rounds start sorted by differential; the sort button toggles to date.
		mSortType = RDTHRRoundsSortType.ByDiff;
		
		// An empty handicap gives the detail adapter a data point list to bind to before any data
		// loads.
		mSelectedHandicap = new RDHandicap();
		
		// -99999 marks that no golfer row is selected
		mSelectedGolferRow = -99999;


		setupButtons();
		
		// Created before the summary adapter binds to it. GetDataAsync clears and refills this
		// same list rather than replacing it, so the adapter keeps the right reference.
		mSummaryData = new ArrayList<RDHandicapSummaryData>();
		
		setupListViews();
		
		setupActivityIndicator();
		
	}

	private void setupActivityIndicator() {
		mActInd = (RDActivityIndicator2) findViewById(R.id.aiHandicapRpt);
		mActInd.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Called from onAttachedToWindow; GetDataAsync.onPostExecute hides the indicator again.
	 */
	private void getData() {
		
		mActInd.setVisibility(View.VISIBLE);
		mActInd.startAnimating();
		
		GetDataAsync asyncTask = new GetDataAsync();
    	asyncTask.execute("");
	}

	private void setupListViews() {
		
		setupSummaryListView();
		setupDetailListView();
		
	}

	private void setupSummaryListView() {
		
		mSummaryAdapter = new AdapterHandicapSummary(this, mSummaryData);
		
		mSummaryLV = (ListView) findViewById(R.id.lsvHRptSummary);
		mSummaryLV.setAdapter(mSummaryAdapter);
		
		mSummaryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes both mSummaryData and mHandicaps, which are built in step.
				mSummaryAdapter.setSelectedRow(position);
				getHandicaps(position);
				
			}
		});
		
		
	}

	private void setupDetailListView() {

		mDetailAdapter = new AdapterHandicapDetail(this, mSelectedHandicap.getDataPoints());
		
		mDetailLV = (ListView) findViewById(R.id.lsvHRptDetail);
		mDetailLV.setAdapter(mDetailAdapter);
		
		mDetailLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		
		
	}

	private void setupButtons() {
		
		mSortButton = (Button) findViewById(R.id.btnHRptSort);
		
	}

	private void selectCurrentGolferRow() {
		
		getHandicaps(mSelectedGolferRow);

	}

	private void getHandicaps(int pRow) {
		
		mSelectedGolferRow = pRow;
		
		if (mSelectedGolferRow != -99999) {
		
			// mHandicaps must already be loaded; pRow comes from the summary list, whose rows
			// match this list by index.
			mSelectedHandicap = mHandicaps.get(pRow);
			
			sortRounds();
			
			if (mDetailAdapter != null) {
				
				mDetailAdapter.refreshList(mSelectedHandicap.getDataPoints());
				
			}
			
		}
		
	}

	/**
	 * Runs on the background thread. Golfers without a handicap go into neither list, so
	 * mLoadedSummaryData and mLoadedHandicaps stay parallel by index.
	 */
	private void getSummaryData() {
		
		mLoadedSummaryData = new ArrayList<RDHandicapSummaryData>();
		mLoadedHandicaps = new ArrayList<RDHandicap>();
		
		// The golfers come in the order given by the Usage sort type, and that order carries
		// through to the summary rows.
		ArrayList<RDGolfer> golfersList = RDGolfer.golfersList(mDBHelper, true, true, RDTGolferSqlSortType.Usage);
		
		for (RDGolfer golfer : golfersList) {
			
			RDHandicap hc = new RDHandicap(mDBHelper, golfer.getGolferId());
			
			double handicap = hc.handicap();
			
			// -99999.0 means the golfer has no handicap
			if (handicap != -99999.0) {

				RDHandicapSummaryData hsd = new RDHandicapSummaryData();
				hsd.setGolferId(golfer.getGolferId());
				hsd.setGolferName(golfer.fullName());
				hsd.setNumRoundsUsed(hc.numRoundsUsed());
				// The number of differentials used is derived from the number of rounds used,
				// through the handicap object.
				hsd.setNumDiffsUsed(hc.numDiffsToUse(hsd.getNumRoundsUsed()));
				hsd.setHandicap(handicap);
				
				mLoadedSummaryData.add(hsd);
				mLoadedHandicaps.add(hc);
				
			}
			
		}
		
		
	}

	private void sortRounds() {
		
		if (mSelectedHandicap != null) {
			
			if (mSortType == RDTHRRoundsSortType.ByDate) {
				
				// Sorting reorders the selected handicap's own data point list, which the detail
				// adapter then reads again.
				Collections.sort(mSelectedHandicap.getDataPoints(), new RDHandicapDataPointComparator(false, RDTHDPSortField.RoundDateSort));
				mSortButton.setText("Rounds Used - Sorted By Date");
				
			} else {
				
				Collections.sort(mSelectedHandicap.getDataPoints(), new RDHandicapDataPointComparator(true, RDTHDPSortField.Differential));
				mSortButton.setText("Rounds Used - Sorted By Differential");
				
			}
			
			if (mDetailAdapter != null) {
				
				mDetailAdapter.refreshList(mSelectedHandicap.getDataPoints());
				
			}
			
		}
		
		
	}

	/* ************************************************************
	 * 
	 * Event Listener Methods
	 * 
	 ************************************************************/
	public void onGraphButtonClicked(View pView) {

		if (mGraphPreparing) {
			return;
		}

		if (mGraphData == null) {
			
			mGraphData = new ArrayList<RDHandicapSummaryData>();
			
		} else {
			
			mGraphData.clear();
			
		}
		
		// Only rows whose graph flag is set are copied, and each flag is read as it stands at this
		// press.
		int maxIndex = mSummaryData.size();
		
		for (int index = 0; index < maxIndex; index++) {
			
			RDHandicapSummaryData summaryData = mSummaryData.get(index);
			
			if (summaryData.isGraph()) {
				
				mGraphData.add(summaryData);
				
			}
			
		}

		// The flag is set before the task starts and cleared in its onPostExecute.
		if (mGraphData.size() > 0) {
			mActInd.setVisibility(View.VISIBLE);
			mActInd.startAnimating();
			
			mGraphPreparing = true;
			PrepareGraphDataAsync asyncTask = new PrepareGraphDataAsync();
	    	asyncTask.execute("");			
		} else {
			// With no flagged rows no task starts and the flag stays false, so the button works
			// again straight away.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Nothing to Graph");
			alert.setMessage("You must select at least one golfer to graph");
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}

			});
			alert.show();			
		}
		
	}

	public void onSortButtonClicked(View pView) {

		// Toggles between the two orders and re-sorts the selected golfer's rounds at once.
		if (mSortType == RDTHRRoundsSortType.ByDate) {
			mSortType = RDTHRRoundsSortType.ByDiff;
		} else {
			mSortType = RDTHRRoundsSortType.ByDate;
		}
		
		sortRounds();
		
	}	

	/* ************************************************************
	 * 
	 * Android Menu Methods
	 * 
	 ************************************************************/	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_handicap_report, menu);
		return true;
	}

	
	/* ************************************************************
	 * 
	 * Async Task Handlers
	 * 
	 ************************************************************/		
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Loading starts once the window is attached rather than in onCreate.
		getData();
	}	

	@Override
	public void notifyOfThreadComplete(RDNotifyingThread thread) {
		
		// The same selection step as GetDataAsync.onPostExecute: with nothing selected and rows
		// present, the first row is chosen.
		if (mSelectedGolferRow == -99999) {
			if (mSummaryData.size() > 0) {
				mSelectedGolferRow = 0;
			}
		}
		
		selectCurrentGolferRow();
		
		mActInd.setVisibility(View.INVISIBLE);
		mActInd.stopAnimating();
		
	}

	private void startGraphActivity() {
		
		Intent intent = new Intent(this, ActivityGraphHandicaps.class);
		
		// The nested list goes into the Intent as a single extra, next to the minimum and maximum
		// that bound the plotted values.
		intent.putExtra("HANDICAPGRAPHDATA", mGraphPlotsDataList);
		intent.putExtra("MINHANDICAP", mMinHandicap);
		intent.putExtra("MAXHANDICAP", mMaxHandicap);
		
		startActivity(intent);


	}
	/* ************************************************************
	 * 
	 * Graph Helper Methods
	 * 
	 *************************************************************/		
	private void prepareData() {
		
		// Sentinels outside any real handicap; if no graphed point survives, these values are sent
		// unchanged, with the minimum above the maximum.
		mMaxHandicap = -999999.9;
		mMinHandicap = 999999.9;

		if (mGraphPlotsDataList == null) {
		
			mGraphPlotsDataList = new ArrayList<ArrayList<RDHandicapGraphData>>();
			
		} else {
			
			mGraphPlotsDataList.clear();
			
		}

		if (mDatesList == null) {
			
			mDatesList = new ArrayList<String>();
			
		} else {
			
			mDatesList.clear();
			
		}
		
		
		int maxIndex = mGraphData.size();
		
		for (int index = 0; index < maxIndex; index++) {
			
			RDHandicapSummaryData summaryData = mGraphData.get(index);
			
			int myGolferId = summaryData.getGolferId();
			
			// A fresh handicap object is built from the database for each golfer, rather than
			// reusing mHandicaps.
			RDHandicap mHandicapObj = new RDHandicap(mDBHelper, myGolferId);
			
			processRoundData(myGolferId, mHandicapObj);
			
		}

		// Order matters: the dates list must be complete and sorted before data point numbers are
		// assigned.
		sortDatesList();
		findAllDataPoints();
		
	}

	private void processRoundData(int pGolferId, RDHandicap pHandicapObj) {
	
		// The return value is discarded; the call runs before the data points and as-of-date
		// handicaps are read.
		pHandicapObj.handicap();
		
		ArrayList<RDHandicapDataPoint> allDataPoints = new ArrayList<RDHandicapDataPoint>(pHandicapObj.allDataPoints(true, true));
		
		ArrayList<RDHandicapGraphData> indDataList = new ArrayList<RDHandicapGraphData>();
		
		int maxIndex = allDataPoints.size();
		
		for (int index = 0; index < maxIndex; index++) {
			
			RDHandicapDataPoint hdp = allDataPoints.get(index);
			
			double handicap1 = pHandicapObj.handicapAsOfDate(hdp.getRoundDateSort());
			
			// Points with no handicap as of that date (-99999.0) are left out of the series, the
			// dates list and the range.
			if (handicap1 != -99999.0) {
				
				RDHandicapGraphData graphDataRecord = new RDHandicapGraphData();
				
				graphDataRecord.setGolferId(hdp.getGolferId());
				graphDataRecord.setRoundDate(hdp.getRoundDateSort());
				// -1 until findAllDataPoints replaces it with the date's index in the sorted dates
				// list.
				graphDataRecord.setDataPointNum(-1);
				graphDataRecord.setHandicap(handicap1);
				
				indDataList.add(graphDataRecord);
				
				addDateToDatesList(hdp.getRoundDateSort());
				
				if (handicap1 > mMaxHandicap) {
					mMaxHandicap = handicap1;
				}
				
				if (handicap1 < mMinHandicap) {
					mMinHandicap = handicap1;
				}
				
			}
			
		}

		// Added even when empty, so the outer list keeps one entry per graphed golfer.
		mGraphPlotsDataList.add(indDataList);
		
		
	}

	private void addDateToDatesList(String pRoundDate) {
		
		if (!dateInDatesList(pRoundDate)) {
			mDatesList.add(pRoundDate);
		}
		
		
	}

	private boolean dateInDatesList(String pDateString) {
		
		boolean isInList = false;
		
		Iterator<String> iterDT = mDatesList.iterator();
		
		while (iterDT.hasNext() && !isInList) {
			
			String dateStr = iterDT.next();
			
			// Matching uses contains, so a date that is a substring of a stored entry counts as
			// present; equal strings always match.
			if (dateStr.contains(pDateString)) {
				isInList = true;
			}
			
		}
		
		return isInList;
	}

	private void sortDatesList() {

		// The dates are strings, so the graph's date order is string order, ignoring case.
		Collections.sort(mDatesList, String.CASE_INSENSITIVE_ORDER);
		
		
	}

	private void findAllDataPoints() {
		
		int lvMasterMaxIndex = mGraphPlotsDataList.size();
		
		for (int lvMasterIndex = 0; lvMasterIndex < lvMasterMaxIndex; lvMasterIndex++) {
			
			ArrayList<RDHandicapGraphData> lvIndDataList = mGraphPlotsDataList.get(lvMasterIndex);
			
			int lvIndMaxIndex = lvIndDataList.size();
			
			for (int lvIndIndex = 0; lvIndIndex < lvIndMaxIndex; lvIndIndex++) {
				
				RDHandicapGraphData lvGraphDataRecord = lvIndDataList.get(lvIndIndex);
				
				// Example: with sorted dates [A, B, C], a record dated B gets data point number 1.
				lvGraphDataRecord.setDataPointNum(findDataPointNum(lvGraphDataRecord.getRoundDate()));
				
				lvIndDataList.set(lvIndIndex, lvGraphDataRecord);
				
			}
			
			// The set calls store the same objects back; the records were already changed in
			// place.
			mGraphPlotsDataList.set(lvMasterIndex, lvIndDataList);
			
		}
		
	}

	private int findDataPointNum(String pRoundDate) {
		
		int dpNum = -1;
				
		int lvMaxIndex = mDatesList.size();
		
		// Stops at the first entry that contains the date; returns -1 when none does.
		for (int lvIndex = 0; dpNum < 0 && lvIndex < lvMaxIndex; lvIndex++) {
			
			String lvString = mDatesList.get(lvIndex);
			
			if (lvString.contains(pRoundDate)) {
				dpNum = lvIndex;
			}
			
		}
		
		return dpNum;
	}
	
	/* ************************************************************
	 * 
	 * Async Task Classes
	 * 
	 ************************************************************/		
	private class GetDataAsync extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... urls) {

        	// Loads into separate lists. The lists the adapter holds are refilled and refreshed
        	// only in onPostExecute, on the UI thread.
        	getSummaryData();
        	
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
 
        	mSummaryData.clear();
        	mSummaryData.addAll(mLoadedSummaryData);
        	// mHandicaps is swapped at the same moment as the summary rows, so the two stay
        	// index-aligned.
        	mHandicaps = mLoadedHandicaps;
        	mSummaryAdapter.refreshList(mSummaryData);
        	
			if (mSelectedGolferRow == -99999) {
				if (mSummaryData.size() > 0) {
					mSelectedGolferRow = 0;
				}
			}
			
			selectCurrentGolferRow();
			
			mActInd.setVisibility(View.INVISIBLE);
			mActInd.stopAnimating();
			
        }
    }
	
	private class PrepareGraphDataAsync extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... urls) {

        	prepareData();
        	
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
 
        	mGraphPreparing = false;
        	// Reads the fields that prepareData filled on the background thread.
        	startGraphActivity();
        	
			mActInd.setVisibility(View.INVISIBLE);
			mActInd.stopAnimating();
			
			
        }
    }

}
