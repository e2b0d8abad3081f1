/*
 * Lists the courses from the current database, sorted by name, and opens ActivityCourseDetail for
 * a tapped row or for a new course. The top Delete button turns deleteMode on or off. While it is
 * on, tapping a row asks for confirmation and then deletes that course. The list is reread from
 * the database after a successful delete, and again when the detail screen returns RESULT_OK,
 * which happens only after a save.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.galvatix.scorecardmanager.RDTopButtons.OnRDTBClickedListener;

import java.util.ArrayList;

public class ActivityCourses extends Activity {

	private RDTopButtons topButtons;
	private ListView listView;
	private AdapterCourses adapter;
	private ArrayList<RDCourse> coursesList;
	private Vibrator vibe;
	private RDProgramSettings pgmSettings;
	private MyDB dbHelper;
	/**
	 * This is turned on and off by the Delete button and cleared after a Yes answer even if the
	 * delete fails. A No answer leaves it on, so the next tap prompts again.
	 */
	private boolean deleteMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	private void doSetup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_courses);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		pgmSettings = RDProgramSettings.getInstance(this);
		dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		setupTopButtons();
		coursesList = RDCourse.coursesList(dbHelper, false, true, RDTCourseSqlSortType.CourseName);
		adapter = new AdapterCourses(this, coursesList, false);
		setupListView();
	}

	private void setupListView() {
		listView = (ListView) findViewById(R.id.lsvCourses);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				if (deleteMode) {
					promptForDelete(position);
				}
				else {
					setupDetailActivity(position);
				}
			}
			
		});
	}

	private void setupTopButtons() {
		topButtons = (RDTopButtons) findViewById(R.id.rdtbCourses);
		topButtons.setOnRDTBClickedListener(new OnRDTBClickedListener() {

			@Override
			public void onAddClicked() {
				// -99999 marks a new course rather than a list position
				setupDetailActivity(-99999);
			}

			@Override
			public void onCancelClicked() {
				
			}

			@Override
			public void onDeleteClicked() {
				toggleDeleteMode();
			}

			@Override
			public void onSaveClicked() {
				
			}

			@Override
			public void onCopyClicked() {
				
			}
			
		});
	}

	private void promptForDelete(int pPosition) {
		if (pPosition != -99999 && pPosition <= coursesList.size()) {
			// The course is held in a final local so the Yes handler deletes the course that was
			// tapped, even if the list is reloaded in the meantime.
			final RDCourse course = coursesList.get(pPosition);
		   	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		   	// Set dialog title and message
		   	alertDialog.setTitle("Delete Course");
		   	alertDialog.setMessage("Are you sure you want to delete " + course.getCourseName() + "?");
		   	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		      	deleteCourse(course);
		      }});
		   	alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
		      // No just closes the dialog.
		      public void onClick(DialogInterface dialog, int which) {
		      }});
		   	alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_courses, menu);
		return true;
	}

	private void refreshList() {
		coursesList = RDCourse.coursesList(dbHelper, false, true, RDTCourseSqlSortType.CourseName);
		adapter.refreshList(coursesList);
		// invalidateViews redraws the rows already on screen with the reloaded data.
		listView.invalidateViews();
	}

	private void deleteCourse(RDCourse pCourse) {
		if (pCourse.delete(dbHelper)) {
			refreshList();
		}
		deleteMode = false;
	}
	
	private void toggleDeleteMode() {
		deleteMode = !deleteMode;
	}
	
	private void setupDetailActivity(int pPosition) {
		// A new RDCourse with its default values goes to the detail screen, where Save stores it.
		if (pPosition == -99999) {
			RDCourse course = new RDCourse();
			startDetailActivity(course);
		}
		else {
			// A row position indexes coursesList directly, since the adapter was built from this
			// same list.
			RDCourse course = coursesList.get(pPosition);
			if (course != null) {
				startDetailActivity(course);
			}
		}
	}

	private void startDetailActivity(RDCourse pCourse) {
		Intent intent = new Intent(this, ActivityCourseDetail.class);
		intent.putExtra("COURSE", pCourse);
		// The request code separates this result from others in onActivityResult.
		startActivityForResult(intent, RDConstants.REQUEST_COURSEDETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled detail screen saved nothing, so the list is left as it is.
		if (resultCode == RESULT_OK) {
			refreshList();
		}
	}

}
