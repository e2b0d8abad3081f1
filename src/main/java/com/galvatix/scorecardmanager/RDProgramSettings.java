/*
 * Keeps the app-wide database name and schema version in the default SharedPreferences and exposes
 * them through one lazily created shared instance. The constructor first checks the external
 * program folders, then loads both values, falling back to "sm.db" and "0.0". While the stored
 * schema equals "0.0", it reads the schema from the named database's settings table and writes
 * both values back. Setters change the field and commit it to preferences at once.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

public class RDProgramSettings {

    // Private Variables
    //------------------
    private static RDProgramSettings instance = null;
    /**
     * Must be an Activity, because setupExternalFolders casts it. The setters also use it to reach
     * preferences.
     */
    private Context context;

    private String currentDBName = "";
    private String currentDBSchema = "";
    /**
     * The default schema also serves as the first-run marker that the constructor checks.
     */
    private final String DBSCHEMADEFAULT = "0.0";
    private final String DBNAMEDEFAULT = "sm.db";
    /**
     * The settingname value of the row that holds the schema in the settings table.
     */
    private final String SETTINGNAMEVALUE_DBSCHEMA = "dbschema";
    private final String PREFNAME_DBSCHEMA = "prefDBSchema";
    private final String PREFNAME_DBNAME = "prefDBName";
    //endregion

    // Get Instance Method
    //--------------------
    public static synchronized RDProgramSettings getInstance(Context pContext) {
        // Created once; later calls return the same object and ignore pContext.
        if (instance == null) {
            instance = new RDProgramSettings(pContext);
        }
        return instance;
    }
    //endregion

    // Constructors
    //-------------
    public RDProgramSettings(Context pContext) {
        context = pContext;

        // Runs before preferences are read, so the folders are checked even when no preferences
        // object is available.
        setupExternalFolders();

        // Read from Shared Prefs
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPrefs != null) {
            currentDBSchema = sharedPrefs.getString(PREFNAME_DBSCHEMA, DBSCHEMADEFAULT);
            currentDBName = sharedPrefs.getString(PREFNAME_DBNAME, DBNAMEDEFAULT);
            // Only a schema still at the default triggers the database read; any other stored
            // value skips it.
            if (currentDBSchema.equals(DBSCHEMADEFAULT)) {
                doFirstRunSetup(sharedPrefs);
            }
        } else {
            currentDBSchema = DBSCHEMADEFAULT;
            // Without preferences the schema keeps the default, and the name is left empty instead
            // of "sm.db".
            currentDBName = "";
        }
    }
    //endregion

    // Getter/Setter Methods
    //--------------------------------------
    public String getCurrentDBName() {
        return currentDBName;
    }
    public String getCurrentDBSchema() { return currentDBSchema; }
    public void setCurrentDBName(String pDBName) {
        currentDBName = pDBName;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // commit writes synchronously, so the value is stored before this method returns.
        editor.putString(PREFNAME_DBNAME, currentDBName).commit();
    }
    public void setCurrentDBSchema(String pDBSchema) {
        currentDBSchema = pDBSchema;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PREFNAME_DBSCHEMA, currentDBSchema).commit();
    }
    //endregion

    // Private Utility Functions
    //--------------------------
    private void doFirstRunSetup(SharedPreferences pSharedPrefs) {
        // Passes the current name, so readDBSchema uses the shared MyDB instance. Whatever it
        // returns becomes the stored schema, even an empty string when nothing was read.
        currentDBSchema = this.readDBSchema(currentDBName);
        SharedPreferences.Editor editor = pSharedPrefs.edit();
        editor.putString(PREFNAME_DBSCHEMA, currentDBSchema).commit();
        // A fresh editor is taken for the second write, and the two commits run one after the
        // other.
        editor = pSharedPrefs.edit();
        editor.putString(PREFNAME_DBNAME, currentDBName).commit();
    }
    private void setupExternalFolders() {
        // Check if folder exists (if not, create it):
        // >> ScorecardManager
        // >>> Import
        // >>> Export
        // >>> Archive
        if (RDFunctions.directoryExists(context, (Activity) context, Environment.getExternalStorageDirectory() + "/ScorecardManager")) {
            if (RDFunctions.directoryExists(context, (Activity) context, Environment.getExternalStorageDirectory() + "/ScorecardManager/Import")) {
                if (RDFunctions.directoryExists(context, (Activity) context, Environment.getExternalStorageDirectory() + "/ScorecardManager/Export")) {
                    if (RDFunctions.directoryExists(context, (Activity) context, Environment.getExternalStorageDirectory() + "/ScorecardManager/Archive")) {
                        Log.i("setupExternalFolders", "External folders created");
                    }
                    else { Log.e("setupExternalFolders", "Error creating archive folder"); }
                }
                else { Log.e("setupExternalFolders", "Error creating export folder"); }
            }
            else { Log.e("setupExternalFolders", "Error creating import folder"); }
        }
        else { Log.e("setupExternalFolders", "Error creating program folder"); }
    }

    public String readDBSchema(String pDBName) {
        // The current name decides which helper to use, so a different pDBName reads another file
        // without replacing the shared instance.
        String dbNameSave = currentDBName;
        String schema = "";
        // Select the DB to read from
        MyDB dbHelper = null;
        if (!pDBName.equals(dbNameSave)) {
            // Open up new DB
            dbHelper = new MyDB(context, pDBName);
        } else {
            // Open up singleton DB
            dbHelper = MyDB.getInstance(context, dbNameSave);
        }
        // Read the Settings Table
        // -----------------------
        final String tblSettings = "settings";
        // Checking for the table first keeps the query off a database that has no settings table.
        if (RDSqlFunctions.tableExists(dbHelper, tblSettings, "_id")) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            String tables = tblSettings;
            String[] columns = {"settingvalue"};
            String selection = "settingname = ?";
            String[] selectionArgs = { SETTINGNAMEVALUE_DBSCHEMA };
            String groupBy = null;
            String having = null;
            String orderBy = null;
            Cursor cursor = null;
            try {
                // Only the first matching row is read. An SQLiteException is logged and leaves the
                // schema empty, and the cursor is closed either way.
                cursor = database.query(tables, columns, selection, selectionArgs, groupBy, having, orderBy);
                if (cursor.moveToFirst()) {
                    schema = cursor.getString(0);
                }
            }
            catch (SQLiteException e) { e.printStackTrace(); Log.e("RDProgramSettings.readDBSchema", e.getMessage()); }
            finally { if (cursor != null) { cursor.close(); } }
            // Close the Settings Database
            dbHelper.close();
        }
        // Returns an empty string when the table is missing, no row matches or the query failed.
        return schema;
    }
}
