/*
 * Shows one course's fields for editing, starting from the course passed in the "COURSE" intent
 * extra and from that course's tees read from the database. doSetup loads the course, settings and
 * database helper, fills the controls, then hides the Save button. Any later text, radio or
 * checkbox edit calls handleDataChanged to show Save again. Save copies every control back into
 * the course, stores it through dbHelper and finishes with RESULT_OK, while Cancel and Back finish
 * with RESULT_CANCELED. The Setup Tees button opens another screen, and on return the tee list and
 * default tee are reread.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galvatix.scorecardmanager.RDTopButtons.OnRDTBClickedListener;

import java.util.ArrayList;

public class ActivityCourseDetail extends Activity implements TextWatcher, OnClickListener {

	private RDTopButtons topButtons;
	private RDCourse course;
	private Vibrator vibe;
	private RDEditText txtCourseName;
	private RDEditText txtStreet;
	private RDEditText txtCity;
	private RDEditText txtState;
	private RDEditText txtZipCode;
	private RDEditText txtPhone;
	private RDEditText txtEmail;
	private RDEditText txtWebSite;
	private RadioGroup rbgNumHoles;
	private RadioButton radNumHoles9;
	private RadioButton radNumHoles18;
	private RadioGroup rbgDistanceUnit;
	private RadioButton radDistanceUnitYards;
	private RadioButton radDistanceUnitMeters;
	private ListView listView;
	private AdapterTees adapter;
	private ArrayList<RDTee> teesList;
	private RDProgramSettings pgmSettings;
	private MyDB dbHelper;
	
	private boolean dataChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	private void doSetup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course_detail);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The caller must supply a "COURSE" extra, because the course is used straight away to
		// look up its tees and to fill every control; ActivityCourses sends one for new and
		// existing courses alike.
		course = (RDCourse) getIntent().getParcelableExtra("COURSE");
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		pgmSettings = RDProgramSettings.getInstance(this);
		dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		teesList = RDTee.teesListForCourse(dbHelper, course.getCourseId());
		setupScreenControls();
		setupListView();
		// This must run after setupScreenControls. Checking the stored radio buttons fires the
		// group listeners, which show Save, so this call hides it again. It also needs topButtons,
		// which setupTopButtons has already found.
		handleDataChanged(false);
	}
	
	private void setupScreenControls() {
		setupTopButtons();
		setupEditTexts();
		setupRadioButtons();
		setupOthers();
	}
	
	private void setupEditTexts() {
		txtCourseName = (RDEditText) findViewById(R.id.txtCDCourseName);
		txtCourseName.setText(course.getCourseName());
		// Each text listener is added only after setText, so loading the stored values does not
		// count as an edit.
		txtCourseName.addTextChangedListener(this);
		txtStreet = (RDEditText) findViewById(R.id.txtCDStreet);
		txtStreet.setText(course.getStreet());
		txtStreet.addTextChangedListener(this);
		txtCity = (RDEditText) findViewById(R.id.txtCDCity);
		txtCity.setText(course.getCity());
		txtCity.addTextChangedListener(this);
		txtState = (RDEditText) findViewById(R.id.txtCDState);
		txtState.setText(course.getState());
		txtState.addTextChangedListener(this);
		txtZipCode = (RDEditText) findViewById(R.id.txtCDZipCode);
		txtZipCode.setText(course.getZipcode());
		txtZipCode.addTextChangedListener(this);
		txtPhone = (RDEditText) findViewById(R.id.txtCDPhone);
		txtPhone.setText(course.getPhone());
		txtPhone.addTextChangedListener(this);
		txtEmail = (RDEditText) findViewById(R.id.txtCDEmail);
		txtEmail.setText(course.getEmail());
		txtEmail.addTextChangedListener(this);
		txtWebSite = (RDEditText) findViewById(R.id.txtCDWebSite);
		txtWebSite.setText(course.getWebsite());
		txtWebSite.addTextChangedListener(this);
	}
	
	private void setupRadioButtons() {
		rbgNumHoles = (RadioGroup) findViewById(R.id.rbgCDNumHoles);
		// The group listeners are set before the stored choice is checked below, so loading the
		// course fires them once; doSetup undoes that effect at its end.
		rbgNumHoles.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				handleDataChanged(true);
			}		
		});
		rbgDistanceUnit = (RadioGroup) findViewById(R.id.rbgCDDistUnit);
		rbgDistanceUnit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				handleDataChanged(true);
			}		
		});
		radNumHoles9 = (RadioButton) findViewById(R.id.radCDNumHoles9);
		radNumHoles18 = (RadioButton) findViewById(R.id.radCDNumHoles18);
		radDistanceUnitYards = (RadioButton) findViewById(R.id.radCDDistUnitYards);
		radDistanceUnitMeters = (RadioButton) findViewById(R.id.radCDDistUnitMeters);
		// Any hole count other than 9 shows as 18.
		if (course.getNumHoles() == 9) {
			radNumHoles9.setChecked(true);
		}
		else {
			radNumHoles18.setChecked(true);
		}
		// Any unit other than "Y", for example "M", shows as meters.
		if (course.getDistanceUnit().equals("Y")) {
			radDistanceUnitYards.setChecked(true);
		}
		else {
			radDistanceUnitMeters.setChecked(true);
		}
	}
	
	private void setupOthers() {
		Button btn = (Button) findViewById(R.id.btnCDSetupTees);
		btn.setOnClickListener(this);
		CheckBox chk = (CheckBox) findViewById(R.id.chkCDActive);
		// The listener is added after setChecked, so loading the stored value does not count as an
		// edit; a later toggle calls handleDataChanged.
		chk.setChecked(course.isActive());
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				handleDataChanged(true);
			}
		});
	}
	
	private void setupTopButtons() {
		topButtons = (RDTopButtons) findViewById(R.id.rdtbCourseDetail);
		topButtons.setOnRDTBClickedListener(new OnRDTBClickedListener() {

			// Add, Delete and Copy do nothing on this screen; only Cancel and Save act.
			@Override
			public void onAddClicked() {
				
			}

			@Override
			public void onCancelClicked() {
				doCancel();
			}

			@Override
			public void onDeleteClicked() {
				
			}

			@Override
			public void onSaveClicked() {
				saveCourse();
			}

			@Override
			public void onCopyClicked() {
				
			}
			
		});
	}
	
	private void setupListView() {
		// The adapter gets the course's default tee id along with the list.
		adapter = new AdapterTees(this, teesList, course.getDefaultTeeId());
		listView = (ListView) findViewById(R.id.lsvCDTees);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap vibrates and passes the row position to the adapter; this screen stores
				// nothing on a tap.
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				adapter.setSelectedRow(position);
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_course_detail, menu);
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change in any of the eight text fields lands here, since this activity is the
		// watcher for all of them.
		handleDataChanged(true);
		
	}

	@Override
	public void afterTextChanged(Editable s) {
				
	}
	
	@Override
	public void onClick(View pView) {
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
		// The Setup Tees button is the only view that uses this activity as its click listener.
		switch (pView.getId()) {
			case R.id.btnCDSetupTees:
				startSetupTeesActivity();
				break;
			default:
				// Do nothing
		}
	}

	private void startSetupTeesActivity() {
		Intent intent = new Intent(this, ActivitySetupTees.class);
		// Setup Tees receives the course as it was loaded here, not including unsaved edits on
		// this screen.
		intent.putExtra("COURSE", course);
		startActivityForResult(intent, RDConstants.REQUEST_SETUPTEES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every request and result code, so the tees are reread even when Setup Tees
		// was cancelled.
		refreshTees();
	}

	private void refreshTees() {
		teesList = RDTee.teesListForCourse(dbHelper, course.getCourseId());
		// Setup Tees stores the default tee itself, so a later Save must not write the old one back.
		course.setDefaultTeeId(RDCourse.getDefaultTeeId(dbHelper, course.getCourseId()));
		// The same adapter is reused with the new list, so the list view keeps its adapter.
		adapter.refreshList(teesList);
	}

	private void saveCourse() {
		course.setCourseName(txtCourseName.getText().toString());
		course.setStreet(txtStreet.getText().toString());
		course.setCity(txtCity.getText().toString());
		course.setState(txtState.getText().toString());
		course.setZipcode(txtZipCode.getText().toString());
		course.setPhone(txtPhone.getText().toString());
		course.setEmail(txtEmail.getText().toString());
		course.setWebsite(txtWebSite.getText().toString());
		// Holes and units go back in the same two-way form they were read in, so 9 maps to 9 and
		// anything else to 18, and meters maps to "M" and anything else to "Y".
		if (radNumHoles9.isChecked()) {
			course.setNumHoles(9);
		}
		else {
			course.setNumHoles(18);
		}
		if (radDistanceUnitMeters.isChecked()) {
			course.setDistanceUnit("M");
		}
		else {
			course.setDistanceUnit("Y");
		}
		// The checkbox is looked up again here because setupOthers kept it only in a local
		// variable.
		CheckBox chk = (CheckBox) findViewById(R.id.chkCDActive);
		if (chk.isChecked()) {
			course.setActive(true);
		}
		else {
			course.setActive(false);
		}
		// After the course is written, RESULT_OK tells ActivityCourses to reread its list.
		course.save(dbHelper);
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * This is called from every edit listener and from doSetup, so topButtons must already be set
	 * by then.
	 */
	private void handleDataChanged(boolean pChanged) {
		dataChanged = true;
		topButtons.showSaveButton(pChanged);
	}
	
	private void doCancel() {
		// RESULT_CANCELED makes the caller skip its refresh, and any unsaved edits are dropped
		// without a prompt.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

}
