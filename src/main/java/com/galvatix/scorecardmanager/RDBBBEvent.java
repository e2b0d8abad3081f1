/*
 * Maps one row of the SQLite table bbbevents onto an object with typed fields, and writes it back.
 * A constructor reads one row by key, and the static list and map builders read rows in bulk. All
 * of them decode columns by their position in allColumns. The id -99999 marks an event not yet
 * stored: save inserts such an event and adopts the generated key, and updates any other event by
 * key. Enums are stored as ordinals and booleans as 1 or 0, and equals and hashCode cover every
 * field except the event type.
 */
package com.galvatix.scorecardmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RDBBBEvent implements Serializable
{
    /**
     * Serialization checks this value, so changing it makes previously serialized events fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4620460923520137537L;
	/**
	 * This order is the contract for every positional read: index 0 is _id and index 9 is
	 * bbbeventtype, so inserting or reordering a name shifts every getX(n) call below.
	 */
	public static String[] allColumns = {"_id", "eventname", 
    	"eventnameshort", "eventnametwoline",
    	"isgreenie", "defaultvalue", 
    	"defaultcarryovers", "displayorder",
    	"indicatorposition", "bbbeventtype"};
	
    private int mBBBEventId;
    private String eventName;
    private String eventNameShort;
    private String eventNameTwoLine;
    private boolean isGreenie;
    private double defaultValue;
    private boolean defaultCarryovers;
    private int displayOrder;
    /**
     * Stored as the enum ordinal and read back through values(), so reordering the enum's
     * constants changes what existing rows mean.
     */
    private RDTBBBIndicatorPosition indicatorPosition;
    private RDTBBBEventType mEventType;
    
    public RDBBBEvent() {
    	doSetup();
    }
    
    public RDBBBEvent(int pBBBEventId, String pEventName, String pEventNameShort, 
    		String pEventNameTwoLine, boolean pIsGreenie, float pDefaultValue, 
    		boolean pDefaultCarryovers, int pDisplayOrder, RDTBBBIndicatorPosition pIndicatorPosition,
    		RDTBBBEventType pEventType) {
    	mBBBEventId = pBBBEventId;
    	eventName = pEventName;
    	eventNameShort = pEventNameShort;
    	eventNameTwoLine = pEventNameTwoLine;
    	isGreenie = pIsGreenie;
    	defaultValue = pDefaultValue;
    	defaultCarryovers = pDefaultCarryovers;
    	displayOrder = pDisplayOrder;
    	indicatorPosition = pIndicatorPosition;	
    	mEventType = pEventType;
    }
    
    /**
     * doSetup is not called here, so if no row matches, the strings and enums stay null, the
     * numbers stay 0 and the given id is kept; a later save then tries an update and returns
     * false.
     */
    public RDBBBEvent(MyDB pDB, int pBBBEventId) {
    	mBBBEventId = pBBBEventId;
    	
    	readBBBEventByKey(pDB);
    }
    
    /**
     * -99999 is the sentinel that save checks to choose insert over update, so a fresh event
     * always inserts on its first save.
     */
    private void doSetup() {
    	mBBBEventId = -99999;
    	eventName = "";
    	eventNameShort = "";
    	eventNameTwoLine = "";
    	isGreenie = false;
    	defaultValue = .10f;
    	defaultCarryovers = true;
    	displayOrder = 0;
    	indicatorPosition = RDTBBBIndicatorPosition.None;
    	mEventType = RDTBBBEventType.None;
    }
    
    private void readBBBEventByKey(MyDB pDB) {
    	String tables = "bbbevents";
    	String[] columns = allColumns;
    	String where = "_id = ?";
    	String[] whereArgs = new String[]{String.valueOf(mBBBEventId)};
    	String groupBy = "";
    	String having = "";
    	String orderBy = "";
    	
    	SQLiteDatabase database = pDB.getWritableDatabase();
    	Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);
 
    	// On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast is
    	// how a missing key is detected.
    	cursor.moveToFirst();
    	if (!cursor.isAfterLast()) {
    		eventName = cursor.getString(1);
    		eventNameShort = cursor.getString(2);
    		eventNameTwoLine = cursor.getString(3);
    		// Only exactly 1 counts as true; 0 or any other stored value reads as false.
    		isGreenie = (cursor.getInt(4) == 1);
    		defaultValue = cursor.getDouble(5);
    		defaultCarryovers = (cursor.getInt(6) == 1 ? true : false);
    		displayOrder = cursor.getInt(7);
    		// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException before the
    		// cursor is closed.
    		indicatorPosition = RDTBBBIndicatorPosition.values()[cursor.getInt(8)];
    		mEventType = RDTBBBEventType.values()[cursor.getInt(9)];
    	}
 
    	// Make sure to close the cursor.
    	cursor.close();    	
    }
    
    /**
     * Builds one new event per row, sorted by displayorder ascending when pSortByDisplayOrder is
     * true and in SQLite's own order otherwise; an empty table gives an empty list.
     */
    public static ArrayList<RDBBBEvent> bbbEventsList(MyDB pDB, boolean pSortByDisplayOrder) {
    	ArrayList<RDBBBEvent> list = new ArrayList<RDBBBEvent>();
    	
    	String tables = "bbbevents";
    	String[] columns = allColumns;
    	// An empty selection with no arguments selects every row.
    	String where = "";
    	String[] whereArgs = new String[]{};
    	String groupBy = "";
    	String having = "";
    	String orderBy = "";
    	
    	if (pSortByDisplayOrder) {
        	orderBy = "displayorder asc";
    	}
    	
    	SQLiteDatabase database = pDB.getWritableDatabase();
    	Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);
 
    	cursor.moveToFirst();
    	RDBBBEvent be;
    	while (!cursor.isAfterLast()) {
    		be = cursorToRecord(cursor);
    		list.add(be);
    		cursor.moveToNext();
    	}
 
    	// Make sure to close the cursor.
    	cursor.close();
    	
    	return list;
    }
    
    /**
     * Indexes all events by type. When several rows share a bbbeventtype, the row the cursor
     * reaches last wins, and with no orderBy that order is up to SQLite.
     */
    public static HashMap<RDTBBBEventType, RDBBBEvent> bbbEventsDict(MyDB pDB) {
    	HashMap<RDTBBBEventType, RDBBBEvent> dict = new HashMap<RDTBBBEventType, RDBBBEvent>();
    	
    	String tables = "bbbevents";
    	String[] columns = allColumns;
    	String where = "";
    	String[] whereArgs = new String[]{};
    	String groupBy = "";
    	String having = "";
    	String orderBy = "";
    	
    	SQLiteDatabase database = pDB.getWritableDatabase();
    	Cursor cursor = database.query(tables, columns, where, whereArgs, groupBy, having, orderBy);
 
    	cursor.moveToFirst();
    	RDBBBEvent be;
    	while (!cursor.isAfterLast()) {
    		be = cursorToRecord(cursor);
    		dict.put(be.getEventType(), be);
    		cursor.moveToNext();
    	}
 
    	// Make sure to close the cursor.
    	cursor.close();
    	
    	return dict;
    }
    
    /**
     * Expects the cursor on a row laid out as allColumns and overwrites every default that doSetup
     * set. For example, a row with isgreenie 1 and bbbeventtype 2 yields isGreenie true and the
     * third RDTBBBEventType constant.
     */
    private static RDBBBEvent cursorToRecord(Cursor pCursor) 
    {
    	RDBBBEvent be = new RDBBBEvent();
    	be.setBBBEventId(pCursor.getInt(0));
    	be.eventName = pCursor.getString(1);
    	be.eventNameShort = pCursor.getString(2);
    	be.eventNameTwoLine = pCursor.getString(3);
    	
    	be.isGreenie = (pCursor.getInt(4) == 1);
    	
    	be.defaultValue = pCursor.getDouble(5);
    	
    	be.defaultCarryovers = (pCursor.getInt(6) == 1);
    	be.displayOrder = pCursor.getInt(7);
    	be.indicatorPosition = RDTBBBIndicatorPosition.values()[pCursor.getInt(8)];
    	
    	int intVal = pCursor.getInt(9);
    	be.mEventType = RDTBBBEventType.values()[intVal];
    	
    	return be;
    }
    
    /**
     * Copies the id too, so a later save on this object updates the source's row, or inserts if
     * the source was never saved.
     */
    public void copyValuesFromBBBEvent(RDBBBEvent pBBBEvent) {
    	mBBBEventId = pBBBEvent.getBBBEventId();
    	eventName = pBBBEvent.getEventName();
    	eventNameShort = pBBBEvent.getEventNameShort();
    	eventNameTwoLine = pBBBEvent.getEventNameTwoLine();
    	isGreenie = pBBBEvent.isGreenie();
    	defaultValue = pBBBEvent.getDefaultValue();
    	defaultCarryovers = pBBBEvent.isDefaultCarryovers();
    	displayOrder = pBBBEvent.getDisplayOrder();
    	indicatorPosition = pBBBEvent.getIndicatorPosition();	
    	mEventType = pBBBEvent.getEventType();
    }
    
	/**
	 * Both add and update pass false: on insert SQLite assigns the key, and on update the where
	 * clause targets it. Booleans go in as Boolean, which SQLite stores as 1 or 0, matching the ==
	 * 1 reads.
	 */
	private ContentValues addContentValues(boolean pIncludeKey) {
		ContentValues values = new ContentValues();
		if (pIncludeKey) {
			values.put("_id", mBBBEventId);
		}
		values.put("eventname", eventName);
		values.put("eventnameshort", eventNameShort);
		values.put("eventnametwoline", eventNameTwoLine);
		values.put("isgreenie", isGreenie);
		values.put("defaultvalue", defaultValue);
		values.put("defaultcarryovers", defaultCarryovers);
		values.put("displayorder", displayOrder);
		// ordinal() throws NullPointerException when either enum field is null, as happens after a
		// key lookup that found no row.
		values.put("indicatorposition", indicatorPosition.ordinal());
		values.put("bbbeventtype", mEventType.ordinal());
		
		return values;
	}
    
    /**
     * insertOrThrow throws SQLException on failure. The new row id is adopted only if it is
     * positive; otherwise the id stays -99999 and the method returns false.
     */
    private boolean add(MyDB pDB) {
    	boolean added = false;
    	
    	SQLiteDatabase database = pDB.getWritableDatabase();
    	String tables = "bbbevents";
    	
        ContentValues values = addContentValues(false);
        
    	long newId = database.insertOrThrow(tables, null, values);
    	
    	if (newId > 0) {
    		mBBBEventId = (int)newId;
    	}
    	
    	added = (mBBBEventId > 0 ?  true : false);
    	
    	return added;
    }
	
	/**
	 * Returns true only when exactly one row changed; zero means no row has this id.
	 */
	private boolean update(MyDB pDB) {
    	ContentValues values = addContentValues(false);
    	String tables = "bbbevents";
    	String where = "_id = ?";
    	String[] whereArgs = {Integer.toString(mBBBEventId)};
    	
    	SQLiteDatabase database = pDB.getWritableDatabase();
    	int numUpdated = database.update(tables, values, where, whereArgs);
    	
    	return (numUpdated == 1);
    }
	
	/**
	 * After a successful add the id is the new key, so a second save on the same object updates
	 * instead of inserting again.
	 */
	public boolean save(MyDB pDB) {
		boolean retVal = false;
		
		if (mBBBEventId != -99999) {
			retVal = update(pDB);
		} else {
			retVal = add(pDB);
		}
		
		return retVal;
	}
	
    public int getBBBEventId() {
		return mBBBEventId;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventNameShort() {
		return eventNameShort;
	}

	public String getEventNameTwoLine() {
		return eventNameTwoLine;
	}

	public boolean isGreenie() {
		return isGreenie;
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	public boolean isDefaultCarryovers() {
		return defaultCarryovers;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}
	
	public RDTBBBIndicatorPosition getIndicatorPosition() {
		return indicatorPosition;
	}

	public RDTBBBEventType getEventType() {
		return mEventType;
	}

	public void setBBBEventId(int bbbEventId) {
		mBBBEventId = bbbEventId;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventNameShort(String eventNameShort) {
		this.eventNameShort = eventNameShort;
	}

	public void setEventNameTwoLine(String eventNameTwoLine) {
		this.eventNameTwoLine = eventNameTwoLine;
	}

	public void setGreenie(boolean isGreenie) {
		this.isGreenie = isGreenie;
	}

	public void setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDefaultCarryovers(boolean defaultCarryovers) {
		this.defaultCarryovers = defaultCarryovers;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setIndicatorPosition(RDTBBBIndicatorPosition indicatorPosition) {
		this.indicatorPosition = indicatorPosition;
	}

	public void setEventType(RDTBBBEventType pEventType) {
		mEventType = pEventType;
	}

	/**
	 * Hashes every field except mEventType, matching equals. Every included field has a setter, so
	 * changing an event while it is a HashMap key strands its entry under the old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mBBBEventId;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (defaultCarryovers ? 1231 : 1237);
		long temp;
		temp = Double.doubleToLongBits(defaultValue);
		// XOR of the high and low 32 bits folds the double into an int, the same result
		// Double.hashCode gives.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + displayOrder;
		result = prime * result + ((eventName == null) ? 0 : eventName.hashCode());
		result = prime * result
				+ ((eventNameShort == null) ? 0 : eventNameShort.hashCode());
		result = prime
				* result
				+ ((eventNameTwoLine == null) ? 0 : eventNameTwoLine.hashCode());
		result = prime
				* result
				+ ((indicatorPosition != null) ? indicatorPosition.hashCode() : 0);
		result = prime * result + (isGreenie ? 1231 : 1237);
		return result;
	}

	/**
	 * Uses getClass rather than instanceof, so a subclass instance never equals a plain
	 * RDBBBEvent. Doubles compare by bit pattern, so 0.0 and -0.0 differ and NaN equals NaN,
	 * consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RDBBBEvent other = (RDBBBEvent) obj;
		if (mBBBEventId != other.getBBBEventId())
			return false;
		if (defaultCarryovers != other.defaultCarryovers)
			return false;
		if (Double.doubleToLongBits(defaultValue) != Double
				.doubleToLongBits(other.defaultValue))
			return false;
		if (displayOrder != other.displayOrder)
			return false;
		if (eventName == null) {
			if (other.eventName != null)
				return false;
		} else if (!eventName.equals(other.eventName))
			return false;
		if (eventNameShort == null) {
			if (other.eventNameShort != null)
				return false;
		} else if (!eventNameShort.equals(other.eventNameShort))
			return false;
		if (eventNameTwoLine == null) {
			if (other.eventNameTwoLine != null)
				return false;
		} else if (!eventNameTwoLine.equals(other.eventNameTwoLine))
			return false;
		// Enum constants are singletons, so reference comparison suffices and handles null on
		// either side.
		if (indicatorPosition != other.indicatorPosition)
			return false;
		if (isGreenie != other.isGreenie)
			return false;
		return true;
	}
}
