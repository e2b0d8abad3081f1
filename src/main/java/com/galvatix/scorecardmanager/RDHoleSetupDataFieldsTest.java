/*
 * A RelativeLayout that inflates the hole-setup data fields layout into itself and shows one row
 * of per-hole values (par, yards or handicap), chosen by RDTHoleSetupDataFieldType. Every
 * constructor goes through doSetup, which sets the field type before inflating and lets a layout
 * attribute replace it. Boxes are found in holesDict under the hole numbers "1" to "18" and the
 * keys "Out", "In" and "Total". setHolesDict must therefore supply all of them before setHoleInfo
 * fills the boxes from an RDHoleInfo.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class RDHoleSetupDataFieldsTest extends RelativeLayout
{
	Context context;
	RDTHoleSetupDataFieldType dataFieldType;
	/**
	 * A missing key gives null, and the next setValue or getValue call on it throws
	 * NullPointerException.
	 */
	HashMap<String, RDHoleSetupDataBox> holesDict;
	/**
	 * Nine-hole sums are kept between calls so calcFrontNine and calcBackNine can each form
	 * scoreTotal from the other's last result; setHoleInfo totals in locals and leaves these
	 * fields alone.
	 */
	private int scoreOut = 0;
	private int scoreIn = 0;
	private int scoreTotal = 0;
	private RDHoleInfo holeInfo;
	
public RDHoleSetupDataFieldsTest(Context pContext) 
	{
		super(pContext);
		doSetup(pContext, null, RDTHoleSetupDataFieldType.Par);
	}
	
	public RDHoleSetupDataFieldsTest (Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par);
	}

	public RDHoleSetupDataFieldsTest (Context pContext, AttributeSet pAttrs, int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par);
	}
	
	public RDHoleSetupDataFieldsTest(Context pContext, RDTHoleSetupDataFieldType pDataFieldType) 
	{
		super(pContext);
		doSetup(pContext, null, pDataFieldType);
	}
	
	private void doSetup(Context pContext, AttributeSet pAttrs, RDTHoleSetupDataFieldType pDataFieldType) 
	{
		context = pContext;
		dataFieldType = pDataFieldType;
		
		LayoutInflater inflater 
			= (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the children and returns this, so layout is this
		// view itself.
		RelativeLayout layout
			= (RelativeLayout) inflater.inflate (R.layout.rd_hole_setup_data_fields, this);
		
		if (pAttrs != null) {
			getAttributes(pAttrs);
		}
		getDataBoxes(layout);
	}	
	
	private void getAttributes(AttributeSet pAttrs)
	{
		TypedArray typedArray 
			= context.obtainStyledAttributes(pAttrs, R.styleable.com_galvatix_scorecardmanager_RDHoleSetupDataFields);
		
		// Index 0 of the styleable array is used as an ordinal of RDTHoleSetupDataFieldType and
		// defaults to the first constant; a value beyond the last constant throws
		// ArrayIndexOutOfBoundsException.
		int intVal = typedArray.getInt(0, 0);
		dataFieldType = RDTHoleSetupDataFieldType.values()[intVal];
		
		typedArray.recycle();		
	}
	
	private void getDataBoxes(RelativeLayout pLayout) 
	{
	}
	
	/**
	 * Sums the boxes for holes 1 to 9 into scoreOut and adds the stored scoreIn for the total;
	 * front boxes summing 36 with scoreIn 35 show Out 36 and Total 71.
	 */
	private void calcFrontNine() 
	{
		RDHoleSetupDataBox total9Field = holesDict.get("Out");
		RDHoleSetupDataBox totalField = holesDict.get("Total");
		scoreOut = 0;
		
		for (Integer index=1; index <= 9; index++) {
			RDHoleSetupDataBox holeField = holesDict.get(Integer.toString(index));
			scoreOut = scoreOut + holeField.getValue();
		}
		scoreTotal = scoreIn + scoreOut;
		
		total9Field.setValue(scoreOut);
		totalField.setValue(scoreTotal);
	}
	
	/**
	 * Does the same for holes 10 to 18 into scoreIn and the In box; Total is right only after both
	 * halves have run, in either order.
	 */
	private void calcBackNine() 
	{
		RDHoleSetupDataBox total9Field = holesDict.get("In");
		RDHoleSetupDataBox totalField = holesDict.get("Total");
		scoreIn = 0;
		
		for (Integer index = 10; index <= 18; index++) {
			RDHoleSetupDataBox holeField = holesDict.get(Integer.toString(index));
			scoreIn += holeField.getValue();
		}
		scoreTotal = scoreIn + scoreOut;
		
		total9Field.setValue(scoreIn);
		totalField.setValue(scoreTotal);
	}
	
	// Getter & Setter
	public RDTHoleSetupDataFieldType getDataFieldType() {return dataFieldType;}

	public void setDataFieldType(RDTHoleSetupDataFieldType dataFieldType) {this.dataFieldType = dataFieldType;}

	public HashMap<String, RDHoleSetupDataBox> getHolesDict() {return holesDict;}

	public void setHolesDict(HashMap<String, RDHoleSetupDataBox> holesDict) {this.holesDict = holesDict;}

	public int getScoreOut() {return scoreOut;}

	public void setScoreOut(int scoreOut) {this.scoreOut = scoreOut;}

	public int getScoreIn() {return scoreIn;}

	public void setScoreIn(int scoreIn) {this.scoreIn = scoreIn;}

	public int getScoreTotal() {return scoreTotal;}
	public void setScoreTotal(int scoreTotal) {this.scoreTotal = scoreTotal;}

	public RDHoleInfo getHoleInfo()
	{
		return holeInfo;
	}
	
	private boolean isFrontNine(int pHoleNum) 
	{
		if ((pHoleNum >= 1) && (pHoleNum <= 9)) {
			return true;
		}
		return false;
	}

	/**
	 * For par and yards, holes 1 to 9 add to Out and holes 10 to 18 add to In, with Total their
	 * sum, so par 4 on every hole shows 36, 36 and 72. For Handicap only the hole boxes change.
	 * getHole must return a hole for each number from 1 to 18.
	 */
	public void setHoleInfo(RDHoleInfo holeInfo) 
	{
		this.holeInfo = holeInfo;
		
		// assign information from holeInfo into the data boxes
		int totalOut = 0;
		int totalIn = 0;
		
		for (int holeNum = 1; holeNum <= 18; holeNum++) {
			RDHole hole = this.holeInfo.getHole(holeNum);
			
			RDHoleSetupDataBox dataBox = holesDict.get(String.valueOf(holeNum));
			switch (dataFieldType) {
				case Par:
					dataBox.setValue(hole.getPar());
					if (isFrontNine(holeNum)) {
						totalOut += (hole.getPar());
					} else {
						totalIn += (hole.getPar());
					}
					break;
					
				case Yards:
					dataBox.setValue(hole.getYards());
					if (isFrontNine(holeNum)) {
						totalOut += (hole.getYards());
					} else {
						totalIn += (hole.getYards());
					}
					break;
					
				case Handicap:
					dataBox.setValue(hole.getHandicap());
					break;				
			} // switch data field type
		} // for num = 1, 18

		// update out/in/total fields
		if (dataFieldType != RDTHoleSetupDataFieldType.Handicap) {
			int total18 = totalOut + totalIn;
			
			RDHoleSetupDataBox dataBox = holesDict.get("Out");
			dataBox.setValue(totalOut);
			
			dataBox = holesDict.get("In");
			dataBox.setValue(totalIn);			
			
			dataBox = holesDict.get("Total");
			dataBox.setValue(total18);
		}
	}	
	
}
