/*
 * onCreate hands off to doSetup, which sets up a full-screen window with no title bar, then reads
 * the asset line by line as UTF-8 and sets the whole text on the layout's one TextView in a single
 * call.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the release notes, read from the asset RDConstants.RELEASENOTES_FILENAME.<br>
 * Layout file: activity_release_notes.xml<br>
 */
public class ActivityReleaseNotes extends Activity {

	// ==========

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	} // onCreate

	// ==========

	private void doSetup() {
		// Android only accepts a window feature request before content is added, so this must run
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_release_notes);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		TextView txv = (TextView) findViewById(R.id.txvReleaseNotes);
		txv.setText(readReleaseNotes());
	} // doSetup

	// ==========

	// An unreadable asset gives whatever was read before the error.
	private String readReleaseNotes() {
		StringBuilder notes = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(getAssets().open(RDConstants.RELEASENOTES_FILENAME), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets a newline back; the last line
				// also ends with one.
				notes.append(line).append("\n");
			}
		} catch (IOException e) {
			Log.e("ActivityReleaseNotes", e.getMessage());
		} finally {
			// The reader is null when opening the asset failed, and closing in finally releases
			// the stream after a read error too.
			if (reader != null) {
				try { reader.close(); } catch (IOException ex) { }
			}
		}
		return notes.toString();
	} // readReleaseNotes

	// ==========

}
