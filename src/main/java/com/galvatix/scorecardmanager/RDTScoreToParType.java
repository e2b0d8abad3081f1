/*
 * Defines ten constants: None, then DoubleEagle through Other in order of rising strokes against
 * par.
 */
package com.galvatix.scorecardmanager;

public enum RDTScoreToParType {
	None,				// 0
	DoubleEagle,		// -3 or more
	Eagle,				// -2
	Birdie,				// -1
	Par,				// 0
	Bogey,				// +1
	DoubleBogey,		// +2
	TripleBogey,		// +3
	QuadBogey,			// +4
	Other				// +5 or more
}
