/*
 * Graphs, for each selected golfer, the percentage of holes ending in each score from double eagle
 * through "other". Radio buttons switch the graph between par 3, par 4, par 5 and all holes. Setup
 * reads two parcelable lists from the intent, and getData pairs each summary cell flagged for
 * graphing with that golfer's report to build mPlotData, a map from golfer id to one RDPlotData
 * per plot type. Each radio click stores the chosen type in mSelectedPlotType and calls setupPlot,
 * which clears the plot and redraws one series per golfer from that shared data. mMaxRangeVal is
 * taken across all types and fixes the top of the y axis, so the scale stays the same between
 * selections.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityGraphToParReport extends Activity implements View.OnClickListener {
/**
 * Plot types, each with its own RDPlotData per golfer; All is built from getTotalsAll.
 */
private enum RDTPlotType {Par3, Par4, Par5, All}

private MyDB mDBHelper;

private ArrayList<RDToParReport> mSummaryData;
private ArrayList<RDToParReportSummaryData> mSummaryCellData;

private XYPlot mPlot;

private RDTPlotType mSelectedPlotType;
/**
 * Largest percentage over all golfers and all four types, set by buildPlotData.
 */
private double mMaxRangeVal;

/**
 * Keyed by golfer id and filled by getData before any plot is drawn. setupPlot walks it in
 * ascending key order, and that position also picks each golfer's line style.
 */
private SparseArray<HashMap<RDTPlotType, RDPlotData>> mPlotData;

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  doSetup();
}

/**
 * The order matters: data is built before the controls are wired. The All button is then checked
 * and passed to onClick directly, because setChecked does not fire the click listener, and that
 * call draws the first plot.
 */
private void doSetup() {
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_graph_to_par_report);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
	mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
	mSummaryData = getIntent().getParcelableArrayListExtra("TOPARSUMMARYDATALIST");
	mSummaryCellData = getIntent().getParcelableArrayListExtra("TOPARSUMMARYCELLDATALIST");
	mSelectedPlotType = RDTPlotType.All; 
	mPlot = (XYPlot) findViewById(R.id.pltToParReport);
	getData();
	setupScreenControls();
	RadioButton rad = (RadioButton)findViewById(R.id.radGTPRAll);
	rad.setChecked(true);
	onClick(rad);
}

/**
 * Only cells whose isGraph is true are plotted, and a cell whose golfer has no summary record is
 * skipped. A golfer id seen twice replaces its earlier entry in the SparseArray.
 */
private void getData(){
	mPlotData = new SparseArray<HashMap<RDTPlotType, RDPlotData>>();
	RDToParReport myReport;
	RDToParReportSummaryData myData;
	int maxIndex = mSummaryCellData.size();
	for(int index = 0; index < maxIndex; index++){
		myData = mSummaryCellData.get(index);
		if (myData.isGraph()){
			myReport = summaryDataRecord(myData.getGolferId());		
			if (myReport != null){
				buildPlotData(myData.getGolferId(), myReport);
			}
		}
	}
}

private void buildPlotData(int pGolferId, RDToParReport pReport){
	HashMap<RDTPlotType, RDPlotData> dataMap = new HashMap<RDTPlotType, RDPlotData>();
	dataMap.put(RDTPlotType.Par3, buildPlotDataRecord(pReport.getTotalsParThree()));
	dataMap.put(RDTPlotType.Par4, buildPlotDataRecord(pReport.getTotalsParFour()));
	dataMap.put(RDTPlotType.Par5, buildPlotDataRecord(pReport.getTotalsParFive()));
	dataMap.put(RDTPlotType.All, buildPlotDataRecord(pReport.getTotalsAll()));
	mPlotData.put(pGolferId, dataMap);
	// Recomputed after each golfer is added, so after the last one it covers every golfer.
	mMaxRangeVal = findMaxRangeForAllTypes();
}

