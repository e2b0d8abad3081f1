package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * @class RDRoundGolfer
 * 
 * This class implements a round golfer object that corresponds to the roundgolfers table in ScorecardManager.
 * This is related to a specific round of play and not to the golfer class. It just
 * ties a golfer and a tee to a round, along with information about whether the golfer wants
 * to play the BBB game.
 *
 */

public class RDRoundGolfer implements Serializable
{
	private static final long serialVersionUID = 5133085065489105520L;
	/**
	 * Column order matters. addContentValues and roundGolfersListForRoundId address these by index
	 * (0 is _id, 5 is driver), so reordering or inserting a column shifts every read and write.
	 */
	public static String[] allColumns = {
			"_id","roundid","golferid","playbbb","teeid","driver"};

	private int 	rgId;			// rgId (_id field)
	private int 	roundId;		// roundId (roundid field)
	private int 	golferId;		// golferId (golferid field)
	private boolean playBBB;		// playBBB (playbbb field)
	private int 	teeId;			// teeId (teeid field)
	private boolean isSelected;		// isSelected
	private boolean driver;			// driver (driver field)
	
	/**
	 * Package-private and only set by the one-argument constructor; insertRDF passes it on.
	 */
	Context context;
		
	/**
	 * This is the default constructor
	 * @param Context context
	 */
	public RDRoundGolfer(Context context)
	{
		this.context = context;
		clearFields();
	}
	
	/**
	 * This constructor initializes all of the fields, and the calling code should
	 * modify the field that needs to be changed
	 */
	public RDRoundGolfer()
	{
		clearFields();
	}
	
	/** 
	 * @return rgId - rgId (_id field)
	 */
	public int getRgId() 
	{
		return rgId;
	}

	/**
	 * Return the round ID (link to rounds table)
	 * @return roundId - roundId (roundid field)
	 */
	public int getRoundId() 
	{
		return roundId;
	}

	/**
	 * Return the golfer ID (link to golfers table)
	 * @return golferId - golferId (golferid field)
	 */
	public int getGolferId() 
	{
		return golferId;
	}

	/**
	 * Return flag showing whether this golfer is playing BBB in this round
	 * @return playBBB - playBBB (playbbb field)
	 */
	public boolean isPlayBBB() 
	{
		return playBBB;
	}

	/**
	 * Return the tee ID for this golfer and round
	 * @return teeId - teeId (teeid field)
	 */
	public int getTeeId() 
	{
		return teeId;
	}

	/**
	 * Return flag showing if this round golfer is currently selected in the UI
	 * @return isSelected - isSelected (no field in database)
	 */
	public boolean isSelected() 
	{
		return this.isSelected;
	}
	
	/**
	 * Return flag showing if this round golfer is the designated driver
	 * @return driver - driver (driver field)
	 */
	public boolean isDriver() 
	{
		return driver;
	}
	
	/**
	 * Set the rgId field in the round golfer object
	 * @param rgId - rgId (_id field)
	 */
	public void setRgId(int rgId) 
	{
		this.rgId = rgId;
	}

	/**
	 * Set the round id in the round golfer object
	 * @param roundId - roundId (roundid field)
	 */
	public void setRoundId(int roundId) 
	{
		this.roundId = roundId;
	}

	/**
	 * Set the golfer id in the round golfer object
	 * @param golferId - golferId (golferid field)
	 */
	public void setGolferId(int golferId) 
	{
		this.golferId = golferId;
	}

	/**
	 * Set the playBBB flag in the round golfer object
	 * @param playBBB - playBBB (playbbb field)
	 */
	public void setPlayBBB(boolean playBBB) 
	{
		this.playBBB = playBBB;
	}

	/**
	 * Set the tee ID field in the round golfer object
	 * @param teeId - teeId (teeid field)
	 */
	public void setTeeId(int teeId) 
	{
		this.teeId = teeId;
	}

	/**
	 * Set the selected flag in the round golfer object
	 * @param isSelected - isSelected (no field)
	 */
	public void setSelected(boolean isSelected) 
	{
		this.isSelected = isSelected;
	}
	
	/**
	 * Set the driver flag in the round golfer object.
	 * @param driver - driver (driver field)
	 */
	public void setDriver(boolean driver)
	{
		this.driver = driver;
	}
	
