package com.galvatix.scorecardmanager;

/*
	Editing modes.
*/

public enum RDTEditMode {
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, Add, Edit
}
