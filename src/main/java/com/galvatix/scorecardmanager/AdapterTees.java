/*
 * Lists tees with their colour, puts a check mark on any tee whose id equals defaultTeeId, and
 * highlights one selected row in light red. If setSelectedRow has not been called first, the
 * selection starts as the first default-tee row to be bound. After that, setSelectedRow moves the
 * selection and redraws.
 */
package com.galvatix.scorecardmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterTees extends BaseAdapter {
	private Context context;
	/**
	 * Sentinel meaning no row is selected yet; getView replaces it only while it still holds this
	 * value.
	 */
	private int selectedRow = -99999;
	private int defaultTeeId = -99999;
	private ArrayList<RDTee> teesList;
	
	public AdapterTees(Context pContext, ArrayList<RDTee> pTeesList, int pDefaultTeeId) {
		doSetup(pContext, pTeesList, pDefaultTeeId);
	}
	
	private void doSetup(Context pContext, ArrayList<RDTee> pTeesList, int pDefaultTeeId) {
		context = pContext;
		teesList = pTeesList;
		defaultTeeId = pDefaultTeeId;
	}
	
	@SuppressLint("ViewHolder")
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		RDTee tee = (RDTee) getItem(pPosition);
		
		if(pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.singleitem_checked, pParent, false);
			
			if (tee != null) {
				holder = new ViewHolder();

				holder.txvTeeColor = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
				holder.imvDefault = (ImageView) pConvertView.findViewById(R.id.imvSIChecked);
				
				pConvertView.setTag(holder);
			}
		}
		else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		if (holder != null) {
			holder.txvTeeColor.setText(tee.getTeeColor());

			// A default id that no tee has gives no check mark and leaves selectedRow at its
			// sentinel.
			if (defaultTeeId == tee.getTeeId()) {
				holder.imvDefault.setVisibility(View.VISIBLE);
				
				// The selection is set from the default row only once. If the default tee is at
				// position 2, binding row 2 sets selectedRow to 2, and a later setSelectedRow(0)
				// is not undone when row 2 binds again. This runs before the highlight check
				// below, so row 2 is highlighted on its first bind.
				if (selectedRow == -99999) {
					selectedRow = pPosition;
				}
			}
			else {
				holder.imvDefault.setVisibility(View.INVISIBLE);
			}
			
			// Highlight the selected row, otherwise alternate row background colors
			if (pPosition == selectedRow) {
				pConvertView.setBackgroundColor(context.getResources().getColor(R.color.clrLtRed));
			}
			else if (pPosition % 2 == 1) {
				pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
			}
			else {
				pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
			}
		}

		return pConvertView;
	}
	
	public void setSelectedRow(int pRow) {
		selectedRow = pRow;
		
		notifyDataSetChanged();
	}
	
	public int getSelectedRow() {
		// Still -99999 if no default row has been bound and setSelectedRow was never called.
		return selectedRow;
	}
	
	public void refreshList(ArrayList<RDTee> pList) {
		teesList = pList;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (teesList != null) ? teesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return teesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal entry, so equal tees share the lower position as their
		// id.
		return teesList.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txvTeeColor;
		ImageView imvDefault;
	}
}
