/*
 * Represents one row of the golfers table and moves it between the database, list screens and
 * parcels. A golferId of -99999 marks an object that has not been stored yet, and save uses that
 * marker to choose between an insert and an update. Instances come from readGolfer (one row by
 * id), from the two golfersList queries (which also count each golfer's roundgolfers rows into
 * numRounds), or from a Parcel. The Context-based methods get their own MyDB helper and close it
 * afterwards, while the methods that take a MyDB leave it open for the caller.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class RDGolfer implements Parcelable {
    private int golferId;
    private String lastName;
    private String firstName;
    private String phone;
    private boolean active;
    /**
     * isSelected is UI state only: it is never written to the database and every load resets it to
     * false, but it does travel through a parcel.
     */
    private boolean isSelected;
    /**
     * numRounds is filled only by golfersList; a golfer read by id or created new keeps the int
     * default of 0.
     */
    private int numRounds;

    /**
     * This column order fixes the cursor indexes 0 to 4 that readGolfer reads.
     */
    private static String[] allColumns = {"_id", "lastname", "firstname", "phone", "active"};
    private static String[] allColumnsPrefix = {"g._id", "g.lastname", "g.firstname", "g.phone", "g.active"};

    /**
     * Android's Parcelable contract looks up CREATOR to rebuild golfers from a Parcel; it hands
     * the work to the private Parcel constructor.
     */
    public static final Parcelable.Creator<RDGolfer> CREATOR = new Parcelable.Creator<RDGolfer>() {

        public RDGolfer createFromParcel(Parcel in) {
            return new RDGolfer(in);
        }

        public RDGolfer[] newArray(int size) {
            return new RDGolfer[size];
        }
    };

    public RDGolfer(){
        setDefaults();
    }

    //
    // Construct single golfer with specified id at construction time.
    //
    public RDGolfer(MyDB pDB, int pGolferId){
        // Defaults are set first, so when no row has this id the object keeps empty names and
        // active = true but still carries the requested id, and a later save would then try an
        // update rather than an insert.
        setDefaults();
        this.golferId = pGolferId;
        readGolfer(pDB);
    }

    //
    // Set initial values for all class-level variables.
    //
    private void setDefaults(){
        // -99999 is the not-yet-saved marker tested by save; any other id makes save update
        // instead of insert.
        golferId = -99999;
        lastName = "";
        firstName = "";
        phone = "";
        active = true;
        isSelected = false;
    }

    public int getGolferId() {
        return this.golferId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isActive() { return this.active; }

    public boolean isSelected() { return isSelected; }

    public int getNumRounds() {
        return numRounds;
    }

    public void setGolferId(int golferId) {
        this.golferId = golferId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setNumRounds(int numRounds) {
        this.numRounds = numRounds;
    }

    //
    // This method will build the full name of the golfer based on
    // the first and last names that are passed in.
    //
    public static String buildFullName(String pFirstName, String pLastName){
        // Example: ("Ann", "Lee") gives "Ann Lee", and ("", "Lee") gives "Lee" because the else
        // branch uses the last name alone; a null pFirstName throws because length() is called on
        // it.
        String retVal = "";
        if(pFirstName.length() > 0){
            retVal = pFirstName;
        }
        if(pFirstName.length() > 0){
            retVal = retVal + " " + pLastName;
        } else {
            retVal = pLastName;
        }
        return retVal;
    }

    //
    // Read the golfer information from the database using
    // the golferId that is provided.
    //
    private void readGolfer(MyDB pDB){
        String table = "golfers";
        String[] columns = allColumns;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(golferId)};
        String groupBy = "";
        String having = "";
        String orderBy = "";

        Cursor c;
        // The caller owns pDB, so only the cursor is closed here.
        SQLiteDatabase db = pDB.getWritableDatabase();

        // Empty groupBy, having and orderBy strings are treated by SQLiteDatabase.query the same
        // as null, so those clauses are left out.
        c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        c.moveToFirst();
        // At most one row can match the primary key; when none matches, every field keeps its
        // value from setDefaults.
        if(!c.isAfterLast()){
            lastName = c.getString(1);
            firstName = c.getString(2);
            phone = c.getString(3);
            // active is stored as an integer; only 1 reads as true, so any other value reads as
            // inactive.
            active = (c.getInt(4) == 1);
            isSelected = false;
            c.moveToNext();
        }
        c.close();
    }

    //
    // This method returns an array list of all golfers
    //
    public static ArrayList<RDGolfer> golfersList(Context pContext, String pDBName, boolean pActiveOnly,
                                                  boolean pOnlyWithRounds, RDTGolferSqlSortType pSortType){
        MyDB dbHelper;
        SQLiteDatabase sqlDB;
        String table;
        String[] columns;
        String selection;
        String[] selectionArgs;
        String groupBy;
        String orderBy;
        Cursor c;
        ArrayList<RDGolfer> retVal = new ArrayList<>();

        // The left outer join keeps golfers who have no round rows; count(t2.golferid) skips the
        // NULLs those rows produce, so such a golfer gets usage 0 instead of being dropped.
        // Example: a golfer appearing in three roundgolfers rows gets usage 3.
        table = "golfers t1 left outer join roundgolfers t2 on t1._id = t2.golferid";
        columns = new String[]{"t1.*", "count(t2.golferid) as usage"};
        selection = "t1._id <> ?";
        // By default the only filter excludes the -99999 unsaved-marker id.
        selectionArgs = new String[]{String.valueOf(-99999)};

        // The active filter replaces the id filter above rather than adding to it.
        if(pActiveOnly) {
            selection = "t1.active = ?";
            selectionArgs = new String[]{String.valueOf(1)};
        }
        // Grouping by golfer id gives one row per golfer and makes count() a per-golfer count.
        groupBy = "t1._id";

        orderBy = "";
        // Any other sort type leaves orderBy empty, so SQLite picks the row order; a null
        // pSortType throws in the switch.
        switch (pSortType) {
            case LastName:
                orderBy = "lastname, firstname";
                break;
            case FirstName:
                orderBy = "firstname, lastname";
                break;
            case Usage:
                orderBy = "usage desc, lastname asc, firstname asc";
                break;
            default:
                break;
        }

        dbHelper = MyDB.getInstance(pContext, pDBName);
        sqlDB = dbHelper.getWritableDatabase();
        c = sqlDB.query(table, columns, selection, selectionArgs, groupBy, null, orderBy);
        c.moveToFirst();
        RDGolfer golfer;
        int numRounds;
        while(!c.isAfterLast()) {
            // Reading usage at index 5 relies on t1.* expanding to the five golfers columns listed
            // in allColumns, in that order.
            numRounds = c.getInt(5);
            // pOnlyWithRounds is applied here in Java after the query, so golfers with usage 0 are
            // still read but then skipped.
            if(!pOnlyWithRounds || numRounds > 0) {
                golfer = new RDGolfer();
                golfer.setGolferId(c.getInt(0));
                golfer.setLastName(c.getString(1));
                golfer.setFirstName(c.getString(2));
                golfer.setPhone(c.getString(3));
                golfer.setActive(c.getInt(4) == 1);
                golfer.setNumRounds(c.getInt(5));
                golfer.setSelected(false);
                retVal.add(golfer);
            }
            c.moveToNext();
        }
        c.close();
        // This helper was obtained in this method, so it is closed here once the cursor is
        // finished.
        dbHelper.close();

        return retVal;
    }

    //
    // This method returns the full name of the golfer.
    //
    public String getFullName(){
        return buildFullName(firstName, lastName);
    }

    //
    // Load the Content Values for add/update operations.
    //
    private ContentValues addContentValues(boolean pIncludeKey){
        // Build field values from object properties
        ContentValues values = new ContentValues();
        // The key is included only on request; add and update both pass false, so SQLite assigns
        // _id on insert and update never rewrites it.
        if(pIncludeKey){values.put("_id", golferId);}
        values.put("lastname", lastName);
        values.put("firstname", firstName);
        values.put("phone", phone);
        // SQLite stores the boolean as 1 or 0, which matches the == 1 test used when reading it
        // back.
        values.put("active", active);

        return values;
    }

    //
    // This private method will add the current RDGolfer to the database.
    //
    private boolean add(Context pContext, String pDBName){
        // Initialize local variables
        MyDB dbHelper;
        SQLiteDatabase sqlDB;

        // Build field values from object properties
        ContentValues values = addContentValues(false);

        // Insert the new row in the database (golfers)
        dbHelper = MyDB.getInstance(pContext, pDBName);
        sqlDB = dbHelper.getWritableDatabase();

        // insertOrThrow throws an SQLException instead of returning -1 on failure, so a failed
        // insert reaches the caller of save as an exception.
        long newId = sqlDB.insertOrThrow("golfers", null, values);
        // The new row id becomes this object's golferId, so a later save on the same object
        // updates that row instead of inserting again.
        this.golferId = (int)newId;
        dbHelper.close();

        // SQLite rowids assigned on insert start at 1, so a positive id means a row was created.
        return (this.golferId > 0);
    }

    //
    // This private method will update the current RDGolfer in the database.
    //
    private boolean update(Context pContext, String pDBName){
        // build field/value list
        ContentValues values = addContentValues(false);

        // Update the current row within the database (golfers)
        String table = "golfers";
        String whereClause = "_id = ?";
        String[] whereArgs = {Integer.toString(golferId)};

        MyDB dbHelper = MyDB.getInstance(pContext, pDBName);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        // numUpdated counts the rows matched by the id; 0 means no row has this golferId.
        int numUpdated = sqlDB.update(table, values, whereClause, whereArgs);
        dbHelper.close();

        // If we were successful, the return value will be 1
        return (numUpdated == 1);
    }

    //
    // This method will save the current RDGolfer to the database.
    //
    public boolean save(Context pContext, String pDBName){
        boolean retVal = false;
        // Example: a golfer from new RDGolfer() still has id -99999 and is inserted, while one
        // loaded by golfersList has its row id and is updated.
        if(golferId != -99999){
            retVal = update(pContext, pDBName);
        } else {
            retVal = add(pContext, pDBName);
        }
        return retVal;
    }

    //
    // This method will delete the RDGolfer that has the
    // golferId value of this instance.
    //
    public boolean delete(Context pContext, String pDBName){
        // Delete the current row from the database (golfers)
        MyDB dbHelper = MyDB.getInstance(pContext, pDBName);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        String table = "golfers";
        String whereClause = "_id = ?";
        String[] whereArgs = {Integer.toString(this.golferId)};

        boolean retVal = false;
        try {
            // The count of deleted rows is ignored, so the method returns true even when no row
            // had this id; only a SQLiteException makes the result false.
            sqlDB.delete(table, whereClause, whereArgs);
            retVal = true;
        } catch (SQLiteException e){
            Log.e("RDGolfer.delete", e.getMessage());
        }
        dbHelper.close();

        return retVal;
    }

    //
    // This static utility method will return a string containing
    // the golfer name.
    //
    public static String readGolferName(MyDB pDB, int pGolferId){
        String table;
        String[] columns;
        String selection;
        String[] selectionArgs;
        String groupBy;
        String having;
        String orderBy;
        // The name stays empty when no golfer has pGolferId.
        String golferName = "";
        Cursor c;

        table = "golfers";
        columns = new String[]{"firstname", "lastname"};
        selection = "_id = ?";
        selectionArgs = new String[]{String.valueOf(pGolferId)};
        groupBy = "";
        having = "";
        orderBy = "";

        SQLiteDatabase db = pDB.getWritableDatabase();
        c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        c.moveToFirst();
        if(!c.isAfterLast()){
            // Column 0 is firstname and column 1 is lastname, following the columns array above
            // rather than the table's order.
            golferName = buildFullName(c.getString(0), c.getString(1));
        }
        c.close();

        return golferName;
    }

    //
    // This method returns an array list of all golfers
    //
    public static ArrayList<RDGolfer> golfersList(MyDB pDB, boolean pActiveOnly,
                                                  boolean pOnlyWithRounds, RDTGolferSqlSortType pSortType){
        String table;
        String[] columns;
        String selection;
        String[] selectionArgs;
        String groupBy;
        String having;
        String orderBy;
        Cursor c;
        ArrayList<RDGolfer> list = new ArrayList<>();

        // This is the same query as the Context version, but it runs over the caller's MyDB, which
        // is left open here.
        table = "golfers g left outer join roundgolfers rg on g._id = rg.golferid";
        columns = new String[]{"g.*", "count(rg.golferid) as usage"};
        selection = "g._id <> ?";
        selectionArgs = new String[]{String.valueOf(-99999)};

        if(pActiveOnly) {
            selection = "g.active = ?";
            selectionArgs = new String[]{String.valueOf(1)};
        }
        groupBy = "g._id";
        having = "";
        orderBy = "";
        switch (pSortType) {
            case LastName:
                orderBy = "g.lastname, g.firstname";
                break;
            case FirstName:
                orderBy = "g.firstname, g.lastname";
                break;
            case Usage:
                // Usage order puts the most-used golfers first and sorts by name within equal
                // counts.
                orderBy = "usage desc, lastname asc, g.firstname asc";
                break;
            default:
                break;
        }

        SQLiteDatabase db = pDB.getWritableDatabase();
        c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        c.moveToFirst();
        RDGolfer golfer;
        while(!c.isAfterLast()) {
            int numRounds = c.getInt(5);
            if(!pOnlyWithRounds || numRounds > 0) {
                golfer = new RDGolfer();
                golfer.setGolferId(c.getInt(0));
                golfer.setLastName(c.getString(1));
                golfer.setFirstName(c.getString(2));
                golfer.setPhone(c.getString(3));
                golfer.setActive(c.getInt(4) == 1);
                golfer.setNumRounds(numRounds);
                golfer.setSelected(false);
                list.add(golfer);
            }
            c.moveToNext();
        }
        c.close();

        return list;
    }

    //
    // This method will return the first name and the last name first initial.
    //
    public String firstNameLastInitial(){
        String retVal = "";
        if(this.firstName.length() > 0){
            retVal = this.firstName;
        }
        // Examples: ("Ann", "Lee") gives "Ann L", ("Ann", "") gives "Ann", ("", "Lee") gives "L",
        // and two empty names give "".
        if(this.firstName.length() > 0){
            if(lastName.length() > 0) {
                retVal = retVal + " ";
                retVal = retVal + lastName.substring(0, 1);
            }
        } else {
            if(lastName.length() > 0){
                retVal = lastName.substring(0, 1);
            }
        }
        return retVal;
    }

    //
    // Pull together the last and first names into the full name
    // of this instance of the golfer.
    //
    public String fullName(){
        // Gives the same result as getFullName, since both go through buildFullName with the first
        // name first.
        return buildFullName(firstName, lastName);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A parcel is read back by position, so this write order must match the read order in the
        // Parcel constructor exactly; a new field has to be added at the same place in both.
        out.writeInt(golferId);
        out.writeString(lastName);
        out.writeString(firstName);
        out.writeString(phone);
        out.writeByte((byte) (active ? 1 : 0));     // True = 1/False = 0
        out.writeByte((byte) (isSelected ? 1 : 0)); // True = 1/False = 0
        out.writeInt(numRounds);
    }

    /**
     * Fields are read in the order writeToParcel wrote them; setDefaults is not run, so every
     * field comes from the parcel.
     */
    private RDGolfer(Parcel in){
        golferId = in.readInt();
        lastName = in.readString();
        firstName = in.readString();
        phone = in.readString();
        active = in.readByte() != 0;     // True = 1/False = 0
        isSelected = in.readByte() != 0; // True = 1/False = 0
        numRounds = in.readInt();
    }
}
