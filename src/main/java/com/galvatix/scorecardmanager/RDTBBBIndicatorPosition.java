package com.galvatix.scorecardmanager;

/*
	Positions of a BBB indicator.
*/

public enum RDTBBBIndicatorPosition {
	/**
	 * None comes first, then nine grid positions, row by row.
	 */
	None, TopLeft, TopCenter, TopRight, CenterLeft, CenterCenter, CenterRight,
		BottomLeft, BottomCenter, BottomRight
}
