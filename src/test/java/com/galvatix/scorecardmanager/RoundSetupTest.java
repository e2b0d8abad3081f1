package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		db = TestData.db(main);
		ann = TestData.golfer(main, "Ann", "Lee");
		bob = TestData.golfer(main, "Bob", "Roe");
		pine = TestData.course(db, "Pine");
	}

	static int count(MyDB pDB, String pSql) {
		Cursor c = pDB.getReadableDatabase().rawQuery(pSql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** Idles the main looper until pDone holds (background threads post back to it). */
	static void waitFor(java.util.concurrent.Callable<Boolean> pDone) throws Exception {
		for (int i = 0; i < 200 && !pDone.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(pDone.call());
	}

	static <T extends Activity> T next(Activity pFrom, Class<T> pClass, int pRequestCode) {
		ShadowActivity.IntentForResult ifr = shadowOf(pFrom).getNextStartedActivityForResult();
		shadowOf(pFrom).getNextStartedActivity();
		assertNotNull(ifr);
		assertEquals(pClass.getName(), ifr.intent.getComponent().getClassName());
		assertEquals(pRequestCode, ifr.requestCode);
		return Robolectric.buildActivity(pClass, ifr.intent).setup().get();
	}

	/** Hands pChild's result back to pParent, as the app joins them. */
	static void back(Activity pParent, Activity pChild) {
		ShadowActivity child = shadowOf(pChild);
		assertTrue(pChild.isFinishing());
		Intent request = new Intent(pChild.getIntent());
		shadowOf(pParent).receiveResult(request, child.getResultCode(), child.getResultIntent());
	}

	static String text(View pView, int pId) {
		return ((TextView) pView.findViewById(pId)).getText().toString();
	}

	static void tap(RDRoundSetupButton pRSB) {
		pRSB.findViewById(R.id.txvRSUMain).performClick();
	}

	static void tapRow(ListView lsv, int pRow) {
		lsv.performItemClick(lsv.getAdapter().getView(pRow, null, lsv), pRow, lsv.getAdapter().getItemId(pRow));
	}

	/** Play with no unfinished round: date, course and tee, golfers and driver, Save → the new round's summary. */
	@Test
	public void setsUpANewRound() throws Exception {
		main.onPlayClicked(null);
		final ActivityRoundSetup setup = next(main, ActivityRoundSetup.class, 13);

		tap((RDRoundSetupButton) setup.findViewById(R.id.rdrsbDate));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2024, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		tap((RDRoundSetupButton) setup.findViewById(R.id.rdrsbCourse));
		ActivitySelectCourse selectCourse = next(setup, ActivitySelectCourse.class, 7);
		assertEquals("Pine", text(selectCourse, R.id.txvSelCCourseName));
		selectCourse.findViewById(R.id.txvSelCTeeColorVal).performClick();
		Dialog teeDialog = ShadowDialog.getLatestDialog();
		tapRow((ListView) teeDialog.findViewById(R.id.lsvSelectTeeColor), 0);
		assertEquals("Blue", text(selectCourse, R.id.txvSelCTeeColorVal));
		((EditText) selectCourse.findViewById(R.id.txtSelCCart)).setText("7");
		((RDTopButtons) selectCourse.findViewById(R.id.rdtbSelectCourse)).saveButtonClicked();
		back(setup, selectCourse);

		tap((RDRoundSetupButton) setup.findViewById(R.id.rdrsbGolfers));
		ActivitySelectGolfers selectGolfers = next(setup, ActivitySelectGolfers.class, 8);
		ListView golfers = (ListView) selectGolfers.findViewById(R.id.lsvSelectGolfers);
		tapRow(golfers, 0);
		tapRow(golfers, 1);
		shadowOf(Looper.getMainLooper()).idle();
		golfers.getChildAt(0).findViewById(R.id.chkSGIDriver).performClick();
		((RDTopButtons) selectGolfers.findViewById(R.id.rdtbSelectGolfers)).saveButtonClicked();
		back(setup, selectGolfers);
		screenshot(setup, "ActivityRoundSetup");

		((RDTopButtons) setup.findViewById(R.id.rdtbRoundSetup)).saveButtonClicked();
		waitFor(() -> setup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		ActivityRoundSummary summary = summaryAfter(main, setup);
		screenshot(summary, "ActivityRoundSummary-new");

		assertEquals("Pine", text(summary, R.id.txvRSCourseName));
		assertEquals("05/01/2024", text(summary, R.id.txvRSDate));
		ListView lines = (ListView) summary.findViewById(R.id.lsvScoreSummaryView);
		assertEquals("D", text(lines.getChildAt(0), R.id.txvSSVIDriver));
		assertEquals(1, count(db, "select count(*) from rounds where roundstatus = 0 and rounddate = '2024-05-01'"
				+ " and cartnum = '7' and driver = " + ann));
		assertEquals(2, count(db, "select count(*) from roundgolfers where teeid = " + pine.getDefaultTeeId()));
		assertEquals(36, count(db, "select count(*) from scores where score = 0"));
		assertEquals(5, count(db, "select count(*) from bbbsettings"));
		assertEquals(0, count(db, "select count(*) from bbbresults") + count(db, "select count(*) from matchsettings"));
	}

	/** MainActivity's answer to a finished child (setup, review): the summary it starts from its thread. */
	static ActivityRoundSummary summaryAfter(final MainActivity pMain, Activity pChild) throws Exception {
		shadowOf(pMain).clearNextStartedActivities();
		back(pMain, pChild);
		waitFor(() -> shadowOf(pMain).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ActivityRoundSummary.class, shadowOf(pMain).getNextStartedActivity()).setup().get();
	}
}
