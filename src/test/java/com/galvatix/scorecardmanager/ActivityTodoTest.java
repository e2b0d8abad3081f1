package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** About menu Todo > ActivityTodo (list, filters) and ActivityTodoMaint (add, edit, delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTodoTest extends AppTest {

	/**
	 * Location of sm.db, set after the new install; insert and row open this file directly.
	 */
	private String path;

	@Before
	public void startHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		path = main.getDatabasePath("sm.db").getPath();
	}

	/** Add a todo (Low, New, entered now), then edit it from the list; the list rereads on return. */
	@Test
	public void addsAndEditsATodo() throws Exception {
		ActivityController<ActivityTodo> list = Robolectric.buildActivity(ActivityTodo.class).setup();

		list.get().onAddClicked(null);
		ActivityTodoMaint maint = maint(list);
		((EditText) maint.findViewById(R.id.edtTDMDescription)).setText("Fix X");
		maint.onSaveClicked(null);
		assertTrue(maint.isFinishing());
		// Count, priority and status all equal to 1 mean exactly one row was saved with the
		// defaults Low and New; desc is quoted because DESC is an SQL keyword.
		assertEquals("1 1 1 Fix X", row("select count(*) || ' ' || priority || ' ' || status || ' ' || \"desc\" from todo"));
		// Both dates are 19 characters, the same length as the date-time text insert writes,
		// showing that Save stamps both entered and updated.
		assertTrue(row("select dateentered from todo").length() == 19 && row("select dateupdated from todo").length() == 19);
		// The pause and resume stand in for returning from the maintenance screen; the list
		// rereads on resume.
		list.pause().resume();
		assertEquals(1, rows(list).getAdapter().getCount());
		// Idling the main looper lets posted layout work run before the screenshot.
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(list.get(), "ActivityTodo");

		rows(list).performItemClick(null, 0, 0);
		maint = maint(list);
		assertEquals("Fix X", ((EditText) maint.findViewById(R.id.edtTDMDescription)).getText().toString());
		screenshot(maint, "ActivityTodoMaint");
		((Spinner) maint.findViewById(R.id.spnTDMStatus)).setSelection(RDTodo.RDTTodoStatus.InProcess.ordinal() + 1);
		((Spinner) maint.findViewById(R.id.spnTDMType)).setSelection(RDTodo.RDTTodoType.Bug.ordinal() + 1);
		((EditText) maint.findViewById(R.id.edtTDMDescription)).setText("Fix Y");
		// Spinner positions are the enum ordinals plus one; saving stores status 2 and type 3 and
		// replaces the description in the same row, as the count of 1 shows.
		maint.onSaveClicked(null);
		assertEquals("1 2 3 Fix Y", row("select count(*) || ' ' || status || ' ' || type || ' ' || \"desc\" from todo"));
	}

	/** The spinners filter by priority, type and status; the boxes hide completed and canceled; Clear resets the spinners. */
	@Test
	public void filtersTheList() throws Exception {
		// Seeds priority, type, description and status: a and c share type 3, only c has priority
		// 4, and the statuses are 1, 3 and 4.
		insert(1, 3, "a", 1);
		insert(3, 1, "b", 3);
		insert(4, 3, "c", 4);
		ActivityTodo todo = Robolectric.buildActivity(ActivityTodo.class).setup().get();
		ListView list = (ListView) todo.findViewById(R.id.lsvTodo);
		assertEquals(3, list.getAdapter().getCount());

		todo.findViewById(R.id.chkTodoShowCompleted).performClick();
		assertEquals(2, list.getAdapter().getCount());
		todo.findViewById(R.id.chkTodoShowCanceled).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// Clicking both boxes again restores all three rows before the spinner filters.
		todo.findViewById(R.id.chkTodoShowCompleted).performClick();
		todo.findViewById(R.id.chkTodoShowCanceled).performClick();

		// Bug keeps a and c, the two type 3 rows; adding Urgent keeps only c, priority 4; New then
		// removes c, whose status is 4.
		pick(todo, R.id.spnTodoType, RDTodo.RDTTodoType.Bug.ordinal() + 1);
		assertEquals(2, list.getAdapter().getCount());
		pick(todo, R.id.spnTodoPriority, RDTodo.RDTTodoPriority.Urgent.ordinal() + 1);
		assertEquals("c", ((RDTodo) list.getAdapter().getItem(0)).getDescription());
		assertEquals(1, list.getAdapter().getCount());
		pick(todo, R.id.spnTodoStatus, RDTodo.RDTTodoStatus.New.ordinal() + 1);
		assertEquals(0, list.getAdapter().getCount());

		// Clear resets the spinners, and the idle lets their selection callbacks refilter the list
		// back to all three rows.
		todo.onClearFiltersClicked(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
	}

	/** Delete asks first: No keeps the todo, Yes deletes it and closes. */
	@Test
	public void deleteAsksFirst() throws Exception {
		insert(1, 1, "a", 1);
		ActivityController<ActivityTodo> list = Robolectric.buildActivity(ActivityTodo.class).setup();
		rows(list).performItemClick(null, 0, 0);
		ActivityTodoMaint maint = maint(list);

		// Delete only shows a confirmation; nothing is removed until a button is pressed.
		maint.onDeleteClicked(null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Todo", shadowOf(ask).getTitle().toString());
		ActivityDBManagerTest.press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1", row("select count(*) from todo"));

		maint.onDeleteClicked(null);
		ActivityDBManagerTest.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", row("select count(*) from todo"));
		// After Yes the screen finishes as well as deleting the row.
		assertTrue(maint.isFinishing());
	}

	// ---------------------------------------------------------------------------------

	/** The maintenance screen the list just opened, with the same Intent. */
	private static ActivityTodoMaint maint(ActivityController<ActivityTodo> pList) {
		// getNextStartedActivity consumes the Intent, so each call takes the next screen the list
		// started, in order.
		Intent intent = shadowOf(pList.get()).getNextStartedActivity();
		assertTrue(intent.getSerializableExtra("TODO") instanceof RDTodo);
		return Robolectric.buildActivity(ActivityTodoMaint.class, intent).setup().get();
	}

	private static ListView rows(ActivityController<ActivityTodo> pList) {
		return (ListView) pList.get().findViewById(R.id.lsvTodo);
	}

	private static void pick(ActivityTodo pTodo, int pSpinnerId, int pPosition) {
		((Spinner) pTodo.findViewById(pSpinnerId)).setSelection(pPosition);
		// Spinner selection callbacks run from the main looper, so idling it is what makes the
		// list refilter before the caller counts rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Todos as the app saves them: entered and updated dates set. */
	private void insert(int pPriority, int pType, String pDesc, int pStatus) {
		// Writes straight to the file with fixed entered and updated times; the values bind in the
		// order priority, type, description, status.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into todo(priority, type, \"desc\", dateentered, dateupdated, status)"
				+ " values(?, ?, ?, '2016-05-01 10:00:00', '2016-05-02 10:00:00', ?)", new Object[] { pPriority, pType, pDesc, pStatus });
		db.close();
	}

	private String row(String pSql) {
		// Opens the file, reads column 0 of the first row and closes everything on each call, so
		// it reflects what the screens wrote; the query must return a row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(pSql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}
}
