/*
 * Walks from the home screen to the About screen the way a user would, checks the three values it
 * shows, then drives its options menu. Robolectric records each started intent instead of
 * launching it, so the next screen is built by hand from the recorded intent.
 */
package com.galvatix.scorecardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** Home Info > ActivityAbout, and its menu: release notes and todo list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAboutTest extends AppTest {

	/** About shows version, schema and copyright; its menu opens the release notes and the todo list. */
	@Test
	public void aboutShowsTheProgramAndOpensReleaseNotesAndTodo() throws Exception {
		// setup() runs create, start and resume, so the info button's handler has a laid-out home
		// screen to start from.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onInfoButtonClicked(null);
		// getNextStartedActivity takes the intent off the shadow's queue, so each later call sees
		// the next activity started.
		Intent toAbout = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityAbout.class.getName(), toAbout.getComponent().getClassName());
		ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, toAbout).setup().get();

		assertEquals("1.0", text(about, R.id.txvAboutVersionVal));
		assertEquals("2.2", text(about, R.id.txvAboutDBSchemaVal));
		assertEquals("Copyright  \u00a92010, 2011, 2012, 2013, 2014, 2015, 2016  Sample Software", text(about, R.id.txvAboutCopyright));
		screenshot(about, "ActivityAbout");

		assertTrue(about.onOptionsItemSelected(new RoboMenuItem(R.id.action_release_notes)));
		ActivityReleaseNotes notes = Robolectric.buildActivity(ActivityReleaseNotes.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		// Only the start is checked, so the notes can grow. The newline comes from
		// readReleaseNotes, which appends one after every line it reads.
		assertTrue(text(notes, R.id.txvReleaseNotes).startsWith("Version 1.0\n"));
		screenshot(notes, "ActivityReleaseNotes");

		assertTrue(about.onOptionsItemSelected(new RoboMenuItem(R.id.action_todo)));
		assertEquals(ActivityTodo.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
