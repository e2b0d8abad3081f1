/*
 * Maps one row of the bbbsettings table to a serializable object and back; each row ties a round
 * to a bbb event with a money value and a carryover flag. Instances come from three routes: a
 * blank object with -99999 sentinels from doSetup, a row read by its key, or defaults built from
 * every bbbevents row. Each instance holds its own RDBBBEvent, loaded through that class's
 * constructor. The static readers return maps keyed by bbb event id rather than by settings id.
 * save picks insert or update from the current id, and insert writes the new row id back so a
 * later save updates that row.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

//************************************************************
//RDBBBSettings
// data object representing bbb event settings for a round
//************************************************************

public class RDBBBSettings  implements Serializable {
	
	private static final long serialVersionUID = 3259303489059677033L;
	/**
	 * Readers fetch columns by position, index 0 for _id through 4 for carryovers, so reordering
	 * this array breaks every getInt and getDouble index below.
	 */
	public static String[] allColumns = {"_id", "roundid", "bbbeventid", "eventvalue", "carryovers"};
	
	private int bbbSettingsId;
	private int roundId;
	RDBBBEvent bbbEvent;
	private double eventValue;
	private boolean carryovers;
	
	/**
	 * Gives a blank object for new settings; the -99999 id makes save go straight to insert.
	 */
	public RDBBBSettings(){
		doSetup();
	}
	
	/**
	 * The float value is widened to double on assignment, and the event is read from the database
	 * by its id.
	 */
	public RDBBBSettings(MyDB pDB,
						 int pBBBSettingsId,
						 int pRoundId,
						 int pBBBEventId,
						 float pEventValue,
					     boolean pCarryovers){
		 bbbSettingsId = pBBBSettingsId;
		 roundId = pRoundId;
		 bbbEvent = new RDBBBEvent(pDB,pBBBEventId);
		 eventValue = pEventValue;
		 carryovers = pCarryovers;
	}	
	
	/**
	 * Only bbbSettingsId is set before the read; if no row matches, the other fields keep Java
	 * defaults (0, null event, 0.0, false), because doSetup is not run here.
	 */
	public RDBBBSettings(MyDB pDB, int pBBBSettingsId){
		bbbSettingsId = pBBBSettingsId;
		readBBBSettingsByKey(pDB);
	}	
	
	//********************************************************************
	//doSetup
	//********************************************************************
	private void doSetup(){
		bbbSettingsId = -99999;
		roundId = -99999;
		bbbEvent = new RDBBBEvent();
		eventValue = 0.0;
		carryovers = true;
	}
	
	//********************************************************************
	//readBBBSettings
	//********************************************************************
	private void readBBBSettingsByKey(MyDB pDB){
		//read from db
		
		//setup db query
		String tableName = "bbbsettings";
		String[] columns = RDBBBSettings.allColumns;
		String selection = "_id = ?";
		String[] selectionArgs = {String.valueOf(this.bbbSettingsId)};
		String groupBy = "";
		String having = "";
		String orderBy = "";
			
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();	
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
			
		results.moveToFirst();
		// The loop reads only the first matching row and then breaks; an empty cursor is already
		// after last, so nothing is read.
		while(!results.isAfterLast()){

			this.roundId = results.getInt(1);
			this.bbbEvent = new RDBBBEvent(pDB,results.getInt(2));
			// Stored as a double and read as a double, so the value keeps full precision.
			this.eventValue = results.getDouble(3);
			// carryovers is stored as an integer, and only 1 reads as true.
			this.carryovers = (results.getInt(4) == 1);
			
			break;
		}
		
		results.close();
		
	}
	
	//********************************************************************
	//readBBBSettingsForRoundId
	//********************************************************************
	public static HashMap<Integer, RDBBBSettings> readBBBSettingsForRoundId(MyDB pDB, int pRoundId){
		//read from db
		
		HashMap<Integer, RDBBBSettings> retDict = new HashMap<Integer, RDBBBSettings>();
		
		//setup db query
		String tableName = "bbbsettings";
		String[] columns = RDBBBSettings.allColumns;
		String selection = "roundid = ?";
		String[] selectionArgs = {String.valueOf(pRoundId)};
		String groupBy = "";
		String having = "";
		String orderBy = "";
			
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();	
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
			
		results.moveToFirst();
		while(!results.isAfterLast()){
	
			RDBBBSettings bbbSettings = new RDBBBSettings();
			bbbSettings.setBBBSettingsId(results.getInt(0));
			bbbSettings.setRoundId(results.getInt(1));

			int bbbEventId = results.getInt(2);
			bbbSettings.setBBBEvent(new RDBBBEvent(pDB,bbbEventId));
			bbbSettings.setEventValue(results.getDouble(3));
			bbbSettings.setCarryovers((results.getInt(4) == 1));

			// The key is the event id, so if a round has two rows for one event, only the row read
			// last is kept.
			retDict.put(bbbEventId, bbbSettings);
			
			results.moveToNext();
		}
		
		results.close();
		
		return retDict;
		
	}
	
	//********************************************************************
	//buildNewBBBSettingsDict
	//builds and returns a default set of bbb settings based on db values
	//********************************************************************
	public static HashMap<Integer, RDBBBSettings> buildNewBBBSettingsDict(MyDB pDB){
		
		HashMap<Integer, RDBBBSettings> retDict = new HashMap<Integer, RDBBBSettings>();
		
		//setup db query
		String tableName = "bbbevents";
		String[] columns = RDBBBEvent.allColumns;
		// An empty selection with no arguments puts no filter on the query, so every bbbevents row
		// becomes one default settings object.
		String selection = "";
		String[] selectionArgs = {};
		String groupBy = "";
		String having = "";
		String orderBy = "";
			
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();	
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		results.moveToFirst();
		while(!results.isAfterLast()){
			
			//loop thru all possible bbb events
			RDBBBEvent be = new RDBBBEvent();
			be.setBBBEventId(results.getInt(0));
			be.setEventName(results.getString(1));
			be.setEventNameShort(results.getString(2));
			be.setEventNameTwoLine(results.getString(3));
			be.setGreenie((results.getInt(4) == 1));
			be.setDefaultValue(results.getDouble(5));
			be.setDefaultCarryovers((results.getInt(6)== 1));
			be.setDisplayOrder(results.getInt(7));
			// The enum columns hold ordinals; values()[n] maps each back to its constant, and a
			// stored number outside the enum's range throws ArrayIndexOutOfBoundsException.
			be.setIndicatorPosition(RDTBBBIndicatorPosition.values()[results.getInt(8)]);
			be.setEventType(RDTBBBEventType.values()[results.getInt(9)]);
			
			// The new settings keep doSetup's -99999 id and round id, so the caller has to set the
			// round id, and a later save inserts a fresh row.
			RDBBBSettings bs = new RDBBBSettings();
			bs.setBBBEvent(be);
			bs.setEventValue(be.getDefaultValue());
			bs.setCarryovers(be.isDefaultCarryovers());
			
			retDict.put(be.getBBBEventId(), bs);
			
			results.moveToNext();
			
		}
		
		results.close();
		
		return retDict;
	}
	
	//********************************************************************
	//copyOfBBBSettingsDictSortedDisplayOrder
	//creates a copy of the provided bbb settings dict and
	//returns an array list of bbb settings sorted by display order
	//********************************************************************	
	public static ArrayList<RDBBBSettings> copyOfBBBSettingsDictSortedDisplayOrder(HashMap<Integer, RDBBBSettings> pBBBSettingsDict){
		
		//copy the dict
		HashMap<Integer, RDBBBSettings> copy = new HashMap<Integer, RDBBBSettings>(pBBBSettingsDict);
		
		//create an arraylist for sorting
		ArrayList<RDBBBSettings> sortedArray = new ArrayList<RDBBBSettings>();
		
		// The map copy is shallow, so the list holds the same RDBBBSettings objects as the
		// caller's map, and edits to them show in both.
		Iterator<Integer> iterDict = copy.keySet().iterator();
		while(iterDict.hasNext()){
			Integer keyDict = iterDict.next();
			RDBBBSettings bs = copy.get(keyDict);
			sortedArray.add(bs);
		}
		
		// Sorts ascending by the event's display order; because Collections.sort is stable, equal
		// display orders keep the map's iteration order.
		Collections.sort(sortedArray, new RDBBBSettingsComparator());
	
		return sortedArray;
		
	}
	
	//getters/setters
	
	public void copyValuesFromBBBSettings(RDBBBSettings pBBBSettings){
		this.bbbSettingsId = pBBBSettings.getBBBSettingsId();
		this.roundId = pBBBSettings.getRoundId();
		// Copies into the existing event object instead of replacing the reference, so
		// this.bbbEvent must not be null, as it is after a by-key read that found no row.
		this.bbbEvent.copyValuesFromBBBEvent(pBBBSettings.getBBBEvent());
		this.eventValue = pBBBSettings.getEventValue();
		this.carryovers = pBBBSettings.isCarryovers();
	}
	
	public int getBBBSettingsId(){
		return this.bbbSettingsId;
	}
	
	public int getRoundId(){
		return this.roundId;
	}
	
	public RDBBBEvent getBBBEvent(){
		return this.bbbEvent;
	}
	
	public double getEventValue(){
		return this.eventValue;
	}
	
	public boolean isCarryovers(){
		return this.carryovers;
	}
	
	public void setBBBSettingsId(int pBBBSettingsId){
		this.bbbSettingsId = pBBBSettingsId;
	}
	
	public void setRoundId(int pRoundId){
		this.roundId = pRoundId;
	}
	
	public void setBBBEvent(RDBBBEvent pBBBEvent){
		this.bbbEvent = pBBBEvent;
	}
	
	public void setEventValue(double pEventValue){
		this.eventValue = pEventValue;
	}
	
	public void setCarryovers(boolean pCarryovers){
		this.carryovers = pCarryovers;
	}
	
	//insert/update
	
	//********************************************************************
	//addContentValues
	//********************************************************************
	private ContentValues addContentValues(boolean includeKey){
		
		ContentValues dbInsertValues = new ContentValues();
		
		// Both insert and update pass false, so the database assigns _id on insert and an update
		// never changes the key.
		if (includeKey == true){
			dbInsertValues.put("_id", this.bbbSettingsId);
		}
		dbInsertValues.put("roundid", this.roundId);
		dbInsertValues.put("bbbeventid", this.bbbEvent.getBBBEventId());
		dbInsertValues.put("eventvalue", this.eventValue);
		// The boolean is stored as 1 or 0, which matches the readers' == 1 test.
		dbInsertValues.put("carryovers", this.carryovers);
		
		return dbInsertValues;
		
	}

	//********************************************************************
	//exists
	//********************************************************************	
	private boolean exists(MyDB pDB){
		// -99999 marks that no row was found.
		int retVal = -99999;
		
		//setup db query
		String tableName = "bbbsettings";
		String[] columns = {"_id"};
		String selection = "_id = ?";
		String[] selectionArgs = {Integer.toString(this.bbbSettingsId)};
		String groupBy = null;
		String having = null;
		String orderBy = null;
			
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();	
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
			
		results.moveToFirst();
		while(!results.isAfterLast()){
			retVal = results.getInt(0); 
			break;
			
		}
		
		results.close();
		
		// The id is overwritten with the found id or with -99999, so a stale id such as 5 with no
		// row becomes -99999 and save then inserts; a found _id of 0 also counts as missing.
		if (retVal > 0){
			this.bbbSettingsId = retVal;
		}else{
			this.bbbSettingsId = -99999;
		}
		
		return((this.bbbSettingsId != -99999) ? true : false);
	}
	
	//********************************************************************
	//insert
	//********************************************************************
	private boolean insert(MyDB pDB){
		//insert into db
		//returns true/false depending on success
		
		//open writable database
		SQLiteDatabase dba = pDB.getWritableDatabase();
		
		String tableName = "bbbsettings";
		
		ContentValues cv = addContentValues(false);
		
		// insertOrThrow raises an exception on failure instead of returning -1, and nothing here
		// catches it, so a failed insert reaches save's caller.
		long keyValue = dba.insertOrThrow(tableName, null, cv);
		
		// The row id is cast to int and stored, so the next save finds this row and updates it.
		if (keyValue > 0){
			
		    // The bbb settings record successfully added.
		    this.bbbSettingsId = (int)keyValue;
		}else{
		    this.bbbSettingsId = -99999;
		}
		
		return((this.bbbSettingsId > 0) ? true : false);
	}		
	
	//********************************************************************
	//update
	//********************************************************************
	private boolean update(MyDB pDB){
		//update existing record in db
		//returns true/false depending on success
		
		//update bbb settings details
		ContentValues cvBBBSettings = addContentValues(false);
		
		//set the _id for this record since we will update by id
		String updatTableName = "bbbsettings";
		String updateWhere = "_id = ?";
		// Matches on the current id only; if no row has it, numUpdated is 0 and the result is
		// false.
		String[] updateWhereValues = {String.valueOf(this.bbbSettingsId)};
		
		//open writable db
		SQLiteDatabase dba = pDB.getWritableDatabase();
		
		//update the bbb settings record
	    int numUpdated = dba.update(updatTableName, cvBBBSettings, updateWhere, updateWhereValues);
	    
	    //check the number of records updated to confirm success
		return(numUpdated == 1);
	}
	
	//********************************************************************
	//save
	//********************************************************************
	public boolean save(MyDB pDB){
		//insert into db if it does not exist
		//update existing db record if it does exist
		//returns true/false depending on success
		
		//first check to see if record already exists
		boolean retVal;
		// A negative id means the object was never saved, so the lookup is skipped; with an id of
		// 0 or more, exists resets a missing id to -99999 before the insert.
		if (this.bbbSettingsId >= 0){
			if (exists(pDB) == true){
				retVal = update(pDB);
			}else{
				retVal = insert(pDB);
			}
		}else{
			retVal = insert(pDB);
		}
		
		return retVal;
	}
}
