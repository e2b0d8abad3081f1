/*
 * Robolectric tests of the tee setup screen: each reaches ActivitySetupTees by adding a course
 * "Pine", opening its detail and pressing Setup Tees, then uses UserSteps to press, type, tap rows
 * and answer dialogs. Robolectric records activities started for result instead of launching them,
 * so each next screen is built by hand from the recorded intent. Results are checked in sm.db
 * through rows(), whose expected ids assume the course and its tees are numbered from 1, and in
 * the screen's widgets. holeBox and totalBox find the boxes of the par, yards and handicap grid by
 * resource name.
 */
package com.galvatix.scorecardmanager;

import static com.galvatix.scorecardmanager.UserSteps.answer;
import static com.galvatix.scorecardmanager.UserSteps.press;
import static com.galvatix.scorecardmanager.UserSteps.rows;
import static com.galvatix.scorecardmanager.UserSteps.tapRow;
import static com.galvatix.scorecardmanager.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeesTest extends AppTest {

	/**
	 * Job 5: Courses → course → Setup Tees → Add → colour, rating, slope and the par/yards/handicap
	 * grid → Save writes the tee, its 18 holes and the course's default tee; a second tee ticked
	 * Default becomes the default; back on the course its tees are listed.
	 */
	@Test
	public void setUpACoursesTeesAndHoles() throws Exception {
		ActivityCourses courses = CoursesTest.openCourses();
		CoursesTest.addCourse(courses, "Pine");
		tapRow(courses, R.id.lsvCourses, 0);
		// The detail screen is built from the intent the courses screen recorded when the row was
		// tapped, because that start was only recorded.
		ActivityCourseDetail detail = Robolectric.buildActivity(ActivityCourseDetail.class,
				shadowOf(courses).getNextStartedActivityForResult().intent).setup().get();
		press(detail, R.id.btnCDSetupTees);
		ShadowActivity.IntentForResult setup = shadowOf(detail).getNextStartedActivityForResult();
		// The request code is checked because the result is handed back to the detail screen by
		// hand further down.
		assertEquals(4, setup.requestCode);
		// The controller is kept, not just the activity, so the screen can be paused, stopped and
		// destroyed after Back.
		ActivityController<ActivitySetupTees> setupScreen = Robolectric.buildActivity(ActivitySetupTees.class,
				PlayRoundTest.parcelled(setup.intent)).setup();
		ActivitySetupTees tees = setupScreen.get();
		assertEquals("Pine Tees", text(tees, R.id.txvSUTTitle));

		press(tees, R.id.btnRDTBAdd);
		type(tees, R.id.txtSUTTeeColor, "Blue");
		type(tees, R.id.txtSUTRating, "71.5");
		type(tees, R.id.txtSUTSlope, "128");
		// hole % 9 == 3 gives par 3 on holes 3 and 12 and par 4 elsewhere; yards run 301..318 and
		// handicap runs 18 down to 1.
		for (int hole = 1; hole <= 18; hole++) {
			type(holeBox(tees, R.id.rdhsParFields, hole), hole % 9 == 3 ? "3" : "4");
			type(holeBox(tees, R.id.rdhsYardsFields, hole), String.valueOf(300 + hole));
			type(holeBox(tees, R.id.rdhsHandicapFields, hole), String.valueOf(19 - hole));
		}
		// The totals are filled in by the screen as the boxes are typed: Out is 8 × 4 + 3 = 35,
		// Total is 70, and yards are 18 × 300 + (1 + … + 18) = 5400 + 171 = 5571.
		assertEquals("35", totalBox(tees, R.id.rdhsParFields, "Out"));
		assertEquals("70", totalBox(tees, R.id.rdhsParFields, "Total"));
		assertEquals("5571", totalBox(tees, R.id.rdhsYardsFields, "Total"));
		press(tees, R.id.btnRDTBSave);
		assertEquals("1|1|Blue|71.5|128", rows(tees, "select _id, courseid, teecolor, rating, slope from tees"));
		assertEquals(18, Integer.parseInt(rows(tees, "select count(*) from holes where teeid = 1")));
		// Holes 1, 3 and 18 sample both ends and a par 3; for hole 3 the loop typed par 3, 303
		// yards and handicap 19 − 3 = 16.
		assertEquals("1|4|301|18\n3|3|303|16\n18|4|318|1", rows(tees,
				"select holenum, par, yards, handicap from holes where teeid = 1 and holenum in (1, 3, 18) order by holenum"));
		// The course's first tee becomes its default without the box being ticked, and the box
		// then shows as ticked.
		assertEquals("1", rows(tees, "select defaultteeid from courses"));
		assertEquals("Blue", text(tees, R.id.txtSUTTeeColor));
		assertTrue(((android.widget.CheckBox) tees.findViewById(R.id.chkSUTDefault)).isChecked());

		// a second tee ticked Default becomes the course's default
		press(tees, R.id.btnRDTBAdd);
		type(tees, R.id.txtSUTTeeColor, "White");
		type(tees, R.id.txtSUTRating, "69.0");
		type(tees, R.id.txtSUTSlope, "120");
		// Only hole 1's par is typed; the query below counts 18 holes with par 5 on hole 1 and no
		// other hole with a non-zero par, so Add starts from an empty grid.
		type(holeBox(tees, R.id.rdhsParFields, 1), "5");
		press(tees, R.id.chkSUTDefault);
		press(tees, R.id.btnRDTBSave);
		assertEquals("2|White|69|120", rows(tees, "select _id, teecolor, rating, slope from tees where _id = 2"));
		assertEquals("18|1|0", rows(tees, "select count(*), sum(holenum = 1 and par = 5), sum(holenum > 1 and par <> 0)"
				+ " from holes where teeid = 2"));
		assertEquals("2", rows(tees, "select defaultteeid from courses"));
		assertEquals(2, ((ListView) tees.findViewById(R.id.lsvSetupTees)).getAdapter().getCount());
		screenshot(tees, "ActivitySetupTees");

		// Back to the course (Setup Tees closes the shared helper as it goes): its tees are listed
		tees.onBackPressed();
		assertTrue(tees.isFinishing());
		// The detail screen receives the result with the code Setup Tees set, as if Android had
		// delivered it.
		shadowOf(detail).receiveResult(setup.intent, shadowOf(tees).getResultCode(), null);
		setupScreen.pause().stop().destroy();
		// Idling the main looper runs the work queued by the result and the teardown before the
		// tee list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView teesList = (ListView) detail.findViewById(R.id.lsvCDTees);
		assertEquals(2, teesList.getAdapter().getCount());
		// The White tee added second is the second child of the course's tee list.
		assertEquals("White", ((TextView) teesList.getChildAt(1).findViewById(R.id.txvSingleItem)).getText().toString());

		// a Save of the course afterwards keeps the default tee Setup Tees stored
		type(detail, R.id.txtCDCity, "Springfield");
		press(detail, R.id.btnRDTBSave);
		// Saving the course must keep defaultteeid at 2, set by Setup Tees after the detail screen
		// was opened.
		assertEquals("2", rows(detail, "select defaultteeid from courses"));
	}

	/** Save's checks: a colour already used, no colour, and missing slope/rating (save anyway?). */
	@Test
	public void saveChecksTheColourAndAsksAboutMissingData() {
		ActivitySetupTees tees = openSetupTees();
		// with no tee yet, Add → Cancel and Delete leave the screen as it is
		press(tees, R.id.btnRDTBAdd);
		press(tees, R.id.btnRDTBCancel);
		press(tees, R.id.btnRDTBDelete);
		addTee(tees, "Blue", "71.5", "128");

		press(tees, R.id.btnRDTBAdd);
		type(tees, R.id.txtSUTTeeColor, "Blue");
		type(tees, R.id.txtSUTRating, "70.0");
		type(tees, R.id.txtSUTSlope, "125");
		press(tees, R.id.btnRDTBSave);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tee Color Exists", shadowOf(alert).getTitle().toString());
		assertEquals("Tee color Blue already exists for Pine", shadowOf(alert).getMessage().toString());
		// OK on the clash dialog closes it without saving, so the count stays at one.
		answer(alert, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", rows(tees, "select count(*) from tees"));

		type(tees, R.id.txtSUTTeeColor, "");
		press(tees, R.id.btnRDTBSave);
		assertEquals("Tee Color Missing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("1", rows(tees, "select count(*) from tees"));

		type(tees, R.id.txtSUTTeeColor, "Red");
		// A slope of 0 counts as missing; the rating still holds 70.0 from the refused Blue
		// attempt.
		type(tees, R.id.txtSUTSlope, "0");
		press(tees, R.id.btnRDTBSave);
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Missing", shadowOf(alert).getTitle().toString());
		assertEquals("Slope and/or rating are missing...save anyway?", shadowOf(alert).getMessage().toString());
		// The negative answer to "save anyway?" cancels the save; the next Save asks again and the
		// positive answer stores slope 0.
		answer(alert, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1", rows(tees, "select count(*) from tees"));
		press(tees, R.id.btnRDTBSave);
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Red|70|0", rows(tees, "select teecolor, rating, slope from tees where _id = 2"));
		tapRow(tees, R.id.lsvSetupTees, 1);
		// An empty rating is stored as 0, as the next assertion shows.
		type(tees, R.id.txtSUTRating, "");
		press(tees, R.id.btnRDTBSave);
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Red|0|0", rows(tees, "select teecolor, rating, slope from tees where _id = 2"));

		// re-saving a tee under its own colour is no clash
		tapRow(tees, R.id.lsvSetupTees, 0);
		type(tees, R.id.txtSUTSlope, "130");
		press(tees, R.id.btnRDTBSave);
		assertEquals("Blue|130", rows(tees, "select teecolor, slope from tees where _id = 1"));
	}

	/** Delete: a tee a round uses is refused ("Cannot Delete Tee"); another is deleted after "Delete Tee?". */
	@Test
	public void deletingATeeARoundUsesIsRefused() {
		ActivitySetupTees tees = openSetupTees();
		addTee(tees, "Blue", "71.5", "128");
		addTee(tees, "White", "69.0", "120");
		// One roundgolfers row for tee 1, with no round id, is enough for the screen to report the
		// tee in 1 round.
		MyDB.getInstance(tees, "sm.db").getWritableDatabase().execSQL(
				"insert into roundgolfers (roundid, golferid, teeid) values (?, ?, ?)", new Object[] {null, 1, 1});

		tapRow(tees, R.id.lsvSetupTees, 0);
		press(tees, R.id.btnRDTBDelete);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cannot Delete Tee", shadowOf(alert).getTitle().toString());
		assertEquals("Tee exists in 1 rounds...unable to delete", shadowOf(alert).getMessage().toString());
		// The refusal offers only the positive button, so the negative one is not shown.
		assertFalse(alert.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		answer(alert, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1|Blue\n2|White", rows(tees, "select _id, teecolor from tees order by _id"));

		tapRow(tees, R.id.lsvSetupTees, 1);
		press(tees, R.id.btnRDTBDelete);
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Tee?", shadowOf(alert).getTitle().toString());
		assertEquals("Are you sure you want to delete the White tee for Pine?", shadowOf(alert).getMessage().toString());
		answer(alert, AlertDialog.BUTTON_POSITIVE);
		assertEquals("1|Blue", rows(tees, "select _id, teecolor from tees"));
		assertEquals(1, ((ListView) tees.findViewById(R.id.lsvSetupTees)).getAdapter().getCount());
		// After White is deleted the form shows the remaining Blue tee.
		assertEquals("Blue", text(tees, R.id.txtSUTTeeColor));
	}

	/** Deleting the default tee makes the tee used in the most rounds the course's default. */
	@Test
	public void deletingTheDefaultTeeMakesTheMostUsedTeeDefault() {
		ActivitySetupTees tees = openSetupTees();
		addTee(tees, "Blue", "71.5", "128");
		addTee(tees, "White", "69.0", "120");
		addTee(tees, "Red", "67.0", "115");
		android.database.sqlite.SQLiteDatabase db = MyDB.getInstance(tees, "sm.db").getWritableDatabase();
		db.execSQL("insert into rounds (courseid) values (1), (1)");
		// Tee 2 (White) is used in two round-golfer rows and tee 3 (Red) in one, so White becomes
		// default when Blue, the first and default tee, is deleted.
		db.execSQL("insert into roundgolfers (roundid, golferid, teeid) values (1, 1, 2), (1, 2, 3), (2, 1, 2)");
		assertEquals("1", rows(tees, "select defaultteeid from courses"));

		tapRow(tees, R.id.lsvSetupTees, 0);
		press(tees, R.id.btnRDTBDelete);
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("2|White\n3|Red", rows(tees, "select _id, teecolor from tees order by _id"));
		assertEquals("2", rows(tees, "select defaultteeid from courses"));
	}

	/** Courses → Add "Pine" → its detail → Setup Tees. */
	static ActivitySetupTees openSetupTees() {
		ActivityCourses courses = CoursesTest.openCourses();
		CoursesTest.addCourse(courses, "Pine");
		tapRow(courses, R.id.lsvCourses, 0);
		ActivityCourseDetail detail = Robolectric.buildActivity(ActivityCourseDetail.class,
				shadowOf(courses).getNextStartedActivityForResult().intent).setup().get();
		press(detail, R.id.btnCDSetupTees);
		// The Setup Tees screen is built from the intent the detail screen recorded; unlike the
		// first test, its request code is not checked.
		return Robolectric.buildActivity(ActivitySetupTees.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
	}

	/** Add → colour, rating, slope, par 4 / 400 yards / handicap = hole number on every hole → Save. */
	static void addTee(ActivitySetupTees pTees, String pColour, String pRating, String pSlope) {
		press(pTees, R.id.btnRDTBAdd);
		type(pTees, R.id.txtSUTTeeColor, pColour);
		type(pTees, R.id.txtSUTRating, pRating);
		type(pTees, R.id.txtSUTSlope, pSlope);
		for (int hole = 1; hole <= 18; hole++) {
			type(holeBox(pTees, R.id.rdhsParFields, hole), "4");
			type(holeBox(pTees, R.id.rdhsYardsFields, hole), "400");
			type(holeBox(pTees, R.id.rdhsHandicapFields, hole), String.valueOf(hole));
		}
		// Save is pressed without answering any dialog, so callers pass a non-empty colour not yet
		// used on the course, together with a non-zero rating and slope, or the tee is not
		// written.
		press(pTees, R.id.btnRDTBSave);
	}

	/** The box of hole pHole in the row pFieldsId, found by name as RDHoleSetupDataFields finds it. */
	static EditText holeBox(Activity pActivity, int pFieldsId, int pHole) {
		// Every grid row names its boxes txtHSDataBox1..18, so the id is looked up by name and
		// searched within the given row, as the same ids repeat in each row.
		int id = pActivity.getResources().getIdentifier("txtHSDataBox" + pHole, "id", pActivity.getPackageName());
		return (EditText) pActivity.findViewById(pFieldsId).findViewById(id);
	}

	/**
	 * Reads a total box of a grid row, named txtHSDataBox plus "Out" or "Total", the same way
	 * holeBox finds a hole box, and returns its text.
	 */
	private static String totalBox(Activity pActivity, int pFieldsId, String pName) {
		int id = pActivity.getResources().getIdentifier("txtHSDataBox" + pName, "id", pActivity.getPackageName());
		return ((EditText) pActivity.findViewById(pFieldsId).findViewById(id)).getText().toString();
	}
}
