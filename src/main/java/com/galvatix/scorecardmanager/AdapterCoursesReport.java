/*
 * Shows one RDCourse per row as a report: course name, number of rounds, low and high 18-hole
 * score, and the average to two decimals. getView builds and tags a ViewHolder for new rows and
 * reuses it for recycled ones. The row chosen through setSelectedRow is drawn light red, and the
 * others alternate light blue and white. refreshList and setSelectedRow both call
 * notifyDataSetChanged, so callers need not redraw themselves. Every row reports itself enabled.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterCoursesReport extends BaseAdapter {
    private Context mContext;
    private ArrayList<RDCourse> mDataList;
    private MyDB mDBHelper;
    private Vibrator mVibe;
    /**
     * -99999 matches no position, so no row is highlighted until setSelectedRow gives a real
     * index.
     */
    private int mSelectedRow = -99999;

    public AdapterCoursesReport(Context pContext, ArrayList<RDCourse> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDCourse> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDCourse dataRec = (RDCourse) getItem(pPosition);

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.courses_report_course_item, pParent, false);

            if (dataRec != null) {
                viewHolder = new ViewHolder();

                viewHolder.txvCourseName = (RDTextView) pConvertView.findViewById(R.id.txvCrsRptCICourseName);
                viewHolder.txvNumRounds = (RDTextView) pConvertView.findViewById(R.id.txvCrsRptCINumRnds);
                viewHolder.txvLow = (RDTextView) pConvertView.findViewById(R.id.txvCrsRptCILow);
                viewHolder.txvHigh = (RDTextView) pConvertView.findViewById(R.id.txvCrsRptCIHigh);
                viewHolder.txvAvg = (RDTextView) pConvertView.findViewById(R.id.txvCrsRptCIAvg);

                pConvertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }

        // Colour and text are both applied only when a holder exists, so a row built for a null
        // record keeps its inflated look.
        if (viewHolder != null) {
            // The selected colour takes priority over the stripe. For example, selecting row 1
            // makes it red instead of light blue.
            if (mSelectedRow == pPosition) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
            } else if ((pPosition % 2) == 1) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
            } else {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            }

            viewHolder.txvCourseName.setText(dataRec.getCourseName());
            viewHolder.txvNumRounds.setText(String.valueOf(dataRec.getNumRounds()));
            viewHolder.txvLow.setText(String.valueOf(dataRec.getLowScore18()));
            viewHolder.txvHigh.setText(String.valueOf(dataRec.getHighScore18()));
            // %.2f rounds the average to two decimals and formats in the device's default locale,
            // so some locales show a comma as the decimal mark.
            viewHolder.txvAvg.setText(String.format("%.2f", dataRec.getAvgScore18()));
        }

        return pConvertView;
    }

    public void refreshList(ArrayList<RDCourse> pDataList) {
        mDataList = pDataList;
        notifyDataSetChanged();
    }

    public void setSelectedRow(int pRow) {
        mSelectedRow = pRow;
        notifyDataSetChanged();
    }

    /**
     * A null list reports zero rows.
     */
    @Override
    public int getCount() { return (mDataList != null ? mDataList.size() : 0); }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDataList.indexOf(getItem(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int pPosition) {
        return true;
    }


    private class ViewHolder {
        RDTextView txvCourseName;
        RDTextView txvNumRounds;
        RDTextView txvLow;
        RDTextView txvHigh;
        RDTextView txvAvg;

    }}
