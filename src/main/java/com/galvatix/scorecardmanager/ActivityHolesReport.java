/*
 * Shows a per-hole scoring report for one golfer at a time: a golfer list and, for the selected
 * golfer, one summary row per course and hole. GetDataAsync loads the golfers off the UI thread
 * and then calls selectGolferRow. selectGolferRow starts SelectGolferRowAsync, which reads that
 * golfer's per-hole scores and folds them into a new mHolesDataList. Each onPostExecute pushes its
 * results to the adapters, and the second also pushes them to the sort buttons, whose sorts hand
 * back a list that replaces mHolesDataList. The activity indicator is shown when each task starts
 * and hidden when it ends.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityHolesReport extends Activity implements RDSortButtons.OnSortButtonsDidSortListener {
	private MyDB mDBHelper;
	
	private ArrayList<RDGolfer> mGolfersList;
	
	/**
	 * Replaced, not refilled, by each summary and each sort, so the adapter and sort buttons are
	 * handed the new list every time.
	 */
	private ArrayList<RDHolesReportHolesSummaryData> mHolesDataList;
	private AdapterHolesRptGolfers mGolfersAdapter;
	private AdapterHolesRptHolesData mHolesDataAdapter;

	/**
	 * Starts at 0 as a field default; -99999 means no selection, and selectGolferRow turns that
	 * into 0 when golfers exist.
	 */
	private int mSelectedGolferRow;
	private RDSortButtons mSortButtons;
	
	private RDActivityIndicator2 mActInd;

	private Vibrator mVibe ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		doSetup();
		
	}

	private void doSetup() {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_holes_report);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
	    mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());


		mHolesDataList = new ArrayList<RDHolesReportHolesSummaryData>();
		mGolfersList = new ArrayList<RDGolfer>();
		
		setupScreenControls();
		
		setupActivityIndicator();

		// Runs last, after the controls and the indicator it updates exist.
		getData();
		
		
	}

	private void setupActivityIndicator() {
		mActInd = (RDActivityIndicator2) findViewById(R.id.aiHolesReport);
		
		mActInd.setAnimationDuration(1000);

		mActInd.setVisibility(View.INVISIBLE);
		
		mActInd.setMessage("Calculating...");
		
	}

	private void setupScreenControls() {
		
		setupSortButtons();
		setupGolfersListView();
		setupHolesDataListView();
		
		
	}

	private void setupSortButtons() {
		
		mSortButtons = (RDSortButtons) findViewById(R.id.sbHolesRpt);
		
		Resources res = getResources();
		
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(res.getString(R.string.strCourse));
		titles.add(res.getString(R.string.hole));
		titles.add(res.getString(R.string.num));
		titles.add(res.getString(R.string.low));
		titles.add(res.getString(R.string.hi));
		titles.add(res.getString(R.string.par));
		titles.add(res.getString(R.string.avg));

		ArrayList<String> sortFields = new ArrayList<String>();
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");

		ArrayList<Float> widths = new ArrayList<Float> ();
		// Column widths as fractions: 0.22 for the course plus six columns of 0.13 sum to 1.0.
		widths.add(0.22f);
		widths.add(0.13f);
		widths.add(0.13f);
		widths.add(0.13f);
		widths.add(0.13f);
		widths.add(0.13f);
		widths.add(0.13f);
		
		ArrayList<Boolean> allowsNoSort = new ArrayList<Boolean>();
		allowsNoSort.add(false); // Course
		allowsNoSort.add(false); // Hole
		allowsNoSort.add(false); // Num
		allowsNoSort.add(false); // Low
		allowsNoSort.add(false); // High
		allowsNoSort.add(false); // Par
		allowsNoSort.add(false); // Avg
		
		RDHRSDComparator comparator = new RDHRSDComparator(true, 0);
		
		// Given the initial empty list; SelectGolferRowAsync later passes each new summary list
		// through setDataList.
		mSortButtons.loadData(titles, sortFields, widths, null, allowsNoSort, comparator, mHolesDataList, -99999, 0, RDTSortDirection.Descending);
		
		mSortButtons.setOnSortButtonsDidSortListener(this);
	}

	private void setupGolfersListView() {
		
		mGolfersAdapter = new AdapterHolesRptGolfers(this, mGolfersList);
		
		ListView lsv = (ListView) findViewById(R.id.lsvHolesRptGolfers);
		
		lsv.setAdapter(mGolfersAdapter);
		
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Each tap starts a new background summary for that golfer.
				selectGolferRow(position);
				
			}
		});
		
	}

	private void setupHolesDataListView() {
		
		mHolesDataAdapter = new AdapterHolesRptHolesData(this, mHolesDataList);
		
		ListView lsv = (ListView) findViewById(R.id.lsvHolesRptHolesData);
		
		lsv.setAdapter(mHolesDataAdapter);
		
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		
	}

	private void selectGolferRow(int pRow) {
		
		mSelectedGolferRow = pRow;
		
		if (mSelectedGolferRow == -99999) {
			if (mGolfersList.size() > 0) {
				mSelectedGolferRow = 0;
			}
		}
		
		
		mGolfersAdapter.setSelectedRow(mSelectedGolferRow);

		
	    mActInd.setVisibility(View.VISIBLE);
	    mActInd.startAnimating();
	    
		SelectGolferRowAsync asyncTask = new SelectGolferRowAsync();
		
  	    asyncTask.execute("");
  	    
	}

	private void getData() {
		
	    mActInd.setVisibility(View.VISIBLE);
	    mActInd.startAnimating();
	    
		GetDataAsync asyncTask = new GetDataAsync();
    	
  	    asyncTask.execute("");
  	    
	}

	private void selectSelectedGolferRow() {
		
		// With no golfers the row stays 0, which fails the size check, so the holes list is left
		// as it was.
		if (mSelectedGolferRow != -99999 && mSelectedGolferRow < mGolfersList.size()) {
			
			getHolesData();
			
			
		}
		
	}

	private void getHolesData() {

		RDGolfer golfer = mGolfersList.get(mSelectedGolferRow);

		ArrayList<RDHolesReportHolesData> holesData = RDScore.scoresPerHoleForGolferId(mDBHelper, golfer.getGolferId());
		
		summarizeHolesData(holesData);
		
	}

	private void summarizeHolesData(ArrayList<RDHolesReportHolesData> pHolesData) {

		// The new list is built on the background thread; the UI sees it only after onPostExecute
		// hands it to the adapter.
		mHolesDataList = new ArrayList<RDHolesReportHolesSummaryData>();
		
		// The initial -99999 course id makes the first record start a new summary.
		int courseId = -99999, holeNum = 0;
		RDHolesReportHolesSummaryData hrsd = null;
		
		Iterator<RDHolesReportHolesData> iterHD = pHolesData.iterator();
		
		while (iterHD.hasNext()) {
			
			RDHolesReportHolesData hrhd = iterHD.next();

			// A new summary starts only when the course or hole changes from the previous record,
			// so scores for one hole must arrive consecutively to be merged.
			if (hrhd.getCourseId() != courseId || hrhd.getHoleNum() != holeNum) {
				// On a nine hole course played twice, holes 10-18 are added to holes 1-9
				if (hrhd.getNumHolesOnCourse() == 9 && hrhd.getHoleNum() > 9) {
					// Example: on a 9-hole course, a score on hole 12 is added to the hole 3
					// summary if one exists.
					hrsd = findHRSD(hrhd.getCourseId(), hrhd.getHoleNum() - 9);
					if (hrsd == null) {
						hrsd = new RDHolesReportHolesSummaryData(hrhd);
						mHolesDataList.add(hrsd);
					}
				} else {
					hrsd = new RDHolesReportHolesSummaryData(hrhd);
					mHolesDataList.add(hrsd);
				}
				
				// Remember the current course and hole so that following scores for the
				// same hole are added to this summary
				courseId = hrsd.getCourseId();
				holeNum = hrsd.getHoleNum();
			}
			
			// Every record's score goes into the summary chosen above.
			hrsd.addScore(hrhd.getScore());
			
		}
		
	}

	private RDHolesReportHolesSummaryData findHRSD(int pCourseId, int pHoleNum) {

		Iterator<RDHolesReportHolesSummaryData> iterSD = mHolesDataList.iterator();
		
		boolean found = false;
		RDHolesReportHolesSummaryData hrsd = null;
		
		while (iterSD.hasNext() && !found) {
			
			hrsd = iterSD.next();
			
			if (hrsd.getCourseId() == pCourseId && hrsd.getHoleNum() == pHoleNum) {
				found = true;
			}
			
		}
		
		// When nothing matched, hrsd still holds the last element scanned, so it is reset to null.
		if (!found) {
			hrsd = null;
		}
		
		return hrsd;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_holes_report, menu);
		return true;
	}

	@Override
	public void onSortButtonsDidSort(RDSortButtons pSortButtons,
			ArrayList pDataList) {
		
		// Adopts the list returned by the sort buttons. Later summaries replace this list.
		mHolesDataList = pDataList;
		
		if (mHolesDataAdapter != null) {
			
			mHolesDataAdapter.refreshList(mHolesDataList);
			
		}
		
	}

	private class SelectGolferRowAsync extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... urls) {
        
        	selectSelectedGolferRow();
        	
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
 
        	// The sort buttons get the new list as well, so later sorts work on it.
        	mSortButtons.setDataList(mHolesDataList);
        	mHolesDataAdapter.refreshList(mHolesDataList);

    	    mActInd.setVisibility(View.INVISIBLE);
    	    mActInd.stopAnimating();
    	    
        }
	}
	
	private class GetDataAsync extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... urls) {
        
        	// Replaces the list the golfer adapter was built with; the adapter receives it in
        	// onPostExecute.
        	mGolfersList = RDGolfer.golfersList(mDBHelper, true, true, RDTGolferSqlSortType.Usage);
        	if (mGolfersList.size() > 0) {
        		mSelectedGolferRow = 0;
        	}
        	
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
 
        	mGolfersAdapter.refreshDataList(mGolfersList);
        	mGolfersAdapter.setSelectedRow(mSelectedGolferRow);
        	
    	    mActInd.setVisibility(View.INVISIBLE);
    	    mActInd.stopAnimating();

        	// Starts the per-hole load for the chosen row, which shows the indicator again.
        	selectGolferRow(mSelectedGolferRow);
    	    
        }
	}
	
	
}
