/*
 * Binds one list row per hole, showing which golfer won each of five events, with a cell
 * background that reflects the winner. Each row is a map from event id to that hole's result, and
 * mEventsList fixes the column order: its first five events feed the FirstOn, Closest, FirstIn,
 * LowScore and Greenie columns in that order. getView takes the hole number from the first event's
 * result and hands each cell to setTextViewText. That method reads golfer names through the
 * database helper and colors from the color map keyed by golfer id.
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

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterBBBResultsDetail extends BaseAdapter {
	
	private Context mContext;
	private MyDB mDBHelper;
	private ArrayList<HashMap<Integer, RDBBBResults>> mDataList;
	private ArrayList<RDBBBEvent> mEventsList;
	/**
	 * Background colors keyed by winning golfer id; ids absent from the map fall back to
	 * mNoEntryColor.
	 */
	private SparseArray<Integer> mColorsDict;
	
	private Vibrator mVibe;

	/**
	 * Background for results whose winning golfer id is negative, other than -99999.
	 */
	private int mCarryoverWonColor;

	/**
	 * Background for cells whose event has no result on this hole, and the fallback for golfer ids
	 * missing from mColorsDict.
	 */
	private int mNoEntryColor;


	/***
	 * Constructor
	 * @param pContext			Context of activity that created the List Adapter
	 * @param pEventsList 		List of events
	 */
	public AdapterBBBResultsDetail(Context pContext, 
								   MyDB pDBHelper,
								   ArrayList<HashMap<Integer, RDBBBResults>> pDataList,
								   ArrayList<RDBBBEvent> pEventsList,
								   SparseArray<Integer> pColorsDict) {

		doSetup(pContext, pDBHelper, pDataList, pEventsList, pColorsDict);
	}


	/***
	 * Do the setup operations: store the object, the database, and get the vibrator.
	 * Also, initialize several ofthe other global variables.
	 * @param pContext
	 */
	private void doSetup(Context pContext, 
						 MyDB pDBHelper,
						 ArrayList<HashMap<Integer, RDBBBResults>> pDataList,
						 ArrayList<RDBBBEvent> pEventsList,
						 SparseArray<Integer> pColorsDict) {
		mContext = pContext;
		mDBHelper = pDBHelper;
		mDataList = pDataList;
		mEventsList = pEventsList;
		mColorsDict = pColorsDict;

		mVibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);  

		mCarryoverWonColor = mContext.getResources().getColor(R.color.bbb_results_detail_carryover_won);
		mNoEntryColor = mContext.getResources().getColor(R.color.bbb_results_detail_no_entry);
	}



	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final HashMap<Integer,RDBBBResults> dataRec = (HashMap<Integer,RDBBBResults>) this.getItem(pPosition);

        // Cells get normal weight and setMinTextSize(4.0f) only on first inflation; recycled rows
        // keep these settings through the tagged holder.
        if (pConvertView == null) {
        	pConvertView = mInflater.inflate(R.layout.bbb_results_detail_item, pParent, false);
            
            if(dataRec != null){
	            holder = new ViewHolder();
	
	            holder.txvHoleNum = (RDTextView)pConvertView.findViewById(R.id.txvBBBResDetHoleNum);
	            holder.txvFirstOn = (RDTextView)pConvertView.findViewById(R.id.txvBBBResDetFirstOn);
	            holder.txvClosest = (RDTextView)pConvertView.findViewById(R.id.txvBBBResDetClosest);
	            holder.txvFirstIn = (RDTextView)pConvertView.findViewById(R.id.txvBBBResDetFirstIn);
	            holder.txvLowScore = (RDTextView)pConvertView.findViewById(R.id.txvBBBResDetLowScore);
	            holder.txvGreenie = (RDTextView)pConvertView.findViewById(R.id.txvBBBResDetGreenie);
	            
	            holder.txvHoleNum.setTypeface(null, Typeface.NORMAL);
	            holder.txvFirstOn.setTypeface(null, Typeface.NORMAL);
	            holder.txvClosest.setTypeface(null, Typeface.NORMAL);
	            holder.txvFirstIn.setTypeface(null, Typeface.NORMAL);
	            holder.txvLowScore.setTypeface(null, Typeface.NORMAL);
	            holder.txvGreenie.setTypeface(null, Typeface.NORMAL);

	            holder.txvHoleNum.setMinTextSize(4.0f);
	            holder.txvFirstOn.setMinTextSize(4.0f);
	            holder.txvClosest.setMinTextSize(4.0f);
	            holder.txvFirstIn.setMinTextSize(4.0f);
	            holder.txvLowScore.setMinTextSize(4.0f);
	            holder.txvGreenie.setMinTextSize(4.0f);

				pConvertView.setTag(holder);
            }
		}else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		if(holder != null){
	        // The hole number comes from this row's result for the first event in mEventsList, so
	        // each row must hold an entry for that event.
	        RDBBBEvent be = mEventsList.get(0);
	        RDBBBResults br = dataRec.get(be.getBBBEventId());

	        holder.txvHoleNum.setText(String.valueOf(br.getCourseHoleNum()));
			// Slot numbers 0 to 4 index mEventsList, so the list needs at least five events, in
			// column order.
			setTextViewText(holder.txvFirstOn, 0, dataRec);
			setTextViewText(holder.txvClosest, 1, dataRec);
			setTextViewText(holder.txvFirstIn, 2, dataRec);
			setTextViewText(holder.txvLowScore, 3, dataRec);
			setTextViewText(holder.txvGreenie, 4, dataRec);
		 }	
    	return pConvertView;
    }


	/***
	 * Interprets what needs to be displayed in each of the textviews, given the bbb resut data and the
	 * event order.
	 * @param pTextView
	 * @param pEventNum
	 * @param pDataRec
	 */
	private void setTextViewText(RDTextView pTextView, int pEventNum, HashMap<Integer, RDBBBResults> pDataRec){

		// A null event leaves the cell untouched; a missing result clears the text and paints the
		// cell in the no-entry color.
		RDBBBEvent be = mEventsList.get(pEventNum);
		
		if(be != null){
			RDBBBResults br = pDataRec.get(be.getBBBEventId());

			if(br == null){
				pTextView.setText("");
				pTextView.setBackgroundColor(mNoEntryColor);
			}else{
				// Math.abs turns a carryover's negative id back into a golfer id, so both -12 and
				// 12 show golfer 12's name.
				pTextView.setText(RDGolfer.readGolferName(mDBHelper, Math.abs(br.getWinningGolferId())));
				
				try{
					int bgColor;
					
					// Negative ids other than -99999 get the carryover color. Every other id, -99999
					// for no winner included, looks up mColorsDict. A missing entry gets the no-entry
					// color.
					if(br.getWinningGolferId() < 0 && br.getWinningGolferId() != -99999){
						bgColor = mCarryoverWonColor;
					}else{
						bgColor = mColorsDict.get(br.getWinningGolferId(), mNoEntryColor);
					}
						
					pTextView.setBackgroundColor(bgColor);
				}catch (Exception e){
				}
			}
		}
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
		// The id is the index of the first equal map, which is the position unless an equal map
		// comes earlier.
		return mDataList.indexOf(getItem(position));
	}




	private class ViewHolder {

		RDTextView txvHoleNum;
		RDTextView txvFirstOn;
		RDTextView txvClosest;
		RDTextView txvFirstIn;
		RDTextView txvLowScore;
		RDTextView txvGreenie;
	}


}
