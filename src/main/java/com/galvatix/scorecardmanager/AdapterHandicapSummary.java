/*
 * Lists one RDHandicapSummaryData per golfer, with name, rounds used, differentials used, handicap
 * to two decimals, and a check box that sets the golfer's graph flag. Each row's check box carries
 * its current position as a tag. This lets the single listener made at inflation find the record
 * to update even after the view is recycled for another row. The row at mSelectedRow is drawn
 * light red and the rest white. setSelectedRow and refreshList both redraw.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class AdapterHandicapSummary extends BaseAdapter {
    private Context mContext;
    private ArrayList<RDHandicapSummaryData> mDataList;
    private MyDB mDBHelper;
    private Vibrator mVibe;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int mSelectedRow = 0;

    public AdapterHandicapSummary(Context pContext, ArrayList<RDHandicapSummaryData> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDHandicapSummaryData> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDHandicapSummaryData dataRec = (RDHandicapSummaryData) getItem(pPosition);

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.handicap_report_summary_item, pParent, false);

            if (dataRec != null) {
                viewHolder = new ViewHolder();

                viewHolder.txvGolferName = (RDTextView) pConvertView.findViewById(R.id.txvHRptGolferName);
                viewHolder.txvNumRounds = (RDTextView) pConvertView.findViewById(R.id.txvHRptNumRnds);
                viewHolder.txvNumDiffs = (RDTextView) pConvertView.findViewById(R.id.txvHRptNumDiffs);
                viewHolder.txvHandicap = (RDTextView) pConvertView.findViewById(R.id.txvHRptHandicap);
                viewHolder.chkGraph = (CheckBox) pConvertView.findViewById(R.id.chkHRptGraph);
                // One listener is made per inflated row. It reads the position from the button's
                // tag when the event fires, because a captured pPosition would go stale once the
                // view is reused for another row.
                viewHolder.chkGraph.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton pBtnView, boolean pIsChecked) {
                        // The tag holds the Integer set during binding, unboxed here to look up
                        // the record.
                        RDHandicapSummaryData handicapData = (RDHandicapSummaryData) getItem(((int) pBtnView.getTag()));
                        // A 40 ms haptic tick when a toggle changes the golfer's graph flag.
                        if (handicapData.isGraph() != pIsChecked) {
                            mVibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
                        }
                        // The flag is written after the comparison, so the vibration fires only on
                        // a real change. When binding calls setChecked with the stored value, the
                        // flag already matches and nothing vibrates.
                        handicapData.setGraph(pBtnView.isChecked());
                    }
                });

                pConvertView.setTag(viewHolder);
                // The check box is also stored under its own id as a keyed tag, leaving the plain
                // tag for the holder.
                pConvertView.setTag(R.id.chkHRptGraph, viewHolder.chkGraph);
            }
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }

        // The highlight is applied even when no holder exists, so it always follows mSelectedRow.
        if (mSelectedRow == pPosition) {
            pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
        } else {
            pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }

        if (viewHolder != null) {
            viewHolder.txvGolferName.setText(dataRec.getGolferName());
            viewHolder.txvNumRounds.setText(String.valueOf(dataRec.getNumRoundsUsed()));
            viewHolder.txvNumDiffs.setText(String.valueOf(dataRec.getNumDiffsUsed()));
            viewHolder.txvHandicap.setText(String.format("%.2f", dataRec.getHandicap()));
            // The tag must be updated before setChecked below. setChecked can fire the listener,
            // which reads this tag to pick the record, and with the old tag it would write another
            // golfer's flag.
            viewHolder.chkGraph.setTag(pPosition);
            // Reads the list directly by position, which gives the same record as dataRec.
            viewHolder.chkGraph.setChecked(mDataList.get(pPosition).isGraph());
        }

        return pConvertView;
    }

    public void refreshList(ArrayList<RDHandicapSummaryData> pDataList) {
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
        return mDataList.indexOf(getItem(position));
    }


    private class ViewHolder {
        RDTextView txvGolferName;
        RDTextView txvNumRounds;
        RDTextView txvNumDiffs;
        RDTextView txvHandicap;
        CheckBox chkGraph;
    }
}
