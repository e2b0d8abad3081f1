/*
 * Shows a list of per-golfer out, in and total scores for a round, with a driver mark on one row.
 * setValues or setRound builds one item per round golfer from the round's score summary and
 * installs a new adapter. Tapping the display image switches between raw scores and to-par values,
 * then recomputes every row in place. Tapping any row notifies a single OnSSVClickedListener. The
 * toggle walks the item list that setupLines builds, so a round has to be set first.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class RDScoreSummaryView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private ArrayList<RDScoreSummaryViewItem> itemsList;
	private MyDB dbHelper;
	private RDRound round;
	private RDScoreSummaryViewAdapter adapter;
	private OnSSVClickedListener onSSVClickedListener = null;
	/**
	 * Starts at Score and is kept across setupLines calls, so rebuilt rows use whichever mode is
	 * currently shown.
	 */
	private RDTScoreDisplayMode scoreDisplayMode;
	private ArrayList<RDScoreSummaryViewItem> ssItemsList;
	private ListView listView;
	
	private ImageView imvDisplay;

	public RDScoreSummaryView(Context context) {
		super(context);
		doSetup(context, null, -99999);
	}
	
	public RDScoreSummaryView(Context context, AttributeSet attr) {
		super(context, attr);
		doSetup(context, attr, -99999);
	}

	public RDScoreSummaryView(Context context, AttributeSet attr, int defaultStyle) {
		super(context, attr, defaultStyle);
		doSetup(context, attr, defaultStyle);
	}
	
	public RDScoreSummaryView(Context context, MyDB dbHelper, RDRound round) {
		super(context);
		doSetup(context, null, -99999);
		setValues(dbHelper, round);
	}
	
	private void doSetup(Context context, AttributeSet attr, int defaultStyle) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this view and returns this view, so
		// the cast and lookups work on this view itself.
		RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.score_summary_view, this);
        
		itemsList = new ArrayList<RDScoreSummaryViewItem>();
		
		scoreDisplayMode = RDTScoreDisplayMode.Score;

		imvDisplay = (ImageView) layout.findViewById(R.id.imvSSVDisplay);
		imvDisplay.setOnClickListener(this);

		setupListView(layout);
	}
	
	public void setupListView(RelativeLayout layout) {
		listView = (ListView) layout.findViewById(R.id.lsvScoreSummaryView);
		// Every row tap gives the same callback, with no position or golfer passed on.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onSSVClickedListener != null)
					onSSVClickedListener.onSSVClicked();
			}
			
		});
	}
	
	/**
	 * Unlike setValues, this does not store dbHelper. Summaries and items use the helper passed in.
	 */
	public void setRound(MyDB dbHelper, RDRound round) {
		// A later display-mode toggle still recomputes using the helper last given to setValues.
		this.round = round;
		setupLines(dbHelper);
	}
	
	public RDRound getRound() {
		return this.round;
	}
	
	@Override
	public void onClick(View v) {
		// For example, starting in Score, the first tap switches to ToPar and the second switches
		// back to Score.
		if (scoreDisplayMode == RDTScoreDisplayMode.ToPar)
			scoreDisplayMode = RDTScoreDisplayMode.Score;
		else
			scoreDisplayMode = RDTScoreDisplayMode.ToPar;
		
		// The existing items are updated in place and the same list is handed back, so the adapter
		// redraws with the new values.
		Iterator<RDScoreSummaryViewItem> iterSS = ssItemsList.iterator();
		while (iterSS.hasNext()) {
			RDScoreSummaryViewItem ssItem = iterSS.next();
			RDGolferScoreRecord ssRecord = round.scoreSummaryForGolferId(dbHelper, ssItem.getGolferId(), ssItem.getTeeId(), scoreDisplayMode);
			ssItem.updateScores(ssRecord);
		}
		adapter.setDataList(ssItemsList);
	}
	

	public void setValues(MyDB dbHelper, RDRound round) {
		this.dbHelper = dbHelper;
		this.round = round;
		setupLines(dbHelper);
	}
	
	/**
	 * Each call builds fresh items and a fresh adapter. When round is null nothing changes and any
	 * earlier list stays on screen.
	 */
	private void setupLines(MyDB dbHelper) {
		if (round != null) {
			ssItemsList = new ArrayList<RDScoreSummaryViewItem>();
			int maxIndex = round.getRoundGolfers().size();
			for (int index = 0; index < maxIndex; index++) {
				RDRoundGolfer rg = (RDRoundGolfer) round.getRoundGolfers().get(index);
				RDGolferScoreRecord ssRecord = round.scoreSummaryForGolferId(dbHelper, rg.getGolferId(), rg.getTeeId(), scoreDisplayMode);	        
				// Out and in come from the summary in the current display mode. The driver flag is
				// true when the golfer's id equals the round's driver id.
				RDScoreSummaryViewItem ssItem = new RDScoreSummaryViewItem(context, dbHelper, rg.getGolferId(), rg.getTeeId(), round.getRoundId(), ssRecord.getOutScore(), ssRecord.getInScore(), rg.getGolferId() == round.getDriver());
				ssItemsList.add(ssItem);
			}
			adapter = new RDScoreSummaryViewAdapter(context, ssItemsList);
			listView.setAdapter(adapter);
		}
	}

	public void setOnSSVClickedListener(OnSSVClickedListener listener) {
		onSSVClickedListener = listener;
	}
	
	public class RDScoreSummaryViewAdapter extends BaseAdapter {
		Context context;
		ArrayList<RDScoreSummaryViewItem> itemsList;
	
		public RDScoreSummaryViewAdapter(Context context, ArrayList<RDScoreSummaryViewItem> itemsList) {
			super();
			this.context = context;
			this.itemsList = itemsList;
		}
		
		private class ViewHolder {
			TextView txvName;
			TextView txvOutScore;
			TextView txvInScore;
			TextView txvTotalScore;
			TextView txvDriver;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RDScoreSummaryViewItem listItem = getItem(position);
			
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.score_summary_view_item, parent, false);
				holder = new ViewHolder();
				holder.txvDriver = (TextView) convertView.findViewById(R.id.txvSSVIDriver);
				holder.txvName = (TextView) convertView.findViewById(R.id.txvSSVIName);
				holder.txvOutScore = (TextView) convertView.findViewById(R.id.txvSSVIOut);
				holder.txvInScore = (TextView) convertView.findViewById(R.id.txvSSVIIn);
				holder.txvTotalScore = (TextView) convertView.findViewById(R.id.txvSSVITotal);
				
			    convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txvName.setText(listItem.getGolferName());
			holder.txvOutScore.setText(String.valueOf(listItem.getOutScore()));
			holder.txvInScore.setText(String.valueOf(listItem.getInScore()));
			// The total is out plus in. For example, out 38 and in 41 show 79.
			holder.txvTotalScore.setText(String.valueOf(listItem.getOutScore() + listItem.getInScore()));
			if (listItem.getDriver())
				holder.txvDriver.setText("D");
			else
				holder.txvDriver.setText(" ");
			
			return convertView;
		}
		
		public void setDataList(ArrayList<RDScoreSummaryViewItem> list) {
			this.itemsList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return itemsList.size();
		}
	
		@Override
		public RDScoreSummaryViewItem getItem(int position) {
			return itemsList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			// The id is the index of the first list element equal to this item, which matches
			// position when the items are distinct.
			return itemsList.indexOf(getItem(position));
		}
	
		@Override
		public boolean areAllItemsEnabled()
		{
			return true;
		}
	
		@Override
		public boolean isEnabled(int position)
		{
			return true;
		}
	}
	
	public interface OnSSVClickedListener {
		public void onSSVClicked();
	}
}
