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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 19-23: round settings, stats, BBB and match results of a round, from its summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundDetailsTest extends AppTest {

	private MyDB db;
	private int ann, bob;
	private RDRound round;

	/** MainActivity, Ann Lee and Bob Roe, course Pine, a round with BBB and Ann giving Bob 2 strokes. */
	private void setupRound() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = TestData.db(main);
		ann = TestData.golfer(main, "Ann", "Lee");
		bob = TestData.golfer(main, "Bob", "Roe");
		round = TestData.newRound(db, "2016-05-01", TestData.course(db, "Pine"), ann, bob);
	}

	private ActivityRoundSummary summary() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRoundSummary.class)
				.putExtra("ROUND", new RDRound(db, round.getRoundId()));
		return Robolectric.buildActivity(ActivityRoundSummary.class, intent).setup().get();
	}

	private static <T extends Activity> T build(Class<T> pClass, Intent pIntent) {
		return Robolectric.buildActivity(pClass, pIntent).setup().get();
	}

	/** Setup from the summary (req 20) → ActivityRoundSettings. */
	private ActivityRoundSettings settings(ActivityRoundSummary pSummary) {
		pSummary.onSetupButtonClicked(null);
		ShadowActivity.IntentForResult toSettings = shadowOf(pSummary).getNextStartedActivityForResult();
		assertEquals(20, toSettings.requestCode);
		return build(ActivityRoundSettings.class, toSettings.intent);
	}

	/** Job 19/20: Setup → driver Ann → Change → Bob → Save; starting hole → 10; once a hole is complete no Change. */
	@Test
	public void changesTheDriverAndStartingHole() throws Exception {
		setupRound();
		ActivityRoundSettings settings = settings(summary());
		assertEquals("Ann Lee", text(settings, R.id.txvRSDriverVal));
		assertEquals("Ann Lee giving Bob Roe 2 strokes",
				((ListView) settings.findViewById(R.id.lsvRSMatches)).getAdapter().getItem(0));
		screenshot(settings, "ActivityRoundSettings");

		settings.changeDriverClicked(null);
		ShadowActivity.IntentForResult toSelect = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(18, toSelect.requestCode);
		assertEquals(1, toSelect.intent.getIntExtra("MAXSELECTED", 0));
		shadowOf(settings).receiveResult(toSelect.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTEDGOLFER", bob));
		assertEquals("Bob Roe", text(settings, R.id.txvRSDriverVal));
		settings.saveDriverClicked(null);
		assertEquals(bob, queryInt(db, "select driver from rounds"));

		settings.changeStartingHoleClicked(null);
		((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spnCSHDHoleNumber)).setSelection(9);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("10", text(settings, R.id.txvRndSetStartingHoleVal));
		assertEquals(10, queryInt(db, "select startinghole from rounds"));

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
		int results = queryInt(db, "select count(*) from bbbresults");
		ActivityRoundSummary summary = summary();
		ActivityRoundSettings settings = settings(summary);
		settings.changeBBBClicked(null);
		ShadowActivity.IntentForResult toBBB = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(9, toBBB.requestCode);
		ActivitySetupBBB setupBBB = build(ActivitySetupBBB.class, toBBB.intent);
		for (RDBBBEventControl control : PlayRoundTest.views(setupBBB.getWindow().getDecorView(), RDBBBEventControl.class)) {
			if (control.getBBBSettings().getBBBEvent().getBBBEventId() == RDTBBBEventType.FirstOn.ordinal()) {
				control.setAmt(1.0);
			}
		}
		((RDTopButtons) setupBBB.findViewById(R.id.rdtbSetupBBB)).saveButtonClicked();
		shadowOf(settings).receiveResult(toBBB.intent, shadowOf(setupBBB).getResultCode(), shadowOf(setupBBB).getResultIntent());
		assertEquals("1.00", text(settings, R.id.txvRndSetFOVal));

		settings.onBackPressed();
		Intent back = shadowOf(settings).getResultIntent();
		assertTrue(back.getBooleanExtra("BBBCHANGED", false));
		RDRound changed = (RDRound) back.getSerializableExtra("ROUND");
		assertEquals(18, changed.getBBBResultsDict().size());
		assertEquals(results, queryInt(db, "select count(*) from bbbresults"));
		assertEquals(1.0, changed.getBBBSettingsDict().get(RDTBBBEventType.FirstOn.ordinal()).getEventValue(), 1e-9);
		shadowOf(summary).receiveResult(new Intent(summary, ActivityRoundSettings.class), Activity.RESULT_OK, back);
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
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity.IntentForResult toMatch = shadowOf(matches).getNextStartedActivityForResult();
		ActivitySetupMatch match = build(ActivitySetupMatch.class, toMatch.intent);
		((EditText) match.findViewById(R.id.txtSetMBetAmtVal)).setText("1.00");
		((RDTopButtons) match.findViewById(R.id.rdtbSetupMatch)).saveButtonClicked();
		shadowOf(matches).receiveResult(toMatch.intent, shadowOf(match).getResultCode(), shadowOf(match).getResultIntent());
		((RDTopButtons) matches.findViewById(R.id.rdtbSetupMatchesSummary)).saveButtonClicked();
		shadowOf(settings).receiveResult(toMatches.intent, shadowOf(matches).getResultCode(), shadowOf(matches).getResultIntent());

		settings.onBackPressed();
		Intent back = shadowOf(settings).getResultIntent();
		assertTrue(back.getBooleanExtra("MATCHESCHANGED", false));
		assertEquals(1.0, ((RDRound) back.getSerializableExtra("ROUND")).getMatchesSettings().get(0).getBetAmount(), 1e-9);
		shadowOf(summary).receiveResult(new Intent(summary, ActivityRoundSettings.class), Activity.RESULT_OK, back);

		RDRound stored = new RDRound(db, round.getRoundId());
		assertEquals(1, stored.getMatchesSettings().size());
		assertEquals(1.0, stored.getMatchesSettings().get(0).getBetAmount(), 1e-9);
		assertEquals(18, stored.getMatchesResultsDict().size());
		assertEquals(18, queryInt(db, "select count(*) from matchresults"));
	}
}
