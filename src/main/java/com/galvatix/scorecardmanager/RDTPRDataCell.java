/*
 * Data cell that shows a count and a percentage, each replaced by -- when it is not positive.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class RDTPRDataCell extends LinearLayout {
    private Context mContext;
    private int mCount;
    private RDTextView mCountLabel;
    private RDTextView mPercentLabel;
    private double mPercent;

    public RDTPRDataCell(Context pContext) {
        this(pContext, null, 0);
    }

    public RDTPRDataCell(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public RDTPRDataCell(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        mContext = pContext;

        // Defaults are set before inflation so inflateXml can push them to the labels, which then
        // both show --.
        setupDefaults();
        inflateXml();
        getAttributes(pAttrs);
    }

    private void setupDefaults() {
        mCount = 0;
        mPercent = 0.00;
    }

    private void inflateXml() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.tpr_data_cell, this);

        mCountLabel = (RDTextView) lay.findViewById(R.id.txvTPRDataCellCount);
        mPercentLabel = (RDTextView) lay.findViewById(R.id.txvTPRDataCellPercent);

        setCount(mCount);
        setPercent(mPercent);
    }

    private void getAttributes(AttributeSet pAttrs) {
    }

    public int getCount() {
        return mCount;
    }

    public double getPercent() {
        return mPercent;
    }

    public void setCount(int pCount) {
        mCount = pCount;
        // Zero and negative counts show --. setCount needs the count label to be present in the
        // layout.
        if (mCount > 0) {
            mCountLabel.setText(String.valueOf(mCount));
        } else {
            mCountLabel.setText("--");
        }
    }

    public void setPercent(double pPercent) {
        mPercent = pPercent;
        if (mPercentLabel != null) {
            // Shows one decimal plus a percent sign, e.g. 16.666 shows 16.7%. Zero, negative and
            // NaN values show --.
            if (mPercent > 0.00) {
                mPercentLabel.setText(String.format("%.1f", pPercent) + "%");
            } else {
                mPercentLabel.setText("--");
            }
        }
    }
}
