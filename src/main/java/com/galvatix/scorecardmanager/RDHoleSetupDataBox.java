/*
 * A numeric EditText for one hole's par, yards or handicap entry, keeping an int value in step
 * with its text and reporting edits to a listener. Each constructor runs doSetup, which applies
 * defaults, styles the box and starts watching its own text. When layout attributes exist, doSetup
 * also lets them override the field type, hole type, hole id and value. Every text change reparses
 * the text into value, then calls the front-nine or back-nine callback chosen by the hole number
 * parsed from the hole id.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class RDHoleSetupDataBox extends EditText implements TextWatcher {

	// ----- Private Members -----

	private Context context;
	private RDTHoleSetupDataFieldType dataFieldType;
	private RDTHoleSetupHoleType holeType;
	private String holeId;
	/**
	 * Entered number; 0 or less is shown as empty text rather than "0".
	 */
	private int value;
	public String holeHint; 
	/**
	 * True until doSetup finishes, so it is true for every text change made during construction;
	 * in this class only isLoading reads it.
	 */
	public boolean loading = true;
	/**
	 * Numeric form of holeId, derived only in doSetup and getAttributes; the -99999 sentinel keeps
	 * setupHoleHint and onTextChanged from acting.
	 */
	private int holeNum = -99999;
	private OnRDHSDFDataChangedListener onRDHSDFDataChangedListener = null;


	// ----- Constructors -----

	public RDHoleSetupDataBox(Context pContext) {
		super(pContext);

		// Initialize control with defaults
		doSetup(pContext, null, RDTHoleSetupDataFieldType.Par,
				RDTHoleSetupHoleType.Normal, 0, "");
	}


	public RDHoleSetupDataBox(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		
		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par,
				RDTHoleSetupHoleType.Normal, 0, "");

	}

	public RDHoleSetupDataBox(Context pContext, AttributeSet pAttrs,
			int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);

		 doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par,
				RDTHoleSetupHoleType.Normal, 0, "");

	}

	// ----- Getters/Setters -----

	public RDTHoleSetupDataFieldType getDataFieldType() {
		return dataFieldType;
	}

	public RDTHoleSetupHoleType getHoleType() {
		return holeType;
	}

	public String getHoleId() {
		return holeId;
	}

	public Integer getValue() {
		return value;
	}
	
	public boolean isLoading() {
		return loading;
	}

	public void setDataFieldType(RDTHoleSetupDataFieldType dataFieldType) {
		this.dataFieldType = dataFieldType;
		setupHoleHint();
	}

	public void setHoleType(RDTHoleSetupHoleType holeType) {
		this.holeType = holeType;
	}

	public void setHoleId(String holeId) {
		this.holeId = holeId;
	}

	/**
	 * Unboxes the argument, so null throws NullPointerException; the resulting setText passes
	 * through onTextChanged, which reparses the text and may notify the listener.
	 */
	public void setValue(Integer value) {
		this.value = value;
		setTextToValue();
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}


	// ----- Public Methods -----

	public void setupHoleHint() {
		// Only Normal holes numbered 1 to 18 get a prefixed hint, e.g. holeId "7" with Yards gives
		// "Y7"; otherwise the raw hole id set in doSetup stays as the hint.
		if (holeType == RDTHoleSetupHoleType.Normal) {
			if (holeNum >= 1 && holeNum <= 18) {
				String hint;

				switch (dataFieldType) {
				case Par:
					hint = "P" + holeId;
					break;
				case Yards:
					hint = "Y" + holeId;
					break;
				case Handicap:
					hint = "H" + holeId;
					break;
				default:
					hint = "";
					break;
				}

				setHint(hint);
			}
		}
	}

	// ----- Private Methods -----

	@SuppressWarnings("deprecation")
	private void doSetup(Context pContext, AttributeSet pAttrs,
			RDTHoleSetupDataFieldType pDataFieldType,
			RDTHoleSetupHoleType pHoleType, int pValue, String pHoleId) {
		context = pContext;
		dataFieldType = pDataFieldType;
		holeType = pHoleType;
		value = pValue;
		holeId = pHoleId;

		try {
			// The default id "" throws NumberFormatException, so boxes built without attributes
			// keep the sentinel.
			holeNum = Integer.valueOf(holeId);

		} catch (NumberFormatException e) {
			holeNum = -99999;
		}

		this.setEnabled(true);
		this.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.hole_setup_text_size));
		this.setTextColor(RDConstants.HOLESETUP_DATAFONTCOLOR);
		this.setBackgroundColor(RDConstants.HOLESETUP_DATABGCOLOR);
		this.setHint(holeId);

		// This text is set before the watcher is registered, so it causes no onTextChanged call.
		if (value > 0) {
			this.setText(String.format("%d", value));
		} else {
			this.setText("");
		}

		// Watch our own text changes to keep the value in sync
		this.addTextChangedListener(this);

		// Retrieve any Attributes
		if (pAttrs != null) {
			// Runs after the text and hint above are set, so the attribute value and hole id are
			// redrawn here.
			getAttributes(pAttrs);
			this.setHint(holeId);
			setTextToValue();
		}

		loading = false;
	}

	private void getAttributes(AttributeSet pAttrs) {
		// Retrieve any Attributes
		TypedArray a;

		a = context.obtainStyledAttributes(pAttrs,
				R.styleable.com_galvatix_scorecardmanager_RDHoleSetupDataBox);

		// Attribute integers are used as enum ordinals, so they must follow declaration order; a
		// value past the last constant throws ArrayIndexOutOfBoundsException.
		int intVal = a.getInt(0, 0);
		dataFieldType = RDTHoleSetupDataFieldType.values()[intVal];
		intVal = a.getInt(1, 0);
		holeType = RDTHoleSetupHoleType.values()[intVal];
		// getString returns null when the attribute is absent, and Integer.valueOf(null) throws
		// NumberFormatException, so holeNum falls back to -99999.
		holeId = a.getString(2);

		try {
			holeNum = Integer.valueOf(holeId);

		} catch (NumberFormatException e) {
			holeNum = -99999;
		}

		value = a.getInt(3, 0);

		a.recycle();
	}

	private void setTextToValue() {
		if (value > 0) {
			this.setText(Integer.toString(value));
		} else {
			this.setText("");
		}
	}
	
	private void setValueToText() {
		try {
			// Empty text or a number beyond int range (e.g. "99999999999") throws, leaving value
			// 0; "007" parses to 7.
			value = Integer.valueOf(this.getText().toString());
			
		} catch (NumberFormatException e) {
			value = 0;
		}
	}

	//--------------------- Text Watcher ---------------------------

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setValueToText();
		
		// Holes 1 to 9 report to the front nine and 10 to 18 to the back nine; any other holeNum
		// reports nothing.
		if (holeNum >= 1 && holeNum <= 9) {
			if (onRDHSDFDataChangedListener != null) {
				onRDHSDFDataChangedListener.onFrontNineDataChanged();
			}
			
		} else if (holeNum >= 10 && holeNum <= 18) {
			if (onRDHSDFDataChangedListener != null) {
				onRDHSDFDataChangedListener.onBackNineDataChanged();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	//--------------------- Events --------------------------------
	public interface OnRDHSDFDataChangedListener {
		public void onFrontNineDataChanged();
		public void onBackNineDataChanged();
	}

	public void setOnRDHSDFDataChangedListener(OnRDHSDFDataChangedListener listener) {
		onRDHSDFDataChangedListener = listener;
	}
}
