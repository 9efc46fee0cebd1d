/*
 * A ScrollView that tells a ScrollViewListener when scrolling reaches the bottom of its content.
 * onScrollChanged compares the last child's bottom edge with the visible bottom, calls
 * onScrollEnded when they are exactly equal, and then lets ScrollView handle the change.
 */
package com.sytenex.mastdp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.sytenex.mastdp.Interfaces.ScrollViewListener;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A ScrollView hosts a single direct child, so the last child is the whole content.
        View view = getChildAt(getChildCount() - 1);
        // Example: with a child bottom of 2000, a height of 800 and scrollY of 1200, diff is 0 and
        // the end is reported. At scrollY 1100, diff is 100 and nothing is reported.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            if (scrollViewListener != null)
                scrollViewListener.onScrollEnded(this, l, t, oldl, oldt);
        }
        // Runs whether or not the end was reached.
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
