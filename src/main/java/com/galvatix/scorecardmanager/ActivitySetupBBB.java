/*
 * Edits a round's BBB setup, meaning which golfers play and each event's amount and carryover
 * flag, then hands the round back. doSetup first builds working data: myRGList from copyOfThis of
 * each round golfer, and myBBBSettingsArray in display order. It then adds one event control per
 * setting and a list where a tap toggles a golfer's play flag. On Save, the mode decides between
 * only updating the round in memory, which is the new-round path with optional saving of defaults,
 * and also writing golfers and settings to the database and rebuilding results.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivitySetupBBB extends Activity {
    private MyDB dbHelper;
    private RDTopButtons topButtons;
    private CheckBox chkUseAsDefault;
    private AdapterSelectRoundGolfers adapter;
    private ListView lsvBBBGolfers;
    private ArrayList<RDRoundGolfer> myRGList;
    private RDBBBEventControls eventControls;
    private ArrayList<RDBBBSettings> myBBBSettingsArray;
    private RDProgramSettings pgmSettings;
    private RDRound myRound;

    private Vibrator vibe;
    /**
     * Read from BBBSETUPMODE; any value other than NewRoundSetup, null included, takes the
     * existing-round save path.
     */
    private RDTBBBSetupMode mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();
    }

    private void doSetup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_setup_bbb);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        myRound = (RDRound) getIntent().getSerializableExtra("ROUND");
        mMode = (RDTBBBSetupMode) getIntent().getSerializableExtra("BBBSETUPMODE");

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

        // Order matters: getData needs chkUseAsDefault from setupScreenControls, and it fills the
        // arrays that setupEventControls and setupListView then read.
        setupScreenControls();
        getData();
        setupEventControls();
        setupListView();
    }

    private void setupMyBBBSettingsArray()

    {
        myBBBSettingsArray = RDBBBSettings.copyOfBBBSettingsDictSortedDisplayOrder(myRound.getBBBSettingsDict());
    }

    private void setupScreenControls() {
        chkUseAsDefault = (CheckBox) findViewById(R.id.chkSUBBBUseAsDefaults);
        setupTopButtons();
    }

    private void setupTopButtons() {
        topButtons = (RDTopButtons) findViewById(R.id.rdtbSetupBBB);
        topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
            @Override
            public void onAddClicked() {

            }

            @Override
            public void onDeleteClicked() {

            }

            @Override
            public void onCopyClicked() {
                // Copy finishes without calling setResult.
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

    /**
     * Adds one control per setting in display order; updateBBBSettings later looks each control up
     * again by its event.
     */
    private void setupEventControls() {
        eventControls = (RDBBBEventControls) findViewById(R.id.bbbecSetupBBB);
        Iterator<RDBBBSettings> iterBS = myBBBSettingsArray.iterator();
        while (iterBS.hasNext()) {
            RDBBBSettings bs = iterBS.next();
            eventControls.addControl(bs);
        }
    }

    private void setupListView() {
        lsvBBBGolfers = (ListView) findViewById(R.id.lsvSetupBBB);
        adapter = new AdapterSelectRoundGolfers(this, dbHelper, myRGList, false, RDTSelectGolfersStyle.CheckedPlayBBB,
                (int)getResources().getDimension(R.dimen.setupbbb_row_height),
                (int)getResources().getDimension(R.dimen.setupbbb_text_size),
                (int)getResources().getDimension(R.dimen.setupbbb_max_text_size));
        lsvBBBGolfers.setAdapter(adapter);
        lsvBBBGolfers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
                golferSelected(position);
            }
        });
    }

    /**
     * Toggles the play flag on the working row; the round's list takes these rows only on Save.
     */
    private void golferSelected(int pRowNum) {
        RDRoundGolfer rg = myRGList.get(pRowNum);
        rg.setPlayBBB(!rg.isPlayBBB());
        adapter.refreshList(myRGList);
    }

    private void getData() {
        setupMyBBBSettingsArray();
        chkUseAsDefault.setChecked(false);

        // The round's own golfer list is left as it is here and only replaced in
        // updateRoundGolfers, so Cancel returns without touching it.
        myRGList = new ArrayList<RDRoundGolfer>();

        Iterator<RDRoundGolfer> iterRG = myRound.getRoundGolfers().iterator();
        while (iterRG.hasNext()) {
            RDRoundGolfer rg = iterRG.next();
            RDRoundGolfer myRG = rg.copyOfThis();
            myRGList.add(myRG);
        }
    }

    /**
     * Writes each current event value and carryover flag as that event's default, then saves the
     * event. It runs after updateBBBSettings so the dict already holds the edited values.
     */
    private void saveBBBDefaults() {
        Iterator<Integer> iterKeys = myRound.getBBBSettingsDict().keySet().iterator();
        while (iterKeys.hasNext()) {
            Integer key = iterKeys.next();
            RDBBBSettings bs = myRound.getBBBSettingsDict().get(key);
            bs.getBBBEvent().setDefaultValue(bs.getEventValue());
            bs.getBBBEvent().setDefaultCarryovers(bs.isCarryovers());
            bs.getBBBEvent().save(dbHelper);
        }
    }

    private void saveData(){
        if (mMode == RDTBBBSetupMode.NewRoundSetup){
            saveDataNewRound();
        } else {
            saveDataExistingRound();
        }
    }

    /**
     * New round: golfers and settings go only into the round passed back, and nothing of theirs is
     * written to the database here.
     */
    private void saveDataNewRound() {
        updateRoundGolfers(false);
        updateBBBSettings(false);
        if (chkUseAsDefault.isChecked()) {
            saveBBBDefaults();
        }
        closeActivity(RESULT_OK);
    }

    /**
     * Existing round: golfers and settings are saved and results rebuilt; the use-as-default
     * checkbox is not consulted on this path.
     */
    private void saveDataExistingRound() {
        updateRoundGolfers(true);
        updateBBBSettings(true);
        updateBBBResults();

        closeActivity(RESULT_OK);
    }

    /**
     * Clears and refills the round's golfer list from myRGList in the same order, saving each row
     * when pSave is true.
     */
    private void updateRoundGolfers(boolean pSave) {
        myRound.getRoundGolfers().clear();
        Iterator<RDRoundGolfer> iterRG = myRGList.iterator();
        while (iterRG.hasNext()) {
            RDRoundGolfer rg = iterRG.next();
            myRound.getRoundGolfers().add(rg);
            if (pSave) {
                rg.save(dbHelper);
            }
        }
    }

    /**
     * Rebuilds the dict, keyed by event id, from the sorted array, taking amount and carryovers
     * from the matching control; two settings with the same event id would leave only the later
     * one.
     */
    private void updateBBBSettings(boolean pSave) {
        myRound.getBBBSettingsDict().clear();
        Iterator<RDBBBSettings> iterBS = myBBBSettingsArray.iterator();
        while (iterBS.hasNext()) {
            RDBBBSettings bs = iterBS.next();
            RDBBBEventControl bec = eventControls.getControl(bs.getBBBEvent());
            bs.setEventValue(bec.getAmt());
            bs.setCarryovers(bec.getCarryovers());
            if (pSave) {
                bs.save(dbHelper);
            }
            myRound.getBBBSettingsDict().put(bs.getBBBEvent().getBBBEventId(), bs);
        }
    }

    private void updateBBBResults() {
        // Old result rows for the round are deleted before the dict is replaced. This runs after
        // both updates, so the settings and golfers it reads are the edited ones.
        RDSqlFunctions.deleteObjectsForRoundId(dbHelper, "bbbresults", myRound.getRoundId());
        myRound.getBBBResultsDict().clear();
        myRound.setBBBResultsDict(RDBBBResults.buildNewBBBResultsDict(dbHelper, myRound.getBBBSettingsDict(), myRound.getCourseId(),
                myRound.getNumHolesPlayed(), myRound.getStartingHole(), myRound.numPlayingBBB(), true));
    }

    private void closeActivity(int pResult) {

        // RESULT_OK returns the updated round under ROUND; any other result carries no data.
        if (pResult == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("ROUND", myRound);

            setResult(pResult, intent);
        } else {
            setResult(pResult);
        }
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_setup_bbb, menu);
        return true;
    }
}