private RDPlotData buildPlotDataRecord(RDToParData pData){
	RDPlotData plotData = new RDPlotData();
	plotData.getDataDict().put(RDTPlotAxis.Range, buildRangeList(pData));
	plotData.getDataDict().put(RDTPlotAxis.Domain, buildDomainList());
	return plotData;
}

/**
 * Eight percentages in domain order 0..7, each count divided by holes played and multiplied by
 * 100; for example, 3 birdies in 18 holes gives 16.67. Because the division is done in double,
 * zero holes played gives NaN or Infinity instead of an exception.
 */
private ArrayList<Number> buildRangeList(RDToParData pData){
	ArrayList<Number> rangeList = new ArrayList<Number>();
	rangeList.add((double)pData.getDoubleEagle() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getEagle() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getBirdie() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getPar() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getBogey() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getDoubleBogey() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getTripleBogey() / ((double)pData.numHolesPlayed() * 1.0) * 100.0);
	rangeList.add((double)pData.getOther() / ((double)pData.numHolesPlayed() * 1.0) * 100.0); 
	return rangeList;
}	

/**
 * X positions 0..7, matching the order of buildRangeList and the labels in setupPlot's domain
 * format.
 */
private ArrayList<Number> buildDomainList(){
	ArrayList<Number> domainList = new ArrayList<Number>();
	domainList.add(0);
	domainList.add(1);
	domainList.add(2);
	domainList.add(3);
	domainList.add(4);
	domainList.add(5);
	domainList.add(6);
	domainList.add(7);
	return domainList;
}
	
private void setupScreenControls(){
	RadioButton rad = (RadioButton)findViewById(R.id.radGTPRPar3);
	rad.setOnClickListener(this);
	rad = (RadioButton)findViewById(R.id.radGTPRPar4);
	rad.setOnClickListener(this);
	rad = (RadioButton)findViewById(R.id.radGTPRPar5);
	rad.setOnClickListener(this);
	rad = (RadioButton)findViewById(R.id.radGTPRAll);
	rad.setOnClickListener(this);
}

/**
 * Linear search that returns the first report with this golfer id, or null if none matches.
 */
private RDToParReport summaryDataRecord(int pGolferId){
	RDToParReport report = null;
	RDToParReport myReport;
	Iterator<RDToParReport> iterSD = mSummaryData.iterator();
	boolean done = false;
	while(iterSD.hasNext() && !done){
		myReport = iterSD.next();
		if(myReport.getGolferId() == pGolferId){
			report = myReport;
			done = true;
		}
	}	
	return report;
}
	

/**
 * Rebuilds the whole plot for mSelectedPlotType; clear removes the previous selection's series so
 * they are not drawn twice.
 */
