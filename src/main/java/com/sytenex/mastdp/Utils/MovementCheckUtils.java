/*
 * Opens links in HTML text in a custom tab instead of the default link handling. On finger lift it
 * turns the touch point into a text offset and opens the first URLSpan found there through
 * CustomTabsUtils.launchCustomTabItem. All other touch actions go to LinkMovementMethod unchanged.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/***********************************************************************************************************************************************************************
 * CLASE QUE HEREDA DE LinkMovementMethod Y QUE NOS SERVIRÁ PARA TENER CONTROL SOBRE LAS UNIONES DE LOS <a></a> DENTRO DE LOS TEXTOS DE HTML
 ***********************************************************************************************************************************************************************/
public class MovementCheckUtils extends LinkMovementMethod {

    /**
     * Held only to pass to CustomTabsUtils when a link is tapped.
     */
    private Context mContext;
    public MovementCheckUtils(Context context) {

        mContext = context;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        // Only the lift is handled here, so down and move events keep the parent's scrolling and
        // selection behaviour.
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates: a touch at x=120 with 16 px left
        // padding and scrollX 30 gives 120-16+30=134.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length range returns every URLSpan that covers that offset; if several overlap,
        // only the first is opened.
        URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
        if (link.length != 0) {

            CustomTabsUtils.launchCustomTabItem(mContext, link[0].getURL());
        }else return true;
        return true;
    }
}
