/*
 * Shows a list of database names, one per row as plain text, striping the rows and painting one
 * selected row light red. The selected position is held here and read back by getSelectedRow.
 * setSelectedRow and refreshList each call notifyDataSetChanged, so the visible rows are rebuilt
 * with the new state.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class AdapterImportDB extends BaseAdapter {
    private Context context;
    private ArrayList<String> dbList;
    /**
     * -99999 matches no position, and getSelectedRow returns it until a row has been selected.
     */
    private int selectedRow = -99999;

    public AdapterImportDB(Context pContext, ArrayList<String> pDBList) {
        doSetup(pContext, pDBList);
    }

    private void doSetup(Context pContext, ArrayList<String> pDBList) {
        context = pContext;
        dbList = pDBList;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String dbName = (String) getItem(pPosition);
        ViewHolder holder;
        // A holder is created for every new row and read back from the tag otherwise, so the
        // holder is never null below.
        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.singleitem, pParent, false);
            holder = new ViewHolder();
            holder.txvDBName = pConvertView.findViewById(R.id.txvSingleItem);
            pConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }

        // The selected row is checked first, then odd positions get the stripe color. For example,
        // an unselected position 1 is light sky blue and position 2 is white.
        if (pPosition == selectedRow) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.clrLtRed));
        } else if (pPosition % 2 == 1) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        holder.txvDBName.setText(dbName);

        return pConvertView;
    }

    public void setSelectedRow(int pRow) {
        selectedRow = pRow;
        notifyDataSetChanged();
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void refreshList(ArrayList<String> pList) {
        dbList = pList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since it is read here without a check.
        return dbList.size();
    }

    @Override
    public Object getItem(int position) {
        return dbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal name, so duplicate names share the same id.
        return dbList.indexOf(getItem(position));
    }

    private class ViewHolder {
        TextView txvDBName;
    }
}
