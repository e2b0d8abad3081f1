/*
 * Draws one score key as a FrameLayout that stacks three children: a score label at the top, a
 * relative-to-par label from RDFunctions.toParName at the bottom, and, added last, an RDButton
 * that takes the taps. doSetup builds each child once; later runs only rewrite the label texts and
 * the background, so loadData can repaint an existing key with a new par or score. A tap is passed
 * to the registered OnSEMKBButtonClickListener unless the key is read-only.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class RDSEMKeyboardButton extends FrameLayout implements View.OnClickListener, Serializable {
	
	private static final long serialVersionUID = 2996226695798502229L;
	private Context mContext;
	private boolean mReadOnly;
	private int mPar;
	private int mScore;
	private float mButtonWidth;
	private float mButtonHeight;
	
	private RDButton mButton;
	private TextView mScoreLabel;
	private TextView mToParLabel;
	
    public RDSEMKeyboardButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        this.mContext = pContext;
        this.setupDefaults();
        this.inflateXml();
        this.getAttributes(pAttrs);
        this.doSetup();
	}
    
	public RDSEMKeyboardButton(Context pContext, int pPar, int pScore, float pButtonWidth, float pButtonHeight, boolean pReadOnly){
		this(pContext, null, 0);
		// The chained constructor has already built the children with the defaults (par 4, score
		// 0). This resets the fields and layout params, then reruns doSetup so the labels show the
		// given score and par.
		this.setupDefaults();

		this.mReadOnly = pReadOnly;
		this.mPar = pPar;
		this.mScore = pScore;

		this.mButtonWidth = pButtonWidth;
		this.mButtonHeight = pButtonHeight;
		
		this.doSetup();
	}
	
	public RDSEMKeyboardButton(Context pContext) {
		this(pContext, null, 0);
	}
	
	public RDSEMKeyboardButton(Context pContext, AttributeSet pAttrs){
		this(pContext, pAttrs, 0);
	}
	
	private void setupDefaults(){
		this.mReadOnly = false;
		this.mPar = 4;
		this.mScore = 0;
		this.mButtonWidth = 54.0f;
		this.mButtonHeight = 60.0f;
		
		// LinearLayout params are used because RDSEMKeyboard adds each key to a LinearLayout row;
		// the margins space neighbouring keys apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		if(this.isInEditMode()){
			params.leftMargin = 2;
			params.rightMargin = 0;
		}
		else {
			params.leftMargin = (int) this.mContext.getResources().getDimension(R.dimen.semkb_button_left_margin);
			params.rightMargin = (int) this.mContext.getResources().getDimension(R.dimen.semkb_button_right_margin);
		}
		
		this.setLayoutParams(params);
	}
	
	private void inflateXml(){
		// Nothing so far!
	}
	
	private void getAttributes(AttributeSet pAttrs){
		// Nothing so far!
	}
	
	private void doSetup(){
		this.setupControls();
		this.layoutObjects();
		if (this.isInEditMode()){
			this.setBackgroundColor(Color.GRAY);
		} else {
			Resources res = this.mContext.getResources();
			// The colour is reapplied on every doSetup and does not depend on par, score or
			// read-only state.
			this.setBackgroundColor(res.getColor(R.color.semkb_background));
		}
	}
	
	public void loadData(int pPar, int pScore, float pButtonWidth, float pButtonHeight, boolean pReadOnly){
		this.mPar = pPar;
		this.mScore = pScore;
		// Width and height are stored but not applied here. The button keeps the size from its
		// dimension resources unless setButtonWidth or setButtonHeight later calls resizeButton.
		this.mButtonWidth = pButtonWidth;
		this.mButtonHeight = pButtonHeight;
		this.mReadOnly = pReadOnly;
		this.doSetup();
	}
	
	private void setupControls(){
		this.setupLabels();
		this.setupButton();
	}
	
	private void layoutObjects(){
		
	}
	
	private void setupButton(){
		if(this.mButton == null){
			this.mButton = new RDButton(mContext);
			this.mButton.setText("");
			this.mButton.setOnClickListener(this);
			// Added after the two labels, so FrameLayout draws it on top of them and hit-tests it
			// first.
			this.addView(mButton);
			
			int w, h;
			if (isInEditMode()){
				w = 54;
				h = 60;
			}
			else
			{
				w = (int) mContext.getResources().getDimension(R.dimen.semkb_button_width);
				h = (int) mContext.getResources().getDimension(R.dimen.semkb_button_height);
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
			this.mButton.setLayoutParams(params);
		}
	}
	
	private void setupLabels(){
		Resources res = mContext.getResources();
		// w stays 0 outside edit mode, and setupALabel turns that into MATCH_PARENT so both labels
		// span the key.
		int w = 0;
		int h;
		int tm;
		int bm;
		int ts;
		
		if (isInEditMode()){
			w = 54;
			h = 24;
			tm = 0;
			bm = 0;
			ts = 16;
		}
		else
		{
			h = (int) res.getDimension(R.dimen.semkb_button_score_label_height);
			tm = (int) res.getDimension(R.dimen.semkb_button_score_label_top_margin);
			bm = 0;
			ts = (int) res.getDimension(R.dimen.semkb_button_score_label_text_size);
		}
		
		int gravity = Gravity.TOP;
		
		if(mScoreLabel == null){
			mScoreLabel = setupALabel(String.valueOf(mScore), ts, w, h, tm, bm, gravity);
		}
		else
		{
			// Existing labels only get new text; their size, margins and gravity keep the values
			// from when they were created.
			mScoreLabel.setText(String.valueOf(mScore));
		}
		
		String tpText = RDFunctions.toParName(mScore, mPar);
		
		if(mToParLabel == null){
			if (isInEditMode()){
				w = 54;
				h = 14;
				tm = 0;
				bm = 5;
				ts = 10;
			}
			else
			{
				h = (int) res.getDimension(R.dimen.semkb_button_topar_label_height);
				tm = 0;
				bm = (int) res.getDimension(R.dimen.semkb_button_topar_label_bottom_margin);
				ts = (int) res.getDimension(R.dimen.semkb_button_topar_label_text_size);
			}
			
			gravity = Gravity.BOTTOM;
			
			mToParLabel = setupALabel(tpText, ts, w, h, tm, bm, gravity);
		}
		else
		{
			mToParLabel.setText(tpText);
		}
	}
	
	private TextView setupALabel(String pText, int pTextSize, int pWidth,
			int pHeight, int pTopMargin, int pBottomMargin, int pGravity){
		TextView txv = new TextView(mContext);
		this.addView(txv);
		if (isInEditMode()){
			txv.setTextColor(Color.WHITE);
		}
		else
		{
			Resources res = this.mContext.getResources();
			txv.setTextColor(res.getColor(R.color.semkb_label_text_color));
		}
		txv.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pWidth, pHeight);
		if (pWidth == 0){
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		}
		// Gravity on the LayoutParams places the label at the top or bottom of the key, while
		// setGravity above centres the text within the label.
		params.gravity = pGravity;
		params.topMargin = pTopMargin;
		params.bottomMargin = pBottomMargin;
		txv.setLayoutParams(params);
		txv.setText(pText);
		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		txv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pTextSize);
		return txv;
	}
	
	@Override
	public void onClick(View v) {
		if(mReadOnly == false){
			if(this.onSEMKBButtonClickListener != null){
				this.onSEMKBButtonClickListener.onSEMKBButtonClick(this);
			}
		}
	}
	
	public int getScore() {
		return this.mScore;
	}
	
	public int getPar() {
		return this.mPar;
	}
	
	public float getButtonWidth() {
		return this.mButtonWidth;
	}
	
	public float getButtonHeight() {
		return this.mButtonHeight;
	}

	public boolean isReadOnly() {
		return this.mReadOnly;
	}

	public void setScore(int pScore) {
		// setScore and setPar only store the value; the labels keep their old text until loadData
		// runs doSetup.
		this.mScore = pScore;
	}
	
	public void setPar(int pPar) {
		this.mPar = pPar;
	}
	
	private void resizeButton(){
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mButton.getLayoutParams();
		// The float sizes are truncated to whole pixels.
		params.width = (int) this.mButtonWidth;
		params.height = (int) this.mButtonHeight;
		this.mButton.setLayoutParams(params);
	}
	
	public void setButtonWidth(float pButtonWidth) {
		this.mButtonWidth = pButtonWidth;
		this.resizeButton();
	}
	
	public void setButtonHeight(float pButtonHeight) {
		this.mButtonHeight = pButtonHeight;
		this.resizeButton();
	}

	public void setReadOnly(boolean pReadOnly) {
		// This changes only whether onClick forwards taps; the key's appearance stays the same.
		this.mReadOnly = pReadOnly;
	}

    public interface OnSEMKBButtonClickListener {
        public void onSEMKBButtonClick(RDSEMKeyboardButton pSEMKeyboardButton);
    }
    
    private OnSEMKBButtonClickListener onSEMKBButtonClickListener = null;    
    public void setOnSEMKBButtonClickListener(OnSEMKBButtonClickListener listener) {
         this.onSEMKBButtonClickListener = listener;
    }
}
