/*
 * Plays a round end to end under Robolectric, from the round summary into the scorecard and score
 * entry, through times, cart details and completion. Each test checks both the screens and the
 * scores, bbbresults, matchresults, rounds and matchgolfers tables. Each test calls summary()
 * first; it fills the fields db, ann, bob and round that entry, enter, matchWinner and the queries
 * read. Intents pass through parcelled so every activity receives a copy of its extras, as on a
 * device, and results return through giveResult or receiveResult. Small helpers find custom views
 * by class in a view tree and click keyboard and BBB buttons directly.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 15-18 and 24: a round set up as ActivityRoundSetup saves it, played from its summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRoundTest extends AppTest {

	/**
	 * Set by summary() for the current test; unset until it runs.
	 */
	private MyDB db;
	private int ann, bob;
	private RDRound round;

	/** MainActivity, Ann Lee and Bob Roe, course Pine, a round with BBB and Ann giving Bob 2 strokes. */
	private ActivityRoundSummary summary() {
		// MainActivity is built first and serves as the context TestData uses for the database and
		// golfers.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = TestData.db(main);
		ann = TestData.golfer(main, "Ann", "Lee");
		bob = TestData.golfer(main, "Bob", "Roe");
		round = TestData.newRound(db, "2016-05-01", TestData.course(db, "Pine"), ann, bob);
		// The round is reloaded from db by id rather than passing the object TestData returned, so
		// the summary gets what is stored.
		Intent intent = new Intent(main, ActivityRoundSummary.class).putExtra("ROUND", new RDRound(db, round.getRoundId()));
		return open(ActivityRoundSummary.class, intent);
	}

	/** pIntent as a device hands it over: through a Parcel, so a round extra arrives as a copy. */
	static Intent parcelled(Intent pIntent) {
		// A null intent, such as a child that finished without a result intent, passes through as
		// null.
		if (pIntent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		pIntent.writeToParcel(parcel, 0);
		// The parcel is rewound before reading; otherwise createFromParcel would start reading at
		// the end of what was written.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** Starts pClass with (a copy of) the intent its caller put. */
	static <T extends Activity> T open(Class<T> pClass, Intent pIntent) {
		return Robolectric.buildActivity(pClass, parcelled(pIntent)).setup().get();
	}

	/** Hands pChild's result (a copy) to pCaller for pRequest. */
	static void giveResult(Activity pCaller, Intent pRequest, Activity pChild) {
		// The result code and a copy of the result intent are taken from the finished child's
		// shadow.
		shadowOf(pCaller).receiveResult(pRequest, shadowOf(pChild).getResultCode(), parcelled(shadowOf(pChild).getResultIntent()));
	}

	/** Waits for the activity started (by a thread or an AsyncTask) from pFrom. */
	static ShadowActivity.IntentForResult started(Activity pFrom) throws InterruptedException {
		// Polls up to 200 times, idling the main looper and sleeping 10 ms between tries, so a
		// start from another thread has about 2 s to appear; assertNotNull fails the test if none
		// does.
		ShadowActivity.IntentForResult next = null;
		for (int i = 0; next == null && i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(pFrom).getNextStartedActivityForResult();
			if (next == null) {
				Thread.sleep(10);
			}
		}
		assertNotNull(next);
		return next;
	}

	/**
	 * Depth-first collection of pRoot and all its descendants that are instances of pClass, each
	 * parent before its children; used to reach custom views without ids.
	 */
	static <T extends View> List<T> views(View pRoot, Class<T> pClass) {
		List<T> found = new ArrayList<T>();
		if (pClass.isInstance(pRoot)) {
			found.add(pClass.cast(pRoot));
		}
		if (pRoot instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pRoot).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) pRoot).getChildAt(i), pClass));
			}
		}
		return found;
	}

	/**
	 * Returns the first scorecard cell whose hole identifier equals pHole, e.g. "3", or null when
	 * no cell matches.
	 */
	static RDSCScoreFieldScorecard holeCell(Activity pScorecard, String pHole) {
		for (RDSCScoreFieldScorecard f : views(pScorecard.getWindow().getDecorView(), RDSCScoreFieldScorecard.class)) {
			if (pHole.equals(f.getHoleIdentifier())) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Clicks every keyboard button whose score equals pScore; in these tests successive keys fill
	 * the golfers in turn, so keys 3 then 4 give Ann 3 and Bob 4.
	 */
	static void key(Activity pScoreEntry, int pScore) {
		for (RDSEMKeyboardButton b : views(pScoreEntry.findViewById(R.id.score_entry_keyboard_id), RDSEMKeyboardButton.class)) {
			if (b.getScore() == pScore) {
				b.onClick(b);
			}
		}
	}

	/** Taps every BBB event of the score entry's hole for pGolferId. */
	static void winBBB(Activity pScoreEntry, int pGolferId) {
		for (RDBBBRadioButton rb : views(pScoreEntry.getWindow().getDecorView(), RDBBBRadioButton.class)) {
			if (rb.getGolferId() == pGolferId) {
				// onClick gets the button itself, as a real click would pass it.
				rb.onClick(rb);
			}
		}
	}

	/**
	 * Runs pSql with each argument turned into text by String.valueOf and returns column 0 of the
	 * first row; the result of moveToFirst is not checked, so the query must return a row.
	 */
	static int queryInt(MyDB pDB, String pSql, Object... pArgs) {
		String[] args = new String[pArgs.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = String.valueOf(pArgs[i]);
		}
		Cursor c = pDB.getReadableDatabase().rawQuery(pSql, args);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	/** Jobs 15 and 16: summary → scorecard → hole 3 → scores 3 and 4, Ann wins every BBB event → Save. */
	@Test
	public void entersAHoleFromTheScorecard() throws Exception {
		ActivityRoundSummary summary = summary();
		summary.onScorecardButtonClicked(null);
		ShadowActivity.IntentForResult toScorecard = started(summary);
		// started() is used because this start may appear only after main-looper work or another
		// thread; the request code is 17.
		assertEquals(17, toScorecard.requestCode);
		ActivityScorecard scorecard = open(ActivityScorecard.class, toScorecard.intent);
		assertEquals("Pine", text(scorecard, R.id.txvSCCourse));

		// Tapping hole 3's cell opens score entry for that hole with request code 15 and HOLENUM
		// 3.
		holeCell(scorecard, "3").onClick(null);
		ShadowActivity.IntentForResult toEntry = shadowOf(scorecard).getNextStartedActivityForResult();
		assertEquals(15, toEntry.requestCode);
		assertEquals(3, toEntry.intent.getIntExtra("HOLENUM", 0));
		ActivityScoreEntry entry = open(ActivityScoreEntry.class, toEntry.intent);
		key(entry, 3);
		key(entry, 4);
		winBBB(entry, ann);
		screenshot(entry, "ActivityScoreEntry");
		((RDTopButtons) entry.findViewById(R.id.rdtbScoreEntry)).saveButtonClicked();
		assertTrue(entry.isFinishing());
		// The entry's result is handed to the scorecard so it redraws hole 3 before its cells are
		// read.
		giveResult(scorecard, toEntry.intent, entry);

		assertEquals(3, queryInt(db, "select score from scores where roundid=? and holenum=3 and golferid=?", round.getRoundId(), ann));
		// min over hole 3's rows equals Complete's ordinal here, checked for all golfers in one
		// query.
		assertEquals(RDTHoleStatus.Complete.ordinal(), queryInt(db, "select min(holestatus) from scores where roundid=? and holenum=3", round.getRoundId()));
		// Counts BBB results on hole 3 won by anyone but Ann; zero means Ann took every event.
		assertEquals(0, queryInt(db, "select count(*) from bbbresults where roundid=? and courseholenum=3 and winninggolferid<>?", round.getRoundId(), ann));
		// Ann (giving 2 strokes on the hardest holes, none on hole 3) wins 3 against 4
		assertEquals(ann, queryInt(db, "select winninggolferid from matchresults where courseholenum=3"));
		screenshot(scorecard, "ActivityScorecard");
		for (RDSCHoleInfoLabel label : views(scorecard.getWindow().getDecorView(), RDSCHoleInfoLabel.class)) {
			// Every hole info label is drawn black after the save.
			assertEquals(Color.BLACK, label.getCurrentTextColor());
		}
		// By default the hole 3 cells show the scores, 3 for Ann and 4 for Bob; after the display
		// button the same cells read "--" and "1".
		assertEquals("3|4", cells(scorecard, "3"));
		scorecard.onDisplayButtonClicked(null);
		assertEquals("--|1", cells(scorecard, "3"));

		// Saving the scorecard and returning its result refreshes the summary; the first totals
		// row is read as all its texts joined, "D|Ann Lee|3|0|3".
		scorecard.onSaveButtonClicked(null);
		giveResult(summary, toScorecard.intent, scorecard);
		ListView totals = (ListView) summary.findViewById(R.id.lsvScoreSummaryView);
		assertEquals("D|Ann Lee|3|0|3", texts(totals.getAdapter().getView(0, null, totals)));
	}

	/** What the scorecard's cells for pHole show, line by line. */
	static String cells(Activity pScorecard, String pHole) {
		StringBuilder texts = new StringBuilder();
		for (RDSCScoreFieldScorecard f : views(pScorecard.getWindow().getDecorView(), RDSCScoreFieldScorecard.class)) {
			if (pHole.equals(f.getHoleIdentifier())) {
				// Each matching cell adds its own joined texts, separated by "|", so two one-text
				// cells give e.g. "3|4".
				texts.append(texts.length() > 0 ? "|" : "").append(texts(f));
			}
		}
		return texts.toString();
	}

	/**
	 * Joins the text of pView and every TextView inside it, in views() order, with "|"; subclasses
	 * such as EditText and Button count too.
	 */
	static String texts(View pView) {
		StringBuilder texts = new StringBuilder();
		for (TextView txv : views(pView, TextView.class)) {
			if (texts.length() > 0) {
				texts.append('|');
			}
			texts.append(txv.getText());
		}
		return texts.toString();
	}

	/** Score entry as the scorecard opens it for pHole on the round as stored; Ann wins every BBB event. */
	private ActivityScoreEntry entry(int pHole, int... pScores) {
		// The round is reloaded from db by id, so each entry sees what earlier saves stored; this
		// helper only keys the scores and leaves BBB to callers such as enter.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityScoreEntry.class)
				.putExtra("ROUND", new RDRound(db, round.getRoundId())).putExtra("HOLENUM", pHole);
		ActivityScoreEntry entry = open(ActivityScoreEntry.class, intent);
		// Scores are keyed in the order given; passing none opens the hole as stored, as entry(1)
		// does below.
		for (int score : pScores) {
			key(entry, score);
		}
		return entry;
	}

	/**
	 * Keys pScores for pHole, gives Ann every BBB event and saves; the test fails if any prompt
	 * keeps the screen open.
	 */
	private void enter(int pHole, int... pScores) {
		ActivityScoreEntry entry = entry(pHole, pScores);
		winBBB(entry, ann);
		((RDTopButtons) entry.findViewById(R.id.rdtbScoreEntry)).saveButtonClicked();
		assertTrue(entry.isFinishing());
	}

	/** Presses a button of the latest AlertDialog (its click reaches the listener through the main looper). */
	static void press(int pWhich) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(pWhich).performClick();
		// The idle lets the click's posted message reach the dialog listener before the test
		// checks the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the winner stored for pHole; the query has no round filter, so it relies on the test
	 * database holding this round's match results only.
	 */
	private int matchWinner(int pHole) {
		return queryInt(db, "select winninggolferid from matchresults where courseholenum=?", pHole);
	}

	/** A score left out: "No" stays on the hole; "Yes" goes on to the BBB check, then saves the hole as MissingScore. */
	@Test
	public void missingScoreAsksBeforeSaving() throws Exception {
		summary();
		// Only Ann's score is keyed, so Save asks "Missing Score" first, and No keeps the entry
		// open.
		ActivityScoreEntry entry = entry(1, 4);
		RDTopButtons top = (RDTopButtons) entry.findViewById(R.id.rdtbScoreEntry);
		top.saveButtonClicked();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Missing Score", shadowOf(dialog).getTitle());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(entry.isFinishing());

		// Yes moves on to "Missing BBB Result" because no BBB event was chosen; Yes again saves
		// and finishes.
		top.saveButtonClicked();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Missing BBB Result", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(entry.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
		assertEquals(4, queryInt(db, "select score from scores where holenum=1 and golferid=?", ann));
		// Bob's unkeyed score is stored as 0.
		assertEquals(0, queryInt(db, "select score from scores where holenum=1 and golferid=?", bob));
		assertEquals(RDTHoleStatus.MissingScore.ordinal(), queryInt(db, "select max(holestatus) from scores where holenum=1"));
	}

	/** Hole status: all scores and BBB → Complete; scores without BBB → MissingBBB; Cancel writes nothing. */
	@Test
	public void holeStatusFollowsWhatWasEntered() throws Exception {
		summary();
		// Hole 1 gets scores and BBB, hole 2 scores only; the single positive answer accepts hole
		// 2's prompt so it saves without BBB.
		enter(1, 4, 5);
		ActivityScoreEntry entry = entry(2, 4, 4);
		((RDTopButtons) entry.findViewById(R.id.rdtbScoreEntry)).saveButtonClicked();
		press(AlertDialog.BUTTON_POSITIVE);
		// reopened, hole 1 shows the BBB events Ann won
		entry = entry(1);
		// Counts Ann's selected BBB buttons on the reopened hole; 4 shows every event she was
		// given was stored and read back.
		int won = 0;
		for (RDBBBRadioButton rb : views(entry.getWindow().getDecorView(), RDBBBRadioButton.class)) {
			if (rb.getRadioButtonState() == RDTRadioButtonState.Selected && rb.getGolferId() == ann) {
				won++;
			}
		}
		assertEquals(4, won);
		// Hole 3 is keyed then cancelled, so its rows keep Initial status and score 0.
		entry = entry(3, 3, 3);
		((RDTopButtons) entry.findViewById(R.id.rdtbScoreEntry)).cancelButtonClicked();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());

		assertEquals(RDTHoleStatus.Complete.ordinal(), queryInt(db, "select min(holestatus) from scores where holenum=1"));
		assertEquals(RDTHoleStatus.MissingBBB.ordinal(), queryInt(db, "select min(holestatus) from scores where holenum=2"));
		assertEquals(RDTHoleStatus.Initial.ordinal(), queryInt(db, "select max(holestatus) from scores where holenum=3"));
		assertEquals(0, queryInt(db, "select max(score) from scores where holenum=3"));
	}

	/** A read-only round's score entry takes no keys. */
	@Test
	public void readOnlyRoundTakesNoKeys() throws Exception {
		summary();
		// A copy of the stored round flagged read-only is passed in; the keyboard must then report
		// read-only.
		RDRound stored = new RDRound(db, round.getRoundId());
		stored.setReadOnly(true);
		ActivityScoreEntry entry = open(ActivityScoreEntry.class, new Intent(RuntimeEnvironment.getApplication(), ActivityScoreEntry.class)
				.putExtra("ROUND", stored).putExtra("HOLENUM", 1));
		assertTrue(((RDSEMKeyboard) entry.findViewById(R.id.score_entry_keyboard_id)).isReadOnly());
	}

	/**
	 * Match results (Ann gives Bob a stroke on holes 1 and 2): a halved hole waits, the next hole
	 * won passes back to it as a carry-over (negative id); a hole halved at the end has no winner.
	 */
	@Test
	public void halvedHolesCarryOverToTheNextHoleWon() throws Exception {
		summary();
		// Hole 1, 4 against 5 with Bob's stroke, is halved, so it holds -99999; hole 2, 4 against
		// 6 less one, goes to Ann, and hole 1 then stores -ann as her carry-over; hole 3, 4
		// against 3, goes to Bob; hole 4, 5 against 5, is halved with no later hole won and keeps
		// -99999.
		enter(1, 4, 5);
		assertEquals(-99999, matchWinner(1));
		enter(2, 4, 6);
		enter(3, 4, 3);
		enter(4, 5, 5);
		assertEquals(-ann, matchWinner(1));
		assertEquals(ann, matchWinner(2));
		assertEquals(bob, matchWinner(3));
		assertEquals(-99999, matchWinner(4));

		// The summary is rebuilt from db; Ann's record shows holes 1 and 2 won, one of them a
		// carry-over, hole 3 lost, and 0.25, consistent with 0.25 a hole for two won less one
		// lost.
		RDMatchesSummaryMatchRecord annVsBob = new RDMatchesSummary(db, new RDRound(db, round.getRoundId()))
				.getGolfersDict().get(ann).getMatchesDict().get(round.getMatchesSettings().get(0).getMatchId());
		assertEquals(2, annVsBob.getNumWon());
		assertEquals(1, annVsBob.getNumCarryoversWon());
		assertEquals(1, annVsBob.getNumLost());
		assertEquals(0.25, annVsBob.getAmtWon(), 1e-9);
	}

	/**
	 * Like queryInt but returns column 0 as text, which lets several columns joined with || be
	 * compared as one string.
	 */
	private static String queryStr(MyDB pDB, String pSql, Object... pArgs) {
		String[] args = new String[pArgs.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = String.valueOf(pArgs[i]);
		}
		Cursor c = pDB.getReadableDatabase().rawQuery(pSql, args);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	/**
	 * Opens the set-times screen from the caller's intent, sets the picker to pHour:pMinute,
	 * saves, and returns a parcelled copy of the result intent to hand back to the caller.
	 */
	private static Intent setTimes(Intent pIntent, int pHour, int pMinute) throws Exception {
		ActivitySetTimes setTimes = open(ActivitySetTimes.class, pIntent);
		TimePicker picker = (TimePicker) setTimes.findViewById(R.id.tmpSetTimes);
		picker.setCurrentHour(pHour);
		picker.setCurrentMinute(pMinute);
		screenshot(setTimes, "ActivitySetTimes");
		((RDTopButtons) setTimes.findViewById(R.id.rdtbSetTimes)).saveButtonClicked();
		assertEquals(Activity.RESULT_OK, shadowOf(setTimes).getResultCode());
		return parcelled(shadowOf(setTimes).getResultIntent());
	}

	/** Job 17: Time from the summary and Set Time from the scorecard; an unfinished round's end time is locked. */
	@Test
	public void setsTheStartTimeFromSummaryAndScorecard() throws Exception {
		ActivityRoundSummary summary = summary();
		// The summary opens set-times with request code 14; reading ALLOWSETENDTIME with default
		// true makes the check fail unless the extra is present and false.
		summary.onRSTimeButtonClicked(null);
		ShadowActivity.IntentForResult toTimes = shadowOf(summary).getNextStartedActivityForResult();
		assertEquals(14, toTimes.requestCode);
		assertFalse(toTimes.intent.getBooleanExtra("ALLOWSETENDTIME", true));
		// 9 and 15 show as "09:15" and are stored with the round's date as "2016-05-01 09:15:00".
		shadowOf(summary).receiveResult(toTimes.intent, Activity.RESULT_OK, setTimes(toTimes.intent, 9, 15));
		assertEquals("09:15", text(summary, R.id.txvRSStartVal));
		assertEquals("2016-05-01 09:15:00", queryStr(db, "select starttime from rounds where _id=?", round.getRoundId()));

		// This scorecard is opened by ROUNDID alone, not by a ROUND object.
		Intent toScorecard = new Intent(summary, ActivityScorecard.class).putExtra("ROUNDID", round.getRoundId());
		ActivityScorecard scorecard = open(ActivityScorecard.class, toScorecard);
		scorecard.onSetTimeButtonClicked(null);
		toTimes = shadowOf(scorecard).getNextStartedActivityForResult();
		assertEquals(14, toTimes.requestCode);
		// 7 and 5 show zero-padded as "07:05", and the start time in rounds is overwritten.
		shadowOf(scorecard).receiveResult(toTimes.intent, Activity.RESULT_OK, setTimes(toTimes.intent, 7, 5));
		assertEquals("07:05", text(scorecard, R.id.txvSCAStartVal));
		assertEquals("2016-05-01 07:05:00", queryStr(db, "select starttime from rounds where _id=?", round.getRoundId()));
	}

	/** Job 18: Cart → number, quality, windshield, comments → Save → rounds, where they stay when the round is completed. */
	@Test
	public void savesCartDetails() throws Exception {
		ActivityRoundSummary summary = summary();
		summary.onCartButtonClicked(null);
		// Cart is started plainly, not for a result, so getNextStartedActivity is read.
		ActivityCartDetails cart = open(ActivityCartDetails.class, shadowOf(summary).getNextStartedActivity());
		((EditText) cart.findViewById(R.id.txtCDCartNumVal)).setText("12");
		((RadioButton) cart.findViewById(R.id.radCDGood)).setChecked(true);
		((CheckBox) cart.findViewById(R.id.chkCDWindshield)).setChecked(true);
		((EditText) cart.findViewById(R.id.txtCDComments)).setText("Noisy");
		screenshot(cart, "ActivityCartDetails");
		// Save writes cart number, quality, windshield and comments into rounds; the Good choice
		// is stored as 2 and the ticked box as 1.
		cart.onSaveClicked(null);
		assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
		String cartColumns = "select cartnum||'|'||cartquality||'|'||cartwindshield||'|'||cartcomments from rounds";
		assertEquals("12|2|1|Noisy", queryStr(db, cartColumns));

		// Completing the round must leave those cart columns as they were.
		summary.onCompleteButtonClicked(null);
		shadowOf(summary).receiveResult(shadowOf(summary).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("12|2|1|Noisy", queryStr(db, cartColumns));
	}

	/** Job 24: Complete lists every missing score and BBB result; Complete marks the round completed and closes the summary. */
	@Test
	public void completesTheRound() throws Exception {
		ActivityRoundSummary summary = summary();
		// Complete opens the completion screen for request code 16.
		summary.onCompleteButtonClicked(null);
		ShadowActivity.IntentForResult toCompletion = shadowOf(summary).getNextStartedActivityForResult();
		assertEquals(16, toCompletion.requestCode);
		ActivityCompletion completion = open(ActivityCompletion.class, toCompletion.intent);
		assertTrue(text(completion, R.id.txvCompleteMessage).startsWith("The following data errors exist"));
		// With nothing entered, each scores row and each bbbresults row is one listed error, so
		// the list length equals their sum.
		int missing = queryInt(db, "select count(*) from scores") + queryInt(db, "select count(*) from bbbresults");
		assertEquals(missing, ((ListView) completion.findViewById(R.id.lsvComplete)).getAdapter().getCount());
		screenshot(completion, "ActivityCompletion");
		// Delivered to the summary, the completion result marks the round Complete, sets an end
		// time on the round's date and finishes the summary.
		completion.onCompleteClicked(null);
		giveResult(summary, toCompletion.intent, completion);

		assertTrue(summary.isFinishing());
		assertEquals(RDTRoundStatus.Complete.ordinal(), queryInt(db, "select roundstatus from rounds where _id=?", round.getRoundId()));
		assertTrue(queryStr(db, "select endtime from rounds where _id=?", round.getRoundId()).startsWith("2016-05-01 "));
	}

	/**
	 * Completion of a fully entered round (Ann par everywhere, Bob one over; Ann's strokes on holes 1
	 * and 2 halve them, carried to hole 3): nothing is listed; Ann's 18 holes at 0.25 are her
	 * money, and she gives Bob one stroke more next time.
	 */
	@Test
	public void completionSetsMatchMoneyAndNextStrokes() throws Exception {
		ActivityRoundSummary summary = summary();
		// All 18 holes are entered straight into db with the offsets 0 and 1 for Ann and Bob; the
		// summary is then reopened on the stored round.
		TestData.enterAllHoles(db, new RDRound(db, round.getRoundId()), ann, 0, 1);
		summary = open(ActivityRoundSummary.class,
				new Intent(summary, ActivityRoundSummary.class).putExtra("ROUND", new RDRound(db, round.getRoundId())));
		summary.onCompleteButtonClicked(null);
		ShadowActivity.IntentForResult toCompletion = shadowOf(summary).getNextStartedActivityForResult();
		// With every hole entered, the message begins "All data entered" and the hole-status list
		// passed along is empty.
		assertTrue(toCompletion.intent.getStringExtra("STRMESSAGE").startsWith("All data entered"));
		assertEquals(0, ((ArrayList<?>) toCompletion.intent.getSerializableExtra("HOLESTATUSARRAY")).size());
		// RESULT_OK is handed back without running the completion screen; the summary writes the
		// match totals from that result alone.
		shadowOf(summary).receiveResult(toCompletion.intent, Activity.RESULT_OK, null);

		// Ann won all 18 holes, 2 of them carry-overs from holes 1 and 2, so 18 × 0.25 = 4.5; Bob
		// has nothing, and next strokes goes from 2 to 3.
		assertEquals("18|2|4.5", queryStr(db, "select numholeswon||'|'||numcarryoverswon||'|'||amountwon from matchgolfers where golferid=?", ann));
		assertEquals("0|0|0.0", queryStr(db, "select numholeswon||'|'||numcarryoverswon||'|'||amountwon from matchgolfers where golferid=?", bob));
		assertEquals(3, queryInt(db, "select nextnumstrokes from matchsettings"));
	}
}
