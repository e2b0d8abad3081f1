/*
 * Creates a new tee for a course from an existing source tee, both passed as parcelable extras
 * "COURSE" and "TEE". The user enters a new color, rating and slope and ticks which per-hole
 * values (par, yards, handicap) to carry over. Save on the RDTopButtons bar runs saveTee, which
 * validates the entries, builds the new RDTee and its hole info, saves it and finishes with
 * RESULT_OK. Cancel finishes with RESULT_CANCELED. The text-watcher and click callbacks have empty
 * bodies, so the inputs are read only when Save is pressed, and onDestroy closes the helper opened
 * in doSetup.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class ActivityCopyTee extends Activity implements TextWatcher, View.OnClickListener {
    private RDProgramSettings pgmSettings;
    private RDCourse course;
    private RDTee teeSrc;

    private MyDB dbHelper;
    private Vibrator vibe;

    private RDTopButtons topButtons;
    private TextView txvCourseName;
    private TextView txvTeeColorSrc;
    private TextView txvYardsSrc;
    private EditText txtTeeColorNew;
    private EditText txtRatingNew;
    private EditText txtSlopeNew;
    private CheckBox chkCopyPar;
    private CheckBox chkCopyYards;
    private CheckBox chkCopyHandicap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();
    }

    private void doSetup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_copy_tee);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this,pgmSettings.getCurrentDBName());
        // course and teeSrc must be set before setupScreenControls, whose text views read from
        // both.
        course = (RDCourse)getIntent().getParcelableExtra("COURSE");
        teeSrc = (RDTee)getIntent().getParcelableExtra("TEE");
        vibe  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        setupScreenControls();
        getData();
    }

    private void getData() {

    }

    private void setupScreenControls() {
        setupTopButtons();

        setupTextViews();
        setupEditTexts();
        setupCheckBoxes();
    }

    private void setupTextViews() {
        txvCourseName = (TextView)findViewById(R.id.txvCTCourseNameVal);
        txvCourseName.setText(course.getCourseName());

        txvTeeColorSrc = (TextView)findViewById(R.id.txvCTColorTopVal);
        txvTeeColorSrc.setText(teeSrc.getTeeColor());

        txvYardsSrc = (TextView)findViewById(R.id.txvCTYardsVal);
        // The yard total goes through String.valueOf because setText with a plain int would be
        // taken as a string resource id.
        txvYardsSrc.setText(String.valueOf(teeSrc.getTotalYards()));
    }

    private void setupEditTexts() {
        txtTeeColorNew = (EditText)findViewById(R.id.txtCTColorNewVal);
        txtTeeColorNew.addTextChangedListener(this);

        txtRatingNew = (EditText)findViewById(R.id.txtCTRatingNewVal);
        txtRatingNew.addTextChangedListener(this);

        txtSlopeNew = (EditText)findViewById(R.id.txtCTSlopeNewVal);
        txtSlopeNew.addTextChangedListener(this);
    }

    private void setupCheckBoxes() {
        chkCopyPar = (CheckBox)findViewById(R.id.chkCTPar);
        chkCopyPar.setOnClickListener(this);
        chkCopyYards = (CheckBox)findViewById(R.id.chkCTYards);
        chkCopyYards.setOnClickListener(this);
        chkCopyHandicap = (CheckBox)findViewById(R.id.chkCTHandicap);
        chkCopyHandicap.setOnClickListener(this);
    }

    private void setupTopButtons() {
        topButtons = (RDTopButtons)findViewById(R.id.rdtbCopyTee);
        // Only Cancel and Save act on this screen; Add, Delete and Copy are ignored.
        topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener(){

            @Override
            public void onAddClicked() {
            }

            @Override
            public void onCancelClicked() {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onDeleteClicked() {
            }

            @Override
            public void onSaveClicked() {
                saveTee();
            }

            @Override
            public void onCopyClicked() {
            }
        });

    }

    private void saveTee() {
        int teeId;
        RDHole hole;
        // Any id other than -99999 means the color is already used by a tee of this course.
        teeId = RDTee.teeColorExists(dbHelper,txtTeeColorNew.getText().toString(),course.getCourseId());
        // Checks run in order, and the first failure shows an alert and leaves the screen open
        // with nothing saved. The duplicate-color lookup runs before the empty check, so an empty
        // color is looked up first.
        if (teeId != -99999) {
            this.showAlert(txtTeeColorNew.getText().toString() + " already exists...select a different color");
        } else if (txtTeeColorNew.getText().toString().isEmpty()) {
            this.showAlert("Please enter a new Tee Color before saving");
        } else if (txtRatingNew.getText().toString().isEmpty()) {
            this.showAlert("Please enter a new Course Rating before saving");
        } else if (txtSlopeNew.getText().toString().isEmpty()) {
            this.showAlert("Please enter a new Slope before saving");
        } else {
            RDTee newTee = new RDTee();
            newTee.setCourseId(course.getCourseId());
            newTee.setTeeColor(txtTeeColorNew.getText().toString());
            // The rating must parse as a float and the slope as an integer; anything else is refused
            // here, as emptiness is above.
            try {
                // Example: rating "72.5" gives 72.5f and slope "113" gives 113. A rating of "72,5"
                // or a slope of "113.0" throws and is refused.
                newTee.setRating(Float.valueOf(txtRatingNew.getText().toString()));
                newTee.setSlope(Integer.valueOf(txtSlopeNew.getText().toString()));
            } catch (NumberFormatException e) {
                this.showAlert("Please enter a valid Course Rating and Slope before saving");
                return;
            }

            // With no box ticked the new tee gets an empty RDHoleInfo. Otherwise the source tee's
            // holes are loaded by its id and the unticked values are zeroed.
            if (!chkCopyPar.isChecked() && !chkCopyYards.isChecked() && !chkCopyHandicap.isChecked()) {
                newTee.holeInfo = new RDHoleInfo();
            } else {
                newTee.setHoleInfo(new RDHoleInfo(dbHelper, teeSrc.getTeeId()));
                // Assumes the loaded hole info holds holes 1 to 18.
                for (int holeNum=1;holeNum<=18;holeNum++) {
                    hole = newTee.getHoleInfo().getHole(holeNum);
                    // Clearing both ids to -99999, the value this class treats as "no tee", means
                    // the copied holes carry none of the source tee's row ids.
                    hole.setHoleId(-99999);
                    hole.setTeeId(-99999);
                    // Example: with only Yards ticked, each hole keeps the source yards while par
                    // and handicap become 0.
                    if (!chkCopyPar.isChecked()) {
                        hole.setPar(0);
                    }
                    if (!chkCopyYards.isChecked()) {
                        hole.setYards(0);
                    }
                    if (!chkCopyHandicap.isChecked()) {
                        hole.setHandicap(0);
                    }
                }
            }

            // The total is recomputed from the new hole info rather than taken from teeSrc, so it
            // follows which values were copied.
            newTee.setTotalYards(newTee.getHoleInfo().totalYards());
            // The display color is looked up by the new color name, not copied from the source
            // tee.
            newTee.teeDisplayColor = new RDTeeDisplayColor(dbHelper, newTee.getTeeColor());

            newTee.saveTee(dbHelper);

            // Reached only after a successful save; every failed check returns earlier with the
            // screen still open.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showAlert(String pMessage) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Data Error");
        alert.setMessage(pMessage);
        // OK only dismisses the dialog, leaving the entries as they were for correction.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_copy_tee, menu);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Releases the database helper obtained in doSetup before the superclass teardown.
        dbHelper.close();
        super.onDestroy();
    }


}
