/*
 * Upgrades a scorecard database from schema 2.1 to 2.2 in place. doUpgrade reads the stored schema
 * through RDDBInfo and compares it with the program's current schema setting; only the 2.1-to-2.2
 * pair triggers any work. That path adds a driver column to rounds and fills it from round
 * golfers. It then rebuilds bbbsettings by rename, create, copy and delete, adds two columns to
 * scores, and finally writes the new schema value into settings. mPgmSettings is assigned in
 * doUpgrade and later read by updateDriverField, so doUpgrade must run first.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class RDDBUpgrader {

    private MyDB mDBHelper;
    private Context mContext;
    /**
     * Null until doUpgrade assigns it; updateDriverField reads the current database name from it.
     */
    private RDProgramSettings mPgmSettings;

    public RDDBUpgrader(MyDB pDB, Context pContext) {
        mDBHelper = pDB;
        mContext = pContext;
    }

    /**
     * Returns true only when the 2.1 to 2.2 path ran and its table, column and schema steps
     * succeeded.
     * Matching schemas or an unhandled pair return false.
     */
    public boolean doUpgrade() {
        boolean retVal = false;

        mPgmSettings = RDProgramSettings.getInstance(mContext);
        RDDBInfo dbInfo = new RDDBInfo();
        dbInfo.setDbName(mDBHelper.getDBName(), mContext);
        dbInfo.readDBSchema(mContext);
        String dbSchema = dbInfo.getSchema();

        // Check latest schema
        String latestDBSchema = mPgmSettings.getCurrentDBSchema();

        // A stored "2.1" with a latest "2.2" takes the only handled path. A stored "2.0" with a
        // latest "2.2" falls through and returns false without changing anything.
        if (!dbSchema.equals(latestDBSchema)) {
            // Database needs to be upgraded, so figure out which upgrade path is needed
            if (dbSchema.equals("2.1") && latestDBSchema.equals("2.2")) {
                retVal = upgrade_2_1_To_2_2();
            }
        }
        return retVal;
    }

    private boolean upgrade_2_1_To_2_2() {
        boolean retVal = false;
        boolean successful = true;

        // A failed column add stops here, so the stored schema stays 2.1 and the whole path is
        // tried again on the next call.
        successful = addDriverField();

        // The schema is marked 2.2 only once the new table and columns are in place; if one of
        // them fails the schema stays 2.1 and false is returned. The driver fill's result doesn't
        // affect the return value.
        if (successful) {
            // Populate the new driver field and create/modify any tables
            updateDriverField();
            // Because && short-circuits, a failed bbbsettings rebuild also skips the scores
            // columns.
            retVal = updateBBBSettingsTable2_2() && updateScoresTable2_2() && updateSchema("2.2");
        }
        return retVal;
    }

    private boolean addDriverField() {
        boolean successful = false;

        String sqlStr = "alter table rounds add column driver integer";
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        try {
            db.execSQL(sqlStr);
            Log.i("addDriverField", "driver field added to rounds table in " + mDBHelper.getDBName() + ".");
            successful = true;
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("addDriverField", e.getMessage());
        }
        return successful;
    }

    private boolean updateSchema(String pSchema) {
        boolean successful = false;

        // Matches every settings row named dbschema. execSQL reports no row count, so a match of
        // zero rows still returns true.
        String sqlStr = "update settings set settingValue=\"" + pSchema + "\" where settingName=\"dbschema\"";
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        try {
            db.execSQL(sqlStr);
            Log.i("updateSchema", "dbSchema setting updated in settings table in " + mDBHelper.getDBName() + ".");
            successful = true;
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("updateSchema", e.getMessage());
        }
        return successful;
    }

    /**
     * Rounds are listed from the database named in program settings, while golfers and updates go
     * through mDBHelper. Rounds with no driver golfer keep a null driver.
     */
    private void updateDriverField() {
        ArrayList<RDSelectRoundDataObj> roundsList = RDRound.listRounds(mContext, mPgmSettings.getCurrentDBName(),
                false, RDTRoundListSortField.Date);
        Iterator<RDSelectRoundDataObj> iterRounds = roundsList.iterator();
        while (iterRounds.hasNext()) {
            RDSelectRoundDataObj roundData = iterRounds.next();
            ArrayList<RDRoundGolfer> rgList = RDRoundGolfer.roundGolfersListForRoundId(mDBHelper, roundData.getRoundId());
            Iterator<RDRoundGolfer> iterRG = rgList.iterator();
            boolean found = false;
            // The loop stops at the first golfer flagged as driver, so if several are flagged,
            // only the first in list order is stored.
            while (iterRG.hasNext() && !found) {
                RDRoundGolfer rg = iterRG.next();
                if (rg.isDriver()) {
                    found = true;
                    RDRound.updateDriver(mDBHelper, roundData.getRoundId(), rg.getGolferId());
                }
            }
        }
    }

    private boolean updateBBBSettingsTable2_2() {
        boolean successful = false;

        // The old table is renamed first so the new one can take its name. If the create step
        // fails, the data stays in bbbsettingsold and nothing is copied. The old table is dropped
        // only after the copy returns true.
        successful = RDSqlFunctions.renameTable(mDBHelper, "bbbsettings", "bbbsettingsold") &&
                createBBBSettingsTable2_2() &&
                transferBBBSettingsRecords2_2();
        if (successful) {
            RDSqlFunctions.deleteTable(mDBHelper, "bbbsettingsold");
        }
        return successful;
    }

    private boolean transferBBBSettingsRecords2_2() {
        boolean successful = false;

        // Read records from old bbbsettings table
        String tables = "bbbsettingsold";
        String[] columns = RDBBBSettings.allColumns;
        // Rows with a null roundid are not carried into the new table.
        String where = "roundid is not null";
        String[] whereArgs = {};
        String groupBy = "";
        String having = "";
        String orderBy = "_id asc";
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // Rows are copied in _id order and keep their original _id values.
        Cursor cursor = db.query(tables, columns, where, whereArgs, groupBy, having, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String newTables = "bbbsettings";
            ContentValues values = new ContentValues();
            // Columns are read by position, so this depends on RDBBBSettings.allColumns listing
            // _id, roundid, bbbeventid, eventvalue and carryovers in that order.
            values.put("_id", cursor.getInt(0));
            values.put("roundid", cursor.getInt(1));
            values.put("bbbeventid", cursor.getInt(2));
            values.put("eventvalue", cursor.getDouble(3));
            // Only a stored 1 becomes true. For example, 2 or null is read as a value other than 1
            // and is written as false.
            values.put("carryovers", cursor.getInt(4) == 1);
            // A failed insert throws SQLException, which is not caught here and propagates out of
            // the upgrade instead of returning false.
            db.insertOrThrow(newTables, null, values);
            cursor.moveToNext();
        }
        cursor.close();

        // Reached after any number of copied rows, including none, so an empty old table still
        // counts as success.
        successful = true;
        return successful;
    }

    private boolean createBBBSettingsTable2_2() {
        boolean successful = false;

        // The new table ties roundid to rounds with cascading delete and update, and defaults
        // eventvalue to 0.10 and carryovers to 0.
        String sqlStr = "CREATE TABLE bbbsettings (" +
                "_id             INTEGER PRIMARY KEY AUTOINCREMENT," +
                "roundid         INTEGER REFERENCES rounds ( _id ) ON DELETE CASCADE ON UPDATE CASCADE," +
                "bbbeventid INTEGER," +
                "eventvalue REAL    DEFAULT '0.10'," +
                "carryovers INTEGER DEFAULT '0')";

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        try {
            db.execSQL(sqlStr);
            Log.i("DBUpgrader", "New bbbSettings table created for schema 2.2");
            successful = true;
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("DBUpgrader", e.getMessage());
        }
        return successful;
    }

    private boolean updateScoresTable2_2() {
        boolean successful = false;

        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        String sqlStr = "alter table scores add column honorsPosition integer";

        // The second column is tried only after the first is added, and success needs both. If the
        // second one fails, honorsPosition stays added while false is returned.
        try {
            db.execSQL(sqlStr);
            Log.i("updateScoresTable2_2", "honorsPosition field added to scores table in " +
                    mDBHelper.getDBName() + ".");
            sqlStr = "alter table scores add column honorsSetManually integer";
            try {
                db.execSQL(sqlStr);
                Log.i("updateScoresTable2_2", "honorsSetManually field added to scores table in " +
                        mDBHelper.getDBName() + ".");
                successful = true;
            }
            catch (SQLException e) {
                e.printStackTrace();
                Log.e("updateScoresTable2_2", e.getMessage());
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("updateScoresTable2_2", e.getMessage());
        }
        return successful;
    }
}
