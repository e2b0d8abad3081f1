/*
 * Represents one row of the "holes" table (tee, hole number, par, yards, handicap) and moves it
 * between SQLite, Parcels and Java serialization. Objects are filled by the constructors, which
 * query by id or by tee and hole number, or by the static readers, which build many holes from one
 * cursor. Every reader takes its cursor indexes from the column order of allColumns. save chooses
 * between update and insert from the current holeId, and holesForRound gathers the holes of a
 * round and can sort them with RDHoleComparator.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * {@link RDHole} class to hold the information on an individual hole
 * for a given tee.
 */
public class RDHole implements Parcelable, Serializable {

    private static final long serialVersionUID = -5216670123012410310L;
    private int holeId;
    private int teeId;
    private int holeNum;
    private int par;
    private int yards;
    private int handicap;

    /**
     * The order is fixed: every cursor read here and in RDHoleInfo uses indexes 0 to 5 in this
     * order, so reordering or inserting a column would shift par, yards and handicap.
     */
    public static String[] allColumns = {"_id", "teeid", "holenum",
                                         "par", "yards", "handicap"};

    // ********** getters and setters **********

    public int getHoleId() {
        return holeId;
    }
    public int getTeeId() {
        return teeId;
    }
    public int getHoleNum() {
        return holeNum;
    }
    public int getPar() {
        return par;
    }
    public int getYards() {
        return yards;
    }
    public int getHandicap() {
        return handicap;
    }

    public void setHoleId(int holeId) {
        this.holeId = holeId;
    }
    public void setTeeId(int teeId) {
        this.teeId = teeId;
    }
    public void setHoleNum(int holeNum) {
        this.holeNum = holeNum;
    }
    public void setPar(int par) {
        this.par = par;
    }
    public void setYards(int yards) {
        this.yards = yards;
    }
    public void setHandicap(int handicap) {
        this.handicap = handicap;
    }

    // ********** initializers **********

    // empty initializer
    public RDHole() {
        setDefaults();
    }

    // initialize from Hole ID
    public RDHole(MyDB pDB, int pHoleId) {
        // Only holeId is preset, so when no row matches, the other fields keep Java's default of 0
        // rather than the -99999 defaults.
        this.holeId = pHoleId;
        readHoleByHoleId(pDB);
    }

    // initialize from Tee ID, Hole Number
    public RDHole(MyDB pDB, int pTeeId, int pHoleNum) {
        // If no row matches the tee and hole number, holeId, par, yards and handicap stay 0.
        this.teeId = pTeeId;
        this.holeNum = pHoleNum;
        readHoleByTeeIdHoleNum(pDB);
    }

    // ********** private methods **********

    // set default values in the absence of data
    private void setDefaults() {
        // -99999 means "no value". save treats the negative holeId as a new hole and inserts it,
        // and holeExists uses the same number as its not-found marker.
        this.holeId = -99999;
        this.teeId = -99999;
        this.holeNum = -99999;
        this.par = -99999;
        this.yards = -99999;
        this.handicap = -99999;
    }

    // read a single hole record by hole ID
    private void readHoleByHoleId(MyDB pDB) {
        String table = "holes";
        String[] columns = allColumns;
        String whereClause = "_id = ?";
        String[] whereArgs = {Integer.toString(holeId)};
        SQLiteDatabase db = pDB.getWritableDatabase();
        Cursor cursor = db.query(table, columns, whereClause, whereArgs, null, null, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the isAfterLast
        // test is what skips the assignments when the id is unknown.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            // Only the first matching row is read, and column 0 (_id) is skipped because holeId is
            // already the key.
            teeId = cursor.getInt(1);
            holeNum = cursor.getInt(2);
            par = cursor.getInt(3);
            yards = cursor.getInt(4);
            handicap = cursor.getInt(5);
        }
        cursor.close();
    }

