package com.galvatix.scorecardmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * This class implements a RadioButton in the same style as ScorecardManager
 * 
 * This control does not keep track of whether another button is
 * already selected in the group. This is the responsibility of the parent of
 * this button.
 * 
 * To respond to a click on the button, implement an interface that defines an
 * onRDRadioButtonClicked as follows:
 * 
 * public interface OnRDRadioButtonClickedListener
 * 	{
 * 		void onRDRadioButtonClicked(RDRadioButton buttonClicked);
 * 	}
 * 
 *
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RDRadioButton extends RelativeLayout implements View.OnClickListener
{
	protected Context 						mContext;						// mContext - the current context
	protected int 							mButtonIndex;					// mButtonIndex A zero-based integer that identifies the button. Used in clicked events.
	protected String						mItemLabelText;					// mItemLabelText The text for the item label
	protected String	 					mButtonText;					// mButtonText The text to display on the button face
	protected RDTRadioButtonLabelPosition 	mLabelPosition;					// mLabelPosition specifies where the item label goes relative to the button (left, right, etc.)

	protected float							mButtonTextSize;				// mButtonTextSize The font size for the button text
	protected float							mItemLabelTextSize;				// mItemLabelTextSize The font size for the item label text
	protected int							mItemLabelTextColor;			// mItemLabelTextColor The text color (a color constant from Android) for the item label text
	protected float							mItemLabelSpacing;				// mItemLabelSpacing The spacing (leading or trailing) between the item label and the button

	protected Drawable						mSelectedBGImage;				// mSelectedBGImage The background image to use for the button when selected
	protected Drawable						mUnselectedBGImage;				// mUnselectedBGImage The background image to use for the button when unselected
	protected int							mSelectedButtonTextColor;		// mSelectedButtonTextColor The button text color for when the button is selected
	protected int							mUnselectedButtonTextColor;		// mUnselectedButtonTextColor The button text color for when the button is unselected
	protected boolean						mSelected;						// mSelected True if the button is selected

	protected RDButton						mRadioButton;					// mRadioButton The button object
	protected RDTextView					mItemLabel;						// mItemLabel The item label text object
	protected RelativeLayout.LayoutParams	mButtonParams;					// mButtonParams The layout parameters for the button 
	protected RelativeLayout.LayoutParams	mLabelParams;					// mLabelParams The layout parameters for the label

	protected OnRDRadioButtonClickedListener  onRDRadioButtonClickedListener= null;

	public interface OnRDRadioButtonClickedListener
	{
		/**
		 * Receives the clicked button; getButtonIndex() tells the buttons of a group apart.
		 */
		void onRDRadioButtonClicked(RDRadioButton pRDRadioButton);
	}
	
	// Constructor from code with button text and item label text
	// Does not allow for initialization of other display and operational settings.
	// Construct the object here, then set the other settings in code.
	
	public RDRadioButton(Context context, int pButtonIndex, String pItemLabelText, String pButtonText)
	{
		// No attributes are passed, so the XML steps are skipped. The label defaults to the right
		// of the button.
		super(context, null, 0);
		mContext = context;
		mButtonIndex = pButtonIndex;
		mItemLabelText = pItemLabelText;
		mButtonText = pButtonText;
		mLabelPosition = RDTRadioButtonLabelPosition.Right;
		doSetup();
	}

	// Constructor used when this object is created from XML (with attrs)
	// context - the current context
	// attrs - any attributes set in the XML declaration for this object
	// defStyle - the default style passed on to RelativeLayout
	
	public RDRadioButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		mContext = context;
		
		// Setup some defaults
		mButtonIndex 	= 0;
		mItemLabelText 	= "RadioButton";
		mButtonText 	= "";
		mLabelPosition 	= RDTRadioButtonLabelPosition.Right;
		
		inflateXml();
		getAttributes(attrs);
		doSetup();
	}

	// Constructors
	
	public RDRadioButton(Context context)
	{
		// With null attrs the three-argument constructor applies its defaults: index 0, label
		// "RadioButton" and empty button text.
		this(context, null, 0);
	}
	
	public RDRadioButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	// Placeholder for setting default values (currently does nothing)

	private void setupDefaults()
	{
	}
	

	// Placeholder for inflating the XML for this object (currently does nothing)
	private void inflateXml()
	{
	}
	
	/**
	 * Placeholder for reading the XML attributes (currently does nothing)
	 * @param attrs A list of attributes from the XML
	 */
	private void getAttributes(AttributeSet attrs)
	{
	}

	//
	//  Do initialization (setup defaults) and build component display
	//
	
	private void doSetup()
	{
		mSelected = false;
		
		// Set defaults from resources
		Resources res = mContext.getResources();
		
		// Images and colors must be loaded before setupButton, which applies mUnselectedBGImage
		// and mUnselectedButtonTextColor to the new button.
		mSelectedBGImage = res.getDrawable(R.drawable.radiobutton_greencenter_on_26x26);
		mUnselectedBGImage = res.getDrawable(R.drawable.radiobutton_greencenter_off_26x26);
		
		mSelectedButtonTextColor = res.getColor(R.color.colorWhite);
		mUnselectedButtonTextColor = res.getColor(R.color.colorSilver);
		mItemLabelTextColor = res.getColor(R.color.colorWhite);
		
		mButtonTextSize		= res.getDimension(R.dimen.rb_button_text_size);
		mItemLabelTextSize	= res.getDimension(R.dimen.rb_item_label_text_size);
		mItemLabelSpacing	= res.getDimension(R.dimen.rb_default_label_leading_spacing);
		
		// Set up the layout parameters for this object
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		
		setupButton();
		setupItemLabel();
		// layoutObjects must run after setupButton and setupItemLabel. It reads the button's
		// generated id for the LEFT_OF/RIGHT_OF/ABOVE/BELOW anchors and writes into mButtonParams
		// and mLabelParams, which stay null until those two methods run.
		layoutObjects();
		
		// mSelected was just set false, so setup always ends in unselectButton. The branch keeps
		// the displayed look tied to the flag.
		if(mSelected)
			selectButton();
		else
			unselectButton();
	}

	public void loadData(String 	pText,
			int 		pTextColor,
			int 		pTextSize,
			Drawable 	pSelectedImage,
			Drawable	pUnselectedImage,
			int			pButtonIndex)
	{
		// TODO finish loadData()
		
		mButtonIndex = pButtonIndex;
		
		mSelected = false;
		mSelectedBGImage = pSelectedImage;
		mUnselectedBGImage = pUnselectedImage;
		mButtonIndex = pButtonIndex;
			
	}

	// Placeholder for capturing references to the controls (currently does nothing)
	private void setupControls()
	{
	}
			
	//  Build the RadioButton by adding the button object to the layout
	
	private void setupButton()
	{
		mRadioButton = new RDButton(mContext);
		
		// Resource dimensions are in pixels; the cast drops any fraction, e.g. 39.75 becomes 39.
		int layoutWidth = (int) mContext.getResources().getDimension(R.dimen.rb_button_width);
		int layoutHeight = (int) mContext.getResources().getDimension(R.dimen.rb_button_height);
		
		mButtonParams = new RelativeLayout.LayoutParams (layoutWidth,layoutHeight);
		mRadioButton.setLayoutParams(mButtonParams);
		
		// setBackground was added in API 16; older releases only have setBackgroundDrawable.
		if(Build.VERSION.SDK_INT < 16)
		{
			mRadioButton.setBackgroundDrawable(mUnselectedBGImage);			
		}
		else
		{
			mRadioButton.setBackground(mUnselectedBGImage);
		}

		mRadioButton.setText(mButtonText);
		mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSize);	
		mRadioButton.setTextColor(mUnselectedButtonTextColor);	
		mRadioButton.setGravity(Gravity.CENTER);
		mRadioButton.setOnClickListener(this);
		
		// generateViewId needs API 17, which is why the class targets JELLY_BEAN_MR1. The id must
		// be set before layoutObjects, because the label's rules anchor on it.
		mRadioButton.setId(View.generateViewId());  // New unique ID for this button
		this.addView(mRadioButton);
	}
	
	//  Build the item label text by adding the label object to the layout

	private void setupItemLabel()
	{
		mItemLabel = new RDTextView(mContext);

		int layoutWidth = (int) mContext.getResources().getDimension(R.dimen.rb_item_label_width);
		int layoutHeight = (int) mContext.getResources().getDimension(R.dimen.rb_item_label_height);

		mLabelParams = new RelativeLayout.LayoutParams (layoutWidth,layoutHeight);
		mItemLabel.setGravity(Gravity.CENTER);
		
		mItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) mContext.getResources().getDimension(R.dimen.bbbrbg_label_text_size));
				
		mItemLabel.setText(mItemLabelText);
		mItemLabel.setTextColor(mItemLabelTextColor);
		
		mItemLabel.setId(View.generateViewId());  // New unique ID for this label
		this.addView(mItemLabel);
	}

	// Position the label and the button according to the setting of mLabelPosition
	
	private void layoutObjects()
	{
		// We need to bond the labels to the buttons (using layout rules to keep them together)
		// and make sure that they are contained in the container for this object.
		// Layout is different depending on how (Left, Right, Top, Bottom) the label
		// should be shown.
	
		switch(mLabelPosition)
		{
			// For each position the button is pinned to the parent edge opposite the label, and
			// the label is placed against the button, so the pair stays together inside this
			// layout. Both params are reassigned to their views so the new rules take effect.
			case Left:
				{
					clearRules(mButtonParams);   	// --- BUTTON ---
					mButtonParams.addRule(ALIGN_PARENT_RIGHT);   // align right edge of button
					mButtonParams.addRule(CENTER_VERTICAL); // align vertical center of button with vertical center of parent

					clearRules(mLabelParams);		// --- LABEL ---
					mLabelParams.addRule(RelativeLayout.LEFT_OF, mRadioButton.getId());  // align right edge of label with left edge of button
					mLabelParams.addRule(CENTER_VERTICAL); // align vertical center of label with vertical center of parent
					// The float spacing is truncated to whole pixels, e.g. 7.9 becomes 7. The
					// other positions do the same.
					mLabelParams.rightMargin = (int) mItemLabelSpacing;  // Set space between label and button
					
					mRadioButton.setLayoutParams(mButtonParams);
					mItemLabel.setLayoutParams(mLabelParams);
						
	            }
				break;
				
			case Right:
				{
					clearRules(mButtonParams);   	// --- BUTTON ---
					mButtonParams.addRule(ALIGN_PARENT_LEFT);   // align left edge of button
					mButtonParams.addRule(CENTER_VERTICAL); // align vertical center of button with vertical center of parent
					
					clearRules(mLabelParams);		// --- LABEL ---
					mLabelParams.addRule(RelativeLayout.RIGHT_OF, mRadioButton.getId());  // align left edge of label with right edge of button
					mLabelParams.addRule(CENTER_VERTICAL); // align vertical center of label with vertical center of parent
					mLabelParams.leftMargin = (int) mItemLabelSpacing;  // Set space between label and button
					
					mRadioButton.setLayoutParams(mButtonParams);
					mItemLabel.setLayoutParams(mLabelParams);
					
				}
				break; 
				
			case Top:
				{
					clearRules(mButtonParams);   	// --- BUTTON ---
					mButtonParams.addRule(ALIGN_PARENT_BOTTOM);   // align bottom edge of button
					mButtonParams.addRule(CENTER_HORIZONTAL); // align horizontal center of button with horizontal center of parent
					
					clearRules(mLabelParams);		// --- LABEL ---
					mLabelParams.addRule(RelativeLayout.ABOVE, mRadioButton.getId());  // align bottom edge of label with top edge of button
					mLabelParams.addRule(CENTER_HORIZONTAL); // align horizontal center of label with horizontal center of parent
					mLabelParams.bottomMargin = (int) mItemLabelSpacing;  // Set space between label and button
					
					mRadioButton.setLayoutParams(mButtonParams);
					mItemLabel.setLayoutParams(mLabelParams);
				}
				break;
				
			case Bottom:
			{
				clearRules(mButtonParams);   	// --- BUTTON ---
				mButtonParams.addRule(ALIGN_PARENT_TOP);   // align top edge of button
				mButtonParams.addRule(CENTER_HORIZONTAL); // align horizontal center of button with horizontal center of parent
				
				clearRules(mLabelParams);		// --- LABEL ---
				mLabelParams.addRule(RelativeLayout.BELOW, mRadioButton.getId());  // align top edge of label with bottom edge of button
				mLabelParams.addRule(CENTER_HORIZONTAL); // align horizontal center of label with horizontal center of parent
				mLabelParams.topMargin = (int) mItemLabelSpacing;  // Set space between label and button;				
			
				mRadioButton.setLayoutParams(mButtonParams);
				mItemLabel.setLayoutParams(mLabelParams);
			}
				break;
				
			default:
				break;
		}

	}
	
	//  Sets all of the rules to the default setting (i.e. no rules)
	
	private void clearRules(RelativeLayout.LayoutParams pParams)
	{
	    // getRules() returns one slot per rule verb, so index i is itself a verb such as
	    // ALIGN_PARENT_LEFT. Clearing every slot keeps a rule from an earlier position, such as
	    // ALIGN_PARENT_RIGHT from Left, from surviving a switch to another position.
	    int[] anchorRules = pParams.getRules();
	    int maxRule = anchorRules.length;
	    // inspect all rules
	    for (int i = 0; i < maxRule; i++)
	    {
	        // removeRule only exists from API 17. Below that, addRule(i, 0) sets the anchor to 0,
	        // which RelativeLayout treats as no rule.
	        if(Build.VERSION.SDK_INT < 17)
	        {
	           try
	           {
	              pParams.addRule(i, 0);
	           }
	           catch(Exception e)
	           {
	              e.printStackTrace();
	              Log.e("clearRules", e.getMessage());
	           }
	        }
	        else
	        {
	           pParams.removeRule(i);
	        }
	    }
	}

	
	//  Convenience methods to make the objects reflect the selection state (this could be done manually)

	// unselectButton() 		Deselects the button (changes button style)
	
	public void unselectButton()
	{
		mSelected = false;
		
		if(Build.VERSION.SDK_INT < 16)
		{
			mRadioButton.setBackgroundDrawable(mUnselectedBGImage);			
		}
		else
		{
			mRadioButton.setBackground(mUnselectedBGImage);
		}
		mRadioButton.setTextColor(mUnselectedButtonTextColor);	
	}
	
	// selectButton() 		Selects the button (changes button style)
	
	public void selectButton()
	{
		mSelected = true;

		if(Build.VERSION.SDK_INT < 16)
		{
			mRadioButton.setBackgroundDrawable(mSelectedBGImage);			
		}
		else
		{
			mRadioButton.setBackground(mSelectedBGImage);
		}
		mRadioButton.setTextColor(mSelectedButtonTextColor);			
	}

    // nextLabelPosition cycles the label position
	
    public void nextLabelPosition()
	{
    	
		// Cycles Left → Top → Right → Bottom → Left and lays the views out again after each step.
		// A null mLabelPosition throws in the switch.
		switch(mLabelPosition)
		{
			case Left:
			    mLabelPosition = RDTRadioButtonLabelPosition.Top;
			    layoutObjects();
	                break;

		    case Right:
			mLabelPosition = RDTRadioButtonLabelPosition.Bottom;
			layoutObjects();
                	break; 

            	case Top:
			mLabelPosition = RDTRadioButtonLabelPosition.Right;
			layoutObjects();
			break;

		    case Bottom:
			mLabelPosition = RDTRadioButtonLabelPosition.Left;
			layoutObjects();
			break;

		    default:
                	break;
	        }
	}

      // Clicked event handler
      // Notifies the listener, if one is attached; selecting and deselecting
      // buttons within the group is left to the parent
      
      
      public void onClick(View v)
      {
          // Only the listener is told. mSelected and the button's look do not change here, so the
          // parent must call selectButton, unselectButton or setSelected on each button in the
          // group.
          if (onRDRadioButtonClickedListener != null)
          {
        	  onRDRadioButtonClickedListener.onRDRadioButtonClicked(this);
          }
      }
      
      
      // Getters
      
      public int getItemLabelTextColor () { return mItemLabelTextColor; }
      
	public String getButtonText() { return mButtonText; }
	public String getItemLabelText() { return mItemLabelText; }
	public float getButtonTextSize() { return mButtonTextSize; }
	public float getItemLabelTextSize() { return mItemLabelTextSize; }
	public float getItemLabelSpacing() { return mItemLabelSpacing; }
	public int getButtonIndex() { return mButtonIndex; }
	public Drawable getSelectedBGImage() { return mSelectedBGImage; }
	public Drawable getUnselectedBGImage() { return mUnselectedBGImage; }
	public int getSelectedButtonTextColor() { return mSelectedButtonTextColor; }
	public int getUnselectedButtonTextColor() { return mUnselectedButtonTextColor; }
	public boolean isSelected() { return mSelected; }
	
	// getLabelPosition() - Returns the Enum constant for the position (Top/Left/Bottom/Right)
	
	public RDTRadioButtonLabelPosition getLabelPosition() { return mLabelPosition; }

      // Setters
      
      public void setLabelPosition(RDTRadioButtonLabelPosition pLabelPosition)
      {
    	  mLabelPosition = pLabelPosition;
    	  // Lays the views out again so the new position shows at once.
    	  layoutObjects();
      }
      
      public void setItemLabelTextColor (int pItemLabelTextColor) 
      {
    	  mItemLabelTextColor = pItemLabelTextColor;
    	  mItemLabel.setTextColor(mItemLabelTextColor);			

      }
      
    public void setButtonText(String pButtonText)
    {
    	mButtonText = pButtonText;
    	mRadioButton.setText(mButtonText);
    }
    
    public void setItemLabelText(String pItemLabelText)
    {
    	mItemLabelText = pItemLabelText;
    	mItemLabel.setText(mItemLabelText);
    }
    
    public void setButtonTextSize(float pButtonTextSize) 
    { 
    	mButtonTextSize = pButtonTextSize; 
    	mRadioButton.setTextSize(mButtonTextSize);
    }

    public void setItemLabelTextSize(float pItemLabelTextSize) 
    { 
    	mItemLabelTextSize = pItemLabelTextSize; 
    	mItemLabel.setTextSize(mItemLabelTextSize);
    }

    public void setItemLabelSpacing(float pItemLabelSpacing) 
    { 
    	mItemLabelSpacing = pItemLabelSpacing; 
    	// Lays the views out again so the new spacing is applied to the margin for the current
    	// position.
    	layoutObjects();
    	
    }

    public void setButtonIndex(int pButtonIndex) { mButtonIndex = pButtonIndex; }
    /**
     * These setters only store the new image or color. The button keeps its current look until
     * selectButton, unselectButton or setSelected is next called.
     */
    public void setSelectedBGImage(Drawable pSelectedBGImage) { mSelectedBGImage = pSelectedBGImage; }
    public void setUnselectedBGImage(Drawable pUnselectedBGImage) { mUnselectedBGImage = pUnselectedBGImage; }
    public void setSelectedButtonTextColor(int pSelectedButtonTextColor) { mSelectedButtonTextColor = pSelectedButtonTextColor; }
    public void setUnselectedButtonTextColor(int pUnselectedButtonTextColor) { mUnselectedButtonTextColor = pUnselectedButtonTextColor; }

    public void setSelected(boolean pSelected)
    {
    	// Delegates so the flag, background and text color always change together.
    	mSelected = pSelected;
    	if(mSelected)
    		selectButton();
    	else
    		unselectButton();
    }
      
    // Implement a way to attach an event listener

    public void setOnRDRadioButtonClickedListener(OnRDRadioButtonClickedListener listener)
	{
		onRDRadioButtonClickedListener = listener;
	}
    	
}
