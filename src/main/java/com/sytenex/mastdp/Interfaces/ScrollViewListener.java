/*
 * Callback receiving an ObservableScrollView with its current and previous scroll offsets.
 */
package com.sytenex.mastdp.Interfaces;

import com.sytenex.mastdp.Views.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
