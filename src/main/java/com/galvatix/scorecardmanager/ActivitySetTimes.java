/*
 * Lets the user adjust the hour and minute of a start time and, when allowed, an end time, both
 * passed in as date-time strings, and returns the edited strings. One TimePicker serves both
 * values: setTime loads a string into it, and onTimeChanged writes picker changes back into
 * whichever string's radio button is checked. The mSettingTime flag keeps these programmatic loads
 * from being written back as edits.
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
import android.widget.RadioButton;
import android.widget.TimePicker;

public class ActivitySetTimes extends Activity implements TimePicker.OnTimeChangedListener {
    private RDProgramSettings pgmSettings;
    private MyDB dbHelper;
    private RDTopButtons topButtons;
    /**
     * True while setTime pushes values into the picker, so that onTimeChanged ignores the changes
     * it causes.
     */
    private boolean mSettingTime = true;
    private String mStartTime;
    private String mEndTime;
    private TimePicker mTimePicker;
    private RadioButton mStartTimeRB;
    private RadioButton mEndTimeRB;
    /**
     * Read from ALLOWSETENDTIME, default false, and used only to enable the end-time radio button.
     */
    private boolean mAllowSetEndTime;
    private Vibrator vibe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();
    }

    private void doSetup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_set_times);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

        mStartTime = getIntent().getStringExtra("STARTTIME");
        mEndTime = getIntent().getStringExtra("ENDTIME");
        mAllowSetEndTime = getIntent().getBooleanExtra("ALLOWSETENDTIME", false);

        mStartTimeRB = (RadioButton) findViewById(R.id.radSetTimesStart);
        // Start is checked first, matching the setTime(mStartTime) call below.
        mStartTimeRB.setChecked(true);

        mEndTimeRB = (RadioButton) findViewById(R.id.radSetTimesEnd);
        mEndTimeRB.setEnabled(mAllowSetEndTime);

        mTimePicker = (TimePicker) findViewById(R.id.tmpSetTimes);
        mTimePicker.setOnTimeChangedListener(this);

        setTime(mStartTime);

        setupTopButtons();

    }

    private void setupTopButtons() {

        topButtons = (RDTopButtons) findViewById(R.id.rdtbSetTimes);
        topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
            @Override
            public void onAddClicked() {

            }

            @Override
            public void onDeleteClicked() {

            }

            @Override
            public void onCopyClicked() {

            }

            @Override
            public void onSaveClicked() {
                saveTimes();
            }

            @Override
            public void onCancelClicked() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Returns both strings as they stand, including one that was never edited.
     */
    private void saveTimes() {
        Intent intent = new Intent();
        intent.putExtra("STARTTIME", mStartTime);
        intent.putExtra("ENDTIME", mEndTime);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An empty string displays the current date-time, but the field itself stays empty. Hour and
     * minute are extracted as text and parsed with Integer.valueOf, so non-numeric text there
     * throws NumberFormatException. Setting the hour and then the minute can each fire
     * onTimeChanged, which the flag suppresses.
     */
    private void setTime(String pDateTime) {
        mSettingTime = true;
        if (pDateTime.isEmpty()) {
            pDateTime = RDFunctions.currentDateTimeStr();
        }
        int hour = Integer.valueOf(RDFunctions.hourFromDateTime(pDateTime));
        int minutes = Integer.valueOf(RDFunctions.minutesFromDateTime(pDateTime));
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minutes);
        mSettingTime = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_set_times, menu);
        return true;
    }

    /**
     * These take a View, the signature of click handlers; they only reload the picker, while the
     * radio state decides which string later edits go to.
     */
    public void onStartTimeClicked(View pView) {
        setTime(mStartTime);
    }

    public void onEndTimeClicked(View pView) {
        setTime(mEndTime);
    }

    /**
     * Reads hour and minute from the picker rather than from the arguments, and replaces only the
     * time part of the checked string through setTimeInDateTimeStr.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (!mSettingTime) {
            if (mStartTimeRB.isChecked()) {
                mStartTime = RDFunctions.setTimeInDateTimeStr(mStartTime, mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute());
            } else {
                mEndTime = RDFunctions.setTimeInDateTimeStr(mEndTime, mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute());
            }
        }
    }
}
