/*
 * Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity; not served
 * here). A sign-in service is not rebuilt: no account exists, so authorize reports failure.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("No Twitter account on this device"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // authorize never starts an activity
    }
}
