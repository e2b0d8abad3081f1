/*
 * Manages the app's SQLite database through one shared helper. The database content comes from a
 * file packaged in the app's assets, not from code that builds the schema. Constructing the helper
 * opens the database once so the platform runs onCreate or onUpgrade, and these callbacks only
 * raise flags. After that open is closed, the constructor copies the asset over the database file
 * and stamps its version. onOpen and close count open connections, so the underlying helper closes
 * only when the last one is released; changeDB releases every connection and rebuilds the shared
 * instance for another file.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class MyDB extends SQLiteOpenHelper implements Serializable {

	private static final long serialVersionUID = -3373286295767499708L;
	
	/**
	 * The helper compares this with the file's user_version. Raising it makes the next open call
	 * onUpgrade, which replaces the file with the asset copy, and setDatabaseVersion writes this
	 * same value into each copied file.
	 */
	private static final int VERSION = 1;

	private String dbName;
	/**
	 * Set by onCreate and onUpgrade during the constructor's first open, and cleared only after a
	 * successful asset copy, so a failed copy leaves it set.
	 */
	private boolean invalidDatabaseFile = false;
	private boolean isUpgraded = false;
	private Context context;
	/**
	 * Incremented by each onOpen and decremented by each close; the underlying helper is closed
	 * only when this reaches exactly zero.
	 */
	private int openConnections = 0;
	/**
	 * getInstance hands this out; changeDB clears it so the next getInstance builds a helper for a
	 * different file.
	 */
	private static MyDB instance;
	/**
	 * Set in the constructor before copyDatabase or setDatabaseVersion read it. Because it is
	 * static, after several constructions it holds the path of the most recent one.
	 */
	private static File DATABASE_FILE;
	
	// TABLES
	public static final String TBL_COURSES = "courses";
	public static final String TBL_TEES = "tees";
	public static final String TBL_TEEDISPLAYCOLORS = "teedisplaycolors";
	public static final String TBL_HOLES = "holes";
	public static final String TBL_GOLFERS = "golfers";
	public static final String TBL_ROUNDS = "rounds";
	public static final String TBL_MATCHSETTINGS = "matchsettings";
	public static final String TBL_MATCHGOLFERS = "matchgolfers";
	public static final String TBL_MATCHHOLES = "matchholes";
	public static final String TBL_MATCHRESULTS = "matchresults";
	public static final String TBL_ROUNDGOLFERS = "roundgolfers";
	public static final String TBL_SCORES = "scores";
	public static final String TBL_BBBSETTINGS = "bbbsettings";
	public static final String TBL_BBBEVENTS = "bbbevents";
	public static final String TBL_BBBRESULTS = "bbbresults";
	public static final String TBL_SETTINGS = "settings";
	public static final String TBL_TODO = "todo";
	
	// RDCOURSES TABLE
	public static final String COL_COURSES_ID = "_id";
	public static final String COL_COURSES_COURSENAME = "coursename";
	public static final String COL_COURSES_STREET = "street";
	public static final String COL_COURSES_CITY = "city";
	public static final String COL_COURSES_STATE = "state";
	public static final String COL_COURSES_ZIPCODE = "zipcode";
	public static final String COL_COURSES_PHONE = "phone";
	public static final String COL_COURSES_EMAIL = "email";
	public static final String COL_COURSES_WEBSITE = "website";
	public static final String COL_COURSES_DISTANCEUNIT = "distanceunit";
	public static final String COL_COURSES_NUMHOLES = "numholes";
	public static final String COL_COURSES_DEFAULTTEEID = "defaultteeid";
	public static final String COL_COURSES_ACTIVE = "active";
	
	
	// RDTEES TABLE
	public static final String COL_TEES_ID = "_id";
	public static final String COL_TEES_COURSEID = "courseid";
	public static final String COL_TEES_TEECOLOR = "teecolor";
	public static final String COL_TEES_RATING = "rating";
	public static final String COL_TEES_SLOPE = "slope";
	
	// RDTEEDISPLAYCOLORS TABLE
	public static final String COL_TEEDISPLAYCOLORS_TEECOLOR = "teecolor";
	public static final String COL_TEEDISPLAYCOLORS_COLORTEXTNORMAL = "colortextnormal";
	public static final String COL_TEEDISPLAYCOLORS_COLORTEXTINVERSE = "colortextinverse";
	public static final String COL_TEEDISPLAYCOLORS_COLORBGNORMAL = "colorbgnormal";
	public static final String COL_TEEDISPLAYCOLORS_COLORBGINVERSE = "colorbginverse";
	
	// RDHOLES TABLE
	public static final String COL_HOLES_ID = "_id";
	public static final String COL_HOLES_TEEID = "teeid";
	public static final String COL_HOLES_HOLENUM = "holenum";
	public static final String COL_HOLES_YARDS = "yards";
	public static final String COL_HOLES_PAR = "par";
	public static final String COL_HOLES_HANDICAP = "handicap";
	
	// RDSETTINGS TABLE
	public static final String COL_SETTINGS_ID = "_id";
	public static final String COL_SETTINGS_SETTINGNAME = "settingname";
	public static final String COL_SETTINGS_SETTINGVALUE = "settingvalue";
	
	// RDGOLFERS TABLE
	public static final String COL_GOLFERS_ID = "_id";
	public static final String COL_GOLFERS_FIRSTNAME = "firstname";
	public static final String COL_GOLFERS_LASTNAME = "lastname";
	public static final String COL_GOLFERS_PHONE = "phone";
	public static final String COL_GOLFERS_ACTIVE = "active";
	
	// RDROUNDS TABLE
	public static final String COL_ROUNDS_ID = "_id";
	public static final String COL_ROUNDS_ROUNDDATE = "rounddate";
	public static final String COL_ROUNDS_COURSEID = "courseid";
	public static final String COL_ROUNDS_DRIVER = "driver";
	public static final String COL_ROUNDS_CARTNUM = "cartnum";
	public static final String COL_ROUNDS_CARTQUALITY = "cartquality";
	public static final String COL_ROUNDS_CARTWINDSHIELD = "cartwindshield";
	public static final String COL_ROUNDS_CARTCOMMENTS = "cartcomments";
	public static final String COL_ROUNDS_STARTTIME = "starttime";
	public static final String COL_ROUNDS_ENDTIME = "endtime";
	public static final String COL_ROUNDS_NUMHOLESPLAYED = "numholesplayed";
	public static final String COL_ROUNDS_ROUNDSTATUS = "roundstatus";
	public static final String COL_ROUNDS_STARTINGHOLE = "startinghole";
	
	// RDMATCHSETTINGS TABLE
	public static final String COL_MATCHSETTINGS_ID = "_id";
	public static final String COL_MATCHSETTINGS_ROUNDID = "roundid";
	public static final String COL_MATCHSETTINGS_HOLESELECTIONTYPE = "holeselectiontype";
	public static final String COL_MATCHSETTINGS_BETAMOUNT = "betamount";
	public static final String COL_MATCHSETTINGS_CARRYOVERS = "carryovers";
	public static final String COL_MATCHSETTINGS_NEXTNUMSTROKES = "nextnumstrokes";
	public static final String COL_MATCHSETTINGS_AUTOADJUST = "autoadjust";
	public static final String COL_MATCHSETTINGS_AUTOADJUSTNUMSTROKES = "autoadjustnumstrokes";
	public static final String COL_MATCHSETTINGS_STROKESGIVEN = "strokesgiven";
	
	// RDMATCHGOLFERS TABLE
	public static final String COL_MATCHGOLFERS_ID = "_id";
	public static final String COL_MATCHGOLFERS_MATCHGOLFERTYPE = "matchgolfertype";
	public static final String COL_MATCHGOLFERS_MATCHID = "matchid";
	public static final String COL_MATCHGOLFERS_GOLFERID = "golferid";
	public static final String COL_MATCHGOLFERS_NUMHOLESWON = "numholeswon";
	public static final String COL_MATCHGOLFERS_NUMCARRYOVERSWON = "numcarryoverswon";
	public static final String COL_MATCHGOLFERS_AMOUNTWON = "amountwon";
	
	// RDMATCHHOLES TABLE
	public static final String COL_MATCHHOLES_ID = "_id";
	public static final String COL_MATCHHOLES_MATCHID = "matchid";
	public static final String COL_MATCHHOLES_COURSEHOLENUM = "courseholenum";
	public static final String COL_MATCHHOLES_NUMSTROKES = "numstrokes";
	
	// RDMATCHRESULTS TABLE
	public static final String COL_MATCHRESULTS_ID = "_id";
	public static final String COL_MATCHRESULTS_MATCHID = "matchid";
	public static final String COL_MATCHRESULTS_COURSEHOLENUM = "courseholenum";
	public static final String COL_MATCHRESULTS_WINNINGGOLFERID = "winninggolferid";
	
	// RDROUNDGOLFERS TABLE
	public static final String COL_ROUNDGOLFERS_ID = "_id";
	public static final String COL_ROUNDGOLFERS_ROUNDID = "roundid";
	public static final String COL_ROUNDGOLFERS_GOLFERID = "golferid";
	public static final String COL_ROUNDGOLFERS_TEEID = "teeid";
	public static final String COL_ROUNDGOLFERS_DRIVER = "driver";
	public static final String COL_ROUNDGOLFERS_PLAYBBB = "playbbb";
	
	// RDSCORES TABLE
	public static final String COL_SCORES_ID = "_id";
	public static final String COL_SCORES_ROUNDID = "roundid";
	public static final String COL_SCORES_GOLFERID = "golferid";
	public static final String COL_SCORES_HOLENUM = "holenum";
	public static final String COL_SCORES_SCORE = "score";
	public static final String COL_SCORES_HONORSPOSITION = "honorsPosition";
	public static final String COL_SCORES_HONORSSETMANUALLY = "honorsSetManually";
	public static final String COL_SCORES_HOLESTATUS = "holestatus";
	
	// RDBBBRESULTS TABLE
	public static final String COL_BBBRESULTS_ID = "_id";
	public static final String COL_BBBRESULTS_BBBSETTINGSID = "bbbsettingsid";
	public static final String COL_BBBRESULTS_ROUNDID = "roundid";
	public static final String COL_BBBRESULTS_COURSEHOLENUM = "courseholenum";
	public static final String COL_BBBRESULTS_WINNINGGOLFERID = "winninggolferid";
	
	// RDBBBSETTINGS TABLE
	public static final String COL_BBBSETTINGS_ID = "_id";
	public static final String COL_BBBSETTINGS_ROUNDID = "roundid";
	public static final String COL_BBBSETTINGS_BBBEVENTID = "bbbeventid";
	public static final String COL_BBBSETTINGS_EVENTVALUE = "eventvalue";
	public static final String COL_BBBSETTINGS_CARRYOVERS = "carryovers";
	
	// RDBBBEVENTS TABLE
	public static final String COL_BBBEVENTS_ID = "_id";
	public static final String COL_BBBEVENTS_EVENTNAME = "eventname";
	public static final String COL_BBBEVENTS_EVENTNAMESHORT = "eventnameshort";
	public static final String COL_BBBEVENTS_EVENTNAMETWOLINE = "eventnametwoline";
	public static final String COL_BBBEVENTS_DEFAULTVALUE = "defaultvalue";
	public static final String COL_BBBEVENTS_ISGREENIE = "isgreenie";
	public static final String COL_BBBEVENTS_DISPLAYORDER = "displayorder";
	public static final String COL_BBBEVENTS_BBBEVENTTYPE = "bbbeventtype";
	public static final String COL_BBBEVENTS_INDICATORPOSITION = "indicatorposition";
	public static final String COL_BBBEVENTS_DEFAULTCARRYOVERS = "defaultcarryovers";
	
	// RDTODOITEM TABLE
	public static final String COL_TODO_ID = "_id";
	public static final String COL_TODO_TYPE = "type";
	public static final String COL_TODO_STATUS = "status";
	public static final String COL_TODO_PRIORITY = "priority";
	public static final String COL_TODO_DESC = "desc";
	public static final String COL_TODO_DISPLAYORDER = "displayorder";
	public static final String COL_TODO_DATEENTERED = "dateentered";
	public static final String COL_TODO_DATEUPDATED = "dateupdated";
	
	public String getDBName() {
		return this.dbName;
	}
	
	public void setDBName(String pDBName) {
		this.dbName = pDBName;
	}

	/**
	 * Returns the existing instance whenever there is one, so pDBName takes effect only on the
	 * first call or the first call after changeDB.
	 */
	public static synchronized MyDB getInstance(Context pContext, String pDBName) {
		if (instance == null) {
			instance = new MyDB(pContext.getApplicationContext(), pDBName);
		}
				
		return instance;
	}
	
	/**
	 * Building an instance runs the create-or-copy check, so the constructor may overwrite the
	 * database file with the asset copy before it returns.
	 */
	public MyDB(Context pContext, String pDBName) {
		super(pContext, pDBName, null, VERSION);

		this.dbName = pDBName;
		this.context = pContext;

		/*
		 *  The following code will cause onCreate or onUpgrade to be called if necessary
		 *  when the application first starts after install or schema upgrade, respectively.
		 */ 
		SQLiteDatabase db = null;
		try {
			try {
				// This open makes the helper call onCreate for a missing file or onUpgrade for an
				// older version; a failure is logged and leaves db null.
				db = this.getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("MyDB.constructor", e.getMessage());
			}
			if (db != null) {
				// Goes through the counting close. The open above raised the count through onOpen,
				// so this call lowers it back and at zero closes the helper before its file is
				// overwritten.
				this.close();
			}

			DATABASE_FILE = this.context.getDatabasePath(this.dbName);
			
			// True only if the open above called onCreate or onUpgrade, so an existing file at the
			// current version is left as it is.
			if (this.invalidDatabaseFile) {
				copyDatabase();
			}
			
			// Runs after the copy, so any upgrade step acts on the freshly copied file.
			if (this.isUpgraded) {
				doUpgrade();
			}
		} catch (SQLiteException e) {
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	/**
	 * Calls the counting close until the count reaches zero. For example, with three open
	 * connections it makes three calls, and the third closes the helper.
	 */
	private void closeAllConnections() {
		while (this.openConnections > 0) {
			this.close();
		}
	}

	/**
	 * Leaves the newly created empty database alone and only marks it for replacement; the
	 * constructor copies the asset over it once this open is closed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.invalidDatabaseFile = true;
	}
	
	/**
	 * Marks the file for replacement as well as for doUpgrade, so an upgrade overwrites the
	 * existing file with the asset copy first.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDB, int pOldVersion, int pNewVersion) {
		this.invalidDatabaseFile = true;
		this.isUpgraded = true;
	}
	
	private void doUpgrade() {
		// Put code here when necessary
	}

	@Override
	public synchronized void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		this.openConnections++;
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Only the call that brings the count to exactly zero closes the underlying helper; earlier
	 * calls leave the shared connection open for its other users.
	 */
	@Override
	public synchronized void close() {
		this.openConnections--;
		if (this.openConnections == 0) {
			super.close();
		}
	}
	
	/**
	 * Streams the asset with the same name as the database into DATABASE_FILE in 1024-byte chunks,
	 * then stamps the version and clears the invalid-file flag.
	 */
	private void copyDatabase() {
		AssetManager assetManager = this.context.getResources().getAssets();
		
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(this.dbName);
		    out = new FileOutputStream(DATABASE_FILE);
		    byte[] buffer = new byte[1024];
		    int read;
			while((read = in.read(buffer)) != -1){
				out.write(buffer, 0, read);
			}			
		} catch (IOException e) {
			// A failed read or write deletes the partial file and returns early, leaving the flag
			// set and no version written. The next helper built for this name then gets onCreate
			// again, which leads to another copy.
			Log.e("MyDB.copyDatabase", "Copy from asset failed", e);
			this.context.deleteDatabase(this.dbName);
			return;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException ex) { }
			}
			if (out != null) {
				try { out.close(); } catch (IOException ex) { }
			}
		}

		this.setDatabaseVersion();
		this.invalidDatabaseFile = false;
	}
	
	/**
	 * Copies one fixed asset into the database file of the same name, without touching
	 * DATABASE_FILE, the flags or the version.
	 */
	@SuppressWarnings("unused")
	private void copyDatabase2() {
		AssetManager assetManager = this.context.getResources().getAssets();
		
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open("smdb_2013.db");
			File dbFile = this.context.getDatabasePath("smdb_2013.db");
		    out = new FileOutputStream(dbFile);
		    byte[] buffer = new byte[1024];
		    int read;
			while((read = in.read(buffer)) != -1){
				out.write(buffer, 0, read);
			}			
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException ex) { }
			}
			if (out != null) {
				try { out.close(); } catch (IOException ex) { }
			}
		}		
		
	}
	
	/**
	 * Opens the copied file directly rather than through the helper, so onOpen is not called and
	 * the connection count does not change. The user_version written here equals VERSION, so the
	 * helper's next open calls neither onCreate nor onUpgrade.
	 */
	private void setDatabaseVersion() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			db.execSQL("PRAGMA user_version = " + VERSION);
		} catch (SQLiteException e) {
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	/**
	 * Adds one entry per app database whose name passes RDFunctions.isValidDBExtension and reads
	 * each entry's schema as it is added; with no matching names the list comes back empty.
	 */
	public static ArrayList<RDDBInfo> readDBList(Context pContext) {
		ArrayList<RDDBInfo> dbList = new ArrayList<RDDBInfo>();
		
		String[] dbNames = pContext.databaseList();
		
		for (String str : dbNames) {
			if (RDFunctions.isValidDBExtension(str)) {
				RDDBInfo dbInfo = new RDDBInfo();
				dbInfo.setDbName(str, pContext);
				dbInfo.readDBSchema(pContext);

				dbList.add(dbInfo);
			}
		}
		
		return dbList;
	}
	
	/**
	 * Releases every connection of pExistingDB and clears the shared instance before getInstance
	 * runs. The returned helper is therefore freshly built for pNewDBName and goes through the
	 * constructor's create-or-copy check.
	 */
	public static MyDB changeDB(Context pContext, MyDB pExistingDB, String pNewDBName) {
		pExistingDB.closeAllConnections();
		instance = null;
		
		MyDB newDB = getInstance(pContext, pNewDBName);
		
		return newDB;
	}
	
	public int getNumConnections() {
		return openConnections;
	}
	
}
