/*
 * Holds the holes of one tee in a SparseArray keyed by hole number. The array is filled with 18
 * placeholder holes, from the three setup field groups of RDHoleSetupContainer, or from the
 * "holes" table. The class answers par, yards and handicap per hole, passes the whole set through
 * a Parcel as a Bundle, and saves the holes with RDHole.save.
 */
package com.galvatix.scorecardmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * {@link RDHoleInfo} class to hold the information on all holes for a given tee.
 */
public class RDHoleInfo implements Parcelable {
    private SparseArray<RDHole> holeInfoDict;

    // ********** initializer **********
    public RDHoleInfo() {
        setupNewDict();
    }

    /**
     * Expects the "ParDict", "YardsDict" and "HandicapDict" keys that RDHoleSetupContainer stores.
     * Hole ids come only from the par fields' hole info, which lets save update the existing rows.
     */
    public RDHoleInfo(int pTeeId, HashMap <String, RDHoleSetupDataFields> pAllFieldsDict) {

        holeInfoDict = new SparseArray<>();
        RDHoleSetupDataFields parFields = pAllFieldsDict.get("ParDict");
        RDHoleSetupDataFields yardsFields = pAllFieldsDict.get("YardsDict");
        RDHoleSetupDataFields handicapFields = pAllFieldsDict.get("HandicapDict");

        for (int holeNum = 1; holeNum <= 18; holeNum++) {
            RDHole hole = new RDHole();
            hole.setTeeId(pTeeId);
            hole.setHoleNum(holeNum);
            hole.setHoleId(parFields.getHoleInfo().getHole(holeNum).getHoleId());
            hole.setPar(parFields.getValueForHole(holeNum));
            hole.setYards(yardsFields.getValueForHole(holeNum));
            hole.setHandicap(handicapFields.getValueForHole(holeNum));
            holeInfoDict.put(hole.getHoleNum(), hole);
        }
    }

    public RDHoleInfo(MyDB pDB, int pTeeId) {
        readHoleInfo(pDB, pTeeId);
    }

    // ********** private methods **********
    private void setupNewDict() {
        // Each placeholder hole carries -99999 in every field except its hole number, so saving it
        // inserts a new row.
        holeInfoDict = new SparseArray<>();
        for (int i = 1; i <= 18; i++) {
            RDHole hole = new RDHole();
            hole.setHoleNum(i);
            holeInfoDict.put(i, hole);
        }
    }

    private void readHoleInfo(MyDB pDB, int pTeeId) {
        // Only holes present in the table are added, so a tee with 9 stored holes yields keys 1 to
        // 9.
        holeInfoDict = new SparseArray<>();
        String table = "holes";
        String[] columns = RDHole.allColumns;
        String whereClause = "teeid = ?";
        String[] whereArgs = {Integer.toString(pTeeId)};
        SQLiteDatabase db = pDB.getWritableDatabase();
        Cursor cursor = db.query(table, columns, whereClause, whereArgs, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RDHole hole = new RDHole();
            hole.setHoleId(cursor.getInt(0));
            hole.setTeeId(cursor.getInt(1));
            hole.setHoleNum(cursor.getInt(2));
            hole.setPar(cursor.getInt(3));
            hole.setYards(cursor.getInt(4));
            hole.setHandicap(cursor.getInt(5));
            holeInfoDict.put(hole.getHoleNum(), hole);
            cursor.moveToNext();
        }
        cursor.close();
    }

    // ********** getters and setters **********
    public int getPar(int pHoleNum) {
        return getHoleForHoleNum(pHoleNum).getPar();
    }

    public int getYards(int pHoleNum) {
        return getHoleForHoleNum(pHoleNum).getYards();
    }

    public int getHandicap(int pHoleNum) {
        return getHoleForHoleNum(pHoleNum).getHandicap();
    }

    // total yards over all holes stored for this tee
    public int totalYards() {
        int yds = 0;
        int numHoles = holeInfoDict.size();
        // Sums the holes numbered 1 up to the count of stored holes; with 9 stored holes, it adds
        // the yards of holes 1 to 9.
        for (int i = 1; i <= numHoles; i++) {
            RDHole hole = holeInfoDict.get(i);
            yds += hole.getYards();
        }
        return yds;
    }

    // ********** parcelable methods **********
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle dataBundle = new Bundle();
        // RDHole is Parcelable, so the whole SparseArray fits in one Bundle entry.
        dataBundle.putSparseParcelableArray("HoleInfoDict", holeInfoDict);
        dest.writeBundle(dataBundle);
    }

    public static final Creator<RDHoleInfo> CREATOR = new Creator<RDHoleInfo>() {
        @Override
        public RDHoleInfo createFromParcel(Parcel in) {
            return new RDHoleInfo(in);
        }

        @Override
        public RDHoleInfo[] newArray(int size) {
            return new RDHoleInfo[size];
        }
    };

    private RDHoleInfo(Parcel in) {
        // The class loader is passed so the Bundle can find RDHole.CREATOR when it unpacks the
        // array.
        Bundle dataBundle = in.readBundle(RDHoleInfo.class.getClassLoader());
        holeInfoDict = dataBundle.getSparseParcelableArray("HoleInfoDict");
    }

    public RDHole getHole(int pHoleNum) {
        RDHole ret = null;
        // Outside 1 to 18 the result is null. Inside that range it is also null when that hole
        // number has no entry.
        if (pHoleNum >= 1 && pHoleNum <= 18) {
            ret = holeInfoDict.get(pHoleNum);
        }
        return ret;
    }

    public boolean saveHoleInfo(MyDB pDB, int pTeeId) {
        boolean ret = true;
        // Each of the 18 holes is moved to pTeeId before it is saved, so RDHole.save inserts or
        // updates it under that tee.
        for (int i = 1; i <= 18; i++) {
            RDHole hole = holeInfoDict.get(i);
            hole.setTeeId(pTeeId);
            hole.save(pDB);
        }
        return ret;
    }


    public RDHole getHoleForHoleNum(int pHoleNum) {
        // Returns null once the hole number exceeds the number of stored holes, such as hole 10 on
        // a tee with 9 holes.
        return (pHoleNum <= holeInfoDict.size()) ? holeInfoDict.get(pHoleNum) : null;
    }

    // ********** public methods **********
    public static RDHole holeForTeeIdHoleNum(MyDB pDB, int pTeeId, int pHoleNum) {
        // Loads every hole of the tee in order to return one of them.
        RDHoleInfo holeInfo = new RDHoleInfo(pDB, pTeeId);
        return holeInfo.getHoleForHoleNum(pHoleNum);
    }
}
