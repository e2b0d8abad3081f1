package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shows info about the program.<br>
 * Layout file: activity_about.xml<br>
 */
public class ActivityAbout extends Activity {

	private Vibrator vibe;

	private RDVersion versionInfo;

	// ==========

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	} // onCreate

	// ==========

	private void doSetup() {
		// this line prevents a status bar from showing
		if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			// device has a permanent menu key available
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Removing the title must be requested before setContentView below, which is why the
			// window is styled first. On devices without a permanent menu key, the title and
			// status bar are left as they are.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} // if

		setContentView(R.layout.activity_about);
		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		versionInfo = new RDVersion(this);

		setupData();
	} // doSetup

	// ==========

	private void setupData() {
		RDTextView txv;
		TextView txv2;

		// The value views are cast to the custom RDTextView, so the layout must declare them with
		// that class or the cast fails at runtime.
		txv = (RDTextView) this.findViewById(R.id.txvAboutVersionVal);
		txv.setText(versionInfo.getVersionNum(false));

		txv = (RDTextView) this.findViewById(R.id.txvAboutDBSchemaVal);
		txv.setText(versionInfo.getDBSchema());

		txv = (RDTextView) this.findViewById(R.id.txvAboutBuildDateVal);
		txv.setText(versionInfo.getBuildDate());

		txv2 = (TextView) findViewById(R.id.txvAboutCopyright);
		txv2.setText("Copyright  \u00a92010, 2011, 2012, 2013, 2014, 2015, 2016"
				+ "  Sample Software");
	} // setupData

	// ==========

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.activity_about, menu);
		return true;
	} // onCreateOptionsMenu

	// ==========

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean ret = false;

		// Each handled item returns true so menu processing stops there. Any other item goes to
		// the default Activity handling, and its result is returned.
		switch (id) {
		case R.id.action_release_notes:
			ret = true;
			Intent intent = new Intent(this, ActivityReleaseNotes.class);
			startActivity(intent);
			break;
		case R.id.action_todo:
			ret = true;
			intent = new Intent(this, ActivityTodo.class);
			startActivity(intent);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	} // onOptionsItemSelected

	// ==========

}
