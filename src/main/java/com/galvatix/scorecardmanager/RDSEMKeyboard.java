/*
 * Builds a horizontal score-entry strip: a clear button pinned to each side and, between them, a
 * scrolling row of twenty RDSEMKeyboardButton views for scores 1 to 20 on a hole of the given par.
 * doSetup can be rerun: the clear buttons and scroller are created once, and later runs only
 * reload the existing score buttons with the current par and read-only flag. Taps on either clear
 * button or any score button go to one OnSEMKBClickListener unless the keyboard is read-only.
 * After setup, the row is scrolled so the score one below par sits at its left edge.
 */
package com.galvatix.scorecardmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RDSEMKeyboard extends RelativeLayout implements View.OnClickListener,
		RDSEMKeyboardButton.OnSEMKBButtonClickListener, Serializable {

	private static final long serialVersionUID = -5323829617629375318L;
	private Context mContext;
	private int mPar;
	private int mScore;
	private float mClearButtonWidth;
	private float mScoreButtonWidth;
	private float mButtonHeight;
	private float mMyWidth;
	private boolean mReadOnly;

	private ImageView mClearButtonLeft;
	private ImageView mClearButtonRight;
	private HorizontalScrollView mScroller;
	private LinearLayout mButtonsLayout;
	private ArrayList<RDSEMKeyboardButton> mButtons;

	public RDSEMKeyboard(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		this.mContext = pContext;
		this.setupDefaults();
		this.inflateXml();
		this.getAttributes(pAttrs);
		this.doSetup();
	}

	/**
	 * The chained call has already run doSetup with mPar still 0, building the buttons for par 0.
	 * setupDefaults then resets read-only and the sizes, and loadData reruns doSetup so the same
	 * buttons are reloaded with pPar.
	 */
	public RDSEMKeyboard(Context pContext, int pPar, boolean pReadOnly) {
		this(pContext, null, 0);
		this.setupDefaults();
		this.loadData(pPar, pReadOnly);
	}

	public RDSEMKeyboard(Context pContext) {
		this(pContext, null, 0);
	}

	public RDSEMKeyboard(Context pContext, AttributeSet pAttrs) {
		this(pContext, pAttrs, 0);
	}

	private void setupDefaults() {
		this.mClearButtonWidth = 40.0f;
		this.mScoreButtonWidth = 48.0f;
		this.mButtonHeight = 40.0f;
		this.mMyWidth = 320.0f;
		this.mReadOnly = false;

		// isInEditMode is true inside the layout editor. There, fixed pixel sizes and plain
		// colours are used instead of dimension and colour resources, and the same split recurs
		// throughout this class.
		if (isInEditMode()) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 60);
			this.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext
							.getResources().getDimension(
									R.dimen.semkb_button_height));
			this.setLayoutParams(params);
		}
	}

	private void inflateXml() {
		// Nothing so far!
	}

	private void getAttributes(AttributeSet pAttrs) {
		// Nothing so far!
	}

	private void doSetup() {
		this.setupLeftClearButton();
		this.setupRightClearButton();
		this.setupScroller();
		this.setupScoreButtons();
		this.layoutObjects();
		this.setScrollPosition();
	}

	public void loadData(int pPar, boolean pReadOnly) {
		this.mPar = pPar;
		this.mReadOnly = pReadOnly;
		this.doSetup();
	}

	private void setupControls() {
	}

	@SuppressWarnings("deprecation")
	private void setupLeftClearButton() {
		if (mClearButtonLeft == null) {
			mClearButtonLeft = new ImageView(mContext);
			// The id passed here (1 on the left, 2 on the right) is the anchor setupScroller uses
			// with RIGHT_OF and LEFT_OF, so the ids and those rules must stay in step.
			this.setupAClearButton(mClearButtonLeft, RelativeLayout.ALIGN_PARENT_LEFT, "Clear", 1);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupRightClearButton() {
		if (mClearButtonRight == null) {
			mClearButtonRight = new ImageView(mContext);
			this.setupAClearButton(mClearButtonRight, RelativeLayout.ALIGN_PARENT_RIGHT, "Clear", 2);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupAClearButton(ImageView pButton, int pRule, String pText, int pID) {
		final Resources res = this.mContext.getResources();
		pButton.setClickable(true);
		if (isInEditMode()) {
			pButton.setBackgroundColor(Color.RED);
		}
		else
		{
			pButton.setBackgroundColor(res.getColor(R.color.semkb_clear_button_background));
			pButton.setImageDrawable(res.getDrawable(R.drawable.clear_left_22x16));
		}
		pButton.setScaleType(ImageView.ScaleType.CENTER);
		pButton.setId(pID);
		// Both clear buttons share this keyboard's onClick, which does not check the view, so
		// either side reports the same clear event.
		pButton.setOnClickListener(this);
		this.addView(pButton);

		// addView without params gave the button RelativeLayout's default WRAP_CONTENT
		// LayoutParams. This cast only works because addView comes first; the sizes and alignment
		// rule are then written into those params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pButton.getLayoutParams();
		if (isInEditMode()) {
			params.width = 40;
			params.height = 60;
		}
		else {
			params.width = (int) mContext.getResources().getDimension(R.dimen.semkb_clear_button_width);
			params.height = (int) mContext.getResources().getDimension(R.dimen.semkb_button_height);
		}
		params.addRule(pRule);
		pButton.setLayoutParams(params);
	}

	@SuppressWarnings("deprecation")
	private void setupScroller() {
		if (this.mScroller == null) {
			this.mScroller = new HorizontalScrollView(mContext);
			this.mButtonsLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			this.mButtonsLayout.setLayoutParams(loParams);
			this.mScroller.addView(this.mButtonsLayout);
			this.addView(this.mScroller);

			RelativeLayout.LayoutParams params;
			if (isInEditMode()) {
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
			}
			else {
				params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						(int)mContext.getResources().getDimension(R.dimen.semkb_button_height));
			}
			// Pins the scroller between the two clear buttons by their ids, so it fills whatever
			// width they leave.
			params.addRule(RelativeLayout.RIGHT_OF, 1);
			params.addRule(RelativeLayout.LEFT_OF, 2);
			this.mScroller.setLayoutParams(params);
		}
	}

	private void setupScoreButtons() {
		// A null list means first setup. Afterwards updateScoreButtons reuses the same views,
		// which relies on createScoreButtons having added exactly twenty.
		if (this.mButtons == null) {
			this.mButtons = new ArrayList<RDSEMKeyboardButton>();
			this.createScoreButtons();
		} else {
			this.updateScoreButtons();
		}
	}

	private void updateScoreButtons() {
		final int maxIndex = 20;
		for (int index = 1; index <= maxIndex; index++) {
			// index runs 1 to 20 and is both the button's score and one more than its list
			// position.
			final RDSEMKeyboardButton button = this.mButtons.get(index - 1);
			button.loadData(mPar, index, this.mScoreButtonWidth,
					this.mButtonHeight, this.mReadOnly);
		}
	}

	private void createScoreButtons() {
		final int maxIndex = 20;
		for (int index = 1; index <= maxIndex; index++) {
			RDSEMKeyboardButton button = new RDSEMKeyboardButton(mContext,
					this.mPar, index, this.mScoreButtonWidth, this.mButtonHeight, this.mReadOnly);
			button.setOnSEMKBButtonClickListener(this);
			this.mButtons.add(button);
			this.mButtonsLayout.addView(button);
		}
	}

	private void layoutObjects() {
	}

	public void setScrollPosition(){
		// Example: par 4 gives num 2, the third button (score 3), so the row scrolls to put score
		// 3 first with par next to it. Par 2 or less leaves the row at score 1.
		if(this.mPar > 2){
			int num = this.mPar - 2;
			final RDSEMKeyboardButton btn = this.mButtons.get(num);
			// Posting defers scrollTo until the UI thread has handled pending layout, so btn.getX
			// gives the button's laid-out offset within mButtonsLayout.
			this.mScroller.post(new Runnable() {
				@Override
				public void run() {
					mScroller.scrollTo((int)btn.getX(), 0);
                }
            });
		}
	}
	
	public int getPar() {
		return this.mPar;
	}

	public int getScore() {
		return this.mScore;
	}

	public float getClearButtonWidth() {
		return this.mClearButtonWidth;
	}

	public float getScoreButtonWidth() {
		return this.mScoreButtonWidth;
	}

	public float getButtonHeight() {
		return this.mButtonHeight;
	}

	public float getMyWidth() {
		return this.mMyWidth;
	}

	public boolean isReadOnly() {
		return this.mReadOnly;
	}

	public void setPar(int pPar) {
		this.mPar = pPar;
		// Reloads the existing buttons with the new par and re-scrolls. The score-button width and
		// height setters below only store their values, which reach the buttons on the next
		// reload.
		this.setupScoreButtons();
		this.setScrollPosition();
	}

	public void setScore(int pScore) {
		this.mScore = pScore;
	}

	public void setClearButtonWidth(float pClearButtonWidth) {
		this.mClearButtonWidth = pClearButtonWidth;
	}

	public void setScoreButtonWidth(float pScoreButtonWidth) {
		this.mScoreButtonWidth = pScoreButtonWidth;
	}

	public void setButtonHeight(float pButtonHeight) {
		this.mButtonHeight = pButtonHeight;
	}

	public void setMyWidth(float pMyWidth) {
		this.mMyWidth = pMyWidth;
		this.layoutObjects();
	}

	public void setReadOnly(boolean pReadOnly) {
		this.mReadOnly = pReadOnly;
		// Pushes the new flag into every score button as well, so both the keyboard and each
		// button stop forwarding taps.
		this.updateScoreButtons();
	}

	@Override
	public void onClick(View v) {
		// Read-only mode swallows the tap here, even though the view stays clickable.
		if (this.mReadOnly == false) {
			if (this.onSEMKBClickListener != null) {
				this.onSEMKBClickListener.onSEMKBClearButtonClick(this);
			}
		}
	}

	@Override
	public void onSEMKBButtonClick(RDSEMKeyboardButton pSEMKeyboardButton) {
		if (this.mReadOnly == false) {
			if (this.onSEMKBClickListener != null) {
				this.onSEMKBClickListener.onSEMKBScoreButtonClick(this, pSEMKeyboardButton);
			}
		}
	}

	public static interface OnSEMKBClickListener {
		public void onSEMKBClearButtonClick(RDSEMKeyboard pKeyboard);
		public void onSEMKBScoreButtonClick(RDSEMKeyboard pKeyboard, RDSEMKeyboardButton pSEMKeyboardButton);
	}

	private OnSEMKBClickListener onSEMKBClickListener = null;
	public void setOnSEMKBClickListener(OnSEMKBClickListener listener) {
		this.onSEMKBClickListener = listener;
	}
}
