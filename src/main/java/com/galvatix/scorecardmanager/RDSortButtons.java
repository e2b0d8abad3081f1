/*
 * A horizontal row of RDSortButton headers that sorts a shared data list by the column of
 * whichever button changes. Each button reports clicks back through onSortButtonStateChanged.
 * sortData then resets the other buttons to no sort, except a fixed column, sets the comparator's
 * column and direction, sorts the list and notifies the listener. loadData replaces the
 * placeholder buttons with caller-supplied titles, widths, margins and no-sort flags, and can
 * apply an initial sort. mLastSortButton remembers the last sort so setDataList can reapply it to
 * a new list.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class RDSortButtons extends LinearLayout implements RDSortButton.OnSortButtonStateChangedListener {
    /**
     * Used as the row height in pixels in edit mode, where dimension resources are not read.
     */
    private final int DEFAULT_HEIGHT = 26;
    private Context mContext;
    private ArrayList<RDSortButton> mButtons;
    private ArrayList<Integer> mSpacings;
    private int mFixedSortColumn;
    private ArrayList<Object> mDataList;
    private RDGenericComparator mComparator;
    private RDSortButton mLastSortButton = null;

    public interface OnSortButtonsDidSortListener {
        void onSortButtonsDidSort(RDSortButtons pButtons, ArrayList<Object> pData);
    }

    private RDSortButtons.OnSortButtonsDidSortListener onSortButtonsDidSortListener = null;

    public RDSortButtons(Context pContext) {
        this(pContext, null, 0);
    }

    public RDSortButtons(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public RDSortButtons(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);

        this.mContext = pContext;
        setupDefaults();
        inflateXml();
        getAttributes(pAttrs);
    }

    private void setupDefaults() {
        int height;
        if (!this.isInEditMode()) {
            Resources resources = this.mContext.getResources();
            // getDimension returns pixels as a float, and the cast truncates any fraction.
            height = (int) resources.getDimension(R.dimen.sort_buttons_button_height);
        } else {
            height = DEFAULT_HEIGHT;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(params);

        // setupButtons numbers columns from 0, so no button matches this value and by default no
        // column is exempt from being reset.
        mFixedSortColumn = -99999;

        // These lists describe placeholder buttons shown until loadData replaces them; index i of
        // each list configures button i.
        mSpacings = new ArrayList<>();
        mSpacings.add(5);   // button 1 left margin
        mSpacings.add(5);   // button 2 left margin
        mSpacings.add(5);   // button 3 left margin
        mSpacings.add(5);   // button 4 left margin

        mButtons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Field 1");
        titles.add("Field 2");
        titles.add("Field 3");
        titles.add("Field 4");
        ArrayList<String> sortFields = new ArrayList<>();
        sortFields.add("field1");
        sortFields.add("field2");
        sortFields.add("field3");
        sortFields.add("field4");
        ArrayList<Float> widths = new ArrayList<>();
        widths.add(0.4f);
        widths.add(0.2f);
        widths.add(0.2f);
        widths.add(0.2f);
        ArrayList<Boolean> allowsNoSort = new ArrayList<>();
        allowsNoSort.add(true);
        allowsNoSort.add(true);
        allowsNoSort.add(true);
        allowsNoSort.add(false);
        mDataList = new ArrayList<>();
        mComparator = new RDGenericComparator(true, 0);

        setupButtons(titles, sortFields, widths, allowsNoSort);

        // Sets every other button to None and leaves button 0 selected; no sort runs here.
        setSortButtonsState(this.mButtons.get(0));
    }

    private void setupButtons(ArrayList<String> pTitles,
                              ArrayList<String> pSortFields,
                              ArrayList<Float> pWidths,
                              ArrayList<Boolean> pAllowsNoSort) {
        int index;
        RDSortButton sb;
        // The button count comes from pTitles, so pSortFields and pWidths must have at least as
        // many entries. Shorter spacing or no-sort lists leave later buttons with a zero margin or
        // the attribute default.
        int maxIndex = pTitles.size();
        for (index = 0; index < maxIndex; index++) {
            String title = pTitles.get(index);
            int spacing = 0;
            if (mSpacings != null) {
                if (index < mSpacings.size()) {
                    spacing = mSpacings.get(index);
                }
            }
            sb = new RDSortButton(this.mContext);
            sb.setTitleLabelText(title);
            sb.setSortFieldName(pSortFields.get(index));
            sb.setSortColumnNum(index);
            if (index < pAllowsNoSort.size()) {
                boolean allowsNoSort = pAllowsNoSort.get(index);
                sb.setAllowsNoSort(allowsNoSort);
            }

            sb.setOnSortButtonStateChangedListener(this);
            mButtons.add(sb);
            // Added before its layout params are read: addView gives the button default
            // LinearLayout params, which the cast below relies on.
            this.addView(sb);

            // Set width and left margin for button
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sb.getLayoutParams();
            // With width 0 the row is split by weight; weights 0.4, 0.2, 0.2 and 0.2 give the
            // first button 40% of the width and each other button 20%.
            params.width = 0;
            params.weight = pWidths.get(index);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.leftMargin = spacing;
            sb.setLayoutParams(params);
        }
    }

    private void inflateXml() {

    }

    private void getAttributes(AttributeSet pAttrs) {

    }

    public void loadData(ArrayList<String> pTitles,
                         ArrayList<String> pSortFields,
                         ArrayList<Float> pWidths,
                         ArrayList<Integer> pSpacings,
                         ArrayList<Boolean> pAllowsNoSort,
                         RDGenericComparator pComparator,
                         ArrayList pArray,
                         int pFixedSortColumn,
                         int pInitialSortColumn,
                         RDTSortDirection pInitialSortDir) {

        // Clearing the old buttons and mLastSortButton first stops setDataList from re-sorting by
        // a button that is no longer shown.
        this.cleanupObjects();
        this.mLastSortButton = null;

        this.mFixedSortColumn = pFixedSortColumn;
        // Assigned before setupButtons, which reads mSpacings; a null list gives every button a
        // zero margin.
        this.mSpacings = pSpacings;
        this.mComparator = pComparator;
        this.mDataList = pArray;

        this.setupButtons(pTitles, pSortFields, pWidths, pAllowsNoSort);

        // An out-of-range column skips the initial sort and leaves mLastSortButton null. A None
        // direction resets the other buttons but sorts nothing.
        if (pInitialSortColumn >= 0 && pInitialSortColumn < mButtons.size()) {
            RDSortButton btn = mButtons.get(pInitialSortColumn);
            btn.setSortState(pInitialSortDir);
            this.sortData(btn);
        }
    }

    private void cleanupObjects() {
        if (this.mButtons == null) {
            this.mButtons = new ArrayList<>();
        } else {
            this.removeAllViews();
            this.mButtons.clear();
        }
    }

    @Override
    public void onSortButtonStateChanged(RDSortButton pSortButton) {
        this.sortData(pSortButton);
    }

    private void setSortButtonsState(RDSortButton pSelectedButton) {

        // The fixed column never resets others and is never reset. With fixed column 0, pressing
        // column 2 sets columns 1 and 3 to None while column 0 keeps its direction; pressing
        // column 0 changes no other button.
        if (pSelectedButton.getSortColumnNum() != mFixedSortColumn) {
            Iterator<RDSortButton> iterB = mButtons.iterator();
            while (iterB.hasNext()) {
                RDSortButton sortButton = iterB.next();
                if (sortButton.getSortColumnNum() != mFixedSortColumn) {
                    if (sortButton != pSelectedButton) {
                        sortButton.setSortState(RDTSortDirection.None);
                    }
                }
            }
        }
    }


    private void sortData(RDSortButton pSortButton) {
        // Recorded even when the direction is None, so a later setDataList reruns sortData with
        // this button, which then sorts nothing.
        mLastSortButton = pSortButton;
        setSortButtonsState(pSortButton);
        RDTSortDirection sortDir = pSortButton.getSortState();
        if (sortDir != RDTSortDirection.None) {
            mComparator.setSortColumn(pSortButton.getSortColumnNum());
            if (pSortButton.getSortState() == RDTSortDirection.Ascending) {
                mComparator.setAscending(true);
            } else {
                mComparator.setAscending(false);
            }
            // Collections.sort reorders mDataList in place, and that is the same list object
            // passed to loadData or setDataList; the listener receives that same list.
            Collections.sort(mDataList, mComparator);
            if (this.onSortButtonsDidSortListener != null) {
                this.onSortButtonsDidSortListener.onSortButtonsDidSort(this, mDataList);
            }
        }
    }

    public void setOnSortButtonsDidSortListener(RDSortButtons.OnSortButtonsDidSortListener listener) {
        this.onSortButtonsDidSortListener = listener;
    }

    /**
     * Keeps the caller's list itself; if a button was used before, the new list is sorted right
     * away by that button's column and direction.
     */
    public void setDataList(ArrayList pList) {
        this.mDataList = pList;
        // No sort has been applied yet, so there is nothing to re-sort by
        if (mLastSortButton != null) {
            this.sortData(mLastSortButton);
        }
    }
}
