/*
 * Shows a full-screen, two-level list of report names grouped under three categories, and opens
 * the matching report screen when a name is tapped. Setup builds the category list first, then a
 * map from each category string to its report names, then hands both to the adapter, so the order
 * of calls in doSetup matters. A tap turns the group and child positions back into a report name
 * through that same list and map, and the name alone decides which activity starts.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityReports extends Activity {
	
	private ExpandableListView mListView;
	private AdapterReports mAdapter;
	private List<String> mReportTypesList;
	private HashMap<String,List<String>> mReportsDict;
	private Vibrator mVibe;
	/**
	 * These names serve both as the child labels the adapter shows and as the values runReport
	 * compares against, so changing one string changes both the label and which report it opens.
	 */
	private final String RPTNAME_BINGOBONGONONGO = "Bingo, Bango, Bongo";
	private final String RPTNAME_MATCHES = "Matches";
	private final String RPTNAME_COURSES = "Courses";
	private final String RPTNAME_HANDICAP = "Handicap";
	private final String RPTNAME_HOLES = "Holes";
	private final String RPTNAME_SCORES = "Scores";
	private final String RPTNAME_TOPAR = "To-Par";
	private final String RPTNAME_CARTS = "Carts";
	
	// Database
	private MyDB mDBHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}
	
	private void doSetup() {
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reports);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// Open database
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		// The category list must exist before buildDict runs, since buildDict looks up its keys by
		// index 0 to 2; in the reverse order the list would still be null.
		buildReportTypesList();
		buildDict();
		getData();
		setupListView();
		
	}

	/**
	 * Keys are the category strings at positions 0, 1 and 2, so Bets maps to two reports, Stats to
	 * five and Misc to one.
	 */
	private void buildDict() {
		mReportsDict = new HashMap<String, List<String>>();
		mReportsDict.put(mReportTypesList.get(0), buildBetsArray());
		mReportsDict.put(mReportTypesList.get(1), buildStatsArray());
		mReportsDict.put(mReportTypesList.get(2), buildMiscArray());
	}
	
	private List<String> buildBetsArray() {
		List<String> array = new ArrayList<String>();
		array.add(RPTNAME_BINGOBONGONONGO);
		array.add(RPTNAME_MATCHES);
		return array;
	}
	
	private List<String> buildStatsArray() {
		List<String> array = new ArrayList<String>();
		array.add(RPTNAME_COURSES);
		array.add(RPTNAME_HANDICAP);
		array.add(RPTNAME_HOLES);
		array.add(RPTNAME_SCORES);
		array.add(RPTNAME_TOPAR);
		return array;
	}
	
	private List<String> buildMiscArray() {
		List<String> array = new ArrayList<String>();
		array.add(RPTNAME_CARTS);
		return array;
	}
	
	private void buildReportTypesList() {
		mReportTypesList = new ArrayList<String>();
		mReportTypesList.add("Bets");
		mReportTypesList.add("Stats");
		mReportTypesList.add("Misc");
	}
	
	private void getData() {
		
	}
	
	private void setupListView() {
		mListView = (ExpandableListView) findViewById(R.id.elvReports);
		mAdapter = new AdapterReports(this, mReportTypesList, mReportsDict);
		mListView.setAdapter(mAdapter);
	    // Every group is expanded on open; the loop counts from 1 and subtracts 1, so with three
	    // groups it expands positions 0, 1 and 2.
	    int count = mAdapter.getGroupCount();
	    for (int position = 1; position <= count; position++)
	    	mListView.expandGroup(position - 1);
	    
	    // A null indicator removes the expand and collapse arrow from each group header.
	    mListView.setGroupIndicator(null);
	    
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				mVibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				runReport(groupPosition, childPosition);
				// Returning false reports the click as not handled by this listener.
				return false;
			}
		});		
		
	}
	
	/**
	 * Worked case: group 1, child 2 gives category "Stats", its list Courses, Handicap, Holes,
	 * Scores, To-Par, and the name "Holes", which starts ActivityHolesReport. A name that matches
	 * no constant starts nothing.
	 */
	private void runReport(int pGroupPos, int pChildPos) {
		String rptCategory = mReportTypesList.get(pGroupPos);
		List<String> reports = mReportsDict.get(rptCategory);
		String rptName = reports.get(pChildPos);
		if (rptName.equals(RPTNAME_BINGOBONGONONGO))
			runBBBReport();
		else if (rptName.equals(RPTNAME_MATCHES))
			runMatchesReport();
		else if (rptName.equals(RPTNAME_COURSES))
			runCoursesReport();
		else if (rptName.equals(RPTNAME_HANDICAP))
			runHandicapReport();
		else if (rptName.equals(RPTNAME_HOLES))
			runHolesReport();
		else if (rptName.equals(RPTNAME_SCORES))
			runScoresReport();
		else if (rptName.equals(RPTNAME_TOPAR))
			runToParReport();
		else if (rptName.equals(RPTNAME_CARTS))
			runCartsReport();
	}
	
	/**
	 * Each run method starts its report activity with no extras, so the report screens receive
	 * nothing from this one.
	 */
	private void runBBBReport() {
		Intent intent = new Intent(this, ActivityBBBReport.class);
		startActivity(intent);
	}
	
	private void runMatchesReport() {
		Intent intent = new Intent(this, ActivityMatchesReport.class);
		startActivity(intent);
	}
	
	private void runCoursesReport() {
		Intent intent = new Intent(this, ActivityCoursesReport.class);
		startActivity(intent);
	}
	
	private void runHandicapReport() {
		Intent intent = new Intent(this, ActivityHandicapReport.class);
		startActivity(intent);
	}
	
	private void runHolesReport() {
		Intent intent = new Intent(this, ActivityHolesReport.class);
		startActivity(intent);
	}
	
	private void runScoresReport() {
		Intent intent = new Intent(this, ActivityScoresReport.class);
		startActivity(intent);
	}
	
	private void runToParReport() {
		Intent intent = new Intent(this, ActivityToParReport.class);
		startActivity(intent);
	}
	
	private void runCartsReport() {
		Intent intent = new Intent(this, ActivityCartsReport.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_reports, menu);
		return true;
	}

}
