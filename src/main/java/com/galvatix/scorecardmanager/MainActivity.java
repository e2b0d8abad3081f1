/*
 * Acts as the home screen. It shows the app version and the current database name, and sends each
 * menu button to its screen after a short vibration. It also starts or resumes a golf round.
 * setDBName keeps the shared MyDB helper pointed at the database named in program settings,
 * running at setup and again on every resume. Play either resumes an unfinished round, replaces it
 * after a second confirmation, or starts round setup. A round picked on the review screen or just
 * set up returns through onActivityResult and is loaded on a background thread before the round
 * summary opens.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity implements View.OnClickListener {

	private RDProgramSettings pgmSettings;
    private MyDB dbHelper;
    private RDActivityIndicator2 actInd;
    private Vibrator vibe;
    /**
     * Name of the database last shown and opened by setDBName; comparing against it lets later
     * calls skip work when the selection has not changed.
     */
    private String currentDB = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        doSetup();
	}


    private void doSetup() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								  WindowManager.LayoutParams.FLAG_FULLSCREEN);

		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        setupActivityIndicator();

        TextView txv = (TextView)findViewById(R.id.txvMainVersion);
        RDVersion versionInfo = new RDVersion(this);
        txv.setText(versionInfo.getVersionNum(true));

        setupButtons();

        // Runs after setContentView and the other view setup because setDBName writes the name
        // into a view on this layout.
        loadProgramSettings();

	} // end of doSetup



    private void setupActivityIndicator() {

        actInd = (RDActivityIndicator2)findViewById(R.id.rdaiMain);
        actInd.setAnimationDuration(1000);
        actInd.setVisibility(View.INVISIBLE);

    } // end of setupActivityIndicator


    private void setupButtons() {

        Button btnGolfers = (Button)findViewById(R.id.btnMainGolfers);
        btnGolfers.setOnClickListener(this);

        Button btnCourses = (Button)findViewById(R.id.btnMainCourses);
        btnCourses.setOnClickListener(this);

        Button btnReview = (Button)findViewById(R.id.btnMainReview);
        btnReview.setOnClickListener(this);
        Button btnReports = (Button)findViewById(R.id.btnMainReports);
        btnReports.setOnClickListener(this);
        Button btnUtilities = (Button)findViewById(R.id.btnMainUtilities);
        btnUtilities.setOnClickListener(this);

        Button btnTest = (Button)findViewById(R.id.btnMainTest);
        btnTest.setOnClickListener(this);

    } // end of setupButtons



    @Override
    public void onClick(View pView) {

       // Every click routed here vibrates first, including ids that fall through to the default
       // branch.
       vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

        switch (pView.getId()) {

            case R.id.btnMainGolfers:

                startGolfersActivity();

                break;

            case R.id.btnMainCourses:

                startCoursesActivity();

                break;

            case R.id.btnMainReview:

                startReviewActivity();

                break;

            case R.id.btnMainReports:

                startReportsActivity();

                break;

            case R.id.btnMainUtilities:

                startUtilitiesActivity();

                break;

            case R.id.btnMainTest:

                startTestActivity();

                break;


            default:
                break;

        } // switch




    } // end of onClick


    private void loadProgramSettings(){

		// pgmSettings must be assigned before setDBName, which reads the current database name
		// from it.
		pgmSettings = RDProgramSettings.getInstance(this);

		setDBName();

		// Fetches the helper for the current name again after setDBName, so dbHelper is assigned
		// even when setDBName found no change and skipped its own update.
		dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

	} // end of loadProgramSettings



	private void setDBName() {

        String defaultDB = pgmSettings.getCurrentDBName();

        // Only a change of database name updates the label and switches the helper. Returning to
        // this screen with the same selection does no database work, while a name changed on
        // another screen is picked up here through onResume.
        if (!currentDB.equals(defaultDB)) {
		    RDTextView txvDBName = (RDTextView) findViewById(R.id.txvMainDBNameVal);
		    txvDBName.setText(pgmSettings.getCurrentDBName());
            currentDB = defaultDB;
            dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
            MyDB.changeDB(this, dbHelper, pgmSettings.getCurrentDBName());
        }

	} // end of setDBName





	private void startReportsActivity() {

        Intent intent = new Intent(this, ActivityReports.class);
        startActivity(intent);

    } // end of startReportsActivity


    private void startGolfersActivity() {

        Intent intent = new Intent(this, GolfersActivity.class);
        startActivity(intent);

    } // end of startGolfersActivity


    private void startCoursesActivity() {

        Intent intent = new Intent(this, ActivityCourses.class);
        startActivity(intent);

    } // end of startCoursesActivity


	private void startReviewActivity() {

        Intent intent = new Intent(this, SelectRoundActivity.class);
        // The selection screen answers through onActivityResult under REQUEST_SELECTROUND, with
        // the chosen id in the "ROUNDID" extra.
        startActivityForResult(intent, RDConstants.REQUEST_SELECTROUND);

    } // end of startReviewActivity


    private void startUtilitiesActivity() {

        Intent intent = new Intent(this, ActivityUtilities.class);
        startActivity(intent);

    } // end of startUtilitiesActivity


    private void startTestActivity() {

        // Builds a round from the helper and the fixed value 280 and passes it to the test screen
        // in the "ROUND" extra.
        RDRound myRound = new RDRound(dbHelper, 280);
        final Intent intent = new Intent(this, ActivityTest.class);
        intent.putExtra("ROUND", myRound);
        startActivity(intent);

    } // end of startTestActivity


    /**
     * When pUnfinishedRound is true, the unfinished round is loaded and pRoundId is ignored; when
     * false, the round with that id is loaded. The round is built on a new thread while the
     * indicator animates, then the summary screen is started with it in the "ROUND" extra.
     */
    private void resumeRound(boolean pUnfinishedRound, int pRoundId) {

        final boolean unfinishedRound = pUnfinishedRound;
        final int roundId = pRoundId;

        actInd.setMessage("Loading round data...");
        actInd.setVisibility(View.VISIBLE);
        actInd.startAnimating();

        final Thread backgroundThread = new Thread(new Runnable() {

           public void run() {
               final RDRound myRound;

               if (unfinishedRound) {
                   myRound = new RDRound(dbHelper);
               } else {
                   myRound = new RDRound(dbHelper, roundId);
               }

               Intent intent;
               intent = new Intent(MainActivity.this, ActivityRoundSummary.class);
               intent.putExtra("ROUND", myRound);
               startActivity(intent);

               // The indicator is a view, so hiding and stopping it is posted to the UI thread
               // rather than done on the background thread.
               MainActivity.this.runOnUiThread(new Runnable() {
                   public void run() {
                       actInd.setVisibility(View.INVISIBLE);
                       actInd.stopAnimating();
                   }
               });
           } // end of run
        }); // end of Thread

        backgroundThread.start();

    } // end of resumeRound


    private void setupNewRound() {

        // Existing unfinished rounds are cleared before a blank RDRound is handed to the setup
        // screen, which reports back under REQUEST_SETUPNEWROUND.
        RDRound.cleanupAllUnfinishedRounds(dbHelper);
        RDRound round = new RDRound();

        Intent intent = new Intent(this, ActivityRoundSetup.class);
        intent.putExtra("ROUND", round);
        startActivityForResult(intent, RDConstants.REQUEST_SETUPNEWROUND);

    } // end of setupNewRound



    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}



	@Override
	public void onResume() {

		super.onResume();

        setDBName();


	} // end of onResume



    @Override
    public void onDestroy() {

        // The shared helper is closed before the base class finishes destroying the activity.
        dbHelper.close();

        super.onDestroy();

    } // end of onDestroy


    public void onInfoButtonClicked(View pView) {

        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

        Intent intent = new Intent(this, ActivityAbout.class);
        startActivity(intent);

    } // end of onInfoButtonClicked


    public void onPlayClicked(View pView) {

        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

        // When an unfinished round exists, Yes resumes it, and No asks a second time before
        // setupNewRound clears it. With no unfinished round, setup starts directly.
        if (RDRound.unfinishedRoundExists(dbHelper)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Unfinished round found");
            alert.setMessage("Continue with unfinished round?");

            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    resumeRound(true, -99999);
                } // end of onClick
            }); // end of setPositiveButton

            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    showAreYouSureAlert();
                }
            }); // end of setNegativeButton

            alert.show();

        } else {  // no existing unfinished round
            setupNewRound();
        }

    } // end of onPlayClicked


    private void showAreYouSureAlert() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Are You Sure?");
        alert.setMessage("Existing round will be completely deleted...are you sure?");

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                setupNewRound();
            } // end of onClick
        }); // end of setPositiveButton

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // do nothing
            }
        }); // end of setNegativeButton

        alert.show();

    } // end of showAreYouSureAlert


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int roundId;

        // Cancelled results are ignored, and for RESULT_OK the request code picks the action. For
        // example, if the review screen returns ROUNDID 42, resumeRound(false, 42) loads round 42.
        // A missing extra gives -99999, and nothing is loaded.
        switch (resultCode) {

            case RESULT_CANCELED:
                // do nothing
                break;

            case RESULT_OK:

                switch (requestCode) {

                    // back from round selection
                    case RDConstants.REQUEST_SELECTROUND:

                        // -99999 means no round was selected
                        roundId = data.getIntExtra("ROUNDID", -99999);
                        if (roundId != -99999) {
                            resumeRound(false, roundId);
                        }

                        break;

                    // After round setup, the new round is fetched as the unfinished round by
                    // resumeRound(true, ...), so the -99999 passed here is not used as an id.
                    case RDConstants.REQUEST_SETUPNEWROUND:

                        // back from round setup, so get round data again and start the round summary...
                        resumeRound(true, -99999);
                        break;

                    default:
                        break;

                } // end of inner switch

                break;

            default:
                break;
        } // end of outer switch

    } // end of onActivityResult

}
