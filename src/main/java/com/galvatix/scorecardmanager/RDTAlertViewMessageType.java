package com.galvatix.scorecardmanager;

/*
	Message types for the alert view.
*/

public enum RDTAlertViewMessageType{
	/**
	 * None comes first, so its ordinal is 0.
	 */
	None, Warning, Info, Question, Error
}
