/*
 * Builds the lateral menu inside a scroll view from the structure held in MemoryStorage. The menus
 * and their elements are sorted, and each element becomes one RTVEMenuItemView in mLinearLayout,
 * with a divider after each menu and an extra information item after the last one. Nothing is
 * added until mLinearLayout has been bound and afterViews has created mItemList; before that the
 * add methods quietly do nothing. Every item uses this view as its click listener, and a click
 * passes the item's Elementos on to the registered RTVEMenuItemClickListener. refreshLateralMenu
 * clears first, so it can be called again to rebuild.
 */
package com.sytenex.mastdp.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sytenex.mastdp.Comparator.ElementosComparator;
import com.sytenex.mastdp.Comparator.MenuComparator;
import com.sytenex.mastdp.Interfaces.RTVEMenuItemClickListener;
import com.sytenex.mastdp.ParseObjects.App.Elementos;
import com.sytenex.mastdp.ParseObjects.App.Menu;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Storage.MemoryStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RTVEMenuView extends ScrollView implements View.OnClickListener {

    /**
     * Protected so that the binding step can assign it; it stays null until the layout is bound.
     */
    protected LinearLayout mLinearLayout;
    /**
     * Holds only the item views, not the dividers, in the order they were added.
     */
    private List<RTVEMenuItemView> mItemList;
    private RTVEMenuItemClickListener mRtveMenuItemClickListener;

    public RTVEMenuView(Context context) {
        super(context);
    }

    public RTVEMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTVEMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before any item is added, since both addMenuItem overloads skip everything while
     * the list is null.
     */
    public void afterViews() {
        mItemList = new ArrayList<>();
    }

    public void refreshLateralMenu() {
        clear();
        if (MemoryStorage.getEstructura() != null && MemoryStorage.getEstructura().getMenu() != null) {
            // The menus are sorted by MenuComparator before the list is read, so the position i
            // below follows that order.
            Collections.sort(MemoryStorage.getEstructura().getMenu(), new MenuComparator());
            List<Menu> menuList = MemoryStorage.getEstructura().getMenu();
            for (int i = 0; i < menuList.size(); i++) {
                Menu menu = menuList.get(i);
                if (menu.getElementos() != null) {
                    Collections.sort(menu.getElementos(), new ElementosComparator());
                    int bgResId;
                    // The colour comes from the menu's list position, not from how many menus were
                    // drawn: i=0 is light, i=1 dark, i=2 light, even if menu 1 was skipped for
                    // having no elements.
                    if (i % 2 == 0) {
                        bgResId = R.color.rtve_menu_items_bg_light;
                    }
                    else {
                        bgResId = R.color.rtve_menu_items_bg_dark;
                    }
                    // Returning ends the whole rebuild. This menu and every later one are left
                    // out, and so is the trailing information item.
                    if (menu.isRequiereRegistro() && !Constants.IS_LOGIN) {
                        return;
                    }
                    else {
                        for (Elementos elementos : menu.getElementos()) {
                            addMenuItem(elementos, bgResId);
                        }
                    }
                    // Only the last menu gets the information item, with the ic_info icon and that
                    // menu's background colour. If the last menu has no elements, no information
                    // item is added.
                    if (i == menuList.size() -1) {
                        Elementos elementos = new Elementos();
                        elementos.setTitulo(getResources().getString(R.string.info_section));
                        elementos.setTituloSeccion(getResources().getString(R.string.info_section));
                        elementos.setTipo("informacion");
                        addMenuItem(elementos, R.drawable.ic_info, bgResId);
                    }
                    else if (i == 0) {
                        Elementos elementos = new Elementos();
                        elementos.setTitulo(getResources().getString(R.string.favorites_section));
                        elementos.setTituloSeccion(getResources().getString(R.string.favorites_section));
                        elementos.setTipo("favoritos");
                    }
                    // The divider comes after the menu's items, and after the information item on
                    // the last menu.
                    addDivider();
                }
            }
        }
    }

    public void setRtveMenuItemClickListener(RTVEMenuItemClickListener rtveMenuItemClickListener) {
        mRtveMenuItemClickListener = rtveMenuItemClickListener;
    }

    /**
     * The icon is taken from elementos.getIcono(). The item view is created even when it is then
     * not added.
     */
    public void addMenuItem(Elementos elementos, int bgResId) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        RTVEMenuItemView view = new RTVEMenuItemView(getContext(), elementos, elementos.getTitulo(),
                elementos.getIcono(), bgResId);
        if (mLinearLayout != null) {
            if (mItemList != null) {
                view.setOnClickListener(this);
                mItemList.add(view);
                mLinearLayout.addView(view, params);
            }
        }
    }

    /**
     * Same as the other overload, but the icon is an explicit drawable resource, which the
     * information item needs because it has no icon of its own.
     */
    public void addMenuItem(Elementos elementos, int iconResId, int bgResId) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        RTVEMenuItemView view = new RTVEMenuItemView(getContext(), elementos, elementos.getTitulo(), iconResId,
                bgResId);
        if (mLinearLayout != null) {
            if (mItemList != null) {
                view.setOnClickListener(this);
                mItemList.add(view);
                mLinearLayout.addView(view, params);
            }
        }
    }

    /**
     * Dividers are not added to mItemList and get no click listener, so they never reach onClick.
     */
    public void addDivider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , getContext().getResources().getDimensionPixelSize(R.dimen.rtve_menu_items_divider_height));
        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.rtve_menu_items_divider_bg));
        if (mLinearLayout != null) {
            mLinearLayout.addView(view, params);
        }
    }

    /**
     * Tolerates a null layout or list, so it can run before binding.
     */
    public void clear() {
        if (mLinearLayout != null) {
            if (mLinearLayout.getChildCount() > 0) {
                mLinearLayout.removeAllViews();
            }
        }
        if (mItemList != null && !mItemList.isEmpty()) {
            mItemList.clear();
        }
    }

    /**
     * Only RTVEMenuItemView clicks are forwarded, and the item is cast to Elementos. Clicks are
     * dropped while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (view != null && view instanceof RTVEMenuItemView && mItemList != null) {
            if (mRtveMenuItemClickListener != null) {
                mRtveMenuItemClickListener.onMenuItemClick((Elementos)((RTVEMenuItemView) view).getItem());
            }
        }
    }

}
