/*
 * A compound view that shows a row of up to five action buttons (add, cancel, delete, save and
 * copy) from the top_buttons layout. The attribute constructors inflate that layout, wire each
 * button found to its matching *ButtonClicked method, and set each button's visibility from styled
 * attributes, hiding it by default. A click first vibrates if vibration is enabled, then forwards
 * to the one registered OnRDTBClickedListener. Registering a listener again replaces the previous
 * one.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class RDTopButtons extends RelativeLayout {

    /**
     * The host implements all five callbacks, one per button, even when some of the buttons are
     * hidden.
     */
    public interface OnRDTBClickedListener {
        public void onAddClicked();
        public void onCancelClicked();
        public void onDeleteClicked();
        public void onSaveClicked();
        public void onCopyClicked();
    }
    /**
     * Holds at most one listener; while it is null, clicks only give the vibration.
     */
    private OnRDTBClickedListener onRDTBClickedListener = null;
    /**
     * Stays null in the layout editor preview, because every constructor skips the system service
     * lookup in edit mode.
     */
    private Vibrator vibe = null;

    private Button btnAdd;
    private Button btnCancel;
    private Button btnDelete;
    private Button btnSave;
    private Button btnCopy;

    /**
     * Defaults to true; in the two-argument constructor, attribute index 5 can override it.
     */
    private boolean vibrateOnClick = true;

    /**
     * Creating the view in code skips inflation, so every button field stays null; the show
     * methods then do nothing and no click is wired.
     */
    public RDTopButtons(Context context) {
        super(context);
        if (!isInEditMode()) {
            vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public RDTopButtons(Context context, AttributeSet attrs) {

        super(context, attrs);

        RelativeLayout tbLayout;
        TypedArray a;
        boolean show;

        if (!isInEditMode()) {
            vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        LayoutInflater inflater  = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the root attaches the layout's children to this view and returns
        // the view itself, so setupButtons searches this view's own children.
        tbLayout = (RelativeLayout) inflater.inflate(R.layout.top_buttons, this);

        setupButtons(tbLayout);

        // attribute indices: add, cancel, delete, save, copy, vibrate on click
        a = context.obtainStyledAttributes(attrs, R.styleable.com_galvatix_scorecardmanager_RDTopButtons);
        // A missing or false attribute hides the button, so a layout must set the attribute to
        // true to show it.
        show = a.getBoolean(0, false);
        showAddButton(show);
        show = a.getBoolean(1,false);
        showCancelButton(show);
        show = a.getBoolean(2,false);
        showDeleteButton(show);
        show = a.getBoolean(3,false);
        showSaveButton(show);
        show = a.getBoolean(4, false);
        showCopyButton(show);
        // Using the current field as the default keeps vibration on when the attribute is absent.
        vibrateOnClick = a.getBoolean(5,
                vibrateOnClick);

        // recycle hands the TypedArray back for reuse, so a must not be read after this line.
        a.recycle();

    }

    /**
     * Reads only the first four attributes, so the copy button keeps the visibility set in
     * top_buttons and vibrateOnClick keeps its default.
     */
    public RDTopButtons(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        RelativeLayout tbLayout;
        TypedArray a;
        boolean show;

        if (!isInEditMode()) {
            vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        LayoutInflater inflater  = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        tbLayout = (RelativeLayout) inflater.inflate(R.layout.top_buttons, this, true);

        setupButtons(tbLayout);

        a = context.obtainStyledAttributes(attrs, R.styleable.com_galvatix_scorecardmanager_RDTopButtons);
        show = a.getBoolean(0,false);
        showAddButton(show);
        show = a.getBoolean(1,false);
        showCancelButton(show);
        show = a.getBoolean(2,false);
        showDeleteButton(show);
        show = a.getBoolean(3,false);
        showSaveButton(show);
        a.recycle();

    }

    /**
     * Each button is looked up on its own. One absent from the layout leaves its field null, and
     * both the listener wiring here and the show methods skip it.
     */
    private void setupButtons(RelativeLayout pLayout) {
        if (pLayout != null) {
            btnAdd = (Button) pLayout.findViewById(R.id.btnRDTBAdd);
            if (btnAdd != null) {
                btnAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addButtonClicked();
                    }
                });
            }
            btnCancel = (Button) pLayout.findViewById(R.id.btnRDTBCancel);
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelButtonClicked();
                    }
                });
            }
            btnDelete = (Button) pLayout.findViewById(R.id.btnRDTBDelete);
            if (btnDelete != null) {
                btnDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteButtonClicked();
                    }
                });
            }
            btnSave = (Button) pLayout.findViewById(R.id.btnRDTBSave);
            if (btnSave != null) {
                btnSave.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveButtonClicked();
                    }
                });
            }
            btnCopy = (Button) pLayout.findViewById(R.id.btnRDTBCopy);
            if (btnCopy != null) {
                btnCopy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyButtonClicked();
                    }
                });
            }
        }

    }

    public void setOnRDTBClickedListener(OnRDTBClickedListener listener) {
        onRDTBClickedListener = listener;
    }

    public void addButtonClicked() {
        // The vibration happens before the listener check, so there is feedback even with no
        // listener. These methods are public, so calling one from code has the same effect as a
        // tap.
        if (vibrateOnClick) vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        if (onRDTBClickedListener != null) {
            onRDTBClickedListener.onAddClicked();
        }
    }

    public void cancelButtonClicked() {
        if (vibrateOnClick) vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        if (onRDTBClickedListener != null) {
            onRDTBClickedListener.onCancelClicked();
        }
    }

    public void deleteButtonClicked() {
        if (vibrateOnClick) vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        if (onRDTBClickedListener != null) {
            onRDTBClickedListener.onDeleteClicked();
        }
    }

    public void saveButtonClicked() {
        if (vibrateOnClick) vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        if (onRDTBClickedListener != null) {
            onRDTBClickedListener.onSaveClicked();
        }
    }

    public void copyButtonClicked() {
        if (vibrateOnClick) vibe.vibrate(RDConstants.BUTTON_VIBRATE_DURATION);
        if (onRDTBClickedListener != null) {
            onRDTBClickedListener.onCopyClicked();
        }
    }

    /**
     * INVISIBLE keeps the space the button takes in the layout, unlike GONE, which would remove
     * it.
     */
    public void showAddButton(boolean pShow) {
        if (btnAdd != null) {
            if (pShow) {
                btnAdd.setVisibility(VISIBLE);
            } else {
                btnAdd.setVisibility(INVISIBLE);
            }
        }
    }

    public void showCancelButton(boolean pShow) {
        if (btnCancel != null) {
            if (pShow) {
                btnCancel.setVisibility(VISIBLE);
            } else {
                btnCancel.setVisibility(INVISIBLE);
            }
        }
    }

    public void showDeleteButton(boolean pShow) {
        if (btnDelete != null) {
            if (pShow) {
                btnDelete.setVisibility(VISIBLE);
            } else {
                btnDelete.setVisibility(INVISIBLE);
            }
        }
    }

    public void showSaveButton(boolean pShow) {
        if (btnSave != null) {
            if (pShow) {
                btnSave.setVisibility(VISIBLE);
            } else {
                btnSave.setVisibility(INVISIBLE);
            }
        }
    }

    public void showCopyButton(boolean pShow) {
        if (btnCopy != null) {
            if (pShow) {
                btnCopy.setVisibility(VISIBLE);
            } else {
                btnCopy.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Affects only clicks made after the call; the vibration field itself is set in the
     * constructors.
     */
    public void setVibrateOnClick(boolean pVibrate) {
        vibrateOnClick = pVibrate;
    }

    public boolean getVibrateOnClick() {
        return vibrateOnClick;
    }
}
