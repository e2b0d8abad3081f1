/*
 * Edits the tees of one course passed in the "COURSE" extra. A list shows the course's tees from
 * the database, and the selected tee's color, rating, slope, default flag and per-hole data appear
 * in editable fields and a hole setup container. Any change in those fields moves the screen from
 * None mode into Edit mode, which swaps the top buttons to Save and Cancel and blocks row taps.
 * Save and Delete validate first and may ask for confirmation before writing to the database;
 * getData then reloads the list and reselects a row. The loading flag keeps field updates made in
 * code from counting as user edits, and selectedTeeSave lets Cancel restore the shown tee.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ActivitySetupTees extends Activity implements TextWatcher
{
	private Vibrator vibe;
	/**
	 * Index of the selected list row; -99999 means none, which makes getData pick the course's
	 * default tee.
	 */
	private int selectedRow = -99999;
	private RDCourse course;
	private ArrayList<RDTee> teesList;
	/**
	 * Both refer to the list entry picked in selectCurrentRow. Add replaces only selectedTee with
	 * a new tee, so Cancel can fall back to selectedTeeSave.
	 */
	private RDTee selectedTee, selectedTeeSave;
	private RDEditText txtTeeColor, txtRating, txtSlope;
	private CheckBox chkDefault;
	private ListView listView;
	private AdapterTees adapter;
	private RDProgramSettings pgmSettings;
    private MyDB dbHelper;
	private RDTopButtons topButtons;
	private boolean dataChanged = false;
	/**
	 * None is browse mode; Add and Edit are the editing modes, in which Save and Cancel are shown.
	 */
	private RDTEditMode editMode = RDTEditMode.None;
	private RDHoleSetupContainer hsContainer;
	/**
	 * True while the screen is being built or fields are filled in code, and setEditMode ignores
	 * calls while it is set. It starts true so the initial load cannot enter Edit mode.
	 */
	private boolean loading = true;

	/*------------------------------------------------------------------------------------
	 --                                                                                 --
	 -- INITIALIZATION METHODS                                                          --
	 --                                                                                 --
	 -------------------------------------------------------------------------------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		doSetup();
	}
	
	
	private void doSetup()
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_setup_tees);
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                   WindowManager.LayoutParams.FLAG_FULLSCREEN );
				
		this.pgmSettings = RDProgramSettings.getInstance(this);		
		this.dbHelper = MyDB.getInstance(this, this.pgmSettings.getCurrentDBName());

        this.course = (RDCourse)getIntent().getParcelableExtra("COURSE");
		this.vibe = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);

		// Controls come before getData because getData ends in selectCurrentRow, which uses the
		// adapter, the edit texts, the checkbox and the hole setup container.
		this.setupScreenControls();
		
		this.getData();
		
		// Cleared only after the first load, so the text changes made while filling the fields
		// leave the screen in None mode.
		this.loading = false;
	}
	
	
	private void getData()
	{
		// Reloaded on every call so that saves, deletes and copies show up.
		this.teesList = RDTee.teesListForCourse(this.dbHelper, this.course.getCourseId());
		// A previous selection is kept as an index, so after a save the same row position is
		// selected again; the default tee is looked for only when nothing is selected.
		if (this.selectedRow == -99999 && teesList.size() > 0)
		{
			// select default tee
			this.selectedRow = 0;
			boolean found = false;
			int rowNum = 0;
	        Iterator<RDTee> iterTees = this.teesList.iterator();
	        while (!found && iterTees.hasNext())
	        {
	        	RDTee tee = iterTees.next();
	        	// Example: tee ids 5, 8 and 12 with default id 8 stop the loop at row 1; if no id
	        	// matches, row 0 stays selected.
	        	if (this.course.getDefaultTeeId() == tee.getTeeId())
	        	{
	        		found = true;
	        		this.selectedRow = rowNum;
	        	}
	        	else
	        	{
	        		rowNum++;
	        	}
	        }
		}
		this.selectCurrentRow();
	}

	
	private void setupScreenControls()
	{
		this.setupEditTexts();
		this.setupCheckBox();
		this.setupListView();
		
		RDTextView title = (RDTextView)this.findViewById(R.id.txvSUTTitle);
		title.setText(this.course.getCourseName() + " Tees");
		
		this.setupTopButtons();
		this.setupHoleSetupContainer();
	}


	private void setupTopButtons()
	{
		this.topButtons = (RDTopButtons)this.findViewById(R.id.rdtbSetupTees);
		this.topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener()
    	{
    		public void onAddClicked()
    		{
    			ActivitySetupTees.this.addTee();
    		}
    		public void onCancelClicked()
    		{
    			ActivitySetupTees.this.selectedTee = ActivitySetupTees.this.selectedTeeSave; 
    			// selectedTeeSave is null when nothing has been selected yet, for example a course
    			// with no tees, and then the fields are left as they are.
    			if (ActivitySetupTees.this.selectedTee != null)
    			{
    				ActivitySetupTees.this.loadDataToScreen();
    			}
    			ActivitySetupTees.this.setEditMode(RDTEditMode.None);
    		}
    		public void onDeleteClicked()
    		{
    			ActivitySetupTees.this.validateDataForDelete();
    		}
    		public void onSaveClicked()
    		{
    			ActivitySetupTees.this.validateDataForSave();
    		}
    		public void onCopyClicked()
    		{
    			ActivitySetupTees.this.copyTee();
    		}
    	});
	}
	
	
	private void setupHoleSetupContainer()
	{
		this.hsContainer = (RDHoleSetupContainer)this.findViewById(R.id.rdhsContainer);

		this.hsContainer.setOnRDHSCDataChangedListener(new RDHoleSetupContainer.OnRDHSCDataChangedListener()
		{
			@Override
			public void onHoleDataChanged()
			{
				ActivitySetupTees.this.dataChanged = true;
		        if (ActivitySetupTees.this.editMode == RDTEditMode.None)
		   		{
		   			ActivitySetupTees.this.setEditMode(RDTEditMode.Edit);
		   		}
			}
		});
	}
	
	
	private void setupListView()
	{
		// Loads the list here so the adapter has rows when it is created; getData later loads it
		// again and passes it through refreshList.
		this.teesList = RDTee.teesListForCourse(this.dbHelper, this.course.getCourseId());
		this.adapter = new AdapterTees(this, this.teesList, this.course.getDefaultTeeId());
    	
        this.listView = (ListView)this.findViewById(R.id.lsvSetupTees);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Row taps are ignored while adding or editing, so unsaved field values cannot be
				// replaced by another tee's data.
				if (ActivitySetupTees.this.editMode != RDTEditMode.None) return;
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  			
    			ActivitySetupTees.this.selectedRow = position;
    			ActivitySetupTees.this.selectCurrentRow();
			}
        });
    }


	private void setupEditTexts()
	{
		this.txtTeeColor = (RDEditText)this.findViewById(R.id.txtSUTTeeColor);
		this.txtTeeColor.addTextChangedListener(this);

		this.txtRating = (RDEditText)this.findViewById(R.id.txtSUTRating);
		this.txtRating.addTextChangedListener(this);

		this.txtSlope = (RDEditText)this.findViewById(R.id.txtSUTSlope);
		this.txtSlope.addTextChangedListener(this);
		
	}


	private void setupCheckBox()
	{
		this.chkDefault = (CheckBox)this.findViewById(R.id.chkSUTDefault);
		this.chkDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				ActivitySetupTees.this.dataChanged = true;
		        if (ActivitySetupTees.this.editMode == RDTEditMode.None)
		   		{
		   			ActivitySetupTees.this.setEditMode(RDTEditMode.Edit);
		   		}
			}
		});
	}

	
	private void selectCurrentRow()
	{
		if (this.selectedRow >= 0 && teesList.size() > 0)
		{
			this.selectedTee = teesList.get(this.selectedRow);
			// The same list object is stored in both fields. Field edits are not written to it
			// until saveData, so reloading it on Cancel shows the stored values.
			this.selectedTeeSave = teesList.get(this.selectedRow);  // for cancels
			this.adapter.refreshList(this.teesList);
			this.adapter.setSelectedRow(this.selectedRow);
			this.loadDataToScreen();
	        this.setEditMode(RDTEditMode.None);
		}
	}


	private void loadDataToScreen()
	{
		// Set around the updates because setText and setChecked fire the text and checkbox
		// listeners, which would otherwise switch the screen to Edit mode.
		this.loading = true;
		this.hsContainer.setSelectedTee(this.selectedTee);
		this.txtTeeColor.setText(selectedTee.getTeeColor());
		// Locale.US keeps a period as the decimal mark, for example 71.3, matching the text
		// Float.valueOf parses in saveData.
		this.txtRating.setText(String.format(Locale.US, "%.1f", this.selectedTee.getRating()));
		this.txtSlope.setText(String.format("%d", this.selectedTee.getSlope()));
		// The box is checked only for the course's current default tee.
		this.chkDefault.setChecked(this.selectedTee.getTeeId() == this.course.getDefaultTeeId());
		this.loading = false;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_setup_tees, menu);
		return true;
	}
	
	
	/*------------------------------------------------------------------------------------
	 --                                                                                 --
	 -- IMPLEMENTATION - TextWatcher                                                    --
	 --                                                                                 --
	 -------------------------------------------------------------------------------------*/

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// do nothing
	}
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
        this.dataChanged = true;
        
        // A user edit in any of the three fields starts Edit mode from None, while Add mode is
        // left as it is.
        if (this.editMode == RDTEditMode.None)
		{
			this.setEditMode(RDTEditMode.Edit);
		}
	}
	

	@Override
	public void afterTextChanged(Editable s)
	{
		// do nothing
	}

	
	/*------------------------------------------------------------------------------------
	 --                                                                                 --
	 -- BUTTON METHODS                                                                  --
	 --                                                                                 --
	 -------------------------------------------------------------------------------------*/
	
	private void setEditMode(RDTEditMode pMode)
	{
		// Repeated calls with the same mode, and any call during loading, change nothing.
		if (this.editMode == pMode) return;
		if (this.loading) return;
		
		this.editMode = pMode;

		// Add, Delete and Copy appear only in None mode, and Cancel and Save only while adding or
		// editing.
		this.topButtons.showAddButton(pMode == RDTEditMode.None);
		this.topButtons.showDeleteButton(pMode == RDTEditMode.None);
		this.topButtons.showCancelButton(pMode != RDTEditMode.None);
		this.topButtons.showSaveButton(pMode != RDTEditMode.None);
		this.topButtons.showCopyButton(pMode == RDTEditMode.None);

		this.listView.setClickable(pMode == RDTEditMode.None);
	}
	
	
	private void addTee()
	{
		// The mode is set before the fields are cleared, so the text changes from clearing find
		// the mode already Add and do not turn it into Edit.
		this.setEditMode(RDTEditMode.Add);
		
		this.selectedTee = new RDTee();
		this.selectedTee.setCourseId(this.course.getCourseId());
		this.loadDataToScreen();
	}
	
	
	private void validateDataForSave()
	{
		// Gets the id of a tee with this color on the course, or -99999 when none exists.
		int teeId = RDTee.teeColorExists(this.dbHelper, this.txtTeeColor.getText().toString(), this.selectedTee.getCourseId());
		// A match with the tee's own id is allowed, so an existing tee saved without renaming
		// passes. For example, tee 8 matching id 8 is fine, but matching id 5 is an error.
		if (teeId != this.selectedTee.getTeeId() && teeId != -99999)
		{
			String message = "Tee color " + this.txtTeeColor.getText().toString() + " already exists for " + this.course.getCourseName();
			this.showSaveAlert(RDTAlertViewMessageType.Error, "Tee Color Exists", message);
		}
		else if (this.txtTeeColor.getText().toString().isEmpty())
		{
			String message = "No tee color entered...unable to save";
			this.showSaveAlert(RDTAlertViewMessageType.Error, "Tee Color Missing", message);
		}
		else if (!this.validSlope() || !this.validRating())
		{
			String message = "Slope and/or rating are missing...save anyway?";
			this.showSaveAlert(RDTAlertViewMessageType.Warning, "Data Missing", message);
		}
		else
		{
			this.saveData();
		}
	}
	
	
	private void showSaveAlert(RDTAlertViewMessageType pAlertType, String pTitle, String pMessage)
	{
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle(pTitle);
    	alert.setMessage(pMessage);
    	
    	String posStr = "Yes";
    	// Error alerts have a single OK button that does nothing. Warning alerts offer Yes, which
    	// saves, and No.
    	if (pAlertType == RDTAlertViewMessageType.Error) posStr = "OK"; 
    	
    	alert.setPositiveButton(posStr, new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int whichButton) 
    		{
    			if (pAlertType == RDTAlertViewMessageType.Warning)
    			{
    				ActivitySetupTees.this.saveData();
    			}
    		}
    	});

    	if (pAlertType == RDTAlertViewMessageType.Warning)
    	{
    		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
    		{
    			public void onClick(DialogInterface dialog, int whichButton)
    			{
    				// cancelled....do nothing	
    			}
    		});
    	}

    	alert.show();
	}

	
	private void showDeleteAlert(RDTAlertViewMessageType pAlertType, String pTitle, String pMessage)
	{
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle(pTitle);
    	alert.setMessage(pMessage);
    	
    	String posStr = "Yes";
    	// Same button rules as showSaveAlert, except that Yes on a Warning deletes the selected
    	// tee.
    	if (pAlertType == RDTAlertViewMessageType.Error) posStr = "OK"; 
    	
    	alert.setPositiveButton(posStr, new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int whichButton) 
    		{
    			if (pAlertType == RDTAlertViewMessageType.Warning)
    			{
    				ActivitySetupTees.this.deleteData();
    			}
    		}
    	});

    	if (pAlertType == RDTAlertViewMessageType.Warning)
    	{
    		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
    		{
    			public void onClick(DialogInterface dialog, int whichButton)
    			{
    				// cancelled....do nothing	
    			}
    		});
    	}

    	alert.show();
	}

	
	private boolean validSlope()
	{
		boolean valid = true;
		if (this.txtSlope.getText().toString().trim().length() == 0)
		{
			valid = false;
		}
		else if (Integer.valueOf(this.txtSlope.getText().toString()) == 0)
		{
			valid = false;
		}
		
		return valid;
	}
	
	
	private boolean validRating()
	{
		boolean valid = true;
		if (this.txtRating.getText().toString().trim().length() == 0)
		{
			valid = false;
		}
		else if (Float.valueOf(this.txtRating.getText().toString()) == 0)
		{
			valid = false;
		}
		
		return valid;
	}
	
	
	private void saveData()
	{
		this.selectedTee.setCourseId(this.course.getCourseId());
		this.selectedTee.setTeeColor(this.txtTeeColor.getText().toString());
		String ratingStr = this.txtRating.getText().toString().trim();
		String slopeStr = this.txtSlope.getText().toString().trim();
		// Empty fields are stored as 0 instead of being parsed.
		this.selectedTee.setRating(ratingStr.isEmpty() ? 0f : Float.valueOf(ratingStr));
		this.selectedTee.setSlope(slopeStr.isEmpty() ? 0 : Integer.valueOf(slopeStr));
		this.selectedTee.setHoleInfo(this.hsContainer.getAllFieldsDict());
		
		if (this.selectedTee.saveTee(this.dbHelper))
		{
			// The tee becomes the default when the box is checked or when it is the course's only
			// tee, so the first tee saved for a course is made the default.
			if (this.chkDefault.isChecked() || this.course.numTees(this.dbHelper) == 1)
			{
				this.course.setDefaultTeeId(this.selectedTee.getTeeId());
				this.course.save(this.dbHelper);
			}
		}
		
		// Runs whether or not saveTee succeeded; it reselects the row at selectedRow and returns
		// the screen to None mode.
		this.getData();
	}
	
	
	private void validateDataForDelete()
	{
		if (this.selectedTee == null) return;
		// A tee used by any round cannot be deleted, and the count goes into the error message.
		int numRounds = RDTee.teeExistsInRounds(this.dbHelper, this.selectedTee.getTeeId());
		if (numRounds > 0)
		{
			String message = "Tee exists in " + String.valueOf(numRounds) + " rounds...unable to delete";
			this.showDeleteAlert(RDTAlertViewMessageType.Error, "Cannot Delete Tee", message);
		}
		else
		{
			String message = "Are you sure you want to delete the " + this.txtTeeColor.getText().toString() + " tee for " + this.course.getCourseName() + "?";
			this.showDeleteAlert(RDTAlertViewMessageType.Warning, "Delete Tee?", message);
		}
	}
	
	
	private void deleteData()
	{
		if (this.selectedTee.delete(dbHelper))
		{
			// Runs only after a successful delete, because the deleted tee may have been the
			// course default.
			this.course.checkDefaultTee(dbHelper);
			this.selectedTee = null;
			// Reset so getData selects the default tee's row again.
			this.selectedRow = -99999;
			this.getData();
		}
	}
	
	
	private void copyTee()
	{
	    if (this.selectedTee == null) return;
	    Intent intent = new Intent(this, ActivityCopyTee.class);
	    intent.putExtra("TEE", this.selectedTee);
	    intent.putExtra("COURSE", this.course);
	    
		startActivityForResult(intent, RDConstants.REQUEST_COPYTEE);
	}

	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    if (resultCode == Activity.RESULT_OK)
	    {
	    	// The only request started here is the copy screen, so a RESULT_OK reloads the list
	    	// and a copied tee appears in it.
	    	this.getData();
	    }
	}
	
	
    @Override
    public void onDestroy() 
	{
		// The database helper is closed before the platform teardown in super.onDestroy.
		this.dbHelper.close();
	    super.onDestroy();
	}
}
