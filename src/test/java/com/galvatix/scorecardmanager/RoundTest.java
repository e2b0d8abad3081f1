/*
 * Covers what happens to rounds after setup: resuming or discarding an unfinished round found on
 * Play, setting up a nine-hole round directly, and reviewing completed rounds from their summary.
 * Rounds are made with TestData instead of the UI; the flow helpers and count() are the ones
 * RoundSetupTest shares. Each review test goes Review → SelectRoundActivity → tap a row →
 * summaryAfter, which builds the ActivityRoundSummary that MainActivity starts, and then reads its
 * views or its ROUND extra.
 */
package com.galvatix.scorecardmanager;

import static com.galvatix.scorecardmanager.RoundSetupTest.count;
import static com.galvatix.scorecardmanager.RoundSetupTest.next;
import static com.galvatix.scorecardmanager.RoundSetupTest.summaryAfter;
import static com.galvatix.scorecardmanager.RoundSetupTest.tapRow;
import static com.galvatix.scorecardmanager.RoundSetupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundTest extends AppTest {

	private MainActivity main;
	private MyDB db;
	private int ann, bob;
	private RDCourse pine;

	@Before
	public void data() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = TestData.db(main);
		ann = TestData.golfer(main, "Ann", "Lee");
		bob = TestData.golfer(main, "Bob", "Roe");
		pine = TestData.course(db, "Pine");
	}

	/** Play with an unfinished round: pAnswer to "Unfinished round found". */
	private AlertDialog playWithUnfinishedRound(int pAnswer) {
		// Play finds the unfinished round and asks before starting anything; started activities
		// are cleared before the answer so a later wait sees only the start the answer causes.
		main.onPlayClicked(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unfinished round found", shadowOf(dialog).getTitle());
		shadowOf(main).clearNextStartedActivities();
		dialog.getButton(pAnswer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the latest alert after the answer, which is the follow-up question when the
		// answer is No.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private ActivityRoundSummary startedSummary() throws Exception {
		// The summary is started from another thread, so the test waits for the start before
		// building it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ActivityRoundSummary.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static RDRound round(ActivityRoundSummary pSummary) {
		// The summary's round is read from its ROUND extra rather than from the screen.
		return (RDRound) pSummary.getIntent().getSerializableExtra("ROUND");
	}

	/** Nine holes on Pine, whose back nine has par 3s too: the round is set up and read back with the front nine's two greenies. */
	@Test
	public void nineHoleRoundKeepsItsGreenies() {
		// Built without the UI, so setupNewRound writes the round from these fields alone.
		RDRound nine = new RDRound();
		nine.setRoundDate("2024-05-01");
		nine.setCourseId(pine.getCourseId());
		nine.setStartingHole(1);
		nine.setNumHolesPlayed(9);
		RDRoundGolfer rg = new RDRoundGolfer();
		rg.setGolferId(ann);
		rg.setTeeId(pine.getDefaultTeeId());
		rg.setPlayBBB(true);
		nine.getRoundGolfers().add(rg);
		nine.setBBBSettingsDict(RDBBBSettings.buildNewBBBSettingsDict(db));
		nine.setupNewRound(db);
		// The round is read back from the database by id; 2 greenies means only the front nine's
		// par 3s count, although Pine has four par 3s over 18 holes.
		assertEquals(2, new RDRound(db, nine.getRoundId()).getGreenies().size());
	}

	/** Play → "Unfinished round found" → Yes → that round's summary, editable. */
	@Test
	public void resumesTheUnfinishedRound() throws Exception {
		RDRound unfinished = TestData.newRound(db, "2024-05-01", pine, ann, bob);
		playWithUnfinishedRound(DialogInterface.BUTTON_POSITIVE);
		ActivityRoundSummary summary = startedSummary();
		assertEquals(unfinished.getRoundId(), round(summary).getRoundId());
		// A resumed round is opened for editing, not read-only.
		assertFalse(round(summary).isReadOnly());
		assertEquals("Pine", text(summary, R.id.txvRSCourseName));
	}

	/** Play → No → "Are You Sure?" → Yes: the unfinished round goes with all its rows, a completed one stays, setup opens. */
	@Test
	public void discardsTheUnfinishedRound() throws Exception {
		RDRound completed = TestData.newRound(db, "2024-04-01", pine, ann, bob);
		TestData.complete(db, completed);
		RDRound unfinished = TestData.newRound(db, "2024-05-01", pine, ann, bob);
		AlertDialog sure = playWithUnfinishedRound(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Are You Sure?", shadowOf(sure).getTitle());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// After Yes, setup opens with request code 13, as it does when no unfinished round exists.
		next(main, ActivityRoundSetup.class, 13);
		// The single-value query returns the only remaining round's id, so this also proves that
		// exactly one round is left.
		assertEquals(completed.getRoundId(), count(db, "select _id from rounds"));
		String[] tables = {"roundgolfers", "scores", "bbbsettings", "bbbresults", "matchsettings"};
		for (String table : tables) {
			assertEquals(table, 0, count(db, "select count(*) from " + table + " where roundid = " + unfinished.getRoundId()));
			assertTrue(table, count(db, "select count(*) from " + table + " where roundid = " + completed.getRoundId()) > 0);
		}
		// These tables are keyed by matchid, so any rows left from a deleted match would point to
		// a matchsettings row that no longer exists.
		for (String table : new String[] {"matchgolfers", "matchholes", "matchresults"}) {
			assertEquals(table, 0, count(db, "select count(*) from " + table + " where matchid not in (select _id from matchsettings)"));
			assertTrue(table, count(db, "select count(*) from " + table) > 0);
		}
	}

	/** Review lists completed rounds newest first; a tap opens its summary. */
	@Test
	public void reviewsACompletedRound() throws Exception {
		RDCourse oak = TestData.course(db, "Oak");
		RDRound older = TestData.newRound(db, "2024-04-01", pine, ann, bob);
		TestData.complete(db, older);
		RDRound newer = TestData.newRound(db, "2024-05-01", oak, ann, bob);
		TestData.complete(db, newer);
		// The June round is left unfinished, so review lists just the two completed rounds.
		TestData.newRound(db, "2024-06-01", pine, ann);

		main.findViewById(R.id.btnMainReview).performClick();
		SelectRoundActivity select = next(main, SelectRoundActivity.class, 6);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(select, "SelectRoundActivity");
		ListView rounds = (ListView) select.findViewById(R.id.lsvSelectRound);
		assertEquals(2, rounds.getAdapter().getCount());
		// Newest first by round date: Oak on 2024-05-01 comes before Pine on 2024-04-01.
		assertEquals("Oak", text(rounds.getChildAt(0), R.id.txvSRICourse));
		assertEquals("Pine", text(rounds.getChildAt(1), R.id.txvSRICourse));
		tapRow(rounds, 1);

		ActivityRoundSummary summary = summaryAfter(main, select);
		assertEquals(older.getRoundId(), round(summary).getRoundId());
		assertEquals("Pine", text(summary, R.id.txvRSCourseName));
	}

	/** A reviewed round is read-only unless it is the last one entered: only then may its end time be set. */
	@Test
	public void reviewIsReadOnlyUnlessLastEntered() throws Exception {
		// The first round entered has the later date, so the list order (by date) and the entry
		// order differ.
		RDRound older = TestData.newRound(db, "2024-05-01", pine, ann, bob);
		TestData.complete(db, older);
		RDRound last = TestData.newRound(db, "2024-04-01", pine, ann, bob);
		TestData.complete(db, last);

		for (RDRound reviewed : new RDRound[] {older, last}) {
			main.findViewById(R.id.btnMainReview).performClick();
			SelectRoundActivity select = next(main, SelectRoundActivity.class, 6);
			// Sorted newest date first, older (May) is row 0 and last (April) is row 1.
			tapRow((ListView) select.findViewById(R.id.lsvSelectRound), reviewed == older ? 0 : 1);
			ActivityRoundSummary summary = summaryAfter(main, select);
			assertEquals(reviewed.getRoundId(), round(summary).getRoundId());
			assertEquals(reviewed != last, round(summary).isReadOnly());
			// The time screen is told through ALLOWSETENDTIME whether the end time may be set, and
			// this follows entry order, not the round date.
			summary.onRSTimeButtonClicked(null);
			Intent times = shadowOf(summary).getNextStartedActivity();
			assertEquals(reviewed == last, times.getBooleanExtra("ALLOWSETENDTIME", false));
		}
	}

	/** Summary: Out/In/Total per golfer, the driver mark, the to-par toggle, and the winnings lists. */
	@Test
	public void summarisesTheRound() throws Exception {
		RDRound played = TestData.newRound(db, "2024-05-01", pine, ann, bob);
		TestData.enterAllHoles(db, played, ann, 0, 1);
		TestData.complete(db, played);

		main.findViewById(R.id.btnMainReview).performClick();
		SelectRoundActivity select = next(main, SelectRoundActivity.class, 6);
		tapRow((ListView) select.findViewById(R.id.lsvSelectRound), 0);
		ActivityRoundSummary summary = summaryAfter(main, select);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(summary, "ActivityRoundSummary-played");

		ListView lines = (ListView) summary.findViewById(R.id.lsvScoreSummaryView);
		// Ann is the driver; 36 per nine and 72 in total.
		assertEquals("D Ann Lee 36 36 72", line(lines.getChildAt(0)));
		assertEquals("  Bob Roe 45 45 90", line(lines.getChildAt(1)));
		summary.findViewById(R.id.imvSSVDisplay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The to-par toggle shows each score less par: Ann's 36 and 72 become 0, and Bob's 45 − 36
		// = 9 per nine and 18 overall.
		assertEquals("D Ann Lee 0 0 0", line(lines.getChildAt(0)));
		assertEquals("  Bob Roe 9 9 18", line(lines.getChildAt(1)));

		View bbb = summary.findViewById(R.id.rdslvBBB);
		// The ids 2 and 3 are used directly: 2 is the list of amounts inside the block and 3 its
		// text, which is empty once there are results and read No Data for a new round.
		ListView bbbRows = (ListView) bbb.findViewById(2);
		assertEquals("", text(bbb, 3));
		// The BBB winnings are zero-sum between the two golfers, plus and minus 7.60.
		assertEquals("Ann Lee 7.60", amount(bbbRows.getChildAt(0)));
		assertEquals("Bob Roe -7.60", amount(bbbRows.getChildAt(1)));
		View matches = summary.findViewById(R.id.rdslvMatches);
		ListView matchRows = (ListView) matches.findViewById(2);
		// 16 holes won and the 2 halved ones before them carried over, at 0.25
		assertEquals("Ann Lee 4.50", amount(matchRows.getChildAt(0)));
		assertEquals("Bob Roe -4.50", amount(matchRows.getChildAt(1)));
	}

	/**
	 * Delegates to the helper in RoundSetupTest, so both classes read views the same way.
	 */
	private static String text(View pView, int pId) {
		return RoundSetupTest.text(pView, pId);
	}

	private static String line(View pRow) {
		// Joins one summary row's driver mark, name, Out, In and Total with single spaces; a blank
		// driver mark leaves two leading spaces, as in Bob's expected line.
		return text(pRow, R.id.txvSSVIDriver) + " " + text(pRow, R.id.txvSSVIName) + " " + text(pRow, R.id.txvSSVIOut)
				+ " " + text(pRow, R.id.txvSSVIIn) + " " + text(pRow, R.id.txvSSVITotal);
	}

	private static String amount(View pRow) {
		// One winnings row as the golfer's name and amount won, separated by a space.
		return text(pRow, R.id.txvSLVIGolferName) + " " + text(pRow, R.id.txvSLVIAmtWon);
	}
}
