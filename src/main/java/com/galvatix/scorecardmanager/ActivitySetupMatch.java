/*
 * Edits the settings of one match between two golfers of a round and returns them to the caller.
 * The round, the match settings and the list of matches come in as intent extras. onCreate finds
 * the views, loads the stored values into them, then builds two golfer lists that share one copied
 * golfer list. Save checks that both golfers are chosen, that they differ and that the pair is not
 * already a match, then writes the screen back into the match settings and finishes with
 * RESULT_OK. In Manual mode the hole buttons set the strokes field; in ByHandicap mode the strokes
 * field selects the holes.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvatix.scorecardmanager.RDMatchHoleButtons.OnMHButtonsClickedListener;
import com.galvatix.scorecardmanager.RDTopButtons.OnRDTBClickedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * One object handles radio group changes, hole button clicks and edits to the strokes field, so
 * these callbacks all share the fields below.
 */
public class ActivitySetupMatch extends Activity implements RadioGroup.OnCheckedChangeListener,
														    OnMHButtonsClickedListener,
														    TextWatcher {

	private Vibrator vibe;
	private RDProgramSettings pgmSettings;
	private MyDB dbHelper;
	private RDRound myRound;
	private RDMatchSettings myMatchSettings;
	/**
	 * Read only by the duplicate check in validateSelectedGolfers.
	 */
	private ArrayList<RDMatchSettings> matchesList;
	/**
	 * Row numbers in both list views and both selected-row fields are indexes into this list.
	 */
	private ArrayList<RDRoundGolfer> myRoundGolfers;
	private boolean newMatch;
	// screen controls
	private RDTopButtons topButtons;
	private CheckBox chkAutoAdjust;
	private CheckBox chkCarryovers;
	private RadioGroup rbgHoleSelectionType;
	private RadioGroup rbgHoleDisplayType;
	private RDMatchHoleButtons mhbMatchHoles;
	private EditText txtBetAmt;
	private EditText txtNumStrokes;
	private EditText txtAANumStrokes;
	private RadioButton radHSTManual;
	private RadioButton radHSTByHandicap;
	private RadioButton radHSTHoleNum;
	private RadioButton radHSTHandicap;
	private RadioButton radHSTPar;
	private ListView lsvGiving;
	private ListView lsvReceiving;
	private AdapterSelectRoundGolfers adapterGiving;
	private AdapterSelectRoundGolfers adapterReceiving;

	/**
	 * Kept in step with the radio buttons; onTextChanged reads it, and saveMatchSettings stores
	 * it.
	 */
	private RDTMatchesHoleSelectionType holeSelectionType;
	/**
	 * The tee whose hole data the hole buttons show: the giving golfer's tee, or the course
	 * default when no giving golfer is chosen.
	 */
	private int teeId;
	/**
	 * -99999 means no golfer chosen. Every check tests for >= 0, so any negative value acts the
	 * same way.
	 */
	private int selectedGivingGolferRow = -99999;
	private int selectedReceivingGolferRow = -99999;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		doSetup();
	}

	private void doSetup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setup_match);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		pgmSettings = RDProgramSettings.getInstance(this);
		dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		// All three extras are needed. getData reads the round and the match settings at once, and
		// matchesList is read on save.
		myRound = (RDRound)getIntent().getSerializableExtra("ROUND");
		myMatchSettings = (RDMatchSettings)getIntent().getSerializableExtra("MATCHSETTINGS");
		matchesList = (ArrayList<RDMatchSettings>)getIntent().getSerializableExtra("MATCHESLIST"); 

		// The views must be found and their listeners set before getData fills them.
		// setupListViews comes after getData because its adapters use the copied golfers and the
		// rows that getData chose.
		setupScreenControls();
		getData();
		setupListViews();
		// A match counts as new unless both stored golfers were found in this round. This must run
		// after getData, which sets both rows, and an existing match that keeps its golfers skips
		// the duplicate check on save.
		newMatch = ((selectedGivingGolferRow == -99999) || (selectedReceivingGolferRow == -99999));
		lsvGiving.requestFocus();
	}

	private void getData() {
		// Must come first, because rowForGolferId searches the list that this builds.
		setupRoundGolfers();
		setupMatchGolfers();
		// This runs after setupMatchGolfers, so the giving golfer's tee is used when that golfer
		// is in this round, and the course's default tee otherwise.
		setupHandicaps();
		chkAutoAdjust.setChecked(myMatchSettings.isAutoAdjust());
		chkCarryovers.setChecked(myMatchSettings.isCarryovers());
		setHoleSelectionType(myMatchSettings.getHoleSelectionType());
		txtBetAmt.setText(String.format(Locale.US, "%.2f", myMatchSettings.getBetAmount()));
		// The listener is already set, so this setText fires onTextChanged. In ByHandicap mode
		// that selects holes by the stored count before setupMatchHoles applies the stored strokes
		// for each hole.
		txtNumStrokes.setText(String.valueOf(myMatchSettings.getStrokesGiven()));
		txtAANumStrokes.setText(String.valueOf(myMatchSettings.getAutoAdjustNumStrokes()));
		setupMatchHoles();
	}

	private void setupMatchGolfers() {
		// Only a map with two entries is read, under the keys GivingGolfer and ReceivingGolfer. A
		// stored golfer who is not in this round leaves that row at -99999.
		if (myMatchSettings.getMatchGolfers().size() == 2) {
			RDMatchGolfer mg = myMatchSettings.getMatchGolfers().get("GivingGolfer");
			selectedGivingGolferRow = rowForGolferId(mg.getGolferId());
			mg = myMatchSettings.getMatchGolfers().get("ReceivingGolfer");
			selectedReceivingGolferRow = rowForGolferId(mg.getGolferId());
		} else {
			selectedGivingGolferRow = -99999;
			selectedReceivingGolferRow = -99999;
		}
		
	}

	private void setupRoundGolfers() {
		myRoundGolfers = new ArrayList<RDRoundGolfer>();
		RDRoundGolfer rg;
		RDRoundGolfer rgNew;
		// The round's order is kept, so a list row is the golfer's position in the round.
		for (Iterator<RDRoundGolfer> iterRG = myRound.getRoundGolfers().iterator(); iterRG.hasNext();) {
			rg = iterRG.next();
			rgNew = rg.copyOfThis();
			myRoundGolfers.add(rgNew);
		}
		
	}

	/**
	 * Linear search that returns the first row with this golfer id. It returns -99999 when nothing
	 * matches, and also for an empty list.
	 */
	private int rowForGolferId(int pGolferId) {
		int result;
		RDRoundGolfer rg;
		int index;
		result = -99999;
		int maxIndex = myRoundGolfers.size();
		for (index = 0; index < maxIndex; index++) {
			rg = myRoundGolfers.get(index);
			if (rg.getGolferId() == pGolferId) {
				result = index;
				break;
			}
		}
		return result;
	}

	/**
	 * Converts each played round hole to its course hole number and marks that button with its
	 * stored strokes. Unlike saveMatchHoles, this uses the entry for each hole without a null
	 * check.
	 */
	private void setupMatchHoles() {
		RDMatchHole mh;
		int roundHoleNum;
		int courseHoleNum;
		int maxRoundHoleNum = myRound.getNumHolesPlayed();
		for (roundHoleNum = 1; roundHoleNum <= maxRoundHoleNum; roundHoleNum++) {
			courseHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(roundHoleNum, 
																	myRound.getStartingHole(), 
																	RDCourse.numHolesOnCourse(dbHelper, myRound.getCourseId()), 
																	myRound.getNumHolesPlayed());
			mh = myMatchSettings.getMatchHoles().get(courseHoleNum);
			mhbMatchHoles.selectButton(mh.getCourseHoleNum(), mh.getNumStrokes());
		}
	}

	/**
	 * Manual disables the strokes field and lets the user pick holes. ByHandicap enables the field
	 * and locks the buttons, because the count then decides which holes are picked.
	 */
	private void setHoleSelectionType(RDTMatchesHoleSelectionType pSelType) {
		holeSelectionType = pSelType;
		switch (pSelType) {
		case Manual:
			radHSTManual.setChecked(true);
			txtNumStrokes.setEnabled(false);
			mhbMatchHoles.setEnabled(true);
			break;
		case ByHandicap:
			radHSTByHandicap.setChecked(true);
			txtNumStrokes.setEnabled(true);
			mhbMatchHoles.setEnabled(false);
			break;
		}

	}

	/**
	 * Runs on load and after every row click on either side, but only the giving row changes which
	 * tee is used.
	 */
	private void setupHandicaps() {
		RDRoundGolfer rg;
		RDTee tee;
		if (selectedGivingGolferRow >= 0) {
			rg = myRoundGolfers.get(selectedGivingGolferRow);
			teeId = rg.getTeeId();
		} else {
			teeId = RDCourse.getDefaultTeeId(dbHelper, myRound.getCourseId());
		}
		tee = new RDTee(dbHelper, teeId);
		mhbMatchHoles.setHoleInfo(tee.getHoleInfo());

	}

	/**
	 * Listeners are set here, before getData, so the setText and setChecked calls made while
	 * loading trigger them.
	 */
	private void setupScreenControls() {
		setupTopButtons();
		mhbMatchHoles = (RDMatchHoleButtons)findViewById(R.id.mhbSetupMatch);
		mhbMatchHoles.setOnMHButtonsClickedListener(this);
		chkAutoAdjust = (CheckBox)findViewById(R.id.chkSetMAutoAdjust);
		chkCarryovers = (CheckBox)findViewById(R.id.chkSetMCarryovers);
		rbgHoleSelectionType = (RadioGroup)findViewById(R.id.rbgSetMHoleSelType);
		rbgHoleSelectionType.setOnCheckedChangeListener(this);
		rbgHoleDisplayType = (RadioGroup)findViewById(R.id.rbgSetMHoleDisplayType);
		rbgHoleDisplayType.setOnCheckedChangeListener(this);
		radHSTByHandicap = (RadioButton)findViewById(R.id.radSetMHSTHandicap);
		radHSTManual = (RadioButton)findViewById(R.id.radSetMHSTManual);
		radHSTHoleNum = (RadioButton)findViewById(R.id.radSetMHoleNum);
		radHSTHandicap = (RadioButton)findViewById(R.id.radSetMHandicap);
		radHSTPar = (RadioButton)findViewById(R.id.radSetMPar);
		txtNumStrokes = (EditText)findViewById(R.id.txtSetMNumStrokesVal);
		txtNumStrokes.addTextChangedListener(this);
		txtBetAmt = (EditText)findViewById(R.id.txtSetMBetAmtVal);
		txtAANumStrokes = (EditText)findViewById(R.id.txtSetMAAStrokesVal);
	}

	private void setupListViews() {
		lsvGiving = (ListView)findViewById(R.id.lsvSetMGiving);
		adapterGiving = new AdapterSelectRoundGolfers(this, dbHelper, myRoundGolfers,
														false, RDTSelectGolfersStyle.CheckedMatchGolfer, 
														(int)this.getResources().getDimension(R.dimen.setupmatch_row_height),
														(int)this.getResources().getDimension(R.dimen.setupmatch_text_size),
														(int)this.getResources().getDimension(R.dimen.setupmatch_max_text_size));
		lsvGiving.setAdapter(adapterGiving);
		// A tap on the row already chosen as receiving is ignored, which keeps the two golfers
		// apart. For example, with receiving row 2, tapping giving row 2 changes nothing.
		lsvGiving.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
				boolean ok;
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				ok = (pPosition != selectedReceivingGolferRow);
				if (ok) {
					selectedGivingGolferRow = pPosition;
					// The giving golfer's tee can differ from the last one, so the buttons' hole
					// data is reloaded.
					setupHandicaps();
					adapterGiving.setSelectedRow(pPosition);
				}
			}
		});
		lsvReceiving = (ListView)findViewById(R.id.lsvSetMReceiving);
		adapterReceiving = new AdapterSelectRoundGolfers(this, dbHelper, myRoundGolfers,
				false, RDTSelectGolfersStyle.CheckedMatchGolfer, 
				(int)this.getResources().getDimension(R.dimen.setupmatch_row_height),
				(int)this.getResources().getDimension(R.dimen.setupmatch_text_size),
				(int)this.getResources().getDimension(R.dimen.setupmatch_max_text_size));
		lsvReceiving.setAdapter(adapterReceiving);
		lsvReceiving.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
				boolean ok;
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				ok = (pPosition != selectedGivingGolferRow);
				if (ok) {
					selectedReceivingGolferRow = pPosition;
					setupHandicaps();
					adapterReceiving.setSelectedRow(pPosition);
				}
			}
		});
		// Shows the rows found by setupMatchGolfers. These are -99999 when no stored golfer
		// matched.
		adapterGiving.setSelectedRow(selectedGivingGolferRow);
		adapterReceiving.setSelectedRow(selectedReceivingGolferRow);		
	}

	/**
	 * Copy finishes without setting a result, Add and Delete do nothing, Save runs validation, and
	 * Cancel returns RESULT_CANCELED.
	 */
	private void setupTopButtons() {
		topButtons = (RDTopButtons)findViewById(R.id.rdtbSetupMatch);
		topButtons.setOnRDTBClickedListener(new OnRDTBClickedListener() {
			public void onCopyClicked() {
				finish();
			}
			
			public void onAddClicked() {
			}

			public void onDeleteClicked() {
			}

			public void onSaveClicked() {
				validateData();
			}

			public void onCancelClicked() {
				closeActivity(Activity.RESULT_CANCELED);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_setup_match, menu);
		return true;
	}

	/**
	 * Serves both radio groups. The checked id tells whether the selection type or the button
	 * display type changed.
	 */
	public void onCheckedChanged(RadioGroup pGroup, int pCheckedId) {
		switch (pCheckedId) {
		case R.id.radSetMHSTManual:
			setHoleSelectionType(RDTMatchesHoleSelectionType.Manual);
			break;
		case R.id.radSetMHSTHandicap:
			setHoleSelectionType(RDTMatchesHoleSelectionType.ByHandicap);
			break;
		case R.id.radSetMHoleNum:
			setDisplayType(RDTMatchHoleButtonDisplayType.HoleNum);
			break;
		case R.id.radSetMHandicap:
			setDisplayType(RDTMatchHoleButtonDisplayType.Handicap);
			break;
		case R.id.radSetMPar:
			setDisplayType(RDTMatchHoleButtonDisplayType.Par);
			break;
		}
	}

	private void setDisplayType(RDTMatchHoleButtonDisplayType pDisplayType) {
		mhbMatchHoles.setDisplayType(pDisplayType);
		
	}

	/**
	 * In Manual mode the strokes field shows how many holes are selected. Since the type is not
	 * ByHandicap, the text change that follows does not reselect holes.
	 */
	public void onMHButtonsClicked(RDMatchHoleButtons pButtons, RDMatchHoleButton pButton) {
		txtNumStrokes.setText(String.valueOf(mhbMatchHoles.numSelected()));
		
	}

	public void beforeTextChanged(CharSequence pS, int pStart, int pCount, int pAfter) {
		
	}

	/**
	 * Every edit reselects the holes, so partial input such as an empty field counts as 0 until
	 * typing ends.
	 */
	public void onTextChanged(CharSequence pS, int pStart, int pBefore, int pCount) {
		if (holeSelectionType == RDTMatchesHoleSelectionType.ByHandicap) {
			setHolesByHandicap();
		}
	}

	/**
	 * Empty or non-numeric text becomes 0. For example, "3" selects by handicap with 3 strokes,
	 * and "" or "x" selects with 0.
	 */
	private void setHolesByHandicap() {
		int numStrokes;
		numStrokes = 0;
		try {
			numStrokes = Integer.valueOf(txtNumStrokes.getText().toString());
		} catch (NumberFormatException e) {
			// ignore
		}
		mhbMatchHoles.selectHolesByHandicap(numStrokes);
	}

	public void afterTextChanged(Editable pS) {
		
	}

	private void closeActivity(int pResult) {
		setResult(pResult);
		finish();
	}

	/**
	 * Left empty, so Back does nothing and the screen closes only through the top buttons.
	 */
	@Override
	public void onBackPressed() {
	}

	private void validateData() {
		validateGolfersHaveBeenSelected();
	}

	/**
	 * Checks run in order: both golfers chosen, then distinct, then the duplicate check, and only
	 * after that the save. Each failure shows an alert and keeps the screen open.
	 */
	private void validateGolfersHaveBeenSelected() {
		boolean ok;
		ok = (selectedGivingGolferRow >= 0) && (selectedReceivingGolferRow >= 0);
		if (ok) {
		 	ok = selectedGivingGolferRow != selectedReceivingGolferRow;
		 	if (ok) {
		 		validateSelectedGolfers();
		 	} else {
		 		showDataErrorAlert("Giving and receiving golfers cannot be the same");			
		 	}
		 } else {
			showDataErrorAlert("Please select both giving and receiving golfers");			
		}
		
	}

	private void showDataErrorAlert(String pMsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Data Error");
		alert.setMessage(pMsg);

		// OK only closes the dialog, leaving the user's input in place to fix.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		  }
		});
		alert.show();
	}

	private void validateSelectedGolfers() {
		RDRoundGolfer rg;
		int givingGolferId;
		int receivingGolferId;
		RDMatchSettings ms;
		int index;
		int maxIndex;
		RDMatchGolfer mgGiving;
		RDMatchGolfer mgReceiving;
		boolean done;
		// Only new matches, and edited matches whose pair of golfers has changed, are checked for
		// duplicates. An edited match that keeps its pair would otherwise match itself in matchesList.
		if (newMatch || storedPairChanged()) {
			rg = myRoundGolfers.get(selectedGivingGolferRow);
			givingGolferId = rg.getGolferId();
			rg = myRoundGolfers.get(selectedReceivingGolferRow);
			receivingGolferId = rg.getGolferId();
			
			maxIndex = matchesList.size();
			done = false;
			for (index = 0; index < maxIndex; index++) {
				if (done) {
					break;
				} else {
					ms = matchesList.get(index);
					mgGiving = ms.getMatchGolfers().get("GivingGolfer");
					mgReceiving = ms.getMatchGolfers().get("ReceivingGolfer");
					// The pair matches in either order. For example, an existing match with giving
					// 7 and receiving 12 also blocks giving 12 and receiving 7.
					if ((givingGolferId == mgGiving.getGolferId() && receivingGolferId == mgReceiving.getGolferId()) ||
						(givingGolferId == mgReceiving.getGolferId() && receivingGolferId == mgGiving.getGolferId())) {
			 			showDataErrorAlert("Match for selected golfers already setup");
			 			return;
					} 
				}
			}
		}
		saveData();
	}

	/**
	 * Compares the chosen ids with the stored ones regardless of order. A swap of giving and
	 * receiving counts as no change, so it skips the duplicate check.
	 */
	private boolean storedPairChanged() {
		int givingId = myRoundGolfers.get(selectedGivingGolferRow).getGolferId();
		int receivingId = myRoundGolfers.get(selectedReceivingGolferRow).getGolferId();
		int oldGivingId = myMatchSettings.getMatchGolfers().get("GivingGolfer").getGolferId();
		int oldReceivingId = myMatchSettings.getMatchGolfers().get("ReceivingGolfer").getGolferId();
		return !((givingId == oldGivingId && receivingId == oldReceivingId) ||
				 (givingId == oldReceivingId && receivingId == oldGivingId));
	}

	/**
	 * Golfers, holes and settings are written into myMatchSettings, which is returned under the
	 * same MATCHSETTINGS key it arrived with.
	 */
	private void saveData() {
		Intent intent;
		saveMatchGolfers();
		saveMatchHoles();
		saveMatchSettings();
		intent = new Intent();
		intent.putExtra("MATCHSETTINGS", (Serializable)myMatchSettings);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void saveMatchGolfers() {
		RDMatchGolfer mg;
	   	RDRoundGolfer rg;
		// Cleared and rebuilt, so only the two chosen golfers remain, each with its type set.
		myMatchSettings.getMatchGolfers().clear();
		mg = new RDMatchGolfer();
		rg = myRoundGolfers.get(selectedGivingGolferRow);
		mg.setGolferId(rg.getGolferId());
		mg.setMatchGolferType(RDTMatchGolferType.Giving);
		myMatchSettings.getMatchGolfers().put("GivingGolfer", mg);
		
		mg = new RDMatchGolfer();
		rg = myRoundGolfers.get(selectedReceivingGolferRow);
		mg.setGolferId(rg.getGolferId());
		mg.setMatchGolferType(RDTMatchGolferType.Receiving);
		myMatchSettings.getMatchGolfers().put("ReceivingGolfer", mg);

	}

	private void saveMatchHoles() {
		RDMatchHole mh;
		int roundHoleNum;
		int courseHoleNum;
		int numHolesOnCourse;
		int maxRoundHoleNum;
		// The course hole count is read once here and reused for every hole.
		numHolesOnCourse = RDCourse.numHolesOnCourse(dbHelper, myRound.getCourseId());
		maxRoundHoleNum = myRound.getNumHolesPlayed();
		for (roundHoleNum = 1; roundHoleNum <= maxRoundHoleNum; roundHoleNum++) {
			courseHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(roundHoleNum, 
																	myRound.getStartingHole(), 
																	numHolesOnCourse, 
																	myRound.getNumHolesPlayed());
			mh = myMatchSettings.getMatchHoles().get(courseHoleNum);
			// Holes with no stored entry are skipped. The strokes are read from the button at the
			// course hole number.
			if (mh != null) {
				mh.setNumStrokes(mhbMatchHoles.numStrokesForButtonAtIndex(courseHoleNum));
				myMatchSettings.getMatchHoles().put(courseHoleNum, mh);
			} 
		};

	}

	/**
	 * Unparseable fields are saved as zero. For example, a bet of "12.5" saves 12.5, and an empty
	 * field saves 0.0. Strokes given comes from the strokes field, which in Manual mode holds the
	 * selected-hole count.
	 */
	private void saveMatchSettings() {
		int intVal;
		Double dVal;
		myMatchSettings.setAutoAdjust(chkAutoAdjust.isChecked());
		intVal = 0;
		try {
			intVal = Integer.valueOf(txtAANumStrokes.getText().toString());
		} catch (NumberFormatException e) {
			// ignore
		}
		myMatchSettings.setAutoAdjustNumStrokes(intVal);
		myMatchSettings.setCarryovers(chkCarryovers.isChecked());
		myMatchSettings.setHoleSelectionType(holeSelectionType);
		dVal = 0.0;
		try {
			dVal = Double.valueOf(txtBetAmt.getText().toString());
		} catch (NumberFormatException e) {
			// ignore;
		}
		myMatchSettings.setBetAmount(dVal);
		intVal = 0;
		try {
			intVal = Integer.valueOf(txtNumStrokes.getText().toString());
		 } catch(NumberFormatException e) {
			// ignore			 
		}
		myMatchSettings.setStrokesGiven(intVal);
	}

}
