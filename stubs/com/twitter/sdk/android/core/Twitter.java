/* Stand-in for Twitter Kit (com.twitter.sdk.android.core), a sign-in service no registry here serves. */
package com.twitter.sdk.android.core;

import android.content.Context;

public final class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
        // nothing to set up: there is no Twitter service here
    }
}
