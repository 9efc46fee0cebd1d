/*
 * OkHttp interceptor that rebuilds each request with the stored user agent and header map set on
 * it, then passes it down the chain; the setters may be called at any time and apply to later
 * requests.
 */
package es.sytenex.headinfolib.interceptors;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends each request with the user agent and the headers it was given, over those it had.
 */
public class UserAgentInterceptor implements RtveInterceptor {

    private static final String USER_AGENT = "User-Agent";

    /**
     * Starts empty so intercept works before setHeaders; setHeaders keeps the given map itself,
     * which must not be null since intercept iterates it.
     */
    private Map<String, String> mHeaders = new HashMap<>();
    private String mUserAgent;

    @Override
    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        // With no user agent set, the request's own User-Agent stays.
        if (mUserAgent != null) {
            request.header(USER_AGENT, mUserAgent);
        }
        // header() replaces any value of the same name, and these run after the user agent, so a
        // User-Agent entry in the map wins.
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return chain.proceed(request.build());
    }
}
