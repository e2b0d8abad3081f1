package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

//************************************************************
//RDBBBResults
// data object representing bbb results for a course hole
//************************************************************

public class RDBBBResults implements Serializable{
	
	/**
	 * Columns are listed in table order; readers address them by index 0 to 4, so reordering this
	 * array shifts every getInt index.
	 */
	private static final long serialVersionUID = -5846153588151289068L;
	public static String[] allColumns = {"_id", "roundid", "bbbsettingsid", "courseholenum", "winninggolferid"};
	
	private int bbbResultsId;
	private int roundId;
	private RDBBBSettings bbbSettings;
	private int courseHoleNum;
	private int winningGolferId;
	
	/**
	 * Not stored in the table and not set by any reader here; only setRoundHoleNum changes it.
	 */
	private int roundHoleNum; //non-db
	
	public RDBBBResults(){
		
	}

	/**
	 * Loads the settings row for pBBBSettingsId from the db, so this constructor costs a query.
	 */
	public RDBBBResults(MyDB pDB,
						int pBBBResultsId,
						int pRoundId,
						int pBBBSettingsId,
						int pCourseHoleNum,
						int pWinningGolferId){
		
		 bbbResultsId = pBBBResultsId;
		 roundId = pRoundId;
		 bbbSettings = new RDBBBSettings(pDB, pBBBSettingsId);
		 courseHoleNum = pCourseHoleNum;
		 winningGolferId = pWinningGolferId;
	}
	
	//*********************************************************
	//db interaction procedures
	//*********************************************************
	
	//********************************************************************
	//doesExist
	//checks to see if this bbb results object already exists in the db
	//********************************************************************	
	private boolean doesExist(MyDB pDB){
		
		boolean retVal = false;
		
		//setup db query
		String tableName = "bbbresults";
		String[] columns = {"_id"};
		String selection = "_id = ?";
		String[] selectionArgs = {String.valueOf(this.bbbResultsId)};
		String groupBy = "";
		String having = "";
		String orderBy = "";
		
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();
		// Only the presence of a row matters, so the loop below stops after the first one.
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		results.moveToFirst();
		while(!results.isAfterLast()){
			retVal = true;
			break;
		}
		results.close();
		
		return retVal;
	}
	
	//********************************************************************
	//addContentValues
	//adds all data for this bbb resultss object into contentvalues
	//parameter determines if we include the key value pair
	//********************************************************************
	private ContentValues addContentValues(boolean includeKey){
		
		ContentValues dbInsertValues = new ContentValues();
		
		// Callers here always pass false, so on insert the db assigns the key and on update the
		// key is left unchanged.
		if (includeKey == true){
			dbInsertValues.put("_id", this.bbbResultsId);
		}
		dbInsertValues.put("roundid", this.roundId);
		dbInsertValues.put("bbbsettingsid", this.bbbSettings.getBBBSettingsId());
		dbInsertValues.put("courseholenum", this.courseHoleNum);
		dbInsertValues.put("winninggolferid", this.winningGolferId);
		
		return dbInsertValues;
		
	}
	
	//********************************************************************
	//insert
	//inserts a new bbb resultss record
	//********************************************************************
	private boolean insert(MyDB pDB){
		
		boolean retVal = false;
		
		//open writable database
		SQLiteDatabase dba = pDB.getWritableDatabase();
		
		String tableName = "bbbresults";
		ContentValues cv = addContentValues(false);
		// Stays at -99999 if insertOrThrow throws, so the id set below becomes -99999 and the
		// method returns false.
		long keyValue = -99999;
		try{
			keyValue = dba.insertOrThrow(tableName, null, cv);
		}catch (SQLiteException sqle){
			sqle.printStackTrace();
			Log.i("RDBBBResults.insert", sqle.getMessage());
		}
		
		// The row id is cast to int and stored on the object, so a later save finds the row and
		// updates it.
		int newKeyId = (int) keyValue;		
		this.bbbResultsId = newKeyId;
		
		if (newKeyId > 0){
		    // The bbb resultss record successfully added.
		    retVal = true;
		}
		
		return retVal;
		
	}
	
