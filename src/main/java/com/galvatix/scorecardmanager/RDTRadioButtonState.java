package com.galvatix.scorecardmanager;

/**
 * Defines six constants: None plus five states, Selected through Hidden.
 */
public enum RDTRadioButtonState {
	None,
	Selected,
	Unselected,
	Dim,
	Disabled,
	Hidden
}
