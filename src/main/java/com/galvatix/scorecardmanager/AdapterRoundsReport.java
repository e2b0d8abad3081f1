/*
 * Lists past rounds with date, course, front-nine, back-nine and total scores, striping the rows
 * and highlighting one selected row. An optional min/max record marks each score column. A score
 * equal to the column minimum gets one color, and one equal to the maximum gets another. The
 * marking colors are read from resources once at setup, while backgrounds are looked up on every
 * bind. refreshList and setSelectedRow change state and call notifyDataSetChanged, so the attached
 * list asks getView for its rows again.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterRoundsReport extends BaseAdapter {
    private Context mContext;
    private ArrayList<RDRoundsReportData> mDataList;
    private RDRoundsMinMax mMinMax;
    /**
     * Starts at a value no position can take, so no row is highlighted until setSelectedRow is
     * called.
     */
    private int mSelectedRow = -99999;
    /**
     * Resolved once in doSetup, so getView does not read these resources for each score cell.
     */
    private int mMinTextColor9, mMaxTextColor9, mNormalTextColor;

    public AdapterRoundsReport(Context pContext, ArrayList<RDRoundsReportData> pDataList, RDRoundsMinMax pMinMax) {
        doSetup(pContext, pDataList, pMinMax);
    }
    private void doSetup(Context pContext, ArrayList<RDRoundsReportData> pDataList, RDRoundsMinMax pMinMax) {
        mContext = pContext;
        mDataList = pDataList;
        mMinMax = pMinMax;

        Resources res = mContext.getResources();
        mMinTextColor9 = res.getColor(R.color.rounds_report_item_text_color_min_9);
        mMaxTextColor9 = res.getColor(R.color.rounds_report_item_text_color_max_9);
        mNormalTextColor = res.getColor(R.color.rounds_report_item_text_color);
    }
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        RDRoundsReportData dataRec = (RDRoundsReportData) getItem(pPosition);

        // The incoming view parameter is reused as the row that is inflated, filled and returned.
        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.rounds_report_item, pParent, false);

            if (dataRec != null) {
                holder = new ViewHolder();
                holder.txvDate = (RDTextView) pConvertView.findViewById(R.id.txvRndRptItemDate);
                holder.txvCourse = (RDTextView) pConvertView.findViewById(R.id.txvRndRptItemCourse);
                holder.txvFront = (RDTextView) pConvertView.findViewById(R.id.txvRndRptItemFront);
                holder.txvBack = (RDTextView) pConvertView.findViewById(R.id.txvRndRptItemBack);
                holder.txvTotal = (RDTextView) pConvertView.findViewById(R.id.txvRndRptItemTotal);

                pConvertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }

        if (holder != null) {

            // Selection wins over striping: if row 3 is selected, it is red instead of the light
            // blue its odd position would give.
            if (mSelectedRow == pPosition) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
            }
            else if (pPosition % 2 == 1) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
            }
            else {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            }

            holder.txvDate.setText(dataRec.getRoundDateDisplay());
            holder.txvCourse.setText(dataRec.getCourseName());
            holder.txvFront.setText(String.valueOf(dataRec.getFrontScore()));
            holder.txvBack.setText(String.valueOf(dataRec.getBackScore()));
            holder.txvTotal.setText(String.valueOf(dataRec.getTotalScore()));

            // With no min/max record, the score text colors are left untouched.
            if (mMinMax != null) {
                setMinMaxTextColor(holder.txvFront, dataRec.getFrontScore(), mMinMax.getMinFront(), mMinMax.getMaxFront(), mMinTextColor9,
                    mMaxTextColor9);
                setMinMaxTextColor(holder.txvBack, dataRec.getBackScore(), mMinMax.getMinBack(), mMinMax.getMaxBack(), mMinTextColor9,
                    mMaxTextColor9);
                setMinMaxTextColor(holder.txvTotal, dataRec.getTotalScore(), mMinMax.getMinTotal(), mMinMax.getMaxTotal(), mMinTextColor9,
                    mMaxTextColor9);
            }
        }
        return pConvertView;
    }
    /**
     * Resets to the normal color first, because the view may come from a marked row. Scores of 0
     * or below stay normal. The minimum is tested before the maximum, so when both equal the score
     * the minimum color wins. With min 38 and max 45: 38 gets the min color, 45 gets the max color
     * and 41 stays normal.
     */
    private void setMinMaxTextColor(RDTextView pTextView, int pScore, int pMinScore, int pMaxScore, int pMinTextColor, int pMaxTextColor) {
        pTextView.setTextColor(mNormalTextColor);
        if (pScore > 0) {
            if (pScore == pMinScore) {
                pTextView.setTextColor(pMinTextColor);
            }
            else if (pScore == pMaxScore) {
                pTextView.setTextColor(pMaxTextColor);
            }
        }
    }
    /**
     * Swaps in the new list reference; mSelectedRow is left as is, so it keeps its position index
     * against the new list.
     */
    public void refreshList(ArrayList<RDRoundsReportData> pDataList) {
        mDataList = pDataList;
        notifyDataSetChanged();
    }
    public void setSelectedRow(int pRow) {
        mSelectedRow = pRow;

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return (mDataList != null) ? mDataList.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return mDataList.indexOf(getItem(position));
    }
    /**
     * Together with isEnabled, this marks every row enabled, so the list lets any row be clicked
     * and selected.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    @Override
    public boolean isEnabled(int arg0) {
        return true;
    }

    private class ViewHolder {
        RDTextView txvDate;
        RDTextView txvCourse;
        RDTextView txvFront;
        RDTextView txvBack;
        RDTextView txvTotal;
    }

}
