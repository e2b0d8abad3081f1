/*
 * Shows the match between the side giving strokes and the side receiving them, one line per hole:
 * hole number, par, handicap, each side's score, the strokes given, and the holes won by each
 * side. A holes-won value below zero shows a carryover indicator in its own color, zero shows
 * nothing, and a positive value shows the count in the view's original color. Row views are
 * recycled through a ViewHolder in the view tag. The holder also remembers each holes-won field's
 * starting text colors, so a recycled row can drop the carryover color. The list is set once at
 * construction, and no method here replaces it.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class AdapterMatchResultsDetail extends BaseAdapter {
    private MyDB mDBHelper;
    private Context mContext;
    private ArrayList<RDMatchResultsDetail> mDataList;
    private Vibrator mVibe;

    public AdapterMatchResultsDetail(Context pContext, ArrayList<RDMatchResultsDetail> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDMatchResultsDetail> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDMatchResultsDetail dataRec = (RDMatchResultsDetail) getItem(pPosition);
        // Holder setup, typefaces and row height are applied only when the record is non-null. A
        // null record leaves an untagged row at its layout height.
        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.match_results_detail_item, pParent, false);
            if (dataRec != null) {
                holder = new ViewHolder();
                holder.txvHoleNum = pConvertView.findViewById(R.id.txvMResDetHole);
                holder.txvPar = pConvertView.findViewById(R.id.txvMResDetPar);
                holder.txvHandicap = pConvertView.findViewById(R.id.txvMResDetHandicap);
                holder.txvNumWonGiving = pConvertView.findViewById(R.id.txvMResDetNumWonGiving);
                holder.txvScoreGiving = pConvertView.findViewById(R.id.txvMResDetScoreGiving);
                holder.txvStrokes = pConvertView.findViewById(R.id.txvMResDetStrokes);
                holder.txvScoreReceiving = pConvertView.findViewById(R.id.txvMResDetScoreReceiving);
                holder.txvNumWonReceiving = pConvertView.findViewById(R.id.txvMResDetNumWonReceiving);
                // These colors are captured before any setTextColor call, so they hold the
                // layout's own colors. They are used later to undo the carryover color on a
                // recycled row.
                holder.defaultNumWonGivingColors = holder.txvNumWonGiving.getTextColors();
                holder.defaultNumWonReceivingColors = holder.txvNumWonReceiving.getTextColors();
                // Each field is forced to normal style. Passing null keeps the current typeface
                // family.
                holder.txvHoleNum.setTypeface(null, Typeface.NORMAL);
                holder.txvPar.setTypeface(null, Typeface.NORMAL);
                holder.txvHandicap.setTypeface(null, Typeface.NORMAL);
                holder.txvNumWonGiving.setTypeface(null, Typeface.NORMAL);
                holder.txvScoreGiving.setTypeface(null, Typeface.NORMAL);
                holder.txvStrokes.setTypeface(null, Typeface.NORMAL);
                holder.txvScoreReceiving.setTypeface(null, Typeface.NORMAL);
                holder.txvNumWonReceiving.setTypeface(null, Typeface.NORMAL);
                // Row height comes from a dimension resource. The cast holds because inflating
                // with the parent gives AbsListView.LayoutParams.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) pConvertView.getLayoutParams();
                params.height = (int) mContext.getResources().getDimension(R.dimen.match_results_detail_line_height);
                pConvertView.setLayoutParams(params);
                pConvertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }
        if (holder != null) {
            holder.txvHoleNum.setText(String.valueOf(dataRec.getHoleNum()));
            holder.txvPar.setText(String.valueOf(dataRec.getPar()));
            holder.txvHandicap.setText(String.valueOf(dataRec.getHandicap()));
            holder.txvScoreGiving.setText(String.valueOf(dataRec.getScoreGiving()));
            // Zero strokes shows "---" instead of 0, while 1 stroke shows "1".
            if (dataRec.getStrokesGiven() == 0) {
                holder.txvStrokes.setText("---");
            } else {
                holder.txvStrokes.setText(String.valueOf(dataRec.getStrokesGiven()));
            }
            holder.txvScoreReceiving.setText(String.valueOf(dataRec.getScoreReceiving()));
            Resources res = mContext.getResources();
            // A negative value shows the carryover indicator and color. Zero shows empty text,
            // leaving the color as it was, which is not visible with no text. A value of 2 shows
            // "2" and restores the default color, because this recycled row may have shown a
            // carryover before.
            if (dataRec.getNumWonGiving() < 0) {
                holder.txvNumWonGiving.setText(res.getString(R.string.match_results_detail_carryover_indicator));
                holder.txvNumWonGiving.setTextColor(res.getColor(R.color.match_results_detail_carryover));
            } else if (dataRec.getNumWonGiving() == 0) {
                holder.txvNumWonGiving.setText("");
            } else {
                holder.txvNumWonGiving.setText(String.valueOf(dataRec.getNumWonGiving()));
                holder.txvNumWonGiving.setTextColor(holder.defaultNumWonGivingColors);
            }
            // The receiving side follows the same rules as the giving side: negative shows
            // carryover, zero shows blank, positive shows the count in the default color.
            if (dataRec.getNumWonReceiving() < 0) {
                holder.txvNumWonReceiving.setText(res.getString(R.string.match_results_detail_carryover_indicator));
                holder.txvNumWonReceiving.setTextColor(res.getColor(R.color.match_results_detail_carryover));
            } else if (dataRec.getNumWonReceiving() == 0) {
                holder.txvNumWonReceiving.setText("");
            } else {
                holder.txvNumWonReceiving.setText(String.valueOf(dataRec.getNumWonReceiving()));
                holder.txvNumWonReceiving.setTextColor(holder.defaultNumWonReceivingColors);
            }
        }
        return pConvertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows and getItem is never
        // reached.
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

    private class ViewHolder {
        RDTextView txvHandicap;
        RDTextView txvHoleNum;
        RDTextView txvNumWonGiving;
        RDTextView txvNumWonReceiving;
        RDTextView txvPar;
        RDTextView txvScoreGiving;
        RDTextView txvScoreReceiving;
        RDTextView txvStrokes;
        ColorStateList defaultNumWonGivingColors;
        ColorStateList defaultNumWonReceivingColors;
    }
}
