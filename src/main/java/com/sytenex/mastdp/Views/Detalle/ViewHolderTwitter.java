/*
 * Embeds a tweet by passing its id to the AndroidTweetEmbed view, with the other four arguments
 * null. A missing view, id or context does nothing, and any exception from loading is swallowed,
 * so the row keeps what it showed.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.yashx.android_tweet_embed.AndroidTweetEmbed;
import com.sytenex.mastdp.R;

public class ViewHolderTwitter extends RecyclerView.ViewHolder {

    private AndroidTweetEmbed mAndroidTweetEmbed;

    public ViewHolderTwitter(View root){
        super(root);
        mAndroidTweetEmbed = root.findViewById(R.id.android_tweet_embed);
    }

    public void setTweetId(String tweetId, Context context){
        try{
            if (mAndroidTweetEmbed != null && tweetId != null && context != null) {
                mAndroidTweetEmbed.loadTweetId(tweetId, null, null, null, null);
            }
        } catch (Exception _exception) {
        }
    }
}
