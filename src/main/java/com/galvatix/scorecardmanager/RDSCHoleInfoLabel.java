/*
 * Shows one scorecard cell as a centered, single-line text view with a fixed width and height.
 * Every constructor funnels into doSetup. doSetup stores the value, type and total flag, and
 * builds a database handle and object params from program settings when none are passed. It then
 * applies sizes and colors from resources. setInfoValue later swaps the text and reapplies the
 * width, choosing it from the total flag given at construction.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class RDSCHoleInfoLabel extends RDTextView {

	//MARK: - Member Variables
	private String mInfoValue;
	/**
	 * True for Out, In and Total cells; only setInfoValue reads it, to pick the wider total width.
	 */
	private boolean mTotalField;
	private MyDB mDBHelper;
	private RDSCObjectParams mObjParams;
	private RDTSCHoleInfoLabelType mHoleInfoType;
	private Context mContext;

	//MARK: - Initialization
	public RDSCHoleInfoLabel(Context pContext, MyDB pDB, RDSCObjectParams pObjParams, String pInfoValue, RDTSCHoleInfoLabelType pHoleInfoType, boolean pTotalField) {
		super(pContext);
		doSetup(pContext, null, -99999, pDB, pObjParams, pInfoValue, pHoleInfoType, pTotalField);
	}

	public RDSCHoleInfoLabel(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999, null, null, "", RDTSCHoleInfoLabelType.None, false);
	}

	public RDSCHoleInfoLabel(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, -99999, null, null, "", RDTSCHoleInfoLabelType.None, false);
	}

	public RDSCHoleInfoLabel(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, pDefStyle, null, null, "", RDTSCHoleInfoLabelType.None, false);
	}

	private void doSetup(	Context pContext,
			 				AttributeSet pAttrs,
			 				int pDefStyle,
			 				MyDB pDB,
			 				RDSCObjectParams pObjParams,
							String pInfoValue,
			 				RDTSCHoleInfoLabelType pHoleInfoType,
			 				boolean pTotalField) {

		mTotalField = pTotalField;
		
		// Save context and get resources
		mContext = pContext;
		Resources res = mContext.getResources();

		// Use the passed-in object params object
		mDBHelper = pDB;
		mObjParams = pObjParams;

		mInfoValue = pInfoValue;
		mHoleInfoType = pHoleInfoType;

		// If no database handler or object params were passed in:
		// Create a default database handler and scorecard object params object
		if (this.mDBHelper == null) {
			RDProgramSettings pgmSettings = RDProgramSettings.getInstance(mContext);
			this.mDBHelper = MyDB.getInstance(mContext, pgmSettings.getCurrentDBName());
		}

		if (this.mObjParams == null) {
			mObjParams = new RDSCObjectParams(mContext);
		}

		this.setText(mInfoValue);

		// Initial look and feel
		int width;
		// The first width comes from the text itself: a value equal to the localized In, Out or
		// Total string gets the total width, and any other text gets the hole width. pInfoValue
		// must not be null, since equals is called on it; the short constructors pass an empty
		// string.
		if (mInfoValue.equals(res.getString(R.string.strIn)) || mInfoValue.equals(res.getString(R.string.strOut)) || mInfoValue.equals(res.getString(R.string.strTotal))) {
			width = (int) res.getDimension(R.dimen.sc_total_width);
		} else {
			width = (int) res.getDimension(R.dimen.sc_hole_width);
		}

		int height = (int) res.getDimension(R.dimen.sc_label_height);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER); //center align text
		this.setWidthReductionFactor(0.9f);
		// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX and is not
		// scaled a second time.
		final float textSize = res.getDimension(R.dimen.sc_label_font_size);
		this.setMaxTextSize((int) textSize); //Label max text size
		this.setMinTextSize((float)6); // Let the label shrink to 6
		this.setSingleLine(true); //one-line label to start
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		this.setTextColor(res.getColor(R.color.sc_text_text_color));

		// Get any attributes if any were specified
		this.getAttributes(pAttrs);

	}
	
	//MARK: - Utility Methods
	private void getAttributes(AttributeSet pAttrs) {

	}

	public void resizeTextView() {

	}

	private void setupObjectParams() {

	}

	//MARK: - Getters & Setters
	public RDSCObjectParams getObjParams() {
		return mObjParams;
	}

	public String getInfoValue() {
		return mInfoValue;
	}

	public RDTSCHoleInfoLabelType getHoleInfoType() {
		return mHoleInfoType;
	}

	public void setObjParams(RDSCObjectParams objParams) {
		this.mObjParams = objParams;
	}

	public void setInfoValue(String infoValue) {

		mInfoValue = infoValue;
		setText(mInfoValue);

		// Resize the label to fit the new information
		int width;
		// Unlike doSetup, the width here follows mTotalField, so a total cell keeps the wide width
		// whatever text it is given.
		if (mTotalField) {
			width = (int)mContext.getResources().getDimension(R.dimen.sc_total_width);
		} else {
			width = (int)mContext.getResources().getDimension(R.dimen.sc_hole_width);
		}

		// A fresh LayoutParams replaces whatever a parent set, such as the right margin
		// RDSCHoleInfoLine gives each label.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int)mContext.getResources().getDimension(R.dimen.sc_label_height));
		this.setLayoutParams(params);
	}

	/**
	 * Only stores the type; the shown text stays as it is.
	 */
	public void setHoleInfoType(RDTSCHoleInfoLabelType holeInfoType) {
		this.mHoleInfoType = holeInfoType;

	}
	
}
