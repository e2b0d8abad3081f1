/*
 * Shows a vertical stack of RDGolferNameButton views, one for each RDRoundGolfer in a list, inside
 * the sc_golfer_names_matrix layout. doSetup inflates the layout, picks the database, makes the
 * shared RDSCObjectParams and builds the buttons. setupButtons removes and rebuilds all buttons
 * from rgList; setRGList runs it again.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class RDSCGolferNamesMatrix extends RelativeLayout {
	private Context context;

	private RelativeLayout layout;

	private MyDB dbHelper;

	private ArrayList<RDRoundGolfer> rgList;
	private LinearLayout buttonsLayout;
	private RDSCObjectParams objParams;
	
	private ArrayList<RDGolferNameButton> gnbList;

	public RDSCGolferNamesMatrix(Context context, ArrayList<RDRoundGolfer> pRGList) {
		super(context);
		// The caller's list object is kept as it is, so later changes to it show up only when the
		// buttons are rebuilt.
		doSetup(context, null, -99999, null, pRGList);
	}

	public RDSCGolferNamesMatrix(Context context) {
		super(context);
		doSetup(context, null, -99999, null, null);
	}

	public RDSCGolferNamesMatrix(Context context, AttributeSet attrs) {
		super(context, attrs);
		doSetup(context, attrs, -99999, null, null);
	}

	public RDSCGolferNamesMatrix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		doSetup(context, attrs, defStyle, null, null);
	}

	private void doSetup(Context context, AttributeSet attrs, int defStyle, MyDB pDB, ArrayList<RDRoundGolfer> pRGList) {

		this.context = context;
		
		gnbList = new ArrayList<RDGolferNameButton>();
		if (pRGList == null) {
			rgList = new ArrayList<RDRoundGolfer>();
		} else {
			rgList = pRGList;
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (RelativeLayout) inflater.inflate(R.layout.sc_golfer_names_matrix, this);

		buttonsLayout = (LinearLayout) layout.findViewById(R.id.lloSCGNMButtons);
		
		// Each constructor passes null here, so the database always comes from the current
		// database name in the program settings.
		dbHelper = pDB;
		if (dbHelper == null) {
			RDProgramSettings pgmSettings = RDProgramSettings.getInstance(context);
			// No database passed in, so use the current database.
			this.dbHelper = MyDB.getInstance(context, pgmSettings.getCurrentDBName());
		}

		// One params object is shared by every button made below.
		objParams = new RDSCObjectParams(this.context);
		
		// Set default attributes as appropriate
		setupObjectParams();
		
		getAttributes(attrs);
		
		setupButtons();
		
	} // end doSetup

	private void getAttributes(AttributeSet attrs) {

	} // end getAttributes

	private void setupObjectParams() {
	}

	private RDGolferNameButton setupAButton(RDRoundGolfer pRG, boolean pFirst) {
		
		RDGolferNameButton button;
		button = new RDGolferNameButton(context, dbHelper, pRG, objParams);
		gnbList.add(button);
		// The button is added first so that it has LinearLayout params to cast and change on the
		// next lines.
		buttonsLayout.addView(button);
		// Only buttons after the first get the inter-line top margin, so the stack has no gap
		// above the first name.
		if (!pFirst) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
			params.topMargin = (int) context.getResources().getDimension(R.dimen.sc_inter_line_spacing_v);
			button.setLayoutParams(params);
		}
		return button;
		
	} // end setupAButton
	
	
	private void setupButtons() {
		// Old buttons are removed from the layout before the list is cleared, so rebuilding does
		// not leave duplicates.
		for (RDGolferNameButton oldButton : gnbList) buttonsLayout.removeView(oldButton);
		gnbList.clear();
		// A null list, as from setRGList(null), just leaves the stack empty.
		if (rgList != null) {
			Iterator<RDRoundGolfer> iterRG=rgList.iterator();
			boolean first = true;
			while(iterRG.hasNext()) {
				RDRoundGolfer rg = iterRG.next();
				setupAButton(rg, first);
				first = false;
			}
		}
	} // end setupButtons
	

	public RDSCObjectParams getObjParams() {
		return objParams;
	}

	
	public ArrayList<RDRoundGolfer> getRGList() {
		return rgList;
	}
	
	/**
	 * Existing buttons keep the params they were made with; only buttons built later use the new
	 * object.
	 */
	public void setObjParams(RDSCObjectParams pObjParams) {
		this.objParams = pObjParams;
	}
	
	public void setRGList(ArrayList<RDRoundGolfer> pList) {
		rgList = pList;
		setupButtons();
	}

} // end class RDSCGolferNamesMatrix
