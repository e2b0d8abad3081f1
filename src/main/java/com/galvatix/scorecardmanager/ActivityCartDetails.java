/*
 * Shows and edits the cart details of one round passed in the launching intent under "ROUND": cart
 * number, comments, windshield flag and a quality rating picked from six radio buttons. onCreate
 * runs doSetup, which gets the settings and database helper, reads the round, wires the controls
 * and then fills them. Every input is enabled only when the round is not read-only. Save copies
 * the controls back into the round, writes it through updateRoundInfo and finishes with RESULT_OK.
 * Cancel finishes with RESULT_CANCELED without touching the round.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ActivityCartDetails extends Activity {
    private RDProgramSettings pgmSettings;
    private MyDB dbHelper;
    private Vibrator vibe;
    private RDRound myRound;
    private EditText txtCartNum;
    private RadioGroup rgpQuality;
    private RadioButton radNone;
    private RadioButton radPoor;
    private RadioButton radFair;
    private RadioButton radGood;
    private RadioButton radVeryGood;
    private RadioButton radExcellent;
    private CheckBox chkWindshield;
    private EditText txtComments;
    private Button btnCancel;
    private Button btnSave;
    private Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSetup();
    }

    private void doSetup() {
        // The no-title feature has to be requested before setContentView, or Android throws when
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cart_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this,pgmSettings.getCurrentDBName());
        vibe  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // If the extra is missing, myRound is null and setupControls fails on its first isReadOnly
        // call.
        myRound = (RDRound)getIntent().getSerializableExtra("ROUND");

        // Controls must be looked up before loadData, which writes into the fields that
        // setupControls assigns.
        setupControls();
        loadData();
    }

    private void setupControls() {
        txtCartNum = (EditText)findViewById(R.id.txtCDCartNumVal);
        txtCartNum.setEnabled(!myRound.isReadOnly());

        txtComments = (EditText)findViewById(R.id.txtCDComments);
        txtComments.setEnabled(!myRound.isReadOnly());

        chkWindshield = (CheckBox)findViewById(R.id.chkCDWindshield);
        chkWindshield.setEnabled(!myRound.isReadOnly());

        setupButtons();
        setupRadioButtons();
    }

    private void setupButtons() {
        btnCancel = (Button)findViewById(R.id.btnCartDCancel);
        btnSave = (Button)findViewById(R.id.btnCartDSave);
        btnOK = (Button)findViewById(R.id.btnCartDOK);

        // Read-only rounds get only the OK button; editable rounds get Cancel and Save. The hidden
        // buttons are INVISIBLE rather than GONE, so they still hold their place in the layout.
        if (myRound.isReadOnly()) {
            btnCancel.setVisibility(View.INVISIBLE);
            btnSave.setVisibility(View.INVISIBLE);
            btnOK.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            btnOK.setVisibility(View.INVISIBLE);
        }
    }

    private void setupRadioButtons() {
        rgpQuality = (RadioGroup)findViewById(R.id.rgpCDCartQuality);
        // In read-only mode the group and every button are made unclickable; radNone is
        // additionally disabled.
        rgpQuality.setClickable(!myRound.isReadOnly());

        radNone = (RadioButton)findViewById(R.id.radCDNone);
        radNone.setClickable(!myRound.isReadOnly());
        radNone.setEnabled(!myRound.isReadOnly());
        radPoor = (RadioButton)findViewById(R.id.radCDPoor);
        radPoor.setClickable(!myRound.isReadOnly());
        radFair = (RadioButton)findViewById(R.id.radCDFair);
        radFair.setClickable(!myRound.isReadOnly());
        radGood = (RadioButton)findViewById(R.id.radCDGood);
        radGood.setClickable(!myRound.isReadOnly());
        radVeryGood = (RadioButton)findViewById(R.id.radCDVeryGood);
        radVeryGood.setClickable(!myRound.isReadOnly());
        radExcellent = (RadioButton)findViewById(R.id.radCDExcellent);
        radExcellent.setClickable(!myRound.isReadOnly());
    }

    private void loadData() {
        txtCartNum.setText(myRound.getCartNum());
        txtComments.setText(myRound.getCartComments());
        chkWindshield.setChecked(myRound.isCartWindshield());

        // Each stored quality selects its matching button, and the default covers any other value
        // by selecting None. A null quality would throw NullPointerException here, as a Java enum
        // switch does.
        switch (myRound.getCartQuality()) {
            case None:
                radNone.setChecked(true);
                break;
            case Poor:
                radPoor.setChecked(true);
                break;
            case Fair:
                radFair.setChecked(true);
                break;
            case Good:
                radGood.setChecked(true);
                break;
            case VeryGood:
                radVeryGood.setChecked(true);
                break;
            case Excellent:
                radExcellent.setChecked(true);
                break;
            default:
                radNone.setChecked(true);
                break;
        }
    }

    private void saveData() {
        myRound.setCartNum(txtCartNum.getText().toString());
        myRound.setCartComments(txtComments.getText().toString());
        myRound.setCartWindshield(chkWindshield.isChecked());

        // Starts at None and takes the first checked button from Poor to Excellent. For example,
        // with Good checked, Poor and Fair test false and Good gives Good. If only None is
        // checked, or none at all, None is saved.
        RDTCartQuality cq = RDTCartQuality.None;
        if (radPoor.isChecked()) {
            cq = RDTCartQuality.Poor;
        } else if (radFair.isChecked()) {
            cq = RDTCartQuality.Fair;
        } else if (radGood.isChecked()) {
            cq = RDTCartQuality.Good;
        } else if (radVeryGood.isChecked()) {
            cq = RDTCartQuality.VeryGood;
        } else if (radExcellent.isChecked()) {
            cq = RDTCartQuality.Excellent;
        }
        myRound.setCartQuality(cq);

        // The edited values reach storage only through this call. onSaveClicked runs it before
        // closeActivity, so the write is done before the screen finishes.
        myRound.updateRoundInfo(dbHelper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_cart_details, menu);
        return true;
    }

    /**
     * Cancel leaves myRound untouched, so nothing entered on the screen is kept.
     */
    public void onCancelClicked(View pView) {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        closeActivity(RESULT_CANCELED);
    }

    /**
     * Save vibrates here and again in closeActivity, so the user feels two pulses.
     */
    public void onSaveClicked(View pView) {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        saveData();
        closeActivity(RESULT_OK);
    }

    /**
     * Shared exit for both buttons; the caller receives pResult as the result code of this
     * activity.
     */
    private void closeActivity(int pResult) {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        setResult(pResult);
        finish();
    }
}
