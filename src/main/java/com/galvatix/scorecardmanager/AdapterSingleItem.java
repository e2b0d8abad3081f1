/*
 * Backs a ListView with a list of strings: getCount and getItem read the list directly, and
 * getView inflates a singleitem row only when no recycled row is given, sizes it once, then sets
 * the stripe color and text on every bind.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists strings as single-line, display-only rows with alternating background colors. Row height
 * and text size are in pixels.
 */
public class AdapterSingleItem extends BaseAdapter {
	private Context context;
	private ArrayList<String> itemList;
	private int mRowHeight;
	private int mTextSize;
	// Kept like AdapterSelectRoundGolfers does; the row's plain TextView has no auto-fit ceiling.
	private int mMaxTextSize;

	public AdapterSingleItem(Context pContext, ArrayList<String> pItemList, int pRowHeight, int pTextSize, int pMaxTextSize) {
		mRowHeight = pRowHeight;
		mTextSize = pTextSize;
		mMaxTextSize = pMaxTextSize;

		doSetup(pContext, pItemList);
	}

	private void doSetup(Context pContext, ArrayList<String> pItemList) {
		context = pContext;
		itemList = pItemList;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Height and text size are applied only to new rows, because recycled rows already carry
		// them.
		if (pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.singleitem, pParent, false);
			holder = new ViewHolder();
			holder.txvItem = (TextView) pConvertView.findViewById(R.id.txvSingleItem);

			// Set the row height
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) pConvertView.getLayoutParams();
			// Inflating with a parent but without attaching gives the row the parent's layout
			// params, which the cast expects to be AbsListView.LayoutParams.
			params.height = mRowHeight;
			pConvertView.setLayoutParams(params);
			// Set the text size
			holder.txvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

			pConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) pConvertView.getTag();
		}

		// Set alternate row background colors
		if (pPosition % 2 == 1) {
			// Set on every bind because a recycled row keeps its old color, so position 3 gets the
			// blue and position 4 gets white.
			pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
		} else {
			pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
		}

		holder.txvItem.setText((String) getItem(pPosition));

		return pConvertView;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return (itemList != null) ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a given id points to a different string once the list
		// changes.
		return position;
	}

	private class ViewHolder {
		TextView txvItem;
	}
}
