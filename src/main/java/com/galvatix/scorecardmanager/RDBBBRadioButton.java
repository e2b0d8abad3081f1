/*
 * Draws a radio button for one golfer in a BBB event and keeps its look, its enabled state and the
 * winner id in its RDBBBResults object in line with one state value. setRadioButtonState,
 * setRadioButtonType and setBBBResults store a state and then call setBGImage. setBGImage picks
 * the background, enables and shows the view, shows or hides a small carryover indicator pinned to
 * the bottom right, and writes either this golfer's id or -99999 as the winner. Clicks are passed
 * on to an optional listener.
 */
package com.galvatix.scorecardmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The TargetApi level lets lint accept the newer view calls in setBGImage; its background calls
 * also branch on SDK_INT.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RDBBBRadioButton extends com.galvatix.scorecardmanager.RDRadioButton implements View.OnClickListener {
    /**
     * When null, setBGImage falls back to the light-gray resource drawables for the Dim and
     * Disabled states.
     */
    private Drawable mDimBGImage;
    private Drawable mDisabledBGImage;
    /**
     * Setting the type to Hide forces the state to Hidden.
     */
    private RDTRadioButtonType mRadioButtonType;
    private RDTRadioButtonState mRadioButtonState;
    private boolean mEnabled;

    /**
     * -99999 means no golfer; the same value is written into the results as "no winner".
     */
    private int mGolferId;
    private boolean mPlayBBB;
    private RDBBBResults mBBBResults;
    /**
     * Derived from the results' winner id in setBBBResults, and read only when a Selected state is
     * drawn.
     */
    private boolean mCarryover;
    private RDSCBBBIndicator mCarryoverIndicator;

    /**
     * While null, clicks are ignored.
     */
    private OnRDBBBRadioButtonClickedListener onRDBBBRadioButtonClickedListener = null;

    /**
     * Receives the button itself, so one listener can serve several buttons and read getGolferId
     * from the one clicked.
     */
    public interface OnRDBBBRadioButtonClickedListener {
        public void onRDBBBRadioButtonClicked(RDBBBRadioButton pView);
    }

    /**
     * Order matters: defaults must exist before setupCarryoverIndicator, which passes mBBBResults
     * and mGolferId into the indicator.
     */
    public RDBBBRadioButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        // Assigned first because setupDefaults reads resources through mContext.
        mContext = pContext;
        setupDefaults();

        Resources res = mContext.getResources();
        loadData ("BBB Event",
                res.getColor(R.color.bbbrbg_default_label_text_color),
                (int)res.getDimension(R.dimen.rb_item_label_text_size),
                res.getDrawable(R.drawable.radiobutton_greencenter_on_26x26),
                res.getDrawable(R.drawable.radiobutton_greencenter_off_26x26),
                0);

        // Runs after setupDefaults, so the indicator receives a non-null results object and the
        // -99999 golfer id.
        setupCarryoverIndicator();

        inflateXml();
        getAttributes(pAttrs);
        doSetup();
    }

    /**
     * Builds the button from explicit values instead of XML; the state stays None until a caller
     * sets one.
     */
    public RDBBBRadioButton(Context pContext, String pText, int pTextColor, float pTextSize, Drawable pSelectedImage, Drawable pUnselectedImage, int pButtonIndex, RDTRadioButtonType pButtonType, Drawable pDimImage, Drawable pDisabledImage, RDTRadioButtonState pState, int pGolferId, boolean pPlayBBB, RDBBBResults pBBBResults) {
        super(pContext, pButtonIndex, "", "");

        loadData (pText, pTextColor, (int)pTextSize, pSelectedImage, pUnselectedImage,pButtonIndex);

        setupCarryoverIndicator();

        // With state None, the redraw inside setBBBResults below changes nothing on screen and
        // writes no winner.
        mRadioButtonState = RDTRadioButtonState.None;
        setDimBGImage(pDimImage);
        setDisabledBGImage(pDisabledImage);
        mGolferId = pGolferId;
        mPlayBBB = pPlayBBB;
        setBBBResults(pBBBResults);

    }

    public RDBBBRadioButton(Context pContext) {
        this(pContext, null);
    }

    public RDBBBRadioButton(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);

    }

    /**
     * setBBBResults runs here while the state is None, so its redraw leaves the not-yet-built
     * indicator untouched.
     */
    private void setupDefaults() {
        setDimBGImage(mContext.getResources().getDrawable(R.drawable.radiobutton_ltgray_greencenter_off_26x26));
        setDisabledBGImage(mContext.getResources().getDrawable(R.drawable.radiobutton_ltgray_greencenter_disabled_26x26));
        mGolferId = -99999;
        mPlayBBB = true;
        mRadioButtonState = RDTRadioButtonState.None;
        setBBBResults(new RDBBBResults());
    }

    private void inflateXml() {
    }

    private void getAttributes(AttributeSet pAttrs) {
    }

    private void doSetup() {
    }

    public void loadData () {
        doSetup();
    }

    private void setupControls() {
    }

    /**
     * Adds the indicator as a child view sized from dimension resources, with equal right and
     * bottom margins.
     */
    private void setupCarryoverIndicator() {
        mCarryoverIndicator = new RDSCBBBIndicator(mContext, this.mBBBResults, this.mGolferId, 0);
        this.addView(mCarryoverIndicator);

        // The cast relies on addView having given the child RelativeLayout params, which a
        // RelativeLayout parent does.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCarryoverIndicator.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = (int)mContext.getResources().getDimension(R.dimen.bbbrb_carryover_indicator_spacing);
        params.bottomMargin = (int)mContext.getResources().getDimension(R.dimen.bbbrb_carryover_indicator_spacing);
        params.width = (int)mContext.getResources().getDimension(R.dimen.bbbrb_carryover_indicator_width);
        params.height = (int)mContext.getResources().getDimension(R.dimen.bbbrb_carryover_indicator_height);
        mCarryoverIndicator.setLayoutParams(params);
        // Starts hidden; only a Selected redraw with the carryover flag set makes it visible.
        mCarryoverIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Each drawn state except Hidden also sets the winner id in mBBBResults, so redrawing doubles
     * as recording the result.
     */
    private void setBGImage() {
        Resources res = mContext.getResources();
        switch (mRadioButtonState) {
            // None is the construction state: neither the view nor the results change.
            case None:
                break;
            case Selected:
                if (mCarryover) {
                    mCarryoverIndicator.setVisibility(VISIBLE);
                } else {
                    mCarryoverIndicator.setVisibility(View.INVISIBLE);
                }
                // Selecting this button records its golfer as the winner, for example golfer 7
                // sets the winner id to 7.
                mBBBResults.setWinningGolferId(mGolferId);
                setEnabled(true);
                setVisibility(View.VISIBLE);
                // A null image falls back to the matching resource drawable; the other states
                // follow the same pattern.
                if (mSelectedBGImage == null) {
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(res.getDrawable(R.drawable.radiobutton_greencenter_on_26x26));
                    } else {
                        mRadioButton.setBackground(res.getDrawable(R.drawable.radiobutton_greencenter_on_26x26));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(mSelectedBGImage);
                    } else {
                        mRadioButton.setBackground(mSelectedBGImage);
                    }
                }
                break;
            case Unselected:
                // Every state other than Selected clears the winner back to the no-winner marker.
                mBBBResults.setWinningGolferId(-99999);
                setEnabled(true);
                setVisibility(View.VISIBLE);
                mCarryoverIndicator.setVisibility(View.INVISIBLE);
                if (mUnselectedBGImage == null) {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(res.getDrawable(R.drawable.radiobutton_greencenter_off_26x26));
                    } else {
                        mRadioButton.setBackground(res.getDrawable(R.drawable.radiobutton_greencenter_off_26x26));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(mUnselectedBGImage);
                    } else {
                        mRadioButton.setBackground(mUnselectedBGImage);
                    }
                }
                break;
            case Disabled:
                mBBBResults.setWinningGolferId(-99999);
                // Goes through the overridden setEnabled, which disables only the inner button.
                setEnabled(false);
                setVisibility(View.VISIBLE);
                mCarryoverIndicator.setVisibility(View.INVISIBLE);
                if (mDisabledBGImage == null) {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(res.getDrawable(R.drawable.radiobutton_ltgray_greencenter_disabled_26x26));
                    } else {
                        mRadioButton.setBackground(res.getDrawable(R.drawable.radiobutton_ltgray_greencenter_disabled_26x26));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(mDisabledBGImage);
                    } else {
                        mRadioButton.setBackground(mDisabledBGImage);
                    }
                }
                break;
            case Hidden:
                setVisibility(View.INVISIBLE);
                // Only this case sets alpha; the other cases set visibility but leave alpha as it
                // is.
                setAlpha(0);
                break;
            case Dim:
                mBBBResults.setWinningGolferId(-99999);
                setEnabled(true);
                setVisibility(View.VISIBLE);
                mCarryoverIndicator.setVisibility(View.INVISIBLE);
                if (mDimBGImage == null) {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(res.getDrawable(R.drawable.radiobutton_ltgray_greencenter_off_26x26));
                    } else {
                        mRadioButton.setBackground(res.getDrawable(R.drawable.radiobutton_ltgray_greencenter_off_26x26));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 16) {
                        mRadioButton.setBackgroundDrawable(mDimBGImage);
                    } else {
                        mRadioButton.setBackground(mDimBGImage);
                    }
                }
                break;
            default:
                break;
        }
    }

    public Drawable getDimBGImage() {
        return mDimBGImage;
    }

    public Drawable getDisabledBGImage() {
        return mDisabledBGImage;
    }

    public RDTRadioButtonType getRadioButtonType() {
        return mRadioButtonType;
    }

    public RDTRadioButtonState getRadioButtonState() {
        return mRadioButtonState;
    }

    public boolean ismEnabled() {
        return mEnabled;
    }

    public int getGolferId() {
        return mGolferId;
    }

    public boolean ismPlayBBB() {
        return mPlayBBB;
    }

    public RDBBBResults getBBBResults() {
        return mBBBResults;
    }

    public boolean ismCarryover() {
        return mCarryover;
    }

    public RDSCBBBIndicator getCarryoverIndicator() {
        return mCarryoverIndicator;
    }

    public void setDimBGImage(Drawable pDimBGImage) {
        this.mDimBGImage = pDimBGImage;
    }

    public void setDisabledBGImage(Drawable pDisabledBGImage) {
        this.mDisabledBGImage = pDisabledBGImage;
    }

    public void setRadioButtonType(RDTRadioButtonType pRadioButtonType) {
        this.mRadioButtonType = pRadioButtonType;
        // Hide overrides whatever state was stored before.
        if (mRadioButtonType == RDTRadioButtonType.Hide) {
            mRadioButtonState = RDTRadioButtonState.Hidden;
        }
        // A selected button is not redrawn, so it keeps its look and its winner entry.
        if (!isSelected()) {
            setBGImage();
        }
    }

    public void setRadioButtonState(RDTRadioButtonState pRadioButtonState) {
        this.mRadioButtonState = pRadioButtonState;
        // mSelected mirrors the state so that it is true only for Selected.
        if (mRadioButtonState == RDTRadioButtonState.Selected) {
            mSelected = true;
        } else
        {
            mSelected = false;
        }
        // The redraw also updates the winner id in the results.
        setBGImage();
    }

    @Override
    public void setEnabled(boolean pEnabled) {
        // Does not call the parent's setEnabled; only the inner radio button changes, and mEnabled
        // records the value.
        this.mEnabled = pEnabled;
        mRadioButton.setEnabled(mEnabled);
    }

    public void setGolferId(int pGolferId) {
        this.mGolferId = pGolferId;
    }

    public void setPlayBBB(boolean pPlayBBB) {
        this.mPlayBBB = pPlayBBB;
        // INVISIBLE keeps the button's space in the layout while hiding it.
        if (mPlayBBB) {
            mRadioButton.setVisibility(View.VISIBLE);
        } else {
            mRadioButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Carryover example: a winner id of -1 sets the flag, while -99999 or any id of zero or more
     * clears it. The button is then unselected and redrawn from the current state; the redraw
     * writes that state into the results, so the supplied winner id is put back afterwards.
     */
    public void setBBBResults(RDBBBResults pBBBResults) {
        this.mBBBResults = pBBBResults;
        // a negative winner id other than the "no winner" marker means the hole carried over
        if (((this.mBBBResults.getWinningGolferId() < 0) && (this.mBBBResults.getWinningGolferId() != -99999))) {
            mCarryover = true;
        } else
        {
            mCarryover = false;
        }
        // Captured before the redraw, because setBGImage overwrites the winner id.
        int winningGolferId = this.mBBBResults.getWinningGolferId();
        // Turns Selected into Unselected, so the redraw shows the button unselected with the
        // indicator hidden.
        if (mRadioButtonState == RDTRadioButtonState.Selected) {
            mRadioButtonState = RDTRadioButtonState.Unselected;
        }
        unselectButton();
        setBGImage();
        // Puts back the winner id that arrived with the results, undoing the redraw's write.
        this.mBBBResults.setWinningGolferId(winningGolferId);
    }

    public void setCarryover(boolean pCarryover) {
        // Only stores the flag; the indicator changes at the next Selected redraw.
        this.mCarryover = pCarryover;
    }

    public void setCarryoverIndicator (RDSCBBBIndicator pCarryoverIndicator) {
        // Only replaces the reference; the new view is not added to the layout here, and the old
        // one stays a child.
        this.mCarryoverIndicator = pCarryoverIndicator;
    }

    @Override
    public void onClick(View pView) {
        // Passes this button on so the listener can tell which golfer was clicked.
        if (onRDBBBRadioButtonClickedListener!=null) {
            onRDBBBRadioButtonClickedListener.onRDBBBRadioButtonClicked(this);
        }
    }

    public void setOnRDBBBRadioButtonClickedListener (OnRDBBBRadioButtonClickedListener listener) {
        this.onRDBBBRadioButtonClickedListener = listener;
    }
}