    // read a single hole record by tee ID and hole number
    private void readHoleByTeeIdHoleNum(MyDB pDB) {
        String table = "holes";
        String[] columns = allColumns;
        String whereClause = "teeid = ? and holenum = ?";
        String[] whereArgs = {Integer.toString(teeId), Integer.toString(holeNum)};
        SQLiteDatabase db = pDB.getWritableDatabase();
        Cursor cursor = db.query(table, columns, whereClause, whereArgs, null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            holeId = cursor.getInt(0);
            teeId = cursor.getInt(1);
            holeNum = cursor.getInt(2);
            par = cursor.getInt(3);
            yards = cursor.getInt(4);
            handicap = cursor.getInt(5);
        }
        cursor.close();
    }

    // create a sparse array of holes keyed by hole number for a given tee ID
    public static SparseArray<RDHole> holesDictForTeeId(MyDB pDB, int pTeeId) {
        SparseArray<RDHole> dict = new SparseArray<>();
        String table = "holes";
        String[] columns = allColumns;
        String whereClause = "teeid = ?";
        String[] whereArgs = {String.valueOf(pTeeId)};
        String groupBy = "";
        String having = "";
        String orderBy = "";
        SQLiteDatabase db = pDB.getWritableDatabase();
        // Empty groupBy, having and orderBy strings add no clauses, so rows arrive in no set
        // order. The SparseArray keyed by hole number puts them back in order.
        Cursor cursor = db.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RDHole hole = new RDHole();
            hole.setHoleId(cursor.getInt(0));
            hole.setTeeId(cursor.getInt(1));
            hole.setHoleNum(cursor.getInt(2));
            hole.setPar(cursor.getInt(3));
            hole.setYards(cursor.getInt(4));
            hole.setHandicap(cursor.getInt(5));
            // Keys are hole numbers, so if two rows for one tee share a hole number, only the last
            // one read is kept.
            dict.put(hole.getHoleNum(), hole);
            cursor.moveToNext();
        }
        cursor.close();
        return dict;
    }

    public static boolean holeExists(MyDB pDB, int pHoleId) {
        int foundHoleId = -99999;
        String table = "holes";
        String columnsArray[] = {"_id"};
        String where = "_id = ?";
        String[] whereArgs = {Integer.toString(pHoleId)};
        SQLiteDatabase db = pDB.getWritableDatabase();
        Cursor cursor = db.query(table, columnsArray, where, whereArgs, null, null, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            foundHoleId = cursor.getInt(0);
        }
        cursor.close();
        return (foundHoleId != -99999);
    }

    /**
     * Builds the column values for insert and update. With pIncludeKey false, _id is left out, so
     * the database assigns it on insert and update never rewrites the key.
     */
    private ContentValues addContentValues(boolean pIncludeKey) {
        ContentValues cv = new ContentValues();

        if (pIncludeKey) {
            cv.put("_id", holeId);
        }
        cv.put("teeid", teeId);
        cv.put("holenum", holeNum);
        cv.put("par", par);
        cv.put("yards", yards);
        cv.put("handicap", handicap);

        return cv;
    }

    private boolean insert(MyDB pDB) {
        boolean returnVal = false;
        // holeId is reset first, so a failed insert leaves it at -99999 and the method returns
        // false.
        this.holeId = -99999;

        SQLiteDatabase db = pDB.getWritableDatabase();
        String table = "holes";
        String nullColumnHack = null;
        ContentValues values = addContentValues(false);

        try {
            // insertOrThrow raises SQLiteException on an SQL or constraint error. The exception is
            // caught and logged, so callers only see the false return.
            long id = db.insertOrThrow(table, nullColumnHack, values);
            // The new row id becomes the hole id: a returned id of 42 sets holeId to 42, and the
            // method returns true.
            this.holeId = (int)id;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e("RDHole.insert", e.getMessage());
        }

        returnVal = (this.holeId > 0);
        return returnVal;
    }

    private boolean update(MyDB pDB) {
        ContentValues values = addContentValues(false);
        String table = "holes";
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(this.holeId)};
        SQLiteDatabase db = pDB.getWritableDatabase();
        int updateCount = db.update(table, values, whereClause, whereArgs);
        // True only when exactly one row with this id changed; no match gives false.
        return (updateCount == 1);
    }


    // ********** public methods **********
    public boolean save(MyDB pDB) {
        boolean returnVal = false;

        // A negative id, such as the -99999 default, always inserts. A non-negative id updates
        // when its row exists; otherwise the hole is inserted under a newly assigned id, because
        // insert leaves _id out.
        if (this.holeId >= 0) {
            if (holeExists(pDB, this.holeId)) {
                returnVal = update(pDB);
            } else {
                returnVal = insert(pDB);
            }
        } else {
            returnVal = insert(pDB);
        }

        return returnVal;
    }

    public static int parForHoleNumTeeId(MyDB pDB, int pHoleNum, int pTeeId) {
        // Returns 0 when no hole matches the tee and hole number.
        int ret = 0;
        String table = "holes";
        String[] columns = {"par"};
        String whereClause = "teeid = ? and holenum = ?";
        String[] whereArgs = {String.valueOf(pTeeId), String.valueOf(pHoleNum)};
        String groupBy = "";
        String having = "";
        String orderBy = "";
        SQLiteDatabase db = pDB.getWritableDatabase();
        Cursor cursor = db.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            ret = cursor.getInt(0);
        }
        cursor.close();
        return ret;
    }

    public static ArrayList<RDHole> holesForRound(MyDB pDB, int pStartingHole, int pNumHolesPlayed, int pTeeId,
                                                  RDTHolesListSortField pSortField, boolean pAscending) {
        // The tee is loaded only to find its course, whose hole count is needed to map positions
        // in the round to course holes.
        RDTee tee = new RDTee(pDB, pTeeId);
        int numHolesOnCourse = RDCourse.numHolesOnCourse(pDB, tee.getCourseId());
        ArrayList<RDHole> holesList = new ArrayList<>();
        // i is the position within the round, from 1 to pNumHolesPlayed.
        // RDFunctions.roundHoleNumToCourseHoleNum turns each position into a course hole number,
        // which is then read with its own query.
        for (int i = 1; i <= pNumHolesPlayed; i++) {
            int adjustedHoleNum = RDFunctions.roundHoleNumToCourseHoleNum(i, pStartingHole, numHolesOnCourse, pNumHolesPlayed);
            RDHole hole = new RDHole(pDB, pTeeId, adjustedHoleNum);
            holesList.add(hole);
        }
        // RDTHolesListSortField.None keeps the order of play. Collections.sort is stable, so holes
        // that compare equal also keep their order.
        if (holesList.size() > 0 && pSortField != RDTHolesListSortField.None) {
            Collections.sort(holesList, new RDHoleComparator(pAscending, pSortField));
        }
        return holesList;
    }


    // ********** parcelable methods **********
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // RDHole(Parcel) must read the fields in exactly this order.
        dest.writeInt(holeId);
        dest.writeInt(teeId);
        dest.writeInt(holeNum);
        dest.writeInt(par);
        dest.writeInt(yards);
        dest.writeInt(handicap);
    }

    /**
     * Android looks up the static CREATOR field to rebuild RDHole objects from a Parcel, including
     * the ones inside RDHoleInfo's Bundle.
     */
    public static final Parcelable.Creator<RDHole> CREATOR = new Parcelable.Creator<RDHole>() {
        public RDHole createFromParcel(Parcel in) {
            return new RDHole(in);
        }

        public RDHole[] newArray(int size) {
            return new RDHole[size];
        }
    };

    private RDHole(Parcel in) {
        this.holeId = in.readInt();
        this.teeId = in.readInt();
        this.holeNum = in.readInt();
        this.par = in.readInt();
        this.yards = in.readInt();
        this.handicap = in.readInt();
    }

}
