/*
 * Shows one round's scorecard, loaded from the database by the round id in the launching intent,
 * and sends taps to child screens for times, score entry, round settings, stats, best-ball and
 * match results. Setup runs once in onCreate in a fixed order: settings and database helper, then
 * the round, then view lookups, time labels and scorecard data. While the round has no end time, a
 * timer recomputes the estimated duration and end time every half second on the UI thread, and
 * onDestroy cancels it. Score-entry and round-settings results reload the round from the database
 * and refresh the scorecard. Leaving by save or back returns the round in the result intent.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityScorecard extends Activity implements RDScorecard.OnScorecardClickedListener {
	
	private RDScorecard mScorecard;
	private RDRound mRound;
	private RDButton2 mTimeButton;
	private RDButton2 mBBBButton;
	private RDButton2 mMatchesButton;
	private RDButton2 mSaveButton;
	private Vibrator vibe;
	private RDProgramSettings pgmSettings;
	private MyDB mDBHelper;
	/**
	 * Stays true until the first setupScorecard call has done a full load; after that, calls only
	 * push updated scores.
	 */
	private boolean mInitRound=true;
	/**
	 * mRoundId is -99999 when the intent has no ROUNDID extra. mNumHolesCompleted is the divisor
	 * of the per-hole time estimate and is recounted after each score-entry or settings result.
	 */
	private int mRoundId, mNumHolesCompleted;
	private TextView mStartTimeLabel;
	private TextView mEndTimeLabel;
	private RDActivityIndicator2 mActInd;
	private LinearLayout mEstDurationLayout, mEstEndTimeLayout;
	private TextView mEstDurationValTV, mEstEndTimeValTV;
	/**
	 * Created only for rounds without an end time, so it can be null; onDestroy checks for that.
	 */
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();

	}
	
	/**
	 * Order matters here: the database helper must exist before the round is built, and the round
	 * must be loaded before setupControls reads its date, course and flags. setupControls also
	 * assigns the estimate layouts that are used just below.
	 */
	private void doSetup() {
		// go full screen only on devices with a hardware menu key
		if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
			// Android requires requestWindowFeature to run before setContentView and throws
			// otherwise.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_scorecard);
	    vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 	
		pgmSettings =  RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this,pgmSettings.getCurrentDBName());
		mRoundId = getIntent().getIntExtra("ROUNDID", -99999);
		mRound = new RDRound(mDBHelper,mRoundId);
		mNumHolesCompleted = mRound.numHolesCompleted(mDBHelper);
		setupControls();
		// An empty end time means the round is still in progress, so the estimate rows are shown
		// and the timer started. Otherwise the rows are made INVISIBLE, which hides them but keeps
		// their space.
		if (mRound.getEndTime().length() == 0) {
			mEstDurationLayout.setVisibility(LinearLayout.VISIBLE);
			mEstEndTimeLayout.setVisibility(LinearLayout.VISIBLE);
			setupTimer();
		}
		else {
			mEstDurationLayout.setVisibility(LinearLayout.INVISIBLE);
			mEstEndTimeLayout.setVisibility(LinearLayout.INVISIBLE);
		}
		
	}

	/**
	 * setupScreenControls must run first because the button fields it assigns are enabled or
	 * disabled here. Time and save are off for read-only rounds; BBB is on only when at least one
	 * player plays it; matches are on only when the round has match settings.
	 */
	private void setupControls() {
		setupScreenControls();
		mScorecard = (RDScorecard)findViewById(R.id.rdScorecard);


		TextView txv = (TextView)findViewById(R.id.txvSCDate);
		txv.setText(RDFunctions.convertDateFormat(mRound.getRoundDate(),"yyyy-MM-dd","MM/dd/yyyy"));
		TextView txv1 = (TextView)findViewById(R.id.txvSCCourse);
		txv1.setText(RDCourse.courseName(mDBHelper, mRound.getCourseId()));
		mTimeButton.setEnabled(!mRound.isReadOnly());
		mSaveButton.setEnabled(!mRound.isReadOnly());
		mBBBButton.setEnabled(mRound.numPlayingBBB() > 0);
		mMatchesButton.setEnabled(mRound.getMatchesSettings().size() > 0);
		
		mEstDurationLayout = (LinearLayout)findViewById(R.id.lloSCAEstDuration);
		mEstEndTimeLayout = (LinearLayout)findViewById(R.id.lloSCAEstEndTime);
				
		mEstDurationValTV = (TextView)findViewById(R.id.txvSCAEstDurationVal);
		mEstEndTimeValTV = (TextView)findViewById(R.id.txvSCAEstEndVal);
		showTimes();
		setupScorecard();
		mScorecard.setOnScorecardClickedListener(this);
	}
	
	/**
	 * The first call loads everything from the database. Later calls, after an activity result,
	 * only apply the scores of the reloaded round.
	 */
	private void setupScorecard() {
		if (mInitRound == true) {
			mScorecard.loadData(mDBHelper,null,mRound);
			mInitRound = false;
		}
		else
			mScorecard.updateScores(mRound);

	}

	
	private void showTimes() {
		showStartTime();
		showEndTime();
	}


	/**
	 * Shows only the time part of the stored date-time. An empty stored value clears the label.
	 */
	private void showStartTime() {
		if (mRound.getStartTime().length() > 0) {
			mStartTimeLabel.setText(RDFunctions.timeFromDateTime(mRound.getStartTime()));
		}
		else
			mStartTimeLabel.setText("");
	}
	
	private void showEndTime() {
		if (mRound.getEndTime().length() > 0) {
			mEndTimeLabel.setText(RDFunctions.timeFromDateTime(mRound.getEndTime()));
		}
		else
			mEndTimeLabel.setText("");
	}
		
	private void setupScreenControls() {
		mTimeButton = (RDButton2)findViewById(R.id.btnSCASetTime);
		mBBBButton = (RDButton2)findViewById(R.id.btnSCABBB);
		mMatchesButton = (RDButton2)findViewById(R.id.btnSCAMatches);
		mSaveButton = (RDButton2)findViewById(R.id.btnSCASave);
		mStartTimeLabel = (TextView)findViewById(R.id.txvSCAStartVal);
		mEndTimeLabel = (TextView)findViewById(R.id.txvSCAEndVal);
		TextView txv =  (TextView)(findViewById(R.id.txvSCAEndLbl));
		txv.setText(this.getResources().getString(R.string.strEnd));
		TextView txv1 =  (TextView)(findViewById(R.id.txvSCAStartLbl));
		txv1.setText(this.getResources().getString(R.string.strStart));

	}
	
	/**
	 * Elapsed seconds divided by holes completed gives seconds per hole; times holes played gives
	 * the round length, which is added to the start for the estimated end. Example: 3600 s over 4
	 * holes is 900 s per hole, times 18 is 16200 s, so the end is the start plus 4.5 hours. The
	 * division is on longs, so the per-hole value is truncated to whole seconds. With zero holes
	 * completed the estimate is 0 and the estimated end equals the start.
	 */
	private void updateTime() {
		mEstDurationValTV.setText(RDFunctions.timeDiffStr(mRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", mRound.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
		long durationInSeconds = RDFunctions.timeDiffSeconds(mRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", mRound.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		double secondsPerHole = 0;
		if (mNumHolesCompleted > 0) 
			secondsPerHole = durationInSeconds / mNumHolesCompleted;
		long secondsForRound = (long) secondsPerHole * mRound.getNumHolesPlayed();
		mEstDurationValTV.setText(RDFunctions.convertSecondsToTimeStr(secondsForRound));
		String estEndTime = RDFunctions.dateTimePlusSeconds(mRound.getStartTime(), "yyyy-MM-dd HH:mm:ss", secondsForRound);
		mEstEndTimeValTV.setText(RDFunctions.extractTime(estEndTime));
	}
	
	/**
	 * TimerTask runs on the timer's own thread, so updateTime is posted through runOnUiThread,
	 * because views may only be touched on the UI thread. The zero delay makes the first update
	 * immediate.
	 */
	private void setupTimer() {
		mTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
		    @Override
		    public void run() {
		        //Called each time when 500 milliseconds (0.5 second)
		        //(the period parameter)
		        ActivityScorecard.this.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
			            updateTime();
		            }
		        });
		    }
		};
		
		mTimer.scheduleAtFixedRate(timerTask, 0, 500); //timerTask, schedule, period
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_scorecard, menu);
		return true;
	}

	/**
	 * Round settings is opened for a result so that returning reloads the round; stats is opened
	 * without one. Unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		int id = item.getItemId();

		switch (id) {
		case R.id.action_round_setup:
			Intent intent = new Intent(this, ActivityRoundSettings.class);
			intent.putExtra("ROUND", mRound);

			startActivityForResult(intent, RDConstants.REQUEST_ROUNDSETTINGS);
			break;
		case R.id.action_round_stats:
			Intent intent1 = new Intent(this, ActivityRoundStats.class);
			intent1.putExtra("ROUND", mRound);

			startActivity(intent1);
			break;
	
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		
		return retVal;
	}
	
	public void onSetTimeButtonClicked(View pView) {
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
		Intent intent = new Intent(this, ActivitySetTimes.class);
		intent.putExtra("STARTTIME", mRound.getStartTime());
		intent.putExtra("ENDTIME", mRound.getEndTime());
		// Ending time may be edited only when the round is editable and its status is Complete.
		intent.putExtra("ALLOWSETENDTIME", !mRound.isReadOnly() && mRound.getRoundStatus() == RDTRoundStatus.Complete);
		startActivityForResult(intent, RDConstants.REQUEST_SETTIMES); 

	}

	public void onBBBButtonClicked(View pView) {
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
		Intent intent = new Intent(this, ActivityBBBResults.class);
		intent.putExtra("ROUND", mRound);
		startActivity(intent); 

	}

	public void onMatchesButtonClicked(View pView) {
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
		Intent intent = new Intent(this, ActivityMatchesResults.class);
		intent.putExtra("ROUND", mRound);
		startActivity(intent); 

	}
	

	/**
	 * Persists the round, then closes with it as the result.
	 */
	public void onSaveButtonClicked(View pView) {
		mRound.saveRound(mDBHelper);
		closeActivity();
	}
	
	public void onDisplayButtonClicked(View pView) {
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
		mScorecard.toggleScoreDisplayMode();
	}
	
	/**
	 * Only RESULT_OK results change anything. A set-times result writes both times into the round,
	 * stores them and refreshes the labels.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

			switch(requestCode) {
			case RDConstants.REQUEST_SETTIMES:
				if (resultCode == RESULT_OK) {
					mRound.setStartTime(data.getStringExtra("STARTTIME"));
					mRound.setEndTime(data.getStringExtra("ENDTIME"));
					mRound.updateStartEndTime(mDBHelper);
					showTimes();
				}
				break;
			// 15 is the score-entry result, 20 the round setup opened from the menu. The round is
			// reloaded from the database and holes completed are recounted so the estimate follows
			// the new scores.
			case RDConstants.REQUEST_SCOREENTRY:
			case RDConstants.REQUEST_ROUNDSETTINGS:
				// The returned intent data is not read; the round is rebuilt from the database by
				// its id.
				if (resultCode == RESULT_OK) {
					int roundId = mRound.getRoundId();
					mRound = new RDRound(mDBHelper,roundId);
					mNumHolesCompleted = mRound.numHolesCompleted(mDBHelper);
					setupScorecard();

				}
				break;

			}

	}
	/**
	 * The hole identifier must parse as an integer. Cells whose identifier does not parse are only
	 * logged and open nothing.
	 */
	@Override
	public void onScorecardClicked(RDSCScoreFieldsLine pScorecardFieldsLine, RDSCScoreFieldScorecard pScoreField) {

		try {
			int holeNum = Integer.valueOf(pScoreField.getHoleIdentifier());
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
				Intent intent = new Intent(this, ActivityScoreEntry.class);
				intent.putExtra("ROUND", mRound);
				intent.putExtra("HOLENUM",holeNum);
				startActivityForResult(intent, RDConstants.REQUEST_SCOREENTRY);
			}
		catch (NumberFormatException e) {
			Log.i("ActivityScorecard.onScorecardClicked",e.getMessage());
		}
	}
	
	/**
	 * Shared by save and back. Back therefore also reports RESULT_OK with the in-memory round,
	 * without calling saveRound.
	 */
	private void closeActivity() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("ROUND", mRound);
		setResult(RESULT_OK,returnIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity();  //same action as back button on phone
		
	}

	/**
	 * Cancelling stops the timer thread from posting updateTime after the views are gone.
	 */
	@Override
	protected void onDestroy() {
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}
	
}
