/*
 * Copies or renames an on-device SQLite database file, chosen by an int intent extra, and returns
 * RESULT_OK or RESULT_CANCELED to the caller. The incoming filename is split into a base name and
 * an extension, and the extension is reused for the destination the user types. On copy, the file
 * is duplicated byte for byte. The copy is then opened as a MyDB, the tables for each unchecked
 * data group are cleared, and the file is vacuumed. Rename only moves the file. Both paths refuse
 * a destination base name equal to the source.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Listens for clicks itself; only the single action button is registered, in setupAButton.
 */
public class ActivityDBMAction extends Activity implements View.OnClickListener {

	// Misc
	private Vibrator vibe;
	
	// Screen controls
	private CheckBox chkRoundData;
	private CheckBox chkGolferData;
	private CheckBox chkCourseData;
	private CheckBox chkAdminData;
	/**
	 * Shows the source base name; copyDB and renameDB read the source from dbNameSrc, not from
	 * this field.
	 */
	private EditText txtSrcDBName;
	private EditText txtDestDBName;
	private CheckBox chkResetAutoIncrement;
	
	// Data
	private String dbNameSrc = ""; // sent to activity
	private String dbNameDest = "";
	/**
	 * Extension of the source file, appended to both source and destination names so the user only
	 * edits the base name.
	 */
	private String dbExtSrc = "";
	
	// 0=copy,1=rename
	int action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	// Main control setup
	private void doSetup() {

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_dbmaction);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Vibrator
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Get intent data
		getIntentData();
		
		// Set up buttons
		setupButtons();

