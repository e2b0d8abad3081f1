/*
 * Feeds a list of golfers to a list view, with one text row per golfer showing the full name. Rows
 * alternate background colors by position, and the name is navy for active golfers and a disabled
 * color for inactive ones. The adapter reads straight from the list it was given, and callers swap
 * in a different list with refreshList.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class RDGolfersAdapter extends BaseAdapter{
    private ArrayList<RDGolfer> golfersList;
    private Context context;

    private class ViewHolder {
        TextView txvGolfer;
    }

    public RDGolfersAdapter(Context pContext, ArrayList<RDGolfer> pGolfersList) {
        // initialize context and golfersList using incoming parameters
        doSetup(pContext, pGolfersList);
    }

    private void doSetup(Context pContext, ArrayList<RDGolfer> pGolfersList){
        this.context = pContext;
        this.golfersList = pGolfersList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDGolfer golfer = (RDGolfer)this.getItem(position);
        ViewHolder holder = null;

        // A recycled row already holds its ViewHolder in the tag, so inflation and the text size
        // setup happen only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.singleitem, parent, false);

            holder = new ViewHolder();
            holder.txvGolfer = (TextView) convertView.findViewById(R.id.txvSingleItem);
            holder.txvGolfer.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.activitygolfers_text_size));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Alternate row colors for display
        if(position % 2 == 1){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        holder.txvGolfer.setText(golfer.getFullName());
        if (golfer.isActive()) {
            holder.txvGolfer.setTextColor(context.getResources().getColor(R.color.colorNavy));
        } else {
            holder.txvGolfer.setTextColor(context.getResources().getColor(R.color.clrDisabledText));
        }

        return convertView;
    }

    public void refreshList(ArrayList<RDGolfer> pList) {
        // Only swaps the backing list; observers are not notified here.
        golfersList = pList;
    }

    @Override
    public int getCount() {
        return golfersList.size();
    }

    @Override
    public Object getItem(int position) {
        return golfersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index that holds this same object, which equals position unless that
        // object also appears earlier in the list.
        return golfersList.indexOf(getItem(position));
    }

}
