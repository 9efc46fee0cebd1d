package com.sytenex.mastdp.Utils;

import android.view.View;

/**
 * Ids for views made in code, such as each featured carousel's pager: unique, and never one of the
 * resource ids.
 */
public class ViewIdGenerator {

    /**
     * Each call returns a new id, so store it rather than calling again.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
