package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

	/** The start: a new install copies the bundled sm.db and shows its name and the version. */
	@Test
	public void startsOnTheBundledDatabase() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("v1.0", text(main, R.id.txvMainVersion));
		assertEquals("sm.db", text(main, R.id.txvMainDBNameVal));
		assertEquals("2.2", RDProgramSettings.getInstance(main).getCurrentDBSchema());
		Cursor c = MyDB.getInstance(main, "sm.db").getReadableDatabase().rawQuery("select count(*) from bbbevents", null);
		c.moveToFirst();
		assertEquals(5, c.getInt(0));
		c.close();
		assertTrue(screenshot(main, "MainActivity").length() > 0);
	}
}
