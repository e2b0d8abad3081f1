/*
 * Extends the score field for a scorecard grid: each field also holds its hole identifier and
 * round hole number, tints its background by the hole's completion status, and overlays indicators
 * for the BBB results recorded on that hole. The full constructor and both loadData overloads call
 * mySetup, which recomputes par, shows the hole identifier as the empty-field hint and sets the
 * colours. They then call setupBBBIndicators, which rebuilds the overlays from the event list and
 * the results map keyed by event id. Taps on the score button reach this class's onClick and go to
 * a separate clicked listener instead of the base focus listener.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class RDSCScoreFieldScorecard extends RDSCScoreField
	implements
		View.OnClickListener
{
	private boolean mBBBFlagsSetup;
	

	/**
	 * Notified when this field's score button is tapped, in place of the base focus notice.
	 */
	public interface OnSCScorecardFieldClickedListener
	{
		public void onSCScorecardFieldClicked(RDSCScoreFieldScorecard field);
	}
	
	/**
	 * Indicator views currently added to this frame, keyed by BBB event id, so a reload can remove
	 * them again.
	 */
	private SparseArray<RDSCBBBIndicator> mBBBIndicators;
	private String mHoleIdentifier;
	private int mRoundHoleNum;
	/**
	 * Results for this hole keyed by BBB event id; an event with no entry gets no indicator.
	 */
	private HashMap<Integer, RDBBBResults> mBBBResultsHoleDict;
    /**
     * Fallback colours, used only when setupDefaults runs without a context.
     */
    private final int COMPLETE_COLOR = android.graphics.Color.WHITE;
    private final int INCOMPLETE_COLOR = 0xFFFBCCCC;
    private final int INITIAL_COLOR = 0xFFC8C8C8;
    private int mCompleteColor;
    private int mIncompleteColor;
    private int mInitialColor;
    protected OnSCScorecardFieldClickedListener 
		onSCScorecardFieldClickedListener = null;
    
    public RDSCScoreFieldScorecard(Context context) {
        this(context, null, 0);
    }

    public RDSCScoreFieldScorecard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The base constructor builds the button with default data, which setupDefaults then relies
     * on. This path builds no indicators.
     */
    public RDSCScoreFieldScorecard(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setupDefaults();
        getAttributes(attrs);
    }

    /**
     * Base construction loads the score, type and par. setupDefaults then resets the scorecard
     * state, and only then does mySetup apply the given hole data; run in the other order, the
     * results map would be replaced by an empty one.
     */
    public RDSCScoreFieldScorecard(Context pContext,
                                   MyDB pDB,
                                   RDSCObjectParams pObjParams,
                                   RDScore pScoreObj,
                                   String pHoleIdentifer,
                                   int pRoundHoleNum,
                                   RDTSCScoreFieldType pScoreType,
                                   HashMap<Integer, RDBBBResults> pBBBResultsHoleDict){
        super(pContext,
              pDB,
              pObjParams,
              pScoreObj,
              pScoreType
        );
        setupDefaults();
        mySetup(pHoleIdentifer,
                pRoundHoleNum,
                pBBBResultsHoleDict
        );
        setupBBBIndicators();
    }

    /**
     * Private, so it does not replace the base setupDefaults; each class runs its own from its own
     * constructors.
     */
    private void setupDefaults()
    {
        mBBBIndicators = new SparseArray<RDSCBBBIndicator>();
        mHoleIdentifier = "1";
        mRoundHoleNum = 1;
        mBBBResultsHoleDict = new HashMap<Integer, RDBBBResults>();
        if (mContext!=null)
        {
            mCompleteColor = mContext.getResources().getColor(R.color.sc_score_field_complete);
            mIncompleteColor = mContext.getResources().getColor(R.color.sc_score_field_incomplete);
            mInitialColor = mContext.getResources().getColor(R.color.sc_score_field_initial);
        }
        else
        {
            mCompleteColor = COMPLETE_COLOR;
            mIncompleteColor = INCOMPLETE_COLOR;
            mInitialColor = INITIAL_COLOR;
        }
        mBBBFlagsSetup = false;
        // txtScoreField must already exist, which the base constructor ensures; this sends button
        // clicks to this class's onClick.
        txtScoreField.setOnClickListener(this);
    }

    private void getAttributes(AttributeSet attrs) {
    }

    /**
     * An empty field shows the hole identifier as its hint, e.g. "7", and the status colour
     * replaces the background set in doSetup.
     */
    public void mySetup(String pHoleIdentifer,
                        int pRoundHoleNum,
                        HashMap<Integer, RDBBBResults> pBBBResultsHoleDict) {
        mPar = mScoreObj.par(mDBHelper);
        setBBBResultsHoleDict(pBBBResultsHoleDict);
        mRoundHoleNum = pRoundHoleNum;
        mHoleIdentifier = pHoleIdentifer;
        setPlaceholder(mHoleIdentifier);
        setMyTextColor();
        this.setStatusColor();
    }

    /**
     * Applies the hole identifier, round hole number and results map to the current database,
     * score object and field type, then rebuilds the indicators.
     */
    public void loadData(MyDB pDB,
                         RDSCObjectParams pObjParams,
                         RDScore pScoreObj,
                         String pHoleIdentifer,
                         int pRoundHoleNum,
                         RDTSCScoreFieldType pScoreType,
                         HashMap<Integer, RDBBBResults> pBBBResultsHoleDict)
    {
        mySetup(
                pHoleIdentifer,
                pRoundHoleNum,
                pBBBResultsHoleDict
        );
        setupBBBIndicators();
    }

    /**
     * Indicators are built only for Hole fields that have a results map; a Total field ends up
     * with none.
     */
    private void setupBBBIndicators()
    {
        // On a reload the old indicators leave the field first.
        for (int i = 0; i < mBBBIndicators.size(); i++)
            this.removeView(mBBBIndicators.valueAt(i));
        mBBBIndicators.clear();
        if (mScoreFieldType==RDTSCScoreFieldType.Hole)
        {
            if(mBBBResultsHoleDict!=null)
            {
                mBBBIndicators = new SparseArray<RDSCBBBIndicator>();
                // With no database passed in, the one the program settings name as current is used
                // and kept in mDBHelper.
                if(mDBHelper==null)
                {
                    RDProgramSettings ps;
                    ps = RDProgramSettings.getInstance(mContext);
                    mDBHelper = MyDB.getInstance(mContext, ps.getCurrentDBName());
                }
                RDSCBBBIndicator bi;
                ArrayList<RDBBBEvent> eventsList;
                FrameLayout.LayoutParams params;
                eventsList = RDBBBEvent.bbbEventsList(mDBHelper,true);
                int margin = 0;
                Iterator<RDBBBEvent> iterBE = eventsList.iterator();
                while (iterBE.hasNext())
                {
                    RDBBBEvent be = iterBE.next();
                    RDBBBResults br = null;
                    // A failed lookup is logged and treated as no result for that event.
                    try
                    {
                        br = mBBBResultsHoleDict.get(be.getBBBEventId());
                    }
                    catch (Exception e)
                    {
                        Log.e("setupBBBIndicators", e.getMessage());

                    }
                    if (br!=null)
                    {
                        bi = new RDSCBBBIndicator(
                                mContext,
                                br,
                                mScoreObj.getGolferId(),
                                0
                        );
                        // Keyed by event id; the view is added after the button, so the frame
                        // draws it on top.
                        mBBBIndicators.put(be.getBBBEventId(), bi);
                        this.addView(bi);
                        // addView must come first: it gives the child FrameLayout params, which
                        // makes this cast hold and lets the switch edit them.
                        params = (FrameLayout.LayoutParams) bi.getLayoutParams();
                        margin = (int) mContext.getResources().getDimension(R.dimen.sc_bbb_indicator_margin);
                        // place the indicator at the event's position within the field
                        switch(be.getIndicatorPosition())
                        {
                            case TopLeft:
                                params.gravity = Gravity.TOP|Gravity.LEFT;
                                params.leftMargin = margin;
                                params.topMargin = margin;
                                break;
                            case TopCenter:
                                params.gravity = Gravity.TOP|Gravity.CENTER;
                                params.topMargin = margin;
                                break;
                            case TopRight:
                                params.gravity = Gravity.TOP|Gravity.RIGHT;
                                params.rightMargin = margin;
                                params.topMargin = margin;
                                break;
                            case CenterLeft:
                                params.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
                                params.leftMargin = margin;
                                break;
                            case CenterCenter:
                                params.gravity = Gravity.CENTER;
                                break;
                            case CenterRight:
                                params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
                                params.rightMargin = margin;
                                break;
                            case BottomLeft:
                                params.gravity = Gravity.BOTTOM|Gravity.LEFT;
                                params.leftMargin = margin;
                                params.bottomMargin = margin;
                                break;
                            case BottomCenter:
                                params.gravity = Gravity.BOTTOM|Gravity.CENTER;
                                params.bottomMargin = margin;
                                break;
                            case BottomRight:
                                params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                                params.rightMargin = margin;
                                params.bottomMargin = margin;
                                break;
                        }
                        bi.setLayoutParams(params);

                    }
                }
            }
        }
    }

    /**
     * The type is set before setScoreObj so the text it draws uses the new type; par is recomputed
     * only afterwards, in mySetup.
     */
    public void loadData(MyDB pDB,
                         RDScore pScoreObj,
                         String pHoleIdentifier,
                         int pRoundHoleNum,
                         RDTSCScoreFieldType pScoreType,
                         HashMap<Integer, RDBBBResults> pBBBResultsHoleDict
    ) {
        mDBHelper = pDB;
        mScoreFieldType = pScoreType;
        setScoreObj(pScoreObj);
        mScoreObj = pScoreObj;
        mScoreFieldType = pScoreType;
        mySetup(
                pHoleIdentifier,
                pRoundHoleNum,
                pBBBResultsHoleDict
        );
        setupBBBIndicators();
    }

    /**
     * Total fields always use the complete colour. Hole fields are coloured by status: missing BBB
     * and missing score share the incomplete colour, and any other status leaves the background as
     * it was.
     */
    public void setStatusColor()
    {
        if (mScoreFieldType==RDTSCScoreFieldType.Total)
        {
            txtScoreField.setBackgroundColor(
                    mContext.getResources().getColor(
                            R.color.sc_score_field_complete
                    ));
        }
        else if (mScoreObj.getHoleStatus() == RDTHoleStatus.Initial)
        {
            txtScoreField.setBackgroundColor(
                    mContext.getResources().getColor(
                            R.color.sc_score_field_initial
                    )
            );
        }
        else
        if (mScoreObj.getHoleStatus() == RDTHoleStatus.MissingBBB)
        {
            txtScoreField.setBackgroundColor(
                    mContext.getResources().getColor(
                            R.color.sc_score_field_incomplete
                    )
            );
        }
        else if (mScoreObj.getHoleStatus() == RDTHoleStatus.MissingScore)
        {
            txtScoreField.setBackgroundColor(
                    mContext.getResources().getColor(
                            R.color.sc_score_field_incomplete
                    )
            );
        }
        else if (mScoreObj.getHoleStatus() == RDTHoleStatus.Complete)
        {
            txtScoreField.setBackgroundColor(
                    mContext.getResources().getColor(
                            R.color.sc_score_field_complete
                    )
            );
        }
    }

    /**
     * Widens the base method to public; the behaviour is unchanged.
     */
    @Override
    public void updateScore()
    {
        super.updateScore();
    }

    public String getHoleIdentifier() {
        return mHoleIdentifier;
    }

    public int getRoundHoleNum() {
        return mRoundHoleNum;
    }

    /**
     * Returns the stored map itself, so changes made by callers reach this field.
     */
    public HashMap<Integer, RDBBBResults> getBBBResultsHoleDict() {
        return mBBBResultsHoleDict;
    }

    /**
     * Does not refresh the hint; mySetup does that.
     */
    public void setHoleIdentifier(String pHoleIdentifier) {
        this.mHoleIdentifier = pHoleIdentifier;
    }

    public void setRoundHoleNum(int pRoundHoleNum) {
        this.mRoundHoleNum = pRoundHoleNum;
    }

    /**
     * Indicators are not rebuilt here; only the full constructor and the loadData overloads do
     * that.
     */
    public void setBBBResultsHoleDict(
            HashMap<Integer, RDBBBResults> pBBBResultsHoleDict
    ) {
        this.mBBBResultsHoleDict = pBBBResultsHoleDict;
    }

    public void setOnSCScorecardFieldClickedListener(
            OnSCScorecardFieldClickedListener listener)
    {
        onSCScorecardFieldClickedListener = listener;
    }

    /**
     * Replaces the base handler, so taps on this field never send onSCScoreFieldFocused.
     */
    @Override
    public void onClick(View v) {
        if(onSCScorecardFieldClickedListener!=null)
        {
            onSCScorecardFieldClickedListener.onSCScorecardFieldClicked(this);
        }
    }
}
