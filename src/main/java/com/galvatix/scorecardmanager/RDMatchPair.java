/*
 * Holds one pairing of two golfers by id, the id of the golfer giving strokes, and a stroke count,
 * all through plain getters and setters.
 */
package com.galvatix.scorecardmanager;

public class RDMatchPair {

	private int mGolferId1;
	private int mGolferId2;
	private int mGivingGolferId;
	private int mNextNumStrokes;
	
	public RDMatchPair() {
		setupDefaults();
	}
	
	/**
	 * Both ids and the giving id start at -99999 and the stroke count at 0 until a caller sets
	 * them.
	 */
	private void setupDefaults() {
		mGolferId1 = -99999;
		mGolferId2 = -99999;
		mGivingGolferId = -99999;
		mNextNumStrokes = 0;
	}
	
	public int getGolferId1() {
		return mGolferId1;
	}
	
	public int getGolferId2() {
		return mGolferId2;
	}
	
	public int getGivingGolferId() {
		return mGivingGolferId;
	}
	
	public int getNextNumStrokes() {
		return mNextNumStrokes;
	}
	
	public void setGolferId1(int pGolferId1) {
		mGolferId1 = pGolferId1;
	}
	
	public void setGolferId2(int pGolferId2) {
		mGolferId2 = pGolferId2;
	}
	
	public void setGivingGolferId(int pGivingGolferId) {
		mGivingGolferId = pGivingGolferId;
	}
	
	public void setNextNumStrokes(int pNextNumStrokes) {
		mNextNumStrokes = pNextNumStrokes;
	}
}
