package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Edit screen for one golfer, received in the "GOLFER" extra. It returns RESULT_OK only after a
 * save that closes it, and RESULT_CANCELED when left without saving.
 */
public class GolferDetailActivity extends Activity {

    private RDGolfer golfer;
    private EditText txtLastName;
    private EditText txtFirstName;
    private EditText txtPhone;
    private CheckBox chkActive;

    private boolean dataChanged = false;

    private RDTopButtons rdtbGolferDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();
    }


    private void doSetup() {

        // This must come before setContentView; Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_golfer_detail);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The caller must supply this extra, because loadDataToScreen and getValuesFromScreen use
        // it directly.
        golfer = getIntent().getParcelableExtra("GOLFER");

        // Controls must be found and their listeners attached before loadDataToScreen writes into
        // them.
        setupScreenControls();
        loadDataToScreen();

        // Loading text and the check state fires the change listeners set up above. This reset
        // keeps the loaded values from counting as user edits.
        dataChanged = false;
    }


    private void setupScreenControls() {

        setupLastNameEditText();
        setupFirstNameEditText();
        setupPhoneEditText();
        setupActiveCheckbox();
        setupTopButtons();

    } // end of setupScreenControls


    private void setupTopButtons() {

        rdtbGolferDetail = (RDTopButtons)findViewById(R.id.rdtbGolferDetail);

        rdtbGolferDetail.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
            @Override
            public void onAddClicked() {

                Log.i("GolferDetailActivity", "Add clicked");

            } // end of onAddClicked

            @Override
            public void onCancelClicked() {

                closeActivity(RESULT_CANCELED);

            } // end of onCancelClicked

            @Override
            public void onDeleteClicked() {

                Log.i("GolferDetailActivity", "Add clicked");

            } // end of onDeleteClicked

            @Override
            public void onSaveClicked() {

                // Saves and closes on success. If the save fails, the screen stays open.
                saveData(true);

            } // end of onSaveClicked

            @Override
            public void onCopyClicked() {

                Log.i("GolferDetailActivity", "copy clicked");

            } // end of onCopyClicked
        });


    } // end of setupTopButtons


    private void setupLastNameEditText() {

        txtLastName = (EditText)findViewById(R.id.txtGDLastName);

        txtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            } // end of beforeTextChanged

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change marks the form dirty, even one that later restores the original
                // value.
                dataChanged = true;
            } // end of onTextChanged

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            } // end of afterTextChanged
        }); // end of ...addTextChangedListener

    } // end of setupLastNameEditText


    private void setupFirstNameEditText() {

        txtFirstName = (EditText)findViewById(R.id.txtGDFirstName);

        txtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            } // end of beforeTextChanged

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dataChanged = true;
            } // end of onTextChanged

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            } // end of afterTextChanged
        }); // end of ...addTextChangedListener

    } // end of setupFirstNameEditText


    private void setupPhoneEditText() {

        txtPhone = (EditText)findViewById(R.id.txtGDPhone);

        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            } // end of beforeTextChanged

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dataChanged = true;
            } // end of onTextChanged

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            } // end of afterTextChanged
        }); // end of ...addTextChangedListener

    } // end of setupPhoneEditText


    private void setupActiveCheckbox() {

        chkActive = (CheckBox)findViewById(R.id.chkGDActive);

        chkActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                dataChanged = true;
            } // end of onCheckedChanged

        }); // end of ...setOnCheckedChangeListener

    } // end of setupActiveCheckbox()


    private void loadDataToScreen() {

        txtLastName.setText(golfer.getLastName());
        txtFirstName.setText(golfer.getFirstName());
        txtPhone.setText(golfer.getPhone());
        chkActive.setChecked(golfer.isActive());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.golfer_detail, menu);
        return true;
    }


    /**
     * Yes saves, closing only if close is set and the save succeeds. No discards the edits and
     * closes with RESULT_CANCELED when close is set. Cancel keeps editing with the changes still
     * on screen.
     */
    private void promptForSave(boolean pClose) {

        // Final copy so the dialog listeners below can capture it.
        final boolean close = pClose;

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Data Changed");
        alertDialog.setMessage("Do you want to save your changes?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        saveData(close);

                    } // end of onClick
                } // end of new DialogInterface...
        ); // end of alertDialog...setButton for positive



        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (close) {
                            closeActivity(RESULT_CANCELED);
                        }

                    } // end of onClick
                } // end of new DialogInterface...
        ); // end of alertDialog...setButton for negative


        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // do nothing

                    } // end of onClick
                } // end of new DialogInterface...
        ); // end of setButton for neutral



        // Set the Icon for the Dialog
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.show();

    } // end of promptForSave


    /**
     * Overwrites the golfer's fields with the screen values; nothing is checked or trimmed here.
     */
    private void getValuesFromScreen() {

        golfer.setLastName(txtLastName.getText().toString());
        golfer.setFirstName(txtFirstName.getText().toString());
        golfer.setPhone(txtPhone.getText().toString());
        golfer.setActive(chkActive.isChecked());

    } // end of getValuesFromScreen


    private void closeActivity(int pResult) {

        // The result must be set before finish() for the calling screen to receive it.
        setResult(pResult);
        finish();

    } // end of closeActivity


    /**
     * The screen is copied into the golfer first so the save writes the edited values. A failed
     * save is only logged: the screen stays open and dataChanged stays set.
     */
    private void saveData(boolean pClose) {

        getValuesFromScreen();

        RDProgramSettings settings =
                RDProgramSettings.getInstance(this);

        // Saves into whichever database the program settings currently name.
        if (golfer.save(this, settings.getCurrentDBName())) {

            if (pClose) {
                closeActivity(RESULT_OK);
            }

        } else {
            Log.e("GolferDetailActivity.saveData", "Error saving golfer data");
        }

    } // end of saveData



    /**
     * Back with unsaved edits asks first. Without edits it leaves with RESULT_CANCELED, so the
     * list screen skips reloading.
     */
    @Override
    public void onBackPressed() {

        if (dataChanged) {

            promptForSave(true);

        } else {

            closeActivity(RESULT_CANCELED);

        } // if

    } // end of onBackPressed

} // end of GolferDetailActivity class
