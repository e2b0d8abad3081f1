/*
 * Confirmation screen that shows a message and a list of hole statuses, both taken from the
 * launching intent. It returns RESULT_OK for Complete or RESULT_CANCELED for Cancel and writes
 * nothing itself, leaving the caller to act on the result. doSetup reads the "STRMESSAGE" and
 * "HOLESTATUSARRAY" extras before building the controls, because the text view and the list
 * adapter are filled from them.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ActivityCompletion extends Activity {
    private RDProgramSettings pgmSettings;
    private MyDB dbHelper;
    private Vibrator vibe;
    private String mMessage;
    /**
     * Parcelable records handed to AdapterCompletion, one list row each.
     */
    private ArrayList<RDHoleStatusRecord> mHoleStatusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSetup();
    }

    private void doSetup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_completion);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vibe  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this,pgmSettings.getCurrentDBName());
        mMessage = getIntent().getStringExtra("STRMESSAGE");
        // getParcelableArrayListExtra returns null when the extra is absent, and that null is then
        // passed on to the adapter.
        mHoleStatusList = getIntent().getParcelableArrayListExtra("HOLESTATUSARRAY");

        setupScreenControls();
    }

    private void setupScreenControls() {
        TextView txv;
        //  Fill in completion message
        txv = (TextView)findViewById(R.id.txvCompleteMessage);
        // A missing "STRMESSAGE" extra gives a null message here.
        txv.setText(mMessage);

        setupListView();
    }

    private void setupListView() {
        AdapterCompletion adapter =
                new AdapterCompletion(this,mHoleStatusList);

        ListView lsv = (ListView)findViewById(R.id.lsvComplete);
        lsv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_completion, menu);
        return true;
    }

    /**
     * Neither handler vibrates or saves; they only report the choice through the result code.
     */
    public void onCancelClicked(View pView) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onCompleteClicked(View pView) {
        setResult(RESULT_OK);
        finish();
    }
}
