/*
 * Fetches the server's time through the HTTP client's newCall and hands the caller's callback
 * either the trimmed body of a successful answer or an error text.
 */
package com.sytenex.ztnr.repository;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sytenex.ztnr.interfaces.DateTime;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import java.io.IOException;

/**
 * The server's time from the resolver's time service: the body of its answer, as text.
 */
public class ZtnrDateTime implements DateTime {

    private final RtveHttpClient mClient;

    public ZtnrDateTime(RtveHttpClient client) {
        mClient = client;
    }

    @Override
    public void getTimeZone(String url, final Callback callback) {
        mClient.newCall(url, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures reach the caller as the exception's toString text, with no
                // code.
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The whole body, with surrounding whitespace removed, is the time; string()
                    // consumes the body, so it is read just once here.
                    callback.onSuccess(response.body().string().trim());
                } else {
                    // Other codes come as "HTTP code message", e.g. "HTTP 503 Service
                    // Unavailable"; the body is left unread.
                    callback.onError("HTTP " + response.code() + " " + response.message());
                }
            }
        });
    }
}
