/*
 * A numeric EditText holding one hole's setup value, built like RDHoleSetupDataBox but with a
 * fixed text size, no background colour and an extra constructor taking the field type, hole type,
 * value and hole id directly. doSetup stores the given values, styles the box and shows value as
 * text. When layout attributes exist, getAttributes replaces those values and the hint and text
 * are redrawn. The class implements TextWatcher, but doSetup never registers it, so onTextChanged
 * runs only if a caller adds the box as its own watcher.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class RDHoleSetupDataBoxSave extends EditText implements TextWatcher {

	// ----- Private Members -----

	private Context context;
	private RDTHoleSetupDataFieldType dataFieldType;
	private RDTHoleSetupHoleType holeType;
	private String holeId;
	/**
	 * 0 or less is shown as empty text.
	 */
	private int value;
	/**
	 * Parsed only in getAttributes; boxes built without attributes keep the -99999 sentinel.
	 */
	private int holeNum = -99999;
	private OnRDHSDFDataChangedListener onRDHSDFDataChangedListener = null;


	// ----- Constructors -----

	public RDHoleSetupDataBoxSave(Context pContext) {
		super(pContext);

		// Initialize control with defaults
		doSetup(pContext, null, RDTHoleSetupDataFieldType.Par,
				RDTHoleSetupHoleType.Normal, 0, "");
	}

	public RDHoleSetupDataBoxSave(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);

		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par,
				RDTHoleSetupHoleType.Normal, 0, "");

	}

	public RDHoleSetupDataBoxSave(Context pContext, AttributeSet pAttrs,
			int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);

		doSetup(pContext, pAttrs, RDTHoleSetupDataFieldType.Par,
				RDTHoleSetupHoleType.Normal, 0, "");

	}

	/**
	 * Builds a box from explicit values with no XML attributes, so doSetup skips getAttributes.
	 */
	public RDHoleSetupDataBoxSave(Context pContext,
			RDTHoleSetupDataFieldType pDataFieldType,
			RDTHoleSetupHoleType pHoleType, int pValue, String pHoleId) {
		super(pContext);

		doSetup(pContext, null, pDataFieldType, pHoleType, pValue, pHoleId);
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

	public void setDataFieldType(RDTHoleSetupDataFieldType dataFieldType) {
		this.dataFieldType = dataFieldType;
	}

	public void setHoleType(RDTHoleSetupHoleType holeType) {
		this.holeType = holeType;
	}

	public void setHoleId(String holeId) {
		this.holeId = holeId;
	}

	/**
	 * Unboxing a null argument throws NullPointerException.
	 */
	public void setValue(Integer value) {
		this.value = value;
		setTextToValue();
	}


	// ----- Private Methods -----

	private void doSetup(Context pContext, AttributeSet pAttrs,
			RDTHoleSetupDataFieldType pDataFieldType,
			RDTHoleSetupHoleType pHoleType, int pValue, String pHoleId) {
		context = pContext;
		dataFieldType = pDataFieldType;
		holeType = pHoleType;
		value = pValue;
		holeId = pHoleId;

		this.setEnabled(true);
		this.setInputType(InputType.TYPE_CLASS_NUMBER);
		// setTextSize(float) uses scaled-pixel units, unlike the dimension-resource size that
		// RDHoleSetupDataBox applies.
		this.setTextSize(15);
		this.setTextColor(RDConstants.HOLESETUP_DATAFONTCOLOR);
		// The hint is the raw hole id; no field-type prefix is added in this class.
		this.setHint(holeId);

		if (value > 0) {
			this.setText(String.format("%d", value));
		} else {
			this.setText("");
		}


		// Retrieve any Attributes
		if (pAttrs != null) {
			getAttributes(pAttrs);
			this.setHint(holeId);
			setTextToValue();
		}
	}

	private void getAttributes(AttributeSet pAttrs) {
		// Retrieve any Attributes
		TypedArray a;

		a = context.obtainStyledAttributes(pAttrs,
				R.styleable.com_galvatix_scorecardmanager_RDHoleSetupDataBox);

		// Attribute integers are enum ordinals; a value past the last constant throws
		// ArrayIndexOutOfBoundsException.
		int intVal = a.getInt(0, 0);
		dataFieldType = RDTHoleSetupDataFieldType.values()[intVal];
		intVal = a.getInt(1, 0);
		holeType = RDTHoleSetupHoleType.values()[intVal];
		// A missing attribute gives null, which Integer.valueOf rejects with
		// NumberFormatException, so the sentinel is kept.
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
		// e.g. value 0 or -3 yields empty text, while 12 yields "12".
		if (value > 0) {
			this.setText(Integer.toString(value));
		} else {
			this.setText("");
		}
	}

	//--------------------- Text Watcher ---------------------------

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setTextToValue();
		
		// Holes 1 to 9 call the front-nine callback when a listener is set.
		if (holeNum >= 1 && holeNum <= 9) {
			if (onRDHSDFDataChangedListener != null) {
				onRDHSDFDataChangedListener.onFrontNineDataChanged();
			}
			
		} else if (holeNum >= 1 && holeNum <= 9) {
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
