/*
 * Drives the course list and course detail screens through Robolectric the way a user would,
 * checking both the widgets and the rows written to the courses table. Each test starts from
 * MainActivity through openCourses. It captures the intent a screen starts for a result, builds
 * the next activity from that intent, and hands a result back with receiveResult before reading
 * the list again. The press, type, tapRow and rows helpers come from UserSteps; text and
 * screenshot are inherited from AppTest.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursesTest extends AppTest {

	/**
	 * Lists the columns the detail screen writes, ordered by _id, so rows() yields one pipe-joined
	 * line per course that the assertions compare verbatim, e.g. numholes 9, distanceunit M,
	 * active 1.
	 */
	private static final String COURSE_ROW = "select coursename, street, city, state, zipcode, phone, website, email,"
			+ " numholes, distanceunit, active, defaultteeid from courses order by _id";

	/** Job 3: Courses → Add → fill in the course → Save; tap the row → edit → Save; Cancel writes nothing. */
	@Test
	public void addAndEditACourseFromTheMainScreen() throws Exception {
		// The rows assertion after the first Save holds a single line, so the courses table starts
		// empty and the new course lands at list row 0.
		ActivityCourses courses = openCourses();

		press(courses, R.id.btnRDTBAdd);
		// Add must start the detail screen for a result so the list can be handed RESULT_OK
		// afterwards; the request code is pinned to 3.
		ShadowActivity.IntentForResult add = shadowOf(courses).getNextStartedActivityForResult();
		assertEquals(3, add.requestCode);
		// Robolectric does not launch started activities itself, so the detail is built from the
		// captured intent.
		ActivityCourseDetail detail = Robolectric.buildActivity(ActivityCourseDetail.class, add.intent).setup().get();
		// Save starts hidden on an untouched new-course screen.
		assertFalse(detail.findViewById(R.id.btnRDTBSave).isShown());
		type(detail, R.id.txtCDCourseName, "Pine Hills");
		type(detail, R.id.txtCDStreet, "1 Main St");
		type(detail, R.id.txtCDCity, "Springfield");
		type(detail, R.id.txtCDState, "IL");
		type(detail, R.id.txtCDZipCode, "62701");
		type(detail, R.id.txtCDPhone, "555-1234");
		type(detail, R.id.txtCDWebSite, "pine.example");
		type(detail, R.id.txtCDEmail, "pro@pine.example");
		// Choosing 9 holes and meters is what makes the stored row read 9 and M below.
		press(detail, R.id.radCDNumHoles9);
		press(detail, R.id.radCDDistUnitMeters);
		screenshot(detail, "ActivityCourseDetail");
		// Save writes the row before the screen finishes with RESULT_OK, so the table can be
		// checked from the detail activity itself.
		press(detail, R.id.btnRDTBSave);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The last field is the stored defaultteeid, expected as -99999 because no tee is chosen
		// on this screen.
		assertEquals("Pine Hills|1 Main St|Springfield|IL|62701|555-1234|pine.example|pro@pine.example|9|M|1|-99999",
				rows(detail, COURSE_ROW));
		// The list is read only after this result is delivered, as a user returning from the
		// detail would see it.
		shadowOf(courses).receiveResult(add.intent, Activity.RESULT_OK, null);
		assertEquals("Pine Hills", rowText(courses, 0).getText().toString());

		// edit: the screen shows the stored course; unticking Active alone shows Save
		tapRow(courses, R.id.lsvCourses, 0);
		// In normal mode a row tap opens the detail for a result again, this time carrying the
		// stored course.
		ShadowActivity.IntentForResult edit = shadowOf(courses).getNextStartedActivityForResult();
		detail = Robolectric.buildActivity(ActivityCourseDetail.class, edit.intent).setup().get();
		assertEquals("Springfield", text(detail, R.id.txtCDCity));
		assertTrue(((android.widget.RadioButton) detail.findViewById(R.id.radCDNumHoles9)).isChecked());
		assertTrue(((android.widget.RadioButton) detail.findViewById(R.id.radCDDistUnitMeters)).isChecked());
		// Active was stored as 1 on the first save; pressing the box unticks it, and that change
		// alone is enough to show Save.
		press(detail, R.id.chkCDActive);
		assertTrue(detail.findViewById(R.id.btnRDTBSave).isShown());
		// 18 replaces 9, so the saved row reads 18 and active 0.
		press(detail, R.id.radCDNumHoles18);
		press(detail, R.id.btnRDTBSave);
		assertEquals("Pine Hills|1 Main St|Springfield|IL|62701|555-1234|pine.example|pro@pine.example|18|M|0|-99999",
				rows(detail, COURSE_ROW));
		shadowOf(courses).receiveResult(edit.intent, Activity.RESULT_OK, null);
		// An inactive course is drawn in clrDisabledText; the resolved colour value is compared,
		// not the resource id.
		assertEquals(courses.getResources().getColor(R.color.clrDisabledText), rowText(courses, 0).getCurrentTextColor());

		// Cancel leaves without writing
		tapRow(courses, R.id.lsvCourses, 0);
		// The IntentForResult is not kept because no result is handed back after a cancel.
		detail = Robolectric.buildActivity(ActivityCourseDetail.class,
				shadowOf(courses).getNextStartedActivityForResult().intent).setup().get();
		// The typed name must be dropped: Cancel finishes with RESULT_CANCELED and the table still
		// holds the old name.
		type(detail, R.id.txtCDCourseName, "Oak");
		press(detail, R.id.btnRDTBCancel);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
		assertEquals("Pine Hills", rows(detail, "select coursename from courses"));
		screenshot(courses, "ActivityCourses");
	}

	/** Job 4: Delete mode → tap a course → "Are you sure…" → No keeps it, Yes deletes it; the mode then ends. */
	@Test
	public void deleteACourseAfterAreYouSure() {
		// Oak is added after Pine yet shows at row 0 and Pine at row 1, so the row indexes below
		// follow the list's order, not insertion.
		ActivityCourses courses = openCourses();
		addCourse(courses, "Pine");
		addCourse(courses, "Oak");

		// Delete switches the list into a mode where a tap asks for confirmation instead of
		// opening the detail.
		press(courses, R.id.btnRDTBDelete);
		tapRow(courses, R.id.lsvCourses, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Course", shadowOf(prompt).getTitle().toString());
		assertEquals("Are you sure you want to delete Oak?", shadowOf(prompt).getMessage().toString());
		// No keeps Oak and leaves delete mode on, which is why the next tap prompts again.
		answer(prompt, AlertDialog.BUTTON_NEGATIVE);
		tapRow(courses, R.id.lsvCourses, 1);
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete Pine?", shadowOf(prompt).getMessage().toString());
		// Yes removes Pine from the table, and the adapter reloads to a single row.
		answer(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Oak", rows(courses, "select coursename from courses"));
		assertEquals(1, ((ListView) courses.findViewById(R.id.lsvCourses)).getAdapter().getCount());
		assertEquals("Oak", rowText(courses, 0).getText().toString());

		// After a delete the mode has ended: a tap starts the detail screen again, checked by the
		// started component's class name.
		tapRow(courses, R.id.lsvCourses, 0);
		assertEquals(ActivityCourseDetail.class.getName(),
				shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds MainActivity, presses Courses and builds ActivityCourses from the intent MainActivity
	 * started; static and package-visible so other tests in the package can reach the list the
	 * same way.
	 */
	static ActivityCourses openCourses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		press(main, R.id.btnMainCourses);
		return Robolectric.buildActivity(ActivityCourses.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Adds an 18-hole course through Add → detail → Save, as a user would. */
	static void addCourse(ActivityCourses pCourses, String pName) {
		press(pCourses, R.id.btnRDTBAdd);
		ShadowActivity.IntentForResult add = shadowOf(pCourses).getNextStartedActivityForResult();
		ActivityCourseDetail detail = Robolectric.buildActivity(ActivityCourseDetail.class, add.intent).setup().get();
		type(detail, R.id.txtCDCourseName, pName);
		press(detail, R.id.btnRDTBSave);
		// RESULT_OK is delivered so that later taps and row reads see the list as it is after the
		// course was added.
		shadowOf(pCourses).receiveResult(add.intent, Activity.RESULT_OK, null);
	}

	/**
	 * Idles the main looper first so the ListView has rebuilt its child views after a reload;
	 * getChildAt counts only the visible children, so pRow must be on screen.
	 */
	private static TextView rowText(Activity pActivity, int pRow) {
		shadowOf(Looper.getMainLooper()).idle();
		View row = ((ListView) pActivity.findViewById(R.id.lsvCourses)).getChildAt(pRow);
		return (TextView) row.findViewById(R.id.txvSingleItem);
	}
}
