/*
 * Turns an Asset into a playable stream URL in two asynchronous steps. First it asks the DateTime
 * service for a time string from the asset's endpoint, or from the default endpoint when the asset
 * has none. It then parses that time and encrypts "id_language_millis" with the consumer's key.
 * Finally it appends the token to a URL built from the content type's format resource. Each path
 * ends in exactly one callback call: onResolved with the URL, or onResolvingError of type
 * TIMEZONE, URL, or whatever the encryptor throws.
 */
package com.sytenex.ztnr.impl;

import android.content.Context;
import android.util.Log;

import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.Asset;
import com.sytenex.ztnr_lib.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class ZtnrClient implements StreamUrlResolver {

    private static final String TAG = "ZtnrClient";

    /**
     * Must match the text the time service returns; "kk" takes hours 1–24, and a mismatch ends in
     * a TIMEZONE error with the time_zone_format message.
     */
    private static final String TIME_ZONE_FORMAT = "dd-MM-yyyy kk:mm:ss";

    private final Context mContext;
    private final Encrypt mEncrypt;
    private final DateTime mDateTime;

    @Inject
    public ZtnrClient(Context context, Encrypt encrypt, DateTime dateTime) {
        mContext = context;
        mEncrypt = encrypt;
        mDateTime = dateTime;
    }

    @Override
    public void resolve(Asset asset, Callback callback) {
        getURL(asset, callback);
    }

    private void getURL(final Asset asset, final Callback listener) {

        // The fullDateTime resource is a format string whose single argument is the endpoint; an
        // asset's own endpoint replaces the default one.
        String defaultUrlTime = mContext.getString(R.string.fullDateTime, mContext.getString(R.string.defaultEndpoint));
        String urlTime;
        if (asset.getEndpoint() != null) {
            urlTime = mContext.getString(R.string.fullDateTime, asset.getEndpoint());
        } else {
            urlTime = defaultUrlTime;
        }

        // The rest of the resolution runs only inside onSuccess, so the URL is built only after
        // the time request has finished.
        mDateTime.getTimeZone(urlTime, new DateTime.Callback() {
            @Override
            public void onSuccess(String xTimeZone) {
                getURL(asset, xTimeZone, listener);
            }

            @Override
            public void onError(String msg) {
                listener.onResolvingError(new MediaClientError(msg, MediaClientError.Type.TIMEZONE));
            }
        });

    }

    private void getURL(final Asset asset, String timeZone, Callback callback) {
        // Parsing uses the device's default time zone, so the millisecond value placed in the
        // token depends on that setting as well as on the returned text.
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_ZONE_FORMAT, Locale.getDefault());

        try {
            Date time = sdf.parse(timeZone);
            String token = generateToken(asset, time, callback);
            // A null token means generateToken has already reported the encryption error, so
            // skipping createUrl keeps the callback to a single call.
            if (token != null) {
                createUrl(asset, token, callback);
            }
        } catch (ParseException e) {
            callback.onResolvingError(new MediaClientError(mContext.getString(R.string.time_zone_format), MediaClientError.Type.TIMEZONE));
        }
    }

    private String generateToken(Asset asset, Date time, Callback callback) {
        String token = null;

        // For example, id 123, language "es" and time 1500000000000 ms give the plain text
        // "123_es_1500000000000".
        String plain = asset.getId() + "_" + asset.getLanguage().toString() + "_" + time.getTime();
        try {
            token = mEncrypt.encrypt(plain, mContext.getString(asset.getConsumer().getKeyResource()));
        } catch (MediaClientError mce) {
            callback.onResolvingError(mce);
        }

        return token;
    }

    private void createUrl(Asset asset, String token, Callback callback) {
        Log.i(TAG, "Loading " + asset.getContentType() + " " + asset.getConsumer().name() + " quality");

        String defaultUrl = mContext.getString(asset.getContentType().getConsumerResource(),
                mContext.getString(R.string.defaultEndpoint), mContext.getString(asset.getConsumer().getNameResource()));

        String url;
        if (asset.getEndpoint() != null) {
            url = mContext.getString(asset.getContentType().getConsumerResource(), asset.getEndpoint(),
                    mContext.getString(asset.getConsumer().getNameResource()));
        } else {
            url = defaultUrl;
        }

        try {
            // The token is appended directly to the formatted URL, so each content-type format
            // must end where the token belongs; URL parsing only checks that the result is well
            // formed.
            callback.onResolved(new URL(url.concat(token)).toString());
        } catch (MalformedURLException mue) {
            callback.onResolvingError(new MediaClientError(mue.toString(), MediaClientError.Type.URL));
        }
    }

}
