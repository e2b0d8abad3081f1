/*
 * Lets the user pick golfers for a round from every golfer in the database, listed by usage, and
 * returns the choice to the calling activity. doSetup reads the round and options from the
 * launching intent, loads the golfer rows, pre-marks those already in the round and binds them to
 * the list. rgList and numSelected are the shared state that row taps, the tee dialog and the
 * driver checkbox all change. With a limit of one, a tap returns that golfer's id at once.
 * Otherwise taps toggle selection, and Save writes the selected rows back into the round, or into
 * a list of ids when no round was passed.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivitySelectGolfers extends Activity {
    private RDProgramSettings pgmSettings;
    private MyDB dbHelper;
    private RDRound myRound;
    private RDTopButtons topButtons;
    private ListView lsvListView;
    private ArrayList<RDRoundGolfer> rgList;
    /**
     * Tees for the round's course, loaded the first time the tee dialog opens and reused after
     * that.
     */
    private ArrayList<RDTee> teesList = null;
    private AdapterSelectGolfers adapter;
    /**
     * Upper bound on selected rows; 1 switches to single-tap return mode, and 0 or less makes row
     * taps do nothing.
     */
    private int maxSelected;
    /**
     * Count of flagged rows in rgList, kept in step by markRGSelected and selectGolfer so the cap
     * can be checked without rescanning.
     */
    private int numSelected;
    /**
     * Only filled by buildSelectedGolfers, so it stays null in the result when a round was
     * supplied.
     */
    private ArrayList<Integer> selectedGolfers = null;
    private Vibrator vibe;
    private int defaultTeeId;
    private boolean showTeeColorButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();
    }

    private void doSetup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_select_golfers);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
        myRound = (RDRound) getIntent().getSerializableExtra("ROUND");
        // Defaults are four golfers, a tee id of -99999 and the tee color button shown.
        maxSelected = getIntent().getIntExtra("MAXSELECTED", 4);
        defaultTeeId = getIntent().getIntExtra("DEFAULTTEEID", -99999);
        showTeeColorButton = getIntent().getBooleanExtra("SHOWTEECOLORBUTTON", true);

        // getData must run before setupListView, because the adapter is built over rgList.
        setupScreenControls();
        getData();
        setupListView();
    }

    private void getData() {
        // Loads a row for every golfer in usage order, passing the default tee id along; these row
        // objects are what Save later puts into the round.
        rgList = RDRoundGolfer.roundGolfersListAllGolfers(dbHelper, true, RDTGolferSqlSortType.Usage, defaultTeeId);
        markSelected();
    }

    private void markSelected() {
        // Reset first so the count reflects only the round's golfers that are found in rgList.
        numSelected = 0;
        if (myRound.getRoundGolfers().size() > 0) {
            for (RDRoundGolfer rg : myRound.getRoundGolfers()) {
                markRGSelected(rg.getGolferId());
            }
        }
    }

    /**
     * Flags the first row whose golfer id matches and stops; an id not present in rgList is
     * neither flagged nor counted, so numSelected can end up below the round's golfer count.
     */
    private void markRGSelected(int pGolferId) {
        boolean done = false;
        Iterator<RDRoundGolfer> iterRG = rgList.iterator();
        while (iterRG.hasNext() && !done) {
            RDRoundGolfer rg = iterRG.next();
            if (rg.getGolferId() == pGolferId) {
                numSelected++;
                rg.setSelected(true);
                done = true;
            }
        }
    }

    private void setupScreenControls() {
        this.setupTopButtons();
    }

    private void setupTopButtons() {

        topButtons = (RDTopButtons) findViewById(R.id.rdtbSelectGolfers);
        topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
            @Override
            public void onAddClicked() {

            }

            @Override
            public void onDeleteClicked() {

            }

            @Override
            public void onCopyClicked() {
                // Copy just closes the screen without calling setResult.
                finish();
            }

            @Override
            public void onSaveClicked() {
                saveData();
            }

            @Override
            public void onCancelClicked() {
                closeActivity(RESULT_CANCELED);
            }
        });
    }

    private void setupListView() {
        adapter = new AdapterSelectGolfers(this, dbHelper, rgList, showTeeColorButton);
        adapter.setOnSGIButtonClickedListener(new AdapterSelectGolfers.OnSGIButtonClickedListener() {
            @Override
            public void onSGIButtonClicked(int pPosition, RDRoundGolfer pRoundGolfer) {
                sgiButtonClicked(pPosition, pRoundGolfer);
            }
        });
        adapter.setOnSGICheckBoxClickedListener(new AdapterSelectGolfers.OnSGICheckBoxClickedListener() {
            @Override
            public void onSGICheckBoxClicked(int pPosition, RDRoundGolfer pRoundGolfer) {
                sgiCheckBoxClicked(pPosition, pRoundGolfer);
            }
        });

        lsvListView = (ListView) findViewById(R.id.lsvSelectGolfers);
        lsvListView.setAdapter(adapter);
        lsvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
                selectGolfer(position);
            }
        });
    }

    /**
     * With maxSelected 4 and numSelected 4, tapping an unselected row is ignored, while tapping a
     * selected one clears it and drops the count to 3; the adapter is refreshed only when a flag
     * actually changed.
     */
    private void selectGolfer(int pRowNum) {
        RDRoundGolfer rg = rgList.get(pRowNum);
        if (maxSelected > 1) {
            if (!rg.isSelected()) {
                if (numSelected < maxSelected) {
                    rg.setSelected(true);
                    numSelected++;
                    adapter.refreshList(rgList);
                }
            } else {
                rg.setSelected(false);
                numSelected--;
                adapter.refreshList(rgList);
            }
        } else if (maxSelected == 1) {
            // Single-pick mode skips Save and returns the tapped golfer's id right away.
            Intent intent = new Intent();
            intent.putExtra("SELECTEDGOLFER", rg.getGolferId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Collects the ids of selected rows in list order, for the case where no round object exists
     * to receive the rows.
     */
    private void buildSelectedGolfers() {
        selectedGolfers = new ArrayList<Integer>();
        Iterator<RDRoundGolfer> iterRG = rgList.iterator();
        while (iterRG.hasNext()) {
            RDRoundGolfer rg = iterRG.next();
            if (rg.isSelected()) {
                selectedGolfers.add(rg.getGolferId());
            }
        }
    }

    /**
     * Replaces the round's golfers with the selected row objects themselves, in rgList's usage
     * order, so tee and driver choices made here go back with them.
     */
    private void transferSelectedRoundGolfers() {
        myRound.getRoundGolfers().clear();
        Iterator<RDRoundGolfer> iterRG = rgList.iterator();
        while (iterRG.hasNext()) {
            RDRoundGolfer rg = iterRG.next();
            if (rg.isSelected()) {
                myRound.getRoundGolfers().add(rg);
            }
        }
    }

    private void saveData() {
        if (myRound == null) {
            buildSelectedGolfers();
        } else {
            transferSelectedRoundGolfers();
        }
        Intent intent = new Intent();
        // Both extras are always set: ROUND is null when no round was passed, and SELECTEDGOLFERS
        // is null when one was; SELECTEDGOLFER carries -99999 here instead of a real id.
        intent.putExtra("ROUND", myRound);
        intent.putExtra("SELECTEDGOLFERS", selectedGolfers);
        intent.putExtra("SELECTEDGOLFER", -99999);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void closeActivity(int pResult) {
        setResult(pResult);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_select_golfers, menu);
        return true;
    }

    /**
     * Opens a translucent dialog listing the course's tees; choosing one assigns it to the golfer
     * at this row and closes the dialog. pPosition is held in a final local so the inner listener
     * can use it.
     */
    private void sgiButtonClicked(int pPosition, RDRoundGolfer pRoundGolfer) {
        final int rgRow = pPosition;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_tee_dialog);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnSTCCancel);
        ListView lsvSelectTee = (ListView) dialog.findViewById(R.id.lsvSelectTeeColor);

        // Tees come from the round's course id, so this path needs a non-null round.
        if (teesList == null) {
            teesList = RDTee.teesListForCourse(dbHelper, myRound.getCourseId());
        }

        AdapterSelectTeeDialog adapterSTD = new AdapterSelectTeeDialog(this, teesList);
        lsvSelectTee.setAdapter(adapterSTD);
        lsvSelectTee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int teeRow, long id) {
                vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
                teeSelected(rgRow, teeRow);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
                dialog.dismiss();
            }
        });
        // Not cancelable, so only a tee choice or the Cancel button closes the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void sgiCheckBoxClicked(int pPosition, RDRoundGolfer pRoundGolfer) {
        // Toggles the driver flag on the row object; the list is not redrawn here.
        pRoundGolfer.setDriver(!pRoundGolfer.isDriver());
    }

    /**
     * Both arguments are positions: pRGRow in rgList and pTeeRow in teesList. The refresh redraws
     * the row with its new tee.
     */
    private void teeSelected(int pRGRow, int pTeeRow) {
        RDTee tee = teesList.get(pTeeRow);
        RDRoundGolfer rg = rgList.get(pRGRow);
        rg.setTeeId(tee.getTeeId());
        adapter.refreshList(rgList);
    }

}
