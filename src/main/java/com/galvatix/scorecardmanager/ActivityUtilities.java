/*
 * Shows a full-screen utilities screen without a title bar, holding a database-manager button and
 * a differences button. onCreate runs doSetup, which configures the window, loads the layout,
 * fetches the vibrator and registers this activity as the click listener of both buttons. onClick
 * then vibrates and dispatches on the tapped view's id.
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
import android.widget.Button;

public class ActivityUtilities extends Activity implements View.OnClickListener {

	private Vibrator vibe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		doSetup();
	}

	private void doSetup() {
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_utilities);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 

	    // Cached for onClick, which buzzes for RDConstants.BUTTON_VIBRATE_DURATION milliseconds
	    // before acting on each tap.
	    vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  

		setupButtons();
	}
	
	private void setupButtons() {
		
		Button btn;
		
        btn = (Button)findViewById(R.id.btnUtilDBManager);
        btn.setOnClickListener(this);

        btn = (Button)findViewById(R.id.btnUtilCalcDiffs);
        btn.setOnClickListener(this);


	}
	

	@Override
	public void onClick(View pView) {
		
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

		int btnId = pView.getId();
		
		switch(btnId){
			case R.id.btnUtilDBManager:		startDBManagerActivity();	break;
			case R.id.btnUtilCalcDiffs:		startCalcDiffsActivity();	break;		
		}
		
	}

	private void startCalcDiffsActivity() {
	}

	private void startDBManagerActivity() {
		Intent intent = new Intent(this, ActivityDBManager.class);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_utilities, menu);
		return true;
	}

}
