/*
 * Orders RDHole objects by hole number, par or handicap, and reverses the direction by swapping
 * the operands. RDHole.holesForRound passes it to Collections.sort.
 */
package com.galvatix.scorecardmanager;

import java.util.Comparator;

/**
 * {@link RDHoleComparator} class to sort an array of {@link RDHole} objects using a
 * {@link RDTHolesListSortField} object as the sort column and a boolean ascending
 * flag to determine the direction of the sort.
 */
public class RDHoleComparator implements Comparator<RDHole> {
    private boolean ascending;
    private RDTHolesListSortField sortField;

    public RDHoleComparator(boolean pAscending, RDTHolesListSortField pSortField) {
        ascending = pAscending;
        sortField = pSortField;
    }

    @Override
    public int compare(RDHole lHole, RDHole rHole) {
        int retVal = 0;
        // Any other sort field, such as None, falls to the default and returns 0, so every pair
        // compares equal and a stable sort leaves the list unchanged.
        switch (sortField) {
            case HoleNum:
                if (ascending) {
                    retVal = Integer.valueOf(lHole.getHoleNum()).compareTo(rHole.getHoleNum());
                } else {
                    retVal = Integer.valueOf(rHole.getHoleNum()).compareTo(lHole.getHoleNum());
                }
                break;
            case Par:
                if (ascending) {
                    retVal = Integer.valueOf(lHole.getPar()).compareTo(rHole.getPar());
                    // Equal par is broken by ascending hole number in both directions: two par-4
                    // holes, 3 and 7, sort as 3 then 7.
                    if (retVal == 0) {
                        retVal = Integer.valueOf(lHole.getHoleNum()).compareTo(rHole.getHoleNum());
                    }
                } else {
                    retVal = Integer.valueOf(rHole.getPar()).compareTo(lHole.getPar());
                    if (retVal == 0) {
                        retVal = Integer.valueOf(lHole.getHoleNum()).compareTo(rHole.getHoleNum());
                    }
                }
                break;
            case Handicap:
                if (ascending) {
                    // Handicap has no tie-breaker, so holes with equal handicap keep their
                    // incoming order under a stable sort.
                    retVal = Integer.valueOf(lHole.getHandicap()).compareTo(rHole.getHandicap());
                } else {
                    retVal = Integer.valueOf(rHole.getHandicap()).compareTo(lHole.getHandicap());
                }
                break;
            default:
                break;
        }
        return retVal;
    }
}
