/* Stand-in for AndroidTweetEmbed (com.github.yashx.android_tweet_embed), a view no registry here serves: a WebView on the tweet's address. */
package com.github.yashx.android_tweet_embed;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AndroidTweetEmbed extends WebView {

    public enum TweetTheme {
        LIGHT, DARK
    }

    public AndroidTweetEmbed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tweet's page; the options are left to the page. */
    public void loadTweetId(String tweetId, Boolean hideMedia, Boolean hideThread, TweetTheme theme, Boolean doNotTrack) {
        loadUrl("https://twitter.com/i/web/status/" + tweetId);
    }
}
