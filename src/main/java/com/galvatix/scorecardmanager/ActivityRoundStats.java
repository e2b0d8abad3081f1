/*
 * Shows live and summary statistics for one round, received as a serialized "ROUND" intent extra:
 * course, date, elapsed and estimated durations, and a count and percentage for each score-to-par
 * category summed across all golfers. onCreate runs doSetup, which loads the settings and database
 * helper, binds the views, then calls loadData to fill them. loadData reads the completed-hole
 * count once and draws the times. While the round has no end time, it starts a Timer that redraws
 * the times every half second on the UI thread until onDestroy cancels it. getStats builds one
 * RDToParData bucket per round golfer, feeds every recorded score into its golfer's bucket, and
 * showTotalStats sums the buckets into the display.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityRoundStats extends Activity
{
    /**
     * Database helper for the current database, used here for hole pars, the course name and the
     * completed-hole count.
     */
    private MyDB dbHelper;
    private RDProgramSettings pgmSettings;
    private RDRound myRound;
    /**
     * Per-golfer to-par tallies keyed by golfer id; rebuilt on each getStats call, and every
     * score's golfer id is expected to have an entry.
     */
    private SparseArray<RDToParData> statsDict;
    /**
     * Created only for an in-progress round and null otherwise, which is why onDestroy checks it
     * before cancelling.
     */
    private Timer mTimer;

    /**
     * Read once in loadData, so the per-hole pace in updateTime uses this same count on every
     * timer tick.
     */
    private int numHolesCompleted = 0;

    private LinearLayout lloEstDuration;
    private LinearLayout lloEstEndTime;
    private RDTextView txvEstDurationLbl;
    private RDTextView txvEstEndTimeLbl;
    private RDTextView txvDurationVal;
    private RDTextView txvEstDurationVal;
    private RDTextView txvEstEndTimeVal;
    private RDTextView txvEaglesNum;
    private RDTextView txvBirdiesNum;
    private RDTextView txvParsNum;
    private RDTextView txvBogeysNum;
    private RDTextView txvDoubleBogeysNum;
    private RDTextView txvTripleBogeysNum;
    private RDTextView txvOthersNum;
    private RDTextView txvEaglesPC;
    private RDTextView txvBirdiesPC;
    private RDTextView txvParsPC;
    private RDTextView txvBogeysPC;
    private RDTextView txvDoubleBogeysPC;
    private RDTextView txvTripleBogeysPC;
    private RDTextView txvOthersPC;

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
        getMenuInflater().inflate(R.menu.activity_round_stats, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Stop the running clock updates
        if(mTimer != null)
        {
            // Cancelling the Timer stops further scheduled ticks once the activity is being torn
            // down.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void doSetup()
    {
        // Remove title bar/hide status bar
        if(ViewConfiguration.get(this).hasPermanentMenuKey())
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } // if(ViewConfiguration.get(this).hasPermanentMenuKey())

        setContentView(R.layout.activity_round_stats);

        // Every later step reads this round, so the extra must be present when the screen starts.
        myRound = (RDRound)getIntent().getSerializableExtra("ROUND");

        pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

        // Views are bound before loadData because loadData writes into these fields.
        setupScreenControls();
        loadData();
    }

    private void setupScreenControls()
    {
        lloEstDuration = (LinearLayout)findViewById(R.id.lloRndStatsEstDuration);
        lloEstEndTime = (LinearLayout)findViewById(R.id.lloRndStatsEstEndTime);
        txvEstDurationLbl = (RDTextView)findViewById(R.id.txvRndStatsEstDurationLbl);
        txvEstEndTimeLbl = (RDTextView)findViewById(R.id.txvRndStatsEstEndTimeLbl);
        txvDurationVal = (RDTextView)findViewById(R.id.txvRndStatsDurationVal);
        txvEstDurationVal = (RDTextView)findViewById(R.id.txvRndStatsEstDurationVal);
        txvEstEndTimeVal = (RDTextView)findViewById(R.id.txvRndStatsEstEndTimeVal);
        txvEaglesNum = (RDTextView)findViewById(R.id.txvRndStatsEaglesNum);
        txvBirdiesNum = (RDTextView)findViewById(R.id.txvRndStatsBirdiesNum);
        txvParsNum = (RDTextView)findViewById(R.id.txvRndStatsParsNum);
        txvBogeysNum = (RDTextView)findViewById(R.id.txvRndStatsBogeysNum);
        txvDoubleBogeysNum = (RDTextView)findViewById(R.id.txvRndStatsDBogeysNum);
        txvTripleBogeysNum= (RDTextView)findViewById(R.id.txvRndStatsTBogeysNum);
        txvOthersNum= (RDTextView)findViewById(R.id.txvRndStatsOthersNum);
        txvEaglesPC = (RDTextView)findViewById(R.id.txvRndStatsEaglesPC);
        txvBirdiesPC = (RDTextView)findViewById(R.id.txvRndStatsBirdiesPC);
        txvParsPC = (RDTextView)findViewById(R.id.txvRndStatsParsPC);
        txvBogeysPC = (RDTextView)findViewById(R.id.txvRndStatsBogeysPC);
        txvDoubleBogeysPC = (RDTextView)findViewById(R.id.txvRndStatsDBogeysPC);
        txvTripleBogeysPC= (RDTextView)findViewById(R.id.txvRndStatsTBogeysPC);
        txvOthersPC= (RDTextView)findViewById(R.id.txvRndStatsOthersPC);
    }

    private void loadData()
    {
        // Captured before updateTime first runs, because the duration estimate divides by it.
        this.numHolesCompleted = myRound.numHolesCompleted(dbHelper);

        RDTextView txvCourse = (RDTextView)findViewById(R.id.txvRndStatsCourse);
        txvCourse.setText(RDCourse.courseName(dbHelper, myRound.getCourseId()));

        RDTextView txvDate = (RDTextView)findViewById(R.id.txvRndStatsDate);
        txvDate.setText(RDFunctions.convertDateFormat(myRound.getRoundDate(), "yyyy-MM-dd", "MM/dd/yyyy"));

        this.updateTime();

        // An empty end time marks a round still in progress; only then are the estimates shown and
        // the clock started.
        if(myRound.getEndTime().length() == 0)
        {
            lloEstDuration.setVisibility(View.VISIBLE);
            lloEstEndTime.setVisibility(View.VISIBLE);
            txvEstDurationLbl.setVisibility(View.VISIBLE);
            txvEstDurationVal.setVisibility(View.VISIBLE);
            txvEstEndTimeLbl.setVisibility(View.VISIBLE);
            txvEstEndTimeVal.setVisibility(View.VISIBLE);

            setupTimer();
        }
        else
        {
            // INVISIBLE rather than GONE keeps the rows' layout space, so the views below do not
            // shift for a finished round.
            lloEstDuration.setVisibility(View.INVISIBLE);
            lloEstEndTime.setVisibility(View.INVISIBLE);
            txvEstDurationLbl.setVisibility(View.INVISIBLE);
            txvEstDurationVal.setVisibility(View.INVISIBLE);
            txvEstEndTimeLbl.setVisibility(View.INVISIBLE);
            txvEstEndTimeVal.setVisibility(View.INVISIBLE);
        }

        getStats();
    }

    private void setupTimer()
    {
        mTimer = new Timer();

        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // The TimerTask body runs on the Timer's own background thread, so the view update
                // is handed to the UI thread, the only thread allowed to change views.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateTime();
                    }
                });
            }
        };

        // First tick runs immediately (delay 0), then every 500 ms at a fixed rate.
        mTimer.scheduleAtFixedRate(timerTask, 0, 500);
    }

    ///////////////////
    /// GET STATS   ///
    ///////////////////
    private void getStats()
    {
        // 1 - Create bucket to hold counts for all people
        // 2 - For each hole do:
        //     a - get par
        //     b - get score
        //     c - determine if par, birdie, other
        //     d - add data to dictionary for person
        // 3 - Show totals for all golfers

        this.statsDict = new SparseArray<>();
        // Buckets must exist before the loop, because the loop looks up each score's golfer and
        // calls addScore on the result.
        this.buildGolfersToParBuckets();

        Integer keySD;
        Integer keyHD;
        HashMap<Integer, RDScore> holesDict;
        RDScore scoreObj;

        // Each inner map holds scores keyed by hole; each score carries its own golfer id, and
        // that id, not the outer key, selects the bucket.
        Iterator<Integer> iterSD = myRound.getScoresDict().keySet().iterator();
        while(iterSD.hasNext())
        {
            keySD = iterSD.next();
            holesDict = myRound.getScoresDict().get(keySD);

            Iterator<Integer> iterHD = holesDict.keySet().iterator();
            while(iterHD.hasNext())
            {
                keyHD = iterHD.next();
                scoreObj = holesDict.get(keyHD);

                RDToParData tpd = statsDict.get(scoreObj.getGolferId());
                // Par is read from the database per score, and addScore classifies the score
                // against it.
                tpd.addScore(scoreObj.getScore(), scoreObj.par(dbHelper));

            } // while(iterHD.hasNext())
        } // while(iterSD.hasNext())

        this.showTotalStats();
    }

    private void showTotalStats()
    {
        // Running total across all golfers' buckets.
        RDToParData tpdTotal = new RDToParData();

        int golferId;
        int numPlayed = 0;

        for(int i = 0; i < statsDict.size(); i++)
        {
            golferId = statsDict.keyAt(i);
            RDToParData tpd = statsDict.get(golferId);

            tpdTotal.setDoubleEagle(tpdTotal.getDoubleEagle() + tpd.getDoubleEagle());
            tpdTotal.setEagle(tpdTotal.getEagle() + tpd.getEagle());
            tpdTotal.setBirdie(tpdTotal.getBirdie() + tpd.getBirdie());
            tpdTotal.setPar(tpdTotal.getPar() + tpd.getPar());
            tpdTotal.setBogey(tpdTotal.getBogey() + tpd.getBogey());
            tpdTotal.setDoubleBogey(tpdTotal.getDoubleBogey() + tpd.getDoubleBogey());
            tpdTotal.setTripleBogey(tpdTotal.getTripleBogey() + tpd.getTripleBogey());
            tpdTotal.setOther(tpdTotal.getOther() + tpd.getOther());

            // The denominator for every percentage is holes played summed over golfers: two
            // golfers with 9 holes each give 18, so 3 birdies are shown as a share of 18.
            numPlayed += tpd.numHolesPlayed();
        }

        // Double eagles are added into the eagle row, since the screen has no separate row for
        // them.
        txvEaglesNum.setText(String.valueOf(tpdTotal.getDoubleEagle() + tpdTotal.getEagle()));
        txvBirdiesNum.setText(String.valueOf(tpdTotal.getBirdie()));
        txvParsNum.setText(String.valueOf(tpdTotal.getPar()));
        txvBogeysNum.setText(String.valueOf(tpdTotal.getBogey()));
        txvDoubleBogeysNum.setText(String.valueOf(tpdTotal.getDoubleBogey()));
        txvTripleBogeysNum.setText(String.valueOf(tpdTotal.getTripleBogey()));
        txvOthersNum.setText(String.valueOf(tpdTotal.getOther()));

        // Each row's percentage uses two decimal places and the same shared numPlayed denominator.
        txvEaglesPC.setText(RDFunctions.calcPercentStr(tpdTotal.getDoubleEagle() + tpdTotal.getEagle(), numPlayed, 2, true));
        txvBirdiesPC.setText(RDFunctions.calcPercentStr(tpdTotal.getBirdie(), numPlayed, 2, true));
        txvParsPC.setText(RDFunctions.calcPercentStr(tpdTotal.getPar(), numPlayed, 2, true));
        txvBogeysPC.setText(RDFunctions.calcPercentStr(tpdTotal.getBogey(), numPlayed, 2, true));
        txvDoubleBogeysPC.setText(RDFunctions.calcPercentStr(tpdTotal.getDoubleBogey(), numPlayed, 2, true));
        txvTripleBogeysPC.setText(RDFunctions.calcPercentStr(tpdTotal.getTripleBogey(), numPlayed, 2, true));
        txvOthersPC.setText(RDFunctions.calcPercentStr(tpdTotal.getOther(), numPlayed, 2, true));
    }

    private void buildGolfersToParBuckets()
    {
        RDRoundGolfer rg;
        RDToParData tpd;

        Iterator<RDRoundGolfer> iterRG = myRound.getRoundGolfers().iterator();
        while(iterRG.hasNext())
        {
            rg = iterRG.next();
            tpd = new RDToParData();

            statsDict.put(rg.getGolferId(), tpd);
        }
    }

    private void updateTime()
    {
        // Current duration
        txvDurationVal.setText(RDFunctions.timeDiffStr(myRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", myRound.getEndTime(), "yyyy-MM-dd HH:mm:ss"));

        // Estimated Duration
        long durationInSeconds = RDFunctions.timeDiffSeconds(myRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", myRound.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        // Stays 0 when no hole is complete, which makes the estimated duration 0 and the estimated
        // end equal to the start time.
        double secondsPerHole = 0;

        if(this.numHolesCompleted > 0)
        {
            // Both operands are integral, so the quotient is whole seconds before it is stored as
            // a double: 3700 seconds over 4 holes gives 925.
            secondsPerHole = durationInSeconds / this.numHolesCompleted;
        }

        // Pace times holes to play: 925 seconds per hole over 18 holes gives 16650 seconds.
        long secondsForRound = (long)secondsPerHole * myRound.getNumHolesPlayed();
        txvEstDurationVal.setText(RDFunctions.convertSecondsToTimeStr(secondsForRound));

        // Estimated End Time
        String estEndTime = RDFunctions.dateTimePlusSeconds(myRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", secondsForRound);
        txvEstEndTimeVal.setText(RDFunctions.extractTime(estEndTime));
    }

}
