/*
 * Full-screen, title-less screen that shows the activity_carts_report layout. onCreate runs
 * doSetup once. It gets the vibrator service and a database helper for the database named in the
 * program settings, and stores both in fields. What the screen displays comes from that layout.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

public class ActivityCartsReport extends Activity {
    private Vibrator mVibe;
    private MyDB mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSetup();
    }

    private void doSetup() {
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_carts_report);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
        mDBHelper = MyDB.getInstance(this,pgmSettings.getCurrentDBName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_carts_report, menu);
        return true;
    }
}
