/*
 * Gives each Robolectric test a fresh app state: before every test the cached MyDB and
 * RDProgramSettings instances are cleared and storage permissions are granted, and subclasses
 * share the text and screenshot helpers.
 */
package com.galvatix.scorecardmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: a new install each test (the shared MyDB and settings reset, storage granted). */
public abstract class AppTest {

	@Before
	public void newInstall() throws Exception {
		// Nulling the static instances makes the next use build them anew, so no database or
		// settings carry over from an earlier test.
		reset(MyDB.class, "instance");
		reset(RDProgramSettings.class, "instance");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Sets a field to null by reflection; this works only for static fields, since the object
	 * argument is null.
	 */
	private static void reset(Class<?> pClass, String pField) throws Exception {
		Field f = pClass.getDeclaredField(pField);
		f.setAccessible(true);
		f.set(null, null);
	}

	static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/** Writes what the activity shows to target/screens/NAME.png. */
	static File screenshot(Activity pActivity, String pName) throws Exception {
		View root = pActivity.getWindow().getDecorView();
		// Both sizes are clamped to at least 1 because createBitmap rejects a zero width or
		// height, which a view that is not yet laid out reports.
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// A relative path, so the file lands under the working directory of the test run.
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, pName + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
