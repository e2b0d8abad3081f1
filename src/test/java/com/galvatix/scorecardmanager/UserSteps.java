package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/** What a user does on a screen: press a shown view, type into a box, tap a list row, answer a dialog. */
final class UserSteps {

	private UserSteps() {
	}

	static void press(Activity pActivity, int pId) {
		press(pActivity.findViewById(pId));
	}

	static void press(View pView) {
		assertTrue("not shown: " + pView, pView.isShown());
		pView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity pActivity, int pId, String pText) {
		type((EditText) pActivity.findViewById(pId), pText);
	}

	static void type(EditText pBox, String pText) {
		assertTrue("not shown: " + pBox, pBox.isShown());
		pBox.requestFocus();
		pBox.setText(pText);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at pRow of the list pId (after laying the list out). */
	static void tapRow(Activity pActivity, int pId, int pRow) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) pActivity.findViewById(pId);
		list.performItemClick(list.getChildAt(pRow), pRow, list.getAdapter().getItemId(pRow));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answer(AlertDialog pDialog, int pWhich) {
		pDialog.getButton(pWhich).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a query on the current sm.db, columns joined by '|', rows by '\n'. */
	static String rows(Activity pActivity, String pSql, String... pArgs) {
		Cursor c = MyDB.getInstance(pActivity, "sm.db").getReadableDatabase().rawQuery(pSql, pArgs);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			if (sb.length() > 0) sb.append('\n');
			for (int i = 0; i < c.getColumnCount(); i++) {
				if (i > 0) sb.append('|');
				sb.append(c.getString(i));
			}
		}
		c.close();
		return sb.toString();
	}
}
