/*
 * Mirrors one row of the tees table (course, colour, rating, slope) together with the tee's
 * RDHoleInfo and RDTeeDisplayColor, and implements Parcelable. Instances are loaded by id through
 * the MyDB constructor or built per row by teesListForCourse. saveTee writes them back by choosing
 * insert or update, then saves the holes under the resulting teeId. Static helpers answer
 * existence, usage and par-three questions with direct queries on tees, roundgolfers, rounds and
 * holes, and -99999 marks an unknown id or a missing row throughout.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class RDTee implements Parcelable {

	/**
	 * Stays -99999 until read or inserted; saveTee treats any negative value as a tee that has no
	 * row yet.
	 */
	int teeId;
	int courseId;
	String teeColor;
	double rating;
	int slope;
	RDHoleInfo holeInfo;
	/**
	 * Not a tees column: teesListForCourse fills it from the hole info total, while readTeeByTeeId
	 * leaves it at 0.
	 */
	int totalYards;
	/**
	 * Null unless readTeeByTeeId loaded it by colour or a parcel carried one.
	 */
	RDTeeDisplayColor teeDisplayColor;

	public int getTeeId() {
		return teeId;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getTeeColor() {
		return teeColor;
	}

	public double getRating() {
		return rating;
	}

	public int getSlope() {
		return slope;
	}

	public RDHoleInfo getHoleInfo() {
		return holeInfo;
	}

	public int getTotalYards() {
		return totalYards;
	}

	public RDTeeDisplayColor getTeeDisplayColor() {
		return teeDisplayColor;
	}

	public void setTeeId(int teeId) {
		this.teeId = teeId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setTeeColor(String teeColor) {
		this.teeColor = teeColor;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setSlope(int slope) {
		this.slope = slope;
	}

	public void setHoleInfo(RDHoleInfo holeInfo) {
		this.holeInfo = holeInfo;
	}

	public void setTotalYards(int totalYards) {
		this.totalYards = totalYards;
	}

	public void setTeeDisplayColor(RDTeeDisplayColor teeDisplayColor) {
		this.teeDisplayColor = teeDisplayColor;
	}

	/**
	 * Order matters: readTeeByTeeId and teesListForCourse read cursor columns 0 to 4 by position
	 * in this order.
	 */
	public static String[] allColumns = {
		"_id", 
		"courseid", 
		"teecolor",
		"rating",
		"slope"
	};
	
	/**
	 * Gives the public constructors sentinel ids, zeroed numbers, an empty colour and an empty but
	 * non-null RDHoleInfo, so saveTee can save holes for a tee that was never read.
	 */
	private void setDefaults() {
		teeId = -99999;
		courseId = -99999;
		teeColor = "";
		rating = 0.0;
		slope = 0;
		totalYards = 0;
		holeInfo = null;
		teeDisplayColor = null;
		holeInfo = new RDHoleInfo();
	}
	
	/**
	 * Reads the row for the teeId already set; when no row matches, every other field keeps its
	 * default. Hole info is then loaded by teeId and the display colour by the colour just read,
	 * so both depend on the row being found.
	 */
	private void readTeeByTeeId(MyDB pDB) {
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		String groupBy;
		String having;
		String orderBy;
		SQLiteDatabase db;

		tables = "tees";
		columns = allColumns;
		where = "_id = ?";
		whereArgs = new String[] { String.valueOf(teeId) };
		groupBy = "";
		having = "";
		orderBy = "";

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		// On an empty cursor isAfterLast is true after moveToFirst, so the block is skipped.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			courseId = cursor.getInt(1);
			teeColor = cursor.getString(2);
			rating = cursor.getDouble(3);
			slope = cursor.getInt(4);

			holeInfo = new RDHoleInfo(pDB, teeId);
			teeDisplayColor = new RDTeeDisplayColor(pDB, teeColor);

			cursor.moveToNext();
		}
		
		cursor.close();
	}
	
	public RDTee() {
		setDefaults();
	}

	/**
	 * If pTeeId has no row, only teeId differs from the defaults: new RDTee(db, 12) with no tee 12
	 * gives courseId -99999 and an empty colour.
	 */
	public RDTee(MyDB pDB, int pTeeId) {
		setDefaults();
		
		teeId = pTeeId;
		
		readTeeByTeeId(pDB);
	}
	
	/**
	 * Each row becomes a tee through the setters, with its own RDHoleInfo load for that tee id and
	 * totalYards taken from it; teeDisplayColor stays null. A course with no tees gives an empty
	 * list.
	 */
	public static ArrayList<RDTee> teesListForCourse(MyDB pDB, int pCourseId) {
		ArrayList<RDTee> teesList;
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		SQLiteDatabase db;
		
		teesList = new ArrayList<RDTee>();

		tables = "tees";
		columns = allColumns;
		where = "courseid = ?";
		whereArgs = new String[] { Integer.toString(pCourseId) };

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, null, null, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			RDTee tempTee;
			RDHoleInfo tempHoleInfo;
			
			tempTee = new RDTee();
			
			tempTee.setTeeId(cursor.getInt(0));
			tempTee.setCourseId(cursor.getInt(1));
			tempTee.setTeeColor(cursor.getString(2));
			tempTee.setRating(cursor.getDouble(3));
			tempTee.setSlope(cursor.getInt(4));
			tempHoleInfo = new RDHoleInfo(pDB, tempTee.getTeeId());
			tempTee.setHoleInfo(tempHoleInfo);
			tempTee.setTotalYards(tempHoleInfo.totalYards());
			teesList.add(tempTee);
			
			cursor.moveToNext();
		}
		cursor.close();		
		
		return teesList;
	}
	
	
	// Create an RDTee object from a Parcel
	private RDTee (Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them; changing one side
		// without the other misaligns every later field. setDefaults does not run here.
		teeId = in.readInt();
		courseId = in.readInt();
		teeColor = in.readString();
		rating= in.readDouble();
		slope = in.readInt();
		holeInfo = in.readParcelable(RDHoleInfo.class.getClassLoader());
		totalYards = in.readInt();
		teeDisplayColor = in.readParcelable(RDTeeDisplayColor.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(teeId);
		out.writeInt(courseId);
		out.writeString(teeColor);
		out.writeDouble(rating);
		out.writeInt(slope);
		out.writeParcelable(holeInfo, 0);
		out.writeInt(totalYards);
		out.writeParcelable(teeDisplayColor, 0);
	}

	public static final Parcelable.Creator<RDTee> CREATOR 
		= new Parcelable.Creator<RDTee>() {
				public RDTee createFromParcel(Parcel in) {
					return new RDTee(in);
				}
		
				public RDTee[] newArray(int size) {
					return new RDTee[size];
				}
	};

	// Does a tee exist for the course based on tee color?
	// Return the teeId if it does exist
	// Return -99999 if it does not exist
	public static int teeColorExists(MyDB pDB, String pTeeColor, int pCourseId) {
		int teeId = -99999;
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		SQLiteDatabase db;

		tables = "tees";
		columns = new String[] {
				"_id"
		};
		where = "teecolor = ? and courseid = ?";
		whereArgs = new String[] {
				pTeeColor, Integer.toString(pCourseId)
		};

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, null, null, null);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			teeId = cursor.getInt(0);
		}

		cursor.close();

		return teeId;
	}

	// Does a tee exist for the teeId? True or False?
	public static boolean teeExists(MyDB pDB, int pTeeId) {
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		SQLiteDatabase db;
		int teeId;

		tables = "tees";
		columns = new String[] {
				"_id"
		};
		where = "_id = ?";
		whereArgs = new String[] {
				Integer.toString(pTeeId)
		};

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, null, null, null);

		cursor.moveToFirst();
		teeId = -99999;
		if (!cursor.isAfterLast()) {
			teeId = cursor.getInt(0);
		}

		cursor.close();

		if (teeId == -99999) {
			return false;
		} else {
			return true;
		}
	}

	// Does a tee exist for a particular course? True or False?
	public static boolean teeExistsForCourse(MyDB pDB, String pTeeColor, int pCourseId) {
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		SQLiteDatabase db;
		int teeId;

		tables = "tees";
		columns = new String[] {
				"_id"
		};
		where = "teecolor = ? and courseid = ?";
		whereArgs = new String[] {
				pTeeColor, Integer.toString(pCourseId)
		};

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, null, null, null);

		cursor.moveToFirst();
		teeId = -99999;
		if (!cursor.isAfterLast()) {
			teeId = cursor.getInt(0);
		}

		cursor.close();

		if (teeId == -99999) {
			return false;
		} else {
			return true;
		}
	}

	// Does a tee exist in the roundgolfers database? At least one time? Return the number of times it's used
	public static int teeExistsInRounds(MyDB pDB, int pTeeId) {
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		SQLiteDatabase db;
		int numRounds;

		tables = "roundgolfers";
		columns = new String[] {
				"count(_id)"
		};
		where = "teeid = ?";
		whereArgs = new String[] {
				String.valueOf(pTeeId)
		};

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, null, null, null);

		// count() without GROUP BY always yields one row, so an unused tee returns 0 rather than
		// -99999.
		cursor.moveToFirst();
		numRounds = -99999;
		if (!cursor.isAfterLast()) {
			numRounds = cursor.getInt(0);
		}

		cursor.close();

		return numRounds;
	}

	public void setHoleInfo(HashMap<String, RDHoleSetupDataFields> pAllFieldsDict) {
		// Uses the current teeId, so on a new tee still at its default it passes -99999 to
		// RDHoleInfo.
		holeInfo = new RDHoleInfo(this.teeId, pAllFieldsDict);
	}

	/**
	 * Both callers pass false, so _id is never written: the database assigns it on insert, and
	 * update leaves it alone.
	 */
	private ContentValues addContentValues(boolean pIncludeKey) {
		ContentValues values;
		
		values = new ContentValues();
		
		if (pIncludeKey)
			values.put("_id", teeId);
		values.put("courseid", courseId);
		values.put("teecolor", teeColor);
		values.put("rating", rating);
		values.put("slope", slope);

		return values;
	}
	
	private boolean insertTee(MyDB pDB) {
		SQLiteDatabase db;
		String tables;
		ContentValues values;
		long newId;

		db = pDB.getWritableDatabase();

		tables = "tees";
		values = addContentValues(false);
		// insertOrThrow throws on failure instead of returning -1; the new row id is cast to int
		// and becomes teeId, so a row id of 0 or less counts as failure.
		newId = db.insertOrThrow(tables, null, values);
		teeId = (int) newId;
		
		return (teeId > 0);
	}
	
	private boolean updateTee(MyDB pDB) {
		int numUpdated;
		ContentValues values;
		String tables;
		String where;
		String[] whereArgs;
		SQLiteDatabase db;

		values = addContentValues(false);
		
		tables = "tees";
		where = "_id = ?";
		whereArgs = new String[] { String.valueOf(teeId) };
		
		db = pDB.getWritableDatabase();
		numUpdated = db.update(tables, values, where, whereArgs);
		
		// Success means exactly one row changed; zero rows, as when no tee has this id, gives
		// false.
		return (numUpdated == 1);
	}
	
	// saveTee() does an INSERT or UPDATE. UPDATE only if a tee with this teeId already exists. Return boolean true= success false= failure
	public boolean saveTee(MyDB pDB) {
		boolean saved;
		
		saved = false;
		// Three outcomes: a non-negative id with a row is updated; a non-negative id without one
		// is inserted, and the database assigns a fresh id; a negative id is inserted only if the
		// course has no tee of this colour, so a second Blue tee on course 7 returns false and
		// writes nothing. Holes are saved afterwards under the final teeId, which after an insert
		// is the new row id.
		if (teeId >= 0) {
			if (teeExists(pDB, teeId) == true) {
				// we have a teeId, so update the table
				saved = updateTee(pDB);
			}
			else {
				saved = insertTee(pDB);
			}
		}
		else {
			if (teeExistsForCourse(pDB, teeColor, courseId) == false) {
				saved = insertTee(pDB);
			}
		}
		
		// Save the holes if the tee was saved
		if (saved)
			saved = holeInfo.saveHoleInfo(pDB, teeId);
		
		return saved;
	}
	
	/**
	 * Removes only the tees row, not its holes. The delete count is ignored, so deleting a missing
	 * id still returns true; false comes only from an SQLiteException.
	 */
	public boolean delete(MyDB pDB) {
		boolean deleted;
		SQLiteDatabase db;
		String tables;
		String where;
		String[] whereArgs;
		
		deleted = false;
		
		db = pDB.getWritableDatabase();

		tables = "tees";
		where = "_id = ?";
		whereArgs = new String[] {
			Integer.toString(teeId)
		};

		try {
			db.delete(tables, where, whereArgs);
			deleted = true;
		}
		catch (SQLiteException e) {
			Log.e("RDTee.delete", e.getMessage());
		}
		
		return deleted;
	}
	
	/**
	 * Counts, per tee, the rounds at this course that used it and returns the tee with the highest
	 * count, or -99999 when the course has no rounds. Ties resolve in whatever order SQLite
	 * returns them.
	 */
	public static int mostUsedTeeId(MyDB pDB, int pCourseId) {
		int mostUsed;
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		String groupBy;
		String having;
		String orderBy;
		SQLiteDatabase db;

		mostUsed = -99999;
		
		tables = "roundgolfers rg join tees t on rg.teeid = t._id join rounds r on rg.roundid = r._id";
		// distinct r._id makes a round count once per tee however many golfers played it: three
		// golfers on tee 4 in one round add 1, not 3.
		columns = new String[] { "rg.teeid", "count(distinct r._id) as roundcount" };
		where = "r.courseid = ?";
		whereArgs = new String[] { String.valueOf(pCourseId) };
		groupBy = "rg.teeid";
		having = "";
		orderBy = "roundcount desc";

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			mostUsed = cursor.getInt(0);
		}
		cursor.close();
		
		return mostUsed;
	}
	
	/**
	 * Returns the holenum of each par-3 hole for the tee, in no set order since there is no
	 * orderBy; a tee with no par-3 holes gives an empty list.
	 */
	public static ArrayList<Integer> parThreesForTeeId(MyDB pDB, int pTeeId) {
		ArrayList<Integer> list;
		Cursor cursor;
		String tables;
		String[] columns;
		String where;
		String[] whereArgs;
		String groupBy;
		String having;
		String orderBy;
		SQLiteDatabase db;

		list = new ArrayList<Integer>();
				
		tables = "holes";
		columns = new String[] { "holenum" };
		where = "teeid = ? and par = 3";
		whereArgs = new String[] { String.valueOf(pTeeId) };
		groupBy = "";
		having = "";
		orderBy = "";

		db = pDB.getWritableDatabase();
		cursor = db.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getInt(0));
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
}
