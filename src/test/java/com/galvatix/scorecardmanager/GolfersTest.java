/*
 * Exercises the golfer list and golfer detail screens under Robolectric: adding and editing
 * through the UI, the unsaved-changes prompt on Back, and deleting after a confirmation. Screens
 * are chained by capturing the intent each one starts, building the next activity from it and
 * feeding its result back with receiveResult, after which the list is read again. golferRows
 * checks what reached the golfers table and rowText what the list draws.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galvatix.scorecardmanager.UserSteps.answer;
import static com.galvatix.scorecardmanager.UserSteps.press;
import static com.galvatix.scorecardmanager.UserSteps.rows;
import static com.galvatix.scorecardmanager.UserSteps.tapRow;
import static com.galvatix.scorecardmanager.UserSteps.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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
public class GolfersTest extends AppTest {

	/** Job 2: Golfers → Add → type a golfer → Save; tap the row → edit → Save; inactive rows grey. */
	@Test
	public void addAndEditAGolferFromTheMainScreen() throws Exception {
		// The golfer list is reached through MainActivity's Golfers button, as a user would reach
		// it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		press(main, R.id.btnMainGolfers);
		GolfersActivity golfers = Robolectric.buildActivity(GolfersActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		press(golfers, R.id.btnRDTBAdd);
		ShadowActivity.IntentForResult add = shadowOf(golfers).getNextStartedActivityForResult();
		// Add starts the detail for a result with request code 0.
		assertEquals(0, add.requestCode);
		GolferDetailActivity detail = Robolectric.buildActivity(GolferDetailActivity.class, add.intent).setup().get();
		type(detail, R.id.txtGDLastName, "Lee");
		type(detail, R.id.txtGDFirstName, "Ann");
		type(detail, R.id.txtGDPhone, "555");
		// Save writes the row before finishing; Active was never pressed yet is stored as 1, so a
		// new golfer starts ticked as active.
		press(detail, R.id.btnRDTBSave);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("Lee|Ann|555|1", golferRows(detail));
		shadowOf(golfers).receiveResult(add.intent, Activity.RESULT_OK, null);
		// The list shows first name then last name, so Ann and Lee read "Ann Lee".
		assertEquals("Ann Lee", rowText(golfers, 0).getText().toString());

		// edit: tap the row, change the first name, untick Active
		tapRow(golfers, R.id.lsvGolfers, 0);
		ShadowActivity.IntentForResult edit = shadowOf(golfers).getNextStartedActivityForResult();
		// The edit intent carries the stored golfer, so the last name field is already filled.
		detail = Robolectric.buildActivity(GolferDetailActivity.class, edit.intent).setup().get();
		assertEquals("Lee", text(detail, R.id.txtGDLastName));
		type(detail, R.id.txtGDFirstName, "Anne");
		// Pressing the ticked Active box unticks it, so the row stores 0.
		press(detail, R.id.chkGDActive);
		press(detail, R.id.btnRDTBSave);
		assertEquals("Lee|Anne|555|0", golferRows(detail));
		shadowOf(golfers).receiveResult(edit.intent, Activity.RESULT_OK, null);
		TextView row = rowText(golfers, 0);
		assertEquals("Anne Lee", row.getText().toString());
		// An inactive golfer is drawn in clrDisabledText, compared as the resolved colour value.
		assertEquals(golfers.getResources().getColor(R.color.clrDisabledText), row.getCurrentTextColor());
		screenshot(golfers, "GolfersActivity");
	}

	/** Back with unsaved edits asks "Data Changed": Cancel stays, No leaves unsaved, Yes saves; no edits leaves at once. */
	@Test
	public void backWithUnsavedEditsAsksFirst() {
		// With nothing typed, Back finishes at once with RESULT_CANCELED and no dialog is ever
		// created.
		GolferDetailActivity detail = detailForNewGolfer();
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		detail = detailForNewGolfer();
		type(detail, R.id.txtGDLastName, "Roe");
		detail.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Changed", shadowOf(prompt).getTitle().toString());
		assertEquals("Do you want to save your changes?", shadowOf(prompt).getMessage().toString());
		// The neutral button is the Cancel choice: the dialog closes and the screen stays open
		// with the edit kept.
		answer(prompt, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(detail.isFinishing());
		// No leaves without saving: the result is cancelled and rows() returns an empty string
		// because the table holds no golfer.
		detail.onBackPressed();
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
		assertEquals("", golferRows(detail));

		detail = detailForNewGolfer();
		type(detail, R.id.txtGDLastName, "Roe");
		detail.onBackPressed();
		// Yes saves what was typed: only the last name, with empty first name and phone and Active
		// 1.
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("Roe|||1", golferRows(detail));
	}

	/** Job 4: Delete mode → tap a row → "Are you sure…" → No keeps the golfer and the mode, Yes deletes. */
	@Test
	public void deleteAGolferAfterAreYouSure() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		press(main, R.id.btnMainGolfers);
		GolfersActivity golfers = Robolectric.buildActivity(GolfersActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Ann is added after Bob but shows at row 0, so the row indexes below follow the list's
		// order, not insertion.
		addGolfer(golfers, "Bob");
		addGolfer(golfers, "Ann");
		ListView list = (ListView) golfers.findViewById(R.id.lsvGolfers);
		press(golfers, R.id.btnRDTBDelete);
		tapRow(golfers, R.id.lsvGolfers, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Golfer", shadowOf(prompt).getTitle().toString());
		// The prompt names the golfer as first name then last name.
		assertEquals("Are you sure you want to delete Ann Lee?", shadowOf(prompt).getMessage().toString());
		// No keeps Ann and leaves delete mode on, so the next tap prompts again.
		answer(prompt, AlertDialog.BUTTON_NEGATIVE);
		tapRow(golfers, R.id.lsvGolfers, 1);
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete Bob Lee?", shadowOf(prompt).getMessage().toString());
		// Yes removes Bob; only Ann's row remains in the table, and the list fetched before the
		// delete now reports one item.
		answer(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Lee|Ann||1", golferRows(golfers));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann Lee", rowText(golfers, 0).getText().toString());

		// delete mode is off again: a tap opens the golfer
		tapRow(golfers, R.id.lsvGolfers, 0);
		assertEquals(GolferDetailActivity.class.getName(),
				shadowOf(golfers).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Adds the golfer pFirstName Lee through Add, detail and Save, then hands RESULT_OK back so
	 * the list shows the new row.
	 */
	private static void addGolfer(GolfersActivity pGolfers, String pFirstName) {
		press(pGolfers, R.id.btnRDTBAdd);
		ShadowActivity.IntentForResult add = shadowOf(pGolfers).getNextStartedActivityForResult();
		GolferDetailActivity detail = Robolectric.buildActivity(GolferDetailActivity.class, add.intent).setup().get();
		type(detail, R.id.txtGDFirstName, pFirstName);
		type(detail, R.id.txtGDLastName, "Lee");
		press(detail, R.id.btnRDTBSave);
		shadowOf(pGolfers).receiveResult(add.intent, Activity.RESULT_OK, null);
	}

	/**
	 * Builds the detail screen directly for a new golfer by putting a freshly constructed RDGolfer
	 * in the GOLFER extra, skipping the list; a new activity is needed each time because the
	 * previous one has finished.
	 */
	private static GolferDetailActivity detailForNewGolfer() {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GolferDetailActivity.class);
		intent.putExtra("GOLFER", new RDGolfer());
		return Robolectric.buildActivity(GolferDetailActivity.class, intent).setup().get();
	}

	/**
	 * One pipe-joined line per golfer in _id order: last name, first name, phone, active.
	 */
	private static String golferRows(Activity pActivity) {
		return rows(pActivity, "select lastname, firstname, phone, active from golfers order by _id");
	}

	/**
	 * Idles the main looper so the list has rebuilt its child views after a reload; pRow indexes
	 * only the visible children.
	 */
	private static TextView rowText(Activity pActivity, int pRow) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) pActivity.findViewById(R.id.lsvGolfers);
		return (TextView) list.getChildAt(pRow).findViewById(R.id.txvSingleItem);
	}
}
