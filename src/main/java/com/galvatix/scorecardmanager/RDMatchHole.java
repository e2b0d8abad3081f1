/*
 * Records how many strokes a match gives on one course hole and persists that to the "matchholes"
 * table. Two factories build maps keyed by course hole number: one loads a stored match's holes,
 * and one spreads a stroke allowance over the holes of a new round. save checks the id against the
 * table with exists, then updates or inserts, and the resulting row id is written back into the
 * object.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RDMatchHole implements Serializable {
	private static final long serialVersionUID = 1655301890468831376L;
	private int matchHoleId; // int
	private int matchId; // int
	private int courseHoleNum; // int
	private int numStrokes; // int
	/**
	 * Cursor indexes in matchHolesForMatch follow this order.
	 */
	private static String[] allColumns = {
		"_id",
		"matchid",
		"courseholenum",
		"numstrokes"
	};
	
	public RDMatchHole() { doSetup(); }
	
	private void doSetup() {
		matchHoleId = -99999;
		matchId = -99999;
		courseHoleNum = 0;
		numStrokes = 0;
	}
	
	public int getMatchHoleId() { return matchHoleId; }
	public int getMatchId() { return matchId; }
	public int getCourseHoleNum() { return courseHoleNum; }
	public int getNumStrokes() { return numStrokes; }
	
	public void setMatchHoleId(int matchHoleId) { this.matchHoleId = matchHoleId; }
	public void setMatchId(int matchId) { this.matchId = matchId; }
	public void setCourseHoleNum(int courseHoleNum) { this.courseHoleNum = courseHoleNum; }
	public void setNumStrokes(int numStrokes) { this.numStrokes = numStrokes; }
	
	/**
	 * Keyed by course hole number, so two rows for the same hole in one match leave only the last
	 * one read.
	 */
	public static HashMap<Integer, RDMatchHole> matchHolesForMatch(MyDB pDB, int pMatchId) {
		HashMap<Integer, RDMatchHole> returnMatchHoles = new HashMap<Integer, RDMatchHole>();
		SQLiteDatabase mhDB = pDB.getWritableDatabase();
		Cursor cursor = mhDB.query("matchholes", allColumns, "matchid = ?", new String[] { String.valueOf(pMatchId) }, "", "", "");
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RDMatchHole mh = new RDMatchHole();
			mh.setMatchHoleId(cursor.getInt(0));
			mh.setMatchId(cursor.getInt(1));
			mh.setCourseHoleNum(cursor.getInt(2));
			mh.setNumStrokes(cursor.getInt(3));
			returnMatchHoles.put(mh.getCourseHoleNum(), mh);
			cursor.moveToNext();
		}
		cursor.close();
		
		return returnMatchHoles;
	}
	
	/**
	 * Holes are taken in the order RDHole.holesForRound returns them, sorted by handicap or by
	 * hole number. A hole gets 2 strokes while strokes left exceed holes left, then 1 while any
	 * remain, else 0. Example, 9 holes and 11 strokes: hole one gets 2 (11>9, leaving 9 strokes
	 * and 8 holes) and hole two gets 2 (9>8, leaving 7 and 7). The remaining seven holes get 1
	 * each. The returned holes keep matchId and matchHoleId at -99999.
	 */
	public static HashMap<Integer, RDMatchHole> matchHolesForNewMatch(MyDB pDB, int pStartingHole, int pNumHolesPlayed, int pNumHolesOnCourse, int pNumStrokesGiven, int pTeeId, RDTMatchesHoleSelectionType pHoleSelectionType) {
		ArrayList<RDHole> holesList;
		if (pHoleSelectionType == RDTMatchesHoleSelectionType.ByHandicap) {
			holesList = RDHole.holesForRound(pDB, pStartingHole, pNumHolesPlayed, pTeeId, RDTHolesListSortField.Handicap, true);
		}
		else {
			holesList = RDHole.holesForRound(pDB, pStartingHole, pNumHolesPlayed, pTeeId, RDTHolesListSortField.HoleNum, true);
		}
		int holesLeft = pNumHolesPlayed;
		int strokesLeft = pNumStrokesGiven;
		HashMap<Integer, RDMatchHole> holesDict = new HashMap<Integer, RDMatchHole>();
		
		for (RDHole hole : holesList) {
			RDMatchHole mh = new RDMatchHole();
			mh.setCourseHoleNum(hole.getHoleNum());
			// Two per hole is the cap, so 20 strokes over 9 holes places only 18.
			if (strokesLeft > holesLeft) {
				mh.setNumStrokes(2);
				strokesLeft -= 2;
			}
			else if (strokesLeft > 0) {
				mh.setNumStrokes(1);
				strokesLeft -= 1;
			}
			else {
				mh.setNumStrokes(0);
			}
			holesDict.put(hole.getHoleNum(), mh);
			holesLeft--;
		}
		
		return holesDict;
	}
	
	/**
	 * The copy shares the RDMatchHole objects with the source map, so editing one through it edits
	 * both.
	 */
	public static HashMap<Integer, RDMatchHole> copyOfMatchHolesDict(HashMap<Integer, RDMatchHole> pSourceDict) {
		return new HashMap<Integer, RDMatchHole>(pSourceDict);
	}
	
	private ContentValues addContentValues(boolean pIncludeKey) {
		ContentValues mhCV = new ContentValues();
		if (pIncludeKey) {
			mhCV.put("_id", matchHoleId);
		}
		mhCV.put("matchid", matchId);
		mhCV.put("courseholenum", courseHoleNum);
		mhCV.put("numstrokes", numStrokes);
		
		return mhCV;
	}
	
	/**
	 * Rewrites matchHoleId as well: the found id when the row exists and is positive, otherwise
	 * -99999.
	 */
	private boolean exists(MyDB pDB) {
		int newMHId = -99999;
		SQLiteDatabase mhDB = pDB.getWritableDatabase();
		Cursor c = mhDB.query("matchholes", new String[] { "_id" }, "_id = ?", new String[] { Integer.toString(matchHoleId) }, null, null, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			newMHId = c.getInt(0);
		}
		c.close();
		if (newMHId > 0) {
			matchHoleId = newMHId;
		}
		else {
			matchHoleId = -99999;
		}
		return matchHoleId != -99999;
	}

	private boolean insert(MyDB pDB) {
		SQLiteDatabase mhDB = pDB.getWritableDatabase();
		long newMHId = -99999L;
		try {
			newMHId = mhDB.insertOrThrow("matchholes", null, addContentValues(false));
		}
		catch (SQLiteException e) {
			e.printStackTrace();
			Log.i("RDMatchHole.insert", e.getMessage());
		}
		// If insertOrThrow threw, newMHId is still -99999, so the id goes back to the sentinel and
		// false is returned.
		matchHoleId = (int)newMHId;
		return matchHoleId > 0;
	}
	
	private boolean update(MyDB pDB) {
		int numRowsAffected = 0;
		SQLiteDatabase mhDB = pDB.getWritableDatabase();
		// Only the where clause uses the key, so the row keeps its _id, and anything but one
		// affected row counts as failure.
		numRowsAffected = mhDB.update("matchholes", addContentValues(false), "_id = ?", new String[] { String.valueOf(matchHoleId) });
		return numRowsAffected == 1;
	}
	
	public boolean save(MyDB pDB) {
		boolean didSave;
		
		// A non-negative id whose row no longer exists is inserted under a new id, not reused.
		if (matchHoleId >= 0) {
			if (exists(pDB)) {
				didSave = update(pDB);
			}
			else {
				didSave = insert(pDB);
			}
		}
		else {
			didSave = insert(pDB);
		}
		
		return didSave;
	}
}
