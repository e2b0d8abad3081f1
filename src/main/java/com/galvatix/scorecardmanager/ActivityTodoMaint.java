package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class ActivityTodoMaint extends Activity {
	
	// ====================================================================
	// member variables
	// ====================================================================
	private RDTodo mTodo;
	private MyDB mDBHelper;
	
	private Spinner mPrioritySpinner;
	private Spinner mTypeSpinner;
	private Spinner mStatusSpinner;
	private TextView mDateEnteredTV;
	private TextView mDateUpdatedTV;
	private EditText mDescriptionET;
	
	// ====================================================================
	// member methods
	// ====================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todo_maint);
		doSetup();
	}
	
	private void doSetup() {
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
		// The key must match the one ActivityTodo uses in putExtra.
		mTodo = (RDTodo) getIntent().getSerializableExtra("TODO");
		
		setupScreenFields();
		showData();
	}
	
	private void setupScreenFields() {
		
		setupPrioritySpinner();
		setupTypeSpinner();
		setupStatusSpinner();
		setupDateEnteredTV();
		setupDateUpdatedTV();
		setupDescriptionTV();
	}
	
	private void setupPrioritySpinner() {
		
		mPrioritySpinner = (Spinner) findViewById(R.id.spnTDMPriority);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.rd_spinner_item, RDTodo.priorities);
		mPrioritySpinner.setAdapter(adapter);
	}
	
	private void setupTypeSpinner() {
		
		mTypeSpinner = (Spinner) findViewById(R.id.spnTDMType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.rd_spinner_item, RDTodo.types);
		mTypeSpinner.setAdapter(adapter);
	}
	
	private void setupStatusSpinner() {
		
		mStatusSpinner = (Spinner) findViewById(R.id.spnTDMStatus);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.rd_spinner_item, RDTodo.status);
		mStatusSpinner.setAdapter(adapter);
	}
	
	private void setupDateEnteredTV() {
		
		mDateEnteredTV = (TextView) findViewById(R.id.txvTDMDateEntered);
	}
	
	private void setupDateUpdatedTV() {
		
		mDateUpdatedTV = (TextView) findViewById(R.id.txvTDMDateUpdated);
	}
	
	private void setupDescriptionTV() {
		
		mDescriptionET = (EditText) findViewById(R.id.edtTDMDescription);
	}
	
	private void showData() {
		
		// Shifts each ordinal by 1 past the no-value entry; for example, ordinal 0 shows at
		// position 1.
		mPrioritySpinner.setSelection(mTodo.getPriority().ordinal() + 1);	
		mTypeSpinner.setSelection(mTodo.getType().ordinal() + 1);	
		mStatusSpinner.setSelection(mTodo.getStatus().ordinal() + 1);
		mDescriptionET.setText(mTodo.getDescription());
		// Reformats the stored "yyyy-MM-dd HH:mm:ss" text for display as month/day/year, so the
		// time part is not shown.
		mDateEnteredTV.setText(RDFunctions.convertDateFormat(mTodo.getDataEntered(), "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy"));
		mDateUpdatedTV.setText(RDFunctions.convertDateFormat(mTodo.getDataUpdated(), "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy"));
	}
	
	private void readValuesFromScreen() {
		
		// position 0 of each spinner maps to no value, so keep the current one
		if (mPrioritySpinner.getSelectedItemPosition() > 0) {
			// Reverses the shift used in showData; for example, position 3 gives values()[2].
			mTodo.setPriority(RDTodo.RDTTodoPriority.values()[mPrioritySpinner.getSelectedItemPosition() - 1]);
		}
		if (mTypeSpinner.getSelectedItemPosition() > 0) {
			mTodo.setType(RDTodo.RDTTodoType.values()[mTypeSpinner.getSelectedItemPosition() - 1]);
		}
		if (mStatusSpinner.getSelectedItemPosition() > 0) {
			mTodo.setStatus(RDTodo.RDTTodoStatus.values()[mStatusSpinner.getSelectedItemPosition() - 1]);
		}
		// The update stamp is set on every save, even when no field has changed.
		mTodo.setDataUpdated(RDFunctions.currentDateTimeStr());
		mTodo.setDescription(mDescriptionET.getText().toString());
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_todo_maint, menu);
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

	public void onSaveClicked(View pView) {
		
		readValuesFromScreen();
		// Saves, then finishes so the list screen resumes and rereads the data.
		mTodo.save(this, mDBHelper.getDBName());
		finish();
	}
	
	public void onDeleteClicked(View pView) {
		
		// Built with create() and then setButton, rather than through the builder's button
		// methods.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("Delete Todo");
		alertDialog.setMessage("Are you sure you want to delete this todo?");

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
		                deleteTodo();
					}
				});    

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
		                // do nothing
					}
				});    

                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.show();
	}
	
	private void deleteTodo() {
		
		// Runs only from the dialog's Yes button, then closes the screen.
		mTodo.delete(this, mDBHelper.getDBName());
		finish();
	}
	
	public void onCancelClicked(View pView) {
		
		// Closes without calling readValuesFromScreen, so edits on the screen are not stored.
		finish();
	}
}
