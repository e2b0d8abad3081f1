package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Score entry for one hole of a round. ActivityScorecard opens it with the extras ROUND and
 * HOLENUM (a course hole number). Save writes the hole's scores, hole status, BBB winners and
 * match results to the database and returns RESULT_OK, so the scorecard reloads the round from
 * the database. Cancel and Back return RESULT_CANCELED.
 */
public class ActivityScoreEntry extends Activity implements RDScoreEntryModuleListener {

	private RDProgramSettings pgmSettings;
	private MyDB mDBHelper;
	private Vibrator vibe;
	private RDRound mRound;
	private int mHoleNum;
	private HashMap<Integer, RDScore> mScoresHoleDict;
	private HashMap<Integer, RDBBBResults> mBBBResultsHoleDict;
	private RDScoreEntryModule mScoreEntryModule;
	private TextView mHoleInfoLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	private void doSetup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_score_entry);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		mRound = (RDRound) getIntent().getSerializableExtra("ROUND");
		mHoleNum = getIntent().getIntExtra("HOLENUM", -99999);
		// The module edits copies. Save puts them back into the round before writing.
		mScoresHoleDict = mRound.copyOfScoresDictForHole(mHoleNum);
		mBBBResultsHoleDict = mRound.copyOfBBBResultsDictForHole(mDBHelper, mHoleNum);

		// Assigned before the module is set up, because setFocus reports the first golfer's tee.
		mHoleInfoLabel = (TextView) findViewById(R.id.txvSEHoleInfo);
		setupTopButtons();
		setupScoreEntryModule();
	}

	private void setupTopButtons() {
		RDTopButtons topButtons = (RDTopButtons) findViewById(R.id.rdtbScoreEntry);
		// A read-only round can be looked at but not saved.
		topButtons.showSaveButton(!mRound.isReadOnly());
		topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {
			@Override
			public void onAddClicked() {

			}

			@Override
			public void onDeleteClicked() {

			}

			@Override
			public void onCopyClicked() {

			}

			@Override
			public void onSaveClicked() {
				validateDataForSave(RDTDataValidationStep.Scores);
			}

			@Override
			public void onCancelClicked() {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void setupScoreEntryModule() {
		mScoreEntryModule = (RDScoreEntryModule) findViewById(R.id.rdsemScoreEntry);
		mScoreEntryModule.loadData(mDBHelper, mHoleNum, mRound.getCourseId(), mRound.getRoundGolfers(),
				mBBBResultsHoleDict, mScoresHoleDict, mRound.isReadOnly(), mRound);
		mScoreEntryModule.setRDScoreEntryModuleLisenter(this);
		// Keyboard presses only reach a focused line, so entry starts on the first golfer.
		mScoreEntryModule.setFocus(0);
	}

	/**
	 * Checks the scores, then the non-greenie BBB events, then the greenie, starting at pStep.
	 * Each missing item asks whether to save anyway, and Yes goes on with the next check. None
	 * means every check has been passed or accepted.
	 */
	private void validateDataForSave(RDTDataValidationStep pStep) {
		String holeStr = String.valueOf(mHoleNum);

		if ((pStep == RDTDataValidationStep.Scores)
				&& !mScoreEntryModule.validateScores().equals(RDConstants.SEMDATAVALIDATIONSTATUSOK)) {
			showSaveAlert("Missing Score", "Missing score for hole " + holeStr + "...save anyway?",
					RDTDataValidationStep.NonGreenies);
		}
		else if (((pStep == RDTDataValidationStep.Scores) || (pStep == RDTDataValidationStep.NonGreenies))
				&& !mScoreEntryModule.validateNonGreenieEvents().equals(RDConstants.SEMDATAVALIDATIONSTATUSOK)) {
			showSaveAlert("Missing BBB Result", "Missing BBB result for hole " + holeStr + "...save anyway?",
					RDTDataValidationStep.Greenie);
		}
		else if ((pStep != RDTDataValidationStep.None)
				&& !mScoreEntryModule.validateGreenieEvent().equals(RDConstants.SEMDATAVALIDATIONSTATUSOK)) {
			showSaveAlert("Missing Greenie", "Missing greenie for hole " + holeStr + "...save anyway?",
					RDTDataValidationStep.None);
		}
		else {
			saveData();
		}
	}

	private void showSaveAlert(String pTitle, String pMessage, final RDTDataValidationStep pNextStep) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(pTitle);
		alert.setMessage(pMessage);

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ActivityScoreEntry.this.validateDataForSave(pNextStep);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// cancelled....do nothing
			}
		});

		alert.show();
	}

	/**
	 * The edited copies go back into the round first, because setHoleStatus and the match results
	 * read the round's own dictionaries. setHoleStatus also saves every score of the hole. A hole
	 * left with no score and no BBB winner stays Initial; otherwise missing items are marked.
	 */
	private void saveData() {
		mRound.getScoresDict().put(mHoleNum, mScoresHoleDict);
		mRound.getBBBResultsDict().put(mHoleNum, mBBBResultsHoleDict);
		mRound.setHoleStatus(mDBHelper, mHoleNum, mScoreEntryModule.isCleared());

		Iterator<Integer> iterBR = mBBBResultsHoleDict.keySet().iterator();
		while (iterBR.hasNext()) {
			Integer keyBR = iterBR.next();
			mBBBResultsHoleDict.get(keyBR).save(mDBHelper);
		}

		saveMatchResults();

		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Works out each match's winner on this hole from the scores and strokes. With carryovers on,
	 * a halved hole is given to the winner stored for the next hole of the round, and a hole that
	 * has a winner passes it back to the halved holes just before it that have none yet. The
	 * readers count a negative id as a hole won on a carryover.
	 */
	private void saveMatchResults() {
		HashMap<Integer, RDMatchResults> mrHoleDict = mRound.getMatchesResultsDict().get(mHoleNum);
		if (mrHoleDict != null) {
			int roundHoleNum = RDFunctions.courseHoleNumToRoundHoleNum(mHoleNum, mRound.getStartingHole(),
					mRound.getNumHolesOnCourse(), mRound.getNumHolesPlayed());
			Iterator<Integer> iterMR = mrHoleDict.keySet().iterator();
			while (iterMR.hasNext()) {
				Integer matchId = iterMR.next();
				RDMatchResults mr = mrHoleDict.get(matchId);
				boolean carryovers = mr.getMatchSettings().isCarryovers();

				int nextWGID = -99999;
				RDMatchResults nextMR = matchResultsForRoundHole(roundHoleNum + 1, matchId);
				if (carryovers && (nextMR != null)) {
					nextWGID = nextMR.getWinningGolferId();
				}
				updateMatchResult(mr, nextWGID);
				mr.save(mDBHelper);

				if (carryovers && (mr.getWinningGolferId() != -99999)) {
					int prevRoundHoleNum = roundHoleNum - 1;
					boolean done = false;
					while (!done) {
						RDMatchResults prevMR = matchResultsForRoundHole(prevRoundHoleNum, matchId);
						if ((prevMR == null) || (prevMR.getWinningGolferId() != -99999)) {
							done = true;
						}
						else {
							updateMatchResult(prevMR, mr.getWinningGolferId());
							prevMR.save(mDBHelper);
							// Only a hole that was halved carries on to the hole before it.
							done = (prevMR.getWinningGolferId() >= 0) || (prevMR.getWinningGolferId() == -99999);
							prevRoundHoleNum--;
						}
					}
				}
			}
		}
	}

	private void updateMatchResult(RDMatchResults pMatchResults, int pNextWGID) {
		RDMatchSettings ms = pMatchResults.getMatchSettings();
		HashMap<Integer, RDScore> scoresHoleDict = mRound.getScoresDict().get(pMatchResults.getCourseHoleNum());
		RDScore givingScore = scoresHoleDict.get(ms.getMatchGolfers().get("GivingGolfer").getGolferId());
		RDScore receivingScore = scoresHoleDict.get(ms.getMatchGolfers().get("ReceivingGolfer").getGolferId());
		pMatchResults.updateResult(mDBHelper, givingScore, receivingScore, pNextWGID);
	}

	/**
	 * Returns null for a round hole number outside 1..holes played, or when that hole holds no
	 * result for the match.
	 */
	private RDMatchResults matchResultsForRoundHole(int pRoundHoleNum, int pMatchId) {
		RDMatchResults mr = null;
		if ((pRoundHoleNum >= 1) && (pRoundHoleNum <= mRound.getNumHolesPlayed())) {
			int courseHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(pRoundHoleNum, mRound.getStartingHole(),
					mRound.getNumHolesOnCourse(), mRound.getNumHolesPlayed());
			HashMap<Integer, RDMatchResults> mrHoleDict = mRound.getMatchesResultsDict().get(courseHoleNum);
			if (mrHoleDict != null) {
				mr = mrHoleDict.get(pMatchId);
			}
		}
		return mr;
	}

	@Override
	public void onSEMGolferFocusDidChange(int teeId) {
		// Par, yards and handicap follow the tee of the golfer whose line has focus.
		RDHole hole = new RDHole(mDBHelper, teeId, mHoleNum);
		mHoleInfoLabel.setText("Hole " + String.valueOf(mHoleNum)
				+ "   Par " + String.valueOf(hole.getPar())
				+ "   " + String.valueOf(hole.getYards()) + " Yds"
				+ "   Hcp " + String.valueOf(hole.getHandicap()));
	}

	@Override
	public void onSEMScoreChanged(RDSEMScoreEntryLineMatrix scoreEntryLineMatrix, RDSEMScoreEntryLine scoreEntryLine) {
		// the tap is handled in onSEMDataChanged, which follows every score change
	}

	@Override
	public void onSEMDataChanged() {
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
	}
}