	/**
	 * Reset the fields of this round golfer object to default values
	 */
	public void clearFields()
	{
		// -99999 marks an id as not yet set; exists() and teeIdForRoundGolfer use the same value.
		this.rgId = -99999;
		this.roundId = -99999;
		this.golferId = -99999;
		this.playBBB = false;
		this.teeId = -99999;
		this.isSelected = false;
		
		this.driver = false;
	}

	/**
	 * Private internal method to create a ContentValues object that contains the field names
	 * and data to be used in the insert statement for saving this object to the database.
	 * @param includeIdField - true if the _id field should be included
	 * @return ContentValues - the field names and data of this object
	 */
	private ContentValues addContentValues(boolean includeIdField)
	{
		ContentValues addValues = new ContentValues();
	
		if(includeIdField)  // Set the ID in the query if requested
			addValues.put(allColumns[0], this.rgId);               
		
		addValues.put(allColumns[1], this.roundId);
		addValues.put(allColumns[2], this.golferId);
		addValues.put(allColumns[3], this.playBBB);
		addValues.put(allColumns[4], this.teeId);
	
		addValues.put(allColumns[5], this.driver);
		
		return addValues;
	}

	/**
	 * Insert this object as a new record into the database.
	 * 
	 * rgId is set to the new primary key returned from the database.
	 * @param dbName
	 * @return boolean successful - returns true or false depending on whether the insert method was successful
	 */
	public boolean insertRDF(String dbName)
	{
		// This inserts a new record, the id of the inserted element is returned	
		this.rgId = RDSqlFunctions.insertIntoTable(this.context, dbName, "roundgolfers", addContentValues(false));
		// The returned id becomes rgId, and a negative id is reported as failure.
		return (this.rgId >= 0);
	}

	/**
	 * Static method that returns an array of strings containing the full names of the golfers
	 * in the round golfers table for a round
	 * @param 	Context context - context of the calling application
	 * @param 	String dbName - name of the database that is being accessed
	 * @param 	int roundID - id of the round for which we are returning golfer names
	 * @return 	ArrayList<String>  - contains array of golfer names for a round
	 */
	public static ArrayList<String> roundGolferNamesListForRoundId(Context context, String dbName, int roundID)
	{
		ArrayList<String> retVal 	= new ArrayList<String>();
		Cursor 			cursor 	= null;
		String 			tables 	= "roundgolfers rg join golfers g on rg.golferid = g._id";
		// One string holds two columns. SQL sees firstname and lastname as result columns 0 and 1,
		// read below.
		String[] 		columns = {"g.firstname, g.lastname"};
		String 			where 	= "rg.roundid = ?";
		String[] 		whereArgs = {String.valueOf(roundID)};

		cursor = RDSqlFunctions.selectFromTable(context, dbName, tables, columns,
				where, whereArgs, null, null, null);

		// Return the data in the cursor as an array list of strings
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			String firstName 	= cursor.getString(0);
			String lastName 	= cursor.getString(1);
			String fullName 	= RDGolfer.buildFullName(firstName, lastName);
			retVal.add(fullName);
		}

