package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * Static SQLite helpers that take either a database name or a MyDB helper.
 */
public class RDSqlFunctions {
    protected MyDB dbHelper;
    protected SQLiteDatabase database;
    Context context;
    public RDSqlFunctions() {

    }

    public static boolean runExistsQuery(final Context pContext,
                                  final String pDBName,
                                  final String pTables, //String: The table name to compile the query against.
                                  final String[] pColumns,  //List of column names to include in the result, or null to return all columns
                                  String pWhereClause, //A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null will return all rows for the given table.
                                  String[] pWhereArgs, //You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection. The values will be bound as Strings.
                                  String pGroupBy, // A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing null will cause the rows to not be grouped.
                                  String pHaving, // A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when row grouping is not being used.
                                  String pOrderBy //How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
    ) {
        boolean retVal = false;
        MyDB dbHelper = MyDB.getInstance(pContext, pDBName);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query(
                pTables,
                pColumns,
                pWhereClause,
                pWhereArgs,
                pGroupBy,
                pHaving,
                pOrderBy);
        // There is at least one row only if the first move does not land after the last row.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            retVal = true;
        }
        // Only the cursor is closed. The helper is the shared instance that callers may still be
        // reading through, so it stays open, as in selectFromTable.
        cursor.close();

        return retVal;
    }

    public static int insertIntoTable(Context pContext, String pDBName, String pTable, ContentValues pValues) {
        MyDB dbHelper = MyDB.getInstance(pContext, pDBName);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // insert returns -1 on failure. The cast to int truncates ids that are larger than an int.
        long newId = database.insert(pTable, null, pValues);
        return (int) newId;
    }

    public static Cursor selectFromTable(Context pContext,
                                         String pDBName,
                                         final String pTables, //String: The table name to compile the query against.
                                         final String[] pColumns,  //List of column names to include in the result, or null to return all columns
                                         String pWhereClause, //A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null will return all rows for the given table.
                                         String[] pWhereArgs, //You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection. The values will be bound as Strings.
                                         String pGroupBy, // A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing null will cause the rows to not be grouped.
                                         String pHaving, // A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when row grouping is not being used.
                                         String pOrderBy //How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
    ) {
        MyDB dbHelper = MyDB.getInstance(pContext, pDBName);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query(
                pTables,
                pColumns,
                pWhereClause,
                pWhereArgs,
                pGroupBy,
                pHaving,
                pOrderBy);

        // The cursor is returned open and the helper is not closed; the caller must close the
        // cursor.
        return cursor;
    }

    public static boolean resetAutoIncrement(MyDB pMyDB, String pTableName) {
        SQLiteDatabase database = pMyDB.getWritableDatabase();
        // sqlite_sequence only holds rows for AUTOINCREMENT tables. If there is no matching row,
        // nothing changes. With seq=0 the next id is 1.
        database.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[] { pTableName });
        return true;
    }

    public static boolean clearTable(MyDB pMyDB, String pTableName, boolean pResetAutoIncrement){
        SQLiteDatabase database = pMyDB.getWritableDatabase();
        // A null where clause deletes every row.
        database.delete(pTableName, null, null);

        if (pResetAutoIncrement) {
            // This runs before pMyDB is closed because resetAutoIncrement reuses the same helper.
            resetAutoIncrement(pMyDB, pTableName);
        }
        pMyDB.close();
        return true;
    }

    public static boolean tableExists(MyDB pDB,
                                      String pTableName,
                                      String pKeyCol) {
        // The result is true only if the query returns a row. An existing empty table gives false,
        // and a missing table or column throws an SQLiteException that is caught here and also
        // gives false.
        boolean retVal = false;
        String[] columns = { pKeyCol };
        SQLiteDatabase database = pDB.getWritableDatabase();
        try {
            Cursor cursor = database.query(
                    pTableName,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                retVal = true;
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e("RDSqlFunctions", e.getMessage());
        }
        return retVal;
    }


    public static boolean renameTable(MyDB pDB, String pExistingName, String pNewName) {
        boolean retVal = false;
        SQLiteDatabase database = pDB.getWritableDatabase();
        try {
            // The names are inserted as written because SQLite cannot bind identifiers as ?
            // parameters.
            database.execSQL("alter table " + pExistingName + " rename to " + pNewName);
            Log.i("RDSQLFunctions", "Table " + pExistingName + " renamed to " + pNewName);
            retVal = true;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("RDSQLFunctions", e.getMessage());
        }
        return retVal;
    }

    public static boolean deleteTable(MyDB pDB, String pTableName) {
        boolean retVal = false;
        SQLiteDatabase database = pDB.getWritableDatabase();
        try {
            database.execSQL("drop table " + pTableName);
            Log.i("RDSQLFunctions", "Table " + pTableName + " deleted");
            retVal = true;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("RDSQLFunctions", e.getMessage());
        }
        return retVal;
    }

    public static boolean deleteObjectsForRoundId(MyDB pDB, String pTableName, int pRoundId) {
        boolean retVal = false;
        // Rows are matched on the roundid column. The method returns true even when no row matched.
        String whereClause = "roundid = ?";
        String[] whereArgs = new String[] { String.valueOf(pRoundId) };
        try {
            SQLiteDatabase database = pDB.getWritableDatabase();
            database.delete(pTableName, whereClause, whereArgs);
            Log.i("RDSQLFunctions", "Records from " + pTableName + " deleted for roundId " + String.valueOf(pRoundId));
            retVal = true;
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("RDSQLFunctions", e.getMessage());
        }
        return retVal;
    }
}