	//********************************************************************
	//update
	//updates an existing bbb results record
	//********************************************************************	
	private boolean update(MyDB pDB){
		
		boolean retVal = false;
		
		//*update bbb results details
		ContentValues cvBBBSettings = addContentValues(false);
		
		//set the _id for this record since we will update by id
		String updatTableName = "bbbresults";
		String updateWhere = "_id = ?";
		String[] updateWhereValues = {String.valueOf(this.bbbResultsId)};
		
		//open writable db
		SQLiteDatabase dba = pDB.getWritableDatabase();
		
		//update the bbb results record
	    int numUpdated = dba.update(updatTableName, cvBBBSettings, updateWhere, updateWhereValues);
	    
	    //check the number of records updated to confirm success
	    if (numUpdated == 1){
	    	retVal = true;
	    }
		
		return retVal;
		
	}
	
	//********************************************************************
	//save
	//checks to see if bbb results record exists
	//if it does, it updates the record
	//if not, it inserts a new record
	//********************************************************************
	public boolean save(MyDB pDB){
		
		boolean retVal = false;
		
		//first check to see if record already exists
		if (doesExist(pDB) == true){
			retVal = update(pDB);
		}else{
			retVal = insert(pDB);
		}
		
		return retVal;
		
	}
	
	//********************************************************************
	//copyValuesFromBBBResults
	//copies values from another bbbResults object
	//********************************************************************
	public void copyValuesFromBBBResults(RDBBBResults pBBBResults){
		this.bbbResultsId = pBBBResults.getBBBResultsId();
		this.roundId = pBBBResults.getRoundId();
		// Copies into the existing settings object, so that object must already be set on this
		// one.
		this.bbbSettings.copyValuesFromBBBSettings(pBBBResults.getBBBSettings());
		this.courseHoleNum = pBBBResults.getCourseHoleNum();
		this.winningGolferId = pBBBResults.getWinningGolferId();
	}
	
	//********************************************************************
	//getters and setters
	//********************************************************************
	
	public int getBBBResultsId(){
		return this.bbbResultsId;
	}
	
	public int getRoundId(){
		return this.roundId;
	}
	
	public RDBBBSettings getBBBSettings(){
		return this.bbbSettings;
	}
	
	public int getCourseHoleNum(){
		return this.courseHoleNum;
	}
	
	public int getWinningGolferId(){
		return this.winningGolferId;
	}
	
	public int getRoundHoleNum(){
		return this.roundHoleNum;
	}
	
	public void setBBBResultsId(int pBBBResultsId){
		this.bbbResultsId = pBBBResultsId;
	}
	
	public void setRoundId(int pRoundId){
		this.roundId = pRoundId;
	}
	
	public void setBBBSettings(RDBBBSettings pBBBSettings){
		this.bbbSettings = pBBBSettings;
	}
	
	public void setCourseHoleNum(int pCourseHoleNum){
		this.courseHoleNum = pCourseHoleNum;
	}
	
	public void setWinningGolferId(int pWinningGolferId){
		this.winningGolferId = pWinningGolferId;
	}
	
	public void setRoundHoleNum(int pRoundHoleNum){
		this.roundHoleNum = pRoundHoleNum;
	}
	
