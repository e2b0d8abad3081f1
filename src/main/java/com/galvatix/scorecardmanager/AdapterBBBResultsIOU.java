/*
 * Binds one list row per debt between two golfers, read as "loser owes winner amount". The
 * constructor stores the IOU records and a color map keyed by losing golfer id. getView reuses the
 * tagged ViewHolder, colors the whole row by the loser, then fills the four text views.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterBBBResultsIOU extends BaseAdapter {

	private Context mContext;
	private MyDB mDBHelper;
	private ArrayList<RDBetIOURecord> mDataList;
	
	/**
	 * Row background colors keyed by losing golfer id, so every debt owed by one golfer shares a
	 * color.
	 */
	private SparseArray<Integer> mIOUColorsDict;
	private Vibrator mVibe;

	/***
	 * Constructor
	 * @param pContext			Context of activity that created the List Adapter
	 * @param pDataList			List of IOU records
	 * @param pIOUColorsDict 	Background colors keyed by losing golfer id
	 */
	public AdapterBBBResultsIOU(Context pContext, 
									ArrayList<RDBetIOURecord> pDataList,
									SparseArray<Integer> pIOUColorsDict) {

		doSetup(pContext, pDataList, pIOUColorsDict);
	}
	

	/***
	 * Do the setup operations: store the data and the colors, and get the vibrator.
	 * @param pContext
	 */
	private void doSetup(Context pContext, 
						 ArrayList<RDBetIOURecord> pDataList,
						 SparseArray<Integer> pIOUColorsDict) {
		mContext = pContext;
		mDataList = pDataList;
		mIOUColorsDict = pIOUColorsDict;

		mVibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);  
		
	}



	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RDBetIOURecord dataRec = (RDBetIOURecord) this.getItem(pPosition);

        // Text views are looked up and set to normal weight only when a row is first inflated; the
        // holder is kept as the view's tag for reuse.
        if (pConvertView == null) {
        	pConvertView = mInflater.inflate(R.layout.bbb_results_iou_item, pParent, false);
            
            if(dataRec != null){
	            holder = new ViewHolder();
	
	            holder.txvLoser = (TextView)pConvertView.findViewById(R.id.txvBBBRIOUItemLoser);
	            holder.txvOwes = (TextView)pConvertView.findViewById(R.id.txvBBBRIOUItemOwes);
	            holder.txvWinner = (TextView)pConvertView.findViewById(R.id.txvBBBRIOUItemWinner);
	            holder.txvIOU = (TextView)pConvertView.findViewById(R.id.txvBBBRIOUItemAmt);
	            
	            holder.txvLoser.setTypeface(null, Typeface.NORMAL);
	            holder.txvOwes.setTypeface(null, Typeface.NORMAL);
	            holder.txvWinner.setTypeface(null, Typeface.NORMAL);
	            holder.txvIOU.setTypeface(null, Typeface.NORMAL);

				pConvertView.setTag(holder);
            }
		}else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		// The background is set on every call, before the holder check, so a recycled row takes
		// the color of the loser it now shows.
		int bgColor = mIOUColorsDict.get(dataRec.getLosingGolferId());
		pConvertView.setBackgroundColor(bgColor);
		
		if(holder != null){
            holder.txvLoser.setText(dataRec.getLosingGolferName());
            // The middle column is fixed text; a record with an amount of 12.5 reads as loser,
            // "owes", winner, "12.50".
            holder.txvOwes.setText("owes");
            holder.txvWinner.setText(dataRec.getWinningGolferName());
            holder.txvIOU.setText(String.format("%.2f", dataRec.getAmtOwed()));
		 }	

      
    	return pConvertView;
    }




	@Override
	public int getCount() {
		return (mDataList != null ? mDataList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}




	@Override
	public long getItemId(int position) {
		// The id is the index of the first equal record, which is the position unless an earlier
		// record is equal.
		return mDataList.indexOf(getItem(position));
	}




	private class ViewHolder {

		TextView txvLoser;
		TextView txvOwes;
		TextView txvWinner;
		TextView txvIOU;
		
	}

}
