/*
 * Plots a step graph of two golfers' running won counts in a match, one line per golfer, from the
 * RDMatchResultsDetail list passed in the launching intent. onCreate reads the list into
 * mResultsList and scans it for the highest count, which fixes the top of the y axis. It then asks
 * convertResultsListToNumbers and getGolferName for each golfer's values and legend name, and
 * styles the XYPlot before adding both series. Both helpers read mResultsList, so it must be
 * filled before they are called, and getGolferName expects at least one entry.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ActivityGraphMatchResultsDetail extends Activity {
private XYPlot mySimpleXYPlot;
/**
 * Set once in onCreate from the intent extra; each entry holds both golfers' counts and names for
 * one point on the x axis.
 */
private ArrayList<RDMatchResultsDetail> mResultsList;

@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setContentView(R.layout.activity_graph_match_results_detail);
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
  mResultsList = getIntent().getParcelableArrayListExtra("MATCHRESULTSDETAILLIST");
 
  // Highest raw count either golfer reaches anywhere in the list. For example, if giving peaks at
  // 3 and receiving at 4, this is 4, and 5 after the increment below.
  int maxWon = 0;
  Iterator<RDMatchResultsDetail> iterMRD = mResultsList.iterator();
  while(iterMRD.hasNext()){
  	RDMatchResultsDetail mrd = iterMRD.next();
  	if (mrd.getNumWonReceiving() > maxWon){
  		maxWon = mrd.getNumWonReceiving();
  	}
  	if (mrd.getNumWonGiving() > maxWon) {
  		maxWon = mrd.getNumWonGiving();
  	}
  }
  maxWon ++; //add a little space above so it looks good on graph
  
  // Both arrays have one value per list entry, so the two series line up on the same hole indexes.
  Number[] series1Numbers = convertResultsListToNumbers("GivingGolfer");
  Number[] series2Numbers = convertResultsListToNumbers("ReceivingGolfer");
  // Legend names come from the first entry only.
  String series1Key = getGolferName("GivingGolfer");
  String series2Key = getGolferName("ReceivingGolfer");
  
  // initialize our XYPlot reference:
  mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

  // Turn the above arrays into XYSeries':
  // (Y_VALS_ONLY means use the element index as the x value)
  XYSeries series1 = new SimpleXYSeries(Arrays.asList(series1Numbers), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, series1Key);
  XYSeries series2 = new SimpleXYSeries(Arrays.asList(series2Numbers), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, series2Key);
  
  Resources res = getResources();
  
  // Fixing the top stops the axis from rescaling to the data, so the one unit of headroom added
  // above stays visible.
  mySimpleXYPlot.setRangeUpperBoundary(maxWon, BoundaryMode.FIXED);
  
  mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_domain_label_text_size));
  mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
  mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK);
  mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
  mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
  mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
  mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
  mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.WHITE);
  mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.WHITE);
  mySimpleXYPlot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.mrdg_right_margin));
  mySimpleXYPlot.getGraphWidget().setPaddingBottom(res.getDimension(R.dimen.mrdg_padding_bottom));
  mySimpleXYPlot.getGraphWidget().setPaddingLeft(res.getDimension(R.dimen.mrdg_padding_left));
  mySimpleXYPlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
  mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
  mySimpleXYPlot.getLegendWidget().getTextPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
  mySimpleXYPlot.getLegendWidget().setMarginBottom(res.getDimension(R.dimen.mrdg_legend_bottom_margin));
  mySimpleXYPlot.getDomainLabelWidget().getLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_domain_label_text_size));
  mySimpleXYPlot.getRangeLabelWidget().getLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
  
  mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
  mySimpleXYPlot.getBorderPaint().setStrokeWidth(1);
  mySimpleXYPlot.getBorderPaint().setAntiAlias(false);
  mySimpleXYPlot.getBorderPaint().setColor(Color.BLACK);

  // Create a formatter to use for drawing a series using StepFormatter:
  Paint paint = new Paint ();
  // The first golfer is drawn as a thin blue line; the fill and vertex paints are cleared so only
  // the step line is drawn.
  StepFormatter stepFormatter1 = new StepFormatter(Color.rgb(0, 0, 255), Color.BLUE);
  stepFormatter1.getLinePaint().setStrokeWidth(1);
  stepFormatter1.getLinePaint().setAntiAlias(false);
  stepFormatter1.setFillPaint(null);
  stepFormatter1.setVertexPaint(null);
  // add a new series' to the xyplot:
  mySimpleXYPlot.addSeries(series1, stepFormatter1);
  
  // same as above:
  StepFormatter stepFormatter2 = new StepFormatter(Color.rgb(255, 0, 0), Color.BLUE);
  // The second golfer is drawn in red at twice the first line's width, with the same cleared fill
  // and vertex paints.
  stepFormatter2.getLinePaint().setStrokeWidth(2);
  stepFormatter2.getLinePaint().setAntiAlias(false);
  stepFormatter2.setFillPaint(null);
  stepFormatter2.setVertexPaint(null);
  // add a new series' to the xyplot:
  mySimpleXYPlot.addSeries(series2, stepFormatter2);
  
  // Steps of 1 on both axes give one grid line and label per hole and per won count.
  mySimpleXYPlot.setRangeStep (XYStepMode.INCREMENT_BY_VAL, 1);
  mySimpleXYPlot.setDomainStep (XYStepMode.INCREMENT_BY_VAL, 1);
  mySimpleXYPlot.setTicksPerRangeLabel(1);
  mySimpleXYPlot.setTicksPerDomainLabel(1);
  mySimpleXYPlot.setDomainLabel("Hole Num");
  mySimpleXYPlot.setRangeLabel("Num Won");
  // Domain values are zero-based list indexes, and adding 1 labels them as hole numbers, so index
  // 0 shows as 1.
  mySimpleXYPlot.setDomainValueFormat(new Format() {

      @Override
      public StringBuffer format(Object obj, StringBuffer toAppendTo,
              FieldPosition pos) {
          Number num = (Number) obj;
          toAppendTo.append(num.intValue() + 1);
         return toAppendTo;
      }

      @Override
      public Object parseObject(String source, ParsePosition pos) {
          return null; 
      }                           
  });
  
  // Range values are whole counts, printed without decimals.
  mySimpleXYPlot.setRangeValueFormat(new Format() {

      @Override
      public StringBuffer format(Object obj, StringBuffer toAppendTo,
              FieldPosition pos) {
          Number num = (Number) obj;
          toAppendTo.append(num.intValue());
         return toAppendTo;
      }

      @Override
      public Object parseObject(String source, ParsePosition pos) {
          return null; 
      }                           
  });
  
  // by default, AndroidPlot displays developer guides to aid in laying out your plot.
  // To get rid of them, disable markup:
  mySimpleXYPlot.setMarkupEnabled(false);
  
}

