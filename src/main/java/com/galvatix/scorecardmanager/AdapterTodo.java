package com.galvatix.scorecardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterTodo extends BaseAdapter {

    private ArrayList<RDTodo> mDataList;
    private Context mContext;
    private MyDB mDBHelper;


    public AdapterTodo(Context pContext, ArrayList<RDTodo> pDataList) {

        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDTodo> pDataList) {

        mContext = pContext;
        mDataList = pDataList;

    }


    @Override
    public View getView(final int pPosition, View pConvertView, ViewGroup pParent) {

        // Stays null when the item is hidden or a recycled view has no tag; the row is then
        // returned with only its background colour set.
        ViewHolder holder = null;
        View v = pConvertView;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final RDTodo todoItem = (RDTodo)getItem(pPosition);

        if (pConvertView == null) {

            v = mInflater.inflate(R.layout.todo_item, pParent, false);

            // A holder is built and stored as the view's tag only for a shown item, so a recycled
            // view reads it back instead of finding the four TextViews again.
            if (todoItem != null) {
                if (todoItem.show()) {

                    holder = new ViewHolder();
                    holder.txvDescription = (TextView) v.findViewById(R.id.txvTDIDescription);
                    holder.txvPriority = (TextView) v.findViewById(R.id.txvTDIPriority);
                    holder.txvType = (TextView) v.findViewById(R.id.txvTDIType);
                    holder.txvStatus = (TextView) v.findViewById(R.id.txvTDIStatus);

                    v.setTag(holder);

                } // if
            } // if

        } else {

            holder = (ViewHolder) v.getTag();
        }


        // Odd positions get light blue and even ones white; for example, position 3 gives 3 % 2 ==
        // 1, so blue.
        if (pPosition % 2 == 1) {
            v.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            v.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        } // if


        if (holder != null) {

            holder.txvDescription.setText(todoItem.getDescription());
            holder.txvPriority.setText(todoItem.getPriority().abbreviation());
            holder.txvType.setText(todoItem.getType().abbreviation());
            holder.txvStatus.setText(todoItem.getStatus().abbreviation());

            // Non-urgent priorities set the blue colour explicitly because a recycled row may
            // still carry red from an urgent item.
            if (todoItem.getPriority() == RDTodo.RDTTodoPriority.Urgent) {
                holder.txvPriority.setTextColor(mContext.getResources().getColor(R.color.clrRed));
            } else {
                holder.txvPriority.setTextColor(mContext.getResources().getColor(R.color.clrDeepMidnightBlue));
            }

        } // if

        return v;
    }


    public void refreshList(ArrayList<RDTodo> pList) {

        mDataList = pList;

        notifyDataSetChanged();

    } // end of refreshList


    @Override
    public int getCount() {

        return (mDataList != null ? mDataList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal entry, so for distinct items the id matches the
        // position, while equal duplicates share the earlier index.
        return mDataList.indexOf(getItem(position));
    }


    private class ViewHolder {
        TextView txvDescription;
        TextView txvPriority;
        TextView txvType;
        TextView txvStatus;
    } // end of ViewHolder class


} // end of AdapterTodo class
