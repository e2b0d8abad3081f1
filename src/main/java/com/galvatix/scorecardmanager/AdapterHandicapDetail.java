/*
 * Shows the rounds behind a handicap, one RDHandicapDataPoint per row. Each row shows date,
 * course, rating to one decimal, slope, score, and differential to two decimals. New rows get navy
 * text and a holder stored in the tag. Each bind then colours the row light red when the data
 * point is marked used and white otherwise. refreshList swaps the list and redraws.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterHandicapDetail extends BaseAdapter {
    private Context mContext;
    private ArrayList<RDHandicapDataPoint> mDataList;
    private MyDB mDBHelper;
    private Vibrator mVibe;
    private int mSelectedRow = 0;

    public AdapterHandicapDetail(Context pContext, ArrayList<RDHandicapDataPoint> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDHandicapDataPoint> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The record is read first because a holder is created only for a non-null record.
        RDHandicapDataPoint dataRec = (RDHandicapDataPoint) getItem(pPosition);

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.handicap_report_detail_item, pParent, false);

            if (dataRec != null) {
                viewHolder = new ViewHolder();

                viewHolder.txvDate = (RDTextView) pConvertView.findViewById(R.id.txvHRptDetailDate);
                viewHolder.txvCourse = (RDTextView) pConvertView.findViewById(R.id.txvHRptDetailCourse);
                viewHolder.txvRating = (RDTextView) pConvertView.findViewById(R.id.txvHRptDetailRating);
                viewHolder.txvSlope = (RDTextView) pConvertView.findViewById(R.id.txvHRptDetailSlope);
                viewHolder.txvScore = (RDTextView) pConvertView.findViewById(R.id.txvHRptDetailScore);
                viewHolder.txvDiff = (RDTextView) pConvertView.findViewById(R.id.txvHRptDetailDiff);

                // Text colour is the same for every row, so it is set once at inflation, and
                // recycled views keep it.
                int textColor = mContext.getResources().getColor(R.color.colorNavy);
                viewHolder.txvDate.setTextColor(textColor);
                viewHolder.txvCourse.setTextColor(textColor);
                viewHolder.txvRating.setTextColor(textColor);
                viewHolder.txvSlope.setTextColor(textColor);
                viewHolder.txvScore.setTextColor(textColor);
                viewHolder.txvDiff.setTextColor(textColor);
                // This white fill is replaced by the used or unused colour chosen during binding
                // below.
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

                pConvertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }

        if (viewHolder != null) {
            // The stored sort date is parsed as yyyy-MM-dd and shown as a month without padding, a
            // slash, and a two-digit day.
            viewHolder.txvDate.setText(RDFunctions.convertDateFormat(dataRec.getRoundDateSort(), "yyyy-MM-dd", "M/dd"));
            viewHolder.txvCourse.setText(dataRec.getCourseName());
            // Rating rounds to one decimal and the differential to two, both formatted in the
            // device's default locale.
            viewHolder.txvRating.setText(String.format("%.1f", dataRec.getRating()));
            viewHolder.txvSlope.setText(String.valueOf(dataRec.getSlope()));
            viewHolder.txvScore.setText(String.valueOf(dataRec.getScore()));
            viewHolder.txvDiff.setText(String.format("%.2f", dataRec.getDifferential()));

            // The used flag alone decides the fill. There is no stripe, so every unused row is
            // white.
            if (dataRec.isUsed()) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
            } else {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            }
        }

        return pConvertView;
    }

    public void refreshList(ArrayList<RDHandicapDataPoint> pDataList) {
        mDataList = pDataList;
        notifyDataSetChanged();
    }

    public void setSelectedRow(int pRow) {
        mSelectedRow = pRow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list draws nothing.
        return (mDataList != null ? mDataList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index of an equal element, so equal data points share the lower
        // index as their id.
        return mDataList.indexOf(getItem(position));
    }


    private class ViewHolder {
        RDTextView txvDate;
        RDTextView txvCourse;
        RDTextView txvRating;
        RDTextView txvSlope;
        RDTextView txvScore;
        RDTextView txvDiff;
    }
}
