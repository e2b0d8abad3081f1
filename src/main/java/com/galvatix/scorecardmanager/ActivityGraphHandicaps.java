/*
 * Full-screen androidplot line chart of handicaps over time, with one line per golfer. The intent
 * supplies a serialized list of per-golfer point lists, along with minimum and maximum handicaps
 * that fix the vertical range. setupPlot turns each point's date string into epoch milliseconds
 * for the x axis. It looks up each golfer's name once through the shared MyDB and styles each line
 * with the next formatter resource from RDFunctions.linePointFormatters.
 */
package com.galvatix.scorecardmanager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ActivityGraphHandicaps extends Activity {

	private XYPlot 									mPlot;
	/**
	 * The outer list has one entry per golfer; each inner list holds that golfer's points in
	 * plotting order.
	 */
	private ArrayList<ArrayList<RDHandicapGraphData>> 	mGraphPlotsDataList;
	private MyDB									mDBHelper;
	private double									mMinHandicap;
	/**
	 * These come from intent extras and default to 0.0 and 20.0 when those extras are absent.
	 */
	private double									mMaxHandicap;
	
	//---------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		doSetup();
	}

	//---------------------------------------------------------------------------------
	private void doSetup() {
		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_graph_handicaps);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this);
		mDBHelper = MyDB.getInstance(this, pgmSettings.getCurrentDBName());

		// getSerializableExtra returns Object, so the nested list type is an unchecked cast and
		// must match what the sender put in.
		mGraphPlotsDataList = (ArrayList<ArrayList<RDHandicapGraphData>>) getIntent().getSerializableExtra("HANDICAPGRAPHDATA");
		mMinHandicap = getIntent().getDoubleExtra("MINHANDICAP", 0.0);
		mMaxHandicap = getIntent().getDoubleExtra("MAXHANDICAP", 20.0);

		setupPlot();
	}
	
	//---------------------------------------------------------------------------------
	private void setupPlot() {

		// initialize our XYPlot reference:
		mPlot = (XYPlot) findViewById(R.id.pltHandicaps);
		
		mPlot.setBackgroundColor(getResources().getColor(R.color.colorBlack));
		
		// The bounds are padded by 1.5 and then cut toward zero by the int cast; a max of 12.3
		// gives 13.8, then 13.
		mPlot.setRangeUpperBoundary((int)(mMaxHandicap + 1.5), BoundaryMode.FIXED);
		// A min of 4.2 gives 2.7, then 2. A min of 1.0 gives -0.5, which is cut toward zero to 0.
		mPlot.setRangeLowerBoundary((int)(mMinHandicap - 1.5), BoundaryMode.FIXED);

		mPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.BLACK); // grid background color
		
		mPlot.getGraphWidget().getDomainGridLinePaint().setColor(this.getResources().getColor(R.color.light_gray_faded));
		mPlot.getGraphWidget().getRangeGridLinePaint().setColor(this.getResources().getColor(R.color.light_gray_faded));

		// dashed grid lines
		mPlot.getGraphWidget().getDomainGridLinePaint().
		setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
		// Both grid dash patterns draw 10 pixels and skip 5, starting with no offset.
		mPlot.getGraphWidget().getRangeGridLinePaint().
		setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

		mPlot.setDomainLabel(this.getResources().getString(R.string.strDate));
		mPlot.setRangeLabel(this.getResources().getString(R.string.strHandicap));
		mPlot.setTitle(this.getResources().getString(R.string.handicap_report));

		// The x values are epoch milliseconds, so they are shown as month and two-digit year.
		mPlot.getGraphWidget().setDomainValueFormat(new SimpleDateFormat("MM/yy", Locale.US));

		//Colors for points and relating formatters			
		int index = 0;
		// An array of formatter resource ids; index increases by one per golfer, so the nth
		// golfer's line uses the nth entry.
		int[] linePointsFmts = RDFunctions.linePointFormatters(this);
		//Get a line for each golfer...
		Iterator <ArrayList<RDHandicapGraphData>> iterGPDL = mGraphPlotsDataList.iterator();
		while(iterGPDL.hasNext())
		{
			ArrayList<RDHandicapGraphData> dataList = iterGPDL.next();
			List<Number> dataNumList = new ArrayList<Number>();
			List<Number> datesNumList = new ArrayList<Number>();
	
			Iterator <RDHandicapGraphData> iterHGD = dataList.iterator();
			String golferName = "";
			while (iterHGD.hasNext())
			{
				RDHandicapGraphData hgd = iterHGD.next();
				// The name is read only for the first point of each list, since all points in one
				// list are treated as one golfer.
				if (golferName.isEmpty())
				{
					golferName = RDGolfer.readGolferName(mDBHelper, hgd.getGolferId());
				}
				dataNumList.add(hgd.getHandicap());
				// Round dates are parsed with the yyyy-MM-dd pattern, and each date's millisecond
				// value becomes the point's x.
				Date date = RDFunctions.dateFromString(hgd.getRoundDate(), "yyyy-MM-dd");
				datesNumList.add((Long)date.getTime());
			}
			
			// Dates are the x values and handicaps the y values, titled with the golfer's name; an
			// empty inner list gives an empty series titled with an empty string.
			XYSeries series1 = new SimpleXYSeries(datesNumList, dataNumList, golferName);

			// create formatters to use for drawing a series using LineAndPointRenderer
			// and configure them from xml:
			LineAndPointFormatter series1Format = 
					new LineAndPointFormatter();
			series1Format.setPointLabelFormatter(new PointLabelFormatter());
			series1Format.configure(this,
					linePointsFmts[index]);
			
			// add a new series to the xy plot:
			mPlot.addSeries(series1, series1Format);							
			index++;			
		} // end GraphPlotDataList loop

		// Sets one range tick per range label.
		mPlot.setTicksPerRangeLabel(1);


	}	// end setupPlot
	
	//---------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_graph_handicaps, menu);
		return true;
	}

}
