/*
 * Lists, one line per golfer pair, how many strokes one golfer gives the other in their next
 * match. getData turns the pairs from RDMatchSettings.nextMatchStrokesArray into sentences,
 * looking up each golfer's name in the database, and setupScreenControls shows those strings
 * through AdapterSingleItem with row and text sizes from dimension resources.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

public class ActivityNextStrokes extends Activity {

	private MyDB mDBHelper;
	private Vibrator mVibe;
	private ArrayList<String> mDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Set up the window layout
	    super.onCreate(savedInstanceState);
	    
	    doSetup();
	}

	private void doSetup() {

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_next_strokes);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
	    getData();
	    setupScreenControls();
	}

	private void getData() {
		
		String name;
		String cellText;
		
		mDataList = new ArrayList<String>();
		
		ArrayList<RDMatchPair> rawDataList = RDMatchSettings.nextMatchStrokesArray(mDBHelper);
		for (RDMatchPair mp : rawDataList) {
			name = RDGolfer.readGolferName(mDBHelper, mp.getGivingGolferId());
			cellText = name + " gives ";
			// The receiver is whichever pair member is not the giver: if the giver's id equals
			// golfer 1, golfer 2's name is used, giving text like "<giver> gives <receiver> 3
			// strokes".
			if (mp.getGivingGolferId() == mp.getGolferId1()) {
				name = RDGolfer.readGolferName(mDBHelper, mp.getGolferId2());
			} else {
				name = RDGolfer.readGolferName(mDBHelper, mp.getGolferId1());
			}
			cellText = cellText + name +  " " + String.valueOf(mp.getNextNumStrokes()) + " strokes";
			mDataList.add(cellText);
		}
	}
	private void setupScreenControls() {
		
		// getDimension returns density-scaled pixels, truncated here to int for the adapter.
		int rowHeight = (int) getResources().getDimension(R.dimen.nextstrokes_row_height);
		int textSize = (int) getResources().getDimension(R.dimen.nextstrokes_text_size);
		int maxTextSize = (int) getResources().getDimension(R.dimen.nextstrokes_max_text_size);
		
		AdapterSingleItem adapter = new AdapterSingleItem(this, mDataList, rowHeight, textSize, maxTextSize);
		ListView lsv = (ListView) findViewById(R.id.lsvNextStrokes);
		lsv.setAdapter(adapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.activity_next_strokes, menu);
	    return true;
	}

}
