/*
 * A compound view showing an 18-hole row of RDHoleSetupDataBox fields plus Out, In and Total
 * boxes, and keeping their subtotals current for one data field type. Setup inflates the layout
 * into this view and lets a layout attribute override the field type. getDataBoxes then finds each
 * box by resource name, gives it the field type and wires its callbacks to calcFrontNine or
 * calcBackNine. Each recalculation sums nine hole values, updates the cached subtotals and total,
 * writes them into the summary boxes and notifies the outer listener. setHoleInfo fills every box
 * from course data.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class RDHoleSetupDataFields extends RelativeLayout {

	// ----- Private Members -----

	Context context;
	/**
	 * Keyed by hole number as a string ("1" to "18") plus "Out", "In" and "Total"; holds only the
	 * boxes the layout actually contains.
	 */
	HashMap<String, RDHoleSetupDataBox> holesDict; 
	RDTHoleSetupDataFieldType dataFieldType;
	private RDHoleInfo holeInfo;
	private OnRDHSDFSDataChangedListener onRDHSDFSDataChangedListener = null;
	/**
	 * Sum of holes 1 to 9, cached so calcBackNine can form the total without re-reading the front
	 * nine.
	 */
	private int scoreOut = 0;
	private int scoreIn = 0;
	private int scoreTotal = 0;
	
	// ----- Constructors -----

	public RDHoleSetupDataFields(Context pContext) {
		super(pContext);

		// Initialize control with defaults
		doSetup(pContext, null, RDTHoleSetupDataFieldType.Par);
	}

	public RDHoleSetupDataFields(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		
		// Initialize control with default attributes
		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par);
	}

	public RDHoleSetupDataFields(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		
		// Initialize control with default attributes
		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par);
	}
	
	public RDHoleSetupDataFields(Context pContext, RDTHoleSetupDataFieldType pDataFieldType) {
		super(pContext);

		// Initialize with set attributes
		doSetup(pContext, null, pDataFieldType);
	}

	// ----- Private Methods -----
	
	private void doSetup(Context pContext, AttributeSet pAttrs, RDTHoleSetupDataFieldType pDataFieldType) {
		// Set default properties
		context = pContext;
		dataFieldType = pDataFieldType;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, inflate attaches the layout's children here and returns this
        // view itself, hence the RelativeLayout cast.
        RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.rd_hole_setup_data_fields, this);

        // Retrieve any Attributes
        if (pAttrs != null) {
        	// Must run before getDataBoxes so the boxes receive the attribute's field type.
        	getAttributes(pAttrs);
		}

        getDataBoxes(layout);
	}

	private void getAttributes(AttributeSet pAttrs) {
		// Retrieve any Attributes
		TypedArray a;

		a = context.obtainStyledAttributes(pAttrs,
				R.styleable.com_galvatix_scorecardmanager_RDHoleSetupDataFields);

		// The attribute integer is an enum ordinal; a value past the last constant throws
		// ArrayIndexOutOfBoundsException.
		int intVal = a.getInt(0, 0);
		dataFieldType = RDTHoleSetupDataFieldType.values()[intVal];
		
		a.recycle();
	}
	
	private void getDataBoxes(RelativeLayout pLayout) {
        holesDict = new HashMap<String, RDHoleSetupDataBox>();
		
		for (int i = 1; i <= 18; i++) {
			String boxId = "txtHSDataBox" + Integer.toString(i);
			// Boxes are looked up by resource name, e.g. i = 5 gives "txtHSDataBox5"; a name with
			// no matching view leaves dataBox null and the hole is skipped.
			int resId = getResources().getIdentifier(boxId, "id", "com.galvatix.scorecardmanager");
			RDHoleSetupDataBox dataBox = (RDHoleSetupDataBox) this.findViewById(resId);
			
			if (dataBox != null) {
				dataBox.setDataFieldType(dataFieldType);
				dataBox.setupHoleHint();
				
				dataBox.setOnRDHSDFDataChangedListener(new RDHoleSetupDataBox.OnRDHSDFDataChangedListener() {
					@Override
					public void onFrontNineDataChanged() {
						calcFrontNine();
					}

					@Override
					public void onBackNineDataChanged() {
						calcBackNine();
					}
				});
				
				holesDict.put(Integer.toString(i), dataBox);
			}
		}
		
		// Front 9 Box
		int visible = dataFieldType == RDTHoleSetupDataFieldType.Handicap ? View.INVISIBLE : View.VISIBLE;
		// Handicap rows hide Out, In and Total as INVISIBLE, so those boxes still take their space
		// in the layout.
		RDHoleSetupDataBox dataBox = (RDHoleSetupDataBox) this.findViewById(R.id.txtHSDataBoxOut);
		
		if (dataBox != null) {
			// Summary boxes are disabled, so their values come only from calcFrontNine,
			// calcBackNine and setHoleInfo.
			dataBox.setEnabled(false);
			dataBox.setVisibility(visible);
			holesDict.put("Out", dataBox);
		}
		
		// Back 9 Box
		dataBox = (RDHoleSetupDataBox) this.findViewById(R.id.txtHSDataBoxIn);
		
		if (dataBox != null) {
			dataBox.setEnabled(false);
			dataBox.setVisibility(visible);
			holesDict.put("In", dataBox);
		}
		
		// Total Box
		dataBox = (RDHoleSetupDataBox) this.findViewById(R.id.txtHSDataBoxTotal);
		
		if (dataBox != null) {
			dataBox.setEnabled(false);
			dataBox.setVisibility(visible);
			holesDict.put("Total", dataBox);
		}
	}

	private void calcFrontNine() {
        // Expects Out, Total and hole boxes 1 to 9 in holesDict; a missing one causes a
        // NullPointerException.
        RDHoleSetupDataBox total9Field = holesDict.get("Out");
        RDHoleSetupDataBox totalField = holesDict.get("Total");
		
        scoreOut = 0;
		
		for (int index = 1; index <= 9; index++) {
			RDHoleSetupDataBox holeField = (RDHoleSetupDataBox) holesDict.get(Integer.toString(index));	
		    scoreOut += holeField.getValue();
		}
		
		// e.g. front holes of par 4,4,3,5,4,4,3,5,4 give scoreOut 36, and with scoreIn 36 the
		// total is 72.
		scoreTotal = scoreIn + scoreOut;
		
		// setValue rewrites these boxes' text, which runs their own text watcher before the outer
		// listener is told.
		total9Field.setValue(scoreOut);
		totalField.setValue(scoreTotal);
		
		if (onRDHSDFSDataChangedListener != null) {
			onRDHSDFSDataChangedListener.onHoleDataChanged();
		}
	}

	private void calcBackNine() {
        RDHoleSetupDataBox total9Field = holesDict.get("In");
        RDHoleSetupDataBox totalField = holesDict.get("Total");
		
        scoreIn = 0;
		
		for (int index = 10; index <= 18; index++) {
			RDHoleSetupDataBox holeField = (RDHoleSetupDataBox) holesDict.get(Integer.toString(index));
		    scoreIn += holeField.getValue();
		}
		
		// scoreOut is whatever the last calcFrontNine or setScoreOut left, not a fresh sum.
		scoreTotal = scoreIn + scoreOut;
		
		total9Field.setValue(scoreIn);
		totalField.setValue(scoreTotal);
		
		if (onRDHSDFSDataChangedListener != null) {
			onRDHSDFSDataChangedListener.onHoleDataChanged();
		}
	}

	// ----- Getters/Setters -----
	
	public RDTHoleSetupDataFieldType getDataFieldType() {
		return dataFieldType;
	}
    
	/**
	 * Changes only this field; the boxes keep the type given in getDataBoxes, though setHoleInfo
	 * reads the new value.
	 */
	public void setDataFieldType(RDTHoleSetupDataFieldType dataFieldType) {
		this.dataFieldType = dataFieldType;
	}
	
	public HashMap<String, RDHoleSetupDataBox> getHolesDict() {
		return holesDict;
	}

	public void setHolesDict(HashMap<String, RDHoleSetupDataBox> holesDict) {
		this.holesDict = holesDict;
	}

	public int getScoreOut() {
		return scoreOut;
	}

	public void setScoreOut(int scoreOut) {
		this.scoreOut = scoreOut;
	}

	public int getScoreIn() {
		return scoreIn;
	}

	public void setScoreIn(int scoreIn) {
		this.scoreIn = scoreIn;
	}

	public int getScoreTotal() {
		return scoreTotal;
	}

	public void setScoreTotal(int scoreTotal) {
		this.scoreTotal = scoreTotal;
	}

	public RDHoleInfo getHoleInfo() {
		return holeInfo;
	}
	
	private boolean isFrontNine(int pHoleNum) {
		return pHoleNum >= 1 && pHoleNum <= 9;
	}
	
	public void setHoleInfo(RDHoleInfo holeInfo) {
		this.holeInfo = holeInfo;
		int totalOut = 0, totalIn = 0;
		
		// Expects getHole to return a hole for each number from 1 to 18, and holesDict to hold
		// every hole box.
		for (int holeNum = 1; holeNum <= 18; holeNum++) {
			RDHole hole = this.holeInfo.getHole(holeNum);
			RDHoleSetupDataBox dataBox = holesDict.get(String.valueOf(holeNum));
			
			switch (dataFieldType)
			{
			case Par:
				// Each setValue changes a hole box's text, which can trigger calcFrontNine or
				// calcBackNine and the outer listener once per hole.
				dataBox.setValue(hole.getPar());
				
				if (isFrontNine(holeNum)) {
					totalOut += hole.getPar();
				} else {
					totalIn += hole.getPar();
				}
				
				break;
			case Yards:
				dataBox.setValue(hole.getYards());
				
				if (isFrontNine(holeNum)) {
					totalOut += hole.getYards();
				} else {
					totalIn += hole.getYards();
				}

				break;
			// Handicap values are not totalled, and the summary boxes are left untouched.
			case Handicap:
				dataBox.setValue(hole.getHandicap());
				break;
			default:
				break;
			}
		}
		
		if (dataFieldType != RDTHoleSetupDataFieldType.Handicap) {
			// Set Front 9 Box
			int total18 = totalOut + totalIn;

			RDHoleSetupDataBox dataBox = holesDict.get("Out");
			dataBox.setValue(totalOut);

			// Set Back 9 Box
			dataBox = holesDict.get("In");
			dataBox.setValue(totalIn);

			// Set Total Box
			dataBox = holesDict.get("Total");
			dataBox.setValue(total18);
		}
	}
	
	public int getValueForHole(int pHoleNum) {
		// Keys are decimal strings, so only 1 to 18 find a box; any other number gets null from
		// the map and throws a NullPointerException on getValue.
		RDHoleSetupDataBox dataBox = holesDict.get(String.valueOf(pHoleNum));
		
		return dataBox.getValue();
	}
	
	//--------------------- Events --------------------------------
		public interface OnRDHSDFSDataChangedListener {
			/**
			 * Fired after every front-nine or back-nine subtotal recalculation.
			 */
			public void onHoleDataChanged();
		}

		public void setOnRDHSDFSDataChangedListener(OnRDHSDFSDataChangedListener listener) {
			onRDHSDFSDataChangedListener = listener;
		}
}
