/*
 * Shows one to-par summary row per golfer, with sort buttons above the list and a detail matrix
 * for the selected row. onCreate builds the views and starts a background task that reads report
 * data for every golfer and turns each report into a summary row. The task's onPostExecute moves
 * those lists into the displayed fields, gives them to the adapter and the sort buttons, and
 * selects a row. The selection follows the golfer id across sorts, and the graph button passes
 * both lists to the graph screen once any row is flagged for graphing.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class ActivityToParReport extends Activity implements
		RDSortButtons.OnSortButtonsDidSortListener {

	// member variables
	private ArrayList<RDToParReport> mSummaryData;
	/**
	 * Rows shown by the adapter and reordered by the sort buttons; the sort listener replaces this
	 * reference with the sorted list.
	 */
	private ArrayList<RDToParReportSummaryData> mSummaryCellData;
	// Filled by the background load and handed to the lists above in onPostExecute.
	private ArrayList<RDToParReport> mLoadedSummaryData;
	private ArrayList<RDToParReportSummaryData> mLoadedSummaryCellData;
	/**
	 * -99999 means no row is selected; onPostExecute changes it to 0 on the first load when there
	 * is at least one report.
	 */
	private int mSelectedSummaryRow = -99999;
	/**
	 * Keeps the selected row object so its new position can be found by golfer id after a sort
	 * moves it.
	 */
	private RDToParReportSummaryData mSelectedTPRSD = null;
	private Vibrator mVibe;
	private AdapterToParReport mSummaryAdapter;
    private RDSortButtons mSortButtons;
	private MyDB mDBHelper;
    private RDActivityIndicator2 mActInd;
    private RDTPRDataMatrix mDataMatrix;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();		
	}

	private void setupActivityIndicator() {
		
		mActInd = (RDActivityIndicator2) findViewById(R.id.aiToParReport);
		
		mActInd.setAnimationDuration(1000);
		mActInd.setVisibility(View.INVISIBLE);
		mActInd.setMessage("Calculating...");
	}

	private void doSetup() {
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);                 
		
		setContentView(R.layout.activity_to_par_report);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
		setupActivityIndicator();
		
		mSummaryCellData = new ArrayList<RDToParReportSummaryData>(); 
		
		setupScreenControls();
		
		getData();
		// The selection still holds -99999 here, so this call does nothing; the real first
		// selection happens in onPostExecute once the data has loaded.
		selectCurrentSummaryRow();
	}
	
	private void getData() {
		
		mActInd.setVisibility(View.VISIBLE);
		mActInd.startAnimating();
		
		GetDataAsync asyncTask = new GetDataAsync();
		asyncTask.execute("");
	}
	
	private void buildSummaryCellData() {
		
		// Runs on the background thread from doInBackground and writes only the mLoaded lists, so
		// the displayed list is left alone until onPostExecute swaps them in.
		mLoadedSummaryCellData = new ArrayList<RDToParReportSummaryData>();
		
		int maxIndex = mLoadedSummaryData.size();
		for (int index = 0; index < maxIndex; ++index) {
			
			RDToParReport reportData = mLoadedSummaryData.get(index);
			
			RDToParReportSummaryData values = new RDToParReportSummaryData();
			values.setGolferId(reportData.getGolferId());
			// Each report costs one database lookup for the golfer's name.
			values.setGolferName(RDGolfer.readGolferName(mDBHelper, reportData.getGolferId()));
			values.setNumHolesPlayed(reportData.getTotalsAll().numHolesPlayed());
			values.setToPar(reportData.getTotalsAll().toPar());
			// Scales the to-par total per hole up to 18 holes; for example, 9 over par in 36 holes
			// gives 9 / 36 * 18 = 4.5. With zero holes played this is a floating division, so it
			// gives infinity or NaN rather than throwing.
			values.setAvg18(values.getToPar() * 1.0 / (values.getNumHolesPlayed() * 1.0) * 18.0);
			// Every row starts with the graph flag off, so numGolfersSelected is 0 until a row is
			// flagged.
			values.setGraph(false);
			
			mLoadedSummaryCellData.add(values);
		}
	}
	
	private void setupScreenControls() {
		
		setupSummaryHeader();
		setupSortButtons();
		setupSummaryListView();
		setupDataMatrix();
	}

	private void setupSummaryHeader() {
		
	}
	
    private void setupSortButtons() {
        
        mSortButtons = (RDSortButtons) findViewById(R.id.sortBtnsToParReport);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add("Name");
        titles.add("Num Holes");
        titles.add("To Par");
        titles.add("Avg");
        titles.add("Graph");

        ArrayList<String> sortFields = new ArrayList<String>();
        sortFields.add("golferName");
        sortFields.add("numHolesPlayed");
        sortFields.add("toPar");
        sortFields.add("avg18");
        sortFields.add("graph");

        ArrayList<Float> widths = new ArrayList<Float>();
        // The five column widths add up to 1.0 (0.34 + 3 × 0.19 + 0.09).
        widths.add(0.34f);
        widths.add(0.19f);
        widths.add(0.19f);
        widths.add(0.19f);
        widths.add(0.09f);

        ArrayList<Boolean> allowsNoSort = new ArrayList<Boolean>();
        allowsNoSort.add(false);
        allowsNoSort.add(false);
        allowsNoSort.add(false);
        allowsNoSort.add(false);
        allowsNoSort.add(false);

        RDTPRSDComparator comparator = new RDTPRSDComparator(true, 0);
        // At this point the list is still the empty one made in doSetup; onPostExecute later
        // passes the loaded list through setDataList.
        mSortButtons.loadData(titles, sortFields, widths, null, allowsNoSort, comparator, mSummaryCellData, -99999, 1, RDTSortDirection.Descending);
        
        mSortButtons.setOnSortButtonsDidSortListener(this);
    }
    
	private void setupSummaryListView() {
		
		mSummaryAdapter = new AdapterToParReport(this, mSummaryCellData);
		ListView lsv = (ListView) findViewById(R.id.lsvToParReport);
		lsv.setAdapter(mSummaryAdapter);
		
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Records the tapped position, then highlights it and loads its report into the
				// matrix.
				mSelectedSummaryRow = position;
				selectCurrentSummaryRow();
			}			
		});
	}
	
	private void setupDataMatrix() {
		
		mDataMatrix = (RDTPRDataMatrix) findViewById(R.id.tprDataMatrix);
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_to_par_report, menu);
		return true;
	}
	
	private int numGolfersSelected() {
		
		int count = 0;
		
		Iterator<RDToParReportSummaryData> iterSCD = mSummaryCellData.iterator();
		while (iterSCD.hasNext()) {
			RDToParReportSummaryData data = iterSCD.next();
			if (data.isGraph()) {
				++count;
			}
		}
		
		return count;
	}
	
	/**
	 * Scans every report for the row's golfer id; if none matches, the matrix keeps what it showed
	 * before.
	 */
	private void getDetailData(int pRow) {
		
		mSelectedSummaryRow = pRow;
		// The rows may have been sorted since the build, so the report is found by golfer id.
		for (RDToParReport report : mSummaryData) {
			if (report.getGolferId() == mSummaryCellData.get(pRow).getGolferId()) {
				mDataMatrix.setToParReport(report);
			}
		}
	}
	
	private void selectCurrentSummaryRow() {
		
		// Skips the work when the adapter does not exist yet, when nothing is selected (-99999),
		// or when there are no rows, so get() is never called on an empty list.
		if (mSummaryAdapter != null && mSelectedSummaryRow >= 0 && mSummaryCellData.size() > 0) {
			mSelectedTPRSD = mSummaryCellData.get(mSelectedSummaryRow);
			mSummaryAdapter.setSelectedRow(mSelectedSummaryRow);
			getDetailData(mSelectedSummaryRow);
		}
	}
	
    @Override
	public void onSortButtonsDidSort(RDSortButtons pSortButtons, ArrayList pDataList) {
		
    	// The adapter's highlight is then moved to wherever the stored selected golfer landed in
    	// the sorted order.
    	mSummaryCellData = pDataList;
    	
    	if (mSelectedTPRSD != null) {
    		mSummaryAdapter.setSelectedRow(findSelectedSummaryRow());
    	}
	}
    
    /**
     * Linear search by golfer id that stops at the first match; it returns -99999 when the golfer
     * is not in the list. For example, a golfer sorted into third place gives 2.
     */
    private int findSelectedSummaryRow() {
    	
    	int row = -99999;
    	int rowChecked = 0;
    	boolean found = false;
    	Iterator<RDToParReportSummaryData> iterD = mSummaryCellData.iterator();
    	while (iterD.hasNext() && !found) {
    		RDToParReportSummaryData data = iterD.next();
    		if (data.getGolferId() == mSelectedTPRSD.getGolferId()) {
    			found = true;
    			row = rowChecked;
    		}
    		
    		++rowChecked;
    	}
    	
    	return row;
    }
    
	public void onGraphClicked(View pView) {
		
		// Opens the graph screen only when at least one row has its graph flag set; otherwise it
		// shows an alert.
		if (numGolfersSelected() > 0) {
		
			Intent intent = new Intent(this, ActivityGraphToParReport.class);
			// Both ArrayLists go through the Serializable overload of putExtra under the keys the
			// graph screen reads.
			intent.putExtra("TOPARSUMMARYDATALIST", mSummaryData);
			intent.putExtra("TOPARSUMMARYCELLDATALIST", mSummaryCellData);
			startActivity(intent);
			
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Nothing To Graph");
			alert.setMessage("You must select at least one golfer to graph");

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});

			alert.show();
		}
	}
	
	
    
	/**
	 * The database reads run in doInBackground, off the UI thread; onPostExecute runs on the UI
	 * thread, where the views can be touched.
	 */
	private class GetDataAsync extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			mLoadedSummaryData = RDToParReport.dataForAllGolfers(mDBHelper);
			buildSummaryCellData();
					
			return null;
		}

		// onPostExecute displays the results of the AsyncTask
		@Override
		protected void onPostExecute(String result) {
			
			mSummaryData = mLoadedSummaryData;
			mSummaryCellData = mLoadedSummaryCellData;
			
			// Picks the first row only when nothing was selected before, so a selection made
			// earlier is kept.
			if (mSelectedSummaryRow == -99999 && mSummaryData.size() > 0) {
				mSelectedSummaryRow = 0;
			}
			
			mSummaryAdapter.refreshList(mSummaryCellData);
			// buildSummaryCellData made a new list; the sort buttons get it, as in ActivityHolesReport.
			mSortButtons.setDataList(mSummaryCellData);

			selectCurrentSummaryRow();
			
			mActInd.setVisibility(View.INVISIBLE);
			mActInd.stopAnimating();
			
		}
	} // end GetDataAsync
}
