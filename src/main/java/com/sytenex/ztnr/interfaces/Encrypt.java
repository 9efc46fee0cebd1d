package com.sytenex.ztnr.interfaces;

import com.sytenex.ztnr.custom.MediaClientError;

/**
 * Turns a plain text and a key into a token that can be placed in an address.
 */
public interface Encrypt {

    /**
     * @return plain encrypted with key, as text that can be appended to an address
     */
    String encrypt(String plain, String key) throws MediaClientError;
}
