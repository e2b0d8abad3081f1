/*
 * Feeds a list view with one row per match result, each row showing a course and date header,
 * golfer 1's line and the opponent's line. getView inflates the row layout once, caches its child
 * views in a ViewHolder stored as the view tag, and on every call fills that holder from the
 * record at the position. The net of the two amounts decides which line shows money and which gets
 * the winner or loser text color. refreshList swaps the backing list and redraws through
 * notifyDataSetChanged.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AdapterMatchesReportDetail extends BaseAdapter {

    private Context mContext;
    private MyDB mDBHelper;
    /**
     * May be null, in which case getCount reports zero rows; getItem does not check it.
     */
    private ArrayList<RDMatchResultsCompositeRecord> mDataList;
    private int mSelectedRow = -99999;
    private Vibrator mVibe;

    public AdapterMatchesReportDetail(Context pContext, ArrayList<RDMatchResultsCompositeRecord> pDataList) {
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
        // Read before the recycle check because both creating the holder and filling it depend on
        // it; a null record leaves a freshly inflated row with no holder, so it is returned
        // unfilled.
        RDMatchResultsCompositeRecord dataRec = (RDMatchResultsCompositeRecord)getItem(pPosition);

        if (pConvertView == null) {
            // Inflated against the parent for its layout params but not attached (false), since
            // the list view adds the returned view itself.
            vi = mInflater.inflate(R.layout.matches_detail_report_item, pParent, false);
            if (dataRec != null) {
                holder = new ViewHolder();

                // Each sub-line is looked up first and its children are searched inside it,
                // because the golfer and opponent lines reuse the same child ids and a search on
                // the whole row would find only the first match.
                holder.lloCourseLine = (RelativeLayout)vi.findViewById(R.id.lloMDRptCourseLine);
                holder.txvCourseName = (RDTextView) holder.lloCourseLine.findViewById(R.id.txvMDRCourseHdrCourse);
                holder.txvDate = (RDTextView) holder.lloCourseLine.findViewById(R.id.txvMDRCourseHdrDate);


                holder.lloGolferLine = (LinearLayout)vi.findViewById(R.id.lloMDRptGolferLine);
                holder.txvGolferName = (RDTextView)holder.lloGolferLine.findViewById(R.id.txvMDRLineGolferName);
                holder.txvStrokes = (RDTextView)holder.lloGolferLine.findViewById(R.id.txvMDRLineStrokes);
                holder.txvHolesWon = (RDTextView)holder.lloGolferLine.findViewById(R.id.txvMDRLineHoles);
                holder.txvCOWon = (RDTextView)holder.lloGolferLine.findViewById(R.id.txvMDRLineCO);
                holder.txvAmtWon = (RDTextView)holder.lloGolferLine.findViewById(R.id.txvMDRLineAmtWon);

                holder.lloOpponentLine = (LinearLayout)vi.findViewById(R.id.lloMDRptOpponentLine);
                holder.txvOppGolferName = (RDTextView)holder.lloOpponentLine.findViewById(R.id.txvMDRLineGolferName);
                holder.txvOppStrokes = (RDTextView)holder.lloOpponentLine.findViewById(R.id.txvMDRLineStrokes);
                holder.txvOppHolesWon = (RDTextView)holder.lloOpponentLine.findViewById(R.id.txvMDRLineHoles);
                holder.txvOppCOWon = (RDTextView)holder.lloOpponentLine.findViewById(R.id.txvMDRLineCO);
                holder.txvOppAmtWon = (RDTextView)holder.lloOpponentLine.findViewById(R.id.txvMDRLineAmtWon);

                // Caching the holder in the tag lets recycled views skip every findViewById call.
                vi.setTag(holder);
            }
        } else {
            // A recycled view brings its holder, which is null if that view was inflated for a
            // null record.
            holder = (ViewHolder)vi.getTag();
        }

        if (holder != null) {

            // Every branch sets all three lines because a recycled view keeps the color of the
            // position it last showed; odd positions get light blue, even ones white.
            if (pPosition % 2 == 1) {
                holder.lloCourseLine.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                holder.lloGolferLine.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
                holder.lloOpponentLine.setBackgroundColor(mContext.getResources().getColor(R.color.lighter_sky_blue));
            } else {
                holder.lloCourseLine.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                holder.lloGolferLine.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                holder.lloOpponentLine.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            }

            String dbSetupDate = "yyyy-MM-dd";
            String displayFormatDate = "MM/dd/yyyy";
            // Stored dates use the year-month-day pattern and are shown as month/day/year.
            holder.txvDate.setText(RDFunctions.convertDateFormat(dataRec.getRoundDate(), dbSetupDate, displayFormatDate));
            holder.txvCourseName.setText(dataRec.getCourseName());
            holder.txvGolferName.setText(dataRec.getGolferName1());
            holder.txvHolesWon.setText(String.valueOf(dataRec.getNumHolesWon1()));
            holder.txvCOWon.setText(String.valueOf(dataRec.getNumCarryoversWon1()));
            // Net result: positive means golfer 1 won, negative means the opponent won
            double amtWon = dataRec.getAmountWon1()-dataRec.getAmountWon2();
            // Only the side that came out ahead shows money: with amounts 5 and 12.5 the
            // difference is -7.5, so this line is blank and the opponent's shows $7.50; a
            // difference of exactly zero shows $0.00 on this line.
            if (amtWon < 0) {
                holder.txvAmtWon.setText("");
            } else {
                holder.txvAmtWon.setText("$" + String.format("%.2f", amtWon));
            }
            holder.txvOppGolferName.setText(dataRec.getGolferName2());
            holder.txvOppHolesWon.setText(String.valueOf(dataRec.getNumHolesWon2()));
            holder.txvOppCOWon.setText(String.valueOf(dataRec.getNumCarryoversWon2()));
            if (amtWon < 0) {
                holder.txvOppAmtWon.setText("$" + String.format("%.2f", Math.abs(amtWon)));
            } else {
                holder.txvOppAmtWon.setText("");
            }
            // Zero strokes shows -- on both lines; otherwise the count, such as +3, goes on the
            // line of the golfer who is not giving, so when golfer 1 is Giving the opponent's line
            // gets it.
            if (dataRec.getStrokesGiven() == 0) {
                holder.txvStrokes.setText("--");
                holder.txvOppStrokes.setText("--");
            } else {
                if (dataRec.getMatchGolferType1() == RDTMatchGolferType.Giving) {
                    holder.txvStrokes.setText("");
                    holder.txvOppStrokes.setText("+" + String.valueOf(dataRec.getStrokesGiven()));
                } else {
                    holder.txvStrokes.setText("+" + String.valueOf(dataRec.getStrokesGiven()));
                    holder.txvOppStrokes.setText("");
                }
            }
            // Every text view on both lines is recolored on each call so recycled rows never keep
            // the previous row's coloring; a zero net counts golfer 1 as the winner.
            int loser_color = mContext.getResources().getColor(R.color.mdrpt_loser_text_color);
            int winner_color = mContext.getResources().getColor(R.color.mdrpt_winner_text_color);

            if (amtWon < 0.0) {
                holder.txvGolferName.setTextColor(loser_color);
                holder.txvStrokes.setTextColor(loser_color);
                holder.txvHolesWon.setTextColor(loser_color);
                holder.txvCOWon.setTextColor(loser_color);
                holder.txvAmtWon.setTextColor(loser_color);
                holder.txvOppGolferName.setTextColor(winner_color);
                holder.txvOppStrokes.setTextColor(winner_color);
                holder.txvOppHolesWon.setTextColor(winner_color);
                holder.txvOppCOWon.setTextColor(winner_color);
                holder.txvOppAmtWon.setTextColor(winner_color);
            } else {
                holder.txvGolferName.setTextColor(winner_color);
                holder.txvStrokes.setTextColor(winner_color);
                holder.txvHolesWon.setTextColor(winner_color);
                holder.txvCOWon.setTextColor(winner_color);
                holder.txvAmtWon.setTextColor(winner_color);
                holder.txvOppGolferName.setTextColor(loser_color);
                holder.txvOppStrokes.setTextColor(loser_color);
                holder.txvOppHolesWon.setTextColor(loser_color);
                holder.txvOppCOWon.setTextColor(loser_color);
                holder.txvOppAmtWon.setTextColor(loser_color);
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
        // A null list reports zero rows, so the list view asks for no views.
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
        // indexOf compares with equals and returns the first match, so two equal records share the
        // id of the earlier one.
        return mDataList.indexOf(getItem(pPosition));
    }

    public void refreshList(ArrayList<RDMatchResultsCompositeRecord> pDataList) {
        // The reference is replaced rather than copied, and notifyDataSetChanged makes the list
        // view call getView again for its visible rows.
        mDataList = pDataList;
        notifyDataSetChanged();
    }

    public void setSelectedRow(int pRow) {
        mSelectedRow = pRow;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one inflated row so a recycled row is filled without searching the
     * layout again.
     */
    private class ViewHolder {
        RelativeLayout lloCourseLine;
        LinearLayout lloGolferLine;
        LinearLayout lloOpponentLine;
        RDTextView txvCourseName;
        RDTextView txvDate;
        RDTextView txvGolferName;
        RDTextView txvStrokes;
        RDTextView txvHolesWon;
        RDTextView txvCOWon;
        RDTextView txvAmtWon;
        RDTextView txvOppGolferName;
        RDTextView txvOppStrokes;
        RDTextView txvOppHolesWon;
        RDTextView txvOppCOWon;
        RDTextView txvOppAmtWon;
    }
}
