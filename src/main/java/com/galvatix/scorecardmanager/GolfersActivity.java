/*
 * Lists golfers from the current database sorted by first name and opens a detail screen to add or
 * edit one, or asks before deleting one while delete mode is on. The loaded list and its adapter
 * are kept in fields. A row tap goes to the delete prompt or the detail screen depending on
 * deleteMode. A successful delete or an OK result from the detail screen reloads the list from the
 * database and hands it to the adapter.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class GolfersActivity extends Activity {

    private ArrayList<RDGolfer> golfersList;
    private RDGolfersAdapter adapter;
    private RDProgramSettings pgmSettings;
    private ListView listView;
    private RDTopButtons topButtons;

    /**
     * Toggled by the Delete top button; while true, tapping a row asks to delete that golfer
     * instead of opening it, and it is cleared after each confirmed deletion whether or not the
     * delete succeeded.
     */
    private boolean deleteMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doSetup();

    } // end of onCreate


    private void doSetup() {

        // The no-title feature must be requested before setContentView, since Android rejects
        // window feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_golfers);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pgmSettings = RDProgramSettings.getInstance(this);

        setupTopButtons();

        golfersList = RDGolfer.golfersList(this,
                                           pgmSettings.getCurrentDBName(),
                                           false,
                                           false,
                                           RDTGolferSqlSortType.FirstName);

        // The adapter must exist before setupListView attaches it to the ListView.
        adapter = new RDGolfersAdapter(this, golfersList);

        setupListView();

    } // end of doSetup


    private void setupListView() {

        listView = (ListView)findViewById(R.id.lsvGolfers);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (deleteMode) {

                    promptForDelete(position);

                } else {

                    setupDetailActivity(position);
                }

            }
        });


    } // end of setupListView


    private void setupTopButtons() {

        topButtons = (RDTopButtons)findViewById(R.id.rdtbGolfers);

        topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
            @Override
            public void onAddClicked() {

                // -99999 means no position, i.e. a new golfer
                setupDetailActivity(-99999);

            }

            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onDeleteClicked() {

                toggleDeleteMode();

            }

            @Override
            public void onSaveClicked() {

            }

            @Override
            public void onCopyClicked() {

            }
        }); // end of ...setOnRDTBClickedListener


    } // end of setupTopButtons


    private void promptForDelete(int pPosition) {

        // -99999 is the new-golfer marker passed by the Add button and has no row to delete.
        if (pPosition == -99999) return;
        if (pPosition > golfersList.size()) return;

        // Held as final so the Yes handler deletes this exact golfer object, even if the list
        // field is replaced before the dialog is answered.
        final RDGolfer golfer = golfersList.get(pPosition);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Delete Golfer");
        alertDialog.setMessage("Are you sure you want to delete " + golfer.getFullName() + "?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        deleteGolfer(golfer);

                    } // end of onClick
                } // end of new DialogInterface...
        ); // end of alertDialog...setButton for positive



        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // do nothing

                    } // end of onClick
                } // end of new DialogInterface...
        ); // end of alertDialog...setButton for negative

        // Set the Icon for the Dialog
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.show();

    } // end of promptForDelete


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.golfers, menu);
        return true;
    }


    private void refreshList() {

        // Reloads the whole list from the database rather than editing it in place, so the rows
        // reflect what was saved or deleted elsewhere.
        golfersList = RDGolfer.golfersList(this,
                pgmSettings.getCurrentDBName(),
                false,
                false,
                RDTGolferSqlSortType.FirstName);

        adapter.refreshList(golfersList);
        // Invalidating the views makes the rows already on screen redraw with the new data.
        listView.invalidateViews();

    } // end of refreshList


    private void deleteGolfer(RDGolfer pGolfer) {

        // The list is reloaded only when the delete reports success; after a failed delete the
        // current rows stay on screen.
        if (pGolfer.delete(this, pgmSettings.getCurrentDBName())) {
            refreshList();
        } // if

        deleteMode = false;

    } // end of deleteGolfer


    private void toggleDeleteMode() {

        deleteMode = !deleteMode;

    } // end of toggleDeleteMode


    private void setupDetailActivity(int pPosition) {

        // The Add button passes -99999, which yields a fresh RDGolfer; any other value indexes
        // into the loaded list.
        if (pPosition == -99999) {
            RDGolfer golfer = new RDGolfer();
            startDetailActivity(golfer);
        } else {
            RDGolfer golfer = golfersList.get(pPosition);
            if (golfer != null) {
                startDetailActivity(golfer);
            }
        }

    } // end of setupDetailActivity


    private void startDetailActivity(RDGolfer pGolfer) {

        Intent intent = new Intent(this, GolferDetailActivity.class);

        // The detail screen reads the "GOLFER" extra back with getParcelableExtra and saves to the
        // database itself, so this list learns of changes only through the reload in
        // onActivityResult.
        intent.putExtra("GOLFER", pGolfer);
        startActivityForResult(intent, RDConstants.REQUEST_GOLFERDETAIL);

    } // end of startDetailActivity


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, not the request code, so any child screen finishing
        // with RESULT_OK causes a reload.
        switch (resultCode) {
            case RESULT_OK:
                // something in the list changed, so refresh the list
                refreshList();
                break;
            case RESULT_CANCELED:
                // nothing changed in the list, so no need to refresh
                break;
            default:
                break;
        } // switch


    } // end of onActivityResult

} // end of GolfersActivity class
