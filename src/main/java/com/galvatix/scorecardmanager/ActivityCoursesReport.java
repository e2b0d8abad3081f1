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

/**
 * Shows golfers and, for the tapped golfer, the courses they have played with rounds, low, high
 * and average scores. Selecting a golfer reloads the course list.
 */
public class ActivityCoursesReport extends Activity implements RDSortButtons.OnSortButtonsDidSortListener {

	// Data
	private ArrayList<RDGolfer> mGolfers;
	private ArrayList<RDCourse> mCourses = new ArrayList<RDCourse>();
	private RDCourse mSelectedCourse;
	private int mSelectedCourseRow;
	private RDGolfer mSelectedGolfer;
	/**
	 * -99999 marks no golfer row. findGolferRow returns the same value when a golfer is not found.
	 */
	private int mSelectedGolferRow = -99999;

	// DB
	private MyDB mDBHelper;

	// Sort
	private RDSortButtons mGolfersSortButtons;
	private RDSortButtons mCoursesSortButtons;
	
	// Adapter
	private AdapterGolfers2 mGolfersAdapter;
	private AdapterCoursesReport mCoursesAdapter;

	// Activity indicator
	private RDActivityIndicator2 mActInd;
	
	// Vibrate
	private Vibrator mVibe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	// Main setup
	private void doSetup() {

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_courses_report);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Vibrator
		mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Get instance of RDProgramSettings (will be current one)
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this,
				pgmSettings.getCurrentDBName());

		// Setup activity indicator
		setupActivityIndicator();

		// Controls are built before getData, so the golfers adapter starts with the still-null list
		// and the courses adapter with an empty one. Golfers are handed over later through
		// refreshList in onPostExecute.
		setupScreenControls();

		getData();

	}// end doSetup

	// Setup activity indicator
	private void setupActivityIndicator() {

		mActInd = (RDActivityIndicator2) findViewById(R.id.aiCoursesReport);
		mActInd.setAnimationDuration(1000);
		mActInd.setVisibility(View.INVISIBLE);
		mActInd.setMessage("Calculating...");

	}// end setupActivityIndicator

	// Get data
	private void getData() {

		// Show activity indicator
		mActInd.setVisibility(View.VISIBLE);
		mActInd.startAnimating();
		
		// Run asynchronously
		GetDataAsync asyncTask = new GetDataAsync();
		// The string argument is ignored by doInBackground.
		asyncTask.execute("");
		
	}// end getData

	// Get courses
	private void getCoursesList(int pRow) {

		// Find selected golfer
		mSelectedGolfer = mGolfers.get(pRow);
		
		// Get list
		mCourses = RDCourse.coursesUsedByGolferId(mDBHelper, mSelectedGolfer.getGolferId(), true, false);

		// Get high, low, num rounds
		Iterator<RDCourse> iterC = mCourses.iterator();
		while (iterC.hasNext()) {
			RDCourse course = iterC.next();
			// Fills the course's round counts and scores in place; the list itself is not rebuilt.
			getHighsLows(mSelectedGolfer.getGolferId(), course);
		}
		
		// The sort buttons are only created in onPostExecute. Once they exist, they get each new
		// course list so sorting acts on the current golfer's courses.
		if (this.mCoursesSortButtons!=null) {
			mCoursesSortButtons.setDataList(mCourses);
		}
		
	}// end getCoursesList

	// Setup screen controls
	private void setupScreenControls() {

		// List view of golfers
		setupSummaryListView();

		// List view of courses
		setupCoursesListView();
		
	}// end setupScreenControls

	// Setup sort buttons
	private void setupGolfersSortButtons() {

		mGolfersSortButtons = (RDSortButtons) findViewById(R.id.sortBtnsCoursesReport);
		
		// Titles
		Resources res = getResources();
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(res.getString(R.string.num_rounds));
		titles.add(res.getString(R.string.strLastName));
		titles.add(res.getString(R.string.strFirstName));

		// Cursor sort fields
		ArrayList<String> sortFields = new ArrayList<String>();
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		
		// Column widths
		ArrayList<Float> widths = new ArrayList<Float>();
		widths.add(.20f);
		widths.add(.40f);
		widths.add(.40f);
		
		// No-sort allowed
		ArrayList<Boolean> allowsNoSort = new ArrayList<Boolean>();
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		
		// Comparator
		RDGolfersComparator comp = new RDGolfersComparator(true, 0);
		
		// Titles, sort fields, widths and no-sort flags are parallel lists and must keep the same
		// length and column order. Widths add up to 1.0. Column 0 descending puts golfers with the
		// most rounds first.
		mGolfersSortButtons.loadData(titles, 
				sortFields, 
				widths, 
				null, // typefaces (will be defaults)
				allowsNoSort, 
				comp, 
				mGolfers, 
				-99999, // default sort ID 
				0, // active column
				RDTSortDirection.Descending);
		
		// Events
		mGolfersSortButtons.setOnSortButtonsDidSortListener(this);

	}// end setupGolfersSortButtons
	
	// Setup sort buttons
	private void setupCoursesSortButtons() {

		mCoursesSortButtons = (RDSortButtons) findViewById(R.id.sortBtnsCrsRptCourses);
		
		// Titles
		Resources res = getResources();
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(res.getString(R.string.course_name));
		titles.add(res.getString(R.string.num_rnds));
		titles.add(res.getString(R.string.low));
		titles.add(res.getString(R.string.high));
		titles.add(res.getString(R.string.avg));

		// Cursor sort fields
		ArrayList<String> sortFields = new ArrayList<String>();
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		sortFields.add("");
		
		// Column widths
		ArrayList<Float> widths = new ArrayList<Float>();
		widths.add(.40f);
		widths.add(.15f);
		widths.add(.15f);
		widths.add(.15f);
		widths.add(.15f);
		
		// No-sort allowed
		ArrayList<Boolean> allowsNoSort = new ArrayList<Boolean>();
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		allowsNoSort.add(false);
		
		// Comparator
		RDCoursesRptComparator comp = new RDCoursesRptComparator(true, 0);
		
		// Active column 4 is the average, sorted ascending so the lowest average comes first.
		mCoursesSortButtons.loadData(titles, 
				sortFields, 
				widths, 
				null, // typefaces (will be defaults)
				allowsNoSort, 
				comp, 
				mCourses, 
				-99999, // default sort ID 
				4, // active column
				RDTSortDirection.Ascending);
		
		// Events
		mCoursesSortButtons.setOnSortButtonsDidSortListener(this);

	}// end setupCoursesSortButtons
	
	// Setup ListView
	private void setupSummaryListView() {

		// Create adapter to manage data
		mGolfersAdapter = new AdapterGolfers2(this, mGolfers);

		// Bind to data
		ListView lsv = (ListView) findViewById(R.id.lsvCoursesReport);
		lsv.setAdapter(mGolfersAdapter);

		// Item click event
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Set selected index
				mSelectedGolferRow = (int) position;
				mGolfersAdapter.setSelectedRow(mSelectedGolferRow);
				selectCurrentSummaryRow();
				
			}// end onItemClick

		});

	}// end setupSummaryListView
	
	// Setup ListView
	private void setupCoursesListView() {

		// Create adapter to manage data
		mCoursesAdapter = new AdapterCoursesReport(this, mCourses);

		// Bind to data
		ListView lsv = (ListView) findViewById(R.id.lsvCrsRptCourses);
		lsv.setAdapter(mCoursesAdapter);

		// Item click event
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Show detail activity
				showDetailActivity(position);
				
			}// end onItemClick

		});

	}// end setupCoursesListView
	
	// Start activity to show rounds for the selected course and golfer
	private void showDetailActivity(int pRow) {
		
		// Get selected item
		RDCourse course = mCourses.get(pRow);
		
		// Launch new activity
		Intent newActivity = new Intent(this, ActivityRoundsReport.class);

		// Pass course and golfer
		newActivity.putExtra("COURSEID", course.getCourseId());
		// mSelectedGolfer is the golfer whose courses fill mCourses, so the course and golfer ids
		// passed here belong together.
		newActivity.putExtra("GOLFERID", mSelectedGolfer.getGolferId());

		// Start activity
		startActivity(newActivity);

	}// end showDetailActivity
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_to_par_report, menu);
		return true;
	}

	// Get num rounds, high, low and average scores for a course
	private void getHighsLows(int pGolferId, RDCourse pCourse) {

		// Create scores by nine data
		ArrayList<RDScoresByNineData> roundsData = RDScore.scoresListAllRoundsForGolferIdCourseId(mDBHelper, pGolferId, pCourse.getCourseId());
		
		// With no rounds, the course keeps whatever values it already had.
		if (roundsData.size()>0) {

			// Get last record
			RDScoresByNineData sbnd = roundsData.get(roundsData.size()-1);

			pCourse.setNumRounds9(sbnd.getNumPlayed9());
			pCourse.setNumRounds18(sbnd.getNumPlayed18());

			pCourse.setLowScore9(sbnd.getRunningLowScore9());
			pCourse.setLowScore18(sbnd.getRunningLowScore18());
			pCourse.setHighScore9(sbnd.getRunningHighScore9());
			pCourse.setHighScore18(sbnd.getRunningHighScore18());
			// Multiplying by 1.0 forces double division, so a running total of 256 over 3 rounds
			// gives 85.33, not 85. A zero count gives NaN or Infinity rather than throwing.
			pCourse.setAvgScore9( (sbnd.getRunningScore9() * 1.0)/ (sbnd.getNumPlayed9() * 1.0));
			pCourse.setAvgScore18( (sbnd.getRunningScore18() * 1.0) / (sbnd.getNumPlayed18() * 1.0));
		
		}
		
	}//end getHighsLows
	
	// Select row in golfers adapter
	private void selectCurrentSummaryRow() {

		// Update list view
		mGolfersAdapter.setSelectedRow(mSelectedGolferRow);

		int count = mGolfers.size();
		// Courses load only when the list is non-empty and the row is below its size.
		if (count > 0) {
			if (count > mSelectedGolferRow) {
				// Get courses for selected golfer
				getCoursesList(mSelectedGolferRow);
			}
		}

	}// end selectCurrentSummaryRow

	// Did sort method
	@Override
	public void onSortButtonsDidSort(RDSortButtons pSortButtons, ArrayList pDataList) {
	
		// Golfers
		if (pSortButtons==this.mGolfersSortButtons) {

			mGolfers = pDataList;
			if (mGolfersAdapter != null) {
				// Update row selection
				mGolfersAdapter.setSelectedRow(findGolferRow(this.mSelectedGolfer));
				mGolfersAdapter.refreshList(mGolfers);
			}	
			
		// Courses
		} else {
			
			// Course rows carry no selection, so only the list is refreshed.
			mCourses = pDataList;
			if (mCoursesAdapter != null) {
				// No selected row
				mCoursesAdapter.refreshList(mCourses);
			}	
			
		}
		
	}// end onSortButtonsDidSort
	
	// Find row of a golfer
	private int findGolferRow(RDGolfer pGolfer) {
		
		int row = -99999;
		
		// Loop through golfers
		int rowChecked = 0;
		Iterator<RDGolfer> iterG = mGolfers.iterator();
		boolean found = false;
		while (iterG.hasNext() && !found) {
			RDGolfer golfer = iterG.next();
			// Matches by golfer id, not by object, and stops at the first match. An empty list or
			// no match returns -99999.
			if (golfer.getGolferId()==pGolfer.getGolferId()) {
				found = true;
				row = rowChecked;
			}
			rowChecked++;
		}
		
		return row;
		
	}//end findGolferRow
	
	// ////////////////////////////////////////////////////////////
	// Asynchronous classes for long running functions to prevent
	// freezing of UI
	// ////////////////////////////////////////////////////////////

	// Load golfers and courses (async)
	private class GetDataAsync extends AsyncTask<String, Void, String> {

		/**
		 * Runs off the UI thread and writes mGolfers, mCourses and mSelectedGolfer. onPostExecute
		 * reads them only after this returns.
		 */
		@Override
		protected String doInBackground(String... urls) {

			// Load golfers
			mGolfers = RDGolfer.golfersList(mDBHelper, true, true, RDTGolferSqlSortType.Usage);
			// Get courses for first golfer
			if (mGolfers.size()>0) {
				mSelectedGolferRow = 0;
				// Runs in the background before the sort buttons exist, so the null check in
				// getCoursesList skips the sort-button update on this first load.
				getCoursesList(0);
			}
			
			// Return value not used
			return null;

		}

		// When method is finished, refresh list view
		@Override
		protected void onPostExecute(String result) {

			// Setup sort buttons
			setupGolfersSortButtons();
			
			// Setup sort buttons
			setupCoursesSortButtons();
			
			// Refresh list view
			mGolfersAdapter.refreshList(mGolfers);
			
			// Select first row
			selectCurrentSummaryRow();
			
			// Remove activity indicator
			mActInd.setVisibility(View.INVISIBLE);
			mActInd.stopAnimating();
			
		}

	}//end GetDataAsync
	
}
