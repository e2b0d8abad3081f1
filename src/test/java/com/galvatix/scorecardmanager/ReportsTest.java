package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The reports, reached from MainActivity → Reports, on two completed rounds on "Pine":
 * 2024-05-01 Ann Lee (par golf) and Bob Roe (bogey golf), Ann winning every BBB event and, giving
 * Bob 2 strokes, every match hole; 2024-06-01 Ann and Bob at par, Cal Fox at double bogey, Bob
 * winning every BBB event and, with his 2 strokes, holes 1 and 2 of the match.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest extends AppTest {

	private final PausedExecutorService mBackground = new PausedExecutorService();
	private MainActivity mMain;
	private MyDB mDB;
	private RDCourse mPine;
	private int mAnn, mBob, mCal;
	private RDRound mRound1, mRound2;

	@Before
	public void twoCompletedRounds() {
		ShadowPausedAsyncTask.overrideExecutor(mBackground);
		mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		mDB = TestData.db(mMain);
		mAnn = TestData.golfer(mMain, "Ann", "Lee");
		mBob = TestData.golfer(mMain, "Bob", "Roe");
		mCal = TestData.golfer(mMain, "Cal", "Fox");
		mPine = TestData.course(mDB, "Pine");
		mRound1 = TestData.newRound(mDB, "2024-05-01", mPine, mAnn, mBob);
		TestData.enterAllHoles(mDB, mRound1, mAnn, 0, 1);
		TestData.complete(mDB, mRound1);
		mRound2 = TestData.newRound(mDB, "2024-06-01", mPine, mAnn, mBob, mCal);
		TestData.enterAllHoles(mDB, mRound2, mBob, 0, 0, 2);
		TestData.complete(mDB, mRound2);
	}

	/** Job 25: the three groups, all open; each report row starts its report. */
	@Test
	public void reportsMenuStartsEachReport() throws Exception {
		ActivityReports reports = openReports();
		ExpandableListView list = reports.findViewById(R.id.elvReports);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		Class<?>[][] expected = {
				{ActivityBBBReport.class, ActivityMatchesReport.class},
				{ActivityCoursesReport.class, ActivityHandicapReport.class, ActivityHolesReport.class,
						ActivityScoresReport.class, ActivityToParReport.class},
				{ActivityCartsReport.class}};
		for (int group = 0; group < expected.length; group++) {
			assertTrue(list.isGroupExpanded(group));
			assertEquals(expected[group].length, list.getExpandableListAdapter().getChildrenCount(group));
			for (int child = 0; child < expected[group].length; child++) {
				tapReport(reports, group, child);
				assertEquals(expected[group][child].getName(),
						shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	/** Job 26: net per event = wins × value × (players − 1) − others' wins × value; a tap shows it per opponent. */
	@Test
	public void bbbReportNetsEachEventPerGolferAndOpponent() throws Exception {
		ActivityBBBReport bbb = report(0, 0);
		ListView summary = bbb.findViewById(R.id.lsvBBBRptSummary);
		ListView detail = bbb.findViewById(R.id.lsvBBBRptDetail);

		assertEquals("Bob Roe|1.80|1.80|1.80|1.80|0.40|7.60", rowText(summary, 0));
		assertEquals("Ann Lee|0.00|0.00|0.00|0.00|0.00|0.00", rowText(summary, 1));
		assertEquals("Cal Fox|-1.80|-1.80|-1.80|-1.80|-0.40|-7.60", rowText(summary, 2));
		assertEquals("Cal Fox|1.80|1.80|1.80|1.80|0.40|7.60", rowText(detail, 0));

		tapRow(summary, 2);
		assertEquals(2, detail.getAdapter().getCount());
		assertEquals("Bob Roe|-1.80|-1.80|-1.80|-1.80|-0.40|-7.60", rowText(detail, 1));
	}

	/** Job 27: holes and carry-overs won with their shares, net money; the Info panel's match counts. */
	@Test
	public void matchesReportTotalsHolesCarryOversAndMoney() throws Exception {
		ActivityMatchesReport matches = report(0, 1);
		ListView summary = matches.findViewById(R.id.lsvMRptSummary);

		assertEquals("Ann Lee|18|90.00%|2|100.00%|4.00|Opponents|2|10.00%|0|0.00%|", rowText(summary, 0));
		assertEquals("Bob Roe|2|10.00%|0|0.00%|-4.00|Opponents|18|90.00%|2|100.00%|", rowText(summary, 1));
		assertEquals("Ann Lee|18|90.00%|2|100.00%|4.00|Bob Roe|2|10.00%|0|0.00%|",
				rowText((ListView) matches.findViewById(R.id.lsvMRptDetail), 0));

		matches.onOptionsItemSelected(new RoboMenuItem(R.id.action_Matches_report_info));
		assertEquals("2", text(matches, R.id.txvMRIVNumMatchesPlayedVal));
		assertEquals("1", text(matches, R.id.txvMRIVNumMatchesWonVal));
		assertEquals("1", text(matches, R.id.txvMRIVNumMatchesLostVal));
		assertEquals("$4.50", text(matches, R.id.txvMRIVAvgWonVal));
		assertEquals("$0.50", text(matches, R.id.txvMRIVAvgLostVal));
	}

	/** Job 28: an opponent row lists each match, newest first; a match opens its detail; the graph plots strokes and running winnings. */
	@Test
	public void matchesReportDetailListsMatchesAndGraphsThem() throws Exception {
		ActivityMatchesReport matches = report(0, 1);
		tapRow((ListView) matches.findViewById(R.id.lsvMRptDetail), 0);
		ActivityMatchesReportDetail detail = next(matches);
		ListView list = detail.findViewById(R.id.lsvMatchDetailRpt);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("06/01/2024|Pine|Ann Lee||0|0||Bob Roe|+2|2|0|$0.50", rowText(list, 0));
		assertEquals("05/01/2024|Pine|Ann Lee||18|2|$4.50|Bob Roe|+2|0|0|", rowText(list, 1));

		tapRow(list, 0);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityMatchResultsDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(mRound2.getMatchesSettings().get(0).getMatchId(), intent.getIntExtra("MATCHID", 0));

		detail.findViewById(R.id.btnMDRGraph).performClick();
		ActivityGraphMatchDetailReport graph = next(detail);
		XYPlot plot = graph.findViewById(R.id.pltMatchDetails);
		// Strokes Ann gave in each match, then the next match's strokes at today.
		assertEquals(List.of(2, 2, 1), yValues(plot));
		graph.findViewById(R.id.radMDGWinnings).performClick();
		assertEquals(List.of(4.5, 4.0), yValues(plot));
		assertTrue(screenshot(graph, "GraphMatchDetailReport").length() > 0);
	}

	/** Job 29: each pair's next strokes, from their latest completed match (auto-adjusted after Bob won). */
	@Test
	public void nextStrokesNamesGiverReceiverAndStrokes() throws Exception {
		ActivityMatchesReport matches = report(0, 1);
		matches.findViewById(R.id.btnMRptNextStrokes).performClick();
		ActivityNextStrokes nextStrokes = next(matches);
		ListView list = nextStrokes.findViewById(R.id.lsvNextStrokes);

		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann Lee gives Bob Roe 1 strokes", rowText(list, 0));
	}

	/** Job 30: golfers by rounds played; a golfer's courses with rounds, low, high and average. */
	@Test
	public void coursesReportShowsLowHighAverageOfTappedGolfer() throws Exception {
		ActivityCoursesReport courses = report(1, 0);
		ListView golfers = courses.findViewById(R.id.lsvCoursesReport);
		ListView courseList = courses.findViewById(R.id.lsvCrsRptCourses);

		assertEquals("1|Fox|Cal", rowText(golfers, 2));
		assertEquals("Pine|2|72|72|72.00", rowText(courseList, 0));
		tapRow(golfers, 1);
		assertEquals("2|Roe|Bob", rowText(golfers, 1));
		assertEquals("Pine|2|72|90|81.00", rowText(courseList, 0));
	}

	/** Job 31: a course row lists the golfer's rounds there; the Total header sorts them; a row opens that round. */
	@Test
	public void roundsReportListsRoundsSortsAndOpensSummary() throws Exception {
		ActivityCoursesReport courses = report(1, 0);
		tapRow((ListView) courses.findViewById(R.id.lsvCoursesReport), 1);
		tapRow((ListView) courses.findViewById(R.id.lsvCrsRptCourses), 0);
		Intent intent = shadowOf(courses).peekNextStartedActivity();
		assertEquals(mBob, intent.getIntExtra("GOLFERID", 0));
		ActivityRoundsReport rounds = next(courses);
		ListView list = rounds.findViewById(R.id.lsvRndsRpt);

		assertEquals(2, list.getAdapter().getCount());
		assertEquals("05/01/2024|Pine|45|45|90", rowText(list, 0));
		assertEquals("06/01/2024|Pine|36|36|72", rowText(list, 1));

		ViewGroup sortButtons = rounds.findViewById(R.id.sortBtnsRndsRpt);
		sortButtons.getChildAt(4).performClick();
		assertEquals("06/01/2024|Pine|36|36|72", rowText(list, 0));

		tapRow(list, 0);
		ActivityRoundSummary summary = next(rounds);
		assertEquals(mRound2.getRoundId(), ((RDRound) summary.getIntent().getSerializableExtra("ROUND")).getRoundId());
	}

	/** Job 32: handicap = best differentials × 0.96 (6 rounds: best 1); detail sort; graph of the ticked golfer. */
	@Test
	public void handicapReportAndGraph() throws Exception {
		String[] dates = {"2024-07-01", "2024-08-01", "2024-09-01", "2024-10-01"};
		for (String date : dates) {
			RDRound round = TestData.newRound(mDB, date, mPine, mAnn);
			TestData.enterAllHoles(mDB, round, -99999, 1);
			TestData.complete(mDB, round);
		}
		ActivityHandicapReport handicaps = report(1, 1);
		ListView summary = handicaps.findViewById(R.id.lsvHRptSummary);
		ListView detail = handicaps.findViewById(R.id.lsvHRptDetail);

		// (72 - 71.5) × 113 / 128 = 0.44 and (90 - 71.5) × 113 / 128 = 16.33
		assertEquals(1, summary.getAdapter().getCount());
		assertEquals("Ann Lee|6|1|0.42|", rowText(summary, 0));
		assertEquals(6, detail.getAdapter().getCount());
		assertEquals("6/01|Pine|71.5|128|72|0.44", rowText(detail, 0));
		assertEquals("7/01|Pine|71.5|128|90|16.33", rowText(detail, 5));
		handicaps.findViewById(R.id.btnHRptSort).performClick();
		assertEquals("Rounds Used - Sorted By Date", text(handicaps, R.id.btnHRptSort));
		assertEquals("10/01|Pine|71.5|128|90|16.33", rowText(detail, 0));

		handicaps.onGraphButtonClicked(null);
		assertEquals("Nothing to Graph", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		summary.getChildAt(0).findViewById(R.id.chkHRptGraph).performClick();
		handicaps.onGraphButtonClicked(null);
		settle();
		ActivityGraphHandicaps graph = next(handicaps);
		// A handicap from the fifth round on.
		assertEquals(2, yValues((XYPlot) graph.findViewById(R.id.pltHandicaps)).size());
		screenshot(graph, "GraphHandicaps");
		assertTrue(pixels(graph, Color.RED) > 0);
	}

	/** Job 33: per course and hole, times played, low and high to par, par and average to par. */
	@Test
	public void holesReportShowsEachHoleToPar() throws Exception {
		ActivityHolesReport holes = report(1, 2);
		ListView golfers = holes.findViewById(R.id.lsvHolesRptGolfers);
		ListView holesList = holes.findViewById(R.id.lsvHolesRptHolesData);

		assertEquals("Bob Roe - 2", rowText(golfers, 1));
		tapRow(golfers, 1);
		assertEquals(18, holesList.getAdapter().getCount());
		assertEquals("Pine|1|2|0|+1|4|+0.50", rowText(holesList, 0));
		assertEquals("Pine|3|2|0|+1|3|+0.50", rowText(holesList, 2));
	}

	/** Job 34: holes played, total and per-18 to par; a row's score counts; the graph plots the ticked golfers' share of each score. */
	@Test
	public void toParReportAndGraph() throws Exception {
		ActivityToParReport toPar = report(1, 4);
		ListView list = toPar.findViewById(R.id.lsvToParReport);

		assertEquals("Ann Lee|36|0|0.00|", rowText(list, 0));
		assertEquals("Bob Roe|36|18|9.00|", rowText(list, 1));
		assertEquals("Cal Fox|18|36|36.00|", rowText(list, 2));

		tapRow(list, 1);
		// The tapped golfer's counts of each score: 18 pars and 18 bogeys.
		assertEquals("All|9.00|--|--|--|--|--|--|18|50.0%|18|50.0%|--|--|--|--|--|--", texts(toPar.findViewById(R.id.tprdcAll)));

		toPar.onGraphClicked(null);
		assertEquals("Nothing To Graph", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		list.getChildAt(1).findViewById(R.id.chkTPRptGraph).performClick();
		list.getChildAt(2).findViewById(R.id.chkTPRptGraph).performClick();
		toPar.onGraphClicked(null);
		ActivityGraphToParReport graph = next(toPar);
		XYPlot plot = graph.findViewById(R.id.pltToParReport);

		// % of holes: D.Eagle, Eagle, Birdie, Par, Bogey, D.Bogey, T.Bogey, Other
		assertEquals(List.of(0.0, 0.0, 0.0, 50.0, 50.0, 0.0, 0.0, 0.0), yValues(plot, "Bob Roe"));
		assertEquals(List.of(0.0, 0.0, 0.0, 0.0, 0.0, 100.0, 0.0, 0.0), yValues(plot, "Cal Fox"));
		screenshot(graph, "GraphToParReport");
		assertTrue(pixels(graph, Color.RED) > 0);
		assertTrue(pixels(graph, Color.GREEN) > 0);
	}

	/** Jobs 33 and 34 with Cal on a tee one over Blue's par on every hole: both reports score him against his own tee. */
	@Test
	public void holesAndToParReportsUseEachGolfersOwnTee() throws Exception {
		RDTee red = new RDTee();
		red.setCourseId(mPine.getCourseId());
		red.setTeeColor("Red");
		RDHoleInfo holeInfo = new RDHoleInfo();
		for (int holeNum = 1; holeNum <= 18; holeNum++) {
			holeInfo.getHole(holeNum).setPar(TestData.PARS[holeNum - 1] + 1);
		}
		red.setHoleInfo(holeInfo);
		red.saveTee(mDB);
		mDB.getWritableDatabase().execSQL("update roundgolfers set teeid=? where golferid=?", new Object[] {red.getTeeId(), mCal});

		ListView toPar = report(1, 4).findViewById(R.id.lsvToParReport);
		assertEquals("Ann Lee|36|0|0.00|", rowText(toPar, 0));
		assertEquals("Cal Fox|18|18|18.00|", rowText(toPar, 2));
		ActivityHolesReport holes = report(1, 2);
		tapRow((ListView) holes.findViewById(R.id.lsvHolesRptGolfers), 2);
		assertEquals("Pine|1|1|+1|+1|5|+1.00", rowText((ListView) holes.findViewById(R.id.lsvHolesRptHolesData), 0));
	}

	/** Job 34: Avg twice sorts the loaded rows descending; a row then shows its own golfer's counts, and Graph opens for the golfer ticked. */
	@Test
	public void toParReportSortsTheLoadedRows() throws Exception {
		ActivityToParReport toPar = report(1, 4);
		ListView list = toPar.findViewById(R.id.lsvToParReport);
		View avg = ((ViewGroup) toPar.findViewById(R.id.sortBtnsToParReport)).getChildAt(3);
		avg.performClick();
		avg.performClick();
		settle();
		assertEquals("Cal Fox|18|36|36.00|", rowText(list, 0));
		tapRow(list, 0);
		assertTrue(texts(toPar.findViewById(R.id.tprdcAll)).startsWith("All|36.00|"));
		list.getChildAt(0).findViewById(R.id.chkTPRptGraph).performClick();
		toPar.onGraphClicked(null);
		assertEquals(ActivityGraphToParReport.class.getName(),
				shadowOf(toPar).getNextStartedActivity().getComponent().getClassName());
	}

	/** Jobs 27 and 30 with no round played (golfers only): the Matches and Courses reports open empty. */
	@Test
	public void matchesAndCoursesReportsOpenEmptyWithNoRounds() throws Exception {
		mDB.getWritableDatabase().execSQL("delete from rounds");
		ActivityMatchesReport matches = report(0, 1);
		assertEquals(0, ((ListView) matches.findViewById(R.id.lsvMRptSummary)).getAdapter().getCount());
		ActivityCoursesReport courses = report(1, 0);
		assertEquals(0, ((ListView) courses.findViewById(R.id.lsvCoursesReport)).getAdapter().getCount());
	}

	/** Job 35: the Scores and Carts reports open (empty screens in the first commit). */
	@Test
	public void scoresAndCartsReportsOpen() throws Exception {
		ActivityScoresReport scores = report(1, 3);
		ActivityCartsReport carts = report(2, 0);
		assertFalse(scores.isFinishing());
		assertFalse(carts.isFinishing());
	}

	// ----- helpers

	/** Runs queued AsyncTasks and the main looper until both are idle. */
	private void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (mBackground.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityReports openReports() throws Exception {
		mMain.findViewById(R.id.btnMainReports).performClick();
		return next(mMain);
	}

	private static void tapReport(ActivityReports pReports, int pGroup, int pChild) {
		ExpandableListView list = pReports.findViewById(R.id.elvReports);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(pGroup, pChild)), 0);
	}

	private <T extends Activity> T report(int pGroup, int pChild) throws Exception {
		ActivityReports reports = openReports();
		tapReport(reports, pGroup, pChild);
		return next(reports);
	}

	/** Builds the activity pFrom started last, from its intent, and lets it load. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T next(Activity pFrom) throws Exception {
		Intent intent = shadowOf(pFrom).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	private void tapRow(ListView pList, int pRow) {
		pList.performItemClick(pList.getChildAt(pRow), pRow, pList.getAdapter().getItemId(pRow));
		settle();
	}

	/** The texts of a list row as the adapter binds it now, joined with "|". */
	private static String rowText(ListView pList, int pRow) {
		return texts(pList.getAdapter().getView(pRow, null, pList));
	}

	/** The texts of the TextViews in pView, in layout order, joined with "|". */
	private static String texts(View pView) {
		StringBuilder sb = new StringBuilder();
		collectTexts(pView, sb);
		return sb.substring(1);
	}

	private static void collectTexts(View pView, StringBuilder pSb) {
		if (pView instanceof TextView) {
			pSb.append('|').append(((TextView) pView).getText());
		} else if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				collectTexts(((ViewGroup) pView).getChildAt(i), pSb);
			}
		}
	}

	private static List<Number> yValues(XYPlot pPlot) {
		return yValues(pPlot.getSeriesSet().iterator().next());
	}

	private static List<Number> yValues(XYPlot pPlot, String pTitle) {
		for (XYSeries series : pPlot.getSeriesSet()) {
			if (series.getTitle().equals(pTitle)) {
				return yValues(series);
			}
		}
		return null;
	}

	private static List<Number> yValues(XYSeries pSeries) {
		List<Number> values = new ArrayList<Number>();
		for (int i = 0; i < pSeries.size(); i++) {
			values.add(pSeries.getY(i));
		}
		return values;
	}

	/** Draws the screen (the graph renders on the main thread) and counts pixels of pColor. */
	private static int pixels(Activity pActivity, int pColor) {
		View root = pActivity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		int count = 0;
		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {
				if (bmp.getPixel(x, y) == pColor) {
					count++;
				}
			}
		}
		return count;
	}
}
