/*
 * Feeds a list view with one two-line row per head-to-head summary: golfer 1's totals on the top
 * line and the opponent's on the bottom. getView inflates the row, caches its child views in a
 * ViewHolder kept in the view tag, then fills it on every call from the record at that position.
 * Hole and carryover shares are derived from both golfers' counts, and per-match averages are
 * filled when the layout carries those columns. setSelectedRow marks one position for a red
 * highlight and refreshList swaps the data; both trigger a redraw.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AdapterMatchesReportSummary extends BaseAdapter {

    private Context mContext;
    private MyDB mDBHelper;
    /**
     * May be null, in which case getCount reports zero rows; getItem does not check it.
     */
    private ArrayList<RDMatchResultsCompositeRecord> mDataList;
    /**
     * Starts at a value no list position can equal, so no row is highlighted until setSelectedRow
     * is called.
     */
    private int mSelectedRow = -99999;
    private Vibrator mVibe;

    public AdapterMatchesReportSummary(Context pContext, ArrayList<RDMatchResultsCompositeRecord> pDataList) {
        doSetup(pContext, pDataList);
    }

    private void doSetup(Context pContext, ArrayList<RDMatchResultsCompositeRecord> pDataList) {
        mContext = pContext;
        mDataList = pDataList;
        mVibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder holder = null;
        View vi = pConvertView;
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read before the recycle check; a null record leaves a freshly inflated row with no
        // holder, so it is returned unfilled.
        RDMatchResultsCompositeRecord dataRec = (RDMatchResultsCompositeRecord)getItem(pPosition);

        if (pConvertView == null) {
            vi = mInflater.inflate(R.layout.matches_report_item, pParent, false);
            if (dataRec != null) {
                holder = new ViewHolder();
                // Children are looked up inside each line because both lines use the same child
                // ids.
                holder.lloTopLine = (LinearLayout)vi.findViewById(R.id.lloMRptGolferLine);
                holder.txvGolferName = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineGolferName);
                holder.txvHolesWon = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineHolesWon);
                holder.txvHolesWonPC = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineHolesWonPC);
                holder.txvCOWon = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineCOWon);
                holder.txvCOWonPC = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineCOWonPC);
                holder.txvAmtWon = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineAmtWon);
                // In a layout without the match columns these lookups return null, which the fill
                // step checks before using them.
                holder.txvNumMatchesPlayed = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineNumMatches);
                holder.txvNumMatchesWon = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineNumMatchesWon);
                holder.txvNumMatchesLost = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineNumMatchesLost);
                holder.txvAvgWon = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineAvgWon);
                holder.txvAvgLost = (RDTextView)holder.lloTopLine.findViewById(R.id.txvMRptLineAvgLost);

                holder.lloBottomLine = (LinearLayout)vi.findViewById(R.id.lloMRptOpponentsLine);
                holder.txvOppGolferName = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineGolferName);
                holder.txvOppHolesWon = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineHolesWon);
                holder.txvOppHolesWonPC = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineHolesWonPC);
                holder.txvOppCOWon = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineCOWon);
                holder.txvOppCOWonPC = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineCOWonPC);
                holder.txvOppAmtWon = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineAmtWon);
                holder.txvOppNumMatchesPlayed = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineNumMatches);
                holder.txvOppNumMatchesWon = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineNumMatchesWon);
                holder.txvOppNumMatchesLost = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineNumMatchesLost);
                holder.txvOppAvgWon = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineAvgWon);
                holder.txvOppAvgLost = (RDTextView)holder.lloBottomLine.findViewById(R.id.txvMRptLineAvgLost);

                vi.setTag(holder);
            }
        } else {
            // A recycled view brings its holder, which is null if that view was inflated for a
            // null record.
            holder = (ViewHolder)vi.getTag();
        }

        if (holder != null) {

            // The highlight takes precedence over striping, and every branch sets both lines so a
            // recycled view drops its old color.
            if (mSelectedRow == pPosition) {
                holder.lloTopLine.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
                holder.lloBottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.clrLtRed));
            } else {
                if (pPosition % 2 == 1) {
                    holder.lloTopLine.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                    holder.lloBottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                } else {
                    holder.lloTopLine.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                    holder.lloBottomLine.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                }
            }

            holder.txvGolferName.setText(dataRec.getGolferName1());
            holder.txvHolesWon.setText(String.valueOf(dataRec.getNumHolesWon1()));
            double hw_per = 0.0;
            // Avoids dividing by zero when neither golfer won a hole; with 3 and 5 holes won,
            // golfer 1 gets 3/8*100 = 37.50% and the opponent 62.50%, so the two shares sum to
            // 100.
            if (dataRec.getNumHolesWon1() > 0 || dataRec.getNumHolesWon2() > 0) {
                // Multiplying by 1.0 makes the division floating point so it is not truncated to
                // zero.
                hw_per = (dataRec.getNumHolesWon1()*1.0 / (dataRec.getNumHolesWon1()*1.0+dataRec.getNumHolesWon2()*1.0))*100;
            }
            holder.txvHolesWonPC.setText(String.format("%.2f", hw_per) + "%");
            holder.txvCOWon.setText(String.valueOf(dataRec.getNumCarryoversWon1()));
            double op_per = 0.0;
            // Same share formula for carryovers; with none won on either side both lines show
            // 0.00%.
            if (dataRec.getNumCarryoversWon1() > 0 || dataRec.getNumCarryoversWon2() > 0) {
                op_per = (dataRec.getNumCarryoversWon1()*1.0 / (dataRec.getNumCarryoversWon1()*1.0+dataRec.getNumCarryoversWon2()*1.0))*100;
            }
            holder.txvCOWonPC.setText(String.format("%.2f", op_per) + "%");
            // The signed net is shown without a dollar sign on golfer 1's line only; amounts 5 and
            // 12.5 give -7.50.
            double amtWon = dataRec.getAmountWon1() - dataRec.getAmountWon2();
            holder.txvAmtWon.setText(String.format("%.2f", amtWon));
            holder.txvOppGolferName.setText(dataRec.getGolferName2());
            holder.txvOppHolesWon.setText(String.valueOf(dataRec.getNumHolesWon2()));
            double op_hw_per = 0.0;
            if (dataRec.getNumHolesWon1() > 0 || dataRec.getNumHolesWon2() > 0) {
                op_hw_per = (dataRec.getNumHolesWon2()*1.0 / (dataRec.getNumHolesWon1()*1.0+dataRec.getNumHolesWon2()*1.0))*100;
            }
            holder.txvOppHolesWonPC.setText(String.format("%.2f", op_hw_per) + "%");
            holder.txvOppCOWon.setText(String.valueOf(dataRec.getNumCarryoversWon2()));
            double op_cow_per = 0.0;
            if (dataRec.getNumCarryoversWon1() > 0 || dataRec.getNumCarryoversWon2() > 0) {
                op_cow_per = (dataRec.getNumCarryoversWon2()*1.0 / (dataRec.getNumCarryoversWon1()*1.0+dataRec.getNumCarryoversWon2()*1.0))*100;
            }
            holder.txvOppCOWonPC.setText(String.format("%.2f", op_cow_per) + "%");
            // The opponent's amount is left blank because the top-line net already covers both
            // sides.
            holder.txvOppAmtWon.setText("");

            // A zero net gets the winner color.
            if (amtWon < 0) {
                holder.txvAmtWon.setTextColor(mContext.getResources().getColor(R.color.matches_rpt_loser_text_color));
            } else {
                holder.txvAmtWon.setTextColor(mContext.getResources().getColor(R.color.matches_rpt_winner_text_color));
            }

            // Match totals are only present in layouts that include those columns
            if (holder.txvNumMatchesPlayed != null) {
                holder.txvNumMatchesPlayed.setText(String.valueOf(dataRec.getNumMatchesPlayed()));
                holder.txvNumMatchesWon.setText(String.valueOf(dataRec.getNumMatchesWon()));
                holder.txvNumMatchesLost.setText(String.valueOf(dataRec.getNumMatchesLost()));

                // Average won per winning match; the count check avoids dividing by zero and shows
                // 0.00 when there are no wins.
                if (dataRec.getNumMatchesWon() > 0) {
                    holder.txvAvgWon.setText(String.format("%.2f", (dataRec.getTotalAmtWon()/dataRec.getNumMatchesWon())));
                } else {
                    holder.txvAvgWon.setText("0.00");
                }
                // With no losses this cell is left blank rather than showing 0.00.
                if (dataRec.getNumMatchesLost() > 0) {
                    holder.txvAvgLost.setText(String.format("%.2f", (dataRec.getTotalAmtLost()/dataRec.getNumMatchesLost())));
                } else {
                    holder.txvAvgLost.setText("");
                }
                // The opponent line carries no match totals, and blanking them clears values a
                // recycled view may still hold.
                holder.txvOppNumMatchesPlayed.setText("");
                holder.txvOppNumMatchesWon.setText("");
                holder.txvOppNumMatchesLost.setText("");
                holder.txvOppAvgWon.setText("");
                holder.txvOppAvgLost.setText("");
            }
        }

        return vi;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int pPosition) {
        return true;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int pPosition) {
        return mDataList.get(pPosition);
    }

    @Override
    public long getItemId(int pPosition) {
        // indexOf compares with equals and returns the first match, so equal records share the id
        // of the earlier one.
        return mDataList.indexOf(getItem(pPosition));
    }

    public void refreshList(ArrayList<RDMatchResultsCompositeRecord> pDataList) {
        // The reference is replaced rather than copied, and notifyDataSetChanged makes the list
        // view rebind its visible rows.
        mDataList = pDataList;
        notifyDataSetChanged();
    }

    public void setSelectedRow(int pRow) {
        // Any value that matches no position, such as the initial one, clears the highlight once
        // the redraw runs.
        mSelectedRow = pRow;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one inflated row; the match-total fields stay null when the layout
     * lacks those columns.
     */
    private class ViewHolder {
        LinearLayout lloTopLine;
        LinearLayout lloBottomLine;
        RDTextView txvGolferName;
        RDTextView txvHolesWon;
        RDTextView txvHolesWonPC;
        RDTextView txvCOWon;
        RDTextView txvCOWonPC;
        RDTextView txvAmtWon;
        RDTextView txvNumMatchesPlayed;
        RDTextView txvNumMatchesWon;
        RDTextView txvNumMatchesLost;
        RDTextView txvAvgWon;
        RDTextView txvAvgLost;
        RDTextView txvOppGolferName;
        RDTextView txvOppHolesWon;
        RDTextView txvOppHolesWonPC;
        RDTextView txvOppCOWon;
        RDTextView txvOppCOWonPC;
        RDTextView txvOppAmtWon;
        RDTextView txvOppNumMatchesPlayed;
        RDTextView txvOppNumMatchesWon;
        RDTextView txvOppNumMatchesLost;
        RDTextView txvOppAvgWon;
        RDTextView txvOppAvgLost;
    }
}
