/*
 * Describes one database file: its name, its schema version string, and whether it is the database
 * currently chosen in RDProgramSettings.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;

public class RDDBInfo {
	
	private String schema;
	private String dbName;
	private boolean selected;
	
	public RDDBInfo() {
		setDefaults();
	}
	
	private void setDefaults() {
		schema = "0.0";		// Default schema is 0.0 before anything is read in
		dbName = "sm.db";
		selected = false;
	}

	public String getSchema() {
		return schema;
	}

	public String getDbName() {
		return dbName;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Changing the name recomputes selected against the current database setting, so pContext must
	 * be usable here.
	 */
	public void setDbName(String dbName, Context pContext) {
		this.dbName = dbName;
		
		checkSelected(pContext);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Replaces the schema with the value the settings hold for this dbName; call it after the name
	 * is set.
	 */
	public void readDBSchema(Context pContext) {
		RDProgramSettings settings = RDProgramSettings.getInstance(pContext);
		schema = settings.readDBSchema(dbName); 
	}
	
	public void checkSelected(Context pContext) {
		RDProgramSettings settings = RDProgramSettings.getInstance(pContext);
		
		// An exact, case-sensitive name match decides this; selected stays false for any other
		// name.
		selected = settings.getCurrentDBName().equals(dbName);
	}
}
