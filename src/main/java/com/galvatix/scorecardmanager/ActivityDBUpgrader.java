/*
 * Screen that compares the schema stored in the current database with the latest schema kept in
 * settings, and offers an upgrade when they differ. doSetup gets the shared MyDB for the current
 * name, loadData fills three read-only fields, and setScreenControls shows the Upgrade button only
 * on a mismatch. upgradeClicked hands the helper to RDDBUpgrader and, if that succeeds, returns
 * RESULT_OK.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ActivityDBUpgrader extends Activity {

	private MyDB							mDBHelper;
	private RDProgramSettings				mPgmSettings;
	/**
	 * mDBSchema is read from the database file and mLatestSchema from settings; the two are
	 * compared as exact strings.
	 */
	private String							mDBSchema,
											mLatestSchema;
	

	//---------------------------------------------------------------------------------
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        doSetup();
	    }

	//---------------------------------------------------------------------------------
	private void doSetup() {

		setContentView(R.layout.activity_dbupgrader);
		
		mPgmSettings = RDProgramSettings.getInstance(this);
		// Uses the shared helper for the current database name held in settings.
		mDBHelper = MyDB.getInstance(this, mPgmSettings.getCurrentDBName());
		loadData();
	}

	//---------------------------------------------------------------------------------
	private void loadData()
	{
		//Database
		EditText			textField = (EditText)findViewById(R.id.txtDBMigDatabase);
		textField.setText(mDBHelper.getDBName());
		// TYPE_NULL stops the keyboard from opening, so the fields only display values.
		textField.setInputType(InputType.TYPE_NULL);
		
		//DB Schema
		textField = (EditText)findViewById(R.id.txtDBMigDBSchemaVal);
		RDDBInfo dbInfo = new RDDBInfo();
		dbInfo.setDbName(mDBHelper.getDBName(), this);	// make sure Schema comes from the currently
														// established DB...go to it, not the default 
														// DB name from settings!
		dbInfo.readDBSchema(this);
		mDBSchema = dbInfo.getSchema();
		textField.setText(dbInfo.getSchema());
		textField.setInputType(InputType.TYPE_NULL);
		
		//Latest Schema
		textField = (EditText)findViewById(R.id.txtDBMigLatestSchemaVal);
		mLatestSchema = mPgmSettings.getCurrentDBSchema().toString();
		textField.setText(mLatestSchema);
		textField.setInputType(InputType.TYPE_NULL);
		
		setScreenControls();
	}

	//---------------------------------------------------------------------------------
	private void setScreenControls()
	{
		TextView myTextView = (TextView)findViewById(R.id.txvDBMigMessage);
		Button myButton = (Button)findViewById(R.id.btnDBMigUpgrade);

		// String equality is exact, so "3" against "3.0" counts as different and the button
		// appears.
		if (mDBSchema.equals(mLatestSchema))
		{
			myButton.setVisibility(View.INVISIBLE);
			myTextView.setText(R.string.upgrade_message_na);
		}
		else
		{
			myButton.setVisibility(View.VISIBLE);
			myTextView.setText(R.string.upgrade_message);
		}
	}
	
	//---------------------------------------------------------------------------------
	public void upgradeClicked(View pButton)
	{
		RDDBUpgrader upgrader = new RDDBUpgrader(mDBHelper, this);
		// If doUpgrade returns false, the screen stays open with the button still visible.
		if (upgrader.doUpgrade())
		{
			// RESULT_OK makes the caller reload its list.
			setResult(RESULT_OK);
			finish();
		}
	}



	//---------------------------------------------------------------------------------
	public void cancelClicked(View pButton)
	{
		// No result is set, so the caller receives RESULT_CANCELED and does not reload its list.
		finish();
	}

}
