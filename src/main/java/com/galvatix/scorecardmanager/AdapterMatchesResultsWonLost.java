/*
 * Shows one line per golfer summing up net match money: the name, then won, lost or broke even,
 * then the amount. A row is inflated only when no recycled view is passed, and its TextView is
 * kept in a ViewHolder tag. Every bind then sets the stripe color, text and text color from the
 * current record, so a recycled row keeps nothing from its last golfer. The sign of the net total
 * picks both the wording and one of three color resources.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterMatchesResultsWonLost extends BaseAdapter {
    private Context mContext;
    private ArrayList<RDMatchesSummaryGolferRecord> mDataList;
    private Vibrator mVibe;
    private MyDB mDBHelper;

    public AdapterMatchesResultsWonLost(Context pContext, ArrayList<RDMatchesSummaryGolferRecord> pDataList) {
        super();

        doSetup(pContext, pDataList);
    }
    private void doSetup(Context pContext, ArrayList<RDMatchesSummaryGolferRecord> pDataList) {
        mContext = pContext;
        mDataList = pDataList;

        mVibe = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
    }
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

        View v = pConvertView;

        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        RDMatchesSummaryGolferRecord dataRec = (RDMatchesSummaryGolferRecord) getItem(pPosition);

        if (v == null) {

            v = mInflater.inflate(R.layout.singleitem, pParent, false);

            AbsListView.LayoutParams params = (AbsListView.LayoutParams) v.getLayoutParams();
            params.height = (int)(mContext.getResources().getDimension(R.dimen.matches_results_line_height));
            v.setLayoutParams(params);

            if (dataRec != null) {
                holder = new ViewHolder();
                holder.txvDataLine = (TextView) v.findViewById(R.id.txvSingleItem);
                // Uses raw pixels because getDimension already converts the resource to pixels; a
                // scaled unit here would convert it a second time.
                holder.txvDataLine.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.matches_results_iou_text_size));

                v.setTag(holder);
            }
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // alternate row colors
        if (pPosition % 2 == 1) {
            v.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
        }
        else {
            // Even positions, 0 included, get white; this branch is needed because a recycled view
            // may still be blue.
            v.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }

        if (holder != null) {
            // This starting value is replaced in every branch below.
            String wonLost = " lost ";
            String amt = "";

            // The amount keeps its sign, so a net of -12.5 reads "<name> lost -12.50" while 8
            // reads "<name> won 8.00".
            if (dataRec.getTotalAmtWonNet() < 0) {
                wonLost = " lost ";
                amt = String.format("%.2f", dataRec.getTotalAmtWonNet());
                holder.txvDataLine.setTextColor(mContext.getResources().getColor(R.color.matches_results_lost));
            }
            else if (dataRec.getTotalAmtWonNet() > 0) {
                wonLost = " won ";
                amt = String.format("%.2f", dataRec.getTotalAmtWonNet());
                holder.txvDataLine.setTextColor(mContext.getResources().getColor(R.color.matches_results_won));
            }
            else {
                // Only an exact zero lands here; amt stays empty, so the line ends in "broke even
                // " with its trailing space.
                wonLost = " broke even ";
                amt = "";
                holder.txvDataLine.setTextColor(mContext.getResources().getColor(R.color.matches_results_broke_even));
            }
            String str = dataRec.getGolferName() + wonLost + amt;
            holder.txvDataLine.setText(str);
        }

        return v;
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
        // Returns the first index equal to this record, so equal records report the same id.
        return mDataList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txvDataLine;
    }
}
