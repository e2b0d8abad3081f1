/*
 * Feeds a list view with one row per round record, showing its id, date, course, driver and a
 * comma-joined list of golfer names. getView inflates the row layout only when no recycled row is
 * handed in. It caches the row's text views in a ViewHolder stored as the view's tag, then fills
 * the fields and sets the alternating background on every call. The adapter keeps the caller's
 * list itself rather than a copy, so getCount and getItem always read that list's current
 * contents.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class RDSelectRoundAdapter extends BaseAdapter {

    private ArrayList<RDSelectRoundDataObj> roundsList;
    private Context context;

    public RDSelectRoundAdapter(Context pContext, ArrayList<RDSelectRoundDataObj> pRoundsList){
        doSetup(pContext, pRoundsList);
    }

    private void doSetup(Context pContext, ArrayList<RDSelectRoundDataObj> pRoundsList) {
        this.context = pContext;
        this.roundsList = pRoundsList;
    }

    @Override
    public int getCount() {
        return this.roundsList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.roundsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // RDSelectRoundDataObj does not override equals, so indexOf matches by identity; the id
        // equals i unless the same object also appears at an earlier position.
        return this.roundsList.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View thisView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final RDSelectRoundDataObj dataObj = (RDSelectRoundDataObj) getItem(position);

        ViewHolder holder;

        // Minimum text sizes are set only when a row is first inflated; they stay on those views
        // when the row is recycled for another position.
        if (thisView == null) {
            thisView = mInflater.inflate(R.layout.selectrounditem, parent, false);

            holder = new ViewHolder();
            holder.txvRoundId = (RDTextView) thisView.findViewById(R.id.txvSRIRoundId);
            holder.txvRoundId.setMinTextSize(8f);
            holder.txvDate = (RDTextView)thisView.findViewById(R.id.txvSRIDate);
            holder.txvDate.setMinTextSize(8f);
            holder.txvCourse = (RDTextView)thisView.findViewById(R.id.txvSRICourse);
            holder.txvCourse.setMinTextSize(8f);
            holder.txvDriver = (RDTextView) thisView.findViewById(R.id.txvSRIDriver);
            holder.txvDriver.setMinTextSize(8f);
            holder.txvGolfers = (RDTextView)thisView.findViewById(R.id.txvSRIGolfers);
            holder.txvGolfers.setMinTextSize(6f);
            thisView.setTag(holder);
        } else {
            holder = (ViewHolder) thisView.getTag();
        }

        // The color is set on every call, not just on inflation, because a recycled row may come
        // from a position of the other parity; position 3 gets light blue and position 4 white.
        if (position%2 == 1) {
            thisView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            thisView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        holder.txvRoundId.setText(String.valueOf(dataObj.getRoundId()));
        holder.txvDate.setText(dataObj.getRoundDate());
        holder.txvCourse.setText(dataObj.getCourseName());
        holder.txvDriver.setText(dataObj.getDriverName());
        holder.txvGolfers.setText(buildGolfersList(dataObj.getArrGolferNames()));

        return thisView;
    }

    private String buildGolfersList(ArrayList<String> pNames) {
        String names = "";
        Iterator<String> iterNames = pNames.iterator();
        while (iterNames.hasNext()) {
            String name = iterNames.next();
            // A separator is added only after a non-empty result, so ["A","B"] gives "A, B" and an
            // empty list gives "". A leading empty name is dropped with no separator, so ["","B"]
            // gives "B".
            if (names.length() == 0) {
                names = name;
            } else {
                names += ", " + name;
            }
        }
        return names;
    }

    private class ViewHolder {
        RDTextView txvRoundId;
        RDTextView txvDate;
        RDTextView txvCourse;
        RDTextView txvDriver;
        RDTextView txvGolfers;
    }
}
