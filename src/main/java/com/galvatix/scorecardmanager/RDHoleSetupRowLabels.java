/*
 * A RelativeLayout that inflates the hole-setup row labels layout and attaches it to itself; each
 * constructor only stores the context and inflates.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class RDHoleSetupRowLabels extends RelativeLayout
{
	Context context;
	
	/**
	 * The field type, hole type, value and hole id are accepted but not read, so this builds the
	 * same view as the others, without attributes.
	 */
	public RDHoleSetupRowLabels (	Context pContext, 
																RDTHoleSetupDataFieldType pDataFieldType,
																RDTHoleSetupHoleType pHoleType,
																int pValue, 
																String pHoleId)
	{
		super (pContext);
		doSetup(pContext, null);
	}

	public RDHoleSetupRowLabels (Context pContext, AttributeSet pAttrs)
	{
		super (pContext, pAttrs);
		doSetup(pContext, pAttrs);
	}
	
	public RDHoleSetupRowLabels (Context pContext, AttributeSet pAttrs, int pDefStyle)
	{
		super (pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs);
	}
	
	private void doSetup(Context pContext, AttributeSet pAttrs)
	{
		context = pContext;
		
  	LayoutInflater inflater 
  		= (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
  	inflater.inflate(R.layout.rd_hole_setup_row_labels, this, true);
	}

}
