/*
 * Builds a single OkHttp client with connect and read timeouts and a network interceptor that adds
 * a User-Agent and extra headers, and sends asynchronous GET requests through it. The client and
 * the user agent are static, so every instance shares them. Each setter calls reset(), which
 * clears that shared client, so the next getHttpClient() rebuilds it from the fields of whichever
 * instance makes the call.
 */
package es.sytenex.headinfolib.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import es.sytenex.headinfolib.R;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HeadInfoHttpClient implements RtveHttpClient {

    public static final String ANDROID = "Android";
    public static final String REFERER = "Referer";
    public static final String ESPACE = " ";
    public static final int SOCKET_TIMEOUT = 20000;
    public static final int TIMEOUT = 6000;

    /**
     * Starts from the system's http.agent property; the app suffix is appended to it each time the
     * client is rebuilt.
     */
    private static String userAgent = null;

    public final RtveInterceptor rtveInterceptor;

    private Context mContext;
    private Map<String, String> mHeaders;
    private static OkHttpClient customHttpClient;
    private String mUserAgentAdditional = null;
    private String mReferer = null;
    /**
     * Both default to true, so Referer and User-Agent are sent unless disabled.
     */
    private Boolean mEnabledReferer = true, mEnabledUserAgent = true;

    static {
        userAgent = System.getProperty("http.agent");
    }

    @Inject
    public HeadInfoHttpClient(Context context, RtveInterceptor rtveInterceptor) {
        mContext = context;
        this.rtveInterceptor = rtveInterceptor;
    }

    @Override
    public OkHttpClient getHttpClient() {
        // The client is built lazily on first use and reused until reset() clears it.
        if (customHttpClient == null) {
            HashMap<String, String> params = null;
            String version = null;
            try {
                version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Without package info, "0" stands in for the version in the User-Agent and
                // Referer text.
                version = "0";
            }

            if (mUserAgentAdditional == null || mUserAgentAdditional.length() == 0) {
                // For example, app name "App" and version "1.2" give "/App 1.2 Android".
                mUserAgentAdditional = "/" + mContext.getString(R.string.app_name) + ESPACE + version + ESPACE + ANDROID;
            }

            if (mEnabledUserAgent) {
                // reset() restores the base agent before every rebuild, so the suffix is appended
                // once per build, not once per call.
                userAgent += mUserAgentAdditional;
            }

            customHttpClient = new OkHttpClient();

            if (mReferer == null || mReferer.length() == 0) {
                // For example, "Android_App_1.2_Model".
                mReferer = ANDROID + "_" + mContext.getString(R.string.app_name) + "_" + version + "_" + Build.MODEL;
            }

            params = new HashMap<>();

            if (mEnabledReferer) {
                params.put(REFERER, unaccent(mReferer));
            }

            if (mHeaders != null && !mHeaders.isEmpty()) {
                // Added after the Referer, so a caller-supplied "Referer" entry replaces the built
                // one.
                params.putAll(mHeaders);
            }

            rtveInterceptor.setHeaders(params);
            rtveInterceptor.setUserAgent(unaccent(userAgent));

            // Each rebuild creates a fresh OkHttpClient, so the interceptor is registered once per
            // client.
            customHttpClient.networkInterceptors().add(this.rtveInterceptor);
            customHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            customHttpClient.setReadTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        return customHttpClient;
    }

    @Override
    public void newCall(String url, Callback callback) {
        com.squareup.okhttp.Request request = new Request.Builder()
                .url(url)
                .build();
        // Requests go through getHttpClient(), so a client cleared by a setter is rebuilt here;
        // enqueue returns at once and the callback runs when the response or failure arrives.
        getHttpClient().newCall(request).enqueue(callback);
    }

    @Override
    public void setUserAgentAdditionalInfo(String userAgentAdditionalInfo) {
        reset();
        this.mUserAgentAdditional = userAgentAdditionalInfo;
    }

    @Override
    public void setReferer(String referer) {
        reset();
        this.mReferer = referer;
    }

    @Override
    public void setHeaders(Map<String, String> parameters) {
        reset();
        mHeaders = parameters;
    }

    @Override
    public void enableReferer(boolean enabled) {
        reset();
        mEnabledReferer = enabled;
    }

    @Override
    public void enableUserAgent(boolean enabled) {
        reset();
        mEnabledUserAgent = enabled;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void reset() {
        userAgent = System.getProperty("http.agent");
        customHttpClient = null;
    }

    private String unaccent(String in) {
        // NFD splits an accented letter into a base letter plus combining marks, and the regex
        // then drops every non-ASCII character, so "Teléfono" becomes "Telefono".
        return Normalizer.normalize(in, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }
}