	//********************************************************************
	//buildNewBBBResultsDict
	//builds a default set of bbb results based on provided parameters
	//populates the db with data if indicated
	//********************************************************************
	public static HashMap<Integer, HashMap<Integer, RDBBBResults>> buildNewBBBResultsDict(MyDB pDB,
																						  HashMap<Integer, RDBBBSettings> pBBBSettingsDict,	
																						  int pCourseId,
																						  int pNumHolesPlayed,
																						  int pStartingHole,
																						  int pNumPlayingBBB,
																						  boolean pSaveOnBuild){
		
		HashMap<Integer, HashMap<Integer, RDBBBResults>> retDict = new HashMap<Integer, HashMap<Integer, RDBBBResults>>();
		
		// No players in the game gives an empty map and no db writes.
		if (pNumPlayingBBB > 0){
		
			//we loop through the round hole numbers for the holes played
			for (int roundHoleNum = 1; roundHoleNum <= pNumHolesPlayed; roundHoleNum++){
				
				//based on round hole number and starting hole, figure out the corresponding course hole number
				int courseHoleNum = (pStartingHole - 1) + roundHoleNum;
				// A single wrap covers starting hole plus holes played up to 37. Two round holes
				// that land on the same course hole share one key, and the later one replaces the
				// earlier.
				if (courseHoleNum > 18) courseHoleNum = courseHoleNum - 18;
				
				//add a dictionary for this hole of possible bbb events
				HashMap<Integer, RDBBBResults> holeDict = new HashMap<Integer, RDBBBResults>();
				
				//now we loop through all the possible bbb settings keys/objects
				//for each one, based on the type of event that it is, we will create
				//a new bbb result object to track this hole and link it to the parent
				//bbb settings object
				Iterator<Integer> iterBSKeys = pBBBSettingsDict.keySet().iterator();
				while(iterBSKeys.hasNext()){
					Integer bsKey = iterBSKeys.next();
					RDBBBSettings bs = pBBBSettingsDict.get(bsKey);
					
					// Events with a value of zero or less get no result object on any hole.
					if (bs.getEventValue() > 0){
						
						//get the par for this hole
						int par = RDCourse.parForHoleNum(pDB, courseHoleNum, pCourseId);
										
						//we only create a result object for greenies on par 3 holes
						if (bs.getBBBEvent().isGreenie() == false || ((bs.getBBBEvent().isGreenie() == true && par == 3))){
									
							RDBBBResults bbbResults = new RDBBBResults();
							// -99999 marks "not yet saved" for the id and "no winner yet" for the
							// golfer.
							bbbResults.setBBBResultsId(-99999);
							bbbResults.setRoundId(bs.getRoundId());
							bbbResults.setCourseHoleNum(courseHoleNum);
							bbbResults.setWinningGolferId(-99999);
							bbbResults.setBBBSettings(bs);
							
							//if indicated, save our bbb results to the db
							if (pSaveOnBuild == true) bbbResults.save(pDB);
									
							//now we add our newly created bbb results object to the hole dict
							//we are keying this based on the bbb event id
							holeDict.put(bs.getBBBEvent().getBBBEventId(), bbbResults);
						}
					}
					
				}
				
				//place the hole dict in the ret dict
				retDict.put(courseHoleNum, holeDict);			
			}
		}
		
		return retDict;
	}
	
