/*
 * Drives each action of the database manager through its buttons and dialogs, then checks the
 * database files directly. The @Before step opens the home screen, which creates sm.db, and the
 * helpers open database files by path with SQLiteDatabase, apart from the app's own code. Actions
 * that open a second screen are started for a result. The test builds that screen from the
 * recorded intent, presses its button, and hands the result back with receiveResult so the manager
 * reloads its list.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Utilities > DB Manager: select is in MainActivityTest; here copy, rename, compress, delete, export, import, schema. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDBManagerTest extends AppTest {

	/**
	 * Kept for getDatabasePath, which the helpers use to find the app's database files by name.
	 */
	private MainActivity main;

	@Before
	public void startHome() {
		// A user reaches the manager from the home screen, which makes the bundled sm.db.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Copy: the copy keeps the data left ticked, clears round data (unticked at first) and is vacuumed. */
	@Test
	public void copyMakesACleanedCopyAndTheListShowsIt() throws Exception {
		exec("sm.db", "insert into golfers(lastname, firstname) values('Lee', 'Ann')");
		// The recursive query makes 300 rounds, each with a 200-character padded comment. That
		// fills enough pages that clearing rounds in the copy leaves free pages, unless the copy
		// is vacuumed as checked below.
		exec("sm.db", "with recursive n(i) as (select 1 union all select i + 1 from n where i < 300)"
				+ " insert into rounds(courseid, rounddate, roundstatus, cartcomments) select 1, '2016-05-01', 3, printf('%200d', i) from n");
		ActivityDBManager manager = openManager();

		manager.findViewById(R.id.btnDBMCopy).performClick();
		ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
		// The copy is started with request code 2; import, further down, uses 1.
		assertEquals(2, request.requestCode);
		// Copy is action 0 and rename is action 1, as sent in the DBMACTION extra.
		assertEquals(0, request.intent.getIntExtra("DBMACTION", -1));
		assertEquals("sm.db", request.intent.getStringExtra("SRCDBNAME"));
		ActivityDBMAction action = Robolectric.buildActivity(ActivityDBMAction.class, request.intent).setup().get();
		screenshot(manager, "ActivityDBManager");
		screenshot(action, "ActivityDBMAction");
		assertEquals("Copy Database", text(action, R.id.txvDBMATitle));
		((EditText) action.findViewById(R.id.txtDBMADestDBName)).setText("c1");
		// The checks read c1.db right after this click, so the copy has finished by the time
		// performClick returns.
		action.findViewById(R.id.btnDBMAAction).performClick();

		// Only "c1" was typed, yet the file is c1.db.
		assertEquals(1, count("c1.db", "select count(*) from golfers"));
		assertEquals(0, count("c1.db", "select count(*) from rounds"));
		// A freelist count of 0 shows that the 300 deleted rounds left no free pages.
		assertEquals(0, count("c1.db", "pragma freelist_count"));
		assertTrue(action.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(action).getResultCode());
		// Passes the result to the manager as the system would. The list then holds sm.db and
		// c1.db.
		shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(2, list(manager).getAdapter().getCount());
	}

	/** The copy's options: each unticked group is emptied (ids restart), a ticked one kept; the same name is refused. */
	@Test
	public void copyClearsExactlyTheUntickedDataAndRefusesTheSameName() throws Exception {
		exec("sm.db", "insert into golfers(lastname, firstname) values('Lee', 'Ann')");
		exec("sm.db", "insert into courses(coursename) values('Pines')");
		exec("sm.db", "insert into tees(courseid, teecolor) values(1, 'White')");
		exec("sm.db", "insert into holes(teeid, holenum, par) values(1, 1, 4)");
		exec("sm.db", "insert into rounds(courseid, rounddate, roundstatus) values(1, '2016-05-01', 3)");
		exec("sm.db", "insert into todo(priority, type, \"desc\", status) values(1, 1, 'Fix X', 1)");
		ActivityDBManager manager = openManager();
		manager.findViewById(R.id.btnDBMCopy).performClick();
		Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
		ActivityDBMAction action = Robolectric.buildActivity(ActivityDBMAction.class, intent).setup().get();

		// The destination field is left as it is, and the action refuses it as the source's own
		// name.
		action.findViewById(R.id.btnDBMAAction).performClick();
		assertEquals("Source and destination filenames are the same",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the refusal the screen stays open so a new name can be entered.
		assertFalse(action.isFinishing());

		// Each click toggles a box. Round data starts unticked, so it ends up kept; the other
		// three start ticked, so they end up cleared.
		action.findViewById(R.id.chkDBMARoundData).performClick();
		action.findViewById(R.id.chkDBMAGolferData).performClick();
		action.findViewById(R.id.chkDBMACourseData).performClick();
		action.findViewById(R.id.chkDBMAAdminData).performClick();
		((EditText) action.findViewById(R.id.txtDBMADestDBName)).setText("c2");
		action.findViewById(R.id.btnDBMAAction).performClick();

		assertEquals(1, count("c2.db", "select count(*) from rounds"));
		// Tees and holes are cleared together with courses.
		assertEquals(0, count("c2.db", "select count(*) from golfers")
				+ count("c2.db", "select count(*) from courses") + count("c2.db", "select count(*) from tees")
				+ count("c2.db", "select count(*) from holes") + count("c2.db", "select count(*) from todo"));
		// The golfers row in sqlite_sequence stays with seq 0, so new golfers in the copy start at
		// id 1 again.
		assertEquals(0, count("c2.db", "select seq from sqlite_sequence where name = 'golfers'"));
		// The source database keeps its data.
		assertEquals(1, count("sm.db", "select count(*) from golfers"));
	}

	/** Rename: the selected file takes the new name and the list shows it. */
	@Test
	public void renameMovesTheSelectedFile() throws Exception {
		copyBundled("b.db");
		ActivityDBManager manager = openManager();
		// Rename acts on the selected row, not on the current database.
		select(manager, "b.db");

		manager.findViewById(R.id.btnDBMRename).performClick();
		ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(1, request.intent.getIntExtra("DBMACTION", -1));
		ActivityDBMAction action = Robolectric.buildActivity(ActivityDBMAction.class, request.intent).setup().get();
		// Rename hides the copy's data options.
		assertEquals(View.INVISIBLE, action.findViewById(R.id.chkDBMARoundData).getVisibility());
		((EditText) action.findViewById(R.id.txtDBMADestDBName)).setText("r1");
		action.findViewById(R.id.btnDBMAAction).performClick();

		// The old name is gone and the new one exists, so the file was moved, not copied.
		assertFalse(main.getDatabasePath("b.db").exists());
		assertTrue(main.getDatabasePath("r1.db").exists());
		assertEquals(Activity.RESULT_OK, shadowOf(action).getResultCode());
		shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null);
		// select throws if r1.db is not listed, so this line also checks the reloaded list.
		select(manager, "r1.db");
	}

	/** Compress: VACUUM gives the freed pages back, in the current database and in another one selected. */
	@Test
	public void compressVacuumsTheSelectedDatabase() throws Exception {
		copyBundled("b.db");
		// Adds 300 padded rows to each database and then deletes them, which leaves free pages in
		// both.
		for (String name : new String[] {"sm.db", "b.db"}) {
			exec(name, "with recursive n(i) as (select 1 union all select i + 1 from n where i < 300)"
					+ " insert into todo(\"desc\") select printf('%200d', i) from n");
			exec(name, "delete from todo");
		}
		// Makes sure there are free pages for compress to remove.
		assertTrue(count("sm.db", "pragma freelist_count") > 0);
		ActivityDBManager manager = openManager();

		// With no row selected, compress acts on the current sm.db and leaves b.db's free pages in
		// place.
		manager.findViewById(R.id.btnDBMCompress).performClick();
		assertEquals(0, count("sm.db", "pragma freelist_count"));
		assertTrue(count("b.db", "pragma freelist_count") > 0);

		select(manager, "b.db");
		manager.findViewById(R.id.btnDBMCompress).performClick();
		assertEquals(0, count("b.db", "pragma freelist_count"));
	}

	/** Delete asks first; No keeps the file, Yes deletes it and the current database stays current. */
	@Test
	public void deleteAsksFirstThenRemovesTheSelectedFile() throws Exception {
		copyBundled("b.db");
		ActivityDBManager manager = openManager();
		select(manager, "b.db");

		// The first delete is answered No, and the file is expected to stay.
		manager.findViewById(R.id.btnDBMDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Database?", shadowOf(ask).getTitle().toString());
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.getDatabasePath("b.db").exists());

		manager.findViewById(R.id.btnDBMDelete).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

		assertFalse(main.getDatabasePath("b.db").exists());
		// Only sm.db is left in the list.
		assertEquals(1, list(manager).getAdapter().getCount());
		assertEquals("sm.db", RDProgramSettings.getInstance(manager).getCurrentDBName());
		assertEquals("sm.db", text(manager, R.id.txvDBMcurDBNameVal));
		// the next action acts on a database that is there, and makes no new b.db
		manager.findViewById(R.id.btnDBMCompress).performClick();
		assertFalse(main.getDatabasePath("b.db").exists());
	}

	/** Deleting the current database makes the first remaining one current; the only one can't be deleted. */
	@Test
	public void deletingTheCurrentMovesOnAndTheOnlyOneStays() throws Exception {
		copyBundled("b.db");
		ActivityDBManager manager = openManager();

		// With no row selected, delete acts on the current sm.db.
		manager.findViewById(R.id.btnDBMDelete).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(main.getDatabasePath("sm.db").exists());
		// The remaining b.db becomes current, both in the settings and on screen.
		assertEquals("b.db", RDProgramSettings.getInstance(manager).getCurrentDBName());
		assertEquals("b.db", text(manager, R.id.txvDBMcurDBNameVal));

		// With a single database left, delete refuses with an alert instead of asking.
		manager.findViewById(R.id.btnDBMDelete).performClick();
		assertEquals("Can't Delete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(main.getDatabasePath("b.db").exists());
	}

	/** Export asks, then copies the file to ScorecardManager/Export under external storage. */
	@Test
	public void exportCopiesToTheExportFolder() throws Exception {
		ActivityDBManager manager = openManager();

		manager.findViewById(R.id.btnDBMExport).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Export Database?", shadowOf(ask).getTitle().toString());
		press(ask, AlertDialog.BUTTON_POSITIVE);

		File exported = new File(Environment.getExternalStorageDirectory(), "ScorecardManager/Export/sm.db");
		// The exported file must be the same size as the app's copy.
		assertEquals(main.getDatabasePath("sm.db").length(), exported.length());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("DB Exported", shadowOf(done).getTitle().toString());
		assertEquals("sm.db successfully exported to " + exported.getPath(), shadowOf(done).getMessage().toString());
	}

	/** Import lists only the database files of ScorecardManager/Import and copies the chosen one into the list. */
	@Test
	public void importListsOnlyDatabaseFilesAndCopiesTheChosenOne() throws Exception {
		// The extra golfer marks this data, so the count after the import shows that x.db holds a
		// copy of it.
		exec("sm.db", "insert into golfers(lastname, firstname) values('Lee', 'Ann')");
		File folder = new File(Environment.getExternalStorageDirectory(), "ScorecardManager/Import");
		Files.copy(main.getDatabasePath("sm.db").toPath(), new File(folder, "x.db").toPath());
		// The text file is there for the extension filter to leave out of the list.
		try (FileOutputStream out = new FileOutputStream(new File(folder, "notes.txt"))) {
			out.write('x');
		}
		ActivityDBManager manager = openManager();

		manager.findViewById(R.id.btnDBMImport).performClick();
		ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
		// The import screen is started with request code 1.
		assertEquals(1, request.requestCode);
		ActivityImportDB importer = Robolectric.buildActivity(ActivityImportDB.class, request.intent).setup().get();
		ListView files = (ListView) importer.findViewById(R.id.lsvImportDB);
		// x.db is the only name that passes the database extension check.
		assertEquals(1, files.getAdapter().getCount());
		assertEquals("x.db", files.getAdapter().getItem(0));
		screenshot(importer, "ActivityImportDB");
		// This click runs the list's item listener, which selects row 0. Without it, importDB
		// finds no row selected and returns without copying.
		files.performItemClick(null, 0, 0);
		importer.findViewById(R.id.btnImportDBImport).performClick();

		// count opens x.db in the app's database folder, which is where getDatabasePath puts the
		// imported file.
		assertEquals(1, count("x.db", "select count(*) from golfers"));
		assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
		shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null);
		select(manager, "x.db");
	}

	/** Menu Update DB Schema: the dialog shows the schema and Save stores and shows the new one. */
	@Test
	public void schemaDialogSetsTheSchema() throws Exception {
		ActivityDBManager manager = openManager();

		// The menu item opens a dialog holding the current schema.
		manager.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_dbschema));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText schema = (EditText) dialog.findViewById(R.id.txtCurrentDBSchema);
		// The starting schema is 2.2, the same value the About screen shows.
		assertEquals("2.2", schema.getText().toString());
		schema.setText("2.3");
		dialog.findViewById(R.id.btnSave).performClick();

		assertFalse(dialog.isShowing());
		assertEquals("2.3", text(manager, R.id.txvDBMcurDBSchemaVal));
		// Save stores the schema in the default shared preferences under prefDBSchema.
		assertEquals("2.3", PreferenceManager.getDefaultSharedPreferences(manager).getString("prefDBSchema", ""));
	}

	// ---------------------------------------------------------------------------------

	/** Utilities opens the manager with no extras (the path from home is in MainActivityTest). */
	private static ActivityDBManager openManager() {
		return Robolectric.buildActivity(ActivityDBManager.class).setup().get();
	}

	private static ListView list(Activity pManager) {
		return (ListView) pManager.findViewById(R.id.lsvDBManager);
	}

	/** Taps the row of pName (the test fails if it is not listed). */
	static void select(Activity pManager, String pName) {
		ListView list = list(pManager);
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			// Rows are compared by the RDDBInfo name, and the click passes the row as both
			// position and id.
			if (((RDDBInfo) list.getAdapter().getItem(row)).getDbName().equals(pName)) {
				list.performItemClick(null, row, row);
				return;
			}
		}
		throw new AssertionError(pName + " not listed");
	}

	/** Dialog buttons post their click to the main looper. */
	static void press(AlertDialog pDialog, int pWhich) {
		pDialog.getButton(pWhich).performClick();
		// idle() runs the posted click, so the dialog's listener has acted before the caller
		// checks any files.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void copyBundled(String pName) throws Exception {
		// Files.copy without options throws if the target already exists, so each name can be
		// copied only once per test.
		Files.copy(main.getDatabasePath("sm.db").toPath(), main.getDatabasePath(pName).toPath());
	}

	private void exec(String pDBName, String pSql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath(pDBName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The database is closed after each statement, so no connection stays open while the
		// activities use the file.
		db.execSQL(pSql);
		db.close();
	}

	private int count(String pDBName, String pSql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath(pDBName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(pSql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}
}
