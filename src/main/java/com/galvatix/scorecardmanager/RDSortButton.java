/*
 * A header control that tracks one of three sort directions and shows it through its background
 * and a small direction indicator image. A tap on the frame, title, indicator or inner button
 * moves to the next direction via setSortState. setSortState sets the three direction flags, swaps
 * the drawables and refreshes the drawable state, so onCreateDrawableState can merge the matching
 * custom state. The registered listener is then told of the change. The constructor must run
 * defaults, inflation, attribute reading and setup in that order.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class RDSortButton extends FrameLayout implements Button.OnClickListener {
    /**
     * Custom attributes merged into the drawable state, so state-list drawables can style each
     * sort direction differently.
     */
    private static final int[] STATE_ASCENDING = { R.attr.state_ascending };
    private static final int[] STATE_DESCENDING = { R.attr.state_descending };
    private static final int[] STATE_NOSORT = { R.attr.state_nosort };

    private RDTSortDirection mSortState;
    private Context mContext;
    private int mButtonBGColorAsc;
    private int mButtonBGColorDesc;
    private int mButtonBGColorNoSort;
    private int mDirIndImageAsc;
    private int mDirIndImageDesc;
    private int mDirIndImageNoSort;
    private Button mButton;
    private RDTextView mTitleLabel;
    private ImageView mDirInd;
    private boolean mIsAscending;
    private boolean mIsDescending;
    private boolean mIsNoSort;
    private boolean mAllowsNoSort;
    private String mSortFieldName;
    private int mSortColumnNum;

    public interface OnSortButtonStateChangedListener {
        void onSortButtonStateChanged(RDSortButton pSortButton);

    }

    private OnSortButtonStateChangedListener onSortButtonStateChangedListener = null;
    /**
     * These constants are used only in edit mode, where the resource colors are not read.
     */
    private final int COLOR_ASCENDING = 0xFFD5FBD5;
    private final int COLOR_DESCENDING = 0xFFFBCCCC;
    private final int COLOR_NOSORT = 0xFFE6E8FA;

    public RDSortButton(Context pContext) {
        this(pContext, null, 0);
    }

    public RDSortButton(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    /**
     * Order matters: inflateXml must run before getAttributes, because getAttributes calls
     * setSortState, which sets the indicator's background and so needs mDirInd.
     */
    public RDSortButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        this.mContext = pContext;
        setupDefaults();
        inflateXml();
        getAttributes(pAttrs);
        doSetup();

    }

    private void setupDefaults() {
        mSortState = RDTSortDirection.None;
        // In the layout editor the colors come from the constants, and the indicator drawable ids
        // are not assigned.
        if (this.isInEditMode()) {
            mButtonBGColorAsc = COLOR_ASCENDING;
            mButtonBGColorDesc = COLOR_DESCENDING;
            mButtonBGColorNoSort = COLOR_NOSORT;
        } else {
            Resources res = this.mContext.getResources();
            mButtonBGColorAsc = res.getColor(R.color.sort_buttons_bg_color_asc);
            mButtonBGColorDesc = res.getColor(R.color.sort_buttons_bg_color_desc);
            mButtonBGColorNoSort = res.getColor(R.color.sort_buttons_bg_color_nosort);
            mDirIndImageAsc = R.drawable.arrow_up_green_14x7;
            mDirIndImageDesc = R.drawable.arrow_down_red_14x7;
            mDirIndImageNoSort = R.drawable.nosort_darkgray_14x7;
        }
        // The listener is registered on the frame itself and, in inflateXml, on each child, so a
        // tap anywhere on the control cycles the state.
        this.setOnClickListener(this);
    }

    private void inflateXml() {
        LayoutInflater mInflater = (LayoutInflater)
                this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as root, so the children attach to this frame and lay is this view
        // itself.
        final FrameLayout lay = (FrameLayout)mInflater.inflate(R.layout.header_sort_button, this);

        mTitleLabel = (RDTextView) lay.findViewById(R.id.txvSortButtonTitle);
        mTitleLabel.setOnClickListener(this);
        mDirInd = (ImageView) lay.findViewById(R.id.imvSortButtonDirInd);
        mDirInd.setOnClickListener(this);
        mButton = (Button) lay.findViewById(R.id.btnSortButton);
        mButton.setOnClickListener(this);
    }

    private void getAttributes(AttributeSet pAttrs) {
        TypedArray a = this.mContext.obtainStyledAttributes(pAttrs, R.styleable.com_galvatix_scorecardmanager_RDSortButtons);
        // Attribute 0 is an index into RDTSortDirection.values(), and the default 0 picks the
        // first declared constant; a value past the last constant throws.
        this.mSortState = RDTSortDirection.values()[a.getInt(0, 0)];
        this.setSortState(this.mSortState);
        // Read after the initial setSortState, which does not depend on it; without the attribute,
        // no-sort is disallowed.
        this.mAllowsNoSort = a.getBoolean(1, false);
        a.recycle();
    }

    /**
     * Also reapplies the current state, so loadData redraws the indicator and background from
     * mSortState.
     */
    private void doSetup() {
        this.setupControls();

        this.setSortState(mSortState);
    }

    public void loadData() {
        this.doSetup();
    }

    private void setupControls() {
        return;
    }

    /**
     * For each listed direction exactly one of the three flags ends up true. refreshDrawableState
     * then triggers onCreateDrawableState, so the merged custom state follows the new direction.
     */
    public void setSortState(RDTSortDirection pSortState) {
        this.mSortState = pSortState;
        this.mIsAscending = false;
        this.mIsDescending = false;
        this.mIsNoSort = false;
        switch (this.mSortState) {
            case None:
                this.mIsNoSort = true;
                this.mDirInd.setBackgroundResource(mDirIndImageNoSort);
                this.setBackgroundResource(R.drawable.sort_button_nosort);
                break;
            case Ascending:
                this.mIsAscending = true;
                mDirInd.setBackgroundResource(mDirIndImageAsc);
                this.setBackgroundResource(R.drawable.sort_button_ascending);
                break;
            case Descending:
                this.mIsDescending = true;
                mDirInd.setBackgroundResource(mDirIndImageDesc);
                this.setBackgroundResource(R.drawable.sort_button_descending);
                break;
            default:
                break;
        }
        refreshDrawableState();
    }

    public RDTSortDirection getSortState() {
        return this.mSortState;
    }

    public void setOnSortButtonStateChangedListener(OnSortButtonStateChangedListener listener) {
        this.onSortButtonStateChangedListener = listener;
    }

    public boolean isAscending() {
        return this.mIsAscending;
    }

    public boolean isDescending() { return this.mIsDescending; }

    public boolean isNoSort() { return this.mIsNoSort; }

    /**
     * These setters change only the flag; mSortState, the indicator and the drawable state stay as
     * they are until the next setSortState.
     */
    public void setAscending(boolean pIsAscending) {
        this.mIsAscending = pIsAscending;
    }

    public void setDescending(boolean pIsDescending) {this.mIsDescending = pIsDescending; }

    public void setNoSort(boolean pIsNoSort) { this.mIsNoSort = pIsNoSort; }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved beyond the caller's request for the custom states merged
        // below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (this.mIsAscending) {
            mergeDrawableStates(drawableState, STATE_ASCENDING);
        }
        if (this.mIsDescending) {
            mergeDrawableStates(drawableState, STATE_DESCENDING);
        }
        if (this.mIsNoSort) {
            mergeDrawableStates(drawableState, STATE_NOSORT);
        }
        return drawableState;
    }

    @Override
    public void onClick(View v) {
        // Ascending always goes to Descending. With no-sort allowed, Descending goes to None and
        // None goes to Ascending; otherwise both Descending and None go to Ascending. Without
        // no-sort, repeated taps from None give Ascending, Descending, Ascending, and so on.
        if (this.mSortState == RDTSortDirection.Ascending) {
            this.setSortState(RDTSortDirection.Descending);
        } else if (this.mAllowsNoSort) {
            if (this.mSortState == RDTSortDirection.Descending) {
                 this.setSortState(RDTSortDirection.None);
            } else {
                 this.setSortState(RDTSortDirection.Ascending);
            }
        } else {
            this.setSortState(RDTSortDirection.Ascending);
        }
        // The listener is told after the new state is applied, on every click, so it can read
        // getSortState.
        if (this.onSortButtonStateChangedListener != null) {
            this.onSortButtonStateChangedListener.onSortButtonStateChanged(this);
        }

    }

    public void setTitleLabelText(String pText) {
        mTitleLabel.setText(pText);
    }

    public void setSortFieldName(String pText) {
        this.mSortFieldName = pText;
    }

    /**
     * The column number identifies the button to RDSortButtons, which passes it to the comparator
     * as the column to sort on.
     */
    public void setSortColumnNum(int pColumn) {
        this.mSortColumnNum = pColumn;
    }

    public int getSortColumnNum() {
        return mSortColumnNum;
    }

    public void setAllowsNoSort(boolean pAllow) {
        this.mAllowsNoSort = pAllow;
    }

}
