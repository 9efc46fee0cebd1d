package com.sytenex.ztnr.model;

import com.sytenex.ztnr_lib.R;

/**
 * The kind of content; each has its consumer address, a format string of (endpoint, consumer name)
 * that the token ends.
 */
public enum ContentType {
    VIDEO(R.string.videoUrlConsumer),
    AUDIO(R.string.audioUrlConsumer);

    /**
     * An Android string resource id, not the address text itself.
     */
    private final int consumerResource;

    ContentType(int consumerResource) {
        this.consumerResource = consumerResource;
    }

    public int getConsumerResource() {
        return consumerResource;
    }
}