private void setupPlot(){
	mPlot.clear();

	mPlot.setBackgroundColor(getResources().getColor(R.color.colorBlack));
	mPlot.setRangeLowerBoundary(0, BoundaryMode.FIXED);
	mPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK);
	mPlot.getGraphWidget().getDomainGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
	mPlot.getGraphWidget().getRangeGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
	mPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
	mPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
	mPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
	mPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 5.0);
	mPlot.setDomainLabel(getResources().getString(R.string.score));
	mPlot.setRangeLabel(getResources().getString(R.string.percent));
	mPlot.setTitle(getResources().getString(R.string.handicap_report));
	// One formatter resource per series, indexed by the series position, so there must be at least
	// as many entries as golfers graphed.
	int[] lpfs = RDFunctions.linePointFormatters(this);
	findMaxRangeForAllTypes();
	
	for(int index = 0; index < mPlotData.size(); index++){
		int key = mPlotData.keyAt(index);
		HashMap<RDTPlotType,RDPlotData> dataMap = mPlotData.get(key);
		// The legend name is read from the database for each golfer id.
		String golferName = RDGolfer.readGolferName(mDBHelper, key);
		ArrayList<Number> domainList = (ArrayList<Number>)dataMap.get(mSelectedPlotType).getDataDict().get(RDTPlotAxis.Domain);
		ArrayList<Number> rangeList = (ArrayList<Number>)dataMap.get(mSelectedPlotType).getDataDict().get(RDTPlotAxis.Range);
		XYSeries series = new SimpleXYSeries(domainList, rangeList, golferName);
		LineAndPointFormatter lpf = new LineAndPointFormatter();
		lpf.setPointLabelFormatter(new PointLabelFormatter());
		lpf.configure(this, lpfs[index]);
		mPlot.addSeries(series, lpf);
	}
	
	// The cast truncates after dividing, giving the next multiple of 5 above the max. For example,
	// 16.67 becomes 21.67/5 = 4.33, truncated to 4, times 5 = 20; an exact 20.0 gives 25.
	int lMaxRange = (int)((mMaxRangeVal + 5.0) / 5) * 5;  // round up to a multiple of the range step
	mPlot.setRangeUpperBoundary(lMaxRange, BoundaryMode.FIXED);
	
	// Maps domain indexes 0..7 to score names; any other value gets an empty label.
	mPlot.setDomainValueFormat(new Format() {

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo,
                FieldPosition pos) {
            Number num = (Number) obj;
            int intNum = num.intValue();
            String label = "";
            
            switch(intNum){
            case 0:
            	label = "D.Eagle";
            	break;
            case 1:
            	label = "Eagle";
            	break;
            case 2:
            	label = "Birdie";
            	break;
            case 3:
            	label = "Par";
            	break;
            case 4:
            	label = "Bogey";
            	break;
            case 5:
            	label = "D.Bogey";
            	break;
            case 6:
            	label = "T.Bogey";
            	break;
            case 7:
            	label = "Other";
            	break;
            }
            toAppendTo.append(label);
           return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null; 
        }                           
    });
	
	mPlot.redraw();
	
}

/**
 * Largest range value across the four types; it is never below 0.0, since it starts there.
 */
private double findMaxRangeForAllTypes(){
	double max = 0.0;
	double typeMax = findMaxRangeForOneType(RDTPlotType.Par3);
	if(typeMax > max){
		max = typeMax;
	}
	typeMax = findMaxRangeForOneType(RDTPlotType.Par4);
	if(typeMax > max){
		max = typeMax;
	}
	typeMax = findMaxRangeForOneType(RDTPlotType.Par5);
	if(typeMax > max){
		max = typeMax;
	}
	typeMax = findMaxRangeForOneType(RDTPlotType.All);
	if(typeMax > max){
		max = typeMax;
	}
	return max;
}

/**
 * Takes each golfer's RDPlotData maximum for pType, and returns 0.0 when no golfer is graphed.
 */
private double findMaxRangeForOneType(RDTPlotType pType){
	double max = 0.0;
	double lMaxRange;
	for(int index = 0; index < mPlotData.size(); index++){
		int key = mPlotData.keyAt(index);
		HashMap<RDTPlotType,RDPlotData> dataMap = mPlotData.get(key);
		lMaxRange = dataMap.get(pType).getMaxRangeValue().doubleValue();
		if (lMaxRange > max){
			max = lMaxRange;
		}
	}
	return max;
}

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_graph_to_par_report, menu);
    return true;
  }

@Override
public void onClick(View v){
	switch (v.getId()){
	case R.id.radGTPRPar3:{
		mSelectedPlotType = RDTPlotType.Par3;
		setupPlot();
		break;
	}
	case R.id.radGTPRPar4:{
		mSelectedPlotType = RDTPlotType.Par4;
		setupPlot();
		break;
	}
	case R.id.radGTPRPar5:{
		mSelectedPlotType = RDTPlotType.Par5;
		setupPlot();
		break;
	}
	case R.id.radGTPRAll:{
		mSelectedPlotType = RDTPlotType.All;
		setupPlot();
		break;
	}
	}
}

}
