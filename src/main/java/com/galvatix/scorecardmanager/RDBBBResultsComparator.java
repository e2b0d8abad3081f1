package com.galvatix.scorecardmanager;

import java.util.Comparator;

//************************************************************
//RDBBBResultsComparator (for sorting a list of RDBBBResults by bbb event display order)
//************************************************************

public class RDBBBResultsComparator implements Comparator<RDBBBResults>{

	@Override
	public int compare(RDBBBResults lhs, RDBBBResults rhs) {
		// Ascending display order; equal orders compare as 0.
		return Integer.valueOf(lhs.getBBBSettings().getBBBEvent().getDisplayOrder()).compareTo(Integer.valueOf(rhs.getBBBSettings().getBBBEvent().getDisplayOrder()));
	}
	
}
