package com.galvatix.scorecardmanager;

/**
 * Two plot axes; the comments below map them to y and x.
 */
public enum RDTPlotAxis {
	Range,				// i.e., the y-axis
	Domain				// i.e., the x-axis
}
