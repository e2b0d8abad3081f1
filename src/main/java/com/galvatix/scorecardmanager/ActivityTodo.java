package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityTodo extends Activity {
	
	// ====================================================================
	// member variables
	// ====================================================================
	private ArrayList<RDTodo> mTodoList;
	/**
	 * Built on mTodoList, the filtered subset; the master list keeps every item so filters can be
	 * loosened again.
	 */
	private AdapterTodo mAdapter;
	private ArrayList<RDTodo> mMasterTodoList;
	private MyDB mDBHelper;
	/**
	 * -99999 means the filter is off; any other value is an enum ordinal to match.
	 */
	private int mPriorityFilter = -99999;
	private int mTypeFilter = -99999;
	private int mStatusFilter = -99999;
	
	private CheckBox mShowCompletedCB;
	private CheckBox mShowCanceledCB;
	private Spinner spnPriority;
	private Spinner spnStatus;
	private Spinner spnType;
	
	// ====================================================================
	// member methods
	// ====================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todo);
		doSetup();
	}
	
	private void doSetup() {
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
		// Must run before setupScreenControls, because setupListView hands mTodoList to the
		// adapter.
		getData();
		
		setupScreenControls();
	}
	
	private void setupScreenControls() {
		
		setupPrioritySpinner();
		setupTypeSpinner();
		setupStatusSpinner();
		setupShowCompletedCheckBox();
		setupShowCanceledCheckBox();
		
		setupListView();
	}
	
	private void setupPrioritySpinner() {
		
		spnPriority = (Spinner) findViewById(R.id.spnTodoPriority);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.rd_spinner_item, RDTodo.priorities);
		spnPriority.setAdapter(adapter);
		
		spnPriority.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	        	int position = spnPriority.getSelectedItemPosition();
	        	// Position 0 turns the filter off; for example, position 2 filters on priority
	        	// ordinal 1.
	        	if (position > 0) {
	        		mPriorityFilter = position - 1;
	        	} else {
	        		mPriorityFilter = -99999;
	        	}
	        	
	        	applyFilters();
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}
	
	private void setupTypeSpinner() {
		
		spnType = (Spinner) findViewById(R.id.spnTodoType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.rd_spinner_item, RDTodo.types);
		spnType.setAdapter(adapter);
		
		spnType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	        	int position = spnType.getSelectedItemPosition();
	        	if (position > 0) {
	        		// Same mapping as priority: the spinner position minus 1 gives the type
	        		// ordinal.
	        		mTypeFilter = position - 1;
	        	} else {
	        		mTypeFilter = -99999;
	        	}
	        	
	        	applyFilters();
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}
	
	private void setupStatusSpinner() {
		
		spnStatus = (Spinner) findViewById(R.id.spnTodoStatus);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.rd_spinner_item, RDTodo.status);
		spnStatus.setAdapter(adapter);
		
		spnStatus.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	        	int position = spnStatus.getSelectedItemPosition();
	        	// Same mapping: the spinner position minus 1 gives the status ordinal.
	        	if (position > 0) {
	        		mStatusFilter = position - 1;
	        	} else {
	        		mStatusFilter = -99999;
	        	}
	        	
	        	applyFilters();
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}
	
	private void setupShowCompletedCheckBox() {
		
		mShowCompletedCB = (CheckBox) findViewById(R.id.chkTodoShowCompleted);
		// Starts checked, so completed items are not hidden at first.
		mShowCompletedCB.setChecked(true);
		mShowCompletedCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
	        	applyFilters();
			}
		}); 
	}
	
	private void setupShowCanceledCheckBox() {
		
		mShowCanceledCB = (CheckBox) findViewById(R.id.chkTodoShowCanceled);
		// Starts checked, so canceled items are not hidden at first.
		mShowCanceledCB.setChecked(true);
		mShowCanceledCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
	        	applyFilters();
			}
		}); 
	}
	
	private void setupListView() {
		
		mAdapter = new AdapterTodo(this, mTodoList);
		ListView lsv = (ListView) findViewById(R.id.lsvTodo);
		lsv.setAdapter(mAdapter);
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The position indexes the filtered list, not the master list.
				RDTodo todoSelected = mTodoList.get(position);
				showTodo(todoSelected);
			}
		});
	}
	
	private void getData() {
		
		mMasterTodoList = RDTodo.readAll(this, mDBHelper);
		// Read separately from the master list; applyFilters clears this list and refills it from
		// the master.
		mTodoList = RDTodo.readAll(this, mDBHelper);
	}
	
	private void applyFilters() {
		
		Iterator<RDTodo> iterTodo = mMasterTodoList.iterator();
		// Cleared before the refill, so an item that no longer passes drops out; the items added
		// back are the master list's own objects.
		mTodoList.clear();
		
		while (iterTodo.hasNext()) {
			RDTodo todoItem = iterTodo.next();
			
			// Stores the combined result on the item through setShow; an item must pass all five
			// tests to be shown.
			todoItem.setShow(meetsPriorityFilter(todoItem) &&
							 meetsTypeFilter(todoItem) &&
							 meetsStatusFilter(todoItem) &&
							 meetsCompletedFilter(todoItem) &&
							 meetsCanceledFilter(todoItem));
			
			if (todoItem.show()) {
				mTodoList.add(todoItem);
			}
		}

		mAdapter.refreshList(mTodoList);
	}
	
	private boolean meetsPriorityFilter(RDTodo pTodo) {
		return mPriorityFilter == -99999 || pTodo.getPriority().ordinal() == mPriorityFilter;
	}
	
	private boolean meetsTypeFilter(RDTodo pTodo) {
		return mTypeFilter == -99999 || pTodo.getType().ordinal() == mTypeFilter;
	}
	
	private boolean meetsStatusFilter(RDTodo pTodo) {
		return mStatusFilter == -99999 || pTodo.getStatus().ordinal() == mStatusFilter;
	}
	
	private boolean meetsCompletedFilter(RDTodo pTodo) {
		
		// A checked box lets every item through; an unchecked box drops only items whose status is
		// Complete.
		return mShowCompletedCB.isChecked() ||
				pTodo.getStatus() != RDTodo.RDTTodoStatus.Complete;
	}
	
	private boolean meetsCanceledFilter(RDTodo pTodo) {
		
		// A checked box lets every item through; an unchecked box drops only items whose status is
		// Canceled.
		return mShowCanceledCB.isChecked() ||
				pTodo.getStatus() != RDTodo.RDTTodoStatus.Canceled;
	}
	
	private void showTodo(RDTodo pTodo) {
		
		Intent intent = new Intent(this, ActivityTodoMaint.class);
		intent.putExtra("TODO", pTodo);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_todo, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// onResume also runs right after onCreate, so on first start the data is read a second
		// time; the current filters are then applied to the fresh lists.
		mMasterTodoList.clear();
		mTodoList.clear();
		getData();
		applyFilters();
		mAdapter.refreshList(mTodoList);
		
	}
	
	public void onAddClicked(View pView) {
		
		// show new todo screen;
		RDTodo newTodo = new RDTodo(true);
		// The new item opens in the same maintenance screen as an existing one.
		showTodo(newTodo);
	}
	
	public void onClearFiltersClicked(View pView) {
		
		// Resets the three spinner filters and their spinners to position 0, but leaves both
		// checkboxes as they are.
		mPriorityFilter = -99999;
		mTypeFilter = -99999;
		mStatusFilter = -99999;
		spnPriority.setSelection(0);
		spnType.setSelection(0);
		spnStatus.setSelection(0);
		applyFilters();
	}
}
