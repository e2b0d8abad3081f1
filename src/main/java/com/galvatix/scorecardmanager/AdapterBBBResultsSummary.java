/*
 * Binds one list row per golfer, summarizing bets won: front and back counts, their sum, greenies
 * won, and gross and net amounts. getView inflates or reuses a row through the tagged ViewHolder.
 * It writes the counts from the record's numWon methods and the amounts from its totalAmtWonGross
 * and totalAmtWonNet fields, then colors every text in the row by the sign of the net amount.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterBBBResultsSummary extends BaseAdapter {
	
	private Context mContext;
	private MyDB mDBHelper;
	/**
	 * Golfer records in display order; getCount treats a null list as empty.
	 */
	private ArrayList<RDBBBSummaryGolferRecord> mDataList;
	
	private Vibrator mVibe;

	/***
	 * Constructor
	 * @param pContext			Context of activity that created the List Adapter
	 * @param pDataList 		List of golfer summary records
	 */
	public AdapterBBBResultsSummary(Context pContext, 
									ArrayList<RDBBBSummaryGolferRecord> pDataList) {

		doSetup(pContext, pDataList);
	}


	/***
	 * Do the setup operations: store the data and get the vibrator.
	 * @param pContext
	 */
	private void doSetup(Context pContext, ArrayList<RDBBBSummaryGolferRecord> pDataList) {
		mContext = pContext;
		mDataList = pDataList;

		mVibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);  
		
	}



	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RDBBBSummaryGolferRecord dataRec = (RDBBBSummaryGolferRecord) this.getItem(pPosition);

        // Normal weight and setMinTextSize(4.0f) are applied to the seven cells only when a row is
        // first inflated; recycled rows keep them through the tagged holder.
        if (pConvertView == null) {
        	pConvertView = mInflater.inflate(R.layout.bbb_results_summary_item, pParent, false);
            
            if(dataRec != null){
	            holder = new ViewHolder();
	
	            holder.txvName = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemName);
	            holder.txvFront = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemFront);
	            holder.txvBack = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemBack);
	            holder.txvTotal = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemTotal);
	            holder.txvGreenies = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemGreenies);
	            holder.txvAmtWon = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemAmtWon);
	            holder.txvIOU = (RDTextView)pConvertView.findViewById(R.id.txvBBBRSumItemIOU);
	            
	            holder.txvName.setTypeface(null, Typeface.NORMAL);
	            holder.txvFront.setTypeface(null, Typeface.NORMAL);
	            holder.txvBack.setTypeface(null, Typeface.NORMAL);
	            holder.txvTotal.setTypeface(null, Typeface.NORMAL);
	            holder.txvGreenies.setTypeface(null, Typeface.NORMAL);
	            holder.txvAmtWon.setTypeface(null, Typeface.NORMAL);
	            holder.txvIOU.setTypeface(null, Typeface.NORMAL);

	            holder.txvName.setMinTextSize(4.0f);
	            holder.txvFront.setMinTextSize(4.0f);
	            holder.txvBack.setMinTextSize(4.0f);
	            holder.txvTotal.setMinTextSize(4.0f);
	            holder.txvGreenies.setMinTextSize(4.0f);
	            holder.txvAmtWon.setMinTextSize(4.0f);
	            holder.txvIOU.setMinTextSize(4.0f);

				pConvertView.setTag(holder);
            }
		}else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		// The holder is null only when the row was first inflated for a null record, and then the
		// row is returned unfilled.
		if(holder != null){
            holder.txvName.setText(dataRec.getGolferName());

            // Front and back counts are read once and reused for the total, so a golfer with 4 and
            // 3 shows 7.
            int numWonFront = dataRec.numWonFront();
            int numWonBack = dataRec.numWonBack();
            
            holder.txvFront.setText(String.valueOf(numWonFront));
            holder.txvBack.setText(String.valueOf(numWonBack));
            holder.txvTotal.setText(String.valueOf(numWonFront + numWonBack));
            holder.txvGreenies.setText(String.valueOf(dataRec.numWonGreenie()));
            
            // The AmtWon column shows the gross total and the IOU column the net total, both to
            // two decimals, so 15.0 reads as "15.00".
            holder.txvAmtWon.setText(String.format("%.2f", dataRec.totalAmtWonGross));
            holder.txvIOU.setText(String.format("%.2f", dataRec.totalAmtWonNet));

            // The net amount picks one color for the whole row: above zero the win color, below
            // zero the lose color, exactly zero the tie color. For example, a net of -3.5 paints
            // every cell in the lose color.
            int textColor;
            Resources res = mContext.getResources();
            
            if(dataRec.totalAmtWonNet > 0){
            	textColor = res.getColor(R.color.bbbres_win_color);
            }else if(dataRec.totalAmtWonNet < 0){
            	textColor = res.getColor(R.color.bbbres_lose_color);
            }else{
            	textColor = res.getColor(R.color.bbbres_tie_color);
            }
            
            holder.txvName.setTextColor(textColor);
            holder.txvFront.setTextColor(textColor);
            holder.txvBack.setTextColor(textColor);
            holder.txvTotal.setTextColor(textColor);
            holder.txvGreenies.setTextColor(textColor);
            holder.txvAmtWon.setTextColor(textColor);
            holder.txvIOU.setTextColor(textColor);
            
		 }	
      
    	return pConvertView;
    }
	
	
	@Override
	public int getCount() {
		return (mDataList != null ? mDataList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Indexes mDataList directly, so the position must be below getCount.
		return mDataList.get(position);
	}




	@Override
	public long getItemId(int position) {
		// The id is the index of the first equal record, so it matches the position unless an
		// earlier record is equal.
		return mDataList.indexOf(getItem(position));
	}




	private class ViewHolder {

		RDTextView txvName;
		RDTextView txvFront;
		RDTextView txvBack;
		RDTextView txvTotal;
		RDTextView txvGreenies;
		RDTextView txvAmtWon;
		RDTextView txvIOU;
	}

}
