/* Adapter: ExoPlayer's older ExoPlayerFactory, which the code calls, handed on to the served ExoPlayer 2.14.2. */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
