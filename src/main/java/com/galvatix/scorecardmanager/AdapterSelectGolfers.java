/*
 * Lists a round's golfers, showing each name looked up by golfer id through the MyDB helper. Extra
 * controls appear only for selected golfers, and only when the adapter was built with showButton
 * set: a tee-color button and a driver checkbox. Their clicks vibrate and pass the row number and
 * golfer to listeners registered through the two setters. Every bind first hides both controls, so
 * rows that miss either condition show only the name.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class AdapterSelectGolfers extends BaseAdapter {

    private Context context;
    private ArrayList<RDRoundGolfer> rgList;
    private Vibrator vibe;
    private MyDB dbHelper;
    private int selectedRow;
    private boolean showButton;

    /**
     * Null until a setter is called; clicks still vibrate but then reach no listener.
     */
    private OnSGIButtonClickedListener onSGIButtonClickedListener = null;
    private OnSGICheckBoxClickedListener onSGICheckBoxClickedListener = null;

    /**
     * Told the row position and golfer whose tee-color button was clicked.
     */
    public interface OnSGIButtonClickedListener {
        void onSGIButtonClicked(int row, RDRoundGolfer rg);
    }
    /**
     * Told the row and golfer whose driver checkbox changed; the new checked state is not passed
     * along.
     */
    public interface OnSGICheckBoxClickedListener {
        void onSGICheckBoxClicked(int row, RDRoundGolfer rg);
    }
    public AdapterSelectGolfers(Context pContext, MyDB pDB, ArrayList<RDRoundGolfer> pRGList, boolean pShowButton) {
        super();

        // Starts outside the range of any position, so no row counts as selected at first.
        selectedRow = -99999;

        doSetup(pContext, pDB, pRGList, pShowButton);
    }
    private void doSetup(Context pContext, MyDB pDB, ArrayList<RDRoundGolfer> pRGList, boolean pShowButton) {
        context = pContext;
        dbHelper = pDB;
        rgList = pRGList;
        showButton = pShowButton;

        // Gives tactile feedback on each button click and checkbox change.
        vibe = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Both values are final so the anonymous listeners below can capture them. They hold the
        // row and golfer of this getView call.
        final RDRoundGolfer rg = (RDRoundGolfer) getItem(pPosition);
        final int rowNum = pPosition;

        if (pConvertView == null) {
            pConvertView = mInflater.inflate(R.layout.select_golfers_item, pParent, false);

            if (rg != null) {

                holder = new ViewHolder();
                holder.btnTeeColor = (Button) pConvertView.findViewById(R.id.btnSGITeeColor);

                holder.txvGolferName = (RDTextView) pConvertView.findViewById(R.id.txvSGIGolferName);

                holder.chkDriver = (CheckBox) pConvertView.findViewById(R.id.chkSGIDriver);
                pConvertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }

        // Odd rows are light blue and even rows white, set on every bind so recycled views take
        // the color of their new position.
        if (pPosition % 2 == 1) {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.lighter_sky_blue));
        }
        else {
            pConvertView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }
        // Hidden before the selection checks, so a recycled row that showed controls for a
        // selected golfer hides them when it shows an unselected one.
        holder.btnTeeColor.setVisibility(View.GONE);
        holder.chkDriver.setVisibility(View.GONE);

        if (holder != null) {
            // The name is fetched through the db helper by golfer id on each bind rather than
            // stored in the list.
            holder.txvGolferName.setText(RDGolfer.readGolferName(dbHelper, rg.getGolferId()));

            if (rg.isSelected()) {
                if (showButton) {       // show these only for selected golfers when showButton is set

                    // set the tee color button
                    holder.btnTeeColor.setVisibility(View.VISIBLE);
                    // Builds a tee record from the golfer's tee id on each bind; its color string
                    // becomes the button label.
                    RDTee tee = new RDTee(dbHelper, rg.getTeeId());
                    holder.btnTeeColor.setText(tee.getTeeColor());
                    // set on each bind, so a recycled row acts for the golfer it shows
                    holder.btnTeeColor.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

                            if (onSGIButtonClickedListener != null) {
                                onSGIButtonClickedListener.onSGIButtonClicked(rowNum, rg);
                            }
                        }
                    });

                    holder.chkDriver.setVisibility(View.VISIBLE);
                    // The old listener was built for whichever golfer this view showed before;
                    // clearing it keeps setChecked from reporting to that golfer.
                    holder.chkDriver.setOnCheckedChangeListener(null);
                    holder.chkDriver.setChecked(rg.isDriver());
                    // Set after setChecked, so binding notifies no listener and changes no golfer.
                    holder.chkDriver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

                            if (onSGICheckBoxClickedListener != null) {
                                onSGICheckBoxClickedListener.onSGICheckBoxClicked(rowNum, rg);
                            }
                        }
                    });
                }
            }
        }
        return pConvertView;
    }
    /**
     * Stores the row and asks the list to rebind its rows; getSelectedRow returns the stored value
     * unchanged.
     */
    public void setSelectedRow(int pRow) {
        selectedRow = pRow;

        notifyDataSetChanged();
    }
    public int getSelectedRow() {
        return selectedRow;
    }
    /**
     * Replaces the list reference and asks the attached list to rebind, which also re-reads names
     * and tees from the database.
     */
    public void refreshList(ArrayList<RDRoundGolfer> pList) {
        rgList = pList;

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return (rgList != null) ? rgList.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return rgList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return rgList.indexOf(getItem(position));
    }
    /**
     * Replaces any earlier listener; passing null stops forwarding while vibration still happens.
     */
    public void setOnSGIButtonClickedListener(OnSGIButtonClickedListener listener) {
        this.onSGIButtonClickedListener = listener;
    }
    public void setOnSGICheckBoxClickedListener(OnSGICheckBoxClickedListener listener) {
        this.onSGICheckBoxClickedListener = listener;
    }

    private class ViewHolder {
        RDTextView txvGolferName;
        Button btnTeeColor;
        CheckBox chkDriver;
    }
}
