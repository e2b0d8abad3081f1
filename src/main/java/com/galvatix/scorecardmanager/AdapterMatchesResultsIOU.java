/*
 * Binds IOU records to list rows that read: the loser with a count, "owes", the winner with a
 * count, and an amount. getView inflates a row only when it gets no recycled view. It keeps the
 * row's four TextViews in a ViewHolder stored as the view's tag, then fills every row, new or
 * recycled, from the record at that position. Each row's background comes from the supplied color
 * map, looked up by the losing golfer's id, so all debts of one loser share a color.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterMatchesResultsIOU extends BaseAdapter {

    private Context mContext;
    private ArrayList<RDBetIOURecord> mDataList;
    private SparseArray<Integer> mIOUColorsDict;
    private Vibrator mVibe;
    private MyDB mDBHelper;


    /**
     * Keeps the given list and color map by reference, so later changes to them appear the next
     * time the list asks for rows.
     */
    public AdapterMatchesResultsIOU(Context pContext, ArrayList<RDBetIOURecord> pDataList,
        SparseArray<Integer> pIOUColorsDict) {
        super();

        doSetup(pContext, pDataList, pIOUColorsDict);
    }
    private void doSetup(Context pContext, ArrayList<RDBetIOURecord> pDataList, SparseArray<Integer> pIOUColorsDict) {
        mContext = pContext;
        mDataList = pDataList;
        mIOUColorsDict = pIOUColorsDict;

        mVibe = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
    }
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

        View v = pConvertView;

        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        RDBetIOURecord dataRec = (RDBetIOURecord) getItem(pPosition);

        if (v == null) {

            v = mInflater.inflate(R.layout.bbb_results_iou_item, pParent, false);

            // Forces the row height to the dimension resource; getDimension returns a float in
            // pixels and the cast drops the fraction, so 48.7 becomes 48.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) v.getLayoutParams();
            params.height = (int)(mContext.getResources().getDimension(R.dimen.matches_results_line_height));
            v.setLayoutParams(params);

            if (dataRec != null) {

                holder = new ViewHolder();
                holder.txvLoser = (TextView) v.findViewById(R.id.txvBBBRIOUItemLoser);
                holder.txvOwes = (TextView) v.findViewById(R.id.txvBBBRIOUItemOwes);
                holder.txvWinner = (TextView) v.findViewById(R.id.txvBBBRIOUItemWinner);
                holder.txvIOU = (TextView) v.findViewById(R.id.txvBBBRIOUItemAmt);

                // Fonts are set to normal once, at inflation; a recycled row keeps that setting,
                // so binding never touches the typeface.
                holder.txvLoser.setTypeface(null, Typeface.NORMAL);
                holder.txvOwes.setTypeface(null, Typeface.NORMAL);
                holder.txvWinner.setTypeface(null, Typeface.NORMAL);
                holder.txvIOU.setTypeface(null, Typeface.NORMAL);

                v.setTag(holder);
            }
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The map needs an entry for every losing golfer id in the list, because the Integer it
        // returns is unboxed into an int.
        int bgColor = mIOUColorsDict.get(dataRec.getLosingGolferId());
        v.setBackgroundColor(bgColor);

        if (holder != null) {
            // The parenthesized numbers come from getNumWonLoser and getNumWonWinner, giving text
            // such as "Loser (2)" and "Winner (5)".
            holder.txvLoser.setText(dataRec.getLosingGolferName() + " (" + String.valueOf(dataRec.getNumWonLoser()) + ")");
            holder.txvOwes.setText("owes");
            holder.txvWinner.setText(dataRec.getWinningGolferName() + " (" + String.valueOf(dataRec.getNumWonWinner()) + ")");
            // "%.2f" rounds to two decimals using the default locale, so 7.5 shows as 7.50.
            holder.txvIOU.setText(String.format("%.2f", dataRec.getAmtOwed()));
        }

        return v;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return (mDataList != null) ? mDataList.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // indexOf matches by equals and returns the first hit, so two equal records share the id
        // of the earlier one.
        return mDataList.indexOf(getItem(position));
    }

    /**
     * Holds the row's four TextViews so rebinding a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView txvIOU;
        TextView txvLoser;
        TextView txvOwes;
        TextView txvWinner;
    }
}
