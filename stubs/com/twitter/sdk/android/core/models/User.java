/* Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models; not served here). */
package com.twitter.sdk.android.core.models;

public class User {
    public String name;
    public String profileImageUrl;
}
