/*
 * Checks MainActivity's start-up state on the bundled database, that a database picked in the DB
 * manager shows on the home screen and is used by Play, and that the Test button opens the
 * developer screen. Screens are chained by building each activity from the intent the previous one
 * started. The home activity is kept in its ActivityController so it can be paused and resumed to
 * pick up the new choice.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

	/** The start: a new install copies the bundled sm.db and shows its name and the version. */
	@Test
	public void startsOnTheBundledDatabase() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// A fresh start shows version v1.0 and database sm.db, and the program settings record
		// schema 2.2.
		assertEquals("v1.0", text(main, R.id.txvMainVersion));
		assertEquals("sm.db", text(main, R.id.txvMainDBNameVal));
		assertEquals("2.2", RDProgramSettings.getInstance(main).getCurrentDBSchema());
		// The copied database must carry its data: bbbevents holds 5 rows.
		Cursor c = MyDB.getInstance(main, "sm.db").getReadableDatabase().rawQuery("select count(*) from bbbevents", null);
		c.moveToFirst();
		assertEquals(5, c.getInt(0));
		c.close();
		// The screenshot must not be empty.
		assertTrue(screenshot(main, "MainActivity").length() > 0);
	}

	/** Utilities > DB Manager > Select another database: back home, its name shows and Play uses it. */
	@Test
	public void showsAndUsesTheDatabaseSelectedInTheManager() throws Exception {
		// The controller is kept, not only the activity, so the home screen can later go through
		// pause and resume.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		// b.db: a copy of the bundled database holding an unfinished round.
		File b = main.getDatabasePath("b.db");
		// Files.copy without REPLACE_EXISTING throws if b.db already exists, so this needs a
		// database directory without it.
		Files.copy(main.getDatabasePath("sm.db").toPath(), b.toPath());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(b.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// This inserted round is what later makes Play raise the unfinished-round dialog.
		db.execSQL("insert into rounds(courseid, rounddate, roundstatus) values(1, '2016-05-01', 0)");
		db.close();

		main.findViewById(R.id.btnMainUtilities).performClick();
		ActivityUtilities utilities = Robolectric.buildActivity(ActivityUtilities.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		utilities.findViewById(R.id.btnUtilDBManager).performClick();
		Intent toManager = shadowOf(utilities).getNextStartedActivity();
		assertEquals(ActivityDBManager.class.getName(), toManager.getComponent().getClassName());
		ActivityDBManager manager = Robolectric.buildActivity(ActivityDBManager.class, toManager).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.lsvDBManager);
		int row = 0;
		// Scans the adapter's RDDBInfo items by name, because the row position of b.db in the
		// manager is not fixed.
		while (!((RDDBInfo) list.getAdapter().getItem(row)).getDbName().equals("b.db")) {
			row++;
		}
		// Selects the row, passing its position as the id, then Select confirms the choice and
		// closes the manager.
		list.performItemClick(null, row, row);
		manager.findViewById(R.id.btnDBMSelect).performClick();
		assertTrue(manager.isFinishing());

		// Pausing and resuming the home screen, as returning to it would, is what the test expects
		// to refresh the shown database name.
		home.pause().resume();
		assertEquals("b.db", text(main, R.id.txvMainDBNameVal));
		// Play works on the chosen database, so the unfinished round in b.db brings up "Unfinished
		// round found".
		main.onPlayClicked(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unfinished round found", shadowOf(dialog).getTitle().toString());
	}

	/** Test opens the developer screen on round 280. */
	@Test
	public void testButtonOpensTheTestScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.btnMainTest).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The Test button starts ActivityTest with an RDRound in the ROUND extra whose id is 280.
		assertEquals(ActivityTest.class.getName(), intent.getComponent().getClassName());
		assertEquals(280, ((RDRound) intent.getSerializableExtra("ROUND")).getRoundId());
		ActivityTest test = Robolectric.buildActivity(ActivityTest.class, intent).setup().get();
		// Running the test action must leave the screen open.
		test.onTestClicked(null);
		assertTrue(!test.isFinishing());
	}
}