/**
 * Builds one golfer's y values: "GivingGolfer" picks the giving count, and any other key picks the
 * receiving count. A count of zero or less is replaced by the last positive count seen, and it
 * stays 0 until the first positive one. For example, 0,1,0,2,0 becomes 0,1,1,2,2.
 */
private Number[] convertResultsListToNumbers(String pKey){
	Number[] result = new Number[mResultsList.size()];
	int thisNum;
	int lastNum = 0;
  
	int maxIndex = mResultsList.size();
	for (int index = 0; index < maxIndex; index++){
		RDMatchResultsDetail mrd = mResultsList.get(index);
		if (pKey.equals("GivingGolfer")){
			thisNum = mrd.getNumWonGiving();
		} else {
			thisNum = mrd.getNumWonReceiving();
		}
		// carry the last positive count forward over holes with none
		if (thisNum <= 0) {
			thisNum = lastNum;
		} else {
			lastNum = thisNum;
		}
		result[index] = thisNum;
	}

	return result;
}

/**
 * Returns the giving or receiving name from the first entry, using the same key rule as
 * convertResultsListToNumbers. An empty list makes get(0) throw IndexOutOfBoundsException.
 */
private String getGolferName(String pKey){
	String sResult;
	RDMatchResultsDetail mrd = mResultsList.get(0);
	if (pKey.equals("GivingGolfer")){
		sResult = mrd.getNameGiving();
	} else {
		sResult = mrd.getNameReceiving();
	}
	return sResult;
}

}
