/*
 * Fills mNoticesLayout with a row per category of the stored structure, after sorting those
 * categories with CategoriasComparator. A category with subcategories adds a title view followed
 * by a checked view for each subcategory. A category without them adds a single checked view.
 * Every checked view is also kept in a list, which getMyNoticesConfigCheckedViewList exposes so
 * callers can read the switches later.
 */
package com.sytenex.mastdp.Fragment;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytenex.mastdp.Comparator.CategoriasComparator;
import com.sytenex.mastdp.Configuration.MyNoticesConfigCheckedView;
import com.sytenex.mastdp.Configuration.MyNoticesConfigTitleView;
import com.sytenex.mastdp.ParseObjects.App.Categorias;
import com.sytenex.mastdp.Storage.MemoryStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "my news" tab of the configuration: a switch per category of the structure, as
 * ConfigurationDialog builds them; each switch keeps the chosen categories itself.
 */
public class MyNoticesFragment extends FragmentBase {

    public LinearLayout mNoticesLayout;

    /**
     * Cleared at the start of afterViews, so it holds only the views added by the latest call.
     */
    private final List<MyNoticesConfigCheckedView> myNoticesConfigCheckedViewList = new ArrayList<>();

    public void afterViews() {
        myNoticesConfigCheckedViewList.clear();
        if (MemoryStorage.getEstructura() != null && MemoryStorage.getEstructura().getCategorias() != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sorts the list that getCategorias returns in place, not a copy of it.
            Collections.sort(MemoryStorage.getEstructura().getCategorias(), new CategoriasComparator());
            for (Categorias categoria : MemoryStorage.getEstructura().getCategorias()) {
                // Only a null subcategory list takes the single-switch branch; an empty list still
                // adds a title view with no switches under it.
                if (categoria.getSubcategorias() != null) {
                    mNoticesLayout.addView(new MyNoticesConfigTitleView(getContext(), categoria, this), params);
                    for (Categorias subCategoria : categoria.getSubcategorias()) {
                        addCheckedView(new MyNoticesConfigCheckedView(getContext(), subCategoria, true), params);
                    }
                } else {
                    addCheckedView(new MyNoticesConfigCheckedView(getContext(), categoria, false), params);
                }
            }
        }
    }

    private void addCheckedView(MyNoticesConfigCheckedView view, LinearLayout.LayoutParams params) {
        mNoticesLayout.addView(view, params);
        myNoticesConfigCheckedViewList.add(view);
    }

    /**
     * The live list of the category switches, not a copy.
     */
    public List<MyNoticesConfigCheckedView> getMyNoticesConfigCheckedViewList() {
        return myNoticesConfigCheckedViewList;
    }
}
