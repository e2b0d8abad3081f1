/*
 * Shows a vertical column of choice buttons, one per golfer in a round, under two centered text
 * labels, and keeps the chosen golfer in step with an RDBBBResults object. Building happens in
 * doSetup, reached from the roster constructor or loadData. doSetup creates the labels once and
 * reuses them, rebuilds the buttons from the roster, and turns the stored winning golfer id back
 * into a selected button. Each later button click comes back through onRDBBBRadioButtonClicked,
 * which toggles the choice, restyles the other buttons, writes the winning id into the results and
 * notifies an optional group listener. The value -99999 marks no selection for both index and
 * golfer id.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class RDBBBRadioButtonGroup extends LinearLayout implements RDBBBRadioButton.OnRDBBBRadioButtonClickedListener {
	private MyDB 										mDBHelper = null;
	private Context 									mContext = null;
	
	private RDTRadioButtonType							mRBType;
	private ArrayList<RDBBBRadioButton>					mRadioButtons = null;

	private RDBBBResults								mBBBResults;
	
	private RDTextView									mTopLabel1 = null;
	private RDTextView									mTopLabel2 = null;
	/**
	 * -99999 means no button is selected; selectButton treats any negative index as none, so this
	 * value leaves every button unselected.
	 */
	private int											mSelectedIndex = -99999;
	/**
	 * Golfer id of the current choice, or -99999. After doSetup it keeps the exact id read from
	 * the results, sign included; findSelectedIndex matches it by absolute value.
	 */
	private int											mSelectedGolferId = -99999;
	private ArrayList<RDRoundGolfer>					mRoundGolfers = null;
	
	/**
	 * unselectButtons and setButtonsState loop up to this count, so it must not exceed the size of
	 * mRadioButtons; loadData and the roster constructor set it to the roster size.
	 */
	private int											mNumButtons = 2;					// Number of radio buttons displayed
	/**
	 * When true, button clicks are ignored entirely, including the group listener callback.
	 */
	private boolean										mReadOnly = false;							// Can user change the value
	
	private Drawable 									mSelectedImage = null;
	private Drawable 									mDefaultSelectedImage = null;
	private Drawable 									mUnselectedImage = null;
	private Drawable 									mDefaultUnselectedImage = null;
	private Drawable 									mDimImage = null;
	private Drawable 									mDefaultDimImage = null;
	private Drawable 									mDisabledImage = null;
	private Drawable 									mDefaultDisabledImage = null;
	
	private float										mLabelTextSize;
	private int											mDefaultLabelTextColor;

	private int											mLabelTextColor;
	private float										mLabelWidth;
	private float										mLabelHeight;
	private float										mInterLabelSpacing;
	
	private float										mLabelToButtonSpacing;
	private float										mButtonWidth;
	private float										mButtonHeight;
	private float										mInterButtonSpacing;

	/**
	 * Called after a click has changed the selection; never called while the group is read-only.
	 */
	public interface OnBBBRBGClickedListener { 		// this creates an interface
	    public void onBBBRBGClicked( RDBBBRadioButtonGroup pGroup, RDBBBRadioButton pRadioButton ); 
	}
	
	private OnBBBRBGClickedListener 					onBBBRBGClickedListener = null;
	
	/**
	 * Constructors used by layout inflation build no labels or buttons, so loadData must run
	 * before any method that touches mRadioButtons, mBBBResults or the top labels.
	 */
	public RDBBBRadioButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mContext = context;
		setupDefaults();
        inflateXml();
        getAttributes(attrs);		
	}

	public RDBBBRadioButtonGroup(Context context) {
		this(context, null, 0);
	}

	public RDBBBRadioButtonGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Builds the whole control at once. roundGolfers must not be null, because its size becomes
	 * the button count before doSetup builds one button per entry.
	 */
	public RDBBBRadioButtonGroup(Context context, ArrayList<RDRoundGolfer> roundGolfers, 
								RDBBBResults bbbResults, String topLabel1, String topLabel2, 
								boolean readOnly) {
        super(context);

        mContext = context;
        setupDefaults();
        mReadOnly = readOnly;
        setRoundGolfers(roundGolfers);
        mBBBResults = bbbResults;
        mNumButtons = mRoundGolfers.size();
       
        doSetup(topLabel1, topLabel2);
	}
	
	/**
	 * Resets selection and count to their starting values and reads sizes, colors and the four
	 * button images from resources. Every constructor calls this first, because setupALabel and
	 * setupButtons read these fields.
	 */
	private void setupDefaults(){
		setOrientation(VERTICAL);
		setClickable(true);
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    setLayoutParams(params);

	    mSelectedIndex = -99999;
	    mSelectedGolferId = -99999;
		mNumButtons = 2;
		mReadOnly = false;
		
		Resources res =  mContext.getResources();
		mLabelTextSize = res.getDimension(R.dimen.bbbrbg_label_text_size);
		mLabelTextColor = res.getColor(R.color.bbbrbg_default_label_text_color);
		mLabelWidth = res.getDimension(R.dimen.bbbrbg_label_width);
		mLabelHeight = res.getDimension(R.dimen.bbbrbg_label_height);
		mInterLabelSpacing = res.getDimension(R.dimen.bbbrbg_inter_label_spacing);
		mLabelToButtonSpacing = res.getDimension(R.dimen.bbbrbg_label_to_button_spacing);
		mButtonWidth = res.getDimension(R.dimen.sem_line_height);
		mButtonHeight = res.getDimension(R.dimen.sem_line_height);
		mInterButtonSpacing = res.getDimension(R.dimen.sem_line_spacing);
		
		mSelectedImage = res.getDrawable(R.drawable.radiobutton_greencenter_on_26x26);
		mUnselectedImage = res.getDrawable(R.drawable.radiobutton_greencenter_off_26x26);
		mDimImage = res.getDrawable(R.drawable.radiobutton_ltgray_greencenter_off_26x26);
		mDisabledImage = res.getDrawable(R.drawable.radiobutton_ltgray_greencenter_disabled_redx_26x26);
		
		// An empty roster keeps getRoundGolfers non-null for views built from XML.
		mRoundGolfers = new ArrayList<RDRoundGolfer>();
	}
	
	private void inflateXml() {
	}

    private void getAttributes(AttributeSet attrs) {
		// Nothing for now
    }

    /**
     * This can run more than once through loadData(). The top labels are reused, and a fresh
     * button list replaces the old buttons each time.
     */
    private void doSetup(String topLabel1, String topLabel2){
		
		setupTopLabels(topLabel1, topLabel2);
		
		setupButtons();
		
		layoutObjects();

		// Restores the saved choice. Example: the results hold -7 and the button at index 2 has id
		// 7. findSelectedIndex returns 2 by comparing against the absolute value, and selectButton
		// stores 7 here and in the results. The block below then writes -7 back to both, so the
		// sign survives the reload.
		mSelectedGolferId = mBBBResults.getWinningGolferId();
		int tempId = mSelectedGolferId;
		mSelectedIndex = findSelectedIndex();
		unselectButtons(-99999);					// Unselect all buttons first
		selectButton(mSelectedIndex); 	
		// When no button matches, selectButton leaves mSelectedGolferId untouched, so this restore
		// still runs and just rewrites the same id.
		if (mSelectedGolferId != -99999){
			mSelectedGolferId = tempId;
			mBBBResults.setWinningGolferId(tempId);
		}
    }
    
    /**
     * Reuses this view for another roster. The roster and mNumButtons must be set before doSetup,
     * because setupButtons builds the new buttons from them.
     */
    public void loadData(ArrayList<RDRoundGolfer> roundGolfers, RDBBBResults bbbResults, 
    					String topLabel1, String topLabel2, boolean readOnly){
    	mReadOnly = readOnly;
    	setRoundGolfers(roundGolfers);
        mBBBResults = bbbResults;
        mNumButtons = mRoundGolfers.size();
       
        doSetup(topLabel1, topLabel2);
    }

	/**
	 * The first call creates and adds both labels, which puts them ahead of every button in the
	 * vertical order. Later calls only change text, so buttons rebuilt by setupButtons are
	 * appended below the labels.
	 */
	private void setupTopLabels(String topLabel1, String topLabel2){
		LayoutParams params;

		if (mTopLabel1 == null){			// Setup new view
			mTopLabel1 = setupALabel(topLabel1);
			addView(mTopLabel1);
		    params = (LayoutParams) mTopLabel1.getLayoutParams();
		    // This margin is the gap between the two labels; the second label's bottom margin is
		    // the gap before the first button.
		    params.bottomMargin = (int) mInterLabelSpacing;
		    params.gravity = Gravity.CENTER_HORIZONTAL;
		    mTopLabel1.setLayoutParams(params);
		} else {							// View exists - just update text
			mTopLabel1.setText(topLabel1);
		}

		if (mTopLabel2 == null){			// Setup new view
			mTopLabel2 = setupALabel(topLabel2);
			addView(mTopLabel2);
			params = (LayoutParams) mTopLabel2.getLayoutParams();
		    params.bottomMargin = (int) mLabelToButtonSpacing;
		    params.gravity = Gravity.CENTER_HORIZONTAL;
			mTopLabel2.setLayoutParams(params);
		} else {							// View exists - just update text
			mTopLabel2.setText(topLabel2);
		}
	}
	
	/**
	 * Creates an unattached label sized from mLabelWidth and mLabelHeight; the caller adds it and
	 * sets its margins.
	 */
	private RDTextView setupALabel(String text){
		
		RDTextView label = new RDTextView(mContext);
		
		LayoutParams params = new LayoutParams((int) mLabelWidth, (int) mLabelHeight);
		label.setLayoutParams(params);
		
		label.setGravity(Gravity.CENTER);
		label.setTextSize(mLabelTextSize); 					
		label.setText(text);
		label.setTextColor(mLabelTextColor);
		label.setMinTextSize(6f);
		
		return label;
	}

	private void setupButtons(){
		int lvMaxIndex;
		RDBBBRadioButton rb;
		RDRoundGolfer	rg;
		LayoutParams params;
		
		// On a reload the old buttons leave the layout before the new ones are built.
		if (mRadioButtons != null) {
			for (RDBBBRadioButton oldButton : mRadioButtons) removeView(oldButton);
		}
		mRadioButtons = new ArrayList<RDBBBRadioButton>();
		
	    // One button per roster entry; if mNumButtons is larger than the roster, get throws.
	    lvMaxIndex = mNumButtons;
		for(int lvIndex = 0; lvIndex < lvMaxIndex; lvIndex++){
			rg = mRoundGolfers.get(lvIndex);

			// Each button gets its position, golfer id, whether the golfer plays and the shared
			// results object, and reports clicks back through the listener set below.
			rb = new RDBBBRadioButton(mContext, "", mLabelTextColor, mLabelTextSize,
										mSelectedImage, mUnselectedImage, lvIndex, RDTRadioButtonType.Dim, 
										mDimImage, mDisabledImage, RDTRadioButtonState.Unselected,
										rg.getGolferId(), rg.isPlayBBB(), mBBBResults);
			// Golfers who play get the Dim type and others get Hide; setButtonsState maps these
			// types to the Dim or Hidden state once another button is selected.
			if (rg.isPlayBBB()){
				rb.setRadioButtonType(RDTRadioButtonType.Dim);
			} else {
				rb.setRadioButtonType(RDTRadioButtonType.Hide);
			}
			
			mRadioButtons.add(rb);		// Add this radio button to collection
			addView(rb);
			rb.setOnRDBBBRadioButtonClickedListener(this);
			params = new LayoutParams((int) mButtonWidth, (int) mButtonHeight);
			// Only buttons after the first get the spacing as top margin, so the second label's
			// margin alone separates the labels from the first button.
			if (lvIndex > 0) params.topMargin = (int) mInterButtonSpacing;
		    params.gravity = Gravity.CENTER_HORIZONTAL;
		    rb.setLayoutParams(params);
		}
	}

	private void layoutObjects(){
		
	}

	private void setupControls(){

	}

	/**
	 * Linear search for the first button whose id equals the absolute value of mSelectedGolferId;
	 * returns -99999 when none matches or the list is empty.
	 */
	private int findSelectedIndex(){
		int retVal = -99999;
		// Find which radio button has a golfer id equal to our stored mSelectedGolferId
		int maxIndex = mRadioButtons.size();
		boolean done = false;
		
		for (int index = 0; (index < maxIndex) && !done; index++){
			RDBBBRadioButton rb = mRadioButtons.get(index);
			if (rb.getGolferId() == Math.abs(mSelectedGolferId)){
				done = true;
				retVal = index;
			}
		}
		
		return retVal;
	}
	
	public void selectButton(int index){
		// Select this radio button and unselect all others
		// If we are passed -99999 for the index then we simply unselect all buttons
		
		unselectButtons(-99999);
		
		// Assuming we were passed a legitimate index find the button
		// and then select it
		
		if (index >= 0){
			// index must be below the button count; any negative value, including -99999, skips
			// this block.
			RDBBBRadioButton rb = mRadioButtons.get(index);		// Get the button at this index
			rb.setRadioButtonState(RDTRadioButtonState.Selected);
			// The chosen button keeps its Selected state, and each other button moves to the state
			// that matches its type.
			setButtonsState(rb.getButtonIndex());
			mSelectedIndex = rb.getButtonIndex();
			mSelectedGolferId = rb.getGolferId();	
			mBBBResults.setWinningGolferId(rb.getGolferId());
		}
	}
	
	/**
	 * Sets every button except selectedIndex to Unselected; -99999 matches no index, so all
	 * buttons are unselected.
	 */
	public void unselectButtons(int selectedIndex){
		int maxIndex = mNumButtons;
		RDBBBRadioButton lvButton;
		for (int index = 0; index < maxIndex; index++){
			if (index != selectedIndex){
				lvButton = mRadioButtons.get(index);
				lvButton.setRadioButtonState(RDTRadioButtonState.Unselected);
			}
		}
	}
	
	/**
	 * Restyles every button other than selectedIndex according to its type; a type with no case
	 * here leaves that button's state unchanged.
	 */
	private void setButtonsState(int selectedIndex){
		int maxIndex = mNumButtons;
		RDBBBRadioButton lvButton;
		for (int index = 0; index < maxIndex; index++){
			if (index != selectedIndex){			// Don't change the selected button's state
				lvButton = mRadioButtons.get(index);
				switch(lvButton.getRadioButtonType()){
					case Dim:
						lvButton.setRadioButtonState(RDTRadioButtonState.Dim);
						break;
					case Disable:
						lvButton.setRadioButtonState(RDTRadioButtonState.Disabled);
						break;
					case Hide:
						lvButton.setRadioButtonState(RDTRadioButtonState.Hidden);
						break;
				}
			}
		}
	}
	
	/**
	 * Unlike findSelectedIndex, this compares absolute values on both sides, so 7 and -7 find the
	 * same button; returns -99999 when none matches.
	 */
	public int buttonIndexForGolferId(int golferId){
		
		int retVal = -99999;
		int maxIndex = mRadioButtons.size();
		
		for (int index = 0; index < maxIndex; index++){
			RDBBBRadioButton rb = mRadioButtons.get(index);
			if (Math.abs(rb.getGolferId()) == Math.abs(golferId)){
				retVal = index;
				break;
			}
		}
		
		return retVal;
	}
	
    public MyDB getDBHelper() {
		return mDBHelper;
	}

	public RDTRadioButtonType getRBType() {
		return mRBType;
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public int getSelectedGolferId() {
		return mSelectedGolferId;
	}

	public int getNumButtons() {
		return mNumButtons;
	}

	public boolean isReadOnly() {
		return mReadOnly;
	}

	public Drawable getSelectedImage() {
		return mSelectedImage;
	}

	public Drawable getUnselectedImage() {
		return mUnselectedImage;
	}

	public Drawable getDimImage() {
		return mDimImage;
	}

	public Drawable getDisabledImage() {
		return mDisabledImage;
	}

	public float getLabelTextSize() {
		return mLabelTextSize;
	}

	public int getLabelTextColor() {
		return mLabelTextColor;
	}

	public float getLabelWidth() {
		return mLabelWidth;
	}

	public float getLabelHeight() {
		return mLabelHeight;
	}

	public float getInterLabelSpacing() {
		return mInterLabelSpacing;
	}

	public float getLabelToButtonSpacing() {
		return mLabelToButtonSpacing;
	}

	public float getButtonWidth() {
		return mButtonWidth;
	}

	public float getButtonHeight() {
		return mButtonHeight;
	}

	public float getInterButtonSpacing() {
		return mInterButtonSpacing;
	}
	
	public ArrayList<RDRoundGolfer> getRoundGolfers() {
		return mRoundGolfers;
	}
	
	public RDBBBResults getBBBResults() {
		return mBBBResults;
	}
	
	public void setDBHelper(MyDB dbHelper) {
		mDBHelper = dbHelper;
	}

	public void setRBType(RDTRadioButtonType rbType) {
		mRBType = rbType;
	}
	
	/**
	 * Stores the index only; buttons and results are not changed.
	 */
	public void setSelectedIndex(int selectedIndex) {
		mSelectedIndex = selectedIndex;
	}

	/**
	 * For an unmatched id, selectButton gets -99999 and unselects all buttons. mBBBResults is left
	 * alone, and this field keeps the unmatched id.
	 */
	public void setSelectedGolferId(int selectedGolferId) {
		mSelectedGolferId = selectedGolferId;
		selectButton(buttonIndexForGolferId(mSelectedGolferId));
	}

	/**
	 * unselectButtons and setButtonsState read this count, so it must stay within the number of
	 * buttons already built.
	 */
	public void setNumButtons(int numButtons) {
		mNumButtons = numButtons;
	}

	public void setReadOnly(boolean readOnly) {
		mReadOnly = readOnly;
	}

	public void setSelectedImage(Drawable selectedImage) {
		mSelectedImage = selectedImage;
	}

	public void setUnselectedImage(Drawable unselectedImage) {
		mUnselectedImage = unselectedImage;
	}

	public void setDimImage(Drawable dimImage) {
		mDimImage = dimImage;
	}

	public void setDisabledImage(Drawable disabledImage) {
		mDisabledImage = disabledImage;
	}

	/**
	 * The label setters act on the existing labels, so doSetup must have run first. The stored
	 * size and color also reach buttons built by the next setupButtons.
	 */
	public void setLabelTextSize(float labelTextSize) {
		mLabelTextSize = labelTextSize;
		mTopLabel1.setTextSize(labelTextSize);
		mTopLabel2.setTextSize(labelTextSize);
	}

	public void setLabelTextColor(int labelTextColor) {
		mLabelTextColor = labelTextColor;
		mTopLabel1.setTextColor(labelTextColor);
		mTopLabel2.setTextColor(labelTextColor);
	}

	public void setLabelWidth(float labelWidth) {
		mLabelWidth = labelWidth;
		LayoutParams params = (LayoutParams) mTopLabel1.getLayoutParams();
		params.width = (int) mLabelWidth;
		mTopLabel1.setLayoutParams(params);
		params = (LayoutParams) mTopLabel2.getLayoutParams();
		params.width = (int) mLabelWidth;
		mTopLabel2.setLayoutParams(params);
	}

	public void setLabelHeight(float labelHeight) {
		mLabelHeight = labelHeight;
		mLabelHeight = labelHeight;
		LayoutParams params = (LayoutParams) mTopLabel1.getLayoutParams();
		params.height = (int) mLabelHeight;
		mTopLabel1.setLayoutParams(params);
		params = (LayoutParams) mTopLabel2.getLayoutParams();
		params.height = (int) mLabelHeight;
		mTopLabel2.setLayoutParams(params);
	}

	public void setInterLabelSpacing(float interLabelSpacing) {
		mInterLabelSpacing = interLabelSpacing;
		LayoutParams params = (LayoutParams) mTopLabel1.getLayoutParams();
		params.bottomMargin = (int) mInterLabelSpacing;
		mTopLabel1.setLayoutParams(params);
	}

	public void setLabelToButtonSpacing(float labelToButtonSpacing) {
		mLabelToButtonSpacing = labelToButtonSpacing;
		LayoutParams params = (LayoutParams) mTopLabel2.getLayoutParams();
		params.bottomMargin = (int) mLabelToButtonSpacing;
		mTopLabel2.setLayoutParams(params);
	}

	/**
	 * Only buttons created by a later loadData pick this up; existing buttons keep their size.
	 */
	public void setButtonWidth(float buttonWidth) {
		mButtonWidth = buttonWidth;
	}

	public void setButtonHeight(float buttonHeight) {
		mButtonHeight = buttonHeight;
	}

	/**
	 * Current buttons keep their margins; the new spacing takes effect when setupButtons next
	 * builds buttons.
	 */
	public void setInterButtonSpacing(float interButtonSpacing) {
		mInterButtonSpacing = interButtonSpacing;
		layoutObjects();
	}
	
	/**
	 * Only swaps the stored list; buttons are rebuilt from it by loadData.
	 */
	public void setRoundGolfers(ArrayList<RDRoundGolfer> roundGolfers){
		mRoundGolfers = roundGolfers;
	}

	/**
	 * Pushes the new results object into every existing button so the buttons and the group share
	 * it; mRadioButtons must already exist.
	 */
	public void setBBBResults(RDBBBResults bbbResults){
		mBBBResults = bbbResults;
		Iterator<RDBBBRadioButton> iterRB = mRadioButtons.iterator();
		RDBBBRadioButton rb;
		
		while(iterRB.hasNext()){
			rb = iterRB.next();
			rb.setBBBResults(bbbResults);
		}
	}

	// The button itself generates the click event, not the radio button group
	@Override
	public void onRDBBBRadioButtonClicked(RDBBBRadioButton bbbRadioButton) {
		// Read-only groups ignore the click and send no callback.
		if (!mReadOnly){
			// See if the button that was clicked was already selected and if so unselect it.
			// Otherwise select the button that was clicked
			if (bbbRadioButton.getRadioButtonState() == RDTRadioButtonState.Selected){
				unselectButtons(-99999);	// Unselect all buttons - -99999 as index to unselect
				mSelectedIndex = -99999;
				mSelectedGolferId = -99999;
				mBBBResults.setWinningGolferId(-99999);
			} else {
				// Follows the same steps as selectButton, applied directly to the clicked button
				// without clearing the others first, since setButtonsState restyles them anyway.
				bbbRadioButton.setRadioButtonState(RDTRadioButtonState.Selected);
				setButtonsState(bbbRadioButton.getButtonIndex());
				mSelectedIndex = bbbRadioButton.getButtonIndex();
				mSelectedGolferId = bbbRadioButton.getGolferId();
				mBBBResults.setWinningGolferId(bbbRadioButton.getGolferId());
			}
			
			if (onBBBRBGClickedListener != null) {
				onBBBRBGClickedListener.onBBBRBGClicked( this, bbbRadioButton );	// Report that the Radio Button group was clicked.
			}
		}
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null turns callbacks off.
	 */
	public void setOnBBBRBGClickedListener( OnBBBRBGClickedListener listener ){
		onBBBRBGClickedListener = listener;
	}

}