	//********************************************************************
	//bbbResultsForRoundId
	//builds and returns a dictionary of all bbb results for the provided
	//round id
	//dictionary is organized into holes (key = course hole num) and the
	// sub dictionary is organized by the bbb result event (key = bbb event id)
	//********************************************************************
	public static HashMap<Integer, HashMap<Integer, RDBBBResults>> bbbResultsForRoundId(MyDB pDB, int pRoundId){
		
		HashMap<Integer, HashMap<Integer, RDBBBResults>> retDict = new HashMap<Integer, HashMap<Integer, RDBBBResults>>();
		
		// -99999 marks "no hole seen yet", so the first row starts a group without storing an
		// empty map.
		int lastHoleNum = -99999;
		
		HashMap<Integer, RDBBBResults> holeDict = new HashMap<Integer, RDBBBResults>();
	
		//setup db query
		String tableName = "bbbresults";
		String[] columns = RDBBBResults.allColumns;
		String selection = "roundid = ?";
		String[] selectionArgs = {String.valueOf(pRoundId)};
		String groupBy = "";
		String having = "";
		// Grouping below relies on rows arriving ordered by course hole; without this order, a
		// hole seen twice would lose its first group.
		String orderBy = "courseholenum";
			
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();	
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		results.moveToFirst();
		
		while(!results.isAfterLast()){
			
			RDBBBResults bbbResults = new RDBBBResults();
			// Indexes follow allColumns: 0 _id, 1 roundid, 2 bbbsettingsid, 3 courseholenum, 4
			// winninggolferid.
			bbbResults.setBBBResultsId(results.getInt(0));
			bbbResults.setRoundId(results.getInt(1));

			int bbbSettingsId = results.getInt(2);
			RDBBBSettings bbbSettings = new RDBBBSettings(pDB, bbbSettingsId);
			bbbResults.setBBBSettings(bbbSettings);
			
			bbbResults.setCourseHoleNum(results.getInt(3));
			bbbResults.setWinningGolferId(results.getInt(4));

			//since we have moved on to a new hole, we need to create a hole dict copy
			if (lastHoleNum != bbbResults.getCourseHoleNum()){
				if (lastHoleNum != -99999){
					// The shared holeDict is cleared and reused, so a copy is stored; storing
					// holeDict itself would empty stored holes.
					HashMap<Integer, RDBBBResults> tempDict = new HashMap<Integer, RDBBBResults>(holeDict);
					retDict.put(lastHoleNum, tempDict);
					holeDict.clear();
				}
				lastHoleNum = bbbResults.courseHoleNum;
			}
			
			//now we store it to a sub-dict by the bbb event id
			holeDict.put(bbbResults.getBBBSettings().getBBBEvent().getBBBEventId(), bbbResults);
			
			//next record
			results.moveToNext();
		}
		
		//if we had rows in the loop, we have not yet stored the hole dict
		if (holeDict.size() > 0){
			HashMap<Integer, RDBBBResults> tempDict = new HashMap<Integer, RDBBBResults>(holeDict);
			retDict.put(lastHoleNum, tempDict);
			holeDict.clear();
		}
		
		results.close();
		
		return retDict;
	}
	
	//********************************************************************
	//copyOfBBBResultsHoleDict
	//creates a copy of the provided hole dict (all bbb events for a provided hole)
	//********************************************************************
	public static HashMap<Integer, RDBBBResults> copyOfBBBResultsHoleDict(MyDB pDB, HashMap<Integer, RDBBBResults> pHoleDict){
		
		HashMap<Integer, RDBBBResults> retDict = new HashMap<Integer, RDBBBResults>();
		
		// A null input gives an empty map rather than an exception.
		if (pHoleDict != null){
			//loop thru each bbb result object in the provided dict
			Iterator<Integer> iterBR = pHoleDict.keySet().iterator();
			while(iterBR.hasNext()){
				Integer keyBR = iterBR.next();
				RDBBBResults br = pHoleDict.get(keyBR);
				
				RDBBBResults copy = new RDBBBResults();
				copy.setBBBResultsId(br.getBBBResultsId());
				copy.setRoundId(br.getRoundId());
				// Each copy gets its own settings object reloaded from the db, so changing a
				// copy's settings leaves the source alone.
				copy.setBBBSettings(new RDBBBSettings(pDB, br.getBBBSettings().getBBBSettingsId()));
				copy.setCourseHoleNum(br.getCourseHoleNum());
				copy.setWinningGolferId(br.getWinningGolferId());
				retDict.put(copy.getBBBSettings().getBBBEvent().getBBBEventId(), copy);				
			}
		}
		
		return retDict;
	}
	
	//********************************************************************
	//sortedArrayFromDictionary
	//this procedure takes the provided bbb results dictionary and
	//returns an array sorted either by course hole num or round hole num.
	//the boolean parameter determines which.
	//the actual dictionary stays unsorted.
	//********************************************************************
	public static ArrayList<HashMap<Integer, RDBBBResults>> sortedArrayFromDictionary(HashMap<Integer, HashMap<Integer, RDBBBResults>> pBBBResultsDict, boolean pSortByRoundHoleNum, int pStartingHole, int pNumHolesOnCourse, int pNumHolesPlayed){
		
		ArrayList<HashMap<Integer, RDBBBResults>> retDict = new ArrayList<HashMap<Integer, RDBBBResults>>();
		
		//regardless of the sort indicator, we first do a loop over all 18 holes
		for (int i=1;i<=18;i++){
			
			//based on the sort indicator, we either load in order based on the round hole number (which entails switching to course hole number)
			//or we retrieve the hole dict based on the index value of the loop (will match course hole num)
			int searchHoleNum;
			if (pSortByRoundHoleNum == true){
				//we figure out the applicable course hole number via a function
				searchHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(i, pStartingHole, pNumHolesOnCourse, pNumHolesPlayed);
			}else{
				searchHoleNum = i;
			}
			
			//now we retrieve the hole dict of interest
			HashMap<Integer, RDBBBResults> hd = pBBBResultsDict.get(searchHoleNum);
			
			//add to the returning list if present
			if (hd != null) retDict.add(hd);
		}

		return retDict;
	}
	
