/*
 * Lets the user choose a course, tee, starting hole, hole count and cart for a round passed in as
 * a serialized extra. Courses are listed by usage. The round's course, or the first course when
 * the round has none, is highlighted and its default tee looked up. Selection state is kept in
 * shared fields: selectedCourseId, currentRow, teesList and defaultTeeId. List taps, the tee
 * dialog and save all read and write these fields. Save parses the numeric fields, writes them and
 * the course into the round, and returns it with the chosen tee id; cancel returns
 * RESULT_CANCELED.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ActivitySelectCourse extends Activity {
	
	private AdapterCourses adapter;
	private ArrayList<RDCourse> dataList; 
	private ArrayList<RDTee>teesList;
	private RDProgramSettings pgmSettings;
	private MyDB dbHelper;
	private Vibrator vibe;
	private TextView txvTeeColor;
	private EditText txtStartingHole, txtNumHoles, txtCart;
	private RDTextView txvCourseName;
	private RDTopButtons topButtons;
	private ListView lsvListView;
	private RDRound myRound;
	private int selectedCourseId;
	/**
	 * Stays -99999 until a tee is matched or picked; returned as DEFAULTTEEID.
	 */
	private int defaultTeeId;
	private RDTee selectedTee;
	/**
	 * -99999 means no row is highlighted. It is set by rowSelected or by choosing the first
	 * course, and setupListView applies it to the adapter.
	 */
	private int currentRow=-99999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultTeeId = -99999;
		doSetup();
	}
	
	/**
	 * The round must be read before setupScreenControls fills the fields from it. getData runs
	 * before setupListView, so rowSelected sees a null adapter then, and setupListView applies the
	 * chosen row afterwards.
	 */
	private void doSetup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_course);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    pgmSettings =  RDProgramSettings.getInstance(this);
	    dbHelper = MyDB.getInstance(this,pgmSettings.getCurrentDBName());
	    myRound = (RDRound)getIntent().getSerializableExtra("ROUND");
		setupScreenControls();
	    getData();
	    setupListView();
	}
	
	/**
	 * When the round has no course (id <= 0) and courses exist, the first, most-used row is
	 * chosen. Otherwise the round's course is looked up. A course that is missing from the list,
	 * or an empty list, gives -99999, which rowSelected ignores, so nothing is shown.
	 */
	private void getData() {
		selectedCourseId = myRound.getCourseId();
		dataList = RDCourse.coursesList(dbHelper, true,false,RDTCourseSqlSortType.Usage);
		//select to the default course id to highlight row;
		if (selectedCourseId <= 0 && dataList.size() > 0) {

			if (myRound.getCourseId() <= 0) {
				currentRow = 0;
				RDCourse course =  dataList.get(currentRow);
				selectedCourseId = course.getCourseId();
				showSelectedCourse(course);
			}
			else {
				selectedCourseId = myRound.getCourseId();
				int row = findCoursePosition(selectedCourseId);
				rowSelected(row);
			}
		}
		else	{ 
			int row = findCoursePosition(selectedCourseId);
			rowSelected(row);
		}
	
	}
	
	/**
	 * Linear scan that returns the index of the first course matching selectedCourseId, or -99999
	 * when none matches. Every caller passes selectedCourseId.
	 */
	private int findCoursePosition(int pCourseId) {
		boolean found = false;
		int index = 0;
		int maxIndex = dataList.size();
		while(index < maxIndex && !found) {
			RDCourse course = dataList.get(index);
			if (selectedCourseId == course.getCourseId()) {
				found = true;
			}
			else
				index++;
		}
		if (!found)
			index = -99999;

		return index;
	}
	
	/**
	 * Tees must be loaded before selectCurrentTee, which scans teesList. Passing -99999 forces a
	 * lookup of the course's default tee.
	 */
	private void showSelectedCourse(RDCourse pCourse) {
		String cn=pCourse.getCourseName();
			txvCourseName.setText(cn);
			txvTeeColor.setText(pCourse.defaultTeeColor(dbHelper));
			getTees(pCourse.getCourseId());
			selectCurrentTee(-99999);
	}
	
	/**
	 * A negative id means the course default. If the id matches a loaded tee, it becomes
	 * defaultTeeId and its color is shown. With no match, both keep their earlier values.
	 */
	private void selectCurrentTee(int pTeeId) {
		if (pTeeId < 0)
			pTeeId = RDCourse.getDefaultTeeId(dbHelper, selectedCourseId);
		
		if(pTeeId >= 0) {
			int index = 0;
			int maxIndex = teesList.size();
			if (maxIndex > 0) {
				while (index < maxIndex) {
					RDTee tee = teesList.get(index);
					if (tee.getTeeId() == pTeeId) {
						defaultTeeId = pTeeId;
						txvTeeColor.setText(tee.getTeeColor());
						return;
					}
					index++;
				}
			}
		}


	}
	
	private void getTees(int pCourseId) {
		
		teesList = RDTee.teesListForCourse(dbHelper, pCourseId);
		
	}
	
	/**
	 * The course name label is filled later, by getData through showSelectedCourse.
	 */
	private void setupScreenControls() {
		txvTeeColor = (TextView)findViewById(R.id.txvSelCTeeColorVal);
		txvTeeColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectTeeColorDialog();
			}
		});
		txtStartingHole = (EditText)findViewById(R.id.txtSelCStartingHole);
		txtNumHoles = (EditText)findViewById(R.id.txtSelCNumHoles);
		txtCart = (EditText)findViewById(R.id.txtSelCCart);
		txtStartingHole.setText(String.valueOf(myRound.getStartingHole()));
		txtNumHoles.setText(String.valueOf(myRound.getNumHolesPlayed()));
		txtCart.setText(myRound.getCartNum());
		txvCourseName = (RDTextView)findViewById(R.id.txvSelCCourseName);
		setupTopButtons();
	}	
		
	
	/**
	 * Cancel returns RESULT_CANCELED and save validates before returning. Add and delete do
	 * nothing. Copy finishes without setting a result, which Android reports as RESULT_CANCELED.
	 */
	private void setupTopButtons() {
		topButtons = (RDTopButtons)findViewById(R.id.rdtbSelectCourse);
		topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener() {

			@Override
			public void onAddClicked() {

			}

			@Override
			public void onCancelClicked() {
				closeActivity(RESULT_CANCELED);
			}

			@Override
			public void onDeleteClicked() {

			}

			@Override
			public void onSaveClicked() {
				saveData();
				
			}

			@Override
			public void onCopyClicked() {
				finish();
			}});
	}
	
	private void setupListView() {
	    adapter = new AdapterCourses(this,dataList,true); 
	    lsvListView = (ListView)findViewById(R.id.lsvSelectCourse);
	    lsvListView.setAdapter(adapter); 

	    lsvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	        	 
	        @Override 
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
	            vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
	            rowSelected(position); 
	        } 
	    });//end of on itemclicklistener
	    // Applied after the listener is attached, so the row picked in getData shows as
	    // highlighted.
	    adapter.setSelectedRow(currentRow,true);
	    }  //end of setuplistview
	
	  /**
	   * The dialog cannot be cancelled, so only a tee tap or the Cancel button closes it. Cancel
	   * leaves the tee unchanged.
	   */
	  private void showSelectTeeColorDialog() {
	    	final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.setContentView(R.layout.select_tee_dialog);
	    	Button btnCancel = (Button)dialog.findViewById(R.id.btnSTCCancel);
	    	ListView lsvSelectTee = (ListView)dialog.findViewById(R.id.lsvSelectTeeColor);
	    	AdapterSelectTeeDialog adapterSTD = new AdapterSelectTeeDialog(this,teesList);
	    	lsvSelectTee.setAdapter(adapterSTD);
	    	lsvSelectTee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
					teeSelected(position);
		         	dialog.dismiss();
					
				}}); //end of on item click
	    	
	    	btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  
					dialog.dismiss();
				}//end onClick
			});
	    	dialog.setCancelable(false);
	    	dialog.show();
	    	
	    	
		}
	    
	    /**
	     * The position indexes teesList directly, because the dialog's adapter is built from that
	     * same list.
	     */
	    private void teeSelected(int pRowNum) {
	    	RDTee tee = teesList.get(pRowNum);
	    	txvTeeColor.setText(tee.getTeeColor());
	    	defaultTeeId = tee.getTeeId();

	    	
	    }

		
		/**
		 * Negative rows, such as the -99999 not-found marker, are ignored. The null check covers
		 * calls made before setupListView creates the adapter.
		 */
		private void rowSelected(int pRowNum) {
			if (pRowNum >= 0) {
				RDCourse course = dataList.get(pRowNum);
				selectedCourseId = course.getCourseId();
				currentRow = pRowNum;
				if (adapter!=null)
					adapter.setSelectedRow(currentRow, true);
				showSelectedCourse(course);
				
			}
		}
	    
	    /**
	     * If either the starting hole or the hole count is not an integer (an empty field, for
	     * example), it returns silently, leaving the round unchanged and the screen open. The cart
	     * text is stored as typed. defaultTeeId can still be -99999 when no tee was matched.
	     */
	    private void saveData() {
	    	
	    	int startingHole, numHoles;
	    	try {
	    		startingHole = Integer.valueOf(txtStartingHole.getText().toString());
	    		numHoles = Integer.valueOf(txtNumHoles.getText().toString());
	    	} catch (NumberFormatException e) {
	    		return;
	    	}
	    	myRound.setStartingHole(startingHole);
	    	myRound.setNumHolesPlayed(numHoles);
	    	myRound.setCartNum(txtCart.getText().toString());
	    	
	    	myRound.setCourseId(selectedCourseId);
	    	Intent returnIntent = new Intent();
			returnIntent.putExtra("ROUND", myRound);
			returnIntent.putExtra("DEFAULTTEEID", defaultTeeId);
			setResult(RESULT_OK,returnIntent);
			finish();
	    }
	    
	    private void closeActivity(int pResult) {

			setResult(pResult);
			finish();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_select_course, menu);
		return true;
	}

}
