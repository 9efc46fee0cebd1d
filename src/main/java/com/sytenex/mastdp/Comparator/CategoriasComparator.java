/*
 * Sorts Categorias in ascending getOrden order; if either side is null, the pair compares as equal
 * instead of throwing.
 */
package com.sytenex.mastdp.Comparator;

import com.sytenex.mastdp.ParseObjects.App.Categorias;

import java.util.Comparator;

public class CategoriasComparator implements Comparator<Categorias> {

    @Override
    public int compare(Categorias lhs, Categorias rhs) {
        if(lhs == null || rhs == null)
            return 0;

        return Integer.valueOf(lhs.getOrden()).compareTo(Integer.valueOf(rhs.getOrden()));
    }
}
