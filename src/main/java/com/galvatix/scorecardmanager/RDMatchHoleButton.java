/*
 * A tappable hole cell for a match grid. It inflates match_hole_button into itself, and its text
 * shows the hole number, handicap or par depending on displayType. Its background and text colour
 * follow whether it is selected and how many strokes it carries. When the control's own enabled
 * flag is set, a tap on the inner text view toggles selection and then calls an optional listener,
 * which reads the new state through the getters.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RDMatchHoleButton extends FrameLayout implements View.OnClickListener {
	private Context context;
	private FrameLayout layout;
	private Button btnMHB;
	private TextView txvMHB;
	private int holeNum;
	private int handicap;
	private int par;
	private boolean selected;
	private RDTMatchHoleButtonDisplayType displayType;
	private int numStrokes;
	private OnMHBClickedListener onMHBClickedListener = null;
	/**
	 * Text colours used by setButtonTextColor: the second when a selected hole has more than one
	 * stroke, the first otherwise.
	 */
	private final int SELECTEDTEXTCOLOR1 = Color.RED;
	private final int SELECTEDTEXTCOLOR2 = Color.GREEN;
	private final int UNSELECTEDTEXTCOLOR = 0xFF06063D;
	private final int SELECTEDBGCOLOR1 = Color.RED;
	private final int SELECTEDBGCOLOR2 = Color.GREEN;
	private final int UNSELECTEDBGCOLOR = 0x00FFFFFF;
	private boolean isEnabled;
	
	public interface OnMHBClickedListener {
		void onMHBClicked(RDMatchHoleButton pMHB);
	}
	public RDMatchHoleButton(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999);
	}
	
	public RDMatchHoleButton(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, -99999);
	}

	public RDMatchHoleButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, pDefStyle);
	}

	private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		holeNum = 0;
		handicap = 0;
		par = 0;
		numStrokes = 0;
		selected = false;
		displayType = RDTMatchHoleButtonDisplayType.HoleNum;
		context = pContext;
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root the inflated layout is attached to the control and inflate returns the
		// root, so background colours land on the control itself.
		layout = (FrameLayout)li.inflate(R.layout.match_hole_button, this);
		txvMHB = (TextView)layout.findViewById(R.id.txvMHB);
		// Only the text view listens for clicks, so taps that miss it never reach onClick.
		txvMHB.setOnClickListener(this);
		numStrokes = 0;
		holeNum = 0;
		handicap = 0;
		selected = false;
		// Paints the starting unselected look; the text stays as the layout gives it until a
		// setter calls setButtonText.
		setSelected(selected, 1);
	}
	
	private void setButtonTextColor() {
		if (selected) {
			if (numStrokes > 1) {
				txvMHB.setTextColor(SELECTEDTEXTCOLOR2);
			}
			else {
				txvMHB.setTextColor(SELECTEDTEXTCOLOR1);
			}
		}
		else {
			txvMHB.setTextColor(UNSELECTEDTEXTCOLOR);
		}
	}
	
	public int getHoleNum() { return holeNum; }
	public int getHandicap() { return handicap; }
	public int getPar() { return par; }
	
	public boolean isSelected() { return selected; }
	
	/**
	 * Overrides View.isEnabled with a field that starts false, so taps do nothing until
	 * setEnabled(true).
	 */
	public boolean isEnabled() { return isEnabled; }
	
	public RDTMatchHoleButtonDisplayType getDisplayType() { return displayType; }
	public int getNumStrokes() { return numStrokes; }
	
	public void setHoleNum(int holeNum) { 
		this.holeNum = holeNum;
		setButtonText();
	}
	public void setHandicap(int handicap) { 
		this.handicap = handicap;
		setButtonText();
	}
	public void setPar(int par) { 
		this.par = par;
		setButtonText();
	}
	
	/**
	 * A count above 1 gives the dark green background and second text colour, and 1 or less gives
	 * red. The count is stored even when deselecting.
	 */
	public void setSelected(boolean pSelected, int pNumStrokes) { 
		selected = pSelected;
		numStrokes = pNumStrokes;
		if (selected) {
			if (pNumStrokes > 1) {
				layout.setBackgroundColor(layout.getResources().getColor(R.color.darkGreen));
			}
			else {
				layout.setBackgroundColor(layout.getResources().getColor(R.color.clrRed));
			}
			setButtonTextColor();
		}
		else {
			layout.setBackgroundColor(layout.getResources().getColor(R.color.clrTransparent));
			setButtonTextColor();			
		}

	}
	
	/**
	 * Only records the flag that onClick checks; the view's own enabled state is not changed here.
	 */
	public void setEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }
	
	public void setDisplayType(RDTMatchHoleButtonDisplayType displayType) { 
		this.displayType = displayType;
		setButtonText();
	}
	
	/**
	 * Stores the count without repainting; setSelected is the call that recolours.
	 */
	public void setNumStrokes(int numStrokes) { this.numStrokes = numStrokes; }
	
	/**
	 * Any other display type leaves the current text unchanged.
	 */
	private void setButtonText() {
		if (displayType == RDTMatchHoleButtonDisplayType.HoleNum) {
			txvMHB.setText(String.valueOf(holeNum));
		}
		else if (displayType == RDTMatchHoleButtonDisplayType.Handicap) {
			txvMHB.setText(String.valueOf(handicap));
		}
		else if (displayType == RDTMatchHoleButtonDisplayType.Par) {
			txvMHB.setText(String.valueOf(par));
		}
	}

	@Override
	public void onClick(View v) {
		if (isEnabled) {
			// A tap toggles: on with a count of 1, off with 0 (a two-stroke highlight turns off, and
			// the next tap brings it back as one stroke).
			setSelected(!selected, selected ? 0 : 1);
			// The listener runs after the toggle, so it sees the new selected flag and stroke
			// count.
			if (onMHBClickedListener != null) {
				onMHBClickedListener.onMHBClicked(this);
			}
		}
	}
	
	public void setOnMHBClickedListener(OnMHBClickedListener listener) {
		onMHBClickedListener = listener;
	}
}
