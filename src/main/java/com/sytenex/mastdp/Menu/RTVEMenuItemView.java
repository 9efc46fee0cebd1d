/*
 * Builds one menu row by inflating rtve_menu_item_view into itself, setting its label, loading its
 * icon through TDPGlide from either a URL or a resource id, and painting the icon container's
 * background. Each constructor stores the Elementos entry and then calls the matching afterViews
 * overload, so the row is fully populated by the time construction returns. getItem hands the
 * stored entry back to whoever handles the click.
 */
package com.sytenex.mastdp.Menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenex.mastdp.ParseObjects.App.Elementos;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;

/**
 * Item del menú lateral
 */
public class RTVEMenuItemView extends LinearLayout {

    /**
     * Vista padre
     */
    private View mRootView;

    /**
     * Item del menú asociado {@link Elementos}
     */
    private Elementos mItem;

    /**
     * Use this constructor for icons fetched from the network; iconBackgroundColor is a color
     * resource id, not an ARGB value, because afterViews resolves it with getColor.
     */
    public RTVEMenuItemView(Context context, Elementos item, String text, String iconUrl, int iconBackgroundColor) {
        super(context);
        mItem = item;
        afterViews(context, text, iconUrl, iconBackgroundColor);
    }

    /**
     * Use this constructor for bundled icons; iconRes is a drawable resource id, and a negative
     * value skips loading the icon.
     */
    public RTVEMenuItemView(Context context, Elementos item, String text, int iconRes, int iconBackgroundColor) {
        super(context);
        mItem = item;
        afterViews(context, text, iconRes, iconBackgroundColor);
    }

    /**
     * Inflating with this view as the root attaches the layout to it, so findViewById on mRootView
     * searches this row's own subtree; calling afterViews a second time would add a second copy of
     * the row.
     */
    public void afterViews(Context context, String text, String iconUrl, int iconBackgroundColor) {
        mRootView = View.inflate(context, R.layout.rtve_menu_item_view, this);
        // Null or empty text leaves the layout's default label in place.
        if (text != null && !text.isEmpty())
            ((TextView) mRootView.findViewById(R.id.text)).setText(text);

        // A null or empty URL makes no image request, so the icon keeps whatever the layout
        // defines.
        if (iconUrl != null && !iconUrl.isEmpty())
            TDPGlide.with(context)
                    .load(iconUrl)
                    .into(((ImageView) mRootView.findViewById(R.id.icon)));

        (mRootView.findViewById(R.id.linearLayout)).setBackgroundColor(context.getResources().getColor(iconBackgroundColor));
    }

    /**
     * Same steps as the URL overload; only the icon source differs.
     */
    public void afterViews(Context context, String text, int iconRes, int iconBackgroundColor) {
        mRootView = View.inflate(context, R.layout.rtve_menu_item_view, this);
        if (text != null && !text.isEmpty())
            ((TextView) mRootView.findViewById(R.id.text)).setText(text);

        // Only non-negative ids are loaded, so a caller passes a negative value to show no icon.
        if (iconRes > -1)
            TDPGlide.with(context)
                    .load(iconRes)
                    .into((ImageView) mRootView.findViewById(R.id.icon));

        (mRootView.findViewById(R.id.linearLayout)).setBackgroundColor(context.getResources().getColor(iconBackgroundColor));
    }

    /**
     * Devuelve el objeto de tipo {@link Elementos} asociado al item
     *
     * @return {@link Elementos} asociado
     */
    public Object getItem() {
        // This is always the Elementos given to the constructor, possibly null; because the return
        // type is Object, callers must cast it back.
        return mItem;
    }
}
