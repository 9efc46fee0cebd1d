package es.sytenex.headinfolib.interfaces;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;

/**
 * An HTTP client that sends the app's user agent, referer and headers with every request.
 */
public interface RtveHttpClient {

    OkHttpClient getHttpClient();

    /**
     * Returns nothing; the answer or the failure goes to callback.
     */
    void newCall(String url, Callback callback);

    void setUserAgentAdditionalInfo(String userAgentAdditionalInfo);

    void setReferer(String referer);

    void setHeaders(Map<String, String> parameters);

    void enableReferer(boolean enabled);

    void enableUserAgent(boolean enabled);
}
