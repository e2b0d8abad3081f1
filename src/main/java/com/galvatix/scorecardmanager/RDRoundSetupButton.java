/*
 * A compound view that works as a round-setup button: a tappable text area plus a separate cancel
 * button, inflated from round_setup_button. Its look comes from a state: setButtonState sets the
 * text area's background and text colors, may reset its text to the default title, and decides
 * whether the cancel button shows. Taps vibrate, then pass a message or the text "OK" to the
 * registered OnRSBActionListener, based on the current state. XML attributes can set the state,
 * type, title and messages when the view is built.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class RDRoundSetupButton extends FrameLayout implements View.OnClickListener {

    /**
     * Background colors for each state, given as opaque ARGB; all four text colors below are
     * white.
     */
    private final static int RDC_ROUNDSETUPBUTTONCOLOR_NEEDSSETUP = 0xFF023CFF;
    private final static int RDC_ROUNDSETUPBUTTONCOLOR_SETUPCANCHANGE = 0xFF00BB00;
    private final static int RDC_ROUNDSETUPBUTTONCOLOR_SETUPCANNOTCHANGE = 0xFFFF0000;
    private final static int RDC_ROUNDSETUPBUTTONCOLOR_NOTAVAILABLE = 0xFFBFBFBF;

    private final static int RDC_ROUNDSETUPBUTTONTEXTCOLOR_NEEDSSETUP = 0xFFFFFFFF;
    private final static int RDC_ROUNDSETUPBUTTONTEXTCOLOR_SETUPCANCHANGE = 0xFFFFFFFF;
    private final static int RDC_ROUNDSETUPBUTTONTEXTCOLOR_SETUPCANNOTCHANGE = 0xFFFFFFFF;
    private final static int RDC_ROUNDSETUPBUTTONTEXTCOLOR_NOTAVAILABLE = 0xFFFFFFFF;


    private Context context;
    private Vibrator vibe;

    private FrameLayout layout;
    private Button btnCancel;
    private RDTextView txvMain;

    private OnRSBActionListener onRSBActionListener = null;

    /**
     * Starts as NotAvailable but with no colors applied; the colors only appear once
     * setButtonState runs.
     */
    private RDTRoundSetupButtonState buttonState = RDTRoundSetupButtonState.NotAvailable;

    private Color buttonColor;

    private String preReqMessage = "";
    private String postSetupMessage = "";
    private String defaultTitle = "";
    private boolean allowCancelButtonToShow = true;

    private RDTRoundSetupButtonType buttonType = RDTRoundSetupButtonType.None;

    public RDRoundSetupButton(Context context) {
        super(context);
        // -99999 only fills the defStyle slot; doSetup never reads that argument.
        doSetup(context, null, -99999);
    }

    public RDRoundSetupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        doSetup(context, attrs, -99999);
    }

    public RDRoundSetupButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doSetup(context, attrs, defStyle);
    }

    private void doSetup(Context context, AttributeSet attrs, int defStyle) {

        this.context = context;

        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When a root is passed, inflate attaches the layout to this view and returns the root, so
        // layout refers to this view itself.
        layout = (FrameLayout) inflater.inflate(R.layout.round_setup_button, this);

        // This must run before getAttributes, because setButtonState there uses txvMain and
        // btnCancel.
        setupControls();

        if (attrs != null) {
            getAttributes(attrs);
        }

    }

    private void setupControls() {
        txvMain = (RDTextView) layout.findViewById(R.id.txvRSUMain);
        txvMain.setOnClickListener(this);
        btnCancel = (Button) layout.findViewById(R.id.btnRSUCancel);
        btnCancel.setOnClickListener(this);
    }

    private void getAttributes(AttributeSet attrs) {
        // Styleable indices: 0 defaultTitle, 1 allowCancelButtonToShow, 2 buttonState,
        // 3 buttonType, 4 preReqMessage, 5 postSetupMessage
        int intVal;
        String strVal;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.com_galvatix_scorecardmanager_RDRoundSetupButton);

        // The allow flag has to be read before setButtonState, which uses it; the visibility set
        // just below is then replaced by setButtonState.
        allowCancelButtonToShow = a.getBoolean(1, false);
        if (allowCancelButtonToShow) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.INVISIBLE);
        }

        intVal = a.getInt(2, 0);
        // The attribute is used as an ordinal into the enum, so a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        setButtonState(RDTRoundSetupButtonState.values()[intVal]);

        strVal = a.getString(0);
        if (strVal != null && !strVal.isEmpty()) {
            setDefaultTitle(strVal);
            // This is needed because setButtonState ran while defaultTitle was still empty; for
            // SetupCanChange and SetupCannotChange it would not have set the text anyway.
            txvMain.setText(defaultTitle);// this will set it to the defaulttitle
        }

        intVal = a.getInt(3, 0);
        buttonType = RDTRoundSetupButtonType.values()[intVal];

        // getString returns null when the attribute is not set in XML.
        preReqMessage = a.getString(4);

        postSetupMessage = a.getString(5);

        a.recycle();

    }

    public Button getCancelButton() {
        return btnCancel;
    }

    public RDTRoundSetupButtonState getButtonState() {
        return buttonState;
    }

    public android.graphics.Color getButtonColor() {
        return buttonColor;
    }

    public String getPreReqMessage() {
        return preReqMessage;
    }

    public String getPostSetupMessage() {
        return postSetupMessage;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public RDTRoundSetupButtonType getButtonType() {
        return buttonType;
    }

    public boolean isAllowCancelButtonToShow() {
        return allowCancelButtonToShow;
    }

    /**
     * Only the field is replaced; the new button gets no click listener from this view and is not
     * added to the layout.
     */
    public void setCancelButton(Button cancelButton) {
        this.btnCancel = cancelButton;
    }

    public void setButtonType(RDTRoundSetupButtonType buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * Stores the state, hides the cancel button, then applies that state's colors; only
     * NotAvailable and NeedsSetup reset the text to defaultTitle, so a title from setTitle stays
     * in place for the two Setup states.
     */
    public void setButtonState(RDTRoundSetupButtonState buttonState) {
        this.buttonState = buttonState;

        // Set the state of the button
        // The cancel button is always hidden initially
        btnCancel.setVisibility(View.INVISIBLE);

        switch (buttonState) {
            case NotAvailable:
                txvMain.setBackgroundColor(RDC_ROUNDSETUPBUTTONCOLOR_NOTAVAILABLE);
                txvMain.setTextColor(RDC_ROUNDSETUPBUTTONTEXTCOLOR_NOTAVAILABLE);
                txvMain.setText(defaultTitle);
                break;
            case NeedsSetup:
                txvMain.setBackgroundColor(RDC_ROUNDSETUPBUTTONCOLOR_NEEDSSETUP);
                txvMain.setTextColor(RDC_ROUNDSETUPBUTTONTEXTCOLOR_NEEDSSETUP);
                txvMain.setText(defaultTitle);
                break;
            case SetupCanChange:
                txvMain.setBackgroundColor(RDC_ROUNDSETUPBUTTONCOLOR_SETUPCANCHANGE);
                txvMain.setTextColor(RDC_ROUNDSETUPBUTTONTEXTCOLOR_SETUPCANCHANGE);
                // The cancel button appears only in SetupCanChange, and only when
                // allowCancelButtonToShow is true.
                if (allowCancelButtonToShow) {
                    btnCancel.setVisibility(View.VISIBLE);
                }
                break;
            case SetupCannotChange:
                txvMain.setBackgroundColor(RDC_ROUNDSETUPBUTTONCOLOR_SETUPCANNOTCHANGE);
                txvMain.setTextColor(RDC_ROUNDSETUPBUTTONTEXTCOLOR_SETUPCANNOTCHANGE);
                break;
            default:
                txvMain.setBackgroundColor(RDC_ROUNDSETUPBUTTONCOLOR_NOTAVAILABLE);
                txvMain.setTextColor(RDC_ROUNDSETUPBUTTONTEXTCOLOR_NOTAVAILABLE);
                break;
        }

    }

    public void setButtonColor(android.graphics.Color buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setPreReqMessage(String preReqMessage) {
        this.preReqMessage = preReqMessage;
    }

    public void setPostSetupMessage(String postSetupMessage) {
        this.postSetupMessage = postSetupMessage;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public void setAllowCancelButtonToShow(boolean allowCancelButtonToShow) {
        this.allowCancelButtonToShow = allowCancelButtonToShow;
    }

    /**
     * Changes the shown text without touching defaultTitle; the next switch to NotAvailable or
     * NeedsSetup puts defaultTitle back.
     */
    public void setTitle(String pTitle) {
        txvMain.setText(pTitle);
    }

    /**
     * Only assigns the fields and does not call setButtonState, so colors, text and cancel
     * visibility stay as they are until setButtonState is called.
     */
    public void setProperties(String pDefaultTitle, RDTRoundSetupButtonState pButtonState, String pPreReqMessage,
                              String pPostSetupMessage, boolean pAllowCancelButton, RDTRoundSetupButtonType pButtonType) {
        defaultTitle = pDefaultTitle;
        buttonState = pButtonState;
        preReqMessage = pPreReqMessage;
        postSetupMessage = pPostSetupMessage;
        allowCancelButtonToShow = pAllowCancelButton;
        buttonType = pButtonType;
    }

    @Override
    public void onClick(View v) {

        // Vibrate for 40 milliseconds
        vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);

        // In NotAvailable the listener gets preReqMessage, and in SetupCannotChange it gets
        // postSetupMessage, each only if non-empty; NeedsSetup and SetupCanChange send "OK".
        if (v == txvMain) {
            if (buttonState == RDTRoundSetupButtonState.NotAvailable) {
                if (preReqMessage.length() > 0) {
                    postClickedEvent(preReqMessage);
                }
            } else if (buttonState == RDTRoundSetupButtonState.SetupCannotChange) {
                if (postSetupMessage.length() > 0) {
                    postClickedEvent(postSetupMessage);
                }
            } else { // Setup can or needs to change
                postClickedEvent("OK");
            }
        } else if (v == btnCancel) {
            postOnCancelClickedEvent();
        }


    }

    /**
     * @param listener the OnRSBActionListener to set
     */
    public void setOnRSBActionListener(OnRSBActionListener listener) {
        this.onRSBActionListener = listener;
    }

    /**
     * If no listener is registered, the click is dropped after the vibration.
     */
    private void postClickedEvent(String pString) {
        if (onRSBActionListener != null) {
            onRSBActionListener.onRSBClicked(pString, this);
        }
    }

    private void postOnCancelClickedEvent() {
        if (onRSBActionListener != null) {
            onRSBActionListener.onRSBCancelClicked(this);
        }
    }


    public interface OnRSBActionListener {
        void onRSBClicked(String pMessageOrEvent, RDRoundSetupButton pRDRoundSetupButton);

        void onRSBCancelClicked(RDRoundSetupButton pRDRoundSetupButton);
    }

} // end RDRoundSetupButton
