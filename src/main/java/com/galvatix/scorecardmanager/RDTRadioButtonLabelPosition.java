/*
 * Names the four sides Left, Right, Top and Bottom as constants.
 */
package com.galvatix.scorecardmanager;

public enum RDTRadioButtonLabelPosition {
	Left,
	Right,
	Top,
	Bottom
}
