/*
 * Drives the round-setup flow end to end under Robolectric: MainActivity's Play starts
 * ActivityRoundSetup, and each setup row starts a child screen whose result is handed back by
 * hand. The static helpers chain these steps: next() checks and builds the started child, back()
 * returns its result to the parent, and saveRound() waits for the background write. Assertions
 * then query the database tables directly through count(). RoundTest imports several of these
 * helpers, so their signatures and request codes are shared between the two classes.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundSetupTest extends AppTest {

	private MainActivity main;
	private MyDB db;
	private int ann, bob;
	private RDCourse pine;

	@Before
	public void data() {
		// Each test starts from a freshly set-up MainActivity, two golfers and the course Pine;
		// later tests rely on Ann and Bob being the first two rows of the golfer lists.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = TestData.db(main);
		ann = TestData.golfer(main, "Ann", "Lee");
		bob = TestData.golfer(main, "Bob", "Roe");
		pine = TestData.course(db, "Pine");
	}

	/**
	 * Returns column 0 of the first result row, so it serves any single-value query, such as
	 * count(*), max(_id) or one golferid, and not only counts.
	 */
	static int count(MyDB pDB, String pSql) {
		Cursor c = pDB.getReadableDatabase().rawQuery(pSql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Idles the main looper until pDone holds (background threads post back to it). */
	static void waitFor(java.util.concurrent.Callable<Boolean> pDone) throws Exception {
		// At most 200 passes of idling the looper plus a 20 ms sleep, about four seconds, give
		// work posted from other threads time to arrive; the final assertTrue fails the test if
		// the condition never became true.
		for (int i = 0; i < 200 && !pDone.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(pDone.call());
	}

	static <T extends Activity> T next(Activity pFrom, Class<T> pClass, int pRequestCode) {
		// Also takes the same start off the plain started-activity queue, so that a later
		// peekNextStartedActivity check is not satisfied by this start.
		ShadowActivity.IntentForResult ifr = shadowOf(pFrom).getNextStartedActivityForResult();
		shadowOf(pFrom).getNextStartedActivity();
		assertNotNull(ifr);
		// Checks both the target class and the request code, so a child started with the wrong
		// code fails here rather than being answered into the wrong onActivityResult branch.
		assertEquals(pClass.getName(), ifr.intent.getComponent().getClassName());
		assertEquals(pRequestCode, ifr.requestCode);
		return Robolectric.buildActivity(pClass, ifr.intent).setup().get();
	}

	/** Hands pChild's result back to pParent, as the app joins them. */
	static void back(Activity pParent, Activity pChild) {
		ShadowActivity child = shadowOf(pChild);
		// A child that was never finished has no result to deliver, so a screen that refused to
		// save fails here.
		assertTrue(pChild.isFinishing());
		// The parent's request code is looked up from the intent it started the child with, so a
		// copy of the child's starting intent is passed as the key.
		Intent request = new Intent(pChild.getIntent());
		shadowOf(pParent).receiveResult(request, child.getResultCode(), child.getResultIntent());
	}

	static String text(View pView, int pId) {
		return ((TextView) pView.findViewById(pId)).getText().toString();
	}

	static void tap(Activity pActivity, int pRSBId) {
		// The click goes to the inner txvRSUMain view, which is where the row's listener is
		// attached.
		pActivity.findViewById(pRSBId).findViewById(R.id.txvRSUMain).performClick();
	}

	/**
	 * Calls the top bar's save handler directly instead of clicking a view.
	 */
	static void save(Activity pActivity, int pTopButtonsId) {
		((RDTopButtons) pActivity.findViewById(pTopButtonsId)).saveButtonClicked();
	}

	static void type(Activity pActivity, int pId, String pText) {
		((EditText) pActivity.findViewById(pId)).setText(pText);
	}

	static ListView list(Activity pActivity, int pId) {
		return (ListView) pActivity.findViewById(pId);
	}

	/** Play → setup with the course as offered and the first pGolfers rows of the golfer list. */
	private ActivityRoundSetup setupWith(int pGolfers) {
		main.onPlayClicked(null);
		ActivityRoundSetup setup = next(main, ActivityRoundSetup.class, 13);
		tap(setup, R.id.rdrsbCourse);
		ActivitySelectCourse selectCourse = next(setup, ActivitySelectCourse.class, 7);
		save(selectCourse, R.id.rdtbSelectCourse);
		back(setup, selectCourse);
		tap(setup, R.id.rdrsbGolfers);
		ActivitySelectGolfers selectGolfers = next(setup, ActivitySelectGolfers.class, 8);
		for (int row = 0; row < pGolfers; row++) {
			tapRow(list(selectGolfers, R.id.lsvSelectGolfers), row);
		}
		save(selectGolfers, R.id.rdtbSelectGolfers);
		back(setup, selectGolfers);
		return setup;
	}

	/** Top Save on the setup screen, waiting for the round to be written. */
	static void saveRound(final ActivityRoundSetup pSetup) throws Exception {
		// The round is written off the main thread, so the test waits until the screen finishes
		// and only then reads its result code.
		save(pSetup, R.id.rdtbRoundSetup);
		waitFor(() -> pSetup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pSetup).getResultCode());
	}

	static void tapRow(ListView lsv, int pRow) {
		// Builds the row view from the adapter instead of taking a child of the list, so rows that
		// are scrolled out of sight can still be tapped.
		lsv.performItemClick(lsv.getAdapter().getView(pRow, null, lsv), pRow, lsv.getAdapter().getItemId(pRow));
	}

	/** Play with no unfinished round: date, course and tee, golfers and driver, Save → the new round's summary. */
	@Test
	public void setsUpANewRound() throws Exception {
		// With no unfinished round present, Play goes straight to setup with request code 13.
		main.onPlayClicked(null);
		ActivityRoundSetup setup = next(main, ActivityRoundSetup.class, 13);

		tap(setup, R.id.rdrsbDate);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based: 4 is May, which is why the summary later shows
		// 05/01/2024 and the database holds 2024-05-01.
		date.updateDate(2024, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		tap(setup, R.id.rdrsbCourse);
		ActivitySelectCourse selectCourse = next(setup, ActivitySelectCourse.class, 7);
		assertEquals("Pine", text(selectCourse, R.id.txvSelCCourseName));
		selectCourse.findViewById(R.id.txvSelCTeeColorVal).performClick();
		Dialog teeDialog = ShadowDialog.getLatestDialog();
		// Row 0 of the tee list reads Blue; the later roundgolfers count shows both golfers on
		// Pine's default tee.
		tapRow((ListView) teeDialog.findViewById(R.id.lsvSelectTeeColor), 0);
		assertEquals("Blue", text(selectCourse, R.id.txvSelCTeeColorVal));
		type(selectCourse, R.id.txtSelCCart, "7");
		// Save with the holes played cleared stays on the screen
		type(selectCourse, R.id.txtSelCNumHoles, "");
		save(selectCourse, R.id.rdtbSelectCourse);
		assertFalse(selectCourse.isFinishing());
		type(selectCourse, R.id.txtSelCNumHoles, "18");
		save(selectCourse, R.id.rdtbSelectCourse);
		back(setup, selectCourse);

		tap(setup, R.id.rdrsbGolfers);
		ActivitySelectGolfers selectGolfers = next(setup, ActivitySelectGolfers.class, 8);
		ListView golfers = list(selectGolfers, R.id.lsvSelectGolfers);
		// Ann then Bob; the idle lets the list redraw its rows before the driver checkbox on child
		// 0, Ann's row, is clicked.
		tapRow(golfers, 0);
		tapRow(golfers, 1);
		shadowOf(Looper.getMainLooper()).idle();
		golfers.getChildAt(0).findViewById(R.id.chkSGIDriver).performClick();
		save(selectGolfers, R.id.rdtbSelectGolfers);
		back(setup, selectGolfers);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(setup, "ActivityRoundSetup");

		saveRound(setup);
		ActivityRoundSummary summary = summaryAfter(main, setup);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(summary, "ActivityRoundSummary-new");

		assertEquals("Pine", text(summary, R.id.txvRSCourseName));
		// Formatted month/day/year on screen, while the rounds table is queried with the
		// year-month-day form.
		assertEquals("05/01/2024", text(summary, R.id.txvRSDate));
		ListView lines = (ListView) summary.findViewById(R.id.lsvScoreSummaryView);
		assertEquals("D", text(lines.getChildAt(0), R.id.txvSSVIDriver));
		assertEquals("No Data", text(summary.findViewById(R.id.rdslvBBB), 3));
		assertEquals("No Data", text(summary.findViewById(R.id.rdslvMatches), 3));
		assertEquals(1, count(db, "select count(*) from rounds where roundstatus = 0 and rounddate = '2024-05-01'"
				+ " and cartnum = '7' and driver = " + ann));
		assertEquals(2, count(db, "select count(*) from roundgolfers where teeid = " + pine.getDefaultTeeId()));
		// Two golfers times 18 holes gives 36 score rows, each starting at 0.
		assertEquals(36, count(db, "select count(*) from scores where score = 0"));
		assertEquals(5, count(db, "select count(*) from bbbsettings"));
		// Nobody was entered in BBB and no match was added, so neither results nor match settings
		// exist, while the five BBB settings rows are still written.
		assertEquals(0, count(db, "select count(*) from bbbresults") + count(db, "select count(*) from matchsettings"));
	}

	/** 14 golfers, more rows than the list shows: each row's driver box acts for the golfer it shows. */
	@Test
	public void driverBoxesActForTheGolfersTheirRowsShow() throws Exception {
		// Letters A to L add 12 golfers, giving 14 in all with Ann and Bob, which is more rows
		// than the list shows at once.
		for (char c = 'A'; c < 'M'; c++) {
			TestData.golfer(main, "Kim", "Mid" + c);
		}
		ActivityRoundSetup setup = setupWith(0);
		tap(setup, R.id.rdrsbGolfers);
		ActivitySelectGolfers selectGolfers = next(setup, ActivitySelectGolfers.class, 8);
		ListView golfers = list(selectGolfers, R.id.lsvSelectGolfers);
		String drivers = "";
		// Runs for row 0 and then row 13, scrolling 0 px and then 1300 px so that the last row
		// comes into view.
		for (int row = 0; row < 14; row += 13) {
			golfers.scrollListBy(row * 100);
			tapRow(golfers, row);
			shadowOf(Looper.getMainLooper()).idle();
			// Subtracting the first visible position turns the adapter position into a child
			// index: row 13 with, say, position 4 first visible is child 9.
			golfers.getChildAt(row - golfers.getFirstVisiblePosition()).findViewById(R.id.chkSGIDriver).performClick();
			// The expected value joins the golfer ids in tap order with a newline, the form the
			// query of driver rows ordered by _id is compared against.
			drivers += (row > 0 ? "\n" : "") + ((RDRoundGolfer) golfers.getAdapter().getItem(row)).getGolferId();
		}
		// Proves the list had actually scrolled, so the second checkbox belonged to a reused row
		// view.
		assertTrue(golfers.getFirstVisiblePosition() > 0);
		save(selectGolfers, R.id.rdtbSelectGolfers);
		back(setup, selectGolfers);
		saveRound(setup);
		assertEquals(drivers, UserSteps.rows(main, "select golferid from roundgolfers where driver = 1 order by _id"));
	}

	/** BBB: amounts, greenie carry-overs, who plays, "use as defaults" → the round's bbb rows. */
	@Test
	public void configuresTheBBBGame() throws Exception {
		ActivityRoundSetup setup = setupWith(2);
		tap(setup, R.id.rdrsbBBB);
		ActivitySetupBBB bbb = next(setup, ActivitySetupBBB.class, 9);
		RDBBBEventControls controls = (RDBBBEventControls) bbb.findViewById(R.id.bbbecSetupBBB);
		((EditText) controls.getChildAt(0).findViewById(R.id.txtBECValue)).setText("1.00");
		((CheckBox) controls.getChildAt(4).findViewById(R.id.chkBECCarryovers)).setChecked(false);
		tapRow(list(bbb, R.id.lsvSetupBBB), 0);
		tapRow(list(bbb, R.id.lsvSetupBBB), 1);
		((CheckBox) bbb.findViewById(R.id.chkSUBBBUseAsDefaults)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(bbb, "ActivitySetupBBB");
		save(bbb, R.id.rdtbSetupBBB);
		back(setup, bbb);
		saveRound(setup);

		assertEquals(2, count(db, "select count(*) from roundgolfers where playbbb = 1"));
		// Both the round's bbbsettings and the shared bbbevents defaults are checked, because
		// use-as-defaults writes to both tables.
		assertEquals(1, count(db, "select count(*) from bbbsettings where bbbeventid = 1 and eventvalue = 1.0"));
		assertEquals(1, count(db, "select count(*) from bbbsettings where bbbeventid = 5 and carryovers = 0"));
		assertEquals(1, count(db, "select count(*) from bbbevents where _id = 1 and defaultvalue = 1.0"));
		assertEquals(0, count(db, "select defaultcarryovers from bbbevents where _id = 5"));
		// four events on each of 18 holes, the greenie on the four par 3s
		assertEquals(18 * 4 + 4, count(db, "select count(*) from bbbresults where winninggolferid = -99999"));
	}

	/** Matches: add one by handicap with a bet; the summary row reads it; Save writes its tables. */
	@Test
	public void configuresAMatch() throws Exception {
		ActivityRoundSetup setup = setupWith(2);
		tap(setup, R.id.rdrsbMatches);
		ActivitySetupMatchesSummary matches = next(setup, ActivitySetupMatchesSummary.class, 10);
		// Ann giving and Bob receiving, 3 strokes; this opens ActivitySetupMatch with request code
		// 11, the code for a new match.
		ActivitySetupMatch match = addMatch(matches, 0, 1, "3");
		type(match, R.id.txtSetMBetAmtVal, "1.00");
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(match, "ActivitySetupMatch");
		save(match, R.id.rdtbSetupMatch);
		back(matches, match);
		shadowOf(Looper.getMainLooper()).idle();
		// The summary row shortens each last name to its initial.
		assertEquals("Ann L gives Bob R 3 strokes", text(list(matches, R.id.lsvSetupMatchesSummary).getChildAt(0), R.id.txvSingleItemWithDelete));
		save(matches, R.id.rdtbSetupMatchesSummary);
		back(setup, matches);
		saveRound(setup);

		assertEquals(1, count(db, "select count(*) from matchsettings where strokesgiven = 3 and betamount = 1.0"
				+ " and holeselectiontype = 1 and carryovers = 1 and autoadjust = 1"));
		assertEquals(1, count(db, "select count(*) from matchgolfers where matchgolfertype = 1 and golferid = " + ann));
		assertEquals(1, count(db, "select count(*) from matchgolfers where matchgolfertype = 2 and golferid = " + bob));
		// one stroke on each of the holes with handicap 1 to 3 (holes 1 to 3 here)
		assertEquals(3, count(db, "select count(*) from matchholes where numstrokes = 1 and courseholenum <= 3"));
		assertEquals(18, count(db, "select count(*) from matchholes"));
		// Every one of the 18 holes gets a matchholes row and a matchresults row, not only the
		// holes that carry a stroke.
		assertEquals(18, count(db, "select count(*) from matchresults where winninggolferid = -99999"));
	}

	/** Add on the matches summary → ActivitySetupMatch with pGiving and pReceiving tapped and pStrokes typed. */
	static ActivitySetupMatch addMatch(ActivitySetupMatchesSummary pMatches, int pGiving, int pReceiving, String pStrokes) {
		((RDTopButtons) pMatches.findViewById(R.id.rdtbSetupMatchesSummary)).addButtonClicked();
		// The add button starts the match screen with request code 11, while tapping an existing
		// summary row starts it with 12.
		ActivitySetupMatch match = next(pMatches, ActivitySetupMatch.class, 11);
		tapRow(list(match, R.id.lsvSetMGiving), pGiving);
		tapRow(list(match, R.id.lsvSetMReceiving), pReceiving);
		type(match, R.id.txtSetMNumStrokesVal, pStrokes);
		return match;
	}

	static void tapHole(ActivitySetupMatch pMatch, int pHoleNum) {
		// Holes 1 to 9 are in the front-nine row and 10 to 18 in the back nine; the index
		// (pHoleNum - 1) % 9 gives, for example, hole 18 → 17 % 9 = child 8.
		ViewGroup nine = (ViewGroup) pMatch.findViewById(pHoleNum <= 9 ? R.id.lloMHBFrontNine : R.id.lloMHBBackNine);
		nine.getChildAt((pHoleNum - 1) % 9).findViewById(R.id.txvMHB).performClick();
	}

	/** Edit a match to strokes by hand (the count follows the holes tapped), then delete it. */
	@Test
	public void editsAndDeletesAMatch() throws Exception {
		ActivityRoundSetup setup = setupWith(2);
		tap(setup, R.id.rdrsbMatches);
		ActivitySetupMatchesSummary matches = next(setup, ActivitySetupMatchesSummary.class, 10);
		ActivitySetupMatch match = addMatch(matches, 0, 1, "3");
		save(match, R.id.rdtbSetupMatch);
		back(matches, match);

		tapRow(list(matches, R.id.lsvSetupMatchesSummary), 0);
		// Tapping row 0 opens the saved match for editing with request code 12.
		match = next(matches, ActivitySetupMatch.class, 12);
		((RadioButton) match.findViewById(R.id.radSetMHSTManual)).setChecked(true);
		// Holes 1 to 3 already had a stroke from the three handicap strokes, so tapping them
		// clears them and tapping 18 adds one: 3 − 3 + 1 = 1 stroke, as the next assertion
		// expects.
		for (int holeNum : new int[] {1, 2, 3, 18}) {
			tapHole(match, holeNum);
		}
		assertEquals("1", text(match, R.id.txtSetMNumStrokesVal));
		save(match, R.id.rdtbSetupMatch);
		// The edited settings travel back in the MATCHSETTINGS extra, so the hole strokes can be
		// checked before the summary handles them.
		RDMatchSettings edited = (RDMatchSettings) shadowOf(match).getResultIntent().getSerializableExtra("MATCHSETTINGS");
		assertEquals(RDTMatchesHoleSelectionType.Manual, edited.getHoleSelectionType());
		assertEquals(1, edited.getMatchHoles().get(18).getNumStrokes());
		assertEquals(0, edited.getMatchHoles().get(1).getNumStrokes());
		// the summary is recreated (the screen turned) while the edit is open
		Bundle state = new Bundle();
		// Saves the summary's state and builds a new summary from it; the edit's result is then
		// delivered to the new instance, which must still show and update the match.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(matches, state);
		matches = Robolectric.buildActivity(ActivitySetupMatchesSummary.class, matches.getIntent()).setup(state).get();
		back(matches, match);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = list(matches, R.id.lsvSetupMatchesSummary);
		assertEquals("Ann L gives Bob R 1 strokes", text(rows.getChildAt(0), R.id.txvSingleItemWithDelete));

		((RDTopButtons) matches.findViewById(R.id.rdtbSetupMatchesSummary)).deleteButtonClicked();
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(0).findViewById(R.id.btnSISelectDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(0).findViewById(R.id.btnSIDelete).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		save(matches, R.id.rdtbSetupMatchesSummary);
		back(setup, matches);
		saveRound(setup);
		// The round is saved after the delete, so no matchsettings row may be written for it.
		assertEquals(0, count(db, "select count(*) from matchsettings"));
	}

	/** A match needs both golfers, and a pair gets one match whichever way round, also when a match is edited to it. */
	@Test
	public void refusesIncompleteOrRepeatedMatches() throws Exception {
		TestData.golfer(main, "Cal", "Sun");
		// Cal is added so that three golfers are in the round and a second, distinct pair exists.
		ActivityRoundSetup setup = setupWith(3);
		tap(setup, R.id.rdrsbMatches);
		ActivitySetupMatchesSummary matches = next(setup, ActivitySetupMatchesSummary.class, 10);
		((RDTopButtons) matches.findViewById(R.id.rdtbSetupMatchesSummary)).addButtonClicked();
		ActivitySetupMatch match = next(matches, ActivitySetupMatch.class, 11);
		tapRow(list(match, R.id.lsvSetMGiving), 0);
		save(match, R.id.rdtbSetupMatch);
		// With only the giving golfer chosen, save shows an alert and the screen stays open.
		assertEquals("Please select both giving and receiving golfers", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(match.isFinishing());
		tapRow(list(match, R.id.lsvSetMReceiving), 1);
		save(match, R.id.rdtbSetupMatch);
		back(matches, match);

		// Bob giving to Ann is the same pair reversed, so it counts as a repeat.
		match = addMatch(matches, 1, 0, "2");
		save(match, R.id.rdtbSetupMatch);
		assertEquals("Match for selected golfers already setup", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(match.isFinishing());

		// Ann and Cal is a new pair and is accepted; it becomes summary row 1.
		match = addMatch(matches, 0, 2, "2");
		save(match, R.id.rdtbSetupMatch);
		back(matches, match);
		tapRow(list(matches, R.id.lsvSetupMatchesSummary), 1);
		match = next(matches, ActivitySetupMatch.class, 12);
		// Editing the Ann–Cal match into Bob giving to Ann must also be refused, since the pair
		// already has match row 0.
		tapRow(list(match, R.id.lsvSetMGiving), 1);
		tapRow(list(match, R.id.lsvSetMReceiving), 0);
		save(match, R.id.rdtbSetupMatch);
		assertEquals("Match for selected golfers already setup", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(match.isFinishing());
	}

	/** Auto bet: everyone in BBB at the defaults, and the pair that played before gets its last match with the next strokes. */
	@Test
	public void setsUpBetsFromHistory() throws Exception {
		int cal = TestData.golfer(main, "Cal", "Sun");
		// A completed earlier round among the same three golfers is the history that auto bet
		// reads.
		RDRound earlier = TestData.newRound(db, "2024-04-01", pine, ann, bob, cal);
		TestData.enterAllHoles(db, earlier, ann, 0, 1, 2);
		TestData.complete(db, earlier);
		// Ann gave Bob 2 strokes and won more, so auto-adjust made it 3
		assertEquals(3, count(db, "select nextnumstrokes from matchsettings"));

		ActivityRoundSetup setup = setupWith(3);
		// The auto-bet row replaces the BBB and match screens; Save follows directly.
		tap(setup, R.id.rdrsbAutoBetSetup);
		saveRound(setup);

		// The new round has the highest _id.
		int roundId = count(db, "select max(_id) from rounds");
		assertEquals(3, count(db, "select count(*) from roundgolfers where playbbb = 1 and roundid = " + roundId));
		// Strokes are taken from the earlier match's nextnumstrokes, 3, and the bet amount of 0.25
		// is asserted without any having been entered here.
		assertEquals(1, count(db, "select count(*) from matchsettings where strokesgiven = 3 and betamount = 0.25 and roundid = " + roundId));
		assertEquals(ann, count(db, "select mg.golferid from matchgolfers mg join matchsettings ms on mg.matchid = ms._id"
				+ " where mg.matchgolfertype = 1 and ms.roundid = " + roundId));
		assertEquals(3, count(db, "select count(*) from matchholes mh join matchsettings ms on mh.matchid = ms._id"
				+ " where mh.numstrokes = 1 and ms.roundid = " + roundId));
		// Same 76 BBB result rows as configuresTheBBBGame, now for a round where auto bet entered
		// every golfer in BBB.
		assertEquals(18 * 4 + 4, count(db, "select count(*) from bbbresults where roundid = " + roundId));
	}

	/** A negative next-strokes count swaps giver and receiver. */
	@Test
	public void autoBetSwapsTheGiverOnNegativeStrokes() throws Exception {
		RDRound earlier = TestData.newRound(db, "2024-04-01", pine, ann, bob);
		TestData.complete(db, earlier);
		RDMatchSettings ms = earlier.getMatchesSettings().get(0);
		// Setting next strokes to −1 and saving it makes the history point the other way for the
		// next round.
		ms.setNextNumStrokes(-1);
		ms.save(db);

		ActivityRoundSetup setup = setupWith(2);
		tap(setup, R.id.rdrsbAutoBetSetup);
		saveRound(setup);

		int roundId = count(db, "select max(_id) from rounds");
		// Bob is now the giver (type 1) with strokesgiven 1, the size of the negative count.
		assertEquals(bob, count(db, "select mg.golferid from matchgolfers mg join matchsettings ms on mg.matchid = ms._id"
				+ " where mg.matchgolfertype = 1 and ms.strokesgiven = 1 and ms.roundid = " + roundId));
	}

	/** Save is refused without a course, and with a course but no golfer; nothing is written. */
	@Test
	public void refusesToSaveWithoutCourseOrGolfer() throws Exception {
		main.onPlayClicked(null);
		ActivityRoundSetup setup = next(main, ActivityRoundSetup.class, 13);
		String refusal = "You must select the Course and at least one golfer before starting the round";
		save(setup, R.id.rdtbRoundSetup);
		assertEquals(refusal, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		tap(setup, R.id.rdrsbCourse);
		ActivitySelectCourse selectCourse = next(setup, ActivitySelectCourse.class, 7);
		save(selectCourse, R.id.rdtbSelectCourse);
		back(setup, selectCourse);
		// Clears the recorded alerts so that the next assertion reads a new alert, not the first
		// one still on record.
		ShadowAlertDialog.reset();
		save(setup, R.id.rdtbRoundSetup);
		assertEquals(refusal, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(setup.isFinishing());
		assertEquals(0, count(db, "select count(*) from rounds"));
	}

	/** At most five golfers: a sixth tap is ignored. */
	@Test
	public void takesAtMostFiveGolfers() throws Exception {
		for (String last : new String[] {"Sun", "Tan", "Ute", "Vos"}) {
			TestData.golfer(main, "X", last);
		}
		// Six golfers exist and six rows are tapped.
		ActivityRoundSetup setup = setupWith(6);
		saveRound(setup);
		assertEquals(5, count(db, "select count(*) from roundgolfers"));
		// Five roundgolfers rows are written and the golfer with id 6, whose row was tapped last,
		// is not among them.
		assertEquals(0, count(db, "select count(*) from roundgolfers where golferid = 6"));
	}

	/** MainActivity's answer to a finished child (setup, review): the summary it starts from its thread. */
	static ActivityRoundSummary summaryAfter(final MainActivity pMain, Activity pChild) throws Exception {
		// Clears older starts first, so the wait below ends only on the start that answers this
		// child's result.
		shadowOf(pMain).clearNextStartedActivities();
		back(pMain, pChild);
		// MainActivity starts the summary from a background thread, so the start shows up only
		// after the looper is idled.
		waitFor(() -> shadowOf(pMain).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ActivityRoundSummary.class, shadowOf(pMain).getNextStartedActivity()).setup().get();
	}
}
