/*
 * Represents one row of the matchresults table: which golfer won a given course hole within a
 * match, with -99999 marking an unset id or no winner. Static loaders read a round's rows, joined
 * to matchsettings by match id, into a map keyed first by course hole number and then by match id.
 * buildNewMatchesResultsDict creates blank entries for every played hole and match, and can save
 * each one. save chooses between update and insert from the in-memory id and a table lookup.
 * updateResult only changes the object in memory, so a caller must call save afterwards to persist
 * it.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RDMatchResults implements Serializable
{
	private static final long serialVersionUID = -7524301047533903689L;
	/**
	 * Column order fixes the cursor indexes read elsewhere: 0 is the id, 1 the match id, 2 the
	 * hole and 3 the winner.
	 */
	public static String[] allColumns = new String[] {"_id", "matchid", "courseholenum", "winninggolferid"};
    /**
     * Same columns qualified with the mr alias, needed in joined queries because matchsettings
     * also has an _id column.
     */
    public static String[] allColumnsPrefix = new String[] {"mr._id", "mr.matchid", "mr.courseholenum", "mr.winninggolferid"};

	/**
	 * -99999 means not yet stored; save then inserts a row and keeps the generated id here.
	 */
	private int matchResultId;
    private RDMatchSettings matchSettings;
    private int courseHoleNum;
    /**
     * Positive for a hole winner, negative for a halved hole holding the next winning golfer's id
     * negated, and -99999 for no result.
     */
    private int winningGolferId;

    public RDMatchResults() 
    {
        doSetup();
    }
    
    /**
     * Resets to sentinel defaults; matchSettings stays null until set, and addContentValues needs
     * it to be set.
     */
    private void doSetup()
    {
        matchResultId = -99999;
        matchSettings = null;
        courseHoleNum = 0;
        winningGolferId = -99999;
    }

    public int getMatchResultId()
    {
           return matchResultId;
    }
    
    public RDMatchSettings getMatchSettings()
    {
           return matchSettings;
    }
    public int getCourseHoleNum()
    {
            return courseHoleNum;
    }
    public int getWinningGolferId()
    {
            return winningGolferId;
    }
    
    
    
    public void setMatchResultId( int MatchResultId) 
    {
          this.matchResultId = MatchResultId;
    }
       
    public void setMatchSettings(RDMatchSettings MatchSettings) 
    {
             this.matchSettings = MatchSettings;
    }
    public void setCourseHoleNum(int CourseHoleNum) 
    {
            this.courseHoleNum = CourseHoleNum;
    }
    public void setWinningGolferId( int WinningGolferId) 
    {
            this.winningGolferId = WinningGolferId;
    }
    
    
    
    /**
     * Returns course hole number to (match id to result) for every result row of the round. It
     * runs one joined query per distinct hole and builds a separate RDMatchSettings per row
     * through its database constructor, so each result holds its own settings object. A round with
     * no results gives an empty map, and two rows with the same match id on one hole leave only
     * the later one.
     */
    public static HashMap<Integer, HashMap<Integer, RDMatchResults>> matchesResultsDictForRoundId(MyDB pDB, int pRoundId)
    {
    	HashMap<Integer, HashMap<Integer, RDMatchResults>> mrDict = new HashMap<Integer, HashMap<Integer, RDMatchResults>>();
    	HashMap<Integer, RDMatchResults> holesDict = new HashMap<Integer, RDMatchResults>();
    	
    	ArrayList<Integer> holeNums = RDMatchResults.holeNumsForRoundId(pDB, pRoundId);
    	int lastHoleNum = -99999;
    	int holeNum;
    	for( int index = 0, maxIndex = holeNums.size(); index < maxIndex; index++)
    	{
    		holeNum = holeNums.get(index);
    		String tables = "matchresults mr join matchsettings ms on mr.matchid = ms._id";
            String[] columns = RDMatchResults.allColumnsPrefix;
            String where = "ms.roundid = ? and mr.courseholenum = ?";
            String[] whereArgs = {String.valueOf(pRoundId), String.valueOf(holeNum)};
                    
            String groupBy = "";
            String having = "";
            String orderBy = " mr.courseholenum, mr.matchid";
            
            SQLiteDatabase database = pDB.getWritableDatabase();
            
            Cursor cursor = database.query( tables, columns, where, whereArgs, groupBy, having, orderBy);
            
            cursor.moveToFirst();
            
            while (!cursor.isAfterLast())
            {
            	RDMatchResults mr = new RDMatchResults();
            	mr.setMatchResultId(cursor.getInt(0));
            	mr.setCourseHoleNum(cursor.getInt(2));
            	mr.setWinningGolferId(cursor.getInt(3));
            	int myMatchId = cursor.getInt(1);
            	
            	RDMatchSettings ms = new RDMatchSettings(pDB, myMatchId);
            	mr.setMatchSettings(ms);
            	
            	// Every row of one query shares holeNum, and holesDict is empty at the start of
            	// each query because it is cleared after the cursor loop, so this flush only acts
            	// if the hole changes mid-cursor.
            	if (mr.courseHoleNum != lastHoleNum)
            	{
            		if (holesDict.size() > 0)
            		{
            			HashMap<Integer, RDMatchResults> tempDict = new HashMap<Integer, RDMatchResults>(holesDict);
            			mrDict.put(holeNum, tempDict);
            			holesDict.clear();
            		}
            	}
            	holesDict.put(myMatchId, mr);
            	
            	lastHoleNum = mr.getCourseHoleNum();
            	
            	cursor.moveToNext();
            }

        	// The map is copied before clearing because holesDict is reused for the next hole;
        	// storing it directly would leave every stored hole map empty after clear.
        	if (holesDict.size() > 0)
        	{
	        	HashMap<Integer, RDMatchResults> tempDict = new HashMap<Integer, RDMatchResults>(holesDict);
	        	mrDict.put(holeNum, tempDict);
	        	holesDict.clear();
        	}
            cursor.close();
    	}
    	return mrDict;
    }
    
    /**
     * Distinct course hole numbers that have at least one result in the round, ascending, for
     * example [10, 11, 12] for a round started on hole 10.
     */
    public static ArrayList<Integer> holeNumsForRoundId(MyDB pDB, int pRoundId)
    {
    	ArrayList<Integer> list = new ArrayList<Integer>();
    	String tables = "matchresults mr join matchsettings ms on mr.matchid = ms._id";
        String[] columns = {"distinct(mr.courseholenum)"};
        String where = "ms.roundid = ?";
        String[] whereArgs = {String.valueOf(pRoundId)};
                
        String groupBy = "";
        String having = "";
        String orderBy = "mr.courseholenum";
        
        SQLiteDatabase database = pDB.getWritableDatabase();
        
        Cursor cursor = database.query( tables, columns, where, whereArgs, groupBy, having, orderBy);
       
        for( cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        { 
        	list.add( cursor.getInt(0));
        }
        cursor.close();
        return list;
    }
    
    /**
     * For example 7 gives "Hole7".
     */
    public static String holeDictKey(int pHoleNum)
    {
    	String keyStr = "Hole" + String.valueOf(pHoleNum);
    	return keyStr;
    }
    
    /**
     * Creates one blank result per match per played hole, keyed course hole then match id. With
     * pSaveOnBuild each is inserted at once, because its id is still the -99999 sentinel and save
     * therefore inserts.
     */
    public static HashMap<Integer, HashMap<Integer, RDMatchResults>> buildNewMatchesResultsDict(MyDB pDB, int pRoundId, ArrayList<RDMatchSettings> pMatchesSettings, int pNumHolesPlayed, int pStartingHole, boolean pSaveOnBuild)
    {
    	HashMap<Integer, HashMap<Integer, RDMatchResults>> matchesResultsDict = new HashMap<Integer, HashMap<Integer, RDMatchResults>>();
    	int numMatches = pMatchesSettings.size();
    	RDMatchSettings ms;
    	int courseHoleNum;
    	
    	for( int roundHoleNum = 1 ; roundHoleNum <= pNumHolesPlayed; roundHoleNum++)
    	{
    		// Maps round hole to course hole with one wrap past 18: start 15 and round hole 6 give
    		// 15-1+6=20, then 2. The single subtraction covers pStartingHole-1+pNumHolesPlayed up
    		// to 36.
    		courseHoleNum = pStartingHole - 1 + roundHoleNum;
    		if (courseHoleNum > 18)
    		{
    			courseHoleNum -= 18;
    		}
    		HashMap<Integer, RDMatchResults> holeDict = new HashMap<Integer, RDMatchResults>();
    		for( int matchNum = 0; matchNum < numMatches; matchNum++)
    		{
    			ms = pMatchesSettings.get(matchNum);
    			RDMatchResults mr = new RDMatchResults();
    			mr.setMatchSettings(ms);
    			mr.setCourseHoleNum(courseHoleNum);
    			mr.setWinningGolferId(-99999);
    			if (pSaveOnBuild)
    			{
    				mr.save(pDB);
    			}
    			// Keyed by match id, so duplicate match ids in the list keep only the last object
    			// in the map, though each was saved.
    			holeDict.put(ms.getMatchId(), mr);
    		}
    		// If the wrap revisits a course hole, as when more than 18 holes are played, the later
    		// hole map replaces the earlier one.
    		matchesResultsDict.put(courseHoleNum, holeDict);
    	}
    	return matchesResultsDict;
    }
       
    /**
     * Both callers pass false, so the database assigns or keeps _id; matchSettings must be set
     * before this runs.
     */
    private ContentValues addContentValues( boolean pIncludeKey)
    {
            ContentValues values = new ContentValues();
            if (pIncludeKey)
            {
            	values.put("_id", matchResultId);
            }
            values.put("matchid", matchSettings.getMatchId());
            values.put("courseholenum", courseHoleNum);
            values.put("winninggolferid", winningGolferId);
            
            return values;
    }

    /**
     * On a miss this resets matchResultId to -99999 as a side effect, which save relies on before
     * inserting. An id of 0 counts as missing because only positive ids are accepted.
     */
    private boolean exists(MyDB pDB)
    {
            // check if match result exists and set Id if it does
            String tables = "matchresults";
            String[] columns = {"_id"};
            String where = "_id = ?";
            String[] whereArgs = {Integer.toString(matchResultId)};
            
            String groupBy = null;
            String having = null;
            String orderBy = null;
            
            SQLiteDatabase database = pDB.getWritableDatabase();
            
            Cursor cursor = database.query( tables, columns, where, whereArgs, groupBy, having, orderBy);
            cursor.moveToFirst();
            int newId = -99999;

            if (!cursor.isAfterLast())
                   {
                       newId = cursor.getInt(0);
                   }
            cursor.close();
            
            if (newId > 0) 
            {
            	matchResultId = newId;
            }
            else 
            {
            	matchResultId = -99999;
            }
            return (matchResultId != -99999);
    }

    
    private boolean insert(MyDB pDB)
    {
            boolean saved = false;
            
            SQLiteDatabase database = pDB.getWritableDatabase();
            
            String tables = "matchresults";
            String nullValueClause = null;
            ContentValues values = addContentValues(false);

            // insertOrThrow throws an SQLException on failure instead of returning -1.
            long newId = database.insertOrThrow(tables, nullValueClause, values);

            // The long row id is narrowed to int, and saved is true only for a positive id.
            matchResultId = (int) newId;
            saved = (matchResultId > 0);

            return saved;
    }
    
    private boolean update(MyDB pDB)
    {
            boolean saved = false;

            ContentValues values = addContentValues( false);
    
            String table = "matchresults";
            String where = "_id = ?";
            String[] whereArgs = { String.valueOf(matchResultId) };

            SQLiteDatabase database = pDB.getWritableDatabase();
            
            int numUpdated = database.update(table, values, where, whereArgs);

            // Success only when exactly one row matched the id.
            saved = (numUpdated == 1);

            return saved;
    }
    
    /**
     * Non-negative ids are checked against the table first, so an id whose row is gone is
     * reinserted with a fresh id; negative ids skip the lookup and insert directly.
     */
    public boolean save(MyDB pDB)
    {
            boolean saved = false;

            if (matchResultId >= 0)
            {
                   if (exists(pDB)) 
                   {
                          saved = update(pDB);
                   }
                   else 
                   {
                          saved = insert(pDB);
                   }
            }
            else 
            {
                   saved = insert(pDB);
            }

            return saved;
    }

	/**
	 * Decides the hole winner from two scores without saving. A score of 0 on either side clears
	 * the result to -99999. The giving golfer's score plus the hole's getNumStrokes is compared
	 * with the receiving score: with strokes 1, giving 4 and receiving 6 make 5 < 6, so the giving
	 * golfer wins; giving 5 and receiving 5 make 6 > 5, so the receiving golfer wins.
	 */
	public void updateResult(MyDB pDB, RDScore pGivingScoreObj, RDScore pReceivingScoreObj, int pNextWGID) 
	{
		int givingScore = pGivingScoreObj.getScore();
    	int receivingScore = pReceivingScoreObj.getScore();
    	if ((givingScore != 0) && (receivingScore != 0))
    	{
    		// The match hole is looked up by course hole number, so matchSettings must be set.
    		RDMatchHole mh = matchSettings.getMatchHoles().get(courseHoleNum);
    		if (mh.getNumStrokes() + givingScore < receivingScore)
    		{
    			winningGolferId = pGivingScoreObj.getGolferId();
    		}
    		else if (mh.getNumStrokes() + givingScore == receivingScore)
    		{
    			// a halved hole stores the next winning golfer's id negated
    			if ((winningGolferId >= 0) || ((Math.abs(winningGolferId) != pGivingScoreObj.getGolferId()) && (Math.abs(winningGolferId) != pReceivingScoreObj.getGolferId())))
    			{
	    			// The halved value is replaced only when the stored winner is a positive win
	    			// or a negated id of neither golfer; an existing negated id of either golfer
	    			// is kept. Without a next id the result becomes -99999; otherwise pNextWGID 42
	    			// or -42 both store -42.
	    			if (pNextWGID == -99999)
	    			{
	    				winningGolferId = -99999;
	    			}
	    			else
	    			{
	    				winningGolferId = Math.abs(pNextWGID) * -1;
	    			}
    			}
    		}
    		else
    		{
    			winningGolferId = pReceivingScoreObj.getGolferId();
    		}
    	}
    	else
    	{
    		winningGolferId = -99999;
    	}
	}
	
}
