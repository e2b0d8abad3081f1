package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class RDTodo implements Serializable {

    //region STATIC VARIABLES
    private static final long serialVersionUID = -510527482940879507L;

    /**
     * The order of these names fixes the cursor indexes readAll uses: 0 is _id, and so on up to 7
     * for displayorder.
     */
    public static String[] allColumns = {"_id", "priority",
            "type", "desc", "dateentered",
            "dateupdated", "status", "displayorder"};
    //endregion

    //region MEMBER VARIABLES
    private int mId;
    private RDTTodoPriority mPriority;
    private RDTTodoType mType;
    private String mDescription;
    private String mDataEntered;
    private String mDataUpdated;
    private RDTTodoStatus mStatus;
    private int mDisplayOrder;
    /**
     * mShow is not among the table columns, so it is not persisted; readAll leaves it at its
     * default of true.
     */
    private boolean mShow;

    //endregion

    //region CONSTRUCTORS
    public RDTodo() {

        doDefaultSetup();

    }

    /**
     * Passing true gives a fresh item with Low priority, New status and the current date-time as
     * the entered stamp; passing false gives the same cleared fields as the no-argument
     * constructor.
     */
    public RDTodo(boolean pInitialize) {
        doDefaultSetup();
        if (pInitialize) {
            initValues();
        }
    }
    //endregion

    //region SETUP/CLEAR ROUTINES
    private void doDefaultSetup() {
        clearFields();
    }

    public void clearFields() {
        // An id of -99999 means the item has not been stored yet, and save relies on this to
        // choose an insert.
        mId = -99999;
        mPriority = RDTTodoPriority.None;
        mType = RDTTodoType.None;
        mDescription = "";
        mDataEntered = "";
        mDataUpdated = "";
        mStatus = RDTTodoStatus.None;
        mDisplayOrder = -99999;
        mShow = true;
    }

    private void initValues() {
        mPriority = RDTTodoPriority.Low;
        mType = RDTTodoType.None;
        mStatus = RDTTodoStatus.New;
        mDataEntered = RDFunctions.currentDateTimeStr();
    }
    //endregion

    //region GETTERS
    public int getId() {
        return mId;
    }

    public RDTTodoPriority getPriority() {
        return mPriority;
    }

    public RDTTodoType getType() {
        return mType;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDataEntered() {
        return mDataEntered;
    }

    public String getDataUpdated() {
        return mDataUpdated;
    }

    public RDTTodoStatus getStatus() {
        return mStatus;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public boolean show() { return mShow; }
    //endregion

    //region SETTERS
    public void setId(int pId) {
        this.mId = pId;
    }

    public void setPriority(RDTTodoPriority pPriority) {
        this.mPriority = pPriority;
    }

    public void setType(RDTTodoType pType) {
        this.mType = pType;
    }

    public void setDescription(String pDescription) {
        this.mDescription = pDescription;
    }

    public void setDataEntered(String pDataEntered) {
        this.mDataEntered = pDataEntered;
    }

    public void setDataUpdated(String pDataUpdated) {
        this.mDataUpdated = pDataUpdated;
    }

    public void setStatus(RDTTodoStatus pStatus) {
        this.mStatus = pStatus;
    }

    public void setDisplayOrder(int pDisplayOrder) {
        this.mDisplayOrder = pDisplayOrder;
    }

    public void setShow(boolean pShow) { mShow = pShow; }
    //endregion

    //region DATABASE ROUTINES - CRUD
    public static ArrayList<RDTodo> readAll(Context pContext, MyDB pDB) {

        ArrayList<RDTodo> retList = new ArrayList<RDTodo>();
        Cursor c;

        String tableName = "todo";
        String[] columns = allColumns;
        String whereClause = "";
        String[] whereArgs = null;
        String groupBy = "";
        String having = null;
        String orderBy = "";

        SQLiteDatabase db = pDB.getWritableDatabase();

        // Passes no where, grouping or ordering, so every row comes back in whatever order the
        // database returns.
        c = db.query(tableName, columns,
                whereClause, whereArgs,
                groupBy, having, orderBy);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            RDTodo todoItem = new RDTodo();
            todoItem.setId(c.getInt(0));
            // Maps the stored ordinal back to a constant, for example 2 becomes Medium; a number
            // outside the enum's range throws ArrayIndexOutOfBoundsException.
            todoItem.setPriority(RDTTodoPriority.values()[c.getInt(1)]);
            todoItem.setType(RDTTodoType.values()[c.getInt(2)]);
            todoItem.setDescription(c.getString(3));
            todoItem.setDataEntered(c.getString(4));
            todoItem.setDataUpdated(c.getString(5));
            todoItem.setStatus(RDTTodoStatus.values()[c.getInt(6)]);
            todoItem.setDisplayOrder(c.getInt(7));

            retList.add(todoItem);

            c.moveToNext();
        }

        c.close();

        return retList;
    }

    /**
     * The key is included only when pIncludeKey is true. Both callers pass false, so inserts let
     * the database assign _id and updates match the row through their where clause. Enums are
     * stored by ordinal, for example High as 3.
     */
    private ContentValues addContentValues(boolean pIncludeKey) {

        ContentValues values = new ContentValues();

        if (pIncludeKey) {
            values.put("_id", mId);
        }
        values.put("priority", mPriority.ordinal());
        values.put("type", mType.ordinal());
        values.put("desc", mDescription);
        values.put("dateentered", mDataEntered);
        values.put("dateupdated", mDataUpdated);
        values.put("status", mStatus.ordinal());

        return values;

    }

    private boolean add(Context pContext, String pDbName) {
        MyDB dbHelper = MyDB.getInstance(pContext,pDbName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = "todo";
        ContentValues values = addContentValues(false);

        long newRowId;
        // insertOrThrow throws an SQLException on failure instead of returning -1, so a failed
        // insert leaves save by exception.
        newRowId = db.insertOrThrow(tableName, null, values);
        mId = (int) newRowId;
        dbHelper.close();

        // Success means the database handed back a positive row id, which now becomes this item's
        // id.
        return (mId > 0);
    }

    private boolean update(Context pContext, String pDbName) {
        boolean retVal;

        ContentValues values = addContentValues(false);

        String tableName = "todo";
        String where = "_id = ?";
        String[] whereArgs = {Integer.toString(mId)};
        int numUpdated;

        MyDB dbHelper = MyDB.getInstance(pContext, pDbName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        numUpdated = db.update(tableName, values, where, whereArgs);
        dbHelper.close();

        // True only when exactly one row had this id; 0 means no stored row matches.
        retVal = (numUpdated == 1);

        return retVal;
    }

    public boolean save(Context pContext, String pDbName) {

        boolean retVal = false;

        if (mId != -99999) {
            retVal = update(pContext, pDbName);
        } else {
            retVal = add(pContext, pDbName);
        }

        return retVal;
    }

    public boolean delete(Context pContext, String pDbName) {

        boolean retVal = false;

        MyDB dbHelper = MyDB.getInstance(pContext, pDbName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String tableName = "todo";
        String whereTodo = "_id = ?";
        String[] whereTodoArgs = {Integer.toString(mId)};

        try {
            // The result stays true even when no row matched, because only an SQLiteException
            // turns it false.
            db.delete(tableName, whereTodo, whereTodoArgs);
            retVal = true;
        } catch (SQLiteException e) {
            Log.e("RDTodo.delete", e.getMessage());
        }

        dbHelper.close();
        return retVal;
    }
    //endregion

    //region CONTSTANTS
    public static final String[] priorities = {
            "All", "None", "Low", "Medium", "High", "Urgent"
    };

    /**
     * Like priorities above, each label array puts "All" first and then the labels in enum order,
     * so the label for a constant is at ordinal + 1; for example Bug, ordinal 3, is types[4].
     */
    public static final String[] types = {
            "All", "None", "Feature", "Improvement", "Bug"
    };

    public static final String[] status = {
            "All", "None", "New", "In-Process", "Complete", "Canceled"
    };
    //endregion

    //region ENUMERATORS
    public enum RDTTodoPriority {
        /**
         * Declaration order gives the stored ordinals, None 0 through Urgent 4, so inserting or
         * reordering constants changes the meaning of rows already saved.
         */
        None("~"),
        Low("L"),
        Medium("M"),
        High("H"),
        Urgent("U");

        private final String mAbbreviation;

        RDTTodoPriority(String pAbbreviation) {
            mAbbreviation = pAbbreviation;
        }

        public String abbreviation() {
            return mAbbreviation;
        }

    }

    /**
     * Ordinals run from None 0 to Bug 3, and they are the values stored in the type column.
     */
    public enum RDTTodoType {
        None("~"),
        Feature("F"),
        Improvement("I"),
        Bug("B");

        private final String mAbbreviation;

        RDTTodoType(String pAbbreviation) {
            mAbbreviation = pAbbreviation;
        }

        public String abbreviation() {
            return mAbbreviation;
        }

    }

    /**
     * Ordinals run from None 0 to Canceled 4, and they are the values stored in the status column.
     */
    public enum RDTTodoStatus {
        None("~"),
        New("N"),
        InProcess("P"),
        Complete("C"),
        Canceled("X");

        private final String mAbbreviation;

        RDTTodoStatus(String pAbbreviation) {
            mAbbreviation = pAbbreviation;
        }

        public String abbreviation() {
            return mAbbreviation;
        }

    }
    //endregion
}
