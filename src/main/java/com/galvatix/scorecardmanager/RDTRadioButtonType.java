package com.galvatix.scorecardmanager;

/**
 * Defines six constants: None, Hide, Disable, Dim, Radiobutton and Checkbox.
 */
public enum RDTRadioButtonType {
	None,
	Hide,
	Disable,
	Dim,
	Radiobutton,
	Checkbox
}
