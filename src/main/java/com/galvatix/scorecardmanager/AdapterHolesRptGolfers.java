/*
 * Lists golfers as one text line each, the full name followed by " - " and the number of rounds,
 * for a list view that stripes its rows and highlights one chosen row. The list is passed in at
 * construction and can be swapped with refreshDataList, and setSelectedRow marks a row. Both calls
 * trigger notifyDataSetChanged, so the list view calls getView again for the visible rows with the
 * new state.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class AdapterHolesRptGolfers extends BaseAdapter {
    private MyDB mDBHelper;
    private Context mContext;
    private ArrayList<RDGolfer> mDataList;
    /**
     * -99999 matches no list position, so no row is highlighted until setSelectedRow is called.
     */
    private int mSelectedRow = -99999;
    private Vibrator mVibe;

    public AdapterHolesRptGolfers(Context pContext, ArrayList<RDGolfer> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDGolfer> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDGolfer dataRec = (RDGolfer) getItem(pPosition);
        // New rows are inflated with the parent, so their layout params are
        // AbsListView.LayoutParams, which the cast below relies on. Recycled rows instead reuse
        // the holder stored in their tag.
        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.singleitem, pParent, false);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) pConvertView.getLayoutParams();
            params.height = (int) mContext.getResources().getDimension(R.dimen.holes_rpt_golfer_line_height);
            pConvertView.setLayoutParams(params);
            if (dataRec != null) {
                holder = new ViewHolder();
                holder.txvDataLine = pConvertView.findViewById(R.id.txvSingleItem);
                pConvertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }

        // The background is set on every call because recycled rows keep their old color. The
        // selected row wins over striping. For example, an unselected position 3 gives 3 % 2 == 1
        // and is light sky blue, while position 4 is white.
        if (mSelectedRow == pPosition) {
            pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
        } else if (pPosition % 2 == 1) {
            pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }

        // A row whose holder is null gets a background but no text.
        if (holder != null) {
            String str = dataRec.getFullName() + " - " + String.valueOf(dataRec.getNumRounds());
            holder.txvDataLine.setText(str);
        }

        return pConvertView;
    }

    public void setSelectedRow(int pRow) {
        mSelectedRow = pRow;
        notifyDataSetChanged();
    }

    public void refreshDataList(ArrayList<RDGolfer> pDataList) {
        mDataList = pDataList;
        notifyDataSetChanged();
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
        // indexOf returns the first equal entry, so duplicate golfers share the same id.
        return mDataList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txvDataLine;
    }
}
