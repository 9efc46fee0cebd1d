/*
 * Supplies an RtveHttpClient to a Dagger graph. Each get() call asks the interceptor provider for
 * an interceptor and passes it to HeadInfoModule.provideRtveHttpClient, and a null result is
 * turned into a NullPointerException.
 */
package es.sytenex.headinfolib.modules;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import java.util.Objects;

import javax.inject.Provider;

/**
 * @see HeadInfoModule#provideRtveHttpClient
 */
public final class HeadInfoModule_ProvideRtveHttpClientFactory implements Factory<RtveHttpClient> {
  private final HeadInfoModule module;

  private final Provider<RtveInterceptor> rtveInterceptorProvider;

  public HeadInfoModule_ProvideRtveHttpClientFactory(HeadInfoModule module,
      Provider<RtveInterceptor> rtveInterceptorProvider) {
    this.module = module;
    this.rtveInterceptorProvider = rtveInterceptorProvider;
  }

  @Override
  public RtveHttpClient get() {
    // A fresh provider lookup happens on every call, so whether clients share one interceptor
    // depends on the Provider passed in.
    return Objects.requireNonNull(
        module.provideRtveHttpClient(rtveInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RtveHttpClient> create(
      HeadInfoModule module, Provider<RtveInterceptor> rtveInterceptorProvider) {
    return new HeadInfoModule_ProvideRtveHttpClientFactory(module, rtveInterceptorProvider);
  }
}