		cursor.close();
		return retVal;
	}
	
	/**
	 * Static method that returns an array of round golfers 
	 * in the round golfers table for a round
	 * 
	 * @param 	MyDB myDB 			- the database helper object
	 * @param 	int roundID 		- id of the round for which we are returning round golfers
	 * @return 	ArrayList<RDRoundGolfer>  - returns an array of round golfer objects
	 */
	public static ArrayList<RDRoundGolfer> roundGolfersListForRoundId(MyDB myDB, int roundID)
	{
		ArrayList<RDRoundGolfer> 	retVal 	= new ArrayList<RDRoundGolfer>();
		Cursor cursor 				= null;
		String tables 				= "roundgolfers";
		String[] columns 			= allColumns;

		String whereClause 			= "roundid = ?";
		String[] whereArgs 			= {String.valueOf(roundID)}; //look for roundId
		
		String groupBy 				= "";
		String having 				= "";
		String orderBy 				= "";
		SQLiteDatabase db 			= myDB.getWritableDatabase();

		cursor  = db.query(tables, columns, 
				whereClause, whereArgs, groupBy, having, orderBy);
		
		// Execute the query
		cursor.moveToFirst();

		while(!cursor.isAfterLast())
		{
			// Built without a context, so these objects have none to pass to insertRDF; save(MyDB)
			// does not need one.
			RDRoundGolfer rg = new RDRoundGolfer();

			rg.setRgId(cursor.getInt(0));
			rg.setRoundId(cursor.getInt(1));
			rg.setGolferId(cursor.getInt(2));
			// Only the integer 1 reads as true, matching the 1 or 0 that ContentValues stores for
			// the boolean fields.
			rg.setPlayBBB((cursor.getInt(3) == 1)?true:false);			
			rg.setTeeId(cursor.getInt(4));
			rg.setDriver((cursor.getInt(5) == 1)?true:false);
			
			retVal.add(rg);
			cursor.moveToNext();
		}

		cursor.close(); // Close the cursor to reclaim resources allocated to it
		
		return retVal;
	}

	
	/**
	 * Returns list of all golfers as RoundGolfer objects (used when creating a new round)
	 * 
	 * @param 	MyDB myDB 			- the database helper object
	 * @param 	boolean activeOnly 	- true if only active golfers should be returned
	 * @param 	RDTGolferSqlSortType sortType - the current sort order for golfer classes
	 * @param 	int teeID 			- id of the default tee for roundGolfers
	 * @return 	ArrayList<RDRoundGolfer>  - returns an array of round golfer objects
	 */
	public static ArrayList<RDRoundGolfer> roundGolfersListAllGolfers(MyDB myDB, boolean activeOnly, 
			RDTGolferSqlSortType sortType, int teeID)
	{
		ArrayList<RDRoundGolfer> 	rgList 	= new ArrayList<RDRoundGolfer>();
		ArrayList<RDGolfer> 		golfers = RDGolfer.golfersList(myDB, 
				activeOnly, false, sortType);

		for (RDGolfer golfer:golfers)
		{
			// rgId and roundId stay -99999, so save() on these always inserts. playBBB and driver
			// start false.
			RDRoundGolfer rg = new RDRoundGolfer();
			rg.setGolferId(golfer.getGolferId());
			rg.setTeeId(teeID);
			rgList.add(rg);
		}
		
		return rgList;
	}

	/**
	 * Return a copy of this round golfer object
	 * @return RDRoundGolfer - copy of this object
	 */
	public RDRoundGolfer copyOfThis()
	{
		// isSelected is UI-only and is not copied, so the copy starts unselected. The copy also
		// holds no context.
		RDRoundGolfer myRG = new RDRoundGolfer();
		
		myRG.setRgId(this.rgId);
		myRG.setRoundId(this.roundId);
		myRG.setGolferId(this.golferId);
		myRG.setPlayBBB(this.playBBB);
		myRG.setTeeId(this.teeId);
		myRG.setDriver(this.driver);
		
		return myRG;
	}

	/**
	 * Private internal method to check to see if a round golfer record is in the database
	 * @param myDB - the myDB database helper object that will be using for updating records
	 * @return boolean  - true if record exists in database
	 */
	private boolean exists(MyDB myDB)
	{
		Cursor cursor 	= null;
		String tables 	= "roundgolfers";
		String[] columns = {"_id"};
		String whereClause 	= "_id = ?";
		String[] whereArgs 	= {Integer.toString(this.rgId)};
		int    	 newID 	= -99999;
		SQLiteDatabase db = myDB.getWritableDatabase();

		cursor = db.query(tables, columns, 
				whereClause, whereArgs, null, null, null);
		
		// Execute the query
		cursor.moveToFirst();

		if(!cursor.isAfterLast())
		{
			newID = cursor.getInt(0);
		}

		cursor.close(); // Close the cursor to reclaim resources allocated to it
		
		// Only a positive id counts as found. A row with _id 0 or less is treated as missing, and
		// rgId is reset.
		if(newID > 0)
			this.rgId = newID;
		else
			this.rgId = -99999;
		
		return (this.rgId != -99999);
	}

	/**
	 * Private internal method to insert a round golfer record into the database
	 * and return the new id.
	 * @param myDB - the myDB database helper object that will be using for inserting records
	 * @return boolean  - true if insert was successful
	 */
	private boolean insert(MyDB myDB)
	{
		SQLiteDatabase db = myDB.getWritableDatabase();
		long newID;
		String tables 	= "roundgolfers";
		String nullColHack = null;
		
		// _id is left out so SQLite assigns it on insert. update() also leaves it out, so the key
		// never changes.
		ContentValues values = this.addContentValues(false);

		// insertOrThrow throws on failure instead of returning -1, so a failed insert reaches the
		// caller as an exception rather than a false result.
		newID = db.insertOrThrow(tables, nullColHack, values); // returns new _id
		
		// The long row id is narrowed to int.
		this.rgId = (int)newID;
		return (this.rgId > 0);		
	}

	/**
	 * Private internal method to update a round golfer record in the database
	 * @param myDB - the myDB database helper object that will be using for updating records
	 * @return boolean  - true if update was successful
	 */
	private boolean update(MyDB myDB)
	{
		int numUpdated;
		
		ContentValues values = this.addContentValues(false);

		String tables 		= "roundgolfers";
		String whereClause 	= "_id = ?";
		String[] whereArgs = {String.valueOf(this.rgId)};
		SQLiteDatabase db 	= myDB.getWritableDatabase();
		
		numUpdated 			= db.update(tables, values, 
				whereClause, whereArgs);
		
		// Only exactly one updated row counts as success. Zero rows, for example when the row was
		// deleted after exists(), returns false.
		return (numUpdated == 1);
	}

	/**
	 * Save this round golfer to database by either updating the existing record or inserting a new one,
	 * as required.
	 * @param myDB - the myDB database helper object that will be using for saving records
	 * @return boolean  - true if update was successful
	 */
	public boolean save(MyDB myDB)
	{
		boolean bSaved = false;
		
		// A non-negative roundId goes through exists(), which resets rgId to -99999 when no row
		// matches, so insert() then assigns a fresh id. A negative roundId, such as the -99999
		// default, skips the lookup and always inserts.
		if(this.roundId >= 0)  // Round exists, save the round golfer
		{
			if(this.exists(myDB))   					// Object exists in the DB
				bSaved = this.update(myDB);		// Try to save the record (update it)
			else
				bSaved = this.insert(myDB);		// Try to insert the record
		}
		else  // if roundId < 0, we have a problem.
		{
			bSaved = this.insert(myDB);
	    }
	
		return bSaved;
	}
	

	/**
	 * Static method to determine how many golfers in a round are playing the BBB Game.
	 * @param pRoundGolfers - list of round golfers for which to look through
	 * @return int  - the number of round golfers playing BBB
	 */
	public static int numPlayingBBB(ArrayList<RDRoundGolfer> pRoundGolfers)
	{
		int num = 0;
		
		for(RDRoundGolfer rg : pRoundGolfers)
		{
			if(rg.isPlayBBB())
				num++;
		}
		
		return num;
	}
	
	/**
	 * Return RDGolfer that corresponds to this round golfer object
	 * @param pDB - myDB object
	 * @return RDGolfer - returns the RDGolfer object that corresponds to the round golfer object
	 */
	public RDGolfer golferFromRoundGolfer(MyDB pDB)
	{
		return new RDGolfer(pDB, this.golferId);
	}

	/**
	 * Find the RoundGolfer object in the array and return the teeID for that object
	 * @param pRoundGolfers - list of RoundGolfer objects
	 * @param pGolferID - golfer ID for which to return the teeID
	 * @return int - returns the teeID for the RoundGolfer object with golferID = pGolferID 
	 */
	public static int teeIdForRoundGolfer(ArrayList<RDRoundGolfer> pRoundGolfers, int pGolferID)
	{
		// Returns the tee of the first matching golfer, or -99999 if none matches, including for
		// an empty list.
		int teeID = -99999;
		
		Iterator<RDRoundGolfer>iterRG = pRoundGolfers.iterator();
		boolean done = false;
		while(iterRG.hasNext() && !done)
		{
			RDRoundGolfer rg = iterRG.next();
			if(rg.getGolferId() == pGolferID)
			{
				teeID = rg.getTeeId();
				done = true;
			}
		}
		
		return teeID;
	}

	/**
	 * Returns true if a golfer id is within the round golfers array
	 * @param pGolferId - golfer ID to look for in array
	 * @param pRoundGolfers - the RoundGolfer objects to look through
	 * @return boolean - returns true if the golfer ID is in the round golfer array
	 */
	public static boolean golferIdInRoundGolfers(int pGolferId, ArrayList<RDRoundGolfer>pRoundGolfers)
	{
		// Stops at the first match; an empty list returns false.
		boolean retVal = false;
		
		Iterator<RDRoundGolfer>iterRG = pRoundGolfers.iterator();
		boolean done = false;
		
		while(iterRG.hasNext() && !done)
		{
			RDRoundGolfer rg = iterRG.next();
			if(rg.getGolferId() == pGolferId)
			{
				retVal = true;
				done = true;
			}
		}
		
		return retVal;
	}

}
