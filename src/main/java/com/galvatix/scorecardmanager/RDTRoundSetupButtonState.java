package com.galvatix.scorecardmanager;

/**
 * Defines four states, NotAvailable through SetupCanChange, with no None constant.
 */
public enum RDTRoundSetupButtonState {
	NotAvailable,
	NeedsSetup,
	SetupCannotChange,
	SetupCanChange
}
