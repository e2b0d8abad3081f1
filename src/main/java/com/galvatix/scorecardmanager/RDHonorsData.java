/*
 * Holds one golfer's honors entry: a score, an honors position, the golfer id and whether the
 * position was set by hand. Both constructors go through doSetup; the no-argument one uses score
 * 0, position 99999, golfer id -99999 and no manual assignment.
 */
package com.galvatix.scorecardmanager;

public class RDHonorsData 
{
	private int mScore;
	private int mHonorsPosition;
	private int mGolferId;
	private boolean mManualAssignment;
	
	
	public RDHonorsData() 
	{
		doSetup(	0,
							99999,
							-99999,
							false);
	}

	public RDHonorsData(	int pScore,
												int pHonorsPosition,
												int pGolferId,
												boolean pManualAssignment) 
	{
		doSetup(	pScore, 
							pHonorsPosition, 
							pGolferId, 
							pManualAssignment);		
	}
	
	private void doSetup(	int pScore,
												int pHonorsPosition,
												int pGolferId,
												boolean pManualAssignment) 
		{
		this.mScore = pScore;
		this.mHonorsPosition = pHonorsPosition;
		this.mGolferId = pGolferId;
		this.mManualAssignment = pManualAssignment;
	}

	public int getScore() {return mScore;}

	public int getHonorsPosition() {return mHonorsPosition;}

	public int getGolferId() {return mGolferId;}

	public boolean isManualAssignment() {return mManualAssignment;}

	public void setScore(int pScore) {this.mScore = pScore;}

	public void setHonorsPosition(int pHonorsPosition) {this.mHonorsPosition = pHonorsPosition;}

	public void setGolferId(int pGolferId) {this.mGolferId = pGolferId;}

	public void setManualAssignment(boolean pManualAssignment) {this.mManualAssignment = pManualAssignment;}
	
	
}
