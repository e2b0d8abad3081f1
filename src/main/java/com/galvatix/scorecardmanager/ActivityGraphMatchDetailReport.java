/*
 * Shows a step chart for one match between two golfers, switchable by radio buttons between the
 * strokes given per round and the running total of net winnings. Setup runs once from onCreate:
 * the records passed in the intent are sorted by round date, and a winnings list of copies is
 * built that carries cumulative amounts. Both lists are turned into range values and
 * epoch-millisecond domain values, which are stored per plot type in mPlotData. doPlot then clears
 * the single XYPlot and redraws it for whichever type is selected.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityGraphMatchDetailReport extends Activity {

	/**
	 * Keys for mPlotData and the value of mPlotType, which tells doPlot which chart to draw.
	 */
	private enum RDTPlotType {Strokes, Winnings};
	private Vibrator mVibe;
	private MyDB mDBHelper;
    private XYPlot mPlot;
	/**
	 * Strokes is drawn first on create, because doSetup calls doPlot before any radio button has
	 * fired.
	 */
	private RDTPlotType mPlotType = RDTPlotType.Strokes;
	/**
	 * Holds one RDPlotData per plot type, each with a Range and a Domain list;
	 * setupStrokesPlotData and setupWinningsPlotData fill them once in setupPlot.
	 */
	private HashMap<RDTPlotType, RDPlotData> mPlotData;
	/**
	 * Records sorted by round date, plus one trailing record dated today that getData appends, so
	 * this list is one longer than mGraphDataWinnings.
	 */
	private ArrayList<RDMatchResultsCompositeRecord> mGraphDataStrokes;
	/**
	 * Copies of the sorted records whose AmountWon1 holds the running net total, so the originals
	 * in mGraphDataStrokes keep their own values.
	 */
	private ArrayList<RDMatchResultsCompositeRecord> mGraphDataWinnings;
	/**
	 * The records received under the intent extra "MATCHESDETAIL", in their passed order; element
	 * 0 supplies the golfer names for each chart title.
	 */
	private ArrayList<RDMatchResultsCompositeRecord> mMatchesDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    doSetup();
	}

	/**
	 * The order matters: getData fills the lists that setupPlot turns into axis data, and
	 * setupPlot assigns mPlot, which doPlot then draws on.
	 */
	private void doSetup() {
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_graph_match_detail_report);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());
		
		mMatchesDetail = getIntent().getParcelableArrayListExtra("MATCHESDETAIL");
		
		RDPlotData rdPlotData1 = new RDPlotData();
		RDPlotData rdPlotData2 = new RDPlotData();
		mPlotData = new HashMap<RDTPlotType, RDPlotData>();
		mPlotData.put(RDTPlotType.Strokes, rdPlotData1);
		mPlotData.put(RDTPlotType.Winnings, rdPlotData2);
		
		getData();
		setupScreenControls();
		doPlot();
	}

	/**
	 * Builds both chart lists from mMatchesDetail. It reads getNextNumStrokes from the last sorted
	 * record, so it assumes at least one match was passed.
	 */
	private void getData() {
		mGraphDataStrokes = new ArrayList<RDMatchResultsCompositeRecord>();
		mGraphDataWinnings = new ArrayList<RDMatchResultsCompositeRecord>();
		double amtWon = 0d;
		
		Iterator<RDMatchResultsCompositeRecord> iterMRCR = mMatchesDetail.iterator();
		while (iterMRCR.hasNext()) {
			RDMatchResultsCompositeRecord mrcr = iterMRCR.next();
			mGraphDataStrokes.add(mrcr);
		}
		
		// The strokes list is sorted by RoundDate with the given comparator; the winnings list
		// inherits this order because it is built from it.
		Collections.sort(mGraphDataStrokes, new RDMRCRComparator(true, RDTMRCRSortField.RoundDate));
		
		Iterator<RDMatchResultsCompositeRecord> iterGDS = mGraphDataStrokes.iterator();
		while (iterGDS.hasNext()) {
			RDMatchResultsCompositeRecord mrcr = iterGDS.next();
			RDMatchResultsCompositeRecord mrcrCopy = mrcr.copyOfSelf();
			// Adds each net amount to a running total, so nets of 10, -5 and 20 give plotted
			// values 10, 5 and 25.
			amtWon = amtWon + mrcr.getAmountWonNet();
			mrcrCopy.setAmountWon1(amtWon);
			mGraphDataWinnings.add(mrcrCopy);
		}
		
		//We are setting up the next strokes given number so that the line will be drawn to the current date. So
		//the plotter will have at least two values.
		RDMatchResultsCompositeRecord mrcr = null;
		if (mGraphDataStrokes.size() > 0) mrcr = mGraphDataStrokes.get(mGraphDataStrokes.size() - 1);
		//Now, what do we put in this composite record? We have a next golfer number of strokes. 
		//This is a good start. We know we will want to set the current date as the round date. 
		//From here, other fields will be junk.
		RDMatchResultsCompositeRecord newMRCR = new RDMatchResultsCompositeRecord();
		// The date has the same yyyy-MM-dd pattern that buildStrokesDomainData parses, so today's
		// point converts like the stored dates.
		newMRCR.setRoundDate(RDFunctions.currentDateStr("yyyy-MM-dd"));
		// The sign depends on the last real record: when that golfer is Receiving, the next
		// strokes are stored as negative.
		if (mrcr.getMatchGolferType1() == RDTMatchGolferType.Receiving) {
			newMRCR.setStrokesGiven(mrcr.getNextNumStrokes() * -1);
		} else {
			newMRCR.setStrokesGiven(mrcr.getNextNumStrokes());
		}
		//The other fields we will ignore. When we create the domain strings and range integers, we will
		//use the current date and the next strokes given below.
		mGraphDataStrokes.add(newMRCR);
	}
	
	/**
	 * Each call rebuilds the whole chart for mPlotType from the data already stored in mPlotData.
	 * Nothing is recomputed from the records.
	 */
	private void doPlot() {
		switch (mPlotType) {
		case Strokes : setupStrokesPlot();
			break;

		case Winnings : setupWinningsPlot();
			break;
		}
	}
	
	private void setupScreenControls() {
		setupRadioButtons();
		setupPlot();
	}

	/**
	 * Each listener acts only when its button becomes checked. This means the button that unchecks
	 * in the same group does not trigger a second redraw.
	 */
	private void setupRadioButtons() {
		RadioButton rad1 = (RadioButton) findViewById(R.id.radMDGStrokes);
		rad1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlotType = RDTPlotType.Strokes;
					doPlot();
				}				
			}
		});
		
		RadioButton rad2 = (RadioButton) findViewById(R.id.radMDGWinnings);
		rad2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mPlotType = RDTPlotType.Winnings;
					doPlot();
				}				
			}
		});

	}

	private void setupPlot() {
		mPlot = (XYPlot) findViewById(R.id.pltMatchDetails);
		setupStrokesPlotData();
		setupWinningsPlotData();
	}

	/**
	 * Draws the strokes chart. The series is built with Y_VALS_ONLY, so its x values are the
	 * indices 0..n-1 and not the millisecond dates. The date list is used only to label those
	 * indices.
	 */
	private void setupStrokesPlot() {

		final ArrayList<Number> lRange = mPlotData.get(RDTPlotType.Strokes).getDataDict().get(RDTPlotAxis.Range);
		final ArrayList<Number> lDomain = mPlotData.get(RDTPlotType.Strokes).getDataDict().get(RDTPlotAxis.Domain);
		final ArrayList<String> lDateStrings = convertDatesToStrings(lDomain);
        mPlot.clear();

		// The title comes from the first passed record, not the first sorted one.
		final RDMatchResultsCompositeRecord mrcr = mMatchesDetail.get(0);
		final String title = mrcr.getGolferName1() + " vs " + mrcr.getGolferName2();
		XYSeries series1 = new SimpleXYSeries(lRange, 
				SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, title);

		Resources res = getResources();
		
        //Set the range boundaries/ranges.
		int max = mPlotData.get(RDTPlotType.Strokes).getMaxRangeValue().intValue();
		// Pads the fixed range by one stroke each way, so values from -2 to 3 give bounds of -3 to
		// 4 with a gridline at every stroke.
		max += 1;
		int min = mPlotData.get(RDTPlotType.Strokes).getMinRangeValue().intValue();
		min -= 1;
		mPlot.setRangeUpperBoundary(max, BoundaryMode.FIXED);
		mPlot.setRangeLowerBoundary(min, BoundaryMode.FIXED);
		mPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
		//Tame the plot.
        //Domain and range label text sizes.
		mPlot.getGraphWidget().getDomainLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_domain_label_text_size));
		mPlot.getGraphWidget().getRangeLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		
        //Grid colors and line styles.
        mPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK);
        mPlot.getGraphWidget().getDomainGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
        mPlot.getGraphWidget().getRangeGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
        
        // Each dash pattern is 10 pixels on and 5 off, so the gridlines stay fainter than the
        // white origin lines.
        mPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.WHITE);
        mPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.WHITE);
        
        mPlot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.mrdg_right_margin));
        mPlot.getGraphWidget().setPaddingBottom(res.getDimension(R.dimen.mrdg_padding_bottom));
        mPlot.getGraphWidget().setPaddingLeft(res.getDimension(R.dimen.mrdg_padding_left));
		mPlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		mPlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));

		mPlot.getLegendWidget().getTextPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		mPlot.getLegendWidget().setMarginBottom(res.getDimension(R.dimen.mrdg_legend_bottom_margin));
		mPlot.getDomainLabelWidget().getLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_domain_label_text_size));
		mPlot.getRangeLabelWidget().getLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		
		mPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
		mPlot.getBorderPaint().setStrokeWidth(1);
        mPlot.getBorderPaint().setAntiAlias(false);
        mPlot.getBorderPaint().setColor(Color.BLACK);
        
        	
        //Set up some series specific stuff.
		final Paint linePaint = new Paint();
		int color;
		color = RDFunctions.graphColors(this)[0];
		// The line and vertex colours both use the first entry of RDFunctions.graphColors.
		StepFormatter stepFormatter1 = new StepFormatter(Integer.valueOf(color), Integer.valueOf(color));
        stepFormatter1.getLinePaint().setStrokeWidth(1);
        stepFormatter1.getLinePaint().setAntiAlias(false);
        // Setting the fill and vertex paints to null draws only the step line, with no shaded area
        // and no point markers.
        stepFormatter1.setFillPaint(null);
        stepFormatter1.setVertexPaint(null);
        
		//add the series to the plot
		mPlot.addSeries(series1, stepFormatter1);

		mPlot.setDomainLabel("Date");
		mPlot.setRangeLabel("Strokes");
		// Maps a domain index back to its date label. For example, index 2 shows the third round
		// date as MM/dd. An index past the end of lDateStrings would throw, so the label list must
		// match the series length.
		mPlot.setDomainValueFormat(new Format() {
			@Override
			public StringBuffer format(Object obj, StringBuffer toAppendTo,
					FieldPosition pos) {
				Number num = (Number) obj;
				int intNum = num.intValue();
		        String strNum;
		        strNum = lDateStrings.get(intNum);
				toAppendTo.append(strNum);

		        return toAppendTo;
			}

			@Override
			public Object parseObject(String source, ParsePosition pos) {
				// Returns null because the format is used only to draw labels, never to parse
				// them.
				return null;
			}
		});
		// Truncates range labels to whole numbers, which matches the one-stroke step.
		mPlot.setRangeValueFormat(new Format() {

			@Override
			public StringBuffer format(Object obj, StringBuffer toAppendTo,
					FieldPosition pos) {
				Number num = (Number) obj;
				int intNum = num.intValue();
				toAppendTo.append(intNum);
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
	 * Computes the strokes range and domain lists once and stores them under Strokes, so later
	 * redraws from the radio buttons reuse them.
	 */
	private void setupStrokesPlotData() {
		HashMap<RDTPlotAxis, ArrayList<Number>> plotData = new HashMap<RDTPlotAxis, ArrayList<Number>> ();
		plotData.put(RDTPlotAxis.Range, buildStrokesRangeData());
		plotData.put(RDTPlotAxis.Domain, buildStrokesDomainData());
		RDPlotData rdPlotData = mPlotData.get(RDTPlotType.Strokes);
		rdPlotData.setDataDict(plotData);
	}
	
	/**
	 * Builds the winnings chart in the same way as setupStrokesPlot. The differences are the
	 * cumulative values, the range label, and currency labels on the range axis.
	 */
	private void setupWinningsPlot() {
		mPlot.invalidate();

		final ArrayList<Number> lRange = mPlotData.get(RDTPlotType.Winnings).getDataDict().get(RDTPlotAxis.Range);
		
		final ArrayList<Number> lDomain = mPlotData.get(RDTPlotType.Winnings).getDataDict().get(RDTPlotAxis.Domain);
		final ArrayList<String> lDateStrings = convertDatesToStrings(lDomain);
        mPlot.clear();

		final RDMatchResultsCompositeRecord mrcr = mMatchesDetail.get(0);
		final String title = mrcr.getGolferName1() + " vs " + mrcr.getGolferName2();
		XYSeries series1 = new SimpleXYSeries(lRange, 
				SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, title);

		Resources res = getResources();
		
        //Set the range boundaries/ranges.
		int max = mPlotData.get(RDTPlotType.Winnings).getMaxRangeValue().intValue();
		// Takes the integer part of the extremes and then widens it by one. For winnings of 12.5
		// and -3.7 this gives bounds of 13 and -4.
		max += 1;
		int min = mPlotData.get(RDTPlotType.Winnings).getMinRangeValue().intValue();
		min -= 1;
		mPlot.setRangeUpperBoundary(max, BoundaryMode.FIXED);
		mPlot.setRangeLowerBoundary(min, BoundaryMode.FIXED);
		mPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1);
		//Tame the plot.
        //Domain and range label text sizes.
		mPlot.getGraphWidget().getDomainLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_domain_label_text_size));
		mPlot.getGraphWidget().getRangeLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		
        //Grid colors and line styles.
        mPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK);
        mPlot.getGraphWidget().getDomainGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
        mPlot.getGraphWidget().getRangeGridLinePaint().setColor(getResources().getColor(R.color.light_gray_faded));
        
        mPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.WHITE);
        mPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.WHITE);
        
        mPlot.getGraphWidget().setMarginRight(res.getDimension(R.dimen.mrdg_right_margin));
        mPlot.getGraphWidget().setPaddingBottom(res.getDimension(R.dimen.mrdg_padding_bottom));
        mPlot.getGraphWidget().setPaddingLeft(res.getDimension(R.dimen.mrdg_padding_left));
		mPlot.getGraphWidget().getRangeOriginLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		mPlot.getGraphWidget().getDomainOriginLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));

		mPlot.getLegendWidget().getTextPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		mPlot.getLegendWidget().setMarginBottom(res.getDimension(R.dimen.mrdg_legend_bottom_margin));
		mPlot.getDomainLabelWidget().getLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_domain_label_text_size));
		mPlot.getRangeLabelWidget().getLabelPaint().setTextSize(res.getDimension(R.dimen.mrdg_range_label_text_size));
		
		mPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
		mPlot.getBorderPaint().setStrokeWidth(1);
        mPlot.getBorderPaint().setAntiAlias(false);
        mPlot.getBorderPaint().setColor(Color.BLACK);
        
        	
        //Set up some series specific stuff.
		final Paint linePaint = new Paint();
		int color;
		color = RDFunctions.graphColors(this)[0];
		StepFormatter stepFormatter1 = new StepFormatter(Integer.valueOf(color), Integer.valueOf(color));
        stepFormatter1.getLinePaint().setStrokeWidth(1);
        stepFormatter1.getLinePaint().setAntiAlias(false);
        stepFormatter1.setFillPaint(null);
        stepFormatter1.setVertexPaint(null);
        
		//add the series to the plot
		mPlot.addSeries(series1, stepFormatter1);

		mPlot.setDomainLabel("Date");
		mPlot.setRangeLabel("Winnings");
		mPlot.setDomainValueFormat(new Format() {
			@Override
			public StringBuffer format(Object obj, StringBuffer toAppendTo,
					FieldPosition pos) {
				Number num = (Number) obj;
				int intNum = num.intValue();
		        String strNum;
		        strNum = lDateStrings.get(intNum);
				toAppendTo.append(strNum);

		        return toAppendTo;
			}

			@Override
			public Object parseObject(String source, ParsePosition pos) {
				return null;
			}
		});
		// Uses the device locale's currency format, so range labels show its currency symbol and
		// decimal places.
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		mPlot.getGraphWidget().setRangeValueFormat(nf);
		mPlot.redraw();

	}

	private void setupWinningsPlotData() {
		HashMap<RDTPlotAxis, ArrayList<Number>> plotData = new HashMap<RDTPlotAxis, ArrayList<Number>> ();
		plotData.put(RDTPlotAxis.Range, buildWinningsRangeData());
		plotData.put(RDTPlotAxis.Domain, buildWinningsDomainData());
		RDPlotData rdPlotData = mPlotData.get(RDTPlotType.Winnings);
		rdPlotData.setDataDict(plotData);
	}
	
	/**
	 * Converts strokes so that Receiving records plot as negative values. The record added in
	 * getData already carries its sign from the last real match.
	 */
	private ArrayList<Number> buildStrokesRangeData() {
		ArrayList<Number> data = new ArrayList<Number>();
		int maxIndex = mGraphDataStrokes.size();
		for (int index = 0; index < maxIndex; index++) {
			RDMatchResultsCompositeRecord mrcr = mGraphDataStrokes.get(index);
			int strokes = mrcr.getStrokesGiven();
			if (mrcr.getMatchGolferType1() == RDTMatchGolferType.Receiving) {
				strokes *= -1;
			} 
			data.add(Integer.valueOf(strokes));
		}
		return data;
	}

	/**
	 * Each date becomes milliseconds since the epoch. The plot only uses these to build the MM/dd
	 * labels, through convertDatesToStrings.
	 */
	private ArrayList<Number> buildStrokesDomainData() {
		ArrayList<Number> data = new ArrayList<Number>();
		int maxIndex = mGraphDataStrokes.size();
		for (int index = 0; index < maxIndex; index++) {
			RDMatchResultsCompositeRecord mrcr = mGraphDataStrokes.get(index);
			Date date = RDFunctions.dateFromString(mrcr.getRoundDate(), "yyyy-MM-dd");
			data.add(Long.valueOf(date.getTime()));
		}
		return data;
	}
	
	/**
	 * Reads the running totals set in getData, so the last value is the overall net for all
	 * matches.
	 */
	private ArrayList<Number> buildWinningsRangeData() {
		ArrayList<Number> data = new ArrayList<Number>();
		int maxIndex = mGraphDataWinnings.size();
		for (int index = 0; index < maxIndex; index++) {
			RDMatchResultsCompositeRecord mrcr = mGraphDataWinnings.get(index);
			data.add(Double.valueOf(mrcr.getAmountWon1()));
		}
		return data;
	}

	/**
	 * Has one entry per match with no today point. This keeps the label count equal to the
	 * winnings series length.
	 */
	private ArrayList<Number> buildWinningsDomainData() {
		ArrayList<Number> data = new ArrayList<Number>();
		int maxIndex = mGraphDataWinnings.size();
		for (int index = 0; index < maxIndex; index++) {
			RDMatchResultsCompositeRecord mrcr = mGraphDataWinnings.get(index);
			Date date = RDFunctions.dateFromString(mrcr.getRoundDate(), "yyyy-MM-dd");
			data.add(Long.valueOf(date.getTime()));
		} 
		return data;
	}
	
	/**
	 * Formats each millisecond value as MM/dd in the default time zone and locale. The list keeps
	 * the input order, so index i labels point i.
	 */
	private ArrayList<String> convertDatesToStrings(ArrayList<Number> pDates) {
		ArrayList<String> strings = new ArrayList<String>();
		int maxIndex = pDates.size();
		for (int index = 0; index < maxIndex; index++) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
			Date date = new Date(pDates.get(index).longValue());
			String dateString = formatter.format(date);
			strings.add(dateString);
		}
		return strings;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_graph_match_detail_report, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	/**
	 * Pairs an x-value list with a y-value list. Each starts empty, and the setters replace the
	 * list references rather than copying them.
	 */
	private class RDXYPlotData {
		
		private ArrayList<Number> mXValues;
		private ArrayList<Number> mYValues;
		
		
		public RDXYPlotData() {
			mXValues = new ArrayList<Number>();
			mYValues = new ArrayList<Number>();
		}

		public ArrayList<Number> getXValues() {
			return mXValues;
		}

		public ArrayList<Number> getYValues() {
			return mYValues;
		}

		public void setXValues(ArrayList<Number> pXValues) {
			mXValues = pXValues;
		}

		public void setYValues(ArrayList<Number> pYValues) {
			mYValues = pYValues;
		}
	}
}
