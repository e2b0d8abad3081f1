/*
 * Builds one horizontal scorecard row of hole info cells, such as hole numbers, par, yards or
 * handicap, for the holes a round covers. setupLabels walks the played holes from the round's
 * starting hole. It reads each value through readValue from an RDHoleInfo built for the course's
 * default tee, and adds one RDSCHoleInfoLabel per hole, keyed by course hole number in
 * mLabelsDict. It then inserts Out and In total cells after holes 9 and 18 and, when back-nine
 * holes exist, appends a Total cell. The setters for the round, the type and the data all rebuild
 * the row; constructors without a round leave it empty.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

public class RDSCHoleInfoLine extends LinearLayout {

	//MARK: - Member Variables
	private MyDB mDBHelper;
	private RDSCObjectParams mObjParams;
	RDTSCHoleInfoLabelType mHoleInfoType;
	private RDRound mRound;
	/**
	 * Keys are course hole numbers as strings plus the localized Out, In and Total strings; a new
	 * map replaces it on each rebuild.
	 */
	private HashMap<String, RDSCHoleInfoLabel> mLabelsDict;
	/**
	 * Recreated by every setupLabels call, so a value given to setHoleInfo lasts only until the
	 * next rebuild.
	 */
	private RDHoleInfo mHoleInfo;
	private Context mContext;
	
	//MARK: - Initialization
	public RDSCHoleInfoLine(Context pContext, MyDB pDB, RDSCObjectParams pObjParams, RDTSCHoleInfoLabelType pHoleInfoType, RDRound pRound) {
		super(pContext);
		doSetup(pContext, null, -99999, pDB, pObjParams, pHoleInfoType, pRound);
	}

	public RDSCHoleInfoLine(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999, null, null, RDTSCHoleInfoLabelType.None, null);
	}

	public RDSCHoleInfoLine(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, -99999, null, null, RDTSCHoleInfoLabelType.None, null);
	}

	public RDSCHoleInfoLine(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, pDefStyle, null, null, RDTSCHoleInfoLabelType.None, null);
	}

	private void doSetup(	Context pContext,
							AttributeSet pAttrs,
							int pDefStyle,
							MyDB pDB,
							RDSCObjectParams	pObjParams,
							RDTSCHoleInfoLabelType pHoleInfoType,
							RDRound pRound) {

		// Save context
		mContext = pContext;

		// Use the passed-in object params object
		mDBHelper = pDB;
		mObjParams = pObjParams;

		mHoleInfoType = pHoleInfoType;

		// Save the round
		mRound = pRound;

		// If no database handler or object params were passed in:
		// Create a default database handler and scorecard object params object
		if (mDBHelper == null) {
			RDProgramSettings pgmSettings = RDProgramSettings.getInstance(mContext);
			mDBHelper = MyDB.getInstance(mContext, pgmSettings.getCurrentDBName());
		}

		if (mObjParams == null) {
			mObjParams = new RDSCObjectParams(mContext);
		}

		// Initial look and feel
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				(int)mContext.getResources().getDimension(R.dimen.sc_label_height));
		this.setLayoutParams(params);
		this.setOrientation(LinearLayout.HORIZONTAL);

		// Setup the object params if any were specified
		this.setupObjectParams();

		// Pull in any attributes if any were specified
		this.getAttributes(pAttrs);

		// Setup the labels
		this.setupLabels();

	}

	//MARK: - Utility Methods
	private void getAttributes(AttributeSet pAttrs) {
		// nothing yet

	}

	private void setupObjectParams() {
		// nothing yet

	}

	// Setup the labels
	private void setupLabels() {

		// Without a round nothing is built, which is the case after the constructors that take
		// none.
		if (mRound != null) {

			RDSCHoleInfoLabel label;

			// Label dimensions and spacing
			int width = (int)mContext.getResources().getDimension(R.dimen.sc_hole_width);
			int height = (int)mContext.getResources().getDimension(R.dimen.sc_label_height);
			int margin = (int)mContext.getResources().getDimension(R.dimen.sc_inter_hole_spacing_h);

			// Labels of an earlier setup are removed, so the totals' indexes count only new ones.
			removeAllViews();
			mLabelsDict = new HashMap<String, RDSCHoleInfoLabel>();

			boolean	hasFrontLabels = false;
			boolean hasBackLabels  = false;

			// Create the default hole info object for the round
			mHoleInfo = new RDHoleInfo(mDBHelper, RDCourse.getDefaultTeeId(mDBHelper, mRound.getCourseId()));

			// Add the hole labels
			int positionFront = -99999;
			int positionBack  = -99999;
			int i = 0;
			int maxRoundHoleNum = mRound.getNumHolesPlayed();
			for (int roundHoleNum = 1; roundHoleNum <= maxRoundHoleNum; roundHoleNum++) {

				// Course holes wrap past 18: with starting hole 10, round hole 10 gives 19, which
				// becomes course hole 1.
				int courseHoleNum = mRound.getStartingHole() + roundHoleNum - 1;
				if (courseHoleNum > 18) {
					// Rollover to the front nine
					courseHoleNum = courseHoleNum - 18;
				}

				if (courseHoleNum <= 9) {
					if (!hasFrontLabels)
					{
						hasFrontLabels = true;
					}
				} else {
					if (!hasBackLabels){
						hasBackLabels = true;
					}
				}

				label = new RDSCHoleInfoLabel(mContext, mDBHelper, mObjParams, String.valueOf(readValue(courseHoleNum)), mHoleInfoType, false);
				mLabelsDict.put(String.valueOf(courseHoleNum), label);
				addView(label);

				// These params replace the ones the label set for itself, adding the inter-hole
				// right margin.
				LinearLayout.LayoutParams  loParams = new LinearLayout.LayoutParams(width, height);
				loParams.rightMargin = margin;
				loParams.leftMargin = 0;
				label.setLayoutParams(loParams);

				if (courseHoleNum == 9) {
					positionFront = i;
				} else if (courseHoleNum == 18) {
					positionBack = i;
				}

				i++;
			}

			// Add the total labels
			String valueFront = "";
			String valueBack  = "";
			int    totalFront = 0;
			int    totalBack  = 0;

			// Add the front nine total label
			if (hasFrontLabels) {
				// The front total always covers holes 1 to 9, whatever holes the round played.
				valueFront = readTotalValue(1, 9);

				label = new RDSCHoleInfoLabel(mContext, mDBHelper, mObjParams, valueFront, mHoleInfoType, true);
				mLabelsDict.put(mContext.getResources().getString(R.string.strOut), label);

				LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(
						(int)mContext.getResources().getDimension(R.dimen.sc_total_width), height);
				loParams.rightMargin = margin;
				loParams.leftMargin = 0;
				label.setLayoutParams(loParams);

				// Inserted right after hole 9: for an 18-hole round from hole 1, hole 9 is index
				// 8, so Out lands at index 9.
				addView(label, positionFront + 1);

				// For HoleNum the value is the Out string, and for Handicap it is empty, so
				// parsing fails and totalFront stays 0. Only a positive number is kept.
				try {
					if (Integer.valueOf(valueFront) > 0) {
						totalFront = Integer.valueOf(valueFront);
					}
				} catch (NumberFormatException e) {
					// nothing
				}
			}

			// Add the back nine total label
			if (hasBackLabels) {
				valueBack = readTotalValue(10, 18);

				label = new RDSCHoleInfoLabel(mContext, mDBHelper, mObjParams, valueBack, mHoleInfoType, true);
				label.resizeTextView();
				mLabelsDict.put(mContext.getResources().getString(R.string.strIn), label);

				// Insert after hole 18, skipping the front nine total label if it was inserted before it
				int insertPosition = positionBack + 1;
				if (hasFrontLabels && positionFront >= 0 && positionFront < positionBack) {
					insertPosition++;
				}
				addView(label, insertPosition);

				LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(
						(int) mContext.getResources().getDimension(R.dimen.sc_total_width), height);
				loParams.rightMargin = margin;
				loParams.leftMargin = 0;
				label.setLayoutParams(loParams);

				try {
					if (Integer.valueOf(valueBack) > 0) {
						totalBack = Integer.valueOf(valueBack);
					}
				} catch (NumberFormatException e) {
					// nothing
				}

				// Add the principal data totals labels
				String totalValue = "";
				// For Par and Yards the grand total adds the parsed front and back totals; HoleNum
				// shows the Total string, and other types stay empty. The Total cell is created
				// only inside the back-nine branch, so a round with front-nine holes only gets
				// none.
				switch (mHoleInfoType) {
					case Par:	totalValue = String.valueOf(totalFront + totalBack);
						break;

					case Yards:	totalValue = String.valueOf(totalFront + totalBack);
						break;

					case HoleNum:	totalValue = mContext.getResources().getString(R.string.strTotal);
						break;

					case Handicap:	totalValue = "";
						break;

					default:
						break;
				}

				RDSCHoleInfoLabel totLabel = new RDSCHoleInfoLabel(mContext, mDBHelper, mObjParams, String.valueOf(totalValue), mHoleInfoType, true);
				mLabelsDict.put(mContext.getResources().getString(R.string.strTotal), totLabel);
				// Appended as the last child of the row.
				addView(totLabel);

				LinearLayout.LayoutParams loParams2 = new LinearLayout.LayoutParams(
						(int) mContext.getResources().getDimension(R.dimen.sc_total_width), height);
				loParams2.rightMargin = margin;
				loParams2.leftMargin = 0;
				totLabel.setLayoutParams(loParams2);
			}

		}

	}

	/**
	 * Returns the value shown for one course hole; a type without its own case, such as None,
	 * shows the hole number.
	 */
	private int readValue(int pHoleNum) {

		int val;

		switch (mHoleInfoType) {

			case Par:
				val = mHoleInfo.getPar(pHoleNum);
				break;

			case Yards:
				val = mHoleInfo.getYards(pHoleNum);
				break;

			case HoleNum:
				val = pHoleNum;
				break;

			case Handicap:
				val = mHoleInfo.getHandicap(pHoleNum);
				break;

			default:
				val = pHoleNum;
				break;

		}

		return val;
	}

	/**
	 * Returns the text for a nine-hole total cell. Par and Yards give the summed value, and
	 * HoleNum gives Out or In depending on whether the range ends by hole 9. Handicap and any
	 * other type give an empty string.
	 */
	private String readTotalValue(int pStartHole, int pEndHole) {

		String retVal = "";

		switch (mHoleInfoType) {

			case Par:
				retVal = String.valueOf(calcTotalValue(pStartHole, pEndHole));
				break;

			case Yards:
				retVal = String.valueOf(calcTotalValue(pStartHole, pEndHole));
				break;

			case HoleNum:
				if (pEndHole <= 9) {
					retVal = mContext.getResources().getString(R.string.strOut);
				} else {
					retVal = mContext.getResources().getString(R.string.strIn);
				}
				break;

			case Handicap:
				retVal = "";
				break;

			default:
				break;
		}

		return retVal;
	}

	/**
	 * Sums par or yards over the inclusive range; for any other type the loop adds nothing and the
	 * result is 0.
	 */
	private int calcTotalValue(int pStartHole, int pEndHole) {

		int total = 0;

		for (int holeNum = pStartHole; holeNum <= pEndHole; holeNum++) {
			if (mHoleInfoType == RDTSCHoleInfoLabelType.Par) {
				total = total + mHoleInfo.getPar(holeNum);
			} else if (mHoleInfoType == RDTSCHoleInfoLabelType.Yards) {
				total = total + mHoleInfo.getYards(holeNum);
			}
		}

		return total;
	}

	//MARK: - Getters & Setters
	public RDSCObjectParams getObjParams() {
		return mObjParams;
	}

	public RDTSCHoleInfoLabelType getHoleInfoType() {
		return mHoleInfoType;
	}

	public RDRound getRound() {
		return mRound;
	}

	public RDHoleInfo getHoleInfo() {
		return mHoleInfo;
	}

	/**
	 * Existing labels keep the params they were built with; only labels made by a later rebuild
	 * get the new object.
	 */
	public void setObjParams(RDSCObjectParams objParams) {
		mObjParams = objParams;
	}

	public void setHoleInfoType(RDTSCHoleInfoLabelType holeInfoType) {

		mHoleInfoType = holeInfoType;

		// Re-populate the labels
		setupLabels();
	}

	public void setRound(RDRound pRound) {

		mRound = pRound;

		// Re-populate the labels
		setupLabels();
	}

	public void setHoleInfo(RDHoleInfo holeInfo) {
		this.mHoleInfo = holeInfo;
	}

	/**
	 * Replaces the database handle, round and type together, then rebuilds once instead of once
	 * per setter.
	 */
	public void setData(MyDB pDB, RDRound pRound, RDTSCHoleInfoLabelType holeInfoType) {
		mDBHelper = pDB;
		mHoleInfoType = holeInfoType;
		mRound = pRound;

		// Re-populate the labels
		setupLabels();
	}

}
