/*
 * Holds one golfer's entry in a match (their side, holes won, amount won and carryovers won) and
 * moves it to and from the "matchgolfers" SQLite table. matchGolfersForMatch reads a match's rows
 * into a map keyed "GivingGolfer" or "ReceivingGolfer". It can swap the two sides and can reset
 * the id and tallies so the pair can seed a new match. save asks exists whether the current id has
 * a row, then updates or inserts. Each of exists and insert writes the resulting id back into the
 * object, and -99999 marks an object with no stored row.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

public class RDMatchGolfer implements Serializable {
	private static final long serialVersionUID = -9002201629097975395L;
	private int matchGolferId;
	private int matchId;
	private int golferId;
	private RDTMatchGolferType matchGolferType;
	private int numHolesWon;
	private double amountWon;
	private int numCarryoversWon;
	/**
	 * The order here fixes the cursor indexes read in matchGolfersForMatch (0 is _id, 3 the type
	 * ordinal, 6 carryovers), so reordering it breaks those reads.
	 */
	public static String[] allColumns = { 
		"_id",
		"matchid",
		"golferid",
		"matchgolfertype",
		"numholeswon",
		"amountwon",
		"numcarryoverswon"
	};
	
	public RDMatchGolfer() { doSetup(); }
	
	private void doSetup() {
		// -99999 is the "no row yet" id, and save sends any negative id straight to insert.
		matchGolferId = -99999;
		matchId = -99999;
		golferId = -99999;
		matchGolferType = RDTMatchGolferType.None;
		numHolesWon = 0;
		amountWon = 0.0;
		numCarryoversWon = 0;
	}
	
	public int getMatchGolferId() { return matchGolferId; }
	public int getMatchId() { return matchId; }
	public int getGolferId() { return golferId; }
	public RDTMatchGolferType getMatchGolferType() { return matchGolferType; }
	public int getNumHolesWon() { return numHolesWon; }
	public double getAmountWon() { return amountWon; }
	public int getNumCarryoversWon() { return numCarryoversWon; }
	
	public void setMatchGolferId(int matchGolferId) { this.matchGolferId = matchGolferId; }
	public void setMatchId(int matchId) { this.matchId = matchId; }
	public void setGolferId(int golferId) { this.golferId = golferId; }
	public void setMatchGolferType(RDTMatchGolferType matchGolferType) { this.matchGolferType = matchGolferType; }
	public void setNumHolesWon(int numHolesWon) { this.numHolesWon = numHolesWon; }
	public void setAmountWon(double amountWon) { this.amountWon = amountWon; }
	public void setNumCarryoversWon(int numCarryoversWon) { this.numCarryoversWon = numCarryoversWon; }
	
	/**
	 * Only Giving and Receiving rows reach the map; other types are read and dropped. Keys are
	 * fixed strings, so a second row on the same side replaces the first.
	 */
	public static HashMap<String, RDMatchGolfer> matchGolfersForMatch(MyDB pDB, int pMatchId, boolean pInvert, boolean pSetupForNewMatch) {
		HashMap<String, RDMatchGolfer> returnMatchGolfers = new HashMap<String, RDMatchGolfer>();
		SQLiteDatabase mgDB = pDB.getWritableDatabase();
		Cursor cursor = mgDB.query("matchgolfers", allColumns, "matchid = ?", new String[] {String.valueOf(pMatchId)}, "", "", "");
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			RDMatchGolfer mg = new RDMatchGolfer();
			// Leaving the id at -99999 and the tallies at zero makes a later save insert fresh
			// rows rather than overwrite the earlier match's.
			if (pSetupForNewMatch) {
				mg.setMatchGolferId(-99999);
				mg.setNumHolesWon(0);
				mg.setAmountWon(0.0);
				mg.setNumCarryoversWon(0);
			}
			else {
				mg.setMatchGolferId(cursor.getInt(0));
				mg.setNumHolesWon(cursor.getInt(4));
				mg.setAmountWon(cursor.getDouble(5));
				mg.setNumCarryoversWon(cursor.getInt(6));
			}
			mg.setMatchId(cursor.getInt(1));
			mg.setGolferId(cursor.getInt(2));
			// The column holds the enum ordinal written by addContentValues, so reordering
			// RDTMatchGolferType changes what stored rows mean. A value outside the enum throws
			// ArrayIndexOutOfBoundsException.
			mg.setMatchGolferType(RDTMatchGolferType.values()[cursor.getInt(3)]);
			if (mg.getMatchGolferType() == RDTMatchGolferType.Giving) {
				// With pInvert a stored Giving row comes back as Receiving under
				// "ReceivingGolfer", and the Receiving branch below does the reverse.
				if (pInvert) {
					mg.setMatchGolferType(RDTMatchGolferType.Receiving);
					returnMatchGolfers.put("ReceivingGolfer", mg);
				}
				else {
					returnMatchGolfers.put("GivingGolfer", mg);
				}
			}
			else if (mg.getMatchGolferType() == RDTMatchGolferType.Receiving) {
				if (pInvert) {
					mg.setMatchGolferType(RDTMatchGolferType.Giving);
					returnMatchGolfers.put("GivingGolfer", mg);
				}
				else {
					returnMatchGolfers.put("ReceivingGolfer", mg);
				}
			}
			cursor.moveToNext();
		}
		cursor.close();
		
		return returnMatchGolfers;
	}
	
	public RDGolfer golferFromMatchGolfer(MyDB pDB) {
		return new RDGolfer(pDB, golferId);
	}
	
	/**
	 * The new map holds the same RDMatchGolfer objects, so a change made through the copy also
	 * shows in the source map.
	 */
	public static HashMap<String, RDMatchGolfer> copyOfMatchGolfersDict(HashMap<String, RDMatchGolfer> pSourceDict) {
		return new HashMap<String, RDMatchGolfer>(pSourceDict);
	}
	
	private ContentValues addContentValues(boolean pIncludeKey) {
		ContentValues mgCV = new ContentValues();
		if (pIncludeKey) {
			mgCV.put("_id", matchGolferId);
		}
		mgCV.put("matchid", matchId);
		mgCV.put("golferid", golferId);
		mgCV.put("matchgolfertype", matchGolferType.ordinal());
		mgCV.put("numholeswon", numHolesWon);
		mgCV.put("amountwon", amountWon);
		mgCV.put("numcarryoverswon", numCarryoversWon);
		
		return mgCV;
	}
	
	/**
	 * Besides answering, this rewrites matchGolferId: it keeps the id found when the row exists
	 * and is positive, and otherwise resets it to -99999. For example, id 12 with no row 12
	 * becomes -99999.
	 */
	private boolean exists(MyDB pDB) {
		int newMGId = -99999;
		SQLiteDatabase mgDB = pDB.getWritableDatabase();
		Cursor c = mgDB.query("matchgolfers", new String[] { "_id" }, "_id = ?", new String[] { Integer.toString(matchGolferId) }, null, null, null);
		c.moveToFirst();
		if (!c.isAfterLast()) {
			newMGId = c.getInt(0);
		}
		c.close();
		if (newMGId > 0) {
			matchGolferId = newMGId;
		}
		else {
			matchGolferId = -99999;
		}
		return matchGolferId != -99999;
	}
	
	private boolean insert(MyDB pDB) {
		SQLiteDatabase mgDB = pDB.getWritableDatabase();
		long newMGId = -99999L;
		try {
			newMGId = mgDB.insertOrThrow("matchgolfers", null, addContentValues(false));
		}
		catch (SQLiteException e) {
			e.printStackTrace();
			Log.i("RDMatchGolfer.insert", e.getMessage());
		}
		// On an SQLiteException newMGId stays -99999, so the id returns to the sentinel and the
		// result is false. A rowid beyond int range is truncated by the cast.
		matchGolferId = (int)newMGId;
		return matchGolferId > 0;
	}
	
	private boolean update(MyDB pDB) {
		int numRowsAffected = 0;
		SQLiteDatabase mgDB = pDB.getWritableDatabase();
		// The key is left out of the values and used only in the where clause, so _id never
		// changes. Success means exactly one row was affected.
		numRowsAffected = mgDB.update("matchgolfers", addContentValues(false), "_id = ?", new String[] { String.valueOf(matchGolferId) });
		return numRowsAffected == 1;
	}
	
	public boolean save(MyDB pDB) {
		boolean didSave;
		
		// A stale non-negative id whose row is gone fails exists and falls through to insert,
		// which assigns a new id.
		if (matchGolferId >= 0) {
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
