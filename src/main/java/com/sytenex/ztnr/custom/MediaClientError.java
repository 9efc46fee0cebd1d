package com.sytenex.ztnr.custom;

/**
 * Why a stream address could not be resolved: the server time, the token or the address.
 */
public class MediaClientError extends Exception {

    public enum Type {
        TIMEZONE, ENCRYPT, URL
    }

    public MediaClientError(String message, Type type) {
        // The message begins with the type, e.g. "ENCRYPT: ...". The type is not kept as a field.
        super(type + ": " + message);
    }
}
