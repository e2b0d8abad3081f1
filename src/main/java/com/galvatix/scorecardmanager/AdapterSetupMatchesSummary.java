/*
 * Lists a round's match settings, one row per match, each reading "<giving golfer> gives
 * <receiving golfer> <n> strokes", with golfers looked up through dbHelper. Each row has two
 * buttons whose taps go to the OnSMSButtonClickedListener together with the row and its record.
 * The select-delete button shows on every row while showSelectDeleteButton is set. The delete
 * button shows only on the row held in rowSelectedForDelete. setShowSelectDeleteButton always
 * redraws, while setRowSelectedForDelete redraws only when asked.
 */
package com.galvatix.scorecardmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterSetupMatchesSummary extends BaseAdapter {
	private Context context;
	private MyDB dbHelper;
	private ArrayList<RDMatchSettings> dataList;
	/**
	 * Both flags start false and the row sentinel matches no position, so new rows show neither
	 * button.
	 */
	private boolean showSelectDeleteButton = false;
	private boolean showDeleteButton = false;
	private int rowSelectedForDelete = -99999;
	private OnSMSButtonClickedListener onSMSButtonClickedListener = null;

	public AdapterSetupMatchesSummary(Context pContext, MyDB pDB, ArrayList<RDMatchSettings> pDataList) {
		doSetup(pContext, pDB, pDataList);
	}
	
	private void doSetup(Context pContext, MyDB pDB, ArrayList<RDMatchSettings> pDataList) {
		context = pContext;
		dbHelper = pDB;
		dataList = pDataList;
	}
	
	@SuppressLint("ViewHolder")
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final RDMatchSettings ms = (RDMatchSettings) getItem(pPosition);

		if(pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.singleitem_with_delete, pParent, false);
			// Every fresh view gets a holder, so a recycled view here always carries one in its
			// tag.
			holder = new ViewHolder();

			holder.txvMatchSummary = (TextView) pConvertView.findViewById(R.id.txvSingleItemWithDelete);
			holder.btnSelectDelete = (Button) pConvertView.findViewById(R.id.btnSISelectDelete);
			// Starts hidden; each bind then sets its visibility from the flags.
			holder.btnSelectDelete.setVisibility(View.INVISIBLE);
			holder.btnSelectDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onSMSButtonClickedListener != null) {
						// Recycled rows keep this listener, so the row comes from the button's tag
						int row = (Integer) v.getTag();
						onSMSButtonClickedListener.onSMSSelectDeleteButtonClicked(row, (RDMatchSettings) getItem(row));
					}
				}
			});
			holder.btnDelete = (Button) pConvertView.findViewById(R.id.btnSIDelete);
			holder.btnDelete.setVisibility(View.INVISIBLE);
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onSMSButtonClickedListener != null) {
						// Same tag lookup as the select-delete button: the listener is attached
						// once, and the position is re-read from the tag set on each bind.
						int row = (Integer) v.getTag();
						onSMSButtonClickedListener.onSMSDeleteButtonClicked(row, (RDMatchSettings) getItem(row));
					}
				}
			});

			pConvertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		// Set alternate row background colors
		if (pPosition % 2 == 1) {
			pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
		}
		else {
			pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
		}

		if (holder != null) {
			holder.txvMatchSummary.setText(buildTableViewString(ms));
			// Both tags are set on every bind so that a recycled row's buttons report the row it
			// now shows.
			holder.btnSelectDelete.setTag(pPosition);
			holder.btnDelete.setTag(pPosition);

			if (showSelectDeleteButton) {
				holder.btnSelectDelete.setVisibility(View.VISIBLE);
			}
			else {
				// GONE removes the button's space when the mode is off, while the delete button
				// below uses INVISIBLE and keeps its space.
				holder.btnSelectDelete.setVisibility(View.GONE);
			}
			
			// Only one row can match; after setRowSelectedForDelete(2, true), only position 2
			// shows Delete, and -99999 hides it on all rows.
			if (rowSelectedForDelete == pPosition) {
				holder.btnDelete.setVisibility(View.VISIBLE);
			}
			else {
				holder.btnDelete.setVisibility(View.INVISIBLE);
			}
		}

		return pConvertView;
	}
	
	public void setShowSelectDeleteButton(boolean pShow) {
		showSelectDeleteButton = pShow;
		
		notifyDataSetChanged();
	}
	
	private String buildTableViewString(RDMatchSettings pMS) {
		// "<giving golfer> gives <receiving golfer> <n> strokes"
		RDMatchGolfer mg = (RDMatchGolfer) pMS.getMatchGolfers().get("GivingGolfer");
		// The giving and receiving golfers are read from the match-golfer map under the keys
		// "GivingGolfer" and "ReceivingGolfer", then turned into golfer records through the
		// database.
		RDGolfer golfer = mg.golferFromMatchGolfer(dbHelper);
		String line = golfer.firstNameLastInitial() + " gives ";
		mg = (RDMatchGolfer) pMS.getMatchGolfers().get("ReceivingGolfer");
		golfer = mg.golferFromMatchGolfer(dbHelper);
		line += golfer.firstNameLastInitial() + " ";
		// The stroke count is written as a plain integer; for example, 3 gives "... 3 strokes".
		line += String.valueOf(pMS.getStrokesGiven()) + " strokes";
		
		return line;
	}

	public void refreshList(ArrayList<RDMatchSettings> pList) {
		dataList = pList;
		
		notifyDataSetChanged();
	}
	
	public void setRowSelectedForDelete(int pRow, boolean pRefresh) {
		rowSelectedForDelete = pRow;
		
		// With pRefresh false only the field changes, and rows show it at the next redraw, such as
		// one from refreshList.
		if (pRefresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return (dataList != null) ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal entry, so duplicate settings share the lower position as
		// their id.
		return dataList.indexOf(getItem(position));
	}
	
	public void setOnSMSButtonClickedListener(OnSMSButtonClickedListener listener) {
		this.onSMSButtonClickedListener = listener;
	}
	
	/**
	 * Both callbacks get the position read from the tapped button's tag and the record at that
	 * position when tapped.
	 */
	public interface OnSMSButtonClickedListener {
		public void onSMSSelectDeleteButtonClicked(int pRow, RDMatchSettings pMS);
		public void onSMSDeleteButtonClicked(int pRow, RDMatchSettings pMS);
	}
	
	private class ViewHolder {
		TextView txvMatchSummary;
		Button btnDelete;
		Button btnSelectDelete;
		
	}

}
