/* Adapter: ExoPlayer's older ExtractorMediaSource, which the code calls, handed on to ProgressiveMediaSource of the served ExoPlayer 2.14.2. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {

        private final ProgressiveMediaSource.Factory mFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return mFactory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
