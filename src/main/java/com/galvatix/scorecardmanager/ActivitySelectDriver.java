/*
 * Only inflates its layout on creation; it holds no state and handles no input or results.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.Bundle;

public class ActivitySelectDriver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_driver);
	}

}
