package com.galvatix.scorecardmanager;

import java.util.Comparator;

/**
 * Base comparator for RDSortButtons. It holds the sort column and direction, which the sort
 * buttons change between sorts; subclasses read mSortColumn and mAscending in compare. This class
 * compares everything as equal, so a stable sort keeps the order.
 */
public class RDGenericComparator implements Comparator<Object> {
	protected boolean mAscending;
	protected int mSortColumn;

	public RDGenericComparator(boolean pAscending, int pSortColumn) {
		mAscending = pAscending;
		mSortColumn = pSortColumn;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return 0;
	}

	public void setSortColumn(int pSortColumn) {
		mSortColumn = pSortColumn;
	}

	public void setAscending(boolean pAscending) {
		mAscending = pAscending;
	}
}
