/*
 * Feeds a list view with one row per RDHoleStatusRecord, showing the record's message and extra
 * info in two text views on a background that alternates by position. getView inflates the row
 * layout only when no recycled view is passed in. It caches the two text views in a ViewHolder
 * stored as the view's tag, and later calls reuse that holder. Count, item and id all read the
 * same list, which is held by reference from the constructor.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AdapterCompletion extends BaseAdapter {

    private Context context;
    private ArrayList<RDHoleStatusRecord> hsrList;
    private MyDB dbHelper;
    private Vibrator vibe;


    public AdapterCompletion(Context pContext, ArrayList<RDHoleStatusRecord> pHSRList) { doSetup(pContext, pHSRList);}

    private void doSetup(Context pContext, ArrayList<RDHoleStatusRecord> pHSRList) {
        context = pContext;
        hsrList = pHSRList;
        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        AdapterCompletion.ViewHolder viewHolder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The record is fetched before inflation because a holder is built only when the record is
        // non-null.
        RDHoleStatusRecord hsrRec = (RDHoleStatusRecord) getItem(pPosition);

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.completion_listview_item, pParent, false);

            if (hsrRec != null) {
                viewHolder = new AdapterCompletion.ViewHolder();

                viewHolder.txvMessage = (RDTextView) pConvertView.findViewById(R.id.txvCLVIMessage);
                viewHolder.txvExtra = (RDTextView) pConvertView.findViewById(R.id.txvCLVIExtra);


                pConvertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (AdapterCompletion.ViewHolder) pConvertView.getTag();
        }

        // Odd positions get the light blue fill and even ones white. For example, position 3 gives
        // 3 % 2 == 1, so its row is blue.
        if ((pPosition % 2) == 1) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        } else {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        // Without a holder the row keeps whatever text its layout already had.
        if (viewHolder != null) {

            viewHolder.txvMessage.setText(hsrRec.getStrMessage());
            viewHolder.txvExtra.setText(hsrRec.getExtraInfo());
        }

        return pConvertView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list draws nothing instead of failing.
        return (hsrList != null ? hsrList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return hsrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index of an element equal to this item, so two equal records in the
        // list share the lower index as their id.
        return hsrList.indexOf(getItem(position));
    }


    private class ViewHolder {
        RDTextView txvMessage;
        RDTextView txvExtra;
    }
}