		// Setup checkboxes and edit texts
		setupCheckboxes();
		setupEditTexts();
		setupTitle();
		
	}// end doSetup();

	// Get intent data
	private void getIntentData() {
		
		// Get action type
		action = getIntent().getIntExtra("DBMACTION", RDConstants.DBMACTIONCOPY);

		// Get selected database filename
		String filename = getIntent().getStringExtra("SRCDBNAME");
		this.dbNameSrc = RDFunctions.filenameWithoutExt(filename);
		this.dbExtSrc = RDFunctions.fileExtension(filename);
		
		// Destination starts equal to the source, so pressing the button without editing triggers
		// the same-name alert.
		this.dbNameDest = this.dbNameSrc;
		
	}// end getIntentData
	
	// Set up action button
	private void setupButtons() {

		if (action==RDConstants.DBMACTIONCOPY) {
			setupAButton((Button) findViewById(R.id.btnDBMAAction), "Copy");
		} else {
			setupAButton((Button) findViewById(R.id.btnDBMAAction), "Rename");
		}
		
	}// end setupButtons
	
	// Setup button
	private void setupAButton(Button pButton, String pTitle) {
		
		pButton.setOnClickListener(this);
		pButton.setText(pTitle);
		
	}// end setupAButton

	// Click handler
	@Override
	public void onClick(View pView) {

		// Every click vibrates before the id is checked, even for ids the switch ignores.
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
		
		switch (pView.getId()) {

			// Action
			case R.id.btnDBMAAction:
				doAction();
				break;

		}//end switch

	}// end onClick

	// Setup checkboxes
	private void setupCheckboxes() {
		
		// Round data defaults to unchecked, so a default copy drops rounds and scores but keeps
		// golfers, courses and admin data.
		this.chkRoundData = (CheckBox) findViewById(R.id.chkDBMARoundData);
		this.chkRoundData.setChecked(false);

		this.chkGolferData = (CheckBox) findViewById(R.id.chkDBMAGolferData);
		this.chkGolferData.setChecked(true);
		
		this.chkCourseData = (CheckBox) findViewById(R.id.chkDBMACourseData);
		this.chkCourseData.setChecked(true);
		
		this.chkAdminData = (CheckBox) findViewById(R.id.chkDBMAAdminData);
		this.chkAdminData.setChecked(true);

		this.chkResetAutoIncrement = (CheckBox) findViewById(R.id.chkDBMAResetAutoincrement);
		this.chkResetAutoIncrement.setChecked(true);
		
		// INVISIBLE rather than GONE hides the copy options during rename while keeping their
		// layout space.
		int visibility = (action==RDConstants.DBMACTIONCOPY) ? View.VISIBLE : View.INVISIBLE;
		
		this.chkRoundData.setVisibility(visibility);
		this.chkGolferData.setVisibility(visibility);
		this.chkCourseData.setVisibility(visibility);
		this.chkAdminData.setVisibility(visibility);
		this.chkResetAutoIncrement.setVisibility(visibility);
		
		
	}// end setupCheckboxes

	// Setup edit texts
	private void setupEditTexts() {

		this.txtSrcDBName = (EditText) findViewById(R.id.txtDBMASrcDBName);
		this.txtSrcDBName.setText(this.dbNameSrc);
		
		this.txtDestDBName = (EditText) findViewById(R.id.txtDBMADestDBName);
		this.txtSrcDBName.setText(this.dbNameSrc);
		this.txtDestDBName.setText(this.dbNameDest);
		
	}// end setupEditTexts
	
	// Setup title text
	private void setupTitle() {
	
		TextView txvTitle = (TextView) findViewById(R.id.txvDBMATitle);
		
		if (action==RDConstants.DBMACTIONCOPY) {
			txvTitle.setText("Copy Database");
		} else {
			txvTitle.setText("Rename Database");
		}

	}// end setupTitle
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dbmaction, menu);
		return true;
	}

	// Do action
	private void doAction() {

		if (action==RDConstants.DBMACTIONCOPY) {
			copyDB();
		} else {
			renameDB();
		}
		
	}//end doAction
	
	// Show same name error alert
	private void showSameNameAlert() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Error");
		alert.setMessage("Source and destination filenames are the same");

		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});

		alert.show();

	}// end showSameNameAlert

	// Copy database
	private void copyDB() {
		
		// Check for same name
		if (this.dbNameSrc.equals(this.txtDestDBName.getText().toString())) {
			
			showSameNameAlert();
			
		} else {
			
			// Get source db
			File dbFileSrc = getDatabasePath(this.dbNameSrc + "." + this.dbExtSrc);
			if (dbFileSrc!=null) {
				
				// For example, a source split into club and db with club2 typed gives club2.db in
				// the app's database directory.
				File dbFileDest = getDatabasePath(this.txtDestDBName.getText().toString() + "." + this.dbExtSrc);
				
				// Streams for performing the copy
				InputStream in = null;
				OutputStream out = null;
				boolean copied = false;
				
				try {
					
					in = new FileInputStream(dbFileSrc);
					out = new FileOutputStream(dbFileDest);
					
					// Copies in 1 KB chunks until read returns -1; copied is set only after the
					// whole file has been written.
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					copied = true;
					
				} catch (IOException e) {
					
					// Do nothing
					
				}finally {
							
					// Close streams
					if (in!=null) {
						try {
							in.close();	
						} catch (IOException e) {
							// Do nothing
						}	
					}
					
					if (out!=null) {
						// Close streams
						try {
							out.close();	
						} catch (IOException e) {
							// Do nothing
						}	
					}
					
					// Complete copy
					if (copied) {
						completeCopyDB();
					} else {
						closeActivity(RESULT_CANCELED);
					}
					
				}
			
			}
		
		}//end SameName 
		
	}//end copyDB
	
	private void completeCopyDB() {
		
		// Get program settings instance
		RDProgramSettings.getInstance(this);
		
		// Opens the copied file directly with a new MyDB rather than the shared getInstance
		// helper, and closes it below once clearing and vacuuming finish.
		MyDB newDB = new MyDB(this, this.txtDestDBName.getText().toString() + "." + this.dbExtSrc);
		
		// Process checkboxes
		if (this.chkRoundData.isChecked()==false) {
			clearRoundData(newDB);
		}
		if (this.chkGolferData.isChecked()==false) {
			clearGolferData(newDB);
		}
		if (this.chkCourseData.isChecked()==false) {
			clearCourseData(newDB);
		}
		if (this.chkAdminData.isChecked()==false) {
			clearAdminData(newDB);
		}
		
		// Vacuum new db
		VacuumDB(newDB);
		newDB.close();
		
		// Close activity
		closeActivity(RESULT_OK);
		
	}//end completeCopyDB
	
	private void VacuumDB(MyDB pNewDB) {
		
		// SQLite VACUUM rebuilds the file and drops unused pages, as the manager's compress does.
		try {
			// Runs after the clears, so space freed by deleted rows is reclaimed in the new file.
			pNewDB.getWritableDatabase().execSQL("VACUUM");
		} catch (SQLException e) {
			Log.e("VacuumDB", e.getMessage());
		}
	}//end VacuumDB
	
	private void clearRoundData(MyDB pNewDB) {
		
		// Each call passes the reset box state, so the clearing functions are told whether this
		// group's ids should restart.
		RDSqlFunctions.clearTable(pNewDB,  "bbbresults", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "bbbsettings", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "scores", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "roundgolfers", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "matchholes", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "matchsettings", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "matchgolfers", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "bbbresults", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "matchresults", chkResetAutoIncrement.isChecked());
		
		// The rounds table is cleared after all the per-round tables above.
		RDSqlFunctions.clearTable(pNewDB,  "rounds", chkResetAutoIncrement.isChecked());
		
	}//end clearRoundData
	
	private void clearGolferData(MyDB pNewDB) {
		
		RDSqlFunctions.clearTable(pNewDB,  "golfers", chkResetAutoIncrement.isChecked());
		
	}//end clearGolferData
	
	private void clearCourseData(MyDB pNewDB) {
		
		// Holes and tees are cleared before courses, in the same child-first order as the round
		// data.
		RDSqlFunctions.clearTable(pNewDB,  "holes", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "tees", chkResetAutoIncrement.isChecked());
		RDSqlFunctions.clearTable(pNewDB,  "courses", chkResetAutoIncrement.isChecked());
		
	}//end clearCourseData
	
	private void clearAdminData(MyDB pNewDB) {
		
		RDSqlFunctions.clearTable(pNewDB,  "todo", chkResetAutoIncrement.isChecked());
		
	}//end clearAdminData
	
	// Rename database
	private void renameDB() {
		
		// Check for same name
		if (this.dbNameSrc.equals(this.txtDestDBName.getText().toString())) {
			
			showSameNameAlert();
			
		} else {
			
			// Get source db
			File dbFileSrc = getDatabasePath(this.dbNameSrc + "." + this.dbExtSrc);
			// The destination keeps the source extension, so a rename changes only the base name.
			File dbFileDest = getDatabasePath(this.txtDestDBName.getText().toString() + "." + this.dbExtSrc);

			// Rename
			closeActivity(dbFileSrc.renameTo(dbFileDest) ? RESULT_OK : RESULT_CANCELED);
				
		}//end SameName 
		
	}//end renameDB
	
	// Close activity with result
	private void closeActivity(int pResult) {

		// Set result
		setResult(pResult);
		
		// Finish activity
		finish();

	}// end closeActivity
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
}
