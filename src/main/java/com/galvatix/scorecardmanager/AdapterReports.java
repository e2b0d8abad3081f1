package com.galvatix.scorecardmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the report categories as groups and each category's reports as its children. Positions
 * are the list indices, so ActivityReports resolves a tapped child through the same list and map.
 */
public class AdapterReports extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> mGroups;
	private HashMap<String, List<String>> mChildrenByGroup;

	public AdapterReports(Context pContext, List<String> pGroups, HashMap<String, List<String>> pChildrenByGroup) {
		mContext = pContext;
		mGroups = pGroups;
		mChildrenByGroup = pChildrenByGroup;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int pGroupPosition) {
		return mChildrenByGroup.get(mGroups.get(pGroupPosition)).size();
	}

	@Override
	public Object getGroup(int pGroupPosition) {
		return mGroups.get(pGroupPosition);
	}

	@Override
	public Object getChild(int pGroupPosition, int pChildPosition) {
		return mChildrenByGroup.get(mGroups.get(pGroupPosition)).get(pChildPosition);
	}

	@Override
	public long getGroupId(int pGroupPosition) {
		return pGroupPosition;
	}

	@Override
	public long getChildId(int pGroupPosition, int pChildPosition) {
		return pChildPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Group rows are headers: white bold text on dark blue. ExpandableListView recycles group and
	 * child rows apart, so each kind keeps its own look.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int pGroupPosition, boolean pIsExpanded, View pConvertView, ViewGroup pParent) {
		if (pConvertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pConvertView = inflater.inflate(R.layout.singleitem, pParent, false);
			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrDeepMidnightBlue));
			TextView txv = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
			txv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
			txv.setTypeface(null, Typeface.BOLD);
		}

		TextView txv = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
		txv.setText((String) getGroup(pGroupPosition));

		return pConvertView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int pGroupPosition, int pChildPosition, boolean pIsLastChild, View pConvertView, ViewGroup pParent) {
		if (pConvertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pConvertView = inflater.inflate(R.layout.singleitem, pParent, false);
			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
		}

		TextView txv = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
		txv.setText((String) getChild(pGroupPosition, pChildPosition));

		return pConvertView;
	}

	// True, or the list never passes child taps to the OnChildClickListener.
	@Override
	public boolean isChildSelectable(int pGroupPosition, int pChildPosition) {
		return true;
	}
}
