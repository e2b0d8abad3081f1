/*
 * Builds a strip of per-hole toggle buttons and lets callers read, set and clear which holes are
 * selected and how many strokes each carries. Holes 1 to 9 go in one container and 10 to 18 in the
 * other. Each constructor inflates the layout and creates every button at once, keyed by hole
 * number in a SparseArray that all other methods walk from 1 to numHoles. setHoleInfo has to run
 * before selectHolesByHandicap, because the automatic selection reads the handicaps it copies into
 * each button. Clicks on any button are passed outward through one optional listener, together
 * with this container.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RDMatchHoleButtons extends LinearLayout implements RDMatchHoleButton.OnMHBClickedListener {
	
	private Context context;
	private LinearLayout layout;
	private LinearLayout frontNine;
	private LinearLayout backNine;
	/**
	 * Keyed by hole number starting at 1, not 0; every loop reads keys 1..numHoles and expects
	 * each one to be present, which setupButtons ensures.
	 */
	private SparseArray<RDMatchHoleButton> buttonsArray;
	private RDTMatchHoleButtonMode mode;
	private int numHoles;
	private RDHoleInfo holeInfo;
	
	private OnMHButtonsClickedListener onMHButtonsClickedListener = null;

	public RDMatchHoleButtons(Context pContext) {
		super(pContext);
		doSetup(pContext, null, -99999);
	}

	public RDMatchHoleButtons(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup(pContext, pAttrs, -99999);
	}
	
	public RDMatchHoleButtons(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		doSetup(pContext, pAttrs, pDefStyle);		
	}
	
	/**
	 * Inflating with this as the root attaches the layout's views to this view and returns this,
	 * so layout is the container itself. numHoles must be set before setupButtons because it
	 * bounds the button loop.
	 */
	private void doSetup(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		context = pContext;
	    LayoutInflater inflater = (LayoutInflater)context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layout = (LinearLayout)inflater.inflate(R.layout.match_hole_buttons, this);
		frontNine = (LinearLayout)layout.findViewById(R.id.lloMHBFrontNine);
		backNine = (LinearLayout)layout.findViewById(R.id.lloMHBBackNine);
	    numHoles = 18;
	    mode = RDTMatchHoleButtonMode.Any;
	    setupButtons();
	}

	private void setupButtons() {
		buttonsArray = new SparseArray<RDMatchHoleButton>();
		RDMatchHoleButton mhb;
		for (int btnNum=1; btnNum<=numHoles; btnNum++) {
			mhb = new RDMatchHoleButton(context);
			// Each button reports its clicks to this container, which relays them in onMHBClicked.
			mhb.setOnMHBClickedListener(this);
			mhb.setHoleNum(btnNum);
			buttonsArray.put(btnNum, mhb);
			// Hole 9 is the last button in frontNine and hole 10 the first in backNine; buttons
			// are added in hole order within each row.
			if (btnNum <= 9)
				frontNine.addView(mhb);
			else
				backNine.addView(mhb);
		}
	}
	
	/**
	 * Buttons come back in ascending hole order because the scan starts at hole 1.
	 */
	public ArrayList<RDMatchHoleButton> selectedButtons() {
		ArrayList<RDMatchHoleButton> selBtns = new ArrayList<RDMatchHoleButton>();
		RDMatchHoleButton mhb;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			if (mhb.isSelected())
				selBtns.add(mhb);
		}
		return selBtns;
	}
	
	public int numSelected() {
		int numSel = 0;
		RDMatchHoleButton mhb;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			if (mhb.isSelected())
				numSel ++;
		}
		return numSel;
	}
	
	public void deselectAllButtons() {
		RDMatchHoleButton mhb;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			mhb.setSelected(false, 0);
		}
	}

	/**
	 * Forwards the flag to each hole button without calling super, so only the buttons change
	 * their enabled state.
	 */
	@Override
	public void setEnabled(boolean pEnabled) {
		RDMatchHoleButton mhb;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			mhb.setEnabled(pEnabled);
		}
	}
	
	/**
	 * pHoleNum must lie in 1..numHoles, or the lookup yields null. A positive pNumStrokes selects
	 * the hole with that count; 0 or a negative value deselects it and still passes the value
	 * through.
	 */
	public void selectButton(int pHoleNum, int pNumStrokes) {
		RDMatchHoleButton mhb = buttonsArray.get(pHoleNum);
		if (pNumStrokes > 0)
			mhb.setSelected(true, pNumStrokes);
		else
			mhb.setSelected(false, pNumStrokes);
	}
	
	public void setDisplayType(RDTMatchHoleButtonDisplayType pDisplayType) {
		RDMatchHoleButton mhb;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			mhb.setDisplayType(pDisplayType);
		}		
	}
	
	public void selectByHandicap(int pHandicap) {
		
	}
	
	/**
	 * Copies each hole's handicap and par into its button; pHoleInfo must supply a hole for every
	 * number from 1 to numHoles.
	 */
	public void setHoleInfo(RDHoleInfo pHoleInfo) {
		holeInfo = pHoleInfo;
		RDMatchHoleButton mhb;
		RDHole hole;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			hole = pHoleInfo.getHoleForHoleNum(holeNum);
			mhb.setHandicap(hole.getHandicap());
			mhb.setPar(hole.getPar());
		}
	}
	
	/**
	 * Clears every button, then gives strokes by handicap. A hole gets one stroke if its handicap
	 * is at most pNumHoles. It gets two if pNumHoles exceeds 18 and its handicap plus 18 is still
	 * within it. For 22, holes rated 1 to 18 each get one stroke and those rated 1 to 4 get two.
	 * For 5, holes rated 1 to 5 get one stroke each and the loop stops after the fifth selection.
	 * numSel counts holes, not strokes, so above 18 the early stop is never reached.
	 */
	public void selectHolesByHandicap(int pNumHoles) {
		deselectAllButtons();
		RDMatchHoleButton mhb;
		int newSel;
		int hcap;
		int numSel = 0;
		for (int holeNum=1; holeNum<=numHoles; holeNum++) {
			mhb = buttonsArray.get(holeNum);
			newSel = 0;
			hcap = mhb.getHandicap();
			if (hcap <= pNumHoles) {
				newSel = 1;
				if (pNumHoles > 18) {
					if (hcap + 18 <= pNumHoles)
						newSel = 2;
				}
			}
			if (newSel > 0) {
				mhb.setSelected(true, newSel);
				numSel++;
				if (numSel >= pNumHoles)
					break;
			}
		}
	}
	
	public int getNumHoles() {
		return numHoles;
	}
	
	public boolean buttonIsSelected(int pHoleNum) {
		RDMatchHoleButton mhb = buttonsArray.get(pHoleNum);
		return mhb.isSelected();
	}
	
	/**
	 * pIndex is a hole number starting at 1, used directly as the SparseArray key.
	 */
	public int numStrokesForButtonAtIndex(int pIndex) {
		RDMatchHoleButton mhb = buttonsArray.get(pIndex);
		return mhb.getNumStrokes();
	}
	
	public void setOnMHButtonsClickedListener(OnMHButtonsClickedListener listener) {
		onMHButtonsClickedListener = listener;
	}
	
	/**
	 * Relays one button's click along with this container; the click is dropped when no listener
	 * has been set.
	 */
	@Override
	public void onMHBClicked(RDMatchHoleButton pButton) {
		if (onMHButtonsClickedListener != null)
			onMHButtonsClickedListener.onMHButtonsClicked(this, pButton);
	}
	
	public interface OnMHButtonsClickedListener {
		void onMHButtonsClicked(RDMatchHoleButtons pButtons, RDMatchHoleButton pButton);
	}
}
