/*
 * Vertical container that stacks one RDBBBEventControl per event and maps each event to its
 * control, so callers can look up or remove a control by its event. The map relies on RDBBBEvent
 * equals and hashCode, which include every field but the event type. An event changed after being
 * added therefore no longer finds its control.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

public class RDBBBEventControls extends LinearLayout {
	
	private Context context;
	private LinearLayout layout;
	
	private HashMap<RDBBBEvent, RDBBBEventControl> eventControlsDict;
	
	public RDBBBEventControls(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999, null);
	}
	
	public RDBBBEventControls(Context pContext, RDBBBSettings pBS)
	{
		super(pContext);
		
    	doSetup(pContext, null, -99999, pBS);
	}

	public RDBBBEventControls(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		
		doSetup(pContext, pAttrs, -99999, null);
	}
	
    public RDBBBEventControls(Context pContext, AttributeSet pAttrs, int pDefStyle) 
    {
        super(pContext, pAttrs, pDefStyle);
        
		doSetup(pContext, pAttrs, pDefStyle, null);
	}
    
	private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle, RDBBBSettings pBS) {
		context = pContext;
		
		// Vertical, so each added control becomes its own row.
		this.setOrientation(VERTICAL);
		
		setDefaults();
    	
    	setupControls();
    	
    	if (pAttrs != null) {
	    	getAttributes(pAttrs);
    	}
	}
	
	private void setupControls() {

	}

	/**
	 * Obtains and recycles the styled attributes without reading any.
	 */
	private void getAttributes(AttributeSet pAttrs) {
    	TypedArray array = context.obtainStyledAttributes(pAttrs, 
    			R.styleable.com_galvatix_scorecardmanager_RDBBBEventControls);
    	
    	array.recycle();
	}

	private void setDefaults() {
		eventControlsDict = new HashMap<RDBBBEvent, RDBBBEventControl>();
	}
	
	public void addControl(RDBBBEvent pEvent, RDBBBEventControl pControl)
	{
		// An event equal to one already present replaces its map entry, but the earlier control
		// stays in the layout.
		eventControlsDict.put(pEvent, pControl);
		
		addView(pControl);
	}
	
	public void addControl(RDBBBSettings pBS)
	{
		RDBBBEventControl bec = new RDBBBEventControl(context, pBS);
		
		eventControlsDict.put(pBS.getBBBEvent(), bec);
		
		addView(bec);
	}
	
	public void removeControl(RDBBBEvent pEvent) 
	{
		RDBBBEventControl control = eventControlsDict.get(pEvent);
		// The view is removed before the map entry is dropped, because the entry is how the view
		// is found.
		removeView(control);
		eventControlsDict.remove(pEvent);
	}
	
	public RDBBBEventControl getControl(RDBBBEvent pEvent)
	{
		return eventControlsDict.get(pEvent);
	}
}
