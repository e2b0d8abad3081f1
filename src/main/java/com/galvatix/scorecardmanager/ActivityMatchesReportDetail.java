/*
 * Shows the match-by-match results between two golfers taken from a match report, and an info
 * panel with their totals that can be centred over the screen as a modal overlay. doSetup reads
 * the pair's composite record and the report from the launching Intent, loads one detail record
 * per match through detailList2, builds the header, list and info panel, then attaches layout
 * transitions and docks the panel. The order matters: getData must fill mMatchesDetail before
 * setupListView hands it to the adapter, and setupInfoView must find the panel before the
 * transition setup attaches to it. Tapping a row opens that match's result detail, onGraphClicked
 * sends the whole list to the graph screen, and the info menu item and close button move the
 * panel, with setModalState disabling the list and graph button while it is centred.
 */
package com.galvatix.scorecardmanager;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ActivityMatchesReportDetail extends Activity {
	
	private MyDB mDBHelper;
	private Vibrator mVibe;
	/**
	 * Record for the golfer pair, received as the "MRCR" extra; its two golfer ids drive the
	 * detail query and its totals fill the info panel.
	 */
	private RDMatchResultsCompositeRecord mMRCR;
	private RDMatchReport mMatchReport;
	/**
	 * One record per match between the pair; list row positions are used directly as indices into
	 * this list.
	 */
	private ArrayList<RDMatchResultsCompositeRecord> mMatchesDetail;
	private AdapterMatchesReportDetail mAdapter;

	private int mInfoViewId;
	private RelativeLayout mMatchInfoView;
	private Button mCloseButton;
	private LayoutTransition mLayoutTransShow;
	private LayoutTransition mLayoutTransHide;
	/**
	 * True while the info panel is centred; written only by setModalState.
	 */
	private boolean mModalState = false;
	@SuppressWarnings("unused")
	private int mNextStrokesButtonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Set up the window layout
	    super.onCreate(savedInstanceState);
	    doSetup();
	}

	private void doSetup() {
	    
		// If the reflective write fails for any reason, the exception is swallowed and setup
		// carries on with the platform's normal menu-key behaviour.
		try {
			// treat the device as having no hardware menu key
			// so the overflow menu is always shown
			ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }	
		} catch (Exception e) {
			
		}		
		
	    // requestWindowFeature must come before setContentView, which is why the window feature is
	    // requested first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_matches_report_detail);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		// The caller must supply both extras: the report is used at once in getData and the record
		// in getData and the info panel.
		mMRCR = (RDMatchResultsCompositeRecord) getIntent().getParcelableExtra("MRCR");
		mMatchReport = (RDMatchReport) getIntent().getSerializableExtra("MATCHREPORT");

		
	    // Data first, then controls, then transitions, then the initial docked position; each step
	    // uses fields set by the one before it.
	    getData();
	    setupScreenControls();
	    setupLayoutTransShow();
	    setupLayoutTransHide();
	    // Starts with the panel docked below the graph button, which also leaves the list and
	    // graph button enabled.
	    showMatchInfoView(false);
	}

	private void setupScreenControls() {
		
		setupListViewHeader();
		setupListView();
		setupInfoView();
	}

	private void setupListViewHeader() {
		
		LinearLayout hdr = (LinearLayout) findViewById(R.id.lloMDRptHeader);
		hdr.setBackgroundColor(getResources().getColor(R.color.mdrpt_header_bg));
		// The cast relies on the header sitting inside a RelativeLayout; the height comes from a
		// dimension resource already converted to pixels.
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) hdr.getLayoutParams();
		params.height = (int) getResources().getDimension(R.dimen.mdrpt_hdr_height);
		hdr.setLayoutParams(params);
		setupHeaderField((RDTextView)hdr.findViewById(R.id.txvMDRLineGolferName));
		setupHeaderField((RDTextView)hdr.findViewById(R.id.txvMDRLineStrokes));
		setupHeaderField((RDTextView)hdr.findViewById(R.id.txvMDRLineHoles));
		setupHeaderField((RDTextView)hdr.findViewById(R.id.txvMDRLineCO));
		setupHeaderField((RDTextView)hdr.findViewById(R.id.txvMDRLineAmtWon));
	}
	private void setupHeaderField(RDTextView pTextView) {
		
		pTextView.setTextColor(getResources().getColor(R.color.mdrpt_header_text));
		// Pixel units are used because getDimension already scales for display density, so passing
		// the value as sp would scale it a second time.
		pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimension(R.dimen.mdrpt_rpt_hdr_text_size));
	}
	private void setupListView() {
		
		mAdapter = new AdapterMatchesReportDetail(this, mMatchesDetail);
		ListView lsv = (ListView) findViewById(R.id.lsvMatchDetailRpt);
		lsv.setAdapter(mAdapter);
		
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is passed straight on as an index into mMatchesDetail, which
				// works because the adapter shows that same list with no added header rows.
				showMatchDetail(position);
			}
		});		
	}

	private void getData() {
		
		// Fills the list backing the adapter, so it must run before setupListView.
		mMatchesDetail = mMatchReport.detailList2(mDBHelper, 
				mMRCR.getGolferId1(), mMRCR.getGolferId2());
	}
	private void showMatchDetail(int pRow) {
		
		RDMatchResultsCompositeRecord mrcr;
		RDRound round;
	
		mrcr = mMatchesDetail.get(pRow);
		// A null entry is skipped, so tapping such a row does nothing.
		if (mrcr != null) {
			// Loads the round from the database by the record's round id and sends it with the
			// match id, the same two extras the results screen sends to this detail activity.
			round = new RDRound(mDBHelper, mrcr.getRoundId());
			Intent intent = new Intent(this, ActivityMatchResultsDetail.class);
			intent.putExtra("MATCHID", mrcr.getMatchId());
			intent.putExtra("ROUND", round);			
			this.startActivity(intent);
		}
	}

	/**
	 * Public with a View parameter so it can serve as a layout click handler; it passes the whole
	 * detail list as a parcelable extra.
	 */
	public void onGraphClicked(View pView) {
		
		Intent intent = new Intent(this, ActivityGraphMatchDetailReport.class);
		intent.putParcelableArrayListExtra("MATCHESDETAIL", mMatchesDetail);
		this.startActivity(intent);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.activity_matches_detail, menu);
		
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    int id = item.getItemId();
	    switch (id) {
	    case R.id.action_show_info:
	    	showMatchInfoView(true);
	    	break;
	    default:
	    	// Items other than the info action go to the superclass, whose return value is passed
	    	// back unchanged.
	    	return super.onOptionsItemSelected(item);
	    }
	    
	    return true;
	}

	private void setupLayoutTransShow() {
		
		mLayoutTransShow = new LayoutTransition();
		// Both transitions last 1000 ms and their listeners are empty, so nothing runs when a
		// transition starts or ends.
		mLayoutTransShow.setDuration(1000);
		mLayoutTransShow.addTransitionListener(new LayoutTransition.TransitionListener() {
		    
		@Override
		    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) { }
		        
		@Override  
		    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) { }
		    });      
		
		mMatchInfoView.setLayoutTransition(mLayoutTransShow);
	}
	private void setupLayoutTransHide() {
		
		mLayoutTransHide = new LayoutTransition();
		mLayoutTransHide.setDuration(1000);
		mLayoutTransHide.addTransitionListener(new LayoutTransition.TransitionListener() {
		    
		@Override
		public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) { }
		        
		@Override  
		public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) { }
		    });      
		
		// A ViewGroup holds one LayoutTransition, so attaching this one after the show transition
		// makes it the panel's current transition.
		mMatchInfoView.setLayoutTransition(mLayoutTransHide);
	}
	private void setupInfoView() {
		
		mInfoViewId = R.id.mivMRDInfoView;
		mMatchInfoView = (RelativeLayout) findViewById(mInfoViewId);
		
		mCloseButton = (Button) findViewById(R.id.btnMRIVClose);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 showMatchInfoView(false);
			 }
		});
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	private void showMatchInfoView(boolean pShow) {
		
		if (pShow) {
			// set layout params to put in middle and not clipped 
			//
			if (android.os.Build.VERSION.SDK_INT >= 
					android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// The CHANGING transition type exists only from Jelly Bean on, hence the runtime
				// version check.
				mLayoutTransShow.enableTransitionType(LayoutTransition.CHANGING);		
			}

			android.widget.RelativeLayout.LayoutParams params = 
				(android.widget.RelativeLayout.LayoutParams) mMatchInfoView.getLayoutParams();

			// Old rules are cleared first so the BELOW rule from the docked position cannot
			// combine with CENTER_IN_PARENT.
			clearRules(params);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mMatchInfoView.setLayoutParams(params);
			
			setModalState(true);
			
			// Labels are only filled when a record was received; otherwise they keep whatever text
			// they already had.
			if (mMRCR != null) {
				
				TextView txv = (TextView) findViewById(R.id.txvMRIVGolfer1Name);
				txv.setText(mMRCR.getGolferName1());
				txv = (TextView) findViewById(R.id.txvMRIVGolfer2Name);
				txv.setText(mMRCR.getGolferName2());
				txv = (TextView) findViewById(R.id.txvMRIVNumMatchesPlayedVal);
				txv.setText(String.valueOf(mMRCR.getNumMatchesPlayed()));
				txv = (TextView) findViewById(R.id.txvMRIVNumMatchesWonVal);
				txv.setText(String.valueOf(mMRCR.getNumMatchesWon()));
				txv = (TextView) findViewById(R.id.txvMRIVNumMatchesLostVal);
				txv.setText(String.valueOf(mMRCR.getNumMatchesLost()));
				txv = (TextView) findViewById(R.id.txvMRIVAvgWonVal);
				// Formats to two decimals with a dollar sign, e.g. 12.5 becomes "$12.50";
				// String.format uses the default locale, so the decimal separator follows it.
				txv.setText("$" + String.format("%.2f",mMRCR.avgAmountWon()));
				txv = (TextView) findViewById(R.id.txvMRIVAvgLostVal);
				txv.setText("$" + String.format("%.2f",mMRCR.avgAmountLost()));
			}
		} else {

			if (android.os.Build.VERSION.SDK_INT >= 
					android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mLayoutTransHide.enableTransitionType(LayoutTransition.CHANGING);		
			}
			
			android.widget.RelativeLayout.LayoutParams params = 
				(android.widget.RelativeLayout.LayoutParams) mMatchInfoView.getLayoutParams();
			
			clearRules(params);
			// Docks the panel below the graph button; the 40 margin is in pixels, not dp.
			params.addRule(RelativeLayout.BELOW, R.id.btnMDRGraph);
			params.topMargin = 40;
			mMatchInfoView.setLayoutParams(params);
			
			setModalState(false);
		}
	}
	private void setModalState(boolean pModal) {
		
		mModalState = pModal;
		ListView lsv = (ListView) findViewById(R.id.lsvMatchDetailRpt);
		// With the list and graph button disabled, taps on them are ignored while the panel is
		// centred.
		lsv.setEnabled(!pModal);
		Button btn = (Button) findViewById(R.id.btnMDRGraph);
		btn.setEnabled(!pModal);
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) 
	private void clearRules(android.widget.RelativeLayout.LayoutParams pParams) {
		
		// getRules returns one slot per rule verb, so every verb index is cleared in turn.
		int[] intRules = pParams.getRules();
		int maxIndex = intRules.length;
		for (int iX = 0; iX < maxIndex; iX++) {
			if (android.os.Build.VERSION.SDK_INT < 
					android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					// Before API 17 there is no removeRule, so each verb is set to 0, the value
					// RelativeLayout treats as no rule.
					pParams.addRule(iX,0);
				} catch (Exception e) {
					e.printStackTrace();
					android.util.Log.e("clearRules", e.getMessage());
				}
			} else {
				pParams.removeRule(iX);
			}
		}
	}
}
