/*
 * Shows a to-par report, one row per golfer with name, holes played, to-par value and 18-hole
 * average. Each row also has a graph checkbox whose state is written straight into that row's data
 * record. A row set with setSelectedRow is highlighted in light red, and the other rows alternate
 * colours. refreshList swaps the list and redraws.
 */
package com.galvatix.scorecardmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class AdapterToParReport extends BaseAdapter {

	private Context mContext;
	private ArrayList<RDToParReportSummaryData> mDataList;
	/**
	 * Sentinel for no highlighted row; it matches no position.
	 */
	private int mSelectedRow = -99999;
	private Vibrator mVibe;
	
	public AdapterToParReport(Context pContext, ArrayList<RDToParReportSummaryData> pDataList) {
		doSetup(pContext, pDataList);
	}
	
	private void doSetup(Context pContext, ArrayList<RDToParReportSummaryData> pDataList) {
		mContext = pContext;
		mDataList = pDataList;
		
		mVibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@SuppressLint("ViewHolder")
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RDToParReportSummaryData dataRec = (RDToParReportSummaryData) getItem(pPosition);
		
		if(pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.topar_report_item, pParent, false);

			if (dataRec != null) {
				holder = new ViewHolder();
				
				holder.txvGolferName = (RDTextView) pConvertView.findViewById(R.id.txvTPRptItemGolferName);
				holder.txvNumHoles = (RDTextView) pConvertView.findViewById(R.id.txvTPRptNumHoles);
				holder.txvToPar = (RDTextView) pConvertView.findViewById(R.id.txvTPRptToPar);
				holder.txvAvg = (RDTextView) pConvertView.findViewById(R.id.txvTPRptAvg);
				holder.chkGraph = (CheckBox) pConvertView.findViewById(R.id.chkTPRptGraph);
				// The listener is attached once per created view, so it finds its row from the
				// checkbox tag that getView sets on each bind.
				holder.chkGraph.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mVibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
						
						int getPosition = (Integer)buttonView.getTag();
						// The checked state is kept on the data record, not only on the view, so
						// it survives recycling and is read back through isGraph on the next bind.
						mDataList.get(getPosition).setGraph(buttonView.isChecked());
					}
				});
				
				pConvertView.setTag(holder);
				// The checkbox is also stored under its own id as a keyed tag; this adapter reads
				// back only the holder from the plain tag.
				pConvertView.setTag(R.id.chkTPRptGraph, holder.chkGraph);
			}
		}
		else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		if (holder != null) {
			if (mSelectedRow == pPosition) {
				pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
				pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
			}
			else {
				// Set alternate row background colors
				if (pPosition % 2 == 1) {
					pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
					pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
				}
				else {
					pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
					pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
				}
			}
			
			// The tag must be set before setChecked. On a recycled view, setChecked can fire the
			// listener, and with the old tag it would write this row's value into the previous
			// row's record.
			holder.chkGraph.setTag(pPosition);
			holder.chkGraph.setChecked(mDataList.get(pPosition).isGraph());
			
			holder.txvGolferName.setText(dataRec.getGolferName());
			holder.txvNumHoles.setText(String.valueOf(dataRec.getNumHolesPlayed()));
			holder.txvToPar.setText(String.valueOf(dataRec.getToPar()));
			// Two decimals in the default locale; 4.5 shows as 4.50 where the locale uses a
			// decimal point.
			holder.txvAvg.setText(String.format("%.2f", dataRec.getAvg18()));
		}

		return pConvertView;
	}
	
	public void refreshList(ArrayList<RDToParReportSummaryData> pDataList) {
		mDataList = pDataList;
		
		notifyDataSetChanged();
	}
	
	public void setSelectedRow(int pRow) {
		mSelectedRow = pRow;
		
		notifyDataSetChanged();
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
		// indexOf returns the first equal entry, so equal records share the lower position as
		// their id.
		return mDataList.indexOf(getItem(position));
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Every row reports enabled, so the list treats all rows as tappable and selectable.
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	private class ViewHolder {
		CheckBox chkGraph;
		RDTextView txvGolferName;
		RDTextView txvNumHoles;
		RDTextView txvToPar;
		RDTextView txvAvg;
	}
}
