/*
 * Lists tees for a selection dialog, one fixed-height row per tee, showing its colour and total
 * yards in white text on a transparent background. refreshList swaps in a new list and redraws it.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterSelectTeeDialog extends BaseAdapter {
	private Context context;
	/**
	 * Row height in pixels, applied through the row view's layout params.
	 */
	private final int ROW_HEIGHT = 55;
	private ArrayList<RDTee> teesList;

	public AdapterSelectTeeDialog(Context pContext, ArrayList<RDTee> pTeesList) {
		doSetup(pContext, pTeesList);
	}
	
	private void doSetup(Context pContext, ArrayList<RDTee> pTeesList) {
		context = pContext;
		teesList = pTeesList;
	}
	
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		RDTee tee = (RDTee) getItem(pPosition);
		
		if(pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.singleitem, pParent, false);
			pConvertView.setBackgroundColor(context.getResources().getColor(R.color.clrTransparent));
			ViewGroup.LayoutParams params = pConvertView.getLayoutParams();
			// If the inflated view carries no params, a match-parent width with the fixed height
			// is built, so the height is applied either way.
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT);
			}
			else {
				params.height = ROW_HEIGHT;
			}
			pConvertView.setLayoutParams(params);
			
			// A holder is built only when the item is not null; without one the row is returned
			// with no text set.
			if (tee != null) {
				holder = new ViewHolder();

				holder.txvTee = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
				
				holder.txvTee.setTextColor(context.getResources().getColor(R.color.colorWhite));
				
				pConvertView.setTag(holder);
			}
		}
		else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		if (holder != null) {
			// For example, a tee with colour "Red" and 5200 total yards shows "Red - 5200 yards".
			holder.txvTee.setText(tee.getTeeColor() + " - " + String.valueOf(tee.totalYards) + " yards");
		}

		return pConvertView;
	}
	
	public void refreshList(ArrayList<RDTee> pList) {
		teesList = pList;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (teesList != null) ? teesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return teesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal entry, so equal tees at two positions share the lower
		// position as their id.
		return teesList.indexOf(getItem(position));
	}
	
	private class ViewHolder {
		TextView txvTee;
	}


}
