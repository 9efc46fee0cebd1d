/*
 * Dagger module for the app's HTTP client: a new UserAgentInterceptor is provided and injected
 * into a HeadInfoHttpClient together with the Context given at construction.
 */
package es.sytenex.headinfolib.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import es.sytenex.headinfolib.impl.HeadInfoHttpClient;
import es.sytenex.headinfolib.interceptors.UserAgentInterceptor;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

@Module
public class HeadInfoModule {

    private final Context mContext;

    public HeadInfoModule(Context context) {
        mContext = context;
    }

    @Provides
    RtveInterceptor provideRtveInterceptor() {
        return new UserAgentInterceptor();
    }

    /**
     * Unscoped, so each injection builds a new client with its own new interceptor.
     */
    @Provides
    RtveHttpClient provideRtveHttpClient(RtveInterceptor rtveInterceptor) {
        return new HeadInfoHttpClient(mContext, rtveInterceptor);
    }
}
