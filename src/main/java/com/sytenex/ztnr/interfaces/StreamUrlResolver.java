/*
 * Asset resolution reports both the URL and any failure through the nested Callback rather than a
 * return value.
 */
package com.sytenex.ztnr.interfaces;

import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.model.Asset;

public interface StreamUrlResolver {

    interface Callback {
        void onResolved(String url);

        void onResolvingError(MediaClientError mce);
    }

    /**
     * @param asset    The audiovisual content
     */
    void resolve(Asset asset, Callback callback);
}
