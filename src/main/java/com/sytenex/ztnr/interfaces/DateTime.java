package com.sytenex.ztnr.interfaces;

/**
 * Asks a time service for the server's time.
 */
public interface DateTime {

    interface Callback {
        void onSuccess(String time);

        void onError(String msg);
    }

    /**
     * The answer comes through callback, once the time service has replied or failed.
     */
    void getTimeZone(String url, Callback callback);
}
