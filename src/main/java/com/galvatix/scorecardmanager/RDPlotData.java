/*
 * Holds numbers to plot as two lists, one for the Range axis and one for the Domain axis, kept in
 * a map keyed by axis. Callers fill the lists through the map from getDataDict. The min and max
 * getters scan the matching list on each call, with the same rules for both axes.
 */
package com.galvatix.scorecardmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDPlotData {

    // Private Variables
    //------------------
    private HashMap<RDTPlotAxis, ArrayList<Number>> mDataDict;
    //endregion

    // Constructors
    //-------------
    public RDPlotData() {
        setupDefaults();
    }
    //endregion

    // Private Functions
    //------------------
    private void setupDefaults() {
        // Both axis lists exist from the start, so the getters find a list even before any data is
        // added.
        mDataDict = new HashMap<RDTPlotAxis, ArrayList<Number>>();
        ArrayList<Number> rangeList = new ArrayList<Number>();
        mDataDict.put(RDTPlotAxis.Range, rangeList);
        ArrayList<Number> domainList = new ArrayList<Number>();
        mDataDict.put(RDTPlotAxis.Domain, domainList);
    }
    //endregion

    //region Getter/Setter Methods
    //----------------------------
    public HashMap<RDTPlotAxis, ArrayList<Number>> getDataDict() { return this.mDataDict; }
    public Number getMinRangeValue() {
        // Because the scan starts at Double.MAX_VALUE, an empty list returns Double.MAX_VALUE.
        // Otherwise the smallest element itself is returned after comparing by doubleValue, so an
        // Integer stays an Integer.
        Number minVal = Double.MAX_VALUE;
        Iterator<Number> iterNum = mDataDict.get(RDTPlotAxis.Range).iterator();
        while (iterNum.hasNext()) {
            Number num = iterNum.next();
            if (num.doubleValue() < minVal.doubleValue()) {
                minVal = num;
            }
        }
        return minVal;
    }
    public Number getMaxRangeValue() {
        // Because the scan starts at -Double.MAX_VALUE, an empty list returns that value. On ties
        // the first largest element is kept, since only a strictly greater value replaces it.
        Number minVal = -Double.MAX_VALUE;
        Iterator<Number> iterNum = mDataDict.get(RDTPlotAxis.Range).iterator();
        while (iterNum.hasNext()) {
            Number num = iterNum.next();
            if (num.doubleValue() > minVal.doubleValue()) {
                minVal = num;
            }
        }
        return minVal;
    }
    public Number getMinDomainValue() {
        Number minVal = Double.MAX_VALUE;
        Iterator<Number> iterNum = mDataDict.get(RDTPlotAxis.Domain).iterator();
        while (iterNum.hasNext()) {
            Number num = iterNum.next();
            if (num.doubleValue() < minVal.doubleValue()) {
                minVal = num;
            }
        }
        return minVal;
    }
    public Number getMaxDomainValue() {
        Number minVal = -Double.MAX_VALUE;
        Iterator<Number> iterNum = mDataDict.get(RDTPlotAxis.Domain).iterator();
        while (iterNum.hasNext()) {
            Number num = iterNum.next();
            if (num.doubleValue() > minVal.doubleValue()) {
                minVal = num;
            }
        }
        return minVal;
    }

    /**
     * The new map must hold Range and Domain lists, or the getters throw NullPointerException.
     */
    public void setDataDict(HashMap<RDTPlotAxis, ArrayList<Number>> pDataDict){ this.mDataDict = pDataDict; }
    //endregion

}
