/*
 * Binds one list row per golfer for a report of per-event winnings, filling in the golfer name,
 * one net amount for each of five event types and a net total. The constructor stores the golfer
 * records and a map from event type to event. getView reuses a row's ViewHolder, colors the row
 * background by position and selection, then asks updateTextView to turn each event type into an
 * event id and that golfer's result for it. refreshList and setSelectedRow swap the data or the
 * highlight, then redraw through notifyDataSetChanged.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterBBBReport extends BaseAdapter {
	
	private Context mContext;
	private MyDB mDBHelper;
	private ArrayList<RDBBBReportGolferData> mDataList;
	private HashMap<RDTBBBEventType, RDBBBEvent> mEventsDict;

	/**
	 * Sentinel for no selected row; list positions are never negative, so -99999 matches no row
	 * until setSelectedRow is called.
	 */
	private int mSelectedRow = -99999;
	private Vibrator mVibe;

	/**
	 * Text colors resolved once in doSetup: the losing color for net amounts below zero, the
	 * winning color for zero or more.
	 */
	private int mWinningColor;
	private int mLosingColor;
	
	
	/***
	 * Constructor
	 * @param pContext			Context of activity that created the List Adapter
	 * @param pDataList			Report data, one record per golfer
	 * @param pEventsDict 		Events keyed by event type
	 */
	public AdapterBBBReport(Context pContext, 
							ArrayList<RDBBBReportGolferData> pDataList,
							HashMap<RDTBBBEventType, RDBBBEvent> pEventsDict) {

		doSetup(pContext, pDataList, pEventsDict);
	}


	/***
	 * Do the setup operations: store the data and get the vibrator.
	 * Also, initialize the winning and losing text colors.
	 * @param pContext
	 */
	private void doSetup(Context pContext, 
						 ArrayList<RDBBBReportGolferData> pDataList,
						 HashMap<RDTBBBEventType, RDBBBEvent> pEventsDict) {
		mContext = pContext;

		mDataList = pDataList;
		mEventsDict = pEventsDict;

		mVibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);  
		
		mWinningColor = mContext.getResources().getColor(R.color.bbb_report_winner_text_color);
		mLosingColor = mContext.getResources().getColor(R.color.bbb_report_loser_text_color);
	}



	
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RDBBBReportGolferData dataRec = (RDBBBReportGolferData) this.getItem(pPosition);


        // A new row is inflated and its seven text views are looked up once, then stored as the
        // view's tag so that recycled rows skip findViewById.
        if (pConvertView == null) {
        	pConvertView = mInflater.inflate(R.layout.bbb_report_item, pParent, false);
            
            if(dataRec != null){
	            holder = new ViewHolder();
	
	            holder.txvGolferName = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemGolferName);
	            holder.txvFO = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemFO);
	            holder.txvCL = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemCL);
	            holder.txvFI = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemFI);
	            holder.txvLS = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemLS);
	            holder.txvGR = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemGR);
	            holder.txvAmtWon = (RDTextView)pConvertView.findViewById(R.id.txvBBBRptItemTotal);
	            
				pConvertView.setTag(holder);
            }
		}else {
			holder = (ViewHolder) pConvertView.getTag();
		}
		
		if(holder != null){
	 	    // Selection takes priority over striping: a selected row 3 is light red, while
	 	    // unselected odd rows such as 3 or 5 are light sky blue and even rows are white.
	 	    if(mSelectedRow == pPosition){
	 	    	pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
    			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
	 	    }else if(pPosition % 2 == 1){
    			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
    			pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
	 	    }else{
	     	    pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
	    		pConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
	 	     }
		
            holder.txvGolferName.setText(dataRec.getGolferName());
            
            updateTextView(holder.txvFO, dataRec, RDTBBBEventType.FirstOn);
            updateTextView(holder.txvCL, dataRec, RDTBBBEventType.Closest);
            updateTextView(holder.txvFI, dataRec, RDTBBBEventType.FirstIn);
            updateTextView(holder.txvLS, dataRec, RDTBBBEventType.LowScore);
            updateTextView(holder.txvGR, dataRec, RDTBBBEventType.Greenie);
            
            // The total uses the record's overall result; without one, the cell shows a dash
            // instead of an amount.
            if(dataRec.getBredAll() != null){
            	double amtWonNet = dataRec.getBredAll().getAmtWonNet();
		        	
	            // Shown to two decimals, so a net of -2.5 reads "-2.50" in the losing color, and
	            // exactly 0.0 counts as winning.
	            holder.txvAmtWon.setText(String.format("%.2f", amtWonNet));
	
	            if(amtWonNet < 0.0){
	            	holder.txvAmtWon.setTextColor(mLosingColor);
	            }else{
	            	holder.txvAmtWon.setTextColor(mWinningColor);	            	
	            }
            }else{
	            holder.txvAmtWon.setText("-");
            }

		 }	

      
    	return pConvertView;
    }



	/**
	 * Fills one event cell in two lookups: the event type gives the event from mEventsDict, then
	 * that event's id keys the golfer's own events dictionary. A golfer with no entry for the
	 * event shows a dash. Otherwise the net amount is shown to two decimals, in the losing color
	 * when it is below zero.
	 */
	private void updateTextView(RDTextView pTextView,
								RDBBBReportGolferData pDataRec,
								RDTBBBEventType pBBBEventType) {

		RDBBBEvent be = mEventsDict.get(pBBBEventType);
				
		if(be != null){
			RDBBBReportEventData bred = (RDBBBReportEventData) pDataRec.getEventsDict().get(be.getBBBEventId());
			
			if(bred != null){
	        	double amtWonNet = bred.getAmtWonNet();
		        	
	        	pTextView.setText(String.format("%.2f", amtWonNet));
	
	            if(amtWonNet < 0.0){
	            	pTextView.setTextColor(mLosingColor);
	            }else{
	            	pTextView.setTextColor(mWinningColor);	            	
	            }
			}else{
				pTextView.setText("-");
			}
		}
	}



	/***
	 * 
	 * @param pDataList
	 */
	public void refreshList(ArrayList<RDBBBReportGolferData> pDataList) {
		// Replaces the backing list reference, then redraws every visible row.
		mDataList = pDataList;
		notifyDataSetChanged();
	}
	
	
	
	
    /***
     * 
     * @param pRow
     */
    public void setSelectedRow(int pRow){
        mSelectedRow = pRow;
        notifyDataSetChanged();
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
		// indexOf returns the first equal record, so the id matches the position unless an equal
		// record comes earlier.
		return mDataList.indexOf(getItem(position));
	}



	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}




	@Override
	public boolean isEnabled(int pPosition) {
		return true;
	}




	private class ViewHolder {

		RDTextView txvGolferName;
		RDTextView txvFO;
		RDTextView txvCL;
		RDTextView txvFI;
		RDTextView txvLS;
		RDTextView txvGR;
		RDTextView txvAmtWon;
		
	}

		
}
