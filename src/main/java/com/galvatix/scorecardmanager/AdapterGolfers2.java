package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists golfers for the courses report in three columns: rounds, last name and first name, in the
 * order of the sort buttons above the list. The selected row is highlighted.
 */
public class AdapterGolfers2 extends BaseAdapter {
	private Context mContext;
	private ArrayList<RDGolfer> mDataList;
	/**
	 * Matches no position, so nothing is highlighted until setSelectedRow is called.
	 */
	private int mSelectedRow = -99999;

	public AdapterGolfers2(Context pContext, ArrayList<RDGolfer> pDataList) {
		doSetup(pContext, pDataList);
	}

	private void doSetup(Context pContext, ArrayList<RDGolfer> pDataList) {
		mContext = pContext;
		mDataList = pDataList;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RDGolfer dataRec = (RDGolfer) getItem(pPosition);

		if (pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.courses_report_golfer_item, pParent, false);
			holder = new ViewHolder();
			holder.txvNumRounds = (TextView) pConvertView.findViewById(R.id.txvCrsRptGINumRnds);
			holder.txvLastName = (TextView) pConvertView.findViewById(R.id.txvCrsRptGILastName);
			holder.txvFirstName = (TextView) pConvertView.findViewById(R.id.txvCrsRptGIFirstName);
			pConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) pConvertView.getTag();
		}

		// Selection overrides the odd-row stripe. Set on every bind because recycled rows keep
		// their old color.
		if (mSelectedRow == pPosition) {
			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
		} else if (pPosition % 2 == 1) {
			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
		} else {
			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
		}

		holder.txvNumRounds.setText(String.valueOf(dataRec.getNumRounds()));
		holder.txvLastName.setText(dataRec.getLastName());
		holder.txvFirstName.setText(dataRec.getFirstName());

		return pConvertView;
	}

	/**
	 * -99999, or any value that is not a position, highlights no row.
	 */
	public void setSelectedRow(int pRow) {
		mSelectedRow = pRow;
		notifyDataSetChanged();
	}

	public void refreshList(ArrayList<RDGolfer> pDataList) {
		mDataList = pDataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is null until the golfers are loaded.
		return (mDataList != null) ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView txvNumRounds;
		TextView txvLastName;
		TextView txvFirstName;
	}
}
