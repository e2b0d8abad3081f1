/*
 * Shows the stored rounds so one can be picked. It loads rounds from the current database, sorted
 * by date, and lists them through RDSelectRoundAdapter. A tap vibrates, returns the chosen round's
 * id under the "ROUNDID" extra with RESULT_OK, and closes the screen. Leaving with Back sets no
 * result, so the caller gets RESULT_CANCELED with no data.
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
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectRoundActivity extends Activity {

    //region MEMBER VARIABLES
    private Vibrator vibe;
    private ArrayList<RDSelectRoundDataObj> roundsList;
    private RDSelectRoundAdapter adapter;
    private ListView listView;
    //endregion

    //region ACTIVITY LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();
    }
    //endregion

    //region SETUP ROUTINES
    private void doSetup() {

        RDProgramSettings pgmSettings;

        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_round);

        pgmSettings = RDProgramSettings.getInstance(this);

        roundsList = RDRound.listRounds(this, pgmSettings.getCurrentDBName(), false,
                RDTRoundListSortField.Date);
        adapter = new RDSelectRoundAdapter(this, roundsList);

        setupListView();

        // Assigning vibe after the list is wired is fine, because only item clicks use it and they
        // come later.
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    }

    private void setupListView() {

        listView = (ListView) findViewById(R.id.lsvSelectRound);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
                    selectRound(position);
                }
        });

    }
    //endregion

    //region INNER ROUTINES
    private void selectRound(int pRowNum) {

        Intent i = new Intent();
        // position indexes roundsList directly, the same list the adapter was built from.
        RDSelectRoundDataObj dataObj = roundsList.get(pRowNum);

        i.putExtra("ROUNDID", dataObj.getRoundId());

        setResult(RESULT_OK, i);

        // finish ends the screen, and the caller receives the result set just above.
        finish();

    }
    //endregion

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_round, menu);
        return true;
    }
}
