/*
 * Shows a golfer's full name in a fixed-size view colored by the tee that golfer plays in a round.
 * Every constructor goes through doSetup, which inflates the layout, falls back to the current
 * program database and to default object params when none are given, and then fills in the label.
 * With no round golfer the label shows placeholder text and colors; setRoundGolfer later replaces
 * them with the golfer's name and tee colors, read through the stored database helper.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RDGolferNameButton extends FrameLayout {
    //
    // Class level variables
    //
    private Context context;
    private RDSCObjectParams objParams;
    private MyDB dbHelper;
    private RDRoundGolfer roundGolfer;
    private TextView txvGolferName;


    //
    // Constructors
    //
    public RDGolferNameButton(Context pContext, MyDB pDB, RDRoundGolfer pRoundGolfer, RDSCObjectParams pObjParams){
        super(pContext);
        doSetup(pContext, null, -99999, pDB, pRoundGolfer, pObjParams);
    }

    public RDGolferNameButton(Context pContext) {
        super(pContext);
        doSetup(pContext, null, -99999, null, null, null);
    }

    public RDGolferNameButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        doSetup(pContext, pAttrs, -99999, null, null, null);
    }

    public RDGolferNameButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        doSetup(pContext, pAttrs, pDefStyle, null, null, null);
    }

    //
    // The following setup code runs for all constructors
    //
    private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle, MyDB pDB,
                         RDRoundGolfer pRoundGolfer, RDSCObjectParams pObjParams){
        this.context = pContext;

        LayoutInflater inflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout to it, so the returned FrameLayout
        // is this view itself.
        FrameLayout rlCard = (FrameLayout) inflater.inflate(R.layout.golfer_name_button, this);
        this.txvGolferName = (TextView)rlCard.findViewById(R.id.txvGolferNameButton);

        this.dbHelper = pDB;
        this.roundGolfer = pRoundGolfer;
        this.objParams = pObjParams;

        // Only the MyDB constructor passes a helper; the others fall back to the database named in
        // the program settings.
        if(this.dbHelper == null){
            RDProgramSettings pgmSettings = RDProgramSettings.getInstance(this.context);
            this.dbHelper = MyDB.getInstance(this.context, pgmSettings.getCurrentDBName());
        }
        if(this.objParams == null){
            this.objParams = new RDSCObjectParams(this.context);
        }

        // Set the displayed name and colors
        setupObjectParams();
        getAttributes(pAttrs);

        // Define Layout Parameters for the button
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int)this.context.getResources().getDimension(R.dimen.sc_golfer_name_button_width),
                (int)this.context.getResources().getDimension(R.dimen.sc_line_height));
        // Width and height come from dimension resources rather than from measuring the content.
        this.setLayoutParams(layoutParams);
    }

    private void getAttributes(AttributeSet pAttrs) {
    }

    private void setupRoundGolfer(){
        // Needs a non-null round golfer; the golfer and its tee are read from dbHelper every time
        // this runs.
        RDGolfer golfer = this.roundGolfer.golferFromRoundGolfer(this.dbHelper);
        this.txvGolferName.setText(golfer.fullName());

        // Setup the display colors for the golfer name button
        RDTee tee = new RDTee(dbHelper, this.roundGolfer.getTeeId());
        this.txvGolferName.setBackgroundColor(tee.getTeeDisplayColor().getBackgroundNormal());
        this.txvGolferName.setTextColor(tee.getTeeDisplayColor().getTextNormal());
    }

    private void setupObjectParams(){
        if(this.roundGolfer == null){
            this.txvGolferName.setText("Golfer Name");
            this.txvGolferName.setBackgroundColor(context.getResources().getColor(R.color.colorLightBlue));
            this.txvGolferName.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            setupRoundGolfer();
        }

        // Set the text size in pixels from the dimension resource
        this.txvGolferName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sc_golfer_name_text_size));
    }

    public RDRoundGolfer getRoundGolfer() {
        return this.roundGolfer;
    }

    public RDSCObjectParams getObjParams() {
        return this.objParams;
    }

    public void setRoundGolfer(RDRoundGolfer pRoundGolfer){
        this.roundGolfer = pRoundGolfer;
        // The label refreshes at once; passing null throws because setupRoundGolfer uses the round
        // golfer directly.
        setupRoundGolfer();
    }

    public void setObjParams(RDSCObjectParams pObjParams){
        // Only stores the params; nothing on screen is redrawn.
        this.objParams = pObjParams;
    }
}