	//********************************************************************
	//bbbResultsListForRoundId
	//returns an arraylist of arraylists
	//each inner list is a list of RDBBBReportSelectionData objects (see that class def for details)
	//each inner list contains the bbb results for ONE event, but for potentially multiple holes
	//the list is sorted by bbb event id
	//********************************************************************
	public static ArrayList<ArrayList<RDBBBReportSelectionData>> bbbResultsListForRoundId(MyDB pDB, int pRoundId){
		
		ArrayList<ArrayList<RDBBBReportSelectionData>> retList = new ArrayList<ArrayList<RDBBBReportSelectionData>>();
		
		ArrayList<RDBBBReportSelectionData> eventResultsList = new ArrayList<RDBBBReportSelectionData>();
		
		int lastBBBEventId = -99999;
	
		//setup db query
		String tableName = "bbbresults br join bbbsettings bs on br.bbbsettingsid = bs._id join bbbevents be on bs.bbbeventid = be._id, rounds r";
		String[] columns = {"br.*", "bs.*", "be.*"};
		String selection = "bs.roundid = r._id and r.roundstatus = ? and r._id = ?";
		// Only a round whose status is Complete gives rows; any other round returns an empty list.
		String[] selectionArgs = {String.valueOf(RDTRoundStatus.Complete.ordinal()), String.valueOf(pRoundId)};
		String groupBy = "";
		String having = "";
		// Grouping below needs rows ordered by event id; within an event, holes come in ascending
		// order.
		String orderBy = "r.rounddate desc, bs.bbbeventid asc, br.courseholenum asc";
			
		//open db
		SQLiteDatabase dba = pDB.getWritableDatabase();	
		Cursor results = dba.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		results.moveToFirst();
		
		while(!results.isAfterLast()){
			
			RDBBBReportSelectionData brsd = new RDBBBReportSelectionData();
			// Indexes count across br.*, bs.* and be.*: br takes 0 to 4, bs takes 5 to 9 (7 event
			// id, 8 value, 9 carryovers), be starts at 10 (11 to 14 names and greenie).
			brsd.setRoundId(results.getInt(1));
			brsd.setCourseHoleNum(results.getInt(3));
			brsd.setWinningGolferId(results.getInt(4));
			brsd.setBBBEventId(results.getInt(7));
			brsd.setEventValue(results.getDouble(8));
			brsd.setCarryovers((results.getInt(9) == 1));
			brsd.setEventName(results.getString(11));
			brsd.setEventNameShort(results.getString(12));
			brsd.setEventNameTwoLine(results.getString(13));
			brsd.setGreenie((results.getInt(14) == 1));
			// One golfer-name query per row.
			brsd.setGolferName(RDGolfer.readGolferName(pDB, brsd.getWinningGolferId()));

			//since we have moved on to a new bbb event id, we need to create a new event results list
			if (brsd.getBBBEventId() != lastBBBEventId){
				// A new inner list starts each time the event id changes; the order by keeps each
				// event's rows together.
				eventResultsList = new ArrayList<RDBBBReportSelectionData>();
				retList.add(eventResultsList);
				lastBBBEventId = brsd.getBBBEventId();
			}
			
			//now we add it to the current event results list
			eventResultsList.add(brsd);
			
			//next record
			results.moveToNext();
		}
		
		results.close();
		
		return retList;
	}
}
