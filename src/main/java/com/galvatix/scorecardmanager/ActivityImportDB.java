package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the database files in the import folder under external storage and copies the chosen one
 * into the app's database directory under the same name. Returns RESULT_OK after an import, so
 * ActivityDBManager reloads its list.
 */
public class ActivityImportDB extends Activity implements View.OnClickListener {

	// Misc
	private Vibrator vibe;

	// Data
	private ArrayList<String> fileList;
	private AdapterImportDB adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	// Main control setup
	private void doSetup() {

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_import_db);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Vibrator
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// The adapter reads the list's size directly, so it is built from a list that is never null.
		fileList = readImportList();
		adapter = new AdapterImportDB(this, fileList);

		setupListView();
		setupButtons();

	}// end doSetup

	// Import folder, e.g. /sdcard/ScorecardManager/Import
	private File importFolder() {
		return new File(Environment.getExternalStorageDirectory() + "/" + RDConstants.IMPORT_FOLDER);
	}

	// Names of the files in the import folder with a database extension
	private ArrayList<String> readImportList() {

		ArrayList<String> list = new ArrayList<String>();

		// list() gives null when the folder is missing or cannot be read.
		String[] names = importFolder().list();
		if (names != null) {
			for (String name : names) {
				if (RDFunctions.isValidDBExtension(name)) {
					list.add(name);
				}
			}
		}

		return list;

	}// end readImportList

	// Setup ListView
	private void setupListView() {

		ListView lsv = (ListView) findViewById(R.id.lsvImportDB);
		lsv.setAdapter(adapter);

		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				adapter.setSelectedRow(position);
			}
		});

	}// end setupListView

	// Set up buttons
	private void setupButtons() {

		((Button) findViewById(R.id.btnImportDBImport)).setOnClickListener(this);
		((Button) findViewById(R.id.btnImportDBCancel)).setOnClickListener(this);

	}// end setupButtons

	// Click handler
	@Override
	public void onClick(View pView) {

		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

		switch (pView.getId()) {

			case R.id.btnImportDBImport:
				importDB();
				break;

			case R.id.btnImportDBCancel:
				closeActivity(RESULT_CANCELED);
				break;

		}//end switch

	}// end onClick

	// Import database
	private void importDB() {

		// -99999 means no row has been tapped yet.
		int row = adapter.getSelectedRow();
		if (row < 0) {
			return;
		}

		String filename = fileList.get(row);

		File dbFileSrc = new File(importFolder(), filename);
		// FileOutputStream replaces any database of the same name.
		File dbFileDest = getDatabasePath(filename);

		InputStream in = null;
		OutputStream out = null;
		int result = RESULT_OK;

		try {

			in = new FileInputStream(dbFileSrc);
			out = new FileOutputStream(dbFileDest);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		} catch (IOException e) {

			Log.e("importDB", e.getMessage());
			result = RESULT_CANCELED;

		} finally {

			// Close streams
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Do nothing
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// Do nothing
				}
			}

			closeActivity(result);

		}

	}// end importDB

	// Close activity with result
	private void closeActivity(int pResult) {

		setResult(pResult);
		finish();

	}// end closeActivity

}
