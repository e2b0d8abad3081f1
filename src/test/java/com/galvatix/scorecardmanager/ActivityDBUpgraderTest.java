/*
 * Drives the database upgrade screen under Robolectric against a hand-built schema 2.1 file.
 * create21 writes the file with raw SQL, closes it and makes it the current database through the
 * DB manager screen. Each test then clicks Upgrade and reads the file back with its own read-only
 * connection through first. The upgrader is reached either from the manager's menu, using the
 * Intent the manager starts for a result, or by building it with no Intent.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** DB Manager menu Upgrade DB: ActivityDBUpgrader brings a schema 2.1 database to 2.2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityDBUpgraderTest extends AppTest {

	/** A 2.1 file made current: Upgrade adds rounds.driver (filled), the scores honors columns, the new bbbsettings. */
	@Test
	public void upgradesTheCurrent21DatabaseTo22() throws Exception {
		// Passing true keeps the bbbsettings table and its two rows, so the table rebuild has
		// something to copy.
		String path = create21(true);
		SQLiteDatabase db;
		// A second manager instance: the one inside create21 only selected the file, while this
		// one supplies the menu and later receives the upgrader's result.
		ActivityDBManager manager = Robolectric.buildActivity(ActivityDBManager.class).setup().get();
		manager.onOptionsItemSelected(new RoboMenuItem(R.id.action_upgrade_db));
		// Takes the Intent the menu item started for a result; the upgrader is built from that
		// same Intent so it sees what the manager passed.
		ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(19, request.requestCode);
		ActivityDBUpgrader upgrader = Robolectric.buildActivity(ActivityDBUpgrader.class, request.intent).setup().get();
		// The labels show the current file name, its stored dbschema setting and the schema the
		// app expects; because 2.1 and 2.2 differ, the Upgrade button is visible.
		assertEquals("v21.db", text(upgrader, R.id.txtDBMigDatabase));
		assertEquals("2.1", text(upgrader, R.id.txtDBMigDBSchemaVal));
		assertEquals("2.2", text(upgrader, R.id.txtDBMigLatestSchemaVal));
		assertEquals(View.VISIBLE, upgrader.findViewById(R.id.btnDBMigUpgrade).getVisibility());
		screenshot(upgrader, "ActivityDBUpgrader");
		upgrader.findViewById(R.id.btnDBMigUpgrade).performClick();

		assertTrue(upgrader.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(upgrader).getResultCode());
		// A separate read-only connection sees only what the upgrade wrote to the file.
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals("2.2", first(db, "select settingvalue from settings where settingname = 'dbschema'"));
		// rounds.driver is filled from roundgolfers: of round 1's two golfers only golferid 2 has
		// driver = 1, so the new column holds 2.
		assertEquals("2", first(db, "select driver from rounds where _id = 1"));
		// The single existing score row gains both honors columns with no value rather than a
		// default.
		assertEquals("1", first(db, "select count(*) from scores where honorsPosition is null and honorsSetManually is null"));
		// Of the two 2.1 rows only row 7, whose roundid names round 1, is copied; row 8, with a
		// null roundid, is gone, as the count below confirms.
		assertEquals("7 1 5 0.25 1", first(db, "select _id || ' ' || roundid || ' ' || bbbeventid || ' ' || eventvalue || ' ' || carryovers"
				+ " from bbbsettings"));
		assertEquals("1", first(db, "select count(*) from bbbsettings"));
		// The rebuilt table is declared with a reference to rounds, and no table named
		// bbbsettingsold is left behind.
		assertTrue(first(db, "select sql from sqlite_master where name = 'bbbsettings'").contains("REFERENCES rounds"));
		assertEquals("0", first(db, "select count(*) from sqlite_master where name = 'bbbsettingsold'"));
		db.close();
		// Delivering the result makes the manager reread its list, so every listed database now
		// reports 2.2.
		shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null);
		ListView list = (ListView) manager.findViewById(R.id.lsvDBManager);
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			assertEquals("2.2", ((RDDBInfo) list.getAdapter().getItem(row)).getSchema());
		}
	}

	/** Upgrade is offered only when the database's schema differs from the latest. */
	@Test
	public void offersNoUpgradeWhenTheSchemasMatch() throws Exception {
		// A plain MainActivity start leaves the new install's own database current; the test
		// relies on its schema already being the latest.
		Robolectric.buildActivity(MainActivity.class).setup();

		// Built with no Intent, the upgrader reads the current database itself.
		ActivityDBUpgrader upgrader = Robolectric.buildActivity(ActivityDBUpgrader.class).setup().get();

		assertEquals(View.INVISIBLE, upgrader.findViewById(R.id.btnDBMigUpgrade).getVisibility());
		assertEquals(upgrader.getString(R.string.upgrade_message_na), text(upgrader, R.id.txvDBMigMessage));
	}

	/** Writes v21.db, a schema 2.1 file with one completed round, and makes it the current database. */
	static String create21(boolean pWithBBBSettings) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String path = main.getDatabasePath("v21.db").getPath();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		for (String sql : new String[] {
				"create table settings(_id integer primary key autoincrement, settingname text, settingvalue text)",
				"create table courses(_id integer primary key autoincrement, coursename text)",
				"create table golfers(_id integer primary key autoincrement, lastname text, firstname text, phone text, active integer)",
				"create table rounds(_id integer primary key autoincrement, courseid integer, rounddate text, numholesplayed integer,"
						+ " startinghole integer, starttime text, endtime text, cartnum text, cartwindshield integer, cartquality integer,"
						+ " cartcomments text, roundstatus integer)",
				"create table roundgolfers(_id integer primary key autoincrement, roundid integer, golferid integer, playbbb integer,"
						+ " teeid integer, driver integer)",
				"create table scores(_id integer primary key autoincrement, roundid integer, holenum integer, golferid integer,"
						+ " score integer, holestatus integer)",
				"create table bbbsettings(_id integer primary key, roundid integer, bbbeventid integer, eventvalue real, carryovers integer)",
				"insert into settings(settingname, settingvalue) values('dbschema', '2.1')",
				"insert into courses(coursename) values('Pines')",
				"insert into golfers(lastname, firstname) values('Lee', 'Ann')",
				"insert into golfers(lastname, firstname) values('Ray', 'Bob')",
				"insert into rounds(courseid, rounddate, roundstatus) values(1, '2016-05-01', 3)",
				"insert into roundgolfers(roundid, golferid, driver) values(1, 1, 0)",
				"insert into roundgolfers(roundid, golferid, driver) values(1, 2, 1)",
				"insert into scores(roundid, holenum, golferid, score) values(1, 1, 1, 4)",
				"insert into bbbsettings values(7, 1, 5, 0.25, 1)",
				"insert into bbbsettings values(8, null, 2, 0.10, 0)",
				"pragma user_version = 1" }) {
			// Without BBB settings, every statement naming bbbsettings is skipped, including both
			// inserts, so the file has no such table at all.
			if (pWithBBBSettings || !sql.contains("bbbsettings")) db.execSQL(sql);
		}
		// Closed so that the app's own open of the file sees the finished 2.1 contents.
		db.close();
		ActivityDBManager manager = Robolectric.buildActivity(ActivityDBManager.class).setup().get();
		// Selects the v21.db row in the manager's list, then presses Select to make it the current
		// database; the path is returned for direct reads.
		ActivityDBManagerTest.select(manager, "v21.db");
		manager.findViewById(R.id.btnDBMSelect).performClick();
		return path;
	}

	/** A 2.1 file without a bbbsettings table: Upgrade can't replace that table, so it stays open and the schema stays 2.1. */
	@Test
	public void aFailedTableStepLeavesTheSchemaAt21() throws Exception {
		String path = create21(false);
		ActivityDBUpgrader upgrader = Robolectric.buildActivity(ActivityDBUpgrader.class).setup().get();
		upgrader.findViewById(R.id.btnDBMigUpgrade).performClick();

		// The upgrader stays open after the failure instead of finishing with a result.
		assertFalse(upgrader.isFinishing());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		// The dbschema setting is still 2.1, so the failed table step stopped the upgrade before
		// the setting was rewritten.
		assertEquals("2.1", first(db, "select settingvalue from settings where settingname = 'dbschema'"));
		db.close();
	}

	/**
	 * Returns column 0 of the first result row as text; the query must return at least one row,
	 * since moveToFirst's result is not checked and getString on an empty cursor throws.
	 */
	private static String first(SQLiteDatabase pDB, String pSql) {
		Cursor c = pDB.rawQuery(pSql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}
}
