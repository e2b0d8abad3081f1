/*
 * Shows one summary line per hole: course, hole number, rounds played, par, and the low, high and
 * average scores relative to par, each signed and colored by whether it is over, at or under par.
 * Rows are striped, and one selected row is drawn in light red. refreshList and setSelectedRow
 * replace that state and call notifyDataSetChanged, so the visible rows are redrawn through
 * getView. Row views are recycled through a ViewHolder kept in the view tag, which caches the
 * seven text fields.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class AdapterHolesRptHolesData extends BaseAdapter {
    private MyDB mDBHelper;
    private Context mContext;
    private ArrayList<RDHolesReportHolesSummaryData> mDataList;
    /**
     * -99999 matches no list position, so no row is highlighted until setSelectedRow is called.
     */
    private int mSelectedRow = -99999;
    private Vibrator mVibe;

    public AdapterHolesRptHolesData(Context pContext, ArrayList<RDHolesReportHolesSummaryData> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDHolesReportHolesSummaryData> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDHolesReportHolesSummaryData dataRec = (RDHolesReportHolesSummaryData) getItem(pPosition);

        // A new row is inflated and all seven field lookups are cached in the holder, so recycled
        // rows skip findViewById.
        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.holes_report_item, pParent, false);
            if (dataRec != null) {
                holder = new ViewHolder();
                holder.txvCourseName = pConvertView.findViewById(R.id.txvHolesRptItemCourse);
                holder.txvHoleNum = pConvertView.findViewById(R.id.txvHolesRptItemHole);
                holder.txvNumRounds = pConvertView.findViewById(R.id.txvHolesRptItemNum);
                holder.txvLow = pConvertView.findViewById(R.id.txvHolesRptItemLow);
                holder.txvHigh = pConvertView.findViewById(R.id.txvHolesRptItemHi);
                holder.txvPar = pConvertView.findViewById(R.id.txvHolesRptItemPar);
                holder.txvAvg = pConvertView.findViewById(R.id.txvHolesRptItemAvg);
                pConvertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }
        // Background and text are applied only when a holder exists, so a row inflated for a null
        // record stays blank.
        if (holder != null) {
            // The background is reset on every call because recycled rows keep their old color.
            // The selected row takes precedence over the odd/even stripe.
            if (mSelectedRow == pPosition) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
            } else if (pPosition % 2 == 1) {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
            } else {
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            }
            holder.txvCourseName.setText(dataRec.getCourseName());
            holder.txvHoleNum.setText(String.valueOf(dataRec.getHoleNum()));
            holder.txvNumRounds.setText(String.valueOf(dataRec.getNumPlayed()));
            // The sign and color are chosen separately for each of the three to-par values. The
            // modifier is reset to "" before each one so a "+" does not carry over to the next
            // value. Negative values need no modifier because String.valueOf already includes the
            // minus sign. For example, a low of 2 shows "+2" in the positive color, -1 shows "-1"
            // in the negative color, and 0 shows "0" in the zero color.
            String modifier = "";
            Resources res = mContext.getResources();
            int textColor;
            if (dataRec.getLowToPar() > 0) {
                modifier = "+";
                textColor = res.getColor(R.color.holes_report_item_pos_text_color);
            } else if (dataRec.getLowToPar() == 0) {
                textColor = res.getColor(R.color.holes_report_item_zero_text_color);
            } else {
                textColor = res.getColor(R.color.holes_report_item_neg_text_color);
            }
            holder.txvLow.setText(modifier + String.valueOf(dataRec.getLowToPar()));
            holder.txvLow.setTextColor(textColor);
            modifier = "";
            if (dataRec.getHighToPar() > 0) {
                modifier = "+";
                textColor = res.getColor(R.color.holes_report_item_pos_text_color);
            } else if (dataRec.getHighToPar() == 0) {
                textColor = res.getColor(R.color.holes_report_item_zero_text_color);
            } else {
                textColor = res.getColor(R.color.holes_report_item_neg_text_color);
            }
            holder.txvHigh.setText(modifier + String.valueOf(dataRec.getHighToPar()));
            holder.txvHigh.setTextColor(textColor);
            holder.txvPar.setText(String.valueOf(dataRec.getPar()));
            modifier = "";
            if (dataRec.getAvgToPar() > 0) {
                modifier = "+";
                textColor = res.getColor(R.color.holes_report_item_pos_text_color);
            } else if (dataRec.getAvgToPar() == 0) {
                textColor = res.getColor(R.color.holes_report_item_zero_text_color);
            } else {
                textColor = res.getColor(R.color.holes_report_item_neg_text_color);
            }
            // The average is printed with two decimals using the default locale. For example, 1.5
            // gives "+1.50" and -0.25 gives "-0.25".
            holder.txvAvg.setText(modifier + String.format("%.2f", dataRec.getAvgToPar()));
            holder.txvAvg.setTextColor(textColor);
        }

        return pConvertView;
    }

    public void refreshList(ArrayList<RDHolesReportHolesSummaryData> pDataList) {
        mDataList = pDataList;
        notifyDataSetChanged();
    }

    public void setSelectedRow(int pRow) {
        mSelectedRow = pRow;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal entry, so duplicate records share the same id.
        return mDataList.indexOf(getItem(position));
    }

    /**
     * Every row reports itself enabled, so any row can be clicked or selected.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    private class ViewHolder {
        RDTextView txvAvg;
        RDTextView txvCourseName;
        RDTextView txvHigh;
        RDTextView txvHoleNum;
        RDTextView txvLow;
        RDTextView txvNumRounds;
        RDTextView txvPar;
    }
}
