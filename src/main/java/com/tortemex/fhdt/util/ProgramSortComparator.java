/*
 * Descending-order comparator used by mergeStoredOrder to sort incoming programs before they are
 * stored.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.Program;

import java.util.Comparator;

class ProgramSortComparator implements Comparator {

    final ProgramListManager owner;

    ProgramSortComparator(ProgramListManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((Program) lhs, (Program) rhs);
    }

    /**
     * Equal orders give 0 and Collections.sort is stable, so such programs keep their incoming
     * order.
     */
    public int compareByOrder(Program lhs, Program rhs) {
        return rhs.getOrder() - lhs.getOrder();
    }
}
