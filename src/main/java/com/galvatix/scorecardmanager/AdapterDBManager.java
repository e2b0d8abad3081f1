/*
 * Lists RDDBInfo entries, showing schema and database name, with a mark on the entry whose
 * selected flag is set. The chosen entry is held two ways: as the flag on each RDDBInfo and as the
 * selectedDB reference. The constructor scan, getView and changeSelection each update both. A row
 * whose schema differs from the current schema in the program settings is drawn light red instead
 * of the usual stripe. changeSelection selects one entry, clears the rest and then redraws.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class AdapterDBManager extends BaseAdapter {
    private ArrayList<RDDBInfo> dbList;
    /**
     * Stays null when no entry is flagged, so getSelectedDB can return null.
     */
    private RDDBInfo selectedDB = null;
    private Context context;

    public AdapterDBManager(Context pContext, ArrayList<RDDBInfo>pDBList) { doSetup(pContext, pDBList); }

    private void doSetup(Context pContext, ArrayList<RDDBInfo>pDBList){
        context = pContext;
        dbList = pDBList;

        // If several entries are flagged, the last one in the list wins, since each match
        // overwrites selectedDB.
        Iterator<RDDBInfo> iter = dbList.iterator();
        while (iter.hasNext()) {
            RDDBInfo dbInfo = iter.next();

            if (dbInfo.isSelected()) { selectedDB = dbInfo; }
        }
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDDBInfo dbInfo = (RDDBInfo) getItem(pPosition);

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.dbmanager_item, pParent, false);

            viewHolder = new ViewHolder();
            viewHolder.txvSchema = (RDTextView) pConvertView.findViewById(R.id.txvDBMISchema);
            viewHolder.txvDBName = (RDTextView) pConvertView.findViewById(R.id.txvDBMIDBName);
            viewHolder.imvSelected = pConvertView.findViewById(R.id.imvDBMISelected);

            pConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }

        // The current schema is read from the settings singleton on every draw, so a schema change
        // shows on the next redraw.
        if (!dbInfo.getSchema().equals(RDProgramSettings.getInstance(context).getCurrentDBSchema())) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.clrLtRed));
        } else if ((pPosition % 2) == 1) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        viewHolder.txvSchema.setText(dbInfo.getSchema());
        viewHolder.txvDBName.setText(dbInfo.getDbName());

        if (dbInfo.isSelected()) {
            viewHolder.imvSelected.setVisibility(View.VISIBLE);
            // Drawing also updates selectedDB, so after a redraw it refers to the last flagged row
            // that was drawn.
            selectedDB = dbInfo;
        } else {
            viewHolder.imvSelected.setVisibility(View.INVISIBLE);
        }

        return pConvertView;
    }

    /**
     * Clears the flag on every other entry so only pPosition stays selected. An out-of-range
     * position clears all flags and leaves selectedDB at its previous value.
     */
    public void changeSelection(int pPosition) {
        int maxIndex = dbList.size() - 1;
        RDDBInfo dbInfo;

        for (int index = 0; index <= maxIndex; index++) {
            dbInfo = dbList.get(index);

            if (index == pPosition) {
                dbInfo.setSelected(true);
                selectedDB = dbInfo;
            } else {
                dbInfo.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The new list is not scanned for a flagged entry, so selectedDB keeps its old value until a
     * row is drawn or changeSelection runs.
     */
    public void refreshList(ArrayList<RDDBInfo> pList) {
        dbList = pList;
        notifyDataSetChanged();
    }

    public RDDBInfo getSelectedDB() { return selectedDB; }

    /**
     * Assumes a non-null list has been set.
     */
    @Override
    public int getCount() { return dbList.size(); }

    @Override
    public Object getItem(int position) { return dbList.get(position); }

    @Override
    public long getItemId(int position) { return dbList.indexOf(getItem(position)); }


    private class ViewHolder {
        RDTextView txvSchema;
        RDTextView txvDBName;
        ImageView imvSelected;
    }
}
