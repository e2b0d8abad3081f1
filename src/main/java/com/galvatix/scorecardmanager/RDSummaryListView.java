/*
 * Compound view that inflates a title, a list and a message button into itself and shows one row
 * per winnings summary record, with each golfer's net amount coloured by its sign. doSetup wires
 * everything at construction: it inflates the layout, reads the XML title, then finds the child
 * views, gives them fixed ids and places the list and button below the title. Callers later pass
 * records through setDataList, which hands them to the inner adapter. Taps on the view or on any
 * list row go to one registered OnRDSLVClickedListener, which receives no row position.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/*
	Winnings Summary ListView Custom UI Control Class
	Title
	All Winnings Summaries:
		GolferName
		AmtWonLostNet

*/


@SuppressWarnings("UnusedDeclaration")
public class RDSummaryListView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private OnRDSLVClickedListener onRDSLVClickedListener = null;
    private String title = "Summary ListView";
    private RDRound myRound;
    private TextView txvTitle;
    private ListView lsvListView;
    private Button btnButton;
    private AdapterSummaryListView adapter;
    private ArrayList<RDWinningsSummaryRecord> dataList;

    /**
     * Fixed ids are given to the inflated children so the RelativeLayout BELOW rules can refer to
     * the title by TITLE_ID.
     */
    private final int TITLE_ID = 1;
    private final int LISTVIEW_ID = 2;
    private final int BUTTON_ID = 3;

    public RDSummaryListView(Context pContext) {
        super(pContext);
        doSetup(pContext, null, 0);
    }

    public RDSummaryListView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        doSetup(pContext, pAttrs, 0);
    }

    public RDSummaryListView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        doSetup(pContext, pAttrs, pDefStyle);
    }

    private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        context = pContext;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, and the
        // returned root is this view itself, which is then used to find the children.
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.summary_listview, this);

        // Attributes are read before setupControls so the title text is ready when the TextView is
        // found.
        if (pAttrs != null) {
            getAttributes(pAttrs);
        }

        setClickable(true);
        setOnClickListener(this);
        setupControls(rl);
    }


    private void getAttributes(AttributeSet pAttrs) {
        TypedArray atArray = context.obtainStyledAttributes(pAttrs, R.styleable.com_galvatix_scorecardmanager_RDSummaryListView);
        // Index 0 is the first attribute of the styleable. setTitle only stores the value here,
        // because txvTitle is not found until setupControls runs.
        String strTitle = atArray.getString(0);
        setTitle(strTitle);
        atArray.recycle();
        // A missing or empty attribute falls back to the text Title. Without any attributes the
        // field keeps its initial value.
        if (title == null || title.isEmpty()) {
            title = "Title";
        }
    }

    private void setupControls(RelativeLayout pLayout) {
        //..find our controls and get them all squared away
        if (pLayout != null) {
            txvTitle = (TextView) pLayout.findViewById(R.id.txvSLVTitle);
            if (txvTitle != null) {
                txvTitle.setText(title);
                // After the XML id is replaced with TITLE_ID, lookups by R.id.txvSLVTitle no
                // longer find this view.
                txvTitle.setId(TITLE_ID);
            }
            // The list starts empty, and the adapter holds this same reference until setDataList
            // replaces it.
            dataList = new ArrayList<RDWinningsSummaryRecord>();

            lsvListView = (ListView) pLayout.findViewById(R.id.lsvSLVListView);
            if (lsvListView != null && dataList != null) {
                adapter = new AdapterSummaryListView(context, dataList);
                lsvListView.setAdapter(adapter);
                //...set the layout_below rule for the listview
                lsvListView.setId(LISTVIEW_ID);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)lsvListView.getLayoutParams();
                // Places the list under the title through the title's new id.
                layoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
                lsvListView.setLayoutParams(layoutParams);

                // Any row tap fires the same callback as a tap on the whole view, and the position
                // and id are dropped.
                lsvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (onRDSLVClickedListener != null) {
                            onRDSLVClickedListener.onRDSLVClicked();
                        }
                    }
                });

            }
            btnButton = (Button) pLayout.findViewById(R.id.btnSLVButton);
            if (btnButton != null) {
                btnButton.setId(BUTTON_ID);
                RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) btnButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
                btnButton.setLayoutParams(layoutParams);
                //...if the dataList is empty, put "No Data" in the button
                if (dataList.size() == 0) {
                    btnButton.setText("No Data");
                    btnButton.setVisibility(VISIBLE);
                    btnButton.setOnClickListener(null);
                    setOnClickListener(null);
                } else {
                    btnButton.setText("");
                    btnButton.setVisibility(INVISIBLE);
                    setOnClickListener(this);
                }
            }
        } else {
            Log.i("RDSummaryListView.setupControls","Layout is null");
        }
    }

    /**
     * Only one listener is held. A new call replaces the old one, and null stops forwarding.
     */
    public void setOnRDSLVClickedListener(OnRDSLVClickedListener pListener) {
        onRDSLVClickedListener = pListener;
    }

    public String getTitle() {
        return title;
    }

    public RDRound getRound() {
        return myRound;
    }

    public ArrayList<RDWinningsSummaryRecord> getDataList() {
        return dataList;
    }

    public void setTitle(String pTitle) {
        title = pTitle;
        if (txvTitle != null) {
            txvTitle.setText(title);
        }
    }

    public void setRound(RDRound pRound) {
        myRound = pRound;
    }

    /**
     * Expects a non-null list, and expects that the button and list view were found during setup.
     * An existing adapter is reused, and refreshList makes the ListView ask for its rows again.
     */
    public void setDataList(ArrayList<RDWinningsSummaryRecord> pDataList) {
        dataList = pDataList;
        if (dataList.size() == 0) {
            btnButton.setText("No Data");
        } else {
            btnButton.setText("");
        }
        if (adapter == null) {
            adapter = new AdapterSummaryListView(context, dataList);
            lsvListView.setAdapter(adapter);
        } else {
            adapter.refreshList(dataList);
        }
    }

    @Override
    public void onClick(View v) {
        if (onRDSLVClickedListener != null) {
            onRDSLVClickedListener.onRDSLVClicked();
        }
    }


    /**
     * Holds the record list by reference and reads it on each getCount, getItem and getView call.
     */
    private class AdapterSummaryListView extends BaseAdapter {

        private Context context;
        private ArrayList<RDWinningsSummaryRecord> dataList;

        public AdapterSummaryListView(Context pContext, ArrayList<RDWinningsSummaryRecord> pDataList) {
            doSetup(pContext, pDataList);
        }

        private void doSetup(Context pContext, ArrayList<RDWinningsSummaryRecord> pDataList) {
            context = pContext;
            dataList = pDataList;
        }

        @Override
        public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RDWinningsSummaryRecord wsr = (RDWinningsSummaryRecord) getItem(pPosition);
            ViewHolder holder;

            // Rows are recycled. A new row is inflated only when none is offered, and its
            // TextViews are cached in a ViewHolder tag so reused rows skip findViewById.
            if (pConvertView == null) {
                pConvertView = mInflater.inflate(R.layout.summary_listview_item, pParent, false);
                holder = new ViewHolder();
                holder.txvGolferName = (TextView) pConvertView.findViewById(R.id.txvSLVIGolferName);
                holder.txvAmtWon = (TextView)pConvertView.findViewById(R.id.txvSLVIAmtWon);
                pConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) pConvertView.getTag();
            }
            holder.txvGolferName.setText(wsr.getGolferName());
            // Shows two decimals, e.g. a net of 12.5 shows 12.50 and -3 shows -3.00. The colour
            // below is green above zero, red below zero and gray at exactly zero.
            holder.txvAmtWon.setText(String.format("%.2f", wsr.getTotalAmtWonNet()));
            if (wsr.getTotalAmtWonNet() > 0) {
                holder.txvAmtWon.setTextColor(context.getResources().getColor(R.color.darkGreen));
            } else if (wsr.getTotalAmtWonNet() < 0) {
                holder.txvAmtWon.setTextColor(context.getResources().getColor(R.color.clrRed));
            } else {
                holder.txvAmtWon.setTextColor(context.getResources().getColor(R.color.medium_gray));
            }

            return pConvertView;
        }

        public void refreshList(ArrayList<RDWinningsSummaryRecord> pList) {
            this.dataList = pList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the first index of an equal record, so with duplicate records the id can
            // differ from the position.
            return dataList.indexOf(getItem(i));
        }

        private class ViewHolder {
            TextView txvGolferName;
            TextView txvAmtWon;
        }
    }

    /**
     * A single callback serves both taps on the view and taps on rows.
     */
    public interface OnRDSLVClickedListener {
        void onRDSLVClicked();
    }


}
