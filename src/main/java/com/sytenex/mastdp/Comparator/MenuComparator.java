/*
 * Sorts Menu entries in ascending getOrden order; a null on either side compares as equal rather
 * than throwing.
 */
package com.sytenex.mastdp.Comparator;

import com.sytenex.mastdp.ParseObjects.App.Menu;

import java.util.Comparator;

public class MenuComparator implements Comparator<Menu> {

    @Override
    public int compare(Menu lhs, Menu rhs) {
        if(lhs == null || rhs == null)
            return 0;

        return Integer.valueOf(lhs.getOrden()).compareTo(Integer.valueOf(rhs.getOrden()));
    }
}
