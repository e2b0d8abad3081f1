/*
 * Column of eight RDTPRDataCell rows, one for each RDTScoreToParType from DoubleEagle to Other,
 * with a par title at the top and an average label below. The constructor sets defaults, inflates
 * the layout and registers each cell in a map keyed by score type, then applies par, background
 * colour and the averaging flag from XML attributes. setToParData fills every cell with its count
 * and its share of holes played, then recomputes the average. That average is either strokes over
 * par per 18 holes or average strokes per hole.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class RDTPRDataColumn extends RelativeLayout {
    private Context mContext;
    private String mTitle;
    private RDToParData mToParData;
    private int mPar;
    private int mBGColor;
    private boolean mAvgPer18Flag;
    private RDTextView mTitleLabel;
    private RDTextView mAvgLabel;

    /**
     * Filled once in inflateXml with one cell per score type. setToParData looks up all eight.
     */
    private HashMap<RDTScoreToParType, RDTPRDataCell> mDataCells;

    public RDTPRDataColumn(Context pContext) {
        this(pContext, null, 0);
    }

    public RDTPRDataColumn(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public RDTPRDataColumn(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        mContext = pContext;

        // Order matters here. The map must exist before inflateXml fills it, and attributes are
        // read last so they override these defaults, with the default colour serving as their
        // fallback.
        setupDefaults();
        inflateXml();
        getAttributes(pAttrs);
    }

    private void setupDefaults() {
        mTitle = "Par X";
        mToParData = new RDToParData();
        mPar = 3;
        // This true value is replaced by the XML attribute, which defaults to false when absent.
        mAvgPer18Flag = true;
        mDataCells = new HashMap<RDTScoreToParType, RDTPRDataCell>();
        mBGColor = mContext.getResources().getColor(R.color.colorSilver);
    }

    private void inflateXml() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout lay = (RelativeLayout) inflater.inflate(R.layout.tpr_data_column, this);

        mTitleLabel = (RDTextView) lay.findViewById(R.id.txvTPRptDataColTitle);
        mAvgLabel = (RDTextView) lay.findViewById(R.id.txvTPRptDataColAvg);

        //...find each data cell and load it into the map object
        RDTPRDataCell cell;
        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcDEagle);
        mDataCells.put(RDTScoreToParType.DoubleEagle, cell);

        cell = (RDTPRDataCell) lay.findViewById((R.id.tprdcEagle));
        mDataCells.put(RDTScoreToParType.Eagle, cell);

        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcBirdie);
        mDataCells.put(RDTScoreToParType.Birdie, cell);

        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcPar);
        mDataCells.put(RDTScoreToParType.Par, cell);

        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcBogey);
        mDataCells.put(RDTScoreToParType.Bogey, cell);

        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcDBogey);
        mDataCells.put(RDTScoreToParType.DoubleBogey, cell);

        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcTBogey);
        mDataCells.put(RDTScoreToParType.TripleBogey, cell);

        cell = (RDTPRDataCell) lay.findViewById(R.id.tprdcOther);
        mDataCells.put(RDTScoreToParType.Other, cell);
    }

    private void getAttributes(AttributeSet pAttrs) {
        TypedArray atArray = mContext.obtainStyledAttributes(pAttrs, R.styleable.com_galvatix_scorecardmanager_RDTPRDataColumn);

        // Attribute indexes 0 to 2 are par, background colour and the per-18 flag. Par defaults to
        // 3 and colour to the silver set in setupDefaults.
        mPar = atArray.getInt(0, 3);
        setPar(mPar);

        mBGColor = atArray.getColor(1, mBGColor);
        setBGColor(mBGColor);

        // Stored without refreshing the average label, which is recalculated on the next
        // setToParData.
        mAvgPer18Flag = atArray.getBoolean(2, false);
        atArray.recycle();
    }

    public void setPar(int pPar) {
        mPar = pPar;
        // A par of zero or less titles the column All. A par of 4 shows Par 4.
        if (mPar > 0) {
            mTitleLabel.setText("Par " + String.valueOf(mPar));
        } else {
            mTitleLabel.setText("All");
        }
    }

    public void setToParData(RDToParData pData) {
        mToParData = pData;
        RDTPRDataCell cell;

        //...DoubleEagle
        cell = mDataCells.get(RDTScoreToParType.DoubleEagle);
        cell.setCount(pData.getDoubleEagle());
        // Each share is the count divided by holes played, times 100. For example, 3 birdies in 18
        // holes gives 16.67, and the cell shows 16.7%. With no holes played, a zero count gives
        // NaN, which the cell shows as --.
        cell.setPercent(pData.getDoubleEagle() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //...Eagle
        cell = mDataCells.get(RDTScoreToParType.Eagle);
        cell.setCount(pData.getEagle());
        cell.setPercent(pData.getEagle() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //...Birdie
        cell = mDataCells.get(RDTScoreToParType.Birdie);
        cell.setCount(pData.getBirdie());
        cell.setPercent(pData.getBirdie() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //...Par
        cell = mDataCells.get(RDTScoreToParType.Par);
        cell.setCount(pData.getPar());
        cell.setPercent(pData.getPar() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //...Bogey
        cell = mDataCells.get(RDTScoreToParType.Bogey);
        cell.setCount(pData.getBogey());
        cell.setPercent(pData.getBogey() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //...DoubleBogey
        cell = mDataCells.get(RDTScoreToParType.DoubleBogey);
        cell.setCount(pData.getDoubleBogey());
        cell.setPercent(pData.getDoubleBogey() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //..tripleBogey
        cell = mDataCells.get(RDTScoreToParType.TripleBogey);
        cell.setCount(pData.getTripleBogey());
        cell.setPercent(pData.getTripleBogey() / (pData.numHolesPlayed() * 1.0) * 100.00);
        //..ALL OTHER
        cell = mDataCells.get(RDTScoreToParType.Other);
        cell.setCount(pData.getOther());
        cell.setPercent(pData.getOther() / (pData.numHolesPlayed() * 1.0) * 100.00);

        setAvgText();
    }

    public RDToParData getToParData() {
        return mToParData;
    }

    private void setAvgText() {
        // When no holes were played the label shows -- instead of dividing by zero.
        if (mToParData.numHolesPlayed() > 0) {
            // Average strokes over par per hole. For example, toPar 9 over 36 holes gives 0.25,
            // which shows as 4.50 per 18 holes, or as 4.25 average strokes when par is 4.
            double dblAvg = ((mToParData.toPar() * 1.00) / (mToParData.numHolesPlayed() * 1.00));
            if (mAvgPer18Flag) {
                dblAvg = dblAvg * 18;
            } else {
                dblAvg = dblAvg + (mPar * 1.00);
            }
            mAvgLabel.setText(String.format("%.2f", dblAvg));
        } else {
            mAvgLabel.setText("--");
        }
    }

    /**
     * Refreshes the average label at once from the stored data.
     */
    public void setAvgPer18Flag(boolean pAvgPer18Flag) {
        mAvgPer18Flag = pAvgPer18Flag;
        setAvgText();
    }

    public boolean avgPer18Flag() {
        return mAvgPer18Flag;
    }

    /**
     * Applied directly as the view background.
     */
    public void setBGColor(int pBGColor) {
        mBGColor = pBGColor;
        setBackgroundColor(mBGColor);
    }

}
