/*
 * Drives the screens reached from one round's summary under Robolectric: settings, BBB and match
 * setup, stats, and BBB and match results. Each test first calls setupRound, which fills the
 * shared fields db, ann, bob, cal and round. The test then opens ActivityRoundSummary from an
 * RDRound freshly read from the database. From there it walks screen to screen by taking the
 * intent each activity started and building the target with PlayRoundTest.open. Results travel
 * back through PlayRoundTest.giveResult or receiveResult, and assertions check both what the views
 * show and the stored rows read with queryInt.
 */
package com.galvatix.scorecardmanager;

import static com.galvatix.scorecardmanager.PlayRoundTest.press;
import static com.galvatix.scorecardmanager.PlayRoundTest.queryInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 19-23: round settings, stats, BBB and match results of a round, from its summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundDetailsTest extends AppTest {

	/**
	 * Set only by setupRound, so every test must call it before summary() or any queryInt.
	 */
	private MyDB db;
	/**
	 * Golfer ids from TestData.golfer; cal stays 0 unless setupRound(true) ran.
	 */
	private int ann, bob, cal;
	/**
	 * The round as created; tests that need holes or settings written after setup reload it with
	 * new RDRound(db, id), since this object is not updated.
	 */
	private RDRound round;

	/** MainActivity, Ann Lee and Bob Roe, course Pine, a round with BBB and Ann giving Bob 2 strokes. */
	private void setupRound() {
		// Two golfers only, so the round gets a single Ann–Bob match and BBB among two players.
		setupRound(false);
	}

	/** With pCal, Cal Fox plays too (BBB only). */
	private void setupRound(boolean pCal) {
		// A set-up MainActivity is built first because TestData.golfer takes it as its first
		// argument and TestData.db is derived from it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = TestData.db(main);
		ann = TestData.golfer(main, "Ann", "Lee");
		bob = TestData.golfer(main, "Bob", "Roe");
		RDCourse course = TestData.course(db, "Pine");
		// Cal joins the same round only in the three-golfer variant, used by the BBB owing test.
		if (pCal) {
			cal = TestData.golfer(main, "Cal", "Fox");
			round = TestData.newRound(db, "2016-05-01", course, ann, bob, cal);
		} else {
			round = TestData.newRound(db, "2016-05-01", course, ann, bob);
		}
	}

	/** The texts a list shows in row pPosition, joined by "|". */
	private static String row(ListView pList, int pPosition) {
		// The separator is added only before a non-first text, so two TextViews "Ann Lee" and "8"
		// give "Ann Lee|8" with no leading bar.
		StringBuilder texts = new StringBuilder();
		// getView with a null convertView binds a fresh row from the adapter's current data,
		// whether or not that row is on screen.
		for (TextView txv : PlayRoundTest.views(pList.getAdapter().getView(pPosition, null, pList), TextView.class)) {
			if (texts.length() > 0) {
				texts.append('|');
			}
			texts.append(txv.getText());
		}
		return texts.toString();
	}

	/** Taps the first row of the summary's winnings list pListId. */
	private static void tapWinnings(Activity pSummary, int pListId) {
		// The winnings control holds a ListView; the first one PlayRoundTest.views finds under it
		// is tapped.
		ListView list = PlayRoundTest.views(pSummary.findViewById(pListId), ListView.class).get(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	private ActivityRoundSummary summary() {
		// The round is re-read from the database so the summary sees holes and times entered after
		// setupRound, not the stale field.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRoundSummary.class)
				.putExtra("ROUND", new RDRound(db, round.getRoundId()));
		return PlayRoundTest.open(ActivityRoundSummary.class, intent);
	}

	private static <T extends Activity> T build(Class<T> pClass, Intent pIntent) {
		return PlayRoundTest.open(pClass, pIntent);
	}

	/** Setup from the summary (req 20) → ActivityRoundSettings. */
	private ActivityRoundSettings settings(ActivityRoundSummary pSummary) {
		// The request code 20 is checked so that a result handed back to the summary is routed to
		// its settings branch.
		pSummary.onSetupButtonClicked(null);
		ShadowActivity.IntentForResult toSettings = shadowOf(pSummary).getNextStartedActivityForResult();
		assertEquals(20, toSettings.requestCode);
		return build(ActivityRoundSettings.class, toSettings.intent);
	}

	/** Job 19/20: Setup → driver Ann → Change → Bob → Save; starting hole → 10; once a hole is complete no Change. */
	@Test
	public void changesTheDriverAndStartingHole() throws Exception {
		setupRound();
		ActivityRoundSummary summary = summary();
		ActivityRoundSettings settings = settings(summary);
		assertEquals("Ann Lee", text(settings, R.id.txvRSDriverVal));
		assertEquals("Ann Lee giving Bob Roe 2 strokes",
				((ListView) settings.findViewById(R.id.lsvRSMatches)).getAdapter().getItem(0));
		screenshot(settings, "ActivityRoundSettings");

		// The golfer picker is opened with request 18 and MAXSELECTED 1, so only one driver can
		// come back.
		settings.changeDriverClicked(null);
		ShadowActivity.IntentForResult toSelect = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(18, toSelect.requestCode);
		assertEquals(1, toSelect.intent.getIntExtra("MAXSELECTED", 0));
		// Stands in for the picker returning Bob under SELECTEDGOLFER; the label changes before
		// anything is saved.
		shadowOf(settings).receiveResult(toSelect.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTEDGOLFER", bob));
		assertEquals("Bob Roe", text(settings, R.id.txvRSDriverVal));
		settings.saveDriverClicked(null);
		// A query with no where clause is enough because setupRound creates exactly one round.
		assertEquals(bob, queryInt(db, "select driver from rounds"));

		settings.changeStartingHoleClicked(null);
		((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spnCSHDHoleNumber)).setSelection(9);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("10", text(settings, R.id.txvRndSetStartingHoleVal));
		assertEquals(10, queryInt(db, "select startinghole from rounds"));
		settings.onBackPressed();
		// Delivers the settings' result to the summary, which then redraws its lines with the new
		// driver.
		PlayRoundTest.giveResult(summary, new Intent(summary, ActivityRoundSettings.class), settings);
		ListView lines = (ListView) summary.findViewById(R.id.lsvScoreSummaryView);
		// The first 9 characters are the driver column and the name: " |Ann Lee" is a blank
		// column, a bar and 7 letters, while Bob's row carries "D".
		assertEquals(" |Ann Lee", row(lines, 0).substring(0, 9));
		assertEquals("D|Bob Roe", row(lines, 1).substring(0, 9));

		// Once any hole has a score, the settings screen hides the starting-hole, BBB and match
		// Change buttons.
		TestData.enterHole(db, new RDRound(db, round.getRoundId()), 1, ann, 4, 4);
		settings = settings(summary());
		assertEquals(View.GONE, settings.findViewById(R.id.btnRSStartingHoleChange).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.btnRSBBBChange).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.btnRSMatchesChange).getVisibility());
	}

	/**
	 * BBB of the running round: ActivitySetupBBB (req 9) → First On 1.00 → Save: the round's
	 * results are rebuilt in place of the old ones (no second set) and reach the summary.
	 */
	@Test
	public void changesTheBBBSetup() throws Exception {
		setupRound();
		// The count is taken before the change so the later check can show that old results were
		// replaced, not doubled.
		int results = queryInt(db, "select count(*) from bbbresults");
		ActivityRoundSummary summary = summary();
		ActivityRoundSettings settings = settings(summary);
		settings.changeBBBClicked(null);
		ShadowActivity.IntentForResult toBBB = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(9, toBBB.requestCode);
		ActivitySetupBBB setupBBB = build(ActivitySetupBBB.class, toBBB.intent);
		// Every event control in the window is visited, but only the one whose event id equals
		// FirstOn's ordinal gets 1.00.
		for (RDBBBEventControl control : PlayRoundTest.views(setupBBB.getWindow().getDecorView(), RDBBBEventControl.class)) {
			if (control.getBBBSettings().getBBBEvent().getBBBEventId() == RDTBBBEventType.FirstOn.ordinal()) {
				control.setAmt(1.0);
			}
		}
		((RDTopButtons) setupBBB.findViewById(R.id.rdtbSetupBBB)).saveButtonClicked();
		PlayRoundTest.giveResult(settings, toBBB.intent, setupBBB);
		assertEquals("1.00", text(settings, R.id.txvRndSetFOVal));

		settings.onBackPressed();
		// The result intent goes through PlayRoundTest.parcelled before its extras are read.
		Intent back = PlayRoundTest.parcelled(shadowOf(settings).getResultIntent());
		assertTrue(back.getBooleanExtra("BBBCHANGED", false));
		RDRound changed = (RDRound) back.getSerializableExtra("ROUND");
		// 18 entries, one per hole, in the round sent back.
		assertEquals(18, changed.getBBBResultsDict().size());
		assertEquals(results, queryInt(db, "select count(*) from bbbresults"));
		assertEquals(1.0, changed.getBBBSettingsDict().get(RDTBBBEventType.FirstOn.ordinal()).getEventValue(), 1e-9);
		// Hands the changed round to the summary; nothing is asserted after it, so the step only
		// has to complete.
		shadowOf(summary).receiveResult(new Intent(summary, ActivityRoundSettings.class), Activity.RESULT_OK, back);
	}

	/** Round setup from the scorecard's menu → BBB changed → hole 10 entered and Save keep one set of BBB results. */
	@Test
	public void scorecardSaveKeepsBBBChangedFromItsMenu() throws Exception {
		setupRound();
		// Same before and after count as the settings path, here reached from the scorecard's own
		// menu.
		int results = queryInt(db, "select count(*) from bbbresults");
		ActivityScorecard scorecard = build(ActivityScorecard.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityScorecard.class).putExtra("ROUNDID", round.getRoundId()));
		scorecard.onOptionsItemSelected(new RoboMenuItem(R.id.action_round_setup));
		ShadowActivity.IntentForResult toSettings = shadowOf(scorecard).getNextStartedActivityForResult();
		ActivityRoundSettings settings = build(ActivityRoundSettings.class, toSettings.intent);
		settings.changeBBBClicked(null);
		ShadowActivity.IntentForResult toBBB = shadowOf(settings).getNextStartedActivityForResult();
		ActivitySetupBBB setupBBB = build(ActivitySetupBBB.class, toBBB.intent);
		((RDTopButtons) setupBBB.findViewById(R.id.rdtbSetupBBB)).saveButtonClicked();
		PlayRoundTest.giveResult(settings, toBBB.intent, setupBBB);
		settings.onBackPressed();
		PlayRoundTest.giveResult(scorecard, toSettings.intent, settings);

		// Hole 10 is entered after the BBB change. Two presses of 4 give each golfer a 4, and Ann
		// wins the BBB events.
		PlayRoundTest.holeCell(scorecard, "10").onClick(null);
		ShadowActivity.IntentForResult toEntry = shadowOf(scorecard).getNextStartedActivityForResult();
		ActivityScoreEntry entry = build(ActivityScoreEntry.class, toEntry.intent);
		PlayRoundTest.key(entry, 4);
		PlayRoundTest.key(entry, 4);
		PlayRoundTest.winBBB(entry, ann);
		((RDTopButtons) entry.findViewById(R.id.rdtbScoreEntry)).saveButtonClicked();
		assertTrue(entry.isFinishing());
		PlayRoundTest.giveResult(scorecard, toEntry.intent, entry);
		// Checked both after the entry's result and after the scorecard's Save, so neither step
		// may add a second set.
		assertEquals(results, queryInt(db, "select count(*) from bbbresults"));
		scorecard.onSaveButtonClicked(null);
		assertEquals(results, queryInt(db, "select count(*) from bbbresults"));
	}

	/**
	 * Matches of the running round: ActivitySetupMatchesSummary (req 10) → the match → bet 1.00 →
	 * Save → Save: the settings list, the summary and the stored round (what the scorecard and
	 * score entry read) all have the changed match, with results for every hole.
	 */
	@Test
	public void changesTheMatches() throws Exception {
		setupRound();
		ActivityRoundSummary summary = summary();
		ActivityRoundSettings settings = settings(summary);
		settings.changeMatchesClicked(null);
		ShadowActivity.IntentForResult toMatches = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(10, toMatches.requestCode);
		ActivitySetupMatchesSummary matches = build(ActivitySetupMatchesSummary.class, toMatches.intent);
		ListView list = (ListView) matches.findViewById(R.id.lsvSetupMatchesSummary);
		// Row 0 is the round's only match, Ann giving Bob 2 strokes.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity.IntentForResult toMatch = shadowOf(matches).getNextStartedActivityForResult();
		ActivitySetupMatch match = build(ActivitySetupMatch.class, toMatch.intent);
		((EditText) match.findViewById(R.id.txtSetMBetAmtVal)).setText("1.00");
		((RDTopButtons) match.findViewById(R.id.rdtbSetupMatch)).saveButtonClicked();
		PlayRoundTest.giveResult(matches, toMatch.intent, match);
		((RDTopButtons) matches.findViewById(R.id.rdtbSetupMatchesSummary)).saveButtonClicked();
		PlayRoundTest.giveResult(settings, toMatches.intent, matches);

		settings.onBackPressed();
		Intent back = PlayRoundTest.parcelled(shadowOf(settings).getResultIntent());
		assertTrue(back.getBooleanExtra("MATCHESCHANGED", false));
		assertEquals(1.0, ((RDRound) back.getSerializableExtra("ROUND")).getMatchesSettings().get(0).getBetAmount(), 1e-9);
		shadowOf(summary).receiveResult(new Intent(summary, ActivityRoundSettings.class), Activity.RESULT_OK, back);

		RDRound stored = new RDRound(db, round.getRoundId());
		assertEquals(1, stored.getMatchesSettings().size());
		assertEquals(1.0, stored.getMatchesSettings().get(0).getBetAmount(), 1e-9);
		// One stored result per hole, in the object and in the table, so the changed match is
		// recomputed for all 18 holes.
		assertEquals(18, stored.getMatchesResultsDict().size());
		assertEquals(18, queryInt(db, "select count(*) from matchresults"));
	}

	/** Job 21: Stats → duration and counts of the holes entered (8 of both golfers, one of each kind and 2 pars). */
	@Test
	public void showsRoundStats() throws Exception {
		setupRound();
		RDRound stored = new RDRound(db, round.getRoundId());
		// 08:00 to 12:00 gives the "04:00:00" duration asserted below.
		stored.setStartTime("2016-05-01 08:00:00");
		stored.setEndTime("2016-05-01 12:00:00");
		stored.updateStartEndTime(db);
		// Four holes with two golfers give 8 scores. Two of them are pars, so 2/8 = 25.00%, and a
		// kind counted once is 1/8 = 12.50%.
		TestData.enterHole(db, stored, 1, ann, 2, 3);
		TestData.enterHole(db, stored, 2, ann, 4, 5);
		TestData.enterHole(db, stored, 3, ann, 5, 6);
		TestData.enterHole(db, stored, 4, ann, 10, 5);
		ActivityRoundSummary summary = summary();
		summary.onStatsButtonClicked(null);
		ActivityRoundStats stats = build(ActivityRoundStats.class, shadowOf(summary).getNextStartedActivity());
		screenshot(stats, "ActivityRoundStats");

		assertEquals("04:00:00", text(stats, R.id.txvRndStatsDurationVal));
		assertEquals("1 1 2 1 1 1 1", text(stats, R.id.txvRndStatsEaglesNum) + " " + text(stats, R.id.txvRndStatsBirdiesNum)
				+ " " + text(stats, R.id.txvRndStatsParsNum) + " " + text(stats, R.id.txvRndStatsBogeysNum)
				+ " " + text(stats, R.id.txvRndStatsDBogeysNum) + " " + text(stats, R.id.txvRndStatsTBogeysNum)
				+ " " + text(stats, R.id.txvRndStatsOthersNum));
		assertEquals("25.00%", text(stats, R.id.txvRndStatsParsPC));
		assertEquals("12.50%", text(stats, R.id.txvRndStatsOthersPC));
	}

	/**
	 * Job 22: BBB winnings row → ActivityBBBResults → Detail. Ann wins every event of holes 1 and 3
	 * (8 and a greenie), Bob of hole 2 (4), Cal none; 0.10 each: gross 0.90/0.40/0.00, net 1.40/-0.10/-1.30, and
	 * each golfer owes each one above the gross difference.
	 */
	@Test
	public void showsWhoOwesWhomInBBB() throws Exception {
		setupRound(true);
		RDRound stored = new RDRound(db, round.getRoundId());
		// Ann wins every event on holes 1 and 3, Bob on hole 2. At 0.10 each that is 9 wins and a
		// gross of 0.90 for Ann, and 4 wins and 0.40 for Bob.
		TestData.enterHole(db, stored, 1, ann, 4, 4, 4);
		TestData.enterHole(db, stored, 2, bob, 4, 4, 4);
		TestData.enterHole(db, stored, 3, ann, 3, 3, 3);
		ActivityRoundSummary summary = summary();
		tapWinnings(summary, R.id.rdslvBBB);
		ActivityBBBResults results = build(ActivityBBBResults.class, shadowOf(summary).getNextStartedActivity());
		screenshot(results, "ActivityBBBResults");

		ListView golfers = (ListView) results.findViewById(R.id.lsvBBBResSummary);
		// Net is wins × 0.10 × (3 − 1) minus the others' gross. Ann: 1.80 − 0.40 = 1.40. Bob: 0.80
		// − 0.90 = −0.10. Cal: 0 − 1.30 = −1.30.
		assertEquals("Ann Lee|8|0|8|1|0.90|1.40", row(golfers, 0));
		assertEquals("Bob Roe|4|0|4|0|0.40|-0.10", row(golfers, 1));
		assertEquals("Cal Fox|0|0|0|0|0.00|-1.30", row(golfers, 2));
		ListView iou = (ListView) results.findViewById(R.id.lsvBBBResIOU);
		assertEquals(3, iou.getAdapter().getCount());
		// Each pair owes the gross difference: Cal owes Bob 0.40 − 0 and Ann 0.90 − 0, and Bob
		// owes Ann 0.90 − 0.40 = 0.50.
		assertEquals("Cal Fox|owes|Bob Roe|0.40", row(iou, 0));
		assertEquals("Cal Fox|owes|Ann Lee|0.90", row(iou, 1));
		assertEquals("Bob Roe|owes|Ann Lee|0.50", row(iou, 2));

		results.onDetailButtonClicked(null);
		ActivityBBBResultsDetail detail = build(ActivityBBBResultsDetail.class, shadowOf(results).getNextStartedActivity());
		// One detail row per hole of the round.
		assertEquals(18, ((ListView) detail.findViewById(R.id.lsvBBBResDetail)).getAdapter().getCount());
		screenshot(detail, "ActivityBBBResultsDetail");
	}

	/**
	 * Job 23: matches winnings row → ActivityMatchesResults → IOU row → ActivityMatchResultsDetail →
	 * Graph. Holes 1 (halved on Ann's stroke, carried) and 2 to Ann, 3 to Bob: Bob owes Ann 0.25.
	 */
	@Test
	public void showsMatchResults() throws Exception {
		setupRound();
		RDRound stored = new RDRound(db, round.getRoundId());
		// Ann 4 and Bob 5 on hole 1 are halved on Bob's stroke and carried. Ann's 4 against Bob's
		// 6 takes hole 2, and Bob's 3 takes hole 3.
		TestData.enterHole(db, stored, 1, ann, 4, 5);
		TestData.enterHole(db, stored, 2, ann, 4, 6);
		TestData.enterHole(db, stored, 3, ann, 4, 3);
		ActivityRoundSummary summary = summary();
		tapWinnings(summary, R.id.rdslvMatches);
		ActivityMatchesResults results = build(ActivityMatchesResults.class, shadowOf(summary).getNextStartedActivity());
		screenshot(results, "ActivityMatchesResults");

		ListView iou = (ListView) results.findViewById(R.id.lsvMResIOU);
		assertEquals(1, iou.getAdapter().getCount());
		// The figures in brackets match the holes won: Bob 1, and Ann 2 counting the carried hole.
		assertEquals("Bob Roe (1)|owes|Ann Lee (2)|-0.25", row(iou, 0));
		ListView wonLost = (ListView) results.findViewById(R.id.lsvMResWonLost);
		assertEquals("Bob Roe lost -0.25", row(wonLost, 0));
		assertEquals("Ann Lee won 0.25", row(wonLost, 1));

		iou.performItemClick(iou.getAdapter().getView(0, null, iou), 0, 0);
		Intent toDetail = shadowOf(results).getNextStartedActivity();
		// The MATCHID extra names the round's single match, so the detail opens on it.
		assertEquals(round.getMatchesSettings().get(0).getMatchId(), toDetail.getIntExtra("MATCHID", 0));
		ActivityMatchResultsDetail detail = build(ActivityMatchResultsDetail.class, toDetail);
		screenshot(detail, "ActivityMatchResultsDetail");
		assertEquals(18, ((ListView) detail.findViewById(R.id.lsvMResDetail)).getAdapter().getCount());

		// The graph is only opened and captured; no plotted values are asserted.
		detail.onGraphButtonClicked(null);
		ActivityGraphMatchResultsDetail graph = build(ActivityGraphMatchResultsDetail.class, shadowOf(detail).getNextStartedActivity());
		screenshot(graph, "ActivityGraphMatchResultsDetail");
	}
}
