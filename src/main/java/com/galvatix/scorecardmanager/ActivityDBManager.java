/*
 * Screen that lists the app's database files and lets the user act on the one selected: copy,
 * rename, compress, delete, export, import, or make it the current database. The list comes from
 * MyDB.readDBList and is shown through AdapterDBManager, and selectedDB follows the adapter's
 * selection so every action reads the row last tapped. defaultDBName holds the current database
 * name read from RDProgramSettings in setupInfo; compress and delete compare the selected name
 * against it. Copy, rename, import and upgrade run in other activities started for a result, and a
 * RESULT_OK return reloads the list and selects its first row. Export copies the file to external
 * storage directly here and reports success in a dialog.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ActivityDBManager extends Activity implements View.OnClickListener {

	/**
	 * Entries read from the database directory; refreshList replaces this list and hands the new
	 * one to the adapter.
	 */
	private	ArrayList<RDDBInfo>	dbList;
	private	AdapterDBManager	adapter;
	private	ListView			listView;
	private Vibrator			vibe;
	/**
	 * Kept equal to adapter.getSelectedDB() after every row tap and every refresh, so it is null
	 * only before setupListView runs.
	 */
	private RDDBInfo			selectedDB = null;
	/**
	 * Name of the current database as last read by setupInfo. It is compared by name with
	 * selectedDB to decide how compress and delete treat the file.
	 */
	private	String				defaultDBName = "";

	//---------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		doSetup();
	}	// end onCreate method
	
	//---------------------------------------------------------------------------------
	private void doSetup()
	{
		if (ViewConfiguration.get(this).hasPermanentMenuKey())
		{
		}
		
		setContentView(R.layout.activity_dbmanager);
		
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);	
		
		// The order matters: the adapter needs dbList, the buttons and list view need the layout,
		// and setupListView copies the adapter's initial selection.
		dbList = MyDB.readDBList(this);
		adapter = new AdapterDBManager(this, dbList);
		setupButtons();
		setupListView();
		setupInfo();
	}
	
	private void setupListView()
	{
		listView = (ListView)findViewById(R.id.lsvDBManager);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				// The adapter moves its highlight first, and the selection is then copied back
				// here, so each button acts on the tapped row.
				adapter.changeSelection(position);
				selectedDB = adapter.getSelectedDB();
			}
		});
		
		// Takes whatever row the adapter chose when it was built, so buttons work before any tap.
		selectedDB = adapter.getSelectedDB();
	}
	
	private void setupButtons()
	{
		setupAButton((Button)findViewById(R.id.btnDBMCopy));
		setupAButton((Button)findViewById(R.id.btnDBMRename));
		setupAButton((Button)findViewById(R.id.btnDBMCompress));
		setupAButton((Button)findViewById(R.id.btnDBMDelete));
		setupAButton((Button)findViewById(R.id.btnDBMExport));
		setupAButton((Button)findViewById(R.id.btnDBMImport));
		setupAButton((Button)findViewById(R.id.btnDBMSelect));
	}
	
	private void setupAButton(Button pButton)
	{
		pButton.setOnClickListener(this);
	}
	
	private void setupInfo()
	{

		RDProgramSettings settings = RDProgramSettings.getInstance(this);
		TextView txv = (TextView)findViewById(R.id.txvDBMcurDBNameVal);
		txv.setText(settings.getCurrentDBName());
		setCurrentDBSchemaLabel(settings.getCurrentDBSchema());
		// Also refreshes defaultDBName, so after changeDBSelection the new current name is the one
		// later compared in compressDB and deleteDB.
		defaultDBName = settings.getCurrentDBName();
	}
	
    private void setCurrentDBSchemaLabel(String pSchema)
    {
        TextView txv = (TextView) findViewById(R.id.txvDBMcurDBSchemaVal);
        txv.setText(pSchema);
    }
	
	//---------------------------------------------------------------------------------
	@Override
	public void onClick(View pView) 
	{
		// Vibrates for every click before dispatch, including ids that fall to the default case.
		vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
		switch (pView.getId())
		{
		case R.id.btnDBMCopy:
			copyDB();
			break;

		case R.id.btnDBMRename:
			renameDB();
			break;
			
		case R.id.btnDBMCompress:
			compressDB();
			break;

		case R.id.btnDBMDelete:
			initDeleteProcess();
			break;
			
		case R.id.btnDBMSelect:
			selectDB();
			break;
			
		case R.id.btnDBMExport:
			startExportProcess();
			break;
			
		case R.id.btnDBMImport:
			startImportActivity();
			break;
			
		default:
			break;
		}
	}

	//---------------------------------------------------------------------------------
	private void initDeleteProcess()
	{
		// Delete is offered only when more than one database is listed, so at least one file
		// always remains; with one or zero entries a notice is shown instead.
		if (dbList.size() > 1)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Delete Database?");
			// The name in the message is taken when the dialog is built; the Yes handler calls
			// deleteDB, which reads selectedDB again at that moment.
			alert.setMessage("The database " + selectedDB.getDbName() + " will be permanently deleted...are you sure?");
	
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					deleteDB();
				}
			});
	
			alert.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});
	
			alert.show();
		}
		else
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Can't Delete");
			alert.setMessage("Cannot delete the only database in the directory.");

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});

			alert.show();
		}
	}
	
	//---------------------------------------------------------------------------------
	private void deleteDB()
	{
		// getDatabasePath resolves the bare name inside the app's private database directory.
		File dbFile = this.getDatabasePath(selectedDB.getDbName());
		// Kept before refreshList, because refreshList replaces selectedDB with the first
		// remaining entry.
		String deletedName = selectedDB.getDbName();
		if (dbFile != null)
		{
			dbFile.delete();
			// The list is reread from disk after the delete, so it shows whatever files remain in
			// the directory.
			refreshList();
			
			// When the deleted file was the current database, the first remaining entry becomes
			// selected and changeDBSelection makes it current. Any other delete leaves the current
			// database as it is.
			if (deletedName.equals(defaultDBName))
			{
				adapter.changeSelection(0);
				selectedDB = adapter.getSelectedDB();
				changeDBSelection();
			}
		};
	}
	
	//---------------------------------------------------------------------------------
	private void compressDB()
	{
		MyDB		dbHelper;
		
		// The current database is opened through MyDB.getInstance, which always returns the
		// current one. Any other name goes through a new MyDB.
		if (defaultDBName.equals(selectedDB.getDbName()))
		{
			dbHelper = MyDB.getInstance(this, selectedDB.getDbName());
		}
		else
		{		
			dbHelper = new MyDB(this, selectedDB.getDbName());
		}
		// A helper from getInstance is the shared connection to the current database; a new MyDB
		// opens the selected file on its own.
		SQLiteDatabase mDB = dbHelper.getWritableDatabase();
		try
		{
			// VACUUM rebuilds the database file to give back unused pages, which can shrink it on
			// disk.
			mDB.execSQL("VACUUM");
			Log.i("compressDB", "Database " + selectedDB.getDbName() + " compressed.");
		}
		catch (SQLException e)
		{
			// An SQLException is logged and not rethrown, and the finally block still runs.
			e.printStackTrace();
			Log.e("compressDB", e.getMessage());
		}
		finally
		{
			// Only a helper created here is closed. The shared one from getInstance stays open
			// because other screens also reach it through getInstance.
			if (!defaultDBName.equals(selectedDB.getDbName()))
			{
				dbHelper.close();
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	private void copyDB()
	{
		String filename = selectedDB.getDbName();
		
		File dbFileSrc = this.getDatabasePath(filename);
		if (dbFileSrc != null)
		{
			// The action screen receives the copy code and the source name; when it returns
			// RESULT_OK, onActivityResult reloads the list.
			startDBMActionActivity(RDConstants.DBMACTIONCOPY);
		}
	}
	
	//---------------------------------------------------------------------------------
	private void doCopyDB(String pFilename)
	{
		String filename = selectedDB.getDbName();
		
		File dbFileSrc = this.getDatabasePath(filename);
		if (dbFileSrc != null)
		{
			// The destination sits in the same database directory as the source. FileOutputStream
			// replaces any file that already has that name.
			File dbFileDest = this.getDatabasePath(pFilename);
			
			InputStream in = null;
			OutputStream out = null;
			
			try {
				in = new FileInputStream(dbFileSrc);
				out = new FileOutputStream(dbFileDest);

				byte[] buffer = new byte[1024];
				int read;
				// read returns -1 at end of file. Only the bytes actually read are written, so a
				// last chunk of 300 bytes writes 300, not 1024.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			catch (IOException e) 
			{ 
			}
			finally {
				if (in != null) 
				{
					try 
					{ 
						in.close(); 
					}
					catch (IOException e) 
					{ 
					} 
				} 
				if (out != null) 
				{
					try 
					{ 
						out.close(); 
					} 
					catch (IOException e) 
					{ 
					} 
				}
			}
		};
	}


	//---------------------------------------------------------------------------------
	private void renameDB()
	{
		File dbFileSrc = this.getDatabasePath(selectedDB.getDbName());
		if (dbFileSrc != null)
		{
			// Same hand-off as copy, but with the rename code; a RESULT_OK from that screen
			// reloads the list.
			startDBMActionActivity(RDConstants.DBMACTIONRENAME);
		}
	}
	
	//---------------------------------------------------------------------------------
	private void changeDBSelection()
	{
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		// The name is saved to settings first, so getCurrentDBName returns the new name for both
		// getInstance and changeDB.
		pgmSettings.setCurrentDBName(selectedDB.getDbName());

		MyDB dbHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
		MyDB.changeDB(this, dbHelper, pgmSettings.getCurrentDBName());
		// Refreshes the labels and defaultDBName to the newly current database.
		setupInfo();
	}
	
	//---------------------------------------------------------------------------------
	private void selectDB()
	{
		changeDBSelection();
		// The selected database is made current before the screen closes, so the previous screen
		// resumes with it.
		finish();	// call to return to main activity
	}
	
	private void startExportProcess()
	{
		// Final so the Yes listener exports the name shown in the prompt, even if the selection
		// changes while the dialog is open.
		final String filename = selectedDB.getDbName();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Export Database?");
		alert.setMessage("Do you want to export " + filename + "?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				exportDB(filename);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		alert.show();		
	}
	
	//---------------------------------------------------------------------------------
	private String buildFullFilename(File pPath, String pSubFolder, String pFilename)
	{
		// Joins the parts with slashes; for example, a root of /sdcard, a subfolder of
		// ScorecardManager/Export and golf.db give /sdcard/ScorecardManager/Export/golf.db.
		return(pPath + "/" + pSubFolder + "/" + pFilename);
	}
	
	//---------------------------------------------------------------------------------
	private void exportDB(String pFilename)
	{

		InputStream in = null;
		OutputStream out = null;
		String outFilename = "";
		boolean exported = false;

		try {
			File dest;
			File src = this.getDatabasePath(pFilename);
			
			// FileOutputStream needs the Export folder to exist. If it is missing,
			// FileNotFoundException is raised, caught below as an IOException, and no success
			// dialog appears.
			outFilename = buildFullFilename(Environment.getExternalStorageDirectory(), "ScorecardManager/Export", pFilename);
			
			dest = new File(outFilename);
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Set only after the loop reaches end of file with no exception, so a partial copy
			// never reports success.
			exported = true;
		}
		catch (IOException e) 
		{
			Log.e("ERROR", e.getMessage());
		}
		finally 
		{
			if (in != null) 
			{
				try 
				{ 
					in.close(); 
				}
				catch (IOException e) 
				{
				} 
			} 
			if (out != null) 
			{
				try 
				{ 
					out.close(); 
				} 
				catch (IOException e) 
				{
				} 
			}
			// Called from finally, after the streams are closed, and only when the copy completed.
			if (exported)
			{
				finishExport(pFilename, outFilename);
			}
		}
	};
		
	//---------------------------------------------------------------------------------
	private void finishExport(String pSrcFilename, String pDestFilename)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("DB Exported");
		// Shows both the source name and the full destination path built in exportDB.
		alert.setMessage(pSrcFilename + " successfully exported to " + pDestFilename);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});
		alert.show();		
	}
	
	//---------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_dbmanager, menu);
		return true;
	}

	//---------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean bRet = true;
	      switch (item.getItemId()) 
	      {
	      // The schema item edits the latest schema string kept in settings; the upgrade item
	      // opens the upgrader screen.
	      case R.id.action_update_dbschema:
	    	  setCurrentDBSchema();
	            break;
	      case R.id.action_upgrade_db:
	    	  upgradeDB();
	            break;
	      default:
	        	bRet = super.onOptionsItemSelected(item);
	            break;
		}
	      // Returns true for the two handled items; any other item goes to the superclass.
	      return(bRet);
	}
	
	//---------------------------------------------------------------------------------
	private void upgradeDB()
	{
		Intent intent = new Intent(this, ActivityDBUpgrader.class);
		// A RESULT_OK from the upgrader reaches onActivityResult and reloads the list.
		startActivityForResult(intent, RDConstants.REQUEST_UPGRADEDB);
	}

    //---------------------------------------------------------------------------------
    private void promptForFilename(final int pAction)
    {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Copy Database");
        alert.setMessage("Enter new filename");

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The input starts with the selected name, so the user edits it rather than typing it from
        // scratch.
        input.setText(selectedDB.getDbName());
        alert.setView(input);
        String actionStr = "";
        // The positive button is labelled Copy when pAction is the copy code, and Rename for any
        // other value.
        if (pAction == RDConstants.DBMACTIONCOPY)
        {
            actionStr = "Copy";
        }
        else
        {
            actionStr = "Rename";
        }

        alert.setPositiveButton(actionStr, new DialogInterface.OnClickListener()
        {
            int action = pAction;
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Only the copy code leads to an action here: doCopyDB with the typed text as the
                // new file name.
                if(action == RDConstants.DBMACTIONCOPY)
                {
                    doCopyDB(input.getText().toString());
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });
        alert.show();
    }

	//---------------------------------------------------------------------------------
	private void refreshList()
	{
		dbList = MyDB.readDBList(this);
		adapter.refreshList(dbList);
		// After every reload the first row is selected, whatever was selected before.
		adapter.changeSelection(0);
		selectedDB = adapter.getSelectedDB();
	}
	
	//---------------------------------------------------------------------------------
	private void startDBMActionActivity(final int pAction)
	{
		Intent intent = new Intent(this, ActivityDBMAction.class);
		// The action screen reads these two extras: the action code and the source database name.
		intent.putExtra("DBMACTION", pAction);
		intent.putExtra("SRCDBNAME", selectedDB.getDbName());
		startActivityForResult(intent, RDConstants.REQUEST_DBMACTION);
	}
	
	//---------------------------------------------------------------------------------
	private void startImportActivity()
	{
		Intent intent = new Intent(this, ActivityImportDB.class);
		startActivityForResult(intent, RDConstants.REQUEST_IMPORTDB);
	}
	
	//---------------------------------------------------------------------------------
	private void setCurrentDBSchema() {

		// A translucent full-screen dialog with no title bar; its own layout holds the schema
		// field and the two buttons.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_dbschema_dialog);				
		
		final EditText txtSchema = (EditText)dialog.findViewById(R.id.txtCurrentDBSchema);
		final RDProgramSettings settings = RDProgramSettings.getInstance(this);
		

		txtSchema.setText(settings.getCurrentDBSchema());
		
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

				dialog.dismiss();
			}
		});
				

		Button btnSave  = (Button) dialog.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
				
				// The typed text is stored as the latest schema. The label is then read back from
				// settings so it shows exactly what was stored.
				settings.setCurrentDBSchema(txtSchema.getText().toString());
				setCurrentDBSchemaLabel(settings.getCurrentDBSchema());
				dialog.dismiss();
			}
		});
		
		// Back and outside taps do not close the dialog; only Cancel or Save dismiss it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so a RESULT_OK from the action, import or upgrade screen
		// reloads the list and selects its first row.
		if (resultCode == RESULT_OK)
		{
			refreshList();
		}
	}
}	// End ActivityDBManager class
