/*
 * Lists the client profiles, each pairing a name string resource with a key string resource.
 * ZtnrClient encrypts tokens with the key text and passes the name text as a URL format argument.
 */
package com.sytenex.ztnr.model;

import com.sytenex.ztnr_lib.R;

public enum Consumer {
    INFORMATIVOS_ANDROID_PHONE(R.string.informativos_android_phone, R.string.informativos_android_phone_key),
    INFORMATIVOS_ANDROID_TABLET(R.string.informativos_android_tablet, R.string.informativos_android_tablet_key),
    INFORMATIVOS_CHROMECAST(R.string.informativos_chromecast, R.string.informativos_chromecast_key);

    /**
     * These hold resource ids, not text; callers must resolve them through a Context.
     */
    private int resourceName;
    private int resourceKey;

    Consumer(int resourceName, int resourceKey) {
        this.resourceName = resourceName;
        this.resourceKey = resourceKey;
    }

    public int getNameResource() {
        return resourceName;
    }

    public int getKeyResource() {
        return resourceKey;
    }
}
