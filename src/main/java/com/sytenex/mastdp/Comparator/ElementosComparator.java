/*
 * Sorts Elementos in ascending getOrden order; when either argument is null, the pair compares as
 * equal instead of throwing.
 */
package com.sytenex.mastdp.Comparator;

import com.sytenex.mastdp.ParseObjects.App.Elementos;

import java.util.Comparator;

public class ElementosComparator implements Comparator<Elementos> {

    @Override
    public int compare(Elementos lhs, Elementos rhs) {
        if(lhs == null || rhs == null)
            return 0;

        return Integer.valueOf(lhs.getOrden()).compareTo(Integer.valueOf(rhs.getOrden()));
    }
}
