/*
 * Lets the user review, add, edit and delete the match settings of the round passed in the "ROUND"
 * extra. It works on its own list built from each entry's copyOfThis result, so the round changes
 * only when Save is pressed. A tap on a row or on Add launches ActivitySetupMatch for a result,
 * and onActivityResult writes the returned settings back into the list and refreshes the adapter.
 * Save copies the list into the round and returns it with RESULT_OK, while Cancel returns
 * RESULT_CANCELED with no data. The list and the tapped row index survive recreation through the
 * saved instance state.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ActivitySetupMatchesSummary extends Activity
{
	private Vibrator vibe;
	private RDRound myRound;
	private ListView lsvListView;
	private AdapterSetupMatchesSummary adapter;
	private RDTopButtons topButtons;
    private MyDB dbHelper;
    private RDProgramSettings pgmSettings;
    private ArrayList<RDMatchSettings> matchesList;
    /**
     * Toggled by the top Delete button; when true the adapter is told to show each row's
     * select-for-delete button.
     */
    private boolean deleteMode = false;
    /**
     * Index of the row last tapped for editing, with -99999 meaning no row. onActivityResult
     * relies on it to know which entry a REQUEST_SETUPEXISTINGMATCH result replaces.
     */
    private int selectedRow = -99999;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // doSetup always rebuilds the list from the intent's round, so the restore below must come
        // after it to overwrite that list with the edited one.
        doSetup();
        
        if (savedInstanceState != null)
        {
        	this.selectedRow = savedInstanceState.getInt("SELECTEDROW");
        	// The saved list carries unsaved adds, edits and deletes, which a rebuild from the
        	// round alone would lose.
        	this.matchesList = (ArrayList<RDMatchSettings>)savedInstanceState.getSerializable("MATCHESLIST");
        	this.adapter.refreshList(this.matchesList);
        }
    }
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	outState.putInt("SELECTEDROW", this.selectedRow);
    	// Saved so a recreated activity keeps the pending edits and still knows which row a
    	// returning edit result belongs to.
    	outState.putSerializable("MATCHESLIST", this.matchesList);
    }

    
    @Override
	public void onBackPressed() 
	{
		// Prevent back button from doing anything
	}

    
    
//    -----------------------------------------------------------------------------------
//    --                                                                               --
//    -- INITIALIZATION                                                                --
//    --                                                                               --
//    -----------------------------------------------------------------------------------

    
    private void doSetup()
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		setContentView(R.layout.activity_setup_matches_summary);
		
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                           WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		vibe = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);

		pgmSettings = RDProgramSettings.getInstance(this);
        dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
        
    	// The round must be present before getData, which iterates its match settings; a missing
    	// extra leaves it null.
    	myRound = (RDRound)getIntent().getSerializableExtra("ROUND");
    	
        // getData builds matchesList before setupScreenControls because the adapter is created
        // from that list.
        this.getData();
        this.setupScreenControls();
        
        lsvListView.requestFocus();
	}
    

    
//  -----------------------------------------------------------------------------------
//  --                                                                               --
//  -- SET UP                                                                        --
//  --                                                                               --
//  -----------------------------------------------------------------------------------

    
    private void getData()
    {
    	this.buildMyCopyOfMatchesList();
    }
    
    
    private void buildMyCopyOfMatchesList()
    {
    	// Holds the copyOfThis result of each entry instead of the round's own objects, so edits
    	// made here reach the round only through saveData.
    	this.matchesList = new ArrayList<RDMatchSettings>();
    	
    	Iterator<RDMatchSettings> iterMS = this.myRound.getMatchesSettings().iterator();
    	while (iterMS.hasNext())
    	{
    		RDMatchSettings ms = iterMS.next();
    		RDMatchSettings myMS = ms.copyOfThis();
    		this.matchesList.add(myMS);
    	}
    }
    
    
    private void setupScreenControls()
    {
    	this.setupTopButtons();
        this.setupListView();
    }
    
    
    private void setupTopButtons()
    {
    	this.topButtons = (RDTopButtons)this.findViewById(R.id.rdtbSetupMatchesSummary);
        this.topButtons.setOnRDTBClickedListener(new RDTopButtons.OnRDTBClickedListener()
    	{
    		public void onAddClicked()
    		{
    			ActivitySetupMatchesSummary.this.addMatch();
    		}
    		public void onCancelClicked()
    		{
    			ActivitySetupMatchesSummary.this.closeActivity(Activity.RESULT_CANCELED);
    		}
    		public void onDeleteClicked()
    		{
    			// Each press flips the mode, so a second press hides the delete buttons again.
    			ActivitySetupMatchesSummary.this.deleteMode = !ActivitySetupMatchesSummary.this.deleteMode;
    			ActivitySetupMatchesSummary.this.adapter.setShowSelectDeleteButton(ActivitySetupMatchesSummary.this.deleteMode);
    		}
    		public void onSaveClicked()
    		{
    			ActivitySetupMatchesSummary.this.saveData();
    		}
    		public void onCopyClicked()
    		{
    			// Finishes without calling setResult, so the caller gets RESULT_CANCELED and no
    			// data.
    			ActivitySetupMatchesSummary.this.finish();
    		}
    	});
    }
    
    
    private void setupListView()
    {
    	this.lsvListView = (ListView)this.findViewById(R.id.lsvSetupMatchesSummary);
    	
    	this.adapter = new AdapterSetupMatchesSummary(this, this.dbHelper, this.matchesList);
    	this.adapter.setOnSMSButtonClickedListener(new AdapterSetupMatchesSummary.OnSMSButtonClickedListener()
    	{
			public void onSMSSelectDeleteButtonClicked(int pPosition, RDMatchSettings pMatchSettings)
			{
				// The first tap only marks the row; the row is removed when its delete button is
				// pressed afterwards.
				ActivitySetupMatchesSummary.this.adapter.setRowSelectedForDelete(pPosition, true);
			}
			
			public void onSMSDeleteButtonClicked(int pPosition, RDMatchSettings pMatchSettings)
			{
				// Removes by position, so pPosition must index the same list the adapter shows;
				// the -99999 on the next line clears the marked row.
				ActivitySetupMatchesSummary.this.matchesList.remove(pPosition);
				ActivitySetupMatchesSummary.this.adapter.setRowSelectedForDelete(-99999, false);
				ActivitySetupMatchesSummary.this.adapter.refreshList(ActivitySetupMatchesSummary.this.matchesList);
			}
    	});
    	
    	this.lsvListView.setAdapter(this.adapter);
    	
    	this.lsvListView.setOnItemClickListener(new OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    		{
    			vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);  		
    			// Stored before the editor opens so the returned settings can be put back at the
    			// same index.
    			ActivitySetupMatchesSummary.this.selectedRow = position;
    			ActivitySetupMatchesSummary.this.editMatchSetup();
    		}
    	});
   }
    
    
    
