/*
 * Represents one golf course row in the courses table and carries it between screens as a
 * Parcelable. Instance methods write the row back, delete it, and count or pick its tees. The save
 * method chooses insert or update from the -99999 id sentinel. Static methods run read-only
 * queries that build lists of courses or return one column value for a course id. addContentValues
 * stores only the descriptive columns, so round counts and score statistics exist only in memory;
 * of the queries, only coursesUsedByGolferId fills one of them (numRounds).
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

public class RDCourse implements Parcelable {
	/**
	 * Row key; -99999 marks a course not yet inserted, and save relies on this to choose between
	 * add and update.
	 */
	private int courseId;
	private String courseName;
	private String street;
	private String city;
	private String state;
	private String zipcode;
	private String phone;
	private String website;
	private String email;
	private int numHoles;
	private String distanceUnit;
	private boolean active;
	/**
	 * Holds -99999 until a tee is chosen; checkDefaultTee replaces a value whose tee has no color
	 * with the most used tee.
	 */
	private int defaultTeeId;
	/**
	 * The round count and score statistics below are not part of the stored row; they start at
	 * zero and change only through setters or the parcel.
	 */
	private int numRounds;
	private int numRounds9;
	private int numRounds18;
	private int lowScore9;
	private int highScore9;
	private double avgScore9;
	private int lowScore18;
	private int highScore18;
	private double avgScore18;

	public RDCourse() {
		setDefaults();
	}

	/**
	 * Starts from the defaults, so any field the read step leaves alone keeps its default value.
	 */
	public RDCourse(MyDB pDB, int pCourseId) {
		setDefaults();

		readCourseByCoursdeId(pDB);
	}

	public int getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getPhone() {
		return phone;
	}

	public String getWebsite() {
		return website;
	}

	public String getEmail() {
		return email;
	}

	public int getNumHoles() {
		return numHoles;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public boolean isActive() {
		return active;
	}

	public int getDefaultTeeId() {
		return defaultTeeId;
	}

	public int getNumRounds() {
		return numRounds;
	}

	public int getNumRounds9() {
		return numRounds9;
	}

	public int getNumRounds18() {
		return numRounds18;
	}

	public int getLowScore9() {
		return lowScore9;
	}

	public int getHighScore9() {
		return highScore9;
	}

	public double getAvgScore9() {
		return avgScore9;
	}

	public int getLowScore18() {
		return lowScore18;
	}

	public int getHighScore18() {
		return highScore18;
	}

	public double getAvgScore18() {
		return avgScore18;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNumHoles(int numHoles) {
		this.numHoles = numHoles;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDefaultTeeId(int defaultTeeId) {
		this.defaultTeeId = defaultTeeId;
	}

	public void setNumRounds(int numRounds) {
		this.numRounds = numRounds;
	}

	public void setNumRounds9(int numRounds9) {
		this.numRounds9 = numRounds9;
	}

	public void setNumRounds18(int numRounds18) {
		this.numRounds18 = numRounds18;
	}

	public void setLowScore9(int lowScore9) {
		this.lowScore9 = lowScore9;
	}

	public void setHighScore9(int highScore9) {
		this.highScore9 = highScore9;
	}

	public void setAvgScore9(double avgScore9) {
		this.avgScore9 = avgScore9;
	}

	public void setLowScore18(int lowScore18) {
		this.lowScore18 = lowScore18;
	}

	public void setHighScore18(int highScore18) {
		this.highScore18 = highScore18;
	}

	public void setAvgScore18(double avgScore18) {
		this.avgScore18 = avgScore18;
	}

	/**
	 * Defaults describe a new, unsaved, active 18-hole course with distance unit "Y", empty text
	 * fields and zeroed statistics.
	 */
	private void setDefaults() {
		courseId = -99999;
		courseName = "";
		street = "";
		city = "";
		state = "";
		zipcode = "";
		phone = "";
		website = "";
		email = "";
		numHoles = 18;
		distanceUnit = "Y";
		active = true;
		defaultTeeId = -99999;
		numRounds = 0;
		numRounds9 = 0;
		numRounds18 = 0;
		lowScore9 = 0;
		lowScore18 = 0;
		highScore9 = 0;
		highScore18 = 0;
		avgScore9 = 0.0d;
		avgScore18 = 0.0d;
	}

	private void readCourseByCoursdeId(MyDB pDB) {
	}

	/**
	 * Maps fields to courses column names. The key is left out for insert and update, so SQLite
	 * assigns it on insert and the where clause carries it on update. Statistic fields are never
	 * included.
	 */
	private ContentValues addContentValues(boolean pIncludeKey) {
		ContentValues retVal = new ContentValues();

		if (pIncludeKey == true) {
			retVal.put("_id", courseId);
		} // IF

		retVal.put("coursename", courseName);
		retVal.put("street", street);
		retVal.put("city", city);
		retVal.put("state", state);
		retVal.put("zipcode", zipcode);
		retVal.put("phone", phone);
		retVal.put("website", website);
		retVal.put("email", email);
		retVal.put("numholes", numHoles);
		retVal.put("distanceunit", distanceUnit);
		// The boolean is put directly; coursesList reads it back as an integer and treats 1 as
		// active.
		retVal.put("active", active);
		retVal.put("defaultteeid", defaultTeeId);

		return retVal;
	}

	/**
	 * Inserts the row and adopts the new rowid as courseId. insertOrThrow raises an exception on
	 * error instead of returning -1, so a failure reaches the caller rather than coming back as
	 * false.
	 */
	private boolean add(MyDB pDB) {
		boolean retVal = false;

		SQLiteDatabase db = pDB.getWritableDatabase();

		String table = "courses";
		String nullColumnHack = null;
		ContentValues values = addContentValues(false);

		long newId = db.insertOrThrow(table, nullColumnHack, values);
		if (newId > 0) {
			// this is the autoincremented ID that was created
			courseId = (int) newId;
		} // IF

		// If no positive id was returned, courseId stays at -99999 and the result is false.
		if (courseId > 0) {
			retVal = true;
		} // IF

		return retVal;
	}

	/**
	 * Succeeds only when exactly one row with this id changed; a courseId with no row gives 0
	 * updates and false.
	 */
	private boolean update(MyDB pDB) {
		ContentValues values = addContentValues(false);

		String table = "courses";
		String whereClause = "_id = ?";
		String[] whereArgs = new String[] { Integer.toString(courseId) };

		SQLiteDatabase db = pDB.getWritableDatabase();
		int numUpdated = db.update(table, values, whereClause, whereArgs);

		return (numUpdated == 1);
	}

	/**
	 * Any id other than the -99999 sentinel is treated as an existing row, so an object read from
	 * a list or a parcel updates rather than inserts.
	 */
	public boolean save(MyDB pDB) {
		boolean retVal = false;

		// check if this is an add or update
		if (courseId != -99999) {
			// update
			retVal = update(pDB);
		} else {
			// add
			retVal = add(pDB);
		} // IF

		return retVal;
	}

	/**
	 * Returns false only when SQLite throws. The affected row count is ignored, so deleting an id
	 * with no row still returns true. Tees and rounds of the course are not touched here.
	 */
	public boolean delete(MyDB pDB) {
		SQLiteDatabase db = pDB.getWritableDatabase();

		// delete record from db
		String table = "courses";
		String whereClause = "_id = ?";
		String[] whereArgs = new String[] { Integer.toString(courseId) };

		boolean retVal = true;

		try {
			db.delete(table, whereClause, whereArgs);
		} catch (SQLiteException e) {
			retVal = false;
			Log.e("RDCourse.delete", e.getMessage());
		} // TRY / CATCH

		return retVal;
	}

	/**
	 * An aggregate count yields a single row, so the cursor check only guards an empty cursor; a
	 * course with no tees returns 0.
	 */
	public int numTees(MyDB pDB) {
		int retVal = 0;

		String table = "tees";
		String[] columns = new String[] {"count(_id)"};
		String selection = "courseid = ?";
		String[] selectionArgs = new String[] { Integer.toString(courseId) };
		
		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		
		cursor.moveToFirst();
		if (cursor.isAfterLast() == false) {
			retVal = cursor.getInt(0);
		}
		
		cursor.close();

		return retVal;
	}

	/**
	 * Builds one RDCourse per course row, optionally only active ones, sorted by name or by how
	 * many rounds reference it.
	 */
	public static ArrayList<RDCourse> coursesList(MyDB pDB,
			boolean pActiveOnly, boolean pAscending,
			RDTCourseSqlSortType pSortType) {

		ArrayList<RDCourse> dataList = new ArrayList<RDCourse>();

		// The left outer join keeps courses with no rounds. count(r.courseid) skips the null right
		// side, so such a course gets usage 0 rather than 1.
		String table = "courses c left outer join rounds r on c._id = r.courseid";
		String[] columns = new String[] { 	"c.*", 
											"count(r.courseid) as usage" 
										};
		// An empty selection with null args means no WHERE clause, so every course is returned
		// unless pActiveOnly is set.
		String selection = "";
		String[] selectionArgs = null;
		String groupBy = "c._id";		
		String orderBy = "";

		if (pActiveOnly == true) {
			selection = "c.active = ?";
			selectionArgs = new String[] { "1" };
		} else {
			selectionArgs = null;
		} // IF
		
		String sortDirStr = "";
		if (pAscending == true) {
			sortDirStr =  " asc";
		} else {
			sortDirStr = " desc";
		} // IF/ELSE
		
		switch (pSortType) {
		case CourseName:
			orderBy = "c.coursename" + sortDirStr;
			break;
		case Usage:
			orderBy = "usage" + sortDirStr;
			break;
		// Any other sort type leaves orderBy empty, so rows come back in no guaranteed order.
		default:
			break;
		}

		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy,
				null, orderBy);

		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			RDCourse course = new RDCourse();

			// Columns are read by position from c.*, so indexes 0 to 12 must match the courses
			// table's column order. The usage column is selected but not read, so numRounds stays
			// 0.
			course.setCourseId(cursor.getInt(0));
			course.setCourseName(cursor.getString(1));
			course.setStreet(cursor.getString(2));
			course.setCity(cursor.getString(3));
			course.setState(cursor.getString(4));
			course.setZipcode(cursor.getString(5));
			course.setPhone(cursor.getString(6));
			course.setWebsite(cursor.getString(7));
			course.setEmail(cursor.getString(8));
			course.setNumHoles(cursor.getInt(9));
			course.setDistanceUnit(cursor
					.getString(10));
			course.setActive(cursor.getInt(11) == 1 ? true
					: false);
			course.setDefaultTeeId(cursor
					.getInt(12));

			dataList.add(course);
			
			cursor.moveToNext();
		} // WHILE

		cursor.close();

		return dataList;
	}

	/**
	 * Acts only when the stored default tee has an empty color, which is taken to mean no valid
	 * tee. Then, if the course has tees, the most used one becomes the default and is written
	 * through save, which updates when courseId is already set.
	 */
	public void checkDefaultTee(MyDB pDB) {
		// make sure a default tee has been set up for this course
		// and set it if none is selected and tee records exists

		RDTee defaultTee = new RDTee(pDB, defaultTeeId);

		if (defaultTee == null || defaultTee.getTeeColor().isEmpty()) {
			// no valid default tee saved
			if (numTees(pDB) > 0) {
				// so select most used tee as default
				defaultTeeId = RDTee.mostUsedTeeId(pDB, courseId);

				// save new default to db
				save(pDB);
			} // IF
		} // IF
	}

	/**
	 * Returns "" when no course has that id.
	 */
	public static String courseName(MyDB pDB, int pCourseId) {
		String retVal = "";

		String table = "courses";
		String[] columns = { "coursename" };
		String selection = "_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(pCourseId) };
		String groupBy = "";
		String having = "";
		String orderBy = "";

		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		cursor.moveToFirst();
		if (cursor.isAfterLast() == false) {
			retVal = cursor.getString(0);
		} // IF

		cursor.close();

		return retVal;
	}

	/**
	 * If the course is missing, the -99999 from getDefaultTeeId is passed on as the tee id.
	 */
	public static int parForHoleNum(MyDB pDB, int pHoleNum, int pCourseId) {
		// determine the par for the given hole in the default tee
		// given the course id passed in

		return RDHole.parForHoleNumTeeId(pDB, pHoleNum,
				getDefaultTeeId(pDB, pCourseId));
	}

	/**
	 * -99999 is returned both when the course row is missing and when the stored default is itself
	 * the sentinel.
	 */
	public static int getDefaultTeeId(MyDB pDB, int pCourseId) {
		int retVal = -99999;

		// read default tee id for course id

		String table = "courses";
		String[] columns = { "defaultteeid" };
		String selection = "_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(pCourseId) };
		String groupBy = "";
		String having = "";
		String orderBy = "";

		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		cursor.moveToFirst();
		if (cursor.isAfterLast() == false) {
			retVal = cursor.getInt(0);
		} // IF

		cursor.close();

		return retVal;
	}

	/**
	 * Loops over all returned rows and keeps the last value; -99999 means no row matched.
	 */
	public static int numHolesOnCourse(MyDB pDB, int pCourseId) {
		int retVal = -99999;
		
		String table = "courses";
		String[] columns = {"numholes"};
		String selection = "_id = ?";
		String[] selectionArgs = {String.valueOf(pCourseId)};
		String groupBy = "";
		String having = "";
		String orderBy = "";
		
		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			retVal = cursor.getInt(0);
			
			cursor.moveToNext();
		} // WHILE
		
		cursor.close();
		
		return retVal;
	}

	/**
	 * Loads the default tee on each call; with no default set, this passes -99999 to RDTee.
	 */
	public String defaultTeeColor(MyDB pDB) {
		RDTee tee = new RDTee(pDB, defaultTeeId);

		return tee.getTeeColor();
	}

	/**
	 * Counts, per course, the roundgolfers rows for the golfer, joined through the tee they
	 * played. Inner joins drop courses the golfer never played. Example: two rounds from tees of
	 * course 5 give one RDCourse with id 5 and numRounds 2.
	 */
	public static ArrayList<RDCourse> coursesUsedByGolferId(MyDB pDB,
			int pGolferId, boolean pSortByUsage, boolean pAscending) {
		ArrayList<RDCourse> retVal = new ArrayList<RDCourse>();

		String table = "courses c join " 
						+ "tees t on c._id = t.courseid join "
						+ "roundgolfers rg on t._id = rg.teeid";
		String[] columns = new String[] { 
										  "c._id", 
										  "c.coursename",
										  "count(c._id) as usage"
										};
		String selection = "rg.golferid = ?";
		String[] selectionArgs = { String.valueOf(pGolferId) };
		String groupBy = "c._id, c.coursename";
		String having = "";
		String orderBy = "";

		// Usage order follows pAscending, while name order is always ascending and ignores
		// pAscending.
		if (pSortByUsage == true) {
			String sortDirection = "";
			
			if (pAscending == true) {
				sortDirection = "asc";
			} else {
				sortDirection = "desc";
			}
			
			orderBy = "count(c._id) " + sortDirection;
		} else {
			orderBy = "c.coursename asc";
		}

		SQLiteDatabase db = pDB.getWritableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			RDCourse course = new RDCourse();
			
			course.setCourseId(cursor.getInt(0));
			course.setCourseName(cursor.getString(1));
			course.setNumRounds(cursor.getInt(2));

			retVal.add(course);
			
			cursor.moveToNext();
		} // WHILE

		cursor.close();

		return retVal;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the parcel constructor exactly, since a Parcel carries no field
	 * names; adding a field means changing both.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(courseId);
		out.writeString(courseName);
		out.writeString(street);
		out.writeString(city);
		out.writeString(state);
		out.writeString(zipcode);
		out.writeString(phone);
		out.writeString(website);
		out.writeString(email);
		out.writeInt(numHoles);
		out.writeString(distanceUnit);
		// The boolean goes as one byte, 1 or 0, and any nonzero byte reads back as true.
		out.writeByte((byte) (active ? 1 : 0));
		out.writeInt(defaultTeeId);
		out.writeInt(numRounds);
		out.writeInt(numRounds9);
		out.writeInt(numRounds18);
		out.writeInt(lowScore9);
		out.writeInt(highScore9);
		out.writeDouble(avgScore9);
		out.writeInt(lowScore18);
		out.writeInt(highScore18);
		out.writeDouble(avgScore18);
	}

	/**
	 * Required by the Parcelable contract so Android can rebuild courses from a parcel.
	 */
	public static final Parcelable.Creator<RDCourse> CREATOR = new Parcelable.Creator<RDCourse>() {
		public RDCourse createFromParcel(Parcel in) {
			return new RDCourse(in);
		}

		public RDCourse[] newArray(int size) {
			return new RDCourse[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes; every field is assigned here, so setDefaults
	 * is not needed.
	 */
	private RDCourse(Parcel in) {
		courseId = in.readInt();
		courseName = in.readString();
		street = in.readString();
		city = in.readString();
		state = in.readString();
		zipcode = in.readString();
		phone = in.readString();
		website = in.readString();
		email = in.readString();
		numHoles = in.readInt();
		distanceUnit = in.readString();
		active = in.readByte() != 0;
		defaultTeeId = in.readInt();
		numRounds = in.readInt();
		numRounds9 = in.readInt();
		numRounds18 = in.readInt();
		lowScore9 = in.readInt();
		highScore9 = in.readInt();
		avgScore9 = in.readDouble();
		lowScore18 = in.readInt();
		highScore18 = in.readInt();
		avgScore18 = in.readDouble();
	}
}
