/* Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core; not served here): never created, as no account exists. */
package com.twitter.sdk.android.core;

public class TwitterSession {
}
