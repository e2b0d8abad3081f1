/*
 * Shows the golfers of a round in a list, using one of three row looks picked by the style given
 * at construction. The first look shows a name plus a tee-colour button, visible only for selected
 * golfers. The second shows a name plus a check mark for golfers whose isPlayBBB is true, and the
 * third shows a name plus a check mark on the single row held in selectedRow. Every bind reads the
 * golfer name, and the tee colour for the button look, from the database through dbHelper. Taps on
 * the tee button vibrate and go to the listener from setOnSGIButtonClickedListener, with the row
 * and its record.
 */
package com.galvatix.scorecardmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterSelectRoundGolfers extends BaseAdapter {
	private Context context;
	private MyDB dbHelper;
	private ArrayList<RDRoundGolfer> rgList;
	private Vibrator vibe;
	private RDTSelectGolfersStyle style;
	private OnSGIButtonClickedListener onSGIButtonClickedListener = null;
	/**
	 * Sentinel for no selected row: it matches no real position, so the CheckedMatchGolfer look
	 * shows no check mark until setSelectedRow is called.
	 */
	private int selectedRow = -99999;
	/**
	 * The row height and text size are used as pixel values. The height goes straight into the
	 * layout params and the text size is set with COMPLEX_UNIT_PX. The short constructor uses 45
	 * and 17.
	 */
	private int mRowHeight;
	private int mTextSize;
	private int mMaxTextSize;

	public AdapterSelectRoundGolfers(Context pContext, MyDB pDB, ArrayList<RDRoundGolfer> pRGList, boolean pShowButton, RDTSelectGolfersStyle pStyle) {
		mRowHeight = 45;
		mTextSize = 17;
		mMaxTextSize = 17;
		
		doSetup(pContext, pDB, pRGList, pShowButton, pStyle);
	}
	
	public AdapterSelectRoundGolfers(Context pContext, MyDB pDB, ArrayList<RDRoundGolfer> pRGList, boolean pShowButton, RDTSelectGolfersStyle pStyle,
			int pRowHeight, int pTextSize, int pMaxTextSize) {
		mRowHeight = pRowHeight;
		mTextSize = pTextSize;
		mMaxTextSize = pMaxTextSize;
		
		doSetup(pContext, pDB, pRGList, pShowButton, pStyle);
	}
	
	private void doSetup(Context pContext, MyDB pDB, ArrayList<RDRoundGolfer> pRGList, boolean pShowButton, RDTSelectGolfersStyle pStyle) {
		context = pContext;
		dbHelper = pDB;
		rgList = pRGList;
		style = pStyle;

		vibe = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@SuppressLint("ViewHolder")
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final RDRoundGolfer rg = (RDRoundGolfer) getItem(pPosition);
		
		// A holder is built only for a fresh view whose item is not null; a recycled view gets its
		// holder back from its tag instead.
		if(pConvertView == null) {
			if (style == RDTSelectGolfersStyle.WithTeeColorButton) {
				pConvertView = mInflater.inflate(R.layout.select_golfers_item, pParent, false);
			}
			else {
				pConvertView = mInflater.inflate(R.layout.singleitem_checked, pParent, false);
			}
			
			if (rg != null) {
				holder = new ViewHolder();
				
				if (style == RDTSelectGolfersStyle.WithTeeColorButton) {
					holder.txvGolferName = (RDTextView) pConvertView.findViewById(R.id.txvSGIGolferName);
					holder.btnTeeColor = (Button) pConvertView.findViewById(R.id.btnSGITeeColor);
					holder.btnTeeColor.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

							if (onSGIButtonClickedListener != null) {
								// Recycled rows keep this listener, so the row comes from the button's tag
								int row = (Integer) v.getTag();
								onSGIButtonClickedListener.onSGIButtonClicked(row, (RDRoundGolfer) getItem(row));
							}
						}
					});
				}
				else if ((style == RDTSelectGolfersStyle.CheckedPlayBBB) || (style == RDTSelectGolfersStyle.CheckedMatchGolfer)) {
					holder.txvGolferName = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
					holder.imvChecked = (ImageView) pConvertView.findViewById(R.id.imvSIChecked);
					
					// Set the row height
					AbsListView.LayoutParams params = (AbsListView.LayoutParams) pConvertView.getLayoutParams();
					// The cast relies on the parent being a list, whose generated params are
					// AbsListView.LayoutParams; the fixed height then applies to every row in the
					// two check-mark looks.
					params.height = mRowHeight;
					pConvertView.setLayoutParams(params);
					// Set the text size
					holder.txvGolferName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				}

				pConvertView.setTag(holder);
			}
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
			// The name is looked up in the database on every bind rather than kept on the record.
			holder.txvGolferName.setText(RDGolfer.readGolferName(dbHelper, rg.getGolferId()));
			
			if (style == RDTSelectGolfersStyle.WithTeeColorButton) {
				// The click listener was attached once when the view was created and reads the row
				// from this tag, so the tag is refreshed on each bind; otherwise a recycled button
				// would report its old position.
				holder.btnTeeColor.setTag(pPosition);
				if (rg.isSelected()) {
					holder.btnTeeColor.setVisibility(View.VISIBLE);
					// The tee record is read from the database on each bind to get its colour
					// text.
					RDTee tee = new RDTee(dbHelper, rg.getTeeId());
					holder.btnTeeColor.setText(tee.getTeeColor());
				}
				else {
					// GONE frees the button's space, so unselected rows show the name alone.
					holder.btnTeeColor.setVisibility(View.GONE);
				}
			}
			else if (style == RDTSelectGolfersStyle.CheckedPlayBBB) {
				if (rg.isPlayBBB()) {
					holder.imvChecked.setVisibility(View.VISIBLE);
				}
				else {
					// INVISIBLE keeps the check mark's space, so names line up whether or not the
					// mark shows.
					holder.imvChecked.setVisibility(View.INVISIBLE);
				}
			}
			else if (style == RDTSelectGolfersStyle.CheckedMatchGolfer) {
				// Only one row can match here; after setSelectedRow(3), only position 3 shows the
				// check.
				if (selectedRow == pPosition) {
					holder.imvChecked.setVisibility(View.VISIBLE);
				}
				else {
					holder.imvChecked.setVisibility(View.INVISIBLE);
				}
			}
		}

		return pConvertView;
	}
	
	public void setSelectedRow(int pRow) {
		selectedRow = pRow;
		
		// Redrawing clears the old row's check and shows the new one.
		notifyDataSetChanged();
	}
	
	public int getSelectedRow() {
		return selectedRow;
	}
	
	public void refreshList(ArrayList<RDRoundGolfer> pList) {
		// The reference is replaced rather than copied, so later changes to that list show on the
		// next redraw.
		rgList = pList;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and never reaches
		// getItem.
		return (rgList != null) ? rgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal entry, so if positions 0 and 2 hold equal records,
		// getItemId(2) returns 0.
		return rgList.indexOf(getItem(position));
	}
	
	public void setOnSGIButtonClickedListener(OnSGIButtonClickedListener listener) {
		this.onSGIButtonClickedListener = listener;
	}
	
	/**
	 * Receives the row read from the tapped button's tag and the record at that row at the moment
	 * of the tap.
	 */
	public interface OnSGIButtonClickedListener {
		public void onSGIButtonClicked(int pRowNum, RDRoundGolfer pGolfer);
	}
	
	private class ViewHolder {
		TextView txvGolferName;
		Button btnTeeColor;
		ImageView imvChecked;
	}
}
