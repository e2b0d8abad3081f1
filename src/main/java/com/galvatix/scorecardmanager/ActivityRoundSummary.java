/*
 * Shows the summary of one round, passed as a serialized "ROUND" extra: course, date, a score
 * summary view, sorted winnings lists for BBB and matches, and start and end times. doSetup builds
 * both winnings summaries before setupScreenControls binds them to their list views. Buttons open
 * other screens carrying the round. The scorecard, round settings, set-times and completion
 * screens answer through onActivityResult, which replaces or updates myRound and rebuilds only the
 * affected views. myRound is the state every handler reads, so a returned round must replace it
 * before the views are refreshed.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityRoundSummary extends Activity
{
    private MyDB dbHelper;
    private RDProgramSettings pgmSettings;
    /**
     * Replaced by results from the scorecard and settings screens and reloaded before completion;
     * every launched screen receives its current value.
     */
    private RDRound myRound;
    private Vibrator vibe;
    /**
     * Built once in doSetup and rebuilt in place from onActivityResult, then sorted again for its
     * list view.
     */
    private RDBBBSummary bbbSummary;
    private RDMatchesSummary matchesSummary;

    private RDScoreSummaryView ssView;
    /**
     * Busy indicator shown while the scorecard screen is being launched.
     */
    private RDActivityIndicator2 mActInd;

    private RDSummaryListView bbbSummaryLV;
    private RDSummaryListView matchesSummaryLV;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        doSetup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_round_summary, menu);
        return true;
    }

    private void doSetup()
    {
        // Called before setContentView, as the platform requires for window features; unlike the
        // stats screen, this one removes the title bar on every device.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_round_summary);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
        vibe = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);

        myRound = (RDRound)getIntent().getSerializableExtra("ROUND");

        bbbSummary = new RDBBBSummary(this.dbHelper, myRound);
        // buildSummary must run before setupScreenControls reads sortedWinningsArray from this
        // summary.
        bbbSummary.buildSummary(this.dbHelper, myRound);

        matchesSummary = new RDMatchesSummary(dbHelper, myRound);
        matchesSummary.buildSummary(dbHelper, myRound);

        // Runs last because it reads both built summaries and the round.
        setupScreenControls();
    }

    private void setupScreenControls()
    {
        this.mActInd = (RDActivityIndicator2) findViewById(R.id.aiRoundSummary);

        TextView txvCourseName = (TextView)findViewById(R.id.txvRSCourseName);
        txvCourseName.setText(RDCourse.courseName(dbHelper, myRound.getCourseId()));

        TextView txvDate = (TextView)findViewById(R.id.txvRSDate);
        txvDate.setText(RDFunctions.convertDateFormat(myRound.getRoundDate(), "yyyy-MM-dd", "MM/dd/yyyy"));

        ssView = (RDScoreSummaryView) findViewById(R.id.rdssRoundSummary);
        ssView.setValues(dbHelper, myRound);
        // Tapping the score summary opens the scorecard, the same path as the Scorecard button.
        ssView.setOnSSVClickedListener(new RDScoreSummaryView.OnSSVClickedListener()
        {
            @Override
            public void onSSVClicked()
            {
                showScorecard();
            }
        });

        // BBBSummaryListView
        ArrayList<RDWinningsSummaryRecord> bbbSortedArray = bbbSummary.sortedWinningsArray(false);

        bbbSummaryLV = (RDSummaryListView) findViewById(R.id.rdslvBBB);
        bbbSummaryLV.setDataList(bbbSortedArray);
        bbbSummaryLV.setOnRDSLVClickedListener(new RDSummaryListView.OnRDSLVClickedListener()
        {
            @Override
            public void onRDSLVClicked()
            {
                startBBBResultsActivity();
            }
        });


        // MatchesSummaryListView
        ArrayList<RDWinningsSummaryRecord> matchesSortedArray = matchesSummary.sortedWinningsArray(false);

        matchesSummaryLV = (RDSummaryListView) findViewById(R.id.rdslvMatches);
        matchesSummaryLV.setDataList(matchesSortedArray);
        matchesSummaryLV.setOnRDSLVClickedListener(new RDSummaryListView.OnRDSLVClickedListener()
        {
            @Override
            public void onRDSLVClicked()
            {
                startMatchesResultsActivity();
            }
        });

        // Start and end labels are drawn after the other views, and are drawn again after each
        // accepted result.
        showTimes();
    }

    private void startBBBResultsActivity()
    {
        Intent intent = new Intent(this, ActivityBBBResults.class);
        intent.putExtra("ROUND", myRound);

        startActivity(intent);
    }

    private void startMatchesResultsActivity()
    {
        Intent intent = new Intent(this, ActivityMatchesResults.class);
        intent.putExtra("ROUND", myRound);

        startActivity(intent);
    }

    ///////////////
    /// BUTTONS ///
    ///////////////
    // CART
    public void onCartButtonClicked(View pView)
    {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        Intent intent = new Intent(this, ActivityCartDetails.class);
        intent.putExtra("ROUND", myRound);

        startActivity(intent);
    }

    // SETUP
    public void onSetupButtonClicked(View v)
    {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        Intent intent = new Intent(this, ActivityRoundSettings.class);
        intent.putExtra("ROUND", myRound);
        // Opens round settings in change-setup mode; its BBBCHANGED and MATCHESCHANGED flags are
        // read back in onActivityResult.
        intent.putExtra("BBBSETUPMODE", RDTBBBSetupMode.ChangeRoundSetup);

        startActivityForResult(intent, RDConstants.REQUEST_ROUNDSETTINGS);
    }

    // STATS
    public void onStatsButtonClicked(View v)
    {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        Intent intent = new Intent(this, ActivityRoundStats.class);
        intent.putExtra("ROUND", myRound);

        startActivity(intent);
    }

    // COMPLETE ROUND
    public void onCompleteButtonClicked(View v)
    {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

        // Hole problems arrive in two lists, "Scores" and "BBB", which are merged so the
        // completion screen shows a single list: 2 score problems plus 1 BBB problem give 3
        // records and the error message.
        HashMap<String, ArrayList<RDHoleStatusRecord>> dictHoleStatus = myRound.holeStatusAllHoles(dbHelper, false);
        ArrayList<RDHoleStatusRecord> hss = dictHoleStatus.get("Scores");
        ArrayList<RDHoleStatusRecord> hsb = dictHoleStatus.get("BBB");

        ArrayList<RDHoleStatusRecord> all = new ArrayList<>(hss);

        Iterator<RDHoleStatusRecord> iterHSR = hsb.iterator();
        while(iterHSR.hasNext())
        {
            RDHoleStatusRecord hsr = iterHSR.next();
            all.add(hsr);
        }

        String message;
        // An empty merged list means nothing is missing, which selects the plain confirmation
        // text.
        if(all.size() == 0)
            message = "All data entered\nDo you want to mark this round completed?";
        else
            message = "The following data errors exist\nDo you still want to mark this round completed?";

        Intent intent = new Intent(this, ActivityCompletion.class);
        intent.putExtra("STRMESSAGE", message);
        intent.putExtra("HOLESTATUSARRAY", all);

        // The round is marked complete only if this screen returns RESULT_OK.
        startActivityForResult(intent, RDConstants.REQUEST_COMPLETION);
    }

    // SCORECARD
    public void onScorecardButtonClicked(View v)
    {
        showScorecard();
    }

    private void showScorecard()
    {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        // The indicator is shown on the UI thread before the task starts and hidden in
        // onPostExecute, which runs on the UI thread after doInBackground returns.
        this.mActInd.setVisibility(View.VISIBLE);
        this.mActInd.startAnimating();

        StartScorecardAsync asyncTask = new StartScorecardAsync();
        asyncTask.execute("");
    }

    private class StartScorecardAsync extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... urls)
        {
            Intent intent = new Intent(ActivityRoundSummary.this, ActivityScorecard.class);
            // Only the round id is passed; on RESULT_OK the scorecard hands back the full round as
            // "ROUND".
            intent.putExtra("ROUNDID", myRound.getRoundId());
            startActivityForResult(intent, RDConstants.REQUEST_SCORECARD);

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            mActInd.setVisibility(View.INVISIBLE);
            mActInd.stopAnimating();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code is ignored, so myRound and all views keep their current values.
        if(resultCode == Activity.RESULT_OK)
        {
            switch(requestCode)
            {
                // Scorecard
                case RDConstants.REQUEST_SCORECARD:
                    // The returned round replaces the local one before both summaries are rebuilt,
                    // because scores feed the BBB and match winnings.
                    myRound = (RDRound)data.getSerializableExtra("ROUND");
                    ssView.setRound(dbHelper, myRound);

                    // BBB
                    bbbSummary.buildSummary(dbHelper, myRound);

                    ArrayList<RDWinningsSummaryRecord> bbbSortedArray = bbbSummary.sortedWinningsArray(false);
                    bbbSummaryLV.setDataList(bbbSortedArray);

                    // Matches
                    matchesSummary.buildSummary(dbHelper, myRound);

                    ArrayList<RDWinningsSummaryRecord> matchesSortedArray = matchesSummary.sortedWinningsArray(false);
                    matchesSummaryLV.setDataList(matchesSortedArray);

                    break;

                // Round settings
                case RDConstants.REQUEST_ROUNDSETTINGS:

                    // Missing flags default to true, so a result without them rebuilds both
                    // summaries.
                    boolean bbbChanged = data.getBooleanExtra("BBBCHANGED", true);
                    boolean matchesChanged = data.getBooleanExtra("MATCHESCHANGED", true);

                    // The driver may have changed too, so the round is always taken back.
                    myRound = (RDRound)data.getSerializableExtra("ROUND");
                    ssView.setRound(dbHelper, myRound);

                    if(bbbChanged || matchesChanged)
                    {
                        if(bbbChanged)
                        {
                            bbbSummary.buildSummary(dbHelper, myRound);

                            bbbSortedArray = bbbSummary.sortedWinningsArray(false);
                            bbbSummaryLV.setDataList(bbbSortedArray);
                        }

                        if(matchesChanged)
                        {
                            matchesSummary.buildSummary(dbHelper, myRound);

                            matchesSortedArray = matchesSummary.sortedWinningsArray(false);
                            matchesSummaryLV.setDataList(matchesSortedArray);
                        }

                    }

                    break;

                // Round times
                case RDConstants.REQUEST_SETTIMES:

                    // The new times are written into the current round object and saved to the
                    // database at once.
                    myRound.setStartTime(data.getStringExtra("STARTTIME"));
                    myRound.setEndTime(data.getStringExtra("ENDTIME"));
                    myRound.updateStartEndTime(dbHelper);

                    this.showTimes();

                    break;

                // Mark completed
                case RDConstants.REQUEST_COMPLETION:
                    // Runs even when data errors were listed, because RESULT_OK from the
                    // completion screen is the user's confirmation. The round is read again
                    // first, because markCompleted saves it whole and screens such as the cart
                    // details store their changes without returning the round to this screen.
                    myRound = new RDRound(dbHelper, myRound.getRoundId());
                    myRound.markCompleted(dbHelper);
                    finish();
                    break;
            }

            // Runs for every RESULT_OK result, refreshing the start and end labels from whatever
            // myRound now holds.
            showTimes();
        }
    }

    private void showTimes()
    {
        TextView txvStart = (TextView)findViewById(R.id.txvRSStartVal);
        // timeFromDateTime turns the stored date-time into the displayed time text.
        txvStart.setText(RDFunctions.timeFromDateTime(myRound.getStartTime()));

        TextView txvEnd = (TextView)findViewById(R.id.txvRSEndVal);
        txvEnd.setText(RDFunctions.timeFromDateTime(myRound.getEndTime()));
    }

    public void onRSTimeButtonClicked(View pButton)
    {
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        Intent intent = new Intent(this, ActivitySetTimes.class);
        intent.putExtra("STARTTIME", myRound.getStartTime());
        intent.putExtra("ENDTIME", myRound.getEndTime());
        // The end time may be edited only when the round is complete and not read-only; in every
        // other case the set-times screen receives false.
        intent.putExtra("ALLOWSETENDTIME",
                !myRound.isReadOnly() && myRound.getRoundStatus() == RDTRoundStatus.Complete);

        startActivityForResult(intent, RDConstants.REQUEST_SETTIMES);
    }

}
