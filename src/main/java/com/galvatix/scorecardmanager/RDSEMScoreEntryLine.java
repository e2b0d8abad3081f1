/*
 * Shows one golfer's entry for a hole as a horizontal row of four children, built in this order: a
 * coloured honors strip, a round-total label, a name label coloured by tee, and an RDSCScoreField
 * for the hole score. Both constructors run setupDefaults and then loadData. loadData's doSetup
 * builds each child on the first call only; later calls refresh text, colours and the score
 * object, so a row can be reloaded with new data. Focus taps on the score field are passed up to
 * an OnSEMScoreEntryLineListener.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class RDSEMScoreEntryLine extends LinearLayout implements RDSCScoreField.OnSCScoreFieldListener, Serializable {

	private static final long serialVersionUID = -4936049870358674790L;
	private Context mContext = null;
	private MyDB mDBHelper = null;
	private RDScore mScoreObj = null;
	private RDSCScoreField mScoreField;
	/**
	 * setupDefaults sets this to -99999. Only a positive tee id, together with a database helper,
	 * makes the name label take the tee's colours.
	 */
	private int mTeeId = 0;
	private TextView mHonorsIndicator = null; 
	private TextView mRoundScoreField = null; 
	private RDTextView mNameLabel = null; 
	private float mLineHeight = 0.0f;
	private float mHonorsWidth = 0.0f;
	private float mNameWidth = 0.0f;
	private float mRoundScoreWidth = 0.0f;
	private int mRoundScore = 0;
	/**
	 * 0 selects the no-honors colour and 1 to 4 select ranked colours; any other value, including
	 * negatives, falls through to the fifth colour.
	 */
	private int mHonorsPos = 0;
	/**
	 * The DEFAULT_* sizes are used only in edit mode, where dimension resources are not read.
	 */
	private final float DEFAULT_LINE_HEIGHT = 26.0f;
	private final float DEFAULT_HONORS_WIDTH = 10.0f;
	private final float DEFAULT_NAME_WIDTH = 100.0f;
	private final float DEFAULT_NAME_TO_SCORE_SPACING = 4.0f;
	private final float DEFAULT_ROUNDSCORES_WIDTH = 20.0f;
	private final float DEFAULT_ROUNDSCORES_TO_NAME_SPACING = 4.0f;
	private int mMyTag = 0;
	
	/**
	 * The matrix implements this to track which line has focus; the focused callback is raised
	 * from onSCScoreFieldFocused.
	 */
	public interface OnSEMScoreEntryLineListener {
		public void onSEMScoreEntryLineChanged(RDSEMScoreEntryLine pScoreEntryLine, RDSCScoreField pScoreField);
		public void onSEMScoreEntryLineFocused(RDSEMScoreEntryLine pScoreEntryLine, RDSCScoreField pScoreField);
	}
	
	private OnSEMScoreEntryLineListener onSEMScoreEntryLineListener = null;


    public RDSEMScoreEntryLine(Context context) {
        this(context, null, 0);
    }

    public RDSEMScoreEntryLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RDSEMScoreEntryLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mContext = context;
        setupDefaults();
        inflateXml();
        getAttributes(attrs);
        // The XML path feeds the defaults from setupDefaults back into loadData, so the children
        // start with no database helper, the placeholder name and blue/white name colours.
        loadData(mDBHelper, mScoreObj, mLineHeight, mTeeId, mRoundScore);
        
    }
    
    /**
     * This path skips inflateXml and getAttributes and loads the caller's data directly.
     */
    public RDSEMScoreEntryLine(Context context, MyDB pDBHelper, RDScore pScoreObj, float pLineHeight, int pTeeId, int pRoundScore) {
        // Must inform the super class of our context
        super(context);
        
        mContext = context;
        setupDefaults();
        loadData(pDBHelper, pScoreObj, pLineHeight, pTeeId, pRoundScore);
        
    }
    
	private void setupDefaults() {
		// my layout intializations
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setClickable(true);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		// objects
		mDBHelper = null; 
		// An empty score object is set so that golferName and the score field have an object
		// before loadData supplies a real one.
		mScoreObj = new RDScore();
		mTeeId = -99999;
		mRoundScore = 0;
		// layout defaults
		Resources resources = mContext.getResources();
		// isInEditMode is true in the layout editor preview.
		if (isInEditMode()) {
			mHonorsWidth = DEFAULT_HONORS_WIDTH;
			mNameWidth = DEFAULT_NAME_WIDTH;
			mLineHeight = DEFAULT_LINE_HEIGHT;
			mRoundScoreWidth = DEFAULT_ROUNDSCORES_WIDTH;
		} else {
			mHonorsWidth = resources.getDimension(R.dimen.semsel_honors_width);
			mNameWidth = resources.getDimension(R.dimen.semsel_name_width);
			mLineHeight = resources.getDimension(R.dimen.sem_line_height);
			mRoundScoreWidth = resources.getDimension(R.dimen.semsel_roundscores_width);
		}
		
	}

	private void inflateXml() {

	}
	
	private void getAttributes(AttributeSet attrs) {

	}
	
	private void doSetup() {
		
		setupHonorsIndicator();
		setupRoundScoreField();
		setupNameField();
		setupScoreField();
		
		layoutObjects();
		
	}
	
	/**
	 * This replaces all row data and reruns doSetup. On a reload the children keep the sizes they
	 * were created with, so a new line height affects only children created during this call.
	 */
	public void loadData(MyDB pDBHelper, RDScore pScoreObj, float pLineHeight, int pTeeId, int pRoundScore) {
		
		mDBHelper = pDBHelper;
		mLineHeight = pLineHeight;
		mScoreObj = pScoreObj;
		mTeeId = pTeeId;
		mRoundScore = pRoundScore;
		doSetup();
		
	}

	private void layoutObjects() {
		
		// everything else done in the setup
		
	}
	
	private void setupHonorsIndicator() {
		
		if (mHonorsIndicator == null) {
			mHonorsIndicator = new TextView(mContext);
			addView(mHonorsIndicator);
			// addView without params gives the child LinearLayout.LayoutParams, so the cast holds.
			// The float dimensions are truncated to whole pixels.
			LayoutParams layoutParams = (LayoutParams)mHonorsIndicator.getLayoutParams();
			layoutParams.width = (int)mHonorsWidth;
			layoutParams.height = (int)mLineHeight;
			mHonorsIndicator.setLayoutParams(layoutParams);
		}
		setHonorsIndicatorColor();

	}
	
	private void setHonorsIndicatorColor() {
		
		if (isInEditMode()) {
			mHonorsIndicator.setBackgroundColor(Color.WHITE);
		} else {
			// For example, mHonorsPos 2 gives honors_second, while 7 or -1 gives honors_fifth.
			switch (mHonorsPos) {
			case 0:
				mHonorsIndicator.setBackgroundColor(getResources().getColor(R.color.honors_none));
				break;
			case 1:
				mHonorsIndicator.setBackgroundColor(getResources().getColor(R.color.honors_first));
				break;
			case 2:
				mHonorsIndicator.setBackgroundColor(getResources().getColor(R.color.honors_second));
				break;
			case 3:
				mHonorsIndicator.setBackgroundColor(getResources().getColor(R.color.honors_third));
				break;
			case 4:
				mHonorsIndicator.setBackgroundColor(getResources().getColor(R.color.honors_fourth));
				break;
			default:
				mHonorsIndicator.setBackgroundColor(getResources().getColor(R.color.honors_fifth));
				break;
			}
		}
		
	}

	private void setupRoundScoreField() { 
		
		if (mRoundScoreField == null) {
			mRoundScoreField = new TextView(mContext);
			addView(mRoundScoreField);
			LayoutParams layoutParams = (LayoutParams)mRoundScoreField.getLayoutParams();
			layoutParams.width = (int)mRoundScoreWidth;
			layoutParams.height = (int)mLineHeight;
			mRoundScoreField.setLayoutParams(layoutParams);
		}
		// This is refreshed on every loadData, so a reused row shows the new total, for example
		// "0" for a golfer with no strokes yet.
		mRoundScoreField.setText(String.valueOf(mRoundScore));
		mRoundScoreField.setTextColor(Color.WHITE);
		mRoundScoreField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mRoundScoreField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

	}

	private void setupNameField() { 

		if (mNameLabel == null) {
			Resources resources = mContext.getResources();
			mNameLabel = new RDTextView(mContext);
			addView(mNameLabel);
			LayoutParams layoutParams = (LayoutParams)mNameLabel.getLayoutParams();
			layoutParams.width = (int)mNameWidth;
			// MATCH_PARENT lets the label follow the row height set by its sibling views.
			layoutParams.height = LayoutParams.MATCH_PARENT;
			layoutParams.gravity = Gravity.TOP;
			mNameLabel.setLayoutParams(layoutParams);
			mNameLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			if (isInEditMode()) {
				mNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				layoutParams.leftMargin = (int)4;
			} else {
				// getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
				// to avoid scaling it twice.
				mNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.semsel_name_text_size));
				layoutParams.leftMargin = (int)mContext.getResources().getDimension(R.dimen.semsel_roundscores_to_name_spacing);
			}
			mNameLabel.setText(golferName());
			mNameLabel.setMinTextSize(8);
		} else {
			setGolferName();
		}
		// Tee colours are read from the database for each load. Without a helper or a valid tee
		// id, the label falls back to blue with white text.
		if ((mDBHelper != null) && (mTeeId > 0)) {
			RDTee tee = new RDTee(mDBHelper, mTeeId);
			mNameLabel.setBackgroundColor(tee.getTeeDisplayColor().getBackgroundNormal());
			mNameLabel.setTextColor(tee.getTeeDisplayColor().getTextNormal());
		} else {
			mNameLabel.setBackgroundColor(Color.BLUE);
			mNameLabel.setTextColor(Color.WHITE);
		}

	}

	private void setupScoreField() { 

		if (mScoreField == null) {
			// The field is created once as a Hole-type field, with this row as its listener so
			// focus taps bubble up.
			mScoreField = new RDSCScoreField(mContext, mDBHelper, null, mScoreObj, RDTSCScoreFieldType.Hole);
			addView(mScoreField);
			mScoreField.setClickable(true);
			mScoreField.setOnSCScoreFieldListener(this);
			LayoutParams layoutParams = (LayoutParams)mScoreField.getLayoutParams();
			if (isInEditMode()) {
				layoutParams.leftMargin = (int)4;
				layoutParams.height = 26;
			} else {
				layoutParams.leftMargin = (int)mContext.getResources().getDimension(R.dimen.semsel_name_to_score_field_spacing);
				layoutParams.height = (int)this.mLineHeight;
			}
			mScoreField.setLayoutParams(layoutParams);
		} else {
			// On reload the existing field is pointed at the new score object instead of being
			// rebuilt.
			mScoreField.setScoreObj(mScoreObj);
		}

	}
	
	/**
	 * Returns the placeholder "Golfer Name" unless both a database helper and a score object are
	 * present; otherwise it looks up the name by the score object's golfer id.
	 */
	private String golferName() {
		
		String retVal = "Golfer Name";
		if ((mDBHelper != null) && (mScoreObj != null)) {
			retVal = RDGolfer.readGolferName(mDBHelper, mScoreObj.getGolferId());
		}
		return retVal;
		
	}
	
	private void setGolferName() {
		
		mNameLabel.setText(golferName());
		
	}
	
	/**
	 * The score field always exists after either constructor, because both reach doSetup.
	 */
	public void setScore(int pScore) {
		
		mScoreField.setScore(pScore);
		
	}
	
	public void setRoundScore(int pRoundScore) {
		
	}
	
	public void setFocused(boolean pFocused) {
		
		mScoreField.setFocused(pFocused);
		
	}
	
	public RDScore getScoreObj() {
		return mScoreObj;
	}

	public float getLineHeight() {
		return mLineHeight;
	}

	public float getNameWidth() {
		return mNameWidth;
	}

	public int getTeeId() {
		return mTeeId;
	}

	public int getMyTag() {
		return mMyTag;
	}

	public int getHonorsPos() {
		return mHonorsPos;
	}

	/**
	 * This only stores the reference; the score field keeps its previous object until loadData
	 * runs again.
	 */
	public void setScoreObj(RDScore pScoreObj) {
		mScoreObj = pScoreObj;
	}

	/**
	 * layoutObjects is empty, so the new height is only stored and is used when children are next
	 * created.
	 */
	public void setLineHeight(float lineHeight_) {
		mLineHeight = lineHeight_;
		layoutObjects();
	}

	public void setNameWidth(float nameWidth_) {
		mNameWidth = nameWidth_;
		layoutObjects();
	}

	/**
	 * The name colours are not repainted until the next loadData.
	 */
	public void setTeeId(int teeId_) {
		mTeeId = teeId_;
	}

	public void setMyTag(int pTag) {
		mMyTag = pTag;
	}

	/**
	 * Unlike the other setters, this one repaints the indicator immediately.
	 */
	public void setHonorsPos(int honorsPos_) {
		mHonorsPos = honorsPos_;
		setHonorsIndicatorColor();
	}

	@Override
	public void onSCScoreFieldChanged(RDSCScoreField pScoreField) {
	}
	@Override
	public void onSCScoreFieldFocused(RDSCScoreField pScoreField) {
		// forward onwards to our listener
		if (onSEMScoreEntryLineListener != null) {
			// The score field is passed along with this row so the parent can move focus to it.
			onSEMScoreEntryLineListener.onSEMScoreEntryLineFocused(this, pScoreField);
		}
	}
	
	public void setOnSEMScoreEntryLineListener(OnSEMScoreEntryLineListener listener) {
		onSEMScoreEntryLineListener = listener;
	}

}
