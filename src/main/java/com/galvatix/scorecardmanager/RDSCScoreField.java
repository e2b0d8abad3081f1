/*
 * Shows one golfer's score for a hole or a total as a centered button inside a frame, and reports
 * edits and taps to a listener. Every constructor ends in loadData, which stores the database,
 * parameters, score object and field type. loadData then calls doSetup, which builds the button,
 * works out par and sizes the field. setMyText draws the button text from the shared RDScore
 * object, either as the raw score or relative to par, and colours it against par. Text changes
 * flow the other way: onTextChanged calls scoreChanged, which writes the parsed value back. Taps
 * on the button reach onClick, which asks the listener to focus this field.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A frame holding a button that displays a golfer's score
 * and lets the user select it for score entry.
 */
public class RDSCScoreField extends FrameLayout
    implements
        TextWatcher,
        View.OnClickListener
{
	/**
	 * Receives two kinds of notice: a score change, sent after the new value is stored in the
	 * score object, and a tap asking for this field to take input.
	 */
	public interface OnSCScoreFieldListener {
		/**
		 * Called when the value of an RDSCScoreField changes
		 * @param view the RDSCScoreField that was changed
		 * 
		 */
		public void onSCScoreFieldChanged(RDSCScoreField view);
		
		/**
		 * called when an RDSCScoreField is selected for input
		 * @param view the RDSCScoreField
		 */
		public void onSCScoreFieldFocused(RDSCScoreField view);
	}
	
	protected Context mContext;
	protected MyDB mDBHelper;
	protected RDSCObjectParams mObjParams;
	/**
	 * Score object the field reads from and writes to; setupDefaults gives a fresh one so the
	 * attribute constructor has something to render.
	 */
	protected RDScore mScoreObj;
	protected RDTSCScoreFieldType mScoreFieldType;
	protected RDTSCScoreDisplayMode mScoreDisplayMode;
	protected boolean mReadOnly;
	protected OnSCScoreFieldListener onSCScoreFieldListener = null;
	/**
	 * Par used by toPar and the text colour; doSetup sets it, with 4 when there is no database.
	 */
	protected int mPar;
	
	/**
	 * Shown as the button's hint whenever its text is empty.
	 */
	private String mPlaceholder = "";
	private float myTextSize;
	
	// widget definitions
	protected RDButton2 txtScoreField;
	protected FrameLayout mLayout;
		
	public RDSCScoreField(Context context){
		this(context, null, 0);
	}
	
	public RDSCScoreField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	/**
	 * Used when inflated from layout; it loads default values, so the field is an empty Hole field
	 * with no database until loadData is called again.
	 */
	public RDSCScoreField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setupDefaults();
        inflateXml();
        getAttributes(attrs);
        loadData(mDBHelper,
        		 mObjParams,
        		 mScoreObj,
        		 mScoreFieldType
        	);
	}

	/**
	 * Skips the attribute hooks and loads the given data directly.
	 */
	public RDSCScoreField(Context context,
			MyDB pDB,
			RDSCObjectParams pObjParams,
			RDScore pScoreObj,
			RDTSCScoreFieldType pScoreFieldType
		){
		super(context);
		mContext = context;
		setupDefaults();
		loadData(pDB,
				pObjParams,
				pScoreObj,
				pScoreFieldType
		);
	}
	
	private void setupDefaults() {
		mDBHelper = null;
		mObjParams = null;
		mScoreObj = new RDScore();
		mScoreFieldType = RDTSCScoreFieldType.Hole;
		mScoreDisplayMode = RDTSCScoreDisplayMode.Score;
		mReadOnly = false;
		myTextSize = getResources().getDimension(R.dimen.sc_text_font_size);
		mPar = 0;
		mPlaceholder = "--";
		this.setClickable(true);
	}
	
	private void inflateXml() {
	}
	
	private void getAttributes(AttributeSet attrs) {
	}
	/**
	 * Must run before any method that touches txtScoreField, since the button is created here;
	 * each call builds a new button, adds it to the frame and rebinds txtScoreField to it.
	 */
	public void doSetup() {
		// setup parameters
		if (mObjParams==null) {
			mObjParams = new RDSCObjectParams(mContext);
		}
		
		// determine par for this hole
		if(mDBHelper != null) {
			mPar = mScoreObj.par(mDBHelper);
		} else {
			mPar = 4;  // par 4... just a place-holder value
		}
		
		// setup text view to display score
		txtScoreField = new RDButton2(mContext);
		addView(txtScoreField);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		txtScoreField.setLayoutParams(params);

		// The layout preview uses a fixed 14sp size and a white background instead of resource
		// values.
		if (isInEditMode())
		{
			txtScoreField.setTextSize(2, 14);
			txtScoreField.setBackgroundColor(Color.WHITE);
		}
		else
		{
			txtScoreField.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimension(
							R.dimen.sc_text_font_size
						)
			);
			txtScoreField.setBackgroundResource(R.color.sc_score_field_initial);
		}
		txtScoreField.setOnClickListener(this);
		txtScoreField.setGravity(Gravity.CENTER);
		txtScoreField.setClickable(true);
		// The hint is set first so an empty score shows the placeholder; setScoreDisplayMode then
		// enables the button and draws the text.
		setPlaceholder(mPlaceholder);
		setLayoutParams();
		setScoreDisplayMode(mScoreDisplayMode);
		setLayoutParams();
	}
	
	public void loadData(MyDB pDB, 
			RDSCObjectParams pObjParams,
			RDScore pScoreObj,
			RDTSCScoreFieldType pScoreFieldType
		) {
		// setup instance variables
		mDBHelper = pDB;
		mObjParams = pObjParams;
		mScoreObj = pScoreObj;
		mScoreFieldType = pScoreFieldType;
		doSetup();
	}
	
	/**
	 * Width depends on the field type, and height is the shared line height; LinearLayout params
	 * are used, so the field expects a LinearLayout parent.
	 */
	private void setLayoutParams() {
		int myWidth;
		if(mScoreFieldType == RDTSCScoreFieldType.Hole) {
			myWidth =(int) mContext.getResources().getDimension(R.dimen.sc_hole_width);
		}
		else {
			myWidth = (int) mContext.getResources().getDimension(R.dimen.sc_total_width);
		}
		int myHeight = (int) mContext.getResources().getDimension(R.dimen.sc_line_height);
		LinearLayout.LayoutParams loParams 
			= new LinearLayout.LayoutParams(myWidth, myHeight);
		this.setLayoutParams(loParams);
		
	}
	
	/**
	 * Unset scores count as even. Example: score 5 with par 4 gives 1, score 3 gives -1, score 0
	 * gives 0.
	 */
	public int toPar()
	{
		return 
			mScoreObj.getScore() > 0?
				mScoreObj.getScore() - mPar:
				0;
	}
	
	public int holeNum()
	{
		return mScoreObj.getHoleNum();
	}
	
	/**
	 * Overwrites whatever background the field had, including the status colours a subclass sets,
	 * so the last call wins.
	 */
	public void setFocused(boolean pFocused)
	{
		if (pFocused)
		{
			txtScoreField.setBackgroundColor(
					mContext.getResources().getColor(
							R.color.sc_score_focused
							)
					);
		}
		else
		{
			txtScoreField.setBackgroundColor(
					mContext.getResources().getColor(
							R.color.sc_score_unfocused
							)
					);
		}
	}
	
	/**
	 * Empty or non-numeric text stores 0; the colour is refreshed before the listener hears of the
	 * change.
	 */
	private void scoreChanged() {
		try
		{
			mScoreObj.setScore
			(
				Integer.valueOf(
					txtScoreField.getText().toString()
				)
			);
		}
		catch (NumberFormatException nfe)
		{
			mScoreObj.setScore(0);
		}
		setMyTextColor();
		if (onSCScoreFieldListener!=null)
		{
			onSCScoreFieldListener.onSCScoreFieldChanged(this);
		}
	}

	/**
	 * Same rendering as setMyText, but without its check for a missing score object.
	 */
	public void mySetText() 
	{
		// A Total in ToPar mode is drawn even at score 0, where toPar is 0 and the text becomes
		// "--"; any other field with score 0 is left empty so the hint shows.
		if (mScoreObj.getScore()>0
				|| 
		   (mScoreFieldType == RDTSCScoreFieldType.Total
		    && mScoreDisplayMode == RDTSCScoreDisplayMode.ToPar))
		{
			if (mScoreDisplayMode == RDTSCScoreDisplayMode.Score)
			{
				txtScoreField.setText
				(
					String.valueOf
					(
						mScoreObj.getScore()
					)
				);
			}
			else
			{
				// toPar is 0 both at even par and at score 0, so both show "--". Example: score 3
				// with par 4 shows -1.
				if (toPar()==0)
				{
					txtScoreField.setText("--");
				}
				else
				{
					txtScoreField.setText
					(
						String.valueOf
						(
							mScoreObj.getScore() - mPar
						)
					);
				}
			}
			setMyTextColor();
		}
		else
		{
			txtScoreField.setText("");
		}
	}
	
	/**
	 * An unset score of 0 is below any positive par and so takes the birdie colour.
	 */
	protected void setMyTextColor() {
		// colorize based on par for the hole
		if (mScoreObj.getScore() < mPar)
			txtScoreField.setTextColor(
				mContext.getResources().getColor(
					R.color.sc_birdie
				)
			);
		else if (mScoreObj.getScore() == mPar)
			txtScoreField.setTextColor(
				mContext.getResources().getColor(
					R.color.sc_par
				)
			);
		else
			txtScoreField.setTextColor(
				mContext.getResources().getColor(
					R.color.sc_bogey
				)
			);
	}
	
	/**
	 * Falls back to empty text when there is no score object.
	 */
	private void setMyText() {
		if (mScoreObj!=null)
		{
			if (mScoreObj.getScore()>0
					|| 
			   (mScoreFieldType == RDTSCScoreFieldType.Total
			    && mScoreDisplayMode == RDTSCScoreDisplayMode.ToPar))
			{
				if (mScoreDisplayMode == RDTSCScoreDisplayMode.Score)
				{
					txtScoreField.setText
					(
						String.valueOf
						(
							mScoreObj.getScore()
						)
					);
				}
				else
				{
					if (toPar()==0)
					{
						txtScoreField.setText("--");
					}
					else
					{
						txtScoreField.setText
						(
							String.valueOf
							(
								mScoreObj.getScore() - mPar
							)
						);
					}
				}
				setMyTextColor();
			}
			else
			{
				txtScoreField.setText("");
			}
		}
		else
		{
			txtScoreField.setText("");
		}
	}
	
	/**
	 * Does nothing without a score object; otherwise it stores the value and redraws the text.
	 */
	public void setScore(int pScore) {
		if (mScoreObj != null) {
			mScoreObj.setScore(pScore);
			this.setMyText();
		}
	}
	
	public int getScore()
	{
		return mScoreObj.getScore();
	}
	
	protected void updateScore()
	{
		this.setMyText();
	}
	
	/**
	 * pScoreObj must not be null; setScore writes the same value back, which serves to redraw the
	 * text for the new object.
	 */
	public void setScoreObj(RDScore pScoreObj) 
	{
		mScoreObj = pScoreObj;
		setScore(mScoreObj.getScore());
	}

	protected boolean isReadOnly() {
		return mReadOnly;
	}

	protected RDTSCScoreDisplayMode getScoreDisplayMode() {
		return mScoreDisplayMode;
	}

	protected String getPlaceholder() {
		return mPlaceholder;
	}

	protected RDTSCScoreFieldType getScoreFieldType() {
		return mScoreFieldType;
	}

	/**
	 * Only toggles the button; setScoreDisplayMode checks the flag again and can re-enable or
	 * disable the button.
	 */
	protected void setReadOnly(boolean pReadOnly) {
		mReadOnly = pReadOnly;
		txtScoreField.setEnabled(!mReadOnly);
	}

	protected void setScoreDisplayMode(RDTSCScoreDisplayMode pScoreDisplayMode) {
		mScoreDisplayMode = pScoreDisplayMode;
		// Total fields are always disabled, and Hole fields are disabled only when read-only.
		if (mScoreFieldType==RDTSCScoreFieldType.Hole && !mReadOnly)
		{
			txtScoreField.setEnabled(true);			
		}
		else
		{
			txtScoreField.setEnabled(false);
		}
		this.setMyText();
	}

	/**
	 * Needs txtScoreField, so it can only be called after doSetup.
	 */
	public void setPlaceholder(String pPlaceholder) {
		this.mPlaceholder = pPlaceholder;
		this.txtScoreField.setHint(mPlaceholder);
	}

	/**
	 * Only resizes the field; the text is not redrawn for the new type.
	 */
	protected void setScoreFieldType(RDTSCScoreFieldType pType)
	{
		mScoreFieldType = pType;
		setLayoutParams();
	}
	
	public void setOnSCScoreFieldListener(OnSCScoreFieldListener listener) 
	{
		onSCScoreFieldListener = listener;
	}
	
	/*******************************************************
	 * Android Event Handlers
	 *******************************************************/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	/**
	 * Writes the edited text back into the score object on each change.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		scoreChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	/**
	 * RDSCScoreFieldScorecard overrides this, so for that subclass a tap goes to its own listener
	 * instead.
	 */
	@Override
	public void onClick(View v) 
	{
		if (onSCScoreFieldListener!=null) 
		{
			onSCScoreFieldListener.onSCScoreFieldFocused(this);
		}
	}

}
