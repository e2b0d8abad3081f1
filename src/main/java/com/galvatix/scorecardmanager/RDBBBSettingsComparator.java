/*
 * Orders bbb settings ascending by their event's display order, which RDBBBSettings uses to sort
 * its settings list.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

//************************************************************
//RDBBBSettingsComparator (for sorting a list of bbb setting objects)
//************************************************************

public class RDBBBSettingsComparator implements Comparator<RDBBBSettings> {
	
	@Override
	public int compare(RDBBBSettings lhs, RDBBBSettings rhs) {
		// Each settings object must have a non-null event.
		return Integer.valueOf(lhs.getBBBEvent().getDisplayOrder()).compareTo(Integer.valueOf(rhs.getBBBEvent().getDisplayOrder()));
	}

}
