/*
 * Lists the steps of data validation, from scores through each BBB event type.
 */
package com.galvatix.scorecardmanager;

/*
	Data validation steps.
*/

public enum RDTDataValidationStep {
	None, Scores, FirstOn, Closest, FirstIn, LowScore, Greenie, NonGreenies
}
