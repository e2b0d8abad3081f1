/*
 * Shows the settings of one round received in the "ROUND" intent extra and lets some of them be
 * changed: the driver, the starting hole, the BBB setup and the matches. The driver is changed in
 * two steps: picking a golfer only updates mDriver and shows Save and Cancel, and only Save writes
 * it to the round and the database. BBB and matches are edited in other screens started for a
 * result; when one returns OK, the returned round replaces the local one and the affected display
 * is rebuilt. The starting hole is changed in a dialog and written at once. Pressing back returns
 * the round and two change flags to the caller.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityRoundSettings extends Activity {

	// Class attributes
	private RDRound myRound;
	/**
	 * Golfer id shown as the driver; between a pick and Save or Cancel it can differ from the
	 * round's own driver.
	 */
	private int mDriver;
	/**
	 * Set only when BBB or matches setup returns OK, and sent back to the caller on back press.
	 */
	private boolean mBBBChanged = false;
	private boolean mMatchesChanged = false;
	/**
	 * One display line per match, rebuilt as a new list by getMatchesData.
	 */
	private ArrayList<String> mMatchesDataList;
	private ListView lsvBBB;
	private AdapterSelectRoundGolfers adpBBB;
	private RDProgramSettings pgmSettings;
	
	// Database
	private MyDB mDBHelper;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	private void doSetup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_round_settings);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Retrieve passed round data
		myRound = (RDRound) getIntent().getSerializableExtra("ROUND");
		
		// Open database
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		// The database is opened before loadData, which reads course and golfer names through it.
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		// loadData must come first because it fills mMatchesDataList, which setupMatchesListView
		// passes to its adapter.
		loadData();
		setupScreenControls();

	}
		
	private void setupScreenControls() {
		
		setupMatchesListView();
		setupBBBListView();
		
		// Set visibility of "Change" buttons according to 
		// whether or not the round has been started
		Button btnStartingHoleChange = (Button) findViewById(R.id.btnRSStartingHoleChange);
		Button btnBBBChange = (Button) findViewById(R.id.btnRSBBBChange);
		Button btnMatchesChange = (Button) findViewById(R.id.btnRSMatchesChange);
			
		// After any hole is completed the three Change buttons are hidden. Only the starting-hole
		// button is checked for null; the other two are used whenever it exists.
		if (myRound.numHolesCompleted(mDBHelper) > 0) {
			if (btnStartingHoleChange != null) {
				btnStartingHoleChange.setVisibility(View.GONE);
				btnBBBChange.setVisibility(View.GONE);
				btnMatchesChange.setVisibility(View.GONE);
			}
		} else {
			if (btnStartingHoleChange != null) {
				btnStartingHoleChange.setVisibility(View.VISIBLE);
				btnBBBChange.setVisibility(View.VISIBLE);
				btnMatchesChange.setVisibility(View.VISIBLE);				
			}
		}
		
	}
	
	private void setupMatchesListView() {

		int rowHeight;
		int textSize;
		int maxTextSize;
		
		// getDimension returns a pixel size as a float, which the cast truncates to an int.
		rowHeight = (int) getResources().getDimension(R.dimen.roundsettings_matches_row_height);
		textSize = (int) getResources().getDimension(R.dimen.roundsettings_matches_text_size);
		maxTextSize = (int) getResources().getDimension(R.dimen.roundsettings_matches_max_text_size);
		
		AdapterSingleItem adapter = new AdapterSingleItem(this, mMatchesDataList, 
																		rowHeight, textSize, maxTextSize);
		ListView lsv = (ListView)findViewById(R.id.lsvRSMatches);
		lsv.setAdapter(adapter);
	}
	
	
	private void setupBBBListView() {
		
		// The adapter is kept in a field so that onActivityResult can refresh it with the round's
		// golfers after a BBB change.
		adpBBB = new AdapterSelectRoundGolfers(this, mDBHelper, myRound.getRoundGolfers(), false, RDTSelectGolfersStyle.CheckedPlayBBB, 
						(int) getResources().getDimension(R.dimen.roundsettings_bbb_row_height), 
						(int) getResources().getDimension(R.dimen.roundsettings_bbb_text_size), 
						(int) getResources().getDimension(R.dimen.roundsettings_bbb_max_text_size));
		lsvBBB = (ListView) findViewById(R.id.lsvRSBBB);
		lsvBBB.setAdapter(adpBBB);

	}
	

	private void loadData() {
		
		TextView txv = (TextView) findViewById(R.id.txvRndSetDateVal);
		// The round stores its date as year-month-day and its start and end as full timestamps;
		// the screen shows month/day/year and hour:minute only.
		txv.setText(RDFunctions.convertDateFormat(myRound.getRoundDate(), "yyyy-MM-dd", "MM/dd/yyyy"));

		TextView txv1 = (TextView) findViewById(R.id.txvRndSetCourseVal);
		txv1.setText(RDCourse.courseName(mDBHelper, myRound.getCourseId()));
		
		TextView txv2 = (TextView) findViewById(R.id.txvRndSetStartVal);
		txv2.setText(RDFunctions.convertDateFormat(myRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		
		TextView txv3 = (TextView) findViewById(R.id.txvRndSetEndVal);
		txv3.setText(RDFunctions.convertDateFormat(myRound.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		
		TextView txv4 = (TextView) findViewById(R.id.txvRndSetStartingHoleVal);
		txv4.setText(String.valueOf(myRound.getStartingHole()));
		
		TextView txv5 = (TextView) findViewById(R.id.txvRndSetNumHolesVal);
		txv5.setText(String.valueOf(myRound.getNumHolesPlayed()));

		TextView txv6 = (TextView) findViewById(R.id.txvRndSetStatusVal);
		txv6.setText(myRound.getRoundStatus().toString());

		getMatchesData();

		getBBBEventSettings();
		
		mDriver = myRound.getDriver();
		setDriverName();
		
		// The screen starts out in view mode, with Change visible and Save and Cancel hidden.
		setButtons(false);
		
	}

	/**
	 * Each match becomes one line: the giving golfer's name, " giving ", the receiving golfer's
	 * name and the stroke count, so 3 strokes reads "<giver> giving <receiver> 3 strokes". Each
	 * match needs both a "GivingGolfer" and a "ReceivingGolfer" entry in its golfer map.
	 */
	private void getMatchesData() {
		
		String name;
		String cellText;
		
		mMatchesDataList = new ArrayList<String>();
		
		Iterator<RDMatchSettings> iterMS = myRound.getMatchesSettings().iterator();
		while (iterMS.hasNext()) {
			
			// Add this matches setting data
			RDMatchSettings ms = iterMS.next();
			RDMatchGolfer mg = ms.getMatchGolfers().get("GivingGolfer");
			name = RDGolfer.readGolferName(mDBHelper, mg.getGolferId());
			cellText = name + " giving ";
			
			mg = ms.getMatchGolfers().get("ReceivingGolfer");
			name = RDGolfer.readGolferName(mDBHelper, mg.getGolferId());
			cellText = cellText + name + " " + String.valueOf(ms.getStrokesGiven()) + 
					" strokes";
			mMatchesDataList.add(cellText);
			
		}

	}
	
	
	/**
	 * The settings map is keyed by the event type's ordinal, and all five event types must be
	 * present. The carryovers answer is read from the Greenie settings only.
	 */
	private void getBBBEventSettings() {
		
		TextView txv = (TextView) findViewById(R.id.txvRndSetFOVal);
		RDBBBSettings bs = myRound.getBBBSettingsDict().get(RDTBBBEventType.FirstOn.ordinal());
		txv.setText(RDFunctions.doubleToStr(bs.getEventValue(),2));
		
		TextView txv1 = (TextView) findViewById(R.id.txvRndSetCLVal);
		RDBBBSettings bs1 = myRound.getBBBSettingsDict().get(RDTBBBEventType.Closest.ordinal());
		txv1.setText(RDFunctions.doubleToStr(bs1.getEventValue(),2));
		
		TextView txv2 = (TextView) findViewById(R.id.txvRndSetFIVal);
		RDBBBSettings bs2 = myRound.getBBBSettingsDict().get(RDTBBBEventType.FirstIn.ordinal());
		txv2.setText(RDFunctions.doubleToStr(bs2.getEventValue(),2));
		
		TextView txv3 = (TextView) findViewById(R.id.txvRndSetLSVal);
		RDBBBSettings bs3 = myRound.getBBBSettingsDict().get(RDTBBBEventType.LowScore.ordinal());
		txv3.setText(RDFunctions.doubleToStr(bs3.getEventValue(),2));
		
		TextView txv4 = (TextView) findViewById(R.id.txvRndSetGRVal);
		RDBBBSettings bs4 = myRound.getBBBSettingsDict().get(RDTBBBEventType.Greenie.ordinal());
		txv4.setText(RDFunctions.doubleToStr(bs4.getEventValue(),2));

		TextView txv5 = (TextView) findViewById(R.id.txvRndSetCOVal);
		if (bs4.isCarryovers())
			txv5.setText("Yes");
		else
			txv5.setText("No");

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_round_settings, menu);
		return true;
	}



	@Override
	public void onDestroy() {
		// Logs how many database connections are still open when the screen is torn down.
		Log.i("ActivityRoundSettings", "ActivityRoundSettings end:  db connections: " + String.valueOf(mDBHelper.getNumConnections()));
		super.onDestroy();
	}

	
	/**
	 * Opens the golfer picker limited to one selection; the chosen id comes back under
	 * REQUEST_SELECTDRIVER.
	 */
	public void changeDriverClicked(View pButton) {
		Intent intent = new Intent(this, ActivitySelectGolfers.class);
		intent.putExtra("ROUND", myRound);
		intent.putExtra("MAXSELECTED", 1);
		intent.putExtra("SHOWTEECOLORBUTTON", false);
		intent.putExtra("DEFAULTTEEID", -99999);
		startActivityForResult(intent, RDConstants.REQUEST_SELECTDRIVER);
	}
	
	/**
	 * Commits the pending driver to the round object and to the database, then returns to view
	 * mode.
	 */
	public void saveDriverClicked(View pButton) {
		myRound.setDriver(mDriver);
		RDRound.updateDriver(mDBHelper, myRound.getRoundId(), myRound.getDriver());
		setButtons(false);
	}
	
	/**
	 * Drops the pending pick by reloading the round's current driver.
	 */
	public void cancelDriverClicked(View pButton) {
		mDriver = myRound.getDriver();
		setDriverName();
		setButtons(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK are ignored, so a cancelled screen leaves this one unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RDConstants.REQUEST_SETUPBBB:
				// BBB setup changed
				mBBBChanged = true;
				// The returned round replaces the local one so that the golfer list and event
				// values are read from the edited settings.
				myRound = (RDRound) data.getSerializableExtra("ROUND");
				adpBBB.refreshList(myRound.getRoundGolfers());
				getBBBEventSettings();
				break;
				
			case RDConstants.REQUEST_SETUPMATCHESSUMMARY:
				// Matches changed. The matches setup saves nothing, so the round's stored matches
				// (with their golfers, holes and results, by cascade) are replaced here and their
				// results rebuilt, as ActivitySetupBBB does for the BBB of a running round.
				mMatchesChanged = true;
				myRound = (RDRound) data.getSerializableExtra("ROUND");
				RDSqlFunctions.deleteObjectsForRoundId(mDBHelper, "matchsettings", myRound.getRoundId());
				Iterator<RDMatchSettings> iterMS = myRound.getMatchesSettings().iterator();
				while (iterMS.hasNext()) {
					RDMatchSettings ms = iterMS.next();
					// Each match is given this round's id before it is saved, so the rows belong
					// to the round whose matches were just deleted. The results are then rebuilt
					// from the new settings, the number of holes played and the starting hole.
					ms.setRoundId(myRound.getRoundId());
					ms.save(mDBHelper);
				}
				myRound.setMatchesResultsDict(RDMatchResults.buildNewMatchesResultsDict(mDBHelper, myRound.getRoundId(),
						myRound.getMatchesSettings(), myRound.getNumHolesPlayed(), myRound.getStartingHole(), true));
				// getMatchesData makes a new list object, so a new adapter has to be attached for
				// the rebuilt lines to show.
				getMatchesData();
				setupMatchesListView();
				break;
				
			case RDConstants.REQUEST_SELECTDRIVER:
				// Driver selected
				mDriver = data.getIntExtra("SELECTEDGOLFER", -99999);
				setDriverName();
				setButtons(true);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * pEditing true shows Save and Cancel and hides Change, and false does the reverse. INVISIBLE
	 * keeps the hidden buttons' space in the layout.
	 */
	private void setButtons(boolean pEditing) {
		
		Button btnChange = (Button) findViewById(R.id.btnRSDriverChange);
		Button btnCancel = (Button) findViewById(R.id.btnRSDriverCancel);
		Button btnSave = (Button) findViewById(R.id.btnRSDriverSave);
		
		if (!pEditing) {
			btnChange.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.INVISIBLE);
			btnSave.setVisibility(View.INVISIBLE);
		} else {
			btnChange.setVisibility(View.INVISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);			
		}
	}

	private void setDriverName() {
		TextView txv = (TextView) findViewById(R.id.txvRSDriverVal);
		txv.setText(RDGolfer.readGolferName(mDBHelper, mDriver));
	}

	/**
	 * Spinner positions start at 0 and holes at 1, so starting hole 10 selects position 9 and
	 * position 9 maps back to 10. If nothing is selected, the position is -1, newSH is 0 and the
	 * range check rejects it. The dialog cannot be dismissed except by its buttons, and OK writes
	 * the new hole to the database at once and refreshes its label.
	 */
	public void changeStartingHoleClicked(View pButton) {
		
		LayoutInflater li = LayoutInflater.from(this);
	    View promptView = li.inflate(R.layout.change_starting_hole_dialog, null);
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	    alertDialogBuilder.setView(promptView);

	    final Spinner spnStartingHole = (Spinner) promptView.findViewById(R.id.spnCSHDHoleNumber);
	    spnStartingHole.setSelection(myRound.getStartingHole() - 1);
	    
	    alertDialogBuilder.setCancelable(false)
	    	.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						int newSH = spnStartingHole.getSelectedItemPosition()+1;
						if ((newSH < 1) || (newSH > 18))
							showAlert("Invalid starting hole.  Must be between 1 and 18");
						else {
							myRound.setStartingHole(newSH);
							myRound.updateStartingHole(mDBHelper);
							TextView txv = (TextView) findViewById(R.id.txvRndSetStartingHoleVal);
							txv.setText(String.valueOf(myRound.getStartingHole()));
						}
			    	}
			    })
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog,int id) {
			    		dialog.cancel();
			    	}
			    });
	 
		// Create an alert dialog from the builder
	    AlertDialog alert = alertDialogBuilder.create();
	 
		// show it
		alert.show();

		
		
	}
	
	/**
	 * Shows a message with a single OK button whose handler does nothing, so the dialog simply
	 * closes.
	 */
	private void showAlert(String pMessage) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("");
		alert.setMessage(pMessage);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
				// User clicked OK
			}        
		});
		alert.show();		
		
	}
	
	/**
	 * Opens BBB setup in change-round mode; its result is handled under REQUEST_SETUPBBB.
	 */
	public void changeBBBClicked(View pButton) {
		
		Intent intent = new Intent(this, ActivitySetupBBB.class);
		intent.putExtra("ROUND", myRound);
		intent.putExtra("BBBSETUPMODE", RDTBBBSetupMode.ChangeRoundSetup);
		startActivityForResult(intent, RDConstants.REQUEST_SETUPBBB);
		
	}
	
	public void changeMatchesClicked(View pButton) {		
		Intent intent = new Intent(this, ActivitySetupMatchesSummary.class);
		intent.putExtra("ROUND", myRound);
		startActivityForResult(intent, RDConstants.REQUEST_SETUPMATCHESSUMMARY);
	}
	
	/**
	 * Back always returns RESULT_OK, even if nothing changed, so the caller reads the two flags to
	 * learn what changed and always gets the current round.
	 */
	@Override
	public void onBackPressed() {
		
		// Return the Round object to the calling activity
		Intent intent = new Intent();
		intent.putExtra("BBBCHANGED",mBBBChanged);
		intent.putExtra("MATCHESCHANGED", mMatchesChanged);
		intent.putExtra("ROUND",myRound);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}


}
