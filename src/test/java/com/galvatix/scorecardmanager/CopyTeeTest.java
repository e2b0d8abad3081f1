/*
 * Covers the copy tee screen started from Setup Tees. Each test creates a Blue tee through
 * TeesTest, presses Copy and builds ActivityCopyTee from the Intent that Setup Tees started for a
 * result. The copy screen validates its fields and writes the new tee and its holes to the same
 * database. The tests read that back through UserSteps.rows, whose output joins columns with | and
 * rows with newlines.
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
import android.widget.ListView;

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
public class CopyTeeTest extends AppTest {

	/**
	 * Job 6: Setup Tees (Blue selected) → Copy → new colour, rating, slope, Par ticked → Save: a new
	 * tee whose 18 holes keep the pars and have yards and handicap 0; the tees list reloads.
	 */
	@Test
	public void copyATeeKeepingOnlyTheTickedFields() throws Exception {
		ActivitySetupTees tees = TeesTest.openSetupTees();
		TeesTest.addTee(tees, "Blue", "71.5", "128");
		press(tees, R.id.btnRDTBCopy);
		ShadowActivity.IntentForResult copy = shadowOf(tees).getNextStartedActivityForResult();
		assertEquals(5, copy.requestCode);
		// The controller is kept so the copy screen can be destroyed after its result is
		// delivered.
		ActivityController<ActivityCopyTee> copyScreen = Robolectric.buildActivity(ActivityCopyTee.class, copy.intent).setup();
		ActivityCopyTee copyTee = copyScreen.get();
		assertEquals("Pine", text(copyTee, R.id.txvCTCourseNameVal));
		assertEquals("Blue", text(copyTee, R.id.txvCTColorTopVal));
		// The top shows the source tee: its course, its colour and 7200, the sum of its hole
		// yards, which the query on tee 1 below confirms.
		assertEquals("7200", text(copyTee, R.id.txvCTYardsVal));

		type(copyTee, R.id.txtCTColorNewVal, "White");
		type(copyTee, R.id.txtCTRatingNewVal, "69.5");
		type(copyTee, R.id.txtCTSlopeNewVal, "120");
		// Only Par is ticked, so only the pars are carried to the new tee.
		press(copyTee, R.id.chkCTPar);
		screenshot(copyTee, "ActivityCopyTee");
		press(copyTee, R.id.btnRDTBSave);
		assertTrue(copyTee.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(copyTee).getResultCode());
		assertEquals("1|1|Blue|71.5|128\n2|1|White|69.5|120",
				rows(tees, "select _id, courseid, teecolor, rating, slope from tees order by _id"));
		// Each row's par = 4 yields 1 or 0, so a sum of 18 means every hole has par 4; yards and
		// handicap sum to 0 because those boxes were not ticked.
		assertEquals("18|18|0|0", rows(tees, "select count(distinct holenum), sum(par = 4), sum(yards), sum(handicap)"
				+ " from holes where teeid = 2"));
		// The source tee still has its 18 holes and 7200 yards.
		assertEquals("18|7200", rows(tees, "select count(*), sum(yards) from holes where teeid = 1"));

		// back on Setup Tees (the copy screen then closes the shared helper): the copy is listed and shown
		shadowOf(tees).receiveResult(copy.intent, Activity.RESULT_OK, null);
		copyScreen.pause().stop().destroy();
		// Two tees are listed; row 1 is the copy, whose hole boxes show par 4 and an empty yards
		// box for the 0 stored.
		assertEquals(2, ((ListView) tees.findViewById(R.id.lsvSetupTees)).getAdapter().getCount());
		tapRow(tees, R.id.lsvSetupTees, 1);
		assertEquals("White", text(tees, R.id.txtSUTTeeColor));
		assertEquals("4", TeesTest.holeBox(tees, R.id.rdhsParFields, 18).getText().toString());
		assertEquals("", TeesTest.holeBox(tees, R.id.rdhsYardsFields, 18).getText().toString());
	}

	/** Save refuses a colour the course has, a missing colour, rating or slope, and a rating that is no number, writing nothing. */
	@Test
	public void copyRefusesAUsedColourAndMissingFields() {
		ActivitySetupTees tees = TeesTest.openSetupTees();
		TeesTest.addTee(tees, "Blue", "71.5", "128");
		press(tees, R.id.btnRDTBCopy);
		ActivityCopyTee copyTee = Robolectric.buildActivity(ActivityCopyTee.class,
				shadowOf(tees).getNextStartedActivityForResult().intent).setup().get();

		// The checks run in a fixed order and stop at the first failure, so each press fills in
		// just enough to reach the next message.
		press(copyTee, R.id.btnRDTBSave);
		assertAlert("Please enter a new Tee Color before saving");
		type(copyTee, R.id.txtCTColorNewVal, "Blue");
		press(copyTee, R.id.btnRDTBSave);
		assertAlert("Blue already exists...select a different color");
		type(copyTee, R.id.txtCTColorNewVal, "Red");
		press(copyTee, R.id.btnRDTBSave);
		assertAlert("Please enter a new Course Rating before saving");
		type(copyTee, R.id.txtCTRatingNewVal, "70.1");
		press(copyTee, R.id.btnRDTBSave);
		assertAlert("Please enter a new Slope before saving");
		type(copyTee, R.id.txtCTSlopeNewVal, "120");
		// With all three fields filled, a rating of a lone dot passes the presence check but fails
		// the number check.
		type(copyTee, R.id.txtCTRatingNewVal, ".");
		press(copyTee, R.id.btnRDTBSave);
		assertAlert("Please enter a valid Course Rating and Slope before saving");
		assertFalse(copyTee.isFinishing());
		// No alert path writes anything: the course still has its one tee.
		assertEquals("1", rows(tees, "select count(*) from tees"));
	}

	private static void assertAlert(String pMessage) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Error", shadowOf(alert).getTitle().toString());
		assertEquals(pMessage, shadowOf(alert).getMessage().toString());
		// Dismissing with the positive button returns the screen to editing for the next press.
		answer(alert, AlertDialog.BUTTON_POSITIVE);
	}
}