//  -----------------------------------------------------------------------------------
//  --                                                                               --
//  -- BUTTONS                                                                       --
//  --                                                                               --
//  -----------------------------------------------------------------------------------

    
    
    private void editMatchSetup()
    {
    	RDMatchSettings ms = this.matchesList.get(this.selectedRow);
    	
		Intent intent = new Intent(this, ActivitySetupMatch.class);
		intent.putExtra("ROUND", this.myRound);
		intent.putExtra("MATCHSETTINGS", (Serializable)ms);
		// The whole current list is passed along with the single settings object being edited.
		intent.putExtra("MATCHESLIST", this.matchesList);
		
		this.startActivityForResult(intent, RDConstants.REQUEST_SETUPEXISTINGMATCH);
    }
    
    
    private void addMatch()
	{
		// A new settings object starts from the round's starting hole, holes played and course,
		// and joins the list only if the editor returns RESULT_OK.
		RDMatchSettings ms = new RDMatchSettings(this.dbHelper, this.myRound.getStartingHole(),
					                             this.myRound.getNumHolesPlayed(), this.myRound.getCourseId());

		Intent intent = new Intent(this, ActivitySetupMatch.class);
		intent.putExtra("ROUND", this.myRound);
		intent.putExtra("MATCHSETTINGS", (Serializable)ms);
		intent.putExtra("MATCHESLIST", this.matchesList);

		this.startActivityForResult(intent, RDConstants.REQUEST_SETUPNEWMATCH);
	}
    
    
    private void saveData()
    {
    	// The round's own list is cleared and refilled rather than replaced, so the round keeps
    	// its list instance and ends with exactly the on-screen entries, in the same order.
    	this.myRound.getMatchesSettings().clear();
    	
    	Iterator<RDMatchSettings> iterMS = this.matchesList.iterator();
    	while (iterMS.hasNext())
    	{
    		RDMatchSettings ms = iterMS.next();
    		this.myRound.getMatchesSettings().add(ms);
    	}
    	
		Intent intent = new Intent();
		intent.putExtra("ROUND", this.myRound);
		// The caller receives the updated round in the "ROUND" extra.
		setResult(Activity.RESULT_OK, intent);
		finish();
    }
    
    
    private void closeActivity(int pResult)
    {
        setResult(pResult);
	    finish();
    }
    
    
    
//    -----------------------------------------------------------------------------------
//    --                                                                               --
//    -- ON ACTIVITY RESULT CODE                                                       --
//    --                                                                               --
//    -----------------------------------------------------------------------------------

    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Any other result code, such as a cancelled editor, leaves the list untouched.
	    if (resultCode == Activity.RESULT_OK)
	    {
	        switch (requestCode)
	        {
	        	case RDConstants.REQUEST_SETUPNEWMATCH:
	        		RDMatchSettings ms = (RDMatchSettings)data.getSerializableExtra("MATCHSETTINGS");
	        		// New matches are appended, so they show at the end of the list.
	        		this.matchesList.add(ms);
                    this.adapter.refreshList(this.matchesList);
	        		break;
	        		
	        	case RDConstants.REQUEST_SETUPEXISTINGMATCH:
	        		ms = (RDMatchSettings)data.getSerializableExtra("MATCHSETTINGS");
	        		// Replaces the entry at the row tapped before the editor opened; for example,
	        		// a tap on row 2 makes the returned settings the third entry.
	        		this.matchesList.set(this.selectedRow, ms);
                    this.adapter.refreshList(this.matchesList);
	        		break;
	        }
	    }
	}


    
//    -----------------------------------------------------------------------------------
//    --                                                                               --
//    -- DEFAULT METHODS                                                               --
//    --                                                                               --
//    -----------------------------------------------------------------------------------

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_setup_matches_summary, menu);
        return true;
    }

}
