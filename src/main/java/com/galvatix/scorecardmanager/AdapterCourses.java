/*
 * Lists RDCourse entries, one name per row, with an optional check mark on one chosen row. A name
 * is navy for an active course and drawn in a disabled colour otherwise, and the background
 * alternates white and light blue by position. The chosen row is kept only as a position in
 * selectedRow, set through setSelectedRow. The mark shows only when showChecked was passed true
 * and the drawn position equals that row. refreshList swaps the backing list but does not redraw
 * by itself.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterCourses extends BaseAdapter {
    private ArrayList<RDCourse> coursesList;
    private boolean showChecked;
    /**
     * -99999 matches no real position, so no row is checked until setSelectedRow is called.
     */
    private int selectedRow = -99999;
    private Context context;

    public AdapterCourses(Context pContext, ArrayList<RDCourse> pCoursesList, boolean pShowChecked) { doSetup(pContext, pCoursesList, pShowChecked); }

    private void doSetup(Context pContext, ArrayList<RDCourse>pCoursesList, boolean pShowChecked){
        context = pContext;
        coursesList = pCoursesList;
        showChecked = pShowChecked;
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RDCourse course = (RDCourse) getItem(pPosition);

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.singleitem_checked, pParent, false);

            viewHolder = new ViewHolder();
            viewHolder.txvCourse = (TextView) pConvertView.findViewById(R.id.txvSingleItem);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from getDimension, already in
            // pixels, is applied as raw pixels.
            viewHolder.txvCourse.setTextSize(0, context.getResources().getDimension(R.dimen.activitycourses_text_size));
            viewHolder.imvChecked = pConvertView.findViewById(R.id.imvSIChecked);

            pConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) pConvertView.getTag();
        }

        if ((pPosition % 2) == 1) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        viewHolder.txvCourse.setText(course.getCourseName());

        if (course.isActive()) {
            viewHolder.txvCourse.setTextColor(context.getResources().getColor(R.color.colorNavy));
        } else {
            viewHolder.txvCourse.setTextColor(context.getResources().getColor(R.color.clrDisabledText));
        }

        // Both conditions are needed: with showChecked false the mark stays hidden whatever
        // selectedRow holds.
        if (showChecked && pPosition == selectedRow) {
            viewHolder.imvChecked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not the mark shows.
            viewHolder.imvChecked.setVisibility(View.INVISIBLE);
        }

        return pConvertView;
    }

    /**
     * The list redraws only after notifyDataSetChanged, for example through setSelectedRow with
     * pRefresh true.
     */
    public void refreshList(ArrayList<RDCourse> pList) {
        coursesList = pList;
    }

    /**
     * With pRefresh false the row is stored without a redraw, so the mark moves only on the next
     * redraw.
     */
    public void setSelectedRow(int pRow, boolean pRefresh) {
        selectedRow = pRow;

        if (pRefresh) {
            notifyDataSetChanged();
        }
    }

    public int getSelectedRow() { return selectedRow; }

    @Override
    public int getCount() { return coursesList.size(); }

    @Override
    public Object getItem(int position) { return coursesList.get(position); }

    @Override
    public long getItemId(int position) { return coursesList.indexOf(getItem(position)); }


    private class ViewHolder {
        TextView txvCourse;
        ImageView imvChecked;
    }
}
