package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText declared by the course detail and tee setup layouts. It adds nothing, so text and
 * TextWatcher callbacks behave as in EditText.
 */
public class RDEditText extends EditText {

	// ----- Constructors -----

	// Each constructor calls its own super, so the two-argument one keeps EditText's default
	// style.
	public RDEditText(Context pContext) {
		super(pContext);
	}

	public RDEditText(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public RDEditText(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
	}
}
