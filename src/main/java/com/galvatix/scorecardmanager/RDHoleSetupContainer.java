/*
 * A LinearLayout that inflates rd_hole_setup_container and holds three RDHoleSetupDataFields
 * groups for par, yards and handicap. The groups are stored in allFieldsDict under "ParDict",
 * "YardsDict" and "HandicapDict". Each group's change event is forwarded to the container's one
 * listener, and setSelectedTee gives the chosen tee's hole info to all three groups. RDHoleInfo's
 * field-based constructor reads the same three keys back to rebuild the holes.
 */
package com.galvatix.scorecardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * {@link RDHoleSetupContainer} class for three {@link RDHoleSetupDataFields} instances.
 * Parses the layout resource and sets up event listeners.
 */
public class RDHoleSetupContainer  extends LinearLayout {
    // setup parent activity for event listening
    public interface OnRDHSCDataChangedListener {
        void onHoleDataChanged();
    }
    
    /**
     * May stay null. Each forwarder reads this field when an event arrives, so a listener set
     * after construction still receives later changes.
     */
    private OnRDHSCDataChangedListener onRDHSCDataChangedListener = null;

    Context context;
    HashMap<String, RDHoleSetupDataFields> allFieldsDict;
    private RDTee selectedTee;

    public RDHoleSetupContainer(Context context) {
        super(context);
        doSetup(context, null);
    }

    public RDHoleSetupContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        doSetup(context, attrs);
    }

    public RDHoleSetupContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doSetup(context, attrs);
    }

    private void doSetup(Context context, AttributeSet attrs) {

        this.context = context;
        // Passing this as the root attaches the inflated views to the container, so v is the
        // container itself and the lookups below search its new children.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.rd_hole_setup_container, this);
        allFieldsDict = new HashMap<>();

        RDHoleSetupDataFields parFields = (RDHoleSetupDataFields) v.findViewById(R.id.rdhsParFields);
        if (parFields != null) {
            parFields.setOnRDHSDFSDataChangedListener(new RDHoleSetupDataFields.OnRDHSDFSDataChangedListener() {
                @Override
                public void onHoleDataChanged() {
                    if (onRDHSCDataChangedListener != null) {
                        onRDHSCDataChangedListener.onHoleDataChanged();
                    }
                }
            });
        }
        // The key is stored even when the view was not found, so a lookup can return null; the
        // same holds for the other two groups.
        allFieldsDict.put("ParDict", parFields);
        
        RDHoleSetupDataFields yardsFields = (RDHoleSetupDataFields) v.findViewById(R.id.rdhsYardsFields);
        if (yardsFields != null) {
            yardsFields.setOnRDHSDFSDataChangedListener(new RDHoleSetupDataFields.OnRDHSDFSDataChangedListener() {
                @Override
                public void onHoleDataChanged() {
                    if (onRDHSCDataChangedListener != null) {
                        onRDHSCDataChangedListener.onHoleDataChanged();
                    }
                }
            });
        }
        allFieldsDict.put("YardsDict", yardsFields);

        RDHoleSetupDataFields handicapFields = (RDHoleSetupDataFields) v.findViewById(R.id.rdhsHandicapFields);
        if (handicapFields != null) {
            handicapFields.setOnRDHSDFSDataChangedListener(new RDHoleSetupDataFields.OnRDHSDFSDataChangedListener() {
                @Override
                public void onHoleDataChanged() {
                    if (onRDHSCDataChangedListener != null) {
                        onRDHSCDataChangedListener.onHoleDataChanged();
                    }
                }
            });
        }
        allFieldsDict.put("HandicapDict", handicapFields);
    }

    // ********** getters and setters **********
    public HashMap<String, RDHoleSetupDataFields> getAllFieldsDict() {
        return allFieldsDict;
    }

    /**
     * Replacing the map drops the groups wired in doSetup unless the new map holds them under the
     * same three keys.
     */
    public void setAllFieldsDict(HashMap<String, RDHoleSetupDataFields> allFieldsDict) {
        this.allFieldsDict = allFieldsDict;
    }

    public RDTee getSelectedTee() {
        return selectedTee;
    }

    public void setSelectedTee(RDTee selectedTee) {
        // Requires a non-null tee and all three groups present in allFieldsDict, because each is
        // used without a check. getHoleInfo is called once per group.
        this.selectedTee = selectedTee;
        RDHoleSetupDataFields parFields = allFieldsDict.get("ParDict");
        parFields.setHoleInfo(this.selectedTee.getHoleInfo());
        RDHoleSetupDataFields yardsFields = allFieldsDict.get("YardsDict");
        yardsFields.setHoleInfo(this.selectedTee.getHoleInfo());
        RDHoleSetupDataFields handicapFields = allFieldsDict.get("HandicapDict");
        handicapFields.setHoleInfo(this.selectedTee.getHoleInfo());
    }

    // ********** callback setup **********
    public void setOnRDHSCDataChangedListener(OnRDHSCDataChangedListener listener) {
        // Only one listener is kept: a new one replaces it, and null stops the forwarding.
        onRDHSCDataChangedListener = listener;
    }

}
