/*
 * A RelativeLayout that inflates the tpr_data_matrix layout into itself, finds its four
 * RDTPRDataColumn children by id and keys them by a private column type. The constructors run
 * setupDefaults before inflateXml because the map that the columns are stored in must exist first.
 * setToParReport then hands each column one slice of the report: the par-three, par-four and
 * par-five totals, and the totals over all holes.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class RDTPRDataMatrix extends RelativeLayout {

	private Context mContext;
	/**
	 * Filled once by inflateXml with exactly four entries; None never gets a column, so looking it
	 * up would give null.
	 */
	private HashMap<RDTTPRColumnType, RDTPRDataColumn> mDataColumns;
	/**
	 * Null until setToParReport is called; toParReport returns it as given.
	 */
	private RDToParReport mToParReport;
	
	public RDTPRDataMatrix(Context pContext) {
		this(pContext, null, 0);
	}

	public RDTPRDataMatrix(Context pContext, AttributeSet pAttrs) {
		this(pContext, pAttrs, 0);
	}

	public RDTPRDataMatrix(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);

		mContext = pContext;

		setupDefaults();
		inflateXml();
		getAttributes(pAttrs);
	}

	private void setupDefaults() {
		mDataColumns = new HashMap<RDTTPRColumnType, RDTPRDataColumn>();
		
		// Set the layout params for this object
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);		
	}

	private void inflateXml() {
		RelativeLayout layout;
		LayoutInflater inflater;
		RDTPRDataColumn col;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views to this matrix and returns this matrix,
		// so the lookups below search its own children.
		layout = (RelativeLayout) inflater.inflate(R.layout.tpr_data_matrix, this);

		col = (RDTPRDataColumn) layout.findViewById(R.id.tprdcPar3);
		mDataColumns.put(RDTTPRColumnType.Par3, col);
		
		col = (RDTPRDataColumn) layout.findViewById(R.id.tprdcPar4);
		mDataColumns.put(RDTTPRColumnType.Par4, col);

		col = (RDTPRDataColumn) layout.findViewById(R.id.tprdcPar5);
		mDataColumns.put(RDTTPRColumnType.Par5, col);

		col = (RDTPRDataColumn) layout.findViewById(R.id.tprdcAll);
		mDataColumns.put(RDTTPRColumnType.All, col);
	}

	private void getAttributes(AttributeSet pAttrs) {
		TypedArray attrArray = mContext.obtainStyledAttributes(pAttrs, R.styleable.com_galvatix_scorecardmanager_RDTPRDataColumn);

		attrArray.recycle();
	}

	public void setToParReport(RDToParReport pReport) {
		
		// pReport must not be null, and every column id must have been found at inflation, or the
		// calls below throw a NullPointerException.
		mToParReport = pReport;
		
		RDTPRDataColumn dataCol;
		
		dataCol = mDataColumns.get(RDTTPRColumnType.Par3);
		dataCol.setToParData(mToParReport.getTotalsParThree());
		
		dataCol = mDataColumns.get(RDTTPRColumnType.Par4);
		dataCol.setToParData(mToParReport.getTotalsParFour());
		
		dataCol = mDataColumns.get(RDTTPRColumnType.Par5);
		dataCol.setToParData(mToParReport.getTotalsParFive());
		
		dataCol = mDataColumns.get(RDTTPRColumnType.All);
		dataCol.setToParData(mToParReport.getTotalsAll());
	}
	
	public RDToParReport toParReport() {
		return mToParReport;
	}

	private enum RDTTPRColumnType {
		None,
		Par3,
		Par4,
		Par5,
		All
	}
}
