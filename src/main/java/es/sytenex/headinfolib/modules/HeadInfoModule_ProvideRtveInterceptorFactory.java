/*
 * Supplies a RtveInterceptor to Dagger by handing each get() to
 * HeadInfoModule.provideRtveInterceptor, which takes no inputs, and throws a NullPointerException
 * with this message instead of returning null.
 */
package es.sytenex.headinfolib.modules;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import java.util.Objects;

/**
 * @see HeadInfoModule#provideRtveInterceptor
 */
public final class HeadInfoModule_ProvideRtveInterceptorFactory
    implements Factory<RtveInterceptor> {
  private final HeadInfoModule module;

  public HeadInfoModule_ProvideRtveInterceptorFactory(HeadInfoModule module) {
    this.module = module;
  }

  @Override
  public RtveInterceptor get() {
    return Objects.requireNonNull(
        module.provideRtveInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RtveInterceptor> create(HeadInfoModule module) {
    return new HeadInfoModule_ProvideRtveInterceptorFactory(module);
  }
}
