package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** RDSCBBBIndicator used to indicate BBB Winner. Used as a small filled square on the scorecard
 *  for the golfer winning the BBB.  A carryover is shown in a different color.
 */
public class RDSCBBBIndicator extends LinearLayout {
	
	private Context mContext;
	private RDBBBResults mBBBResults;
	private int mGolferId;
	private int myWidth;
	private int myHeight;
	private int mCarryoverColor;
	private int mNonCarryoverColor;
    
	public RDSCBBBIndicator(Context context, RDBBBResults pBBBResults, int pGolferId, int pDummy) {
        this(context, null, 0);
        doSetup(pBBBResults, pGolferId);
	} // end secondary constructor	
	
    public RDSCBBBIndicator(Context context) {
        this(context, null, 0);
    }

    public RDSCBBBIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	} // end tertiary constructor

    /**
     * mContext must be assigned before setupDefaults, which reads resources through it.
     */
    public RDSCBBBIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        setupDefaults();
        inflateXml();
        getAttributes(attrs);
    } // end primary constructor
	
    private void setupDefaults() {
    	mCarryoverColor = mContext.getResources().getColor(R.color.sc_bbb_indicator_carryover);
    	mNonCarryoverColor = mContext.getResources().getColor(R.color.sc_bbb_indicator_noncarryover);
        mBBBResults = null;
        mGolferId = -99999;
        
        if (mContext != null) {
            myWidth = (int) mContext.getResources().getDimension(R.dimen.sc_bbb_indicator_width);
            myHeight = (int) mContext.getResources().getDimension(R.dimen.sc_bbb_indicator_height);
        } else {
        	myWidth = 3;
        	myHeight = 3;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(myWidth, myHeight);
        this.setLayoutParams(params);

        // The indicator starts visible in the non-carryover colour until myRefresh decides
        // otherwise.
        this.setBackgroundColor(mNonCarryoverColor);

    } // end setupDefaults    
    
    private void inflateXml() {
    	
    }  // end inflateXml

    private void getAttributes(AttributeSet attrs) {
    } // end getAttributes()
    
    private void doSetup(RDBBBResults pBBBResults, int pGolferId) {
    	mBBBResults = pBBBResults;
    	mGolferId = pGolferId;
    	
    	myRefresh();
    }
	
    // Method to set current object to visible and the appropriate color if necessary
    public void myRefresh() {
    	// The sign of the winning id carries the carryover. Positive means an outright win, and
    	// negative means a carryover for golfer abs(id). Example: -7 shows golfer 7's square in
    	// the carryover colour. With no results, visibility is left unchanged.
    	if (mBBBResults != null) {
        	if (Math.abs(mBBBResults.getWinningGolferId()) == mGolferId) {
        		if (mBBBResults.getWinningGolferId() > 0) {
                    this.setBackgroundColor(mNonCarryoverColor);
        		} else {
                    this.setBackgroundColor(mCarryoverColor);
        		}
        		this.setVisibility(VISIBLE);
        	} else {
        		this.setVisibility(INVISIBLE);
        	}
    	}
    } // end myRefresh

    /**
	 * @return the mBBBResults
	 */
	public RDBBBResults getBBBResults() {
		return mBBBResults;
	}

	/**
	 * @return the mGolferId
	 */
	public int getGolferId() {
		return mGolferId;
	}

	/**
	 * @param pBBBResults the mBBBResults to set
	 */
	public void setBBBResults(RDBBBResults pBBBResults) {
		this.mBBBResults = pBBBResults;
		myRefresh();
	}

	/**
	 * @param mGolferId the mGolferId to set
	 */
	public void setGolferId(int mGolferId) {
		// Unlike setBBBResults, this does not refresh. Call myRefresh to update colour and
		// visibility.
		this.mGolferId = mGolferId;
	}


} // end class RDSCBBBIndicator
