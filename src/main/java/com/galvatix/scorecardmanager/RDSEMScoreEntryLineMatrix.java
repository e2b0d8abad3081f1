/*
 * Shows a vertical column with a Clear button above one RDSEMScoreEntryLine per round golfer for a
 * single hole. loadData stores the golfers, a score map keyed by golfer id, the hole number and
 * the round, and then rebuilds every line. One focused line is tracked in mLastFocused. A keyboard
 * score sets that line's score, notifies the RDScoreEntryLineMatrixListener and moves focus to the
 * next line, wrapping to the first. The Clear button zeroes every line, and validateScores and
 * isCleared inspect the score objects the lines hold.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDSEMScoreEntryLineMatrix extends LinearLayout implements RDSEMScoreEntryLine.OnSEMScoreEntryLineListener, RDScoreEntryModuleListener, View.OnClickListener, Serializable {

	private static final long serialVersionUID = 3347945012154632954L;
	private Context mContext = null;
	private MyDB mDBHelper = null;
	private RDRound mRound = null;
	private ArrayList<RDRoundGolfer> mRoundGolfers = null;
	/**
	 * Looked up by each round golfer's id; a golfer with no entry gets a null score object,
	 * because HashMap.get returns null.
	 */
	private HashMap<Integer, RDScore> mScoresDict = null; 
	/**
	 * A line's position in this list equals the tag given to it at creation, which
	 * scoreButtonClicked uses to find the next line.
	 */
	private ArrayList<RDSEMScoreEntryLine> mSELines = null;
	private int mHoleNum = 0;
	private RDButton mClearButton = null;
	private float mLineSpacingV = 0;
	private float mLineHeight = 0.0f;
	private final float DEFAULT_SPACING_V = 8.0f;
	private final float DEFAULT_LINE_HEIGHT = 26.0f;
	private boolean mReadOnly = false;
	/**
	 * Holds the one line that receives keyboard scores; it is null when no line has focus.
	 */
	private RDSEMScoreEntryLine mLastFocused = null;

	private RDScoreEntryLineMatrixListener rdScoreEntryLineMatrixListener = null;
	
	public RDSEMScoreEntryLineMatrix(Context context) {
        this(context, null, 0);
    }

    public RDSEMScoreEntryLineMatrix(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With the default empty golfer list, this path builds only the Clear button and an empty line
     * list.
     */
    public RDSEMScoreEntryLineMatrix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mContext = context;
        setupDefaults();
        inflateXml();
        getAttributes(attrs);
        
        doSetup();
        
    }
    
    public RDSEMScoreEntryLineMatrix(Context context, MyDB pDBHelper, ArrayList<RDRoundGolfer> pRoundGolfers, HashMap<Integer, RDScore> pScoresDict, 
    		  int pHoleNum, float pLineSpacingV, float pLineHeight, boolean pReadOnly, RDRound pRound) {

    	// The chained constructor already builds the button and an empty line list. setupDefaults
    	// then resets the fields before loadData overwrites them.
    	this(context, null, 0);
        
        setupDefaults();
        
        loadData(pDBHelper, pRoundGolfers, pScoresDict, pHoleNum, pLineSpacingV, pLineHeight, pReadOnly, pRound);
        
    }

	private void setupDefaults() {

		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);

		mDBHelper = null;
		mRoundGolfers = new ArrayList<RDRoundGolfer>();
		mScoresDict = new HashMap<Integer, RDScore>(); 
		mHoleNum = 1;

		mReadOnly = false;
		
		if (isInEditMode()) {
			mLineSpacingV = DEFAULT_SPACING_V;
			mLineHeight = DEFAULT_LINE_HEIGHT;
		} else {
			mLineSpacingV = mContext.getResources().getDimension(R.dimen.sem_line_spacing);
			mLineHeight = mContext.getResources().getDimension(R.dimen.sem_line_height);
		}
		
	}

	private void inflateXml() {

	}

	private void getAttributes(AttributeSet attrs) {

	}

	private void doSetup() {

		setupClearButton();
		setupLines();
		layoutObjects();
		
		mLastFocused = null;
		
	}

	public void loadData(MyDB pDBHelper, ArrayList<RDRoundGolfer> pRoundGolfers, HashMap<Integer, RDScore> pScoresDict, 
			   int pHoleNum, float pLineSpacingV, float pLineHeight, boolean pReadOnly, RDRound pRound) {

		mDBHelper = pDBHelper;
		mRoundGolfers = pRoundGolfers;
		mScoresDict = pScoresDict;
		mHoleNum = pHoleNum;
		mLineSpacingV = pLineSpacingV;
		mLineHeight = pLineHeight;
		mReadOnly = pReadOnly;
		mRound = pRound;
		// The button may already exist from the constructor chain, and setupClearButton configures
		// it only when creating it, so its enabled state is refreshed here.
		if (mClearButton != null) {
			mClearButton.setEnabled(!mReadOnly);
		}

		doSetup();

	}

	private void setupClearButton() {

		if (mClearButton == null) {
			Resources resources = mContext.getResources();
			mClearButton = new RDButton(mContext);
			addView(mClearButton);
			mClearButton.setEnabled(!mReadOnly);
			LayoutParams layoutParams = (LayoutParams) mClearButton.getLayoutParams();
			if (isInEditMode()) {
				layoutParams.width = (int) 50;
				layoutParams.height = (int) 16;
				mClearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				mClearButton.setTextColor(Color.WHITE);
				mClearButton.setBackgroundColor(Color.RED);
				layoutParams.leftMargin = (int)10;
				layoutParams.topMargin = (int)2;
				layoutParams.bottomMargin = (int)2;
			} else {
				int topMargin = (int)resources.getDimension(R.dimen.sem_clear_button_top_margin);
				int bottomMargin = (int)resources.getDimension(R.dimen.sem_clear_button_bottom_margin);
				layoutParams.leftMargin = (int)resources.getDimension(R.dimen.sem_clear_button_left_margin);
				layoutParams.topMargin = topMargin;
				layoutParams.bottomMargin = bottomMargin;
				layoutParams.width = (int) resources.getDimension(R.dimen.sem_clear_button_width);
				// The height spans one label spacing plus two label heights, less both margins.
				// For example, with spacing 4, label height 20 and margins of 2 and 2, the height
				// is 4 + 40 - 4 = 40 px. Each term is truncated to int separately.
				int buttonHeight = (int)resources.getDimension(R.dimen.bbbrbg_inter_label_spacing) +
						           (int)(resources.getDimension(R.dimen.bbbrbg_label_height) * 2f) - topMargin - bottomMargin;
				layoutParams.height = buttonHeight;
				mClearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sem_clear_button_text_size));
				mClearButton.setTextColor(resources.getColor(R.color.sem_clear_button_text_color));
				mClearButton.setBackgroundColor(resources.getColor(R.color.sem_clear_button_bg_color));
			}
			layoutParams.gravity = Gravity.CENTER;
			mClearButton.setText("Clear");
			mClearButton.setGravity(Gravity.CENTER);
			mClearButton.setOnClickListener(this);
			mClearButton.setLayoutParams(layoutParams);
		}

	}

	private void setupLines() {

		if (mSELines == null) {
			mSELines = new ArrayList<RDSEMScoreEntryLine>();
		} else {
			// doCleanup removes and forgets every existing line, so lines are built fresh for the
			// new golfer list.
			doCleanup();
		}
		RDSEMScoreEntryLine seLine = null;
		RDRoundGolfer rg = null;
		RDScore scoreObj = null;
		int maxIndex = mRoundGolfers.size();
		for (int index = 0; index < maxIndex; index++) {
			rg = mRoundGolfers.get(index);
			scoreObj = mScoresDict.get(rg.getGolferId());
			if (index < mSELines.size()) {
				// alter the existing one for the new, leave space for the score
				seLine = mSELines.get(index);
				seLine.loadData(mDBHelper, scoreObj , mLineHeight, rg.getTeeId(), 
						RDScore.totalScoreForRoundIdGolferId(mDBHelper, mRound.getRoundId(), rg.getGolferId()));
			} else {
				// new line, end of display loop, add in the name for the golfer
				seLine = new RDSEMScoreEntryLine(mContext, mDBHelper, scoreObj , mLineHeight, rg.getTeeId(), 
						RDFunctions.roundScoreAsOfHoleNum(mRound, rg.getGolferId(), mHoleNum));
				// The tag records the list index, which drives the wrap-around focus advance.
				seLine.setMyTag(index);
				addView(seLine);
				mSELines.add(seLine);
				// add the listener
				seLine.setOnSEMScoreEntryLineListener(this);
				
				LayoutParams layoutParams = (LayoutParams)seLine.getLayoutParams();
				Resources resources = mContext.getResources();
				// The first line sits directly under the Clear button; later lines are spaced by
				// the resource value.
				if (index == 0) {
					layoutParams.topMargin = 0;
				} else {
					layoutParams.topMargin = (int)resources.getDimension(R.dimen.sem_line_spacing);
				}
				seLine.setLayoutParams(layoutParams);
			}
		}

	}

	private void layoutObjects() {
		
		// everything has been layed out in the line setup

	}
	
	/**
	 * Zeroes the score in every line through its score field; the listener is not told of each
	 * change.
	 */
	public void clearValues() {
		
		Iterator<RDSEMScoreEntryLine> iterSEL = mSELines.iterator();
		while (iterSEL.hasNext()) {
			RDSEMScoreEntryLine seLine = iterSEL.next();
			seLine.setScore(0);
		}
		
	}
	
	/**
	 * Returns true when every line's score is zero or less, and stops at the first positive score.
	 * For example, scores 0, 5, 0 stop at the second line and return false; an empty list returns
	 * true.
	 */
	public boolean isCleared() {
		
		boolean cleared = true;
		boolean done = false;
		RDSEMScoreEntryLine seLine = null;
		Iterator<RDSEMScoreEntryLine> iterSEL = mSELines.iterator();
		while (iterSEL.hasNext() && !done) {
			seLine = iterSEL.next();
			if (seLine.getScoreObj().getScore() <= 0) {
				 cleared = true;
			} else {
				cleared = false;
			}
			if (cleared == false) {
				done = true;
			}
		}
		
		return cleared;
		
	}
	
	/**
	 * Unfocuses every line first so that at most one shows focus. A line number at or past the end
	 * leaves none focused; a negative number makes ArrayList.get throw.
	 */
	public void setFocus(int pLineNum) {
		
		// turn off all focus for show and start fresh
		RDSEMScoreEntryLine seLine = null;
		Iterator<RDSEMScoreEntryLine> iterSEL = mSELines.iterator();
		while (iterSEL.hasNext()) {
			seLine = iterSEL.next();
			seLine.setFocused(false);
		}
		mLastFocused = null;
		if (pLineNum < mSELines.size()) {
			seLine = mSELines.get(pLineNum);
			seLine.setFocused(true);
			mLastFocused = seLine;
		}
		
	}
	
	/**
	 * Checks every line without stopping early and reports "Missing Score" if any score is zero or
	 * less. An empty list returns "OK".
	 */
	public String validateScores() {
		
		String retVal = "OK";
		RDSEMScoreEntryLine seLine = null;
		Iterator<RDSEMScoreEntryLine> iterSEL = mSELines.iterator();
		while (iterSEL.hasNext()) {
			seLine = iterSEL.next();
			if (seLine.getScoreObj().getScore() <= 0) {
				retVal = "Missing Score";
			}
		}
		
		return retVal;
		
	}
	
	/**
	 * Each line's parent is this matrix, so removing the lines leaves the Clear button in place.
	 * doSetup resets mLastFocused afterwards.
	 */
	public void doCleanup() {
		
		if (mSELines.size() > 0) {
			RDSEMScoreEntryLine seLine = null;
			int maxIndex = mSELines.size();
			for (int index = 0; index < maxIndex; index++) {
				seLine = mSELines.get(index);
				((ViewManager) seLine.getParent()).removeView(seLine);
			}
			mSELines.clear();
		}
		
	}
	
	@Override
	public void onSEMScoreEntryLineChanged(RDSEMScoreEntryLine pScoreEntryLine, RDSCScoreField pScoreField) {
		// score changes are reported from the keyboard button handlers
	}
	
	@Override
	public void onSEMScoreEntryLineFocused(RDSEMScoreEntryLine pScoreEntryLine, RDSCScoreField pScoreField) {
		// move the focus to this line
		if (mLastFocused != null) {
			// The previous line is unfocused first so that only the tapped line shows focus.
			mLastFocused.setFocused(false);
		}
		pScoreEntryLine.setFocused(true);
		mLastFocused = pScoreEntryLine;
		if (rdScoreEntryLineMatrixListener != null) {
			rdScoreEntryLineMatrixListener.onScoreEntryLineMatrixLineFocused(this, pScoreEntryLine);
		}
	}
	
	public void setRDScoreEntryLineMatrixListener(RDScoreEntryLineMatrixListener listener) {
		rdScoreEntryLineMatrixListener = listener;
	}
	
	/**
	 * The Clear button is the only view that registers this listener, so any click here means
	 * Clear.
	 */
	public void onClick(View view) {
		// forward on to the listener
		clearValues();
		if (rdScoreEntryLineMatrixListener != null) {
			rdScoreEntryLineMatrixListener.onScoreEntryLineMatrixClearClicked(this);
		}
	}

	@Override
	public void onSEMScoreChanged(RDSEMScoreEntryLineMatrix pScoreEntryLineMatrix, RDSEMScoreEntryLine pScoreEntryLine) {
		
		// forwarding happens at the keyboard level
			
	}
	
	@Override
	public void onSEMGolferFocusDidChange(int pTeeId) {
		
		// don't care about this one here
			
	}
	
	@Override
	public void onSEMDataChanged() {
		
		// don't care about this one here
		
	}
	
	public void scoreButtonClicked(RDSEMKeyboardButton pSEMKeyboardButton) {
		// the signal has been propogated to here, send it down the food chain to the focused line
		if (mLastFocused != null) {
			// The score from the keyboard button is written into the focused line before the
			// parent is notified.
			mLastFocused.setScore(pSEMKeyboardButton.getScore());
			// forward onwards to our parent
			if (rdScoreEntryLineMatrixListener != null) {
				rdScoreEntryLineMatrixListener.onScoreEntryLineMatrixScoreChanged(this, mLastFocused);
			}
			// now move it to the next one
			int tag = mLastFocused.getMyTag() + 1;
			if (tag >= mSELines.size()) {
				tag = 0;
			}
			setFocus(tag);
		}
		
	}
	
	/**
	 * Zeroes only the focused line and, unlike scoreButtonClicked, leaves focus where it is.
	 */
	public void kbClearButtonClicked() {
		// forward this to the focused line
		if (mLastFocused != null) {
			mLastFocused.setScore(0);
			// forward onwards to our parent
			if (rdScoreEntryLineMatrixListener != null) {
				rdScoreEntryLineMatrixListener.onScoreEntryLineMatrixScoreChanged(this, mLastFocused);
			}
		}
	}

}
