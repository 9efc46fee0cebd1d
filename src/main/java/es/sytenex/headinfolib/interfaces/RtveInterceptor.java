package es.sytenex.headinfolib.interfaces;

import com.squareup.okhttp.Interceptor;

import java.util.Map;

/**
 * Adds the app's user agent and headers to each request of the client it is given to.
 */
public interface RtveInterceptor extends Interceptor {

    /**
     * These headers go on every later request that passes through this interceptor.
     */
    void setHeaders(Map<String, String> headers);

    void setUserAgent(String userAgent);
}
