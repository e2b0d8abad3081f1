/*
 * Shows one radio-button group per BBB event result of a hole, stacked as children of this
 * LinearLayout, and answers questions about their selections. loadData, or the data constructor,
 * stores the golfers, results and read-only flag, then doSetup rebuilds the groups: earlier groups
 * are removed, the results are sorted, and each new group is added as a child and recorded in
 * mRBGDict under its event id. Clearing, validation, read-only and spacing changes all walk
 * mRBGDict. Clicks come from each group through onBBBRBGClicked and are passed to the registered
 * OnBBBRBSClickedListener with this set attached.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RDBBBRadioButtonSet extends LinearLayout implements RDBBBRadioButtonGroup.OnBBBRBGClickedListener {

	protected Context mContext;
	private OnBBBRBSClickedListener mOnBBBRBSClickedListener;
	private ArrayList<RDRoundGolfer> mRoundGolfers;
	private int mCourseId;
	private HashMap<Integer, RDBBBResults> mBBBResultsHoleDict;
	private int mHoleNum;
	private boolean mReadOnly;
	
	private float mSpacingH;
	private float mSpacingV;

	/**
	 * Groups keyed by BBB event id, filled by setupEvents with the same groups it adds as
	 * children; doCleanup uses it to find the views to remove.
	 */
	HashMap<Integer,RDBBBRadioButtonGroup> mRBGDict;
	
	/**
	 * Lets an owner learn which button in which group of this set was clicked; calls arrive
	 * through onBBBRBGClicked.
	 */
	public interface OnBBBRBSClickedListener {
	    void onBBBRBSClicked(
	    		RDBBBRadioButtonSet pRadioButtonSet, 
	    		RDBBBRadioButtonGroup pRadioButtonGroup, 
	    		RDBBBRadioButton pRadioButton);
	}
	
	public RDBBBRadioButtonSet(Context pContext) {
        this(pContext, (AttributeSet) null);
    }

    public RDBBBRadioButtonSet(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }
	
    /**
     * Order matters: setupDefaults must run before doSetup, because setupEvents and sortedBRList
     * read mRBGDict and mBBBResultsHoleDict. With the default empty results map, no groups are
     * added here.
     */
    public RDBBBRadioButtonSet(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        mOnBBBRBSClickedListener = null;
        mContext = pContext;
        setupDefaults();
        inflateXml();
        getAttributes(pAttrs);
        doSetup();
    }

    public RDBBBRadioButtonSet(
    		Context pContext,
    		ArrayList<RDRoundGolfer> pRoundGolfers,
    		int pCourseId,
    		HashMap<Integer, RDBBBResults> pBBBResultsHoleDict,
    		int pHoleNum,
    		boolean pReadOnly) {
    	// The chained constructor has already run setupDefaults and doSetup over an empty results
    	// map, so no groups exist yet; setupDefaults runs again to reset the fields, then the
    	// passed values replace them and doSetup builds the groups.
    	this(pContext, (AttributeSet) null);
    
    	setupDefaults();
        
    	mRoundGolfers = pRoundGolfers;
    	mCourseId = pCourseId;
    	mBBBResultsHoleDict = pBBBResultsHoleDict;
    	mHoleNum = pHoleNum;
    	mReadOnly = pReadOnly;
    	doSetup();
    }
    
    private void setupDefaults() {
    	setClickable(true);
    	mRoundGolfers = new ArrayList<RDRoundGolfer>();
    	// -99999 marks an unset course or hole here, and no selected golfer in the group checks
    	// below.
    	mCourseId = -99999;
    	mBBBResultsHoleDict = new HashMap<Integer, RDBBBResults>();
    	mRBGDict = new HashMap<Integer, RDBBBRadioButtonGroup>();
		mHoleNum = -99999;
		mReadOnly = false;
    	
		mSpacingH = 0;
		// Default vertical gap; groups only receive a spacing through setButtonSpacingV, not when
		// they are created.
		mSpacingV = 8.0F;
    }
    
    private void inflateXml() {
    }
    
    private void getAttributes(AttributeSet pAttrs) {
    }
    
    private void doSetup() {
    	setupEvents();
        
    	layoutObjects();
    }
    
    /**
     * Replaces all data and rebuilds every group; setupEvents removes the old groups first, so
     * repeated calls do not stack groups on screen.
     */
    public void loadData(
    		ArrayList<RDRoundGolfer> pRoundGolfers,
    		int pCourseId,
    		HashMap<Integer, RDBBBResults> pBBBResultsHoleDict,
    		int pHoleNum,
    		boolean pReadOnly) {
    	
    	mRoundGolfers = pRoundGolfers;
    	mCourseId = pCourseId;
    	mBBBResultsHoleDict = pBBBResultsHoleDict;
    	mHoleNum = pHoleNum;
    	mReadOnly = pReadOnly;
    	
    	doSetup();
    }

	/**
	 * Collects the map's values, whose iteration order is unspecified, and sorts them with
	 * RDBBBResultsComparator so the order of groups on screen follows the comparator rather than
	 * hash order. An empty map gives an empty list.
	 */
	private ArrayList<RDBBBResults> sortedBRList() {
		ArrayList<RDBBBResults> sortedList = new ArrayList<RDBBBResults>();
		
		Iterator<Integer> iterBR = mBBBResultsHoleDict.keySet().iterator();
		while (iterBR.hasNext()) {
			Integer keyBR = iterBR.next();
			RDBBBResults br = mBBBResultsHoleDict.get(keyBR);
			
			sortedList.add(br);
		}
		
		RDBBBResultsComparator brComp = new RDBBBResultsComparator();
        Collections.sort(sortedList, brComp);
	
		return sortedList;
	}
    
    private void setupEvents() {
    	if (mRBGDict == null) {
    		mRBGDict = new HashMap<Integer, RDBBBRadioButtonGroup>();
    	}
    	else {
    		// Removes the previous groups from this layout before new ones are added; without it a
    		// reload would leave the old groups on screen beside the new ones.
    		doCleanup();
    	}
    	
    	ArrayList<RDBBBResults> brList = sortedBRList();
  
    	Iterator<RDBBBResults> iterBR = brList.iterator();
    	while (iterBR.hasNext()) {
    		RDBBBResults br = iterBR.next();
    		
    		// the two-line event name supplies the group's two label lines
    		RDBBBRadioButtonGroup rbg = setupAnEvent(
    				br,
    				twoLineComponent(1, br.getBBBSettings().getBBBEvent().getEventNameTwoLine()),
    				twoLineComponent(2, br.getBBBSettings().getBBBEvent().getEventNameTwoLine()));
    		
    		// The set listens to each group so it can pass clicks on with itself attached.
    		rbg.setOnBBBRBGClickedListener(this);
    		
    		// Clearing, validation and read-only changes iterate this map, while addView puts the
    		// group on screen in sorted order.
    		mRBGDict.put(br.getBBBSettings().getBBBEvent().getBBBEventId(), rbg);
    		
    		addView(rbg);
    	}
    }

    private RDBBBRadioButtonGroup setupAnEvent(
    		RDBBBResults pBBBResults,
    		String pLabelText1,
    		String pLabelText2) {
    	
    	RDBBBRadioButtonGroup rbg = new RDBBBRadioButtonGroup(
    			mContext,
    			mRoundGolfers,
    			pBBBResults,
    			pLabelText1,
    			pLabelText2,
    			mReadOnly);
    	
    	return rbg;
    }

    /**
     * Removes each recorded group from its parent, which is this layout for groups added by
     * setupEvents, then empties the map so later walks see no groups.
     */
    public void doCleanup() {
    	
    	if (mRBGDict.size() > 0) {
    		Iterator<Integer> iterRBGDict = mRBGDict.keySet().iterator();
    		while (iterRBGDict.hasNext()) {
    			Integer key = iterRBGDict.next();
    			RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
    			((ViewManager) rbg.getParent()).removeView(rbg);
    		}
    	}
    	
    	mRBGDict.clear();
    }
    
    private void layoutObjects() {
    }
    
    /**
     * Splits on a literal '|' (escaped because split takes a regex) and returns the 1-based
     * pComponentNum-th part, or an empty string when there are fewer parts. Example: "A|B" gives
     * "A" for 1 and "B" for 2; "A" gives "A" and "". split drops trailing empty parts, so "A|"
     * also yields "" for 2.
     */
    private String twoLineComponent(int pComponentNum, String pTwoLineStr) {
    	String[] components = pTwoLineStr.split("\\|");
    	String retVal = "";
    	
    	if (components.length >= pComponentNum) {
    		retVal = components[pComponentNum - 1];
    	}
    	
    	return retVal;
    }

    /**
     * A group counts as cleared when it is null or its selected golfer id is -99999.
     */
    private boolean eventIsCleared(RDBBBRadioButtonGroup pEvent) {
    	boolean retVal = true;
    	
    	if (pEvent == null) {
    		retVal = true;
    	}
    	else {
    		if (pEvent.getSelectedGolferId() == -99999) {
    			retVal = true;
    		}
    		else {
    			retVal = false;
    		}
    	}
    	
    	return retVal;
    }
    
    /**
     * Unselects the group's buttons and also resets its selected id to -99999, since
     * eventIsCleared and the validators test the id.
     */
    private void clearAValue(RDBBBRadioButtonGroup pEvent) {
    	if (pEvent != null) {
    		pEvent.unselectButtons(-1);
    		pEvent.setSelectedGolferId(-99999);
    	}
    }

    public void clearValues() {
    	Iterator<Integer> iterKeys = mRBGDict.keySet().iterator();
        while (iterKeys.hasNext()) {
           	Integer key = iterKeys.next();
           	RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
           	clearAValue(rbg);
        }
    }
    
    /**
     * True only if no group has a selection; the loop stops at the first group that has one. An
     * empty set reports true.
     */
    public boolean isCleared() {
    	boolean retVal = true;

    	Iterator<Integer> iterKeys = mRBGDict.keySet().iterator();
    	boolean done = false;
        while (iterKeys.hasNext() && !done) {
           	Integer key = iterKeys.next();
        	RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
        	
        	retVal = eventIsCleared(rbg);
        	
        	if (retVal == false) {
        		done = true;
        	}
        }
    	
    	return retVal;
    }

    /**
     * Returns "Missing" as soon as one non-greenie event has no selected golfer, otherwise "OK";
     * greenie events are skipped, and an empty set gives "OK".
     */
    public String validateNonGreenieEvents() {
    	String retVal = "OK";

    	Iterator<Integer> iterKeys = mRBGDict.keySet().iterator();
    	boolean done = false;
        while (iterKeys.hasNext() && !done) {
           	Integer key = iterKeys.next();
        	RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
        	
        	if (rbg.getBBBResults().getBBBSettings().getBBBEvent().isGreenie() == false) {
        		if (rbg.getSelectedGolferId() == -99999) {
        			done = true;
        			retVal = "Missing";
        		}
        	}
        }
    	
    	return retVal;
    }
    
    /**
     * Same check as validateNonGreenieEvents, but over greenie events only.
     */
    public String validateGreenieEvent() {
    	String retVal = "OK";

    	Iterator<Integer> iterKeys = mRBGDict.keySet().iterator();
    	boolean done = false;
        while (iterKeys.hasNext() && !done) {
           	Integer key = iterKeys.next();
        	RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
        	
        	if (rbg.getBBBResults().getBBBSettings().getBBBEvent().isGreenie() == true) {
        		if (rbg.getSelectedGolferId() == -99999) {
        			done = true;
        			retVal = "Missing";
        		}
        	}
        }
    	
    	return retVal;
    }
    
    public String validateData() {
    	String retVal = "OK";
    	
    	return retVal;
    }

	/**
	 * Uses whichever group the hash map yields first, so with several groups the choice does not
	 * follow event order; the result is twice its label height, matching the two label lines each
	 * group gets. Example: label height 18 gives 36; an empty set gives 0.
	 */
	public float topButtonTop() {
    	float top = 0;
    	if (mRBGDict.size() > 0) {
    		Object[] keys = mRBGDict.keySet().toArray();
    		Integer key = (Integer) keys[0];
    		RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
    		top = rbg.getLabelHeight() * 2;
    	}
		return top;
	}
	
	/**
	 * Returns the live map, not a copy, so changes made through it affect clearing and validation.
	 */
	public HashMap<Integer, RDBBBRadioButtonGroup> getRBGDict() {
		return mRBGDict;
	}

	public boolean isReadOnly() {
		return mReadOnly;
	}

	public float getSpacingH() {
		return mSpacingH;
	}

	public float getSpacingV() {
		return mSpacingV;
	}
    public ArrayList<RDRoundGolfer> getRoundGolfers () {
    	return mRoundGolfers;
    }

    public int getCourseId () {
    	return mCourseId;
    }
    
    public HashMap<Integer,RDBBBResults> getBBBResultsHoleDict () {
    	return mBBBResultsHoleDict;
    }
    
	public int getHoleNum() {
		return mHoleNum;
	}

	/**
	 * Replacing the map adds and removes no views; doCleanup and the other walks then act on the
	 * groups in the new map.
	 */
	public void setRBGDict(HashMap<Integer, RDBBBRadioButtonGroup> pRBGDict) {
		mRBGDict = pRBGDict;
	}

	/**
	 * Stores the flag for groups built later and pushes it to every existing group.
	 */
	public void setReadOnly(boolean pReadOnly) {
		mReadOnly = pReadOnly;
		
    	Iterator<Integer> iterKeys = mRBGDict.keySet().iterator();
        while (iterKeys.hasNext()) {
           	Integer key = iterKeys.next();
         	RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
        	rbg.setReadOnly(mReadOnly);
        }
	}

	public void setButtonSpacingH(float pSpacing) {
		mSpacingH = pSpacing;
		layoutObjects();
	}

	/**
	 * Only groups that exist now receive the spacing, so call this after loadData.
	 */
	public void setButtonSpacingV(float pSpacing) {
		mSpacingV = pSpacing;
		
    	Iterator<Integer> iterKeys = mRBGDict.keySet().iterator();
        while (iterKeys.hasNext()) {
           	Integer key = iterKeys.next();
         	RDBBBRadioButtonGroup rbg = mRBGDict.get(key);
        	rbg.setInterButtonSpacing(pSpacing);
        }

		layoutObjects();
	}

	/**
	 * Only stores the value; groups already built are neither rebuilt nor updated.
	 */
	public void setRoundGolfers(ArrayList<RDRoundGolfer> pRoundGolfers) {
		mRoundGolfers = pRoundGolfers;

	}

	public void setCourseId(int pCourseId) {
		mCourseId = pCourseId;

	}

	public void setBBBResultsHoleDict(
			HashMap<Integer, RDBBBResults> pBBBResultsHoleDict) {
		mBBBResultsHoleDict = pBBBResultsHoleDict;

	}

	public void setHoleNum(int pHoleNum) {
		mHoleNum = pHoleNum;

	}

    /**
     * Passes a group click to this set's listener, if one is registered, with this set as the
     * first argument.
     */
    @Override
	public void onBBBRBGClicked(RDBBBRadioButtonGroup pBBBRadioButtonGroup,
			RDBBBRadioButton pBBBRadioButton) {
		if (mOnBBBRBSClickedListener != null) {
			mOnBBBRBSClickedListener.onBBBRBSClicked(this, pBBBRadioButtonGroup, pBBBRadioButton);
		}
	}

    public void setOnBBBRBSClickedListener(
    		OnBBBRBSClickedListener listener) {
        mOnBBBRBSClickedListener = listener;
    }
}
