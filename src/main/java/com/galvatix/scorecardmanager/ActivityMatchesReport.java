/*
 * Shows a match results report as two lists: a summary with one row per golfer, and a detail list
 * for the selected golfer, plus an info panel that overlays them. doSetup finds the views and
 * builds both adapters while their lists are still null. It then calls getData, which computes the
 * report on an AsyncTask background thread. onPostExecute, on the UI thread, fills the summary
 * list, selects row 0 if nothing was selected yet, and loads that golfer's detail rows. Tapping a
 * summary row reloads the detail list, and tapping a detail row opens ActivityMatchesReportDetail.
 * The info menu item centres the info panel and disables the lists and the next-strokes button
 * until the close button moves the panel back below that button.
 */
package com.galvatix.scorecardmanager;

import android.animation.LayoutTransition;
import android.animation.LayoutTransition.TransitionListener;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ActivityMatchesReport extends Activity {
	/**
	 * Summary rows, assigned on the background thread in GetDataAsync and replaced on every
	 * getData run.
	 */
	private ArrayList<RDMatchResultsCompositeRecord> mGolfersData;
	/**
	 * Detail rows for the golfer in mSelectedGolferRow, rebuilt by getPerGolferData each time the
	 * selection changes.
	 */
	private ArrayList<RDMatchResultsCompositeRecord> mPerGolferData;
	
	private MyDB mDBHelper;
	
	private AdapterMatchesReportSummary mDetailAdapter;
	private AdapterMatchesReportSummary mSummaryAdapter;
	private ListView mSummaryLV;
	private ListView mDetailLV;
	/**
	 * -99999 means no row has been chosen yet; onPostExecute replaces it with 0 once the report
	 * has at least one golfer.
	 */
	private int mSelectedGolferRow = -99999;
	private int mSelectedPerGolferRow;
	private int mInfoViewId;
	private RelativeLayout mMatchInfoView;
	private Button mCloseButton;
	private RDMatchReport mMatchReport;
	private RDActivityIndicator2 mActInd;
	
	private int mNextStrokesButtonId;
	
	private Vibrator mVibe;
	private boolean mModalState = false;
	
	private LayoutTransition mLayoutTransHide;
	private LayoutTransition mLayoutTransShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doSetup();
	}

	/**
	 * The order matters: setupScreenControls must run first, because the transition setup and
	 * showMatchInfoView(false) use mMatchInfoView, the list views and the button that it looks up.
	 * The indicator must also exist before getData shows it.
	 */
	private void doSetup() {
		// If the private field exists and is writable, this makes the shared ViewConfiguration
		// report no permanent menu key. Any failure, such as the field being absent, lands in the
		// catch block and setup continues without the change.
		try 
		{ 
		    ViewConfiguration config = ViewConfiguration.get(this); 
		    Field menuKeyField = ViewConfiguration.class 
		                   .getDeclaredField("sHasPermanentMenuKey"); 
		    if(menuKeyField != null) 
		    { 
		        menuKeyField.setAccessible(true); 
		        menuKeyField.setBoolean(config, false); 
		    } 
		} 
		catch (Exception ex) 
		{ 
		    // Ignore 
		} 		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_matches_report);
		getWindow().setFlags(1024, 1024);
    	
		mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
    	RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);    	
    	mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		setupScreenControls();
		// Both setup methods install their transition on the same view, so the later call wins and
		// mMatchInfoView ends up with mLayoutTransHide.
		setupLayoutTransShow();
		setupLayoutTransHide();
		// Starts with the panel in its resting place below the next-strokes button, with the lists
		// enabled.
		showMatchInfoView(false);
		setupActivityIndicator();
		getData();
	}

	private void setupActivityIndicator() {
        mActInd = (RDActivityIndicator2) findViewById(R.id.aiMatchesReport);
        mActInd.setAnimationDuration(1000);
        mActInd.setVisibility(View.INVISIBLE);
        mActInd.setMessage("Calculating...");		
	}

	private void getData() {
		// Reuses one report object across runs, resetting its match and golfer ids to -99999, the
		// same value the activity uses as its no-selection marker.
		if (mMatchReport == null){
			mMatchReport = new RDMatchReport(-99999, -99999, -99999);
		} else {
			mMatchReport.setMatchId(-99999);
			mMatchReport.setGolferId1(-99999);
			mMatchReport.setGolferId2(-99999);
		}
		mActInd.setVisibility(View.VISIBLE);
		mActInd.startAnimating();		

		GetDataAsync asyncTask = new GetDataAsync();
		// The string argument is ignored by doInBackground. The indicator keeps animating until
		// onPostExecute hides it.
		asyncTask.execute("");
	}
	private class GetDataAsync extends AsyncTask<String, Void, String> 
    {
    	@Override
        protected String doInBackground(String... urls) 
    	{ 
        	// get the report data
			mMatchReport.generateReport2(mDBHelper);
			mGolfersData = mMatchReport.golfersList(true, false);
			return null;
        }
    	@Override
    	protected void onPostExecute(String result) 
    	{
    		// A selection that is already set is kept across reloads. An empty result leaves it at
    		// -99999, so no detail rows are loaded.
    		if (mSelectedGolferRow == -99999 && (mGolfersData.size() > 0)){
    			mSelectedGolferRow = 0;
    		}
    		mSummaryAdapter.refreshList(mGolfersData);
    		selectCurrentGolferRow();
    		mActInd.setVisibility(View.INVISIBLE);
    		mActInd.stopAnimating();    		
    	}
    	
    }

	
	/**
	 * Highlights the selected summary row. Detail data is fetched only for a real index, so the
	 * negative marker skips the lookup.
	 */
	private void selectCurrentGolferRow() {
		if (mSummaryAdapter != null){
			mSummaryAdapter.setSelectedRow(mSelectedGolferRow);
		}
		if (mSelectedGolferRow >= 0){
			getPerGolferData(mSelectedGolferRow);
		}
	}

	private void getPerGolferData(int pRow) {
		// get the data for the selected golfers
		RDMatchResultsCompositeRecord mrcr;
		// pRow must be a valid index into mGolfersData. The detail list is keyed by the first
		// golfer id of the chosen summary record.
		mrcr = mGolfersData.get(pRow);
		if (mrcr != null){
			mPerGolferData = mMatchReport.perGolferList(mrcr.getGolferId1(), true, false);
			mDetailAdapter.refreshList(mPerGolferData);
		}
	}

	private void setupScreenControls() {
		setupDetailHeader();
		setupDetailListView();
		setupSummaryHeader();
		setupSummaryListView();
		setupInfoView();
	}

	private void setupLayoutTransShow() {
		mLayoutTransShow = new LayoutTransition();
		mLayoutTransShow.setDuration(1000);
		mLayoutTransShow.addTransitionListener(new TransitionListener() {
			
			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}
			
			@Override
			public void endTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}
		});
		
		// Any earlier transition on the panel is replaced here, and setupLayoutTransHide replaces
		// this one in turn.
		mMatchInfoView.setLayoutTransition(mLayoutTransShow);
	}
	private void setupLayoutTransHide() {
		mLayoutTransHide = new LayoutTransition();
		mLayoutTransHide.setDuration(1000);
		mLayoutTransHide.addTransitionListener(new TransitionListener() {
			
			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}
			
			@Override
			public void endTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}
		});
		
		mMatchInfoView.setLayoutTransition(mLayoutTransHide);
	}
	private void setupInfoView() {
		// Keeps the button id so that showMatchInfoView can anchor the panel below the button and
		// setModalState can disable it.
		mNextStrokesButtonId = R.id.btnMRptNextStrokes;
		mInfoViewId = R.id.mivMRInfoView;
		mMatchInfoView = (RelativeLayout) findViewById(mInfoViewId);
		mCloseButton = (Button) findViewById(R.id.btnMRIVClose);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing puts the panel back below the button and ends the modal state.
				showMatchInfoView(false);
			}
		});
	}


	private void setupSummaryHeader() {
		LinearLayout hdr = (LinearLayout) findViewById(R.id.hdrMRptSummary);
		hdr.setBackgroundColor(getResources().getColor(R.color.matches_rpt_header_bg));
		
		// The cast assumes the header sits inside a RelativeLayout. Its height comes from a
		// dimension resource, so it can vary by screen configuration.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hdr.getLayoutParams();
		params.height = (int) getResources().getDimension(R.dimen.matches_rpt_hdr_height);
		hdr.setLayoutParams(params);
			
		// set the font color for the header fields
		RDTextView txv;
		
		// The lookup is scoped to this header, so the detail header can reuse the same view ids
		// without clashing.
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineGolferName);
		setupSummaryHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineHolesWon);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineHolesWonPC);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineCOWon);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineCOWonPC);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineAmtWon);
		setupSummaryHeaderField(txv);
		
		// The five extra columns are styled only in landscape, as judged by getScreenOrientation
		// from the display size.
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
			txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineNumMatches);
			setupSummaryHeaderField(txv);

			txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineNumMatchesWon);
			setupSummaryHeaderField(txv);

			txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineNumMatchesLost);
			setupSummaryHeaderField(txv);
			
			txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineAvgWon);
			setupSummaryHeaderField(txv);
			
			txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineAvgLost);
			setupSummaryHeaderField(txv);
		}
	}

	private void setupSummaryHeaderField(RDTextView pTextView) {
		pTextView.setTextColor(getResources().getColor(R.color.matches_rpt_header_text));
		// getDimension already returns pixels, so the pixel unit stops the size from being scaled
		// a second time.
		pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.matches_rpt_hdr_text_size));
	}

	private void setupSummaryListView() {
		// add the data to the list view
		mSummaryAdapter = new AdapterMatchesReportSummary(this, mGolfersData);
		mSummaryLV = (ListView) findViewById(R.id.lsvMRptSummary);
		mSummaryLV.setAdapter(mSummaryAdapter);
		mSummaryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				// The selection is stored before loading, so that the info panel and later reloads
				// use the tapped row.
				mSelectedGolferRow = position;
				mSummaryAdapter.setSelectedRow(position);
				getPerGolferData(position);
				
			}
		});		
	}

	private void setupDetailHeader() {
		LinearLayout hdr = (LinearLayout) findViewById(R.id.hdrMRptDetail);
		hdr.setBackgroundColor(getResources().getColor(R.color.matches_rpt_header_bg));
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hdr.getLayoutParams();
		params.height = (int) getResources().getDimension(R.dimen.matches_rpt_hdr_height);
		hdr.setLayoutParams(params);
			
		// set the font color for the header fields
		RDTextView txv;
		
		// The detail header shares the summary header's styling and columns, but it never gets the
		// landscape-only columns.
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineGolferName);
		setupSummaryHeaderField(txv);

		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineHolesWon);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineHolesWonPC);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineCOWon);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineCOWonPC);
		setupSummaryHeaderField(txv);
		
		txv = (RDTextView) hdr.findViewById(R.id.txvMRptLineAmtWon);
		setupSummaryHeaderField(txv);
		
	}

	private void setupDetailListView() {
		// add the data to the list view
		mDetailAdapter = new AdapterMatchesReportSummary(this, mPerGolferData);
		mDetailLV = (ListView) findViewById(R.id.lsvMRptDetail);
		mDetailLV.setAdapter(mDetailAdapter);
		mDetailLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				showDetail(position);
				
			}
		});		
	}
	private void showDetail(int pRow) {
		RDMatchResultsCompositeRecord mrcr;
		// pRow indexes mPerGolferData, which is the list currently shown in the detail view.
		mrcr = mPerGolferData.get(pRow);
		if (mrcr != null){
			Intent intent = new Intent(this, ActivityMatchesReportDetail.class);
			// The cast selects the Parcelable overload of putExtra. The report itself is sent as a
			// second extra.
			intent.putExtra("MRCR", (Parcelable)mrcr);
			intent.putExtra("MATCHREPORT", mMatchReport);
			startActivity(intent);	
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_matches_report, menu);
		return true;
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        	case R.id.action_Matches_report_info:
                	showMatchInfoView(true);
                break;
        	default:
        		return super.onOptionsItemSelected(item);
        }
        
        // The info item is consumed here. Every other item goes to the base class.
        return true;
    }	
    
    /**
     * Has the public void (View) signature that a layout onClick attribute requires, and it always
     * opens the next-strokes screen.
     */
    public void onNextStrokesClicked(View pView){
		Intent intent = new Intent(this, ActivityNextStrokes.class);
		startActivity(intent);    	
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showMatchInfoView(boolean pShow){
    	if (pShow){
    		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    			// CHANGING animations are enabled on the hide transition, which is the one
    			// installed on the panel, so the move between positions animates.
    			mLayoutTransHide.enableTransitionType(LayoutTransition.CHANGING);
    		}
    		// center the control on the relative layout
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMatchInfoView.getLayoutParams();
    		// addRule only adds or overwrites a single rule. Without clearing, the previous BELOW
    		// rule would stay active together with CENTER_IN_PARENT.
    		clearRules(params);
    		params.addRule(RelativeLayout.CENTER_IN_PARENT);
    		mMatchInfoView.setLayoutParams(params);
    		setModalState(true);
            RDMatchResultsCompositeRecord mrcr;
            // Without loaded report data or a selected row in range, no record is shown.
            mrcr = (mGolfersData != null && mSelectedGolferRow >= 0 && mSelectedGolferRow < mGolfersData.size())
            		? mGolfersData.get(mSelectedGolferRow) : null;

            if (mrcr != null){
            	TextView txv;
            	txv = (TextView) findViewById(R.id.txvMRIVGolfer1Name);
    			txv.setText(mrcr.getGolferName1());
    			txv = (TextView) findViewById(R.id.txvMRIVGolfer2Name);
    			txv.setText(mrcr.getGolferName2());
    			txv = (TextView) findViewById(R.id.txvMRIVNumMatchesPlayedVal);
    			txv.setText(String.valueOf(mrcr.getNumMatchesPlayed()));
    			txv = (TextView) findViewById(R.id.txvMRIVNumMatchesWonVal);
    			txv.setText(String.valueOf(mrcr.getNumMatchesWon()));
    			txv = (TextView) findViewById(R.id.txvMRIVNumMatchesLostVal);
    			txv.setText(String.valueOf(mrcr.getNumMatchesLost()));
    			txv = (TextView) findViewById(R.id.txvMRIVAvgWonVal);
    			// Averages are shown with two decimals after a dollar sign. For example, 12.5
    			// becomes "$12.50".
    			txv.setText("$" + String.format("%.2f", mrcr.avgAmountWon()));
    			txv = (TextView) findViewById(R.id.txvMRIVAvgLostVal);
    			txv.setText("$" + String.format("%.2f", mrcr.avgAmountLost()));
            }
    	} else {
    		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    			mLayoutTransHide.enableTransitionType(LayoutTransition.CHANGING);
    		}

    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMatchInfoView.getLayoutParams();
    		clearRules(params);
			// topMargin is in pixels, so the 40 gap does not scale with screen density.
			params.addRule(RelativeLayout.BELOW, mNextStrokesButtonId);
			params.topMargin = 40;
			mMatchInfoView.setLayoutParams(params);
    		setModalState(false);
    	}
    	
    }
    /**
     * While the panel is shown, both lists and the next-strokes button are disabled, so the close
     * button is the way back.
     */
    private void setModalState(boolean pModal) {
    	mModalState = pModal;
    	// disable other elements
    	mSummaryLV.setEnabled(!pModal);
    	mDetailLV.setEnabled(!pModal);
    	Button btn = (Button) findViewById(mNextStrokesButtonId);
    	btn.setEnabled(!pModal);
    }	 
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void clearRules(RelativeLayout.LayoutParams pParams){
    	// getRules returns one slot per rule verb, so looping over its length resets every rule.
    	int[] rules = pParams.getRules();
    	// Iterate through the rules and clear them.
    	int maxIndex = rules.length;
    	for (int index=0;index<maxIndex;index++) {
    	    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
    	    	try {
    	    		// Before API 17 there is no removeRule, so each rule is reset by setting its
    	    		// anchor to 0. A failure is logged and the loop goes on to the next rule.
    	    		pParams.addRule(index, 0);
    	    	} catch (Exception ex){
    	    		ex.printStackTrace();
    	    		Log.e("clearRules", ex.getMessage());
    	    	}
    	    } else {
    	    	pParams.removeRule(index);
    	    }
    	}    	
    }	
    
	protected int getScreenOrientation() {
		Display getOrient = getWindowManager().getDefaultDisplay();
		int orientation;
		Point size = new Point();
		getOrient.getSize(size);
		// The orientation comes from the display size, not from the configuration. A 1080×1920
		// display gives portrait, while a square display falls through to landscape.
		if(size.x < size.y){
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}else{
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		return orientation;
	} 	
}
