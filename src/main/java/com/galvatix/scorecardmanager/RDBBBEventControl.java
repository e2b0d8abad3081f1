/*
 * Compound view that pairs an event title, an editable amount and a carryovers checkbox, built by
 * inflating bbb_event_control into itself. Every constructor funnels into doSetup. It first copies
 * name, amount and carryovers from an optional RDBBBSettings into fields, then inflates and pushes
 * those fields into the views, and last applies XML attributes. After that, typing and checking
 * update amt and carryovers through listeners, and the getters return those fields.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

public class RDBBBEventControl extends LinearLayout 
{
	private Context context;
	private LinearLayout layout;
	private RDTextView txvEventName;
	private EditText txtAmount;
	private CheckBox chkCarryovers;
	
	private RDBBBSettings bbbSettings;
	
	/**
	 * These fields hold values until the views exist: setters called before inflation only store
	 * them, and setupControls copies them in.
	 */
	private String eventName = "Event Name";
	private double amt = 0.0;
	private boolean showCarryovers = false;
	private boolean carryovers = false;
	
	public RDBBBEventControl(Context pContext) 
	{
		super(pContext);
		
		doSetup(pContext, null, -99999, null);
	}

	public RDBBBEventControl(Context pContext, AttributeSet pAttrs) 
	{
		super(pContext, pAttrs);
		
		doSetup(pContext, pAttrs, -99999, null);
	}
	
    public RDBBBEventControl(Context pContext, AttributeSet pAttrs, int pDefStyle) 
    {
        super(pContext, pAttrs, pDefStyle);
        
		doSetup(pContext, pAttrs, pDefStyle, null);
	}
    
    public RDBBBEventControl(Context pContext, RDBBBSettings pBS)
    {
    	super(pContext);
    	
    	doSetup(pContext, null, -99999, pBS);
    }
    
    private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle, RDBBBSettings pBS) 
    {
    	// Settings must be read before setupControls copies fields into views, and attributes are
    	// applied last so their setters find the views. setDefaults runs after setBBBSettings, so
    	// the carryovers value read from the settings is reset to false here and only the greenie
    	// branch of setupControls sets it again.
    	context = pContext;
		setBBBSettings(pBS);
    	
    	setDefaults();
    	
    	String inflater = Context.LAYOUT_INFLATER_SERVICE;
    	LayoutInflater li = (LayoutInflater)context.getSystemService(inflater);
    	// With this as root, inflate attaches the layout's children to this control and returns
    	// the control itself.
    	layout = (LinearLayout)li.inflate(R.layout.bbb_event_control, this);
    	
    	setupControls();
    	
    	if (pAttrs != null) {
	    	getAttributes(pAttrs);
    	}
    }
    
    private void setupControls() 
    {
    	txvEventName = (RDTextView)findViewById(R.id.txvBECTitle);
    	txvEventName.setText(eventName);
    	txtAmount = (EditText)findViewById(R.id.txtBECValue);
    	// Two decimals with a dot separator, matching the parser; an amount of 0.1 shows as "0.10".
    	txtAmount.setText(String.format(Locale.US, "%.2f", amt));
    	// The text is set before the watcher is attached, so the initial value is not parsed back.
    	// Each change reparses the whole text, and input such as "" or "." throws and yields 0.0.
    	txtAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					amt = Double.valueOf(s.toString());
				} catch (NumberFormatException exc) {
					amt = 0.0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//Do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Do nothing
			}
		});
    	chkCarryovers = (CheckBox)findViewById(R.id.chkBECCarryovers);
    	// setChecked runs before the listener is attached, so this initial value does not echo
    	// back into carryovers.
    	chkCarryovers.setChecked(carryovers);
    	chkCarryovers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				carryovers = isChecked;
			}
		});
    	
    	// For a greenie event the checkbox is shown and set to the event's default, and since the
    	// listener is now attached, carryovers becomes that default. Otherwise the checkbox is
    	// hidden and carryovers keeps its value.
    	if (bbbSettings != null) {
    		if (bbbSettings.getBBBEvent().isGreenie()) {
    			setShowCarryovers(true);
    			chkCarryovers.setChecked(bbbSettings.getBBBEvent().isDefaultCarryovers());
    		} else {
    			setShowCarryovers(false);
    		}
    	}
    }
    
    private void getAttributes(AttributeSet pAttrs)
    {
    	// Runs after the views exist, so these setters update them too; getString returns null
    	// when the name attribute is absent.
    	TypedArray array = context.obtainStyledAttributes(pAttrs, 
    			R.styleable.com_galvatix_scorecardmanager_RDBBBEventControl);
    	// Attribute indices: 0 = event name, 1 = show carryovers, 2 = carryovers
    	setEventName(array.getString(0));
    	setShowCarryovers(array.getBoolean(1, false));
    	setCarryovers(array.getBoolean(2, false));
    	array.recycle();
    }
    
    private void setDefaults() 
    {
    	showCarryovers = false;
    	carryovers = false;
    }
    
    public RDBBBSettings getBBBSettings() 
    {
    	return bbbSettings;
    }
    
    public boolean getShowCarryovers() 
    {
    	return showCarryovers;
    }
    
    public String getEventName() 
    {
    	return eventName;
    }
    
    public double getAmt() 
    {
    	return amt;
    }
    
    public boolean getCarryovers()
    {
    	return carryovers;
    }
    
    public void setBBBSettings(RDBBBSettings bbbSettings) 
    {
    	this.bbbSettings = bbbSettings;
    	if (this.bbbSettings != null) {
    		setEventName(this.bbbSettings.getBBBEvent().getEventName());
    		setCarryovers(this.bbbSettings.isCarryovers());
    		setAmt(this.bbbSettings.getEventValue());
    	}
    }
    
    public void setShowCarryovers(boolean showCarryovers) 
    {
    	this.showCarryovers = showCarryovers;
    	if (chkCarryovers != null) {
	    	if (this.showCarryovers) {
	    		chkCarryovers.setVisibility(View.VISIBLE);
	    	} else {
	    		// INVISIBLE hides the checkbox but keeps its space, so rows stay aligned whether
	    		// or not carryovers apply.
	    		chkCarryovers.setVisibility(View.INVISIBLE);
	    	}
    	}
    }
    
    public void setEventName(String eventName) 
    {
    	this.eventName = eventName;
    	if (txvEventName != null) {
    		txvEventName.setText(this.eventName);
    	}
    }
    
    /**
     * Changes only the field and leaves the text box showing its old text, and the next edit there
     * replaces this value.
     */
    public void setAmt(double amt) 
    {
    	this.amt = amt;
    }
    
    public void setCarryovers(boolean pCarryovers) 
    {
    	carryovers = pCarryovers;
    }
}
