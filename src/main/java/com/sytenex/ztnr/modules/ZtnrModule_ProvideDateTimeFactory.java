/*
 * Supplies a DateTime to the injection graph. Each get() fetches the HTTP client from its provider
 * and hands it to the module's provideDateTime. The factory keeps no instance of its own.
 */
package com.sytenex.ztnr.modules;

import com.sytenex.ztnr.interfaces.DateTime;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import java.util.Objects;

import javax.inject.Provider;

public final class ZtnrModule_ProvideDateTimeFactory implements Factory<DateTime> {

    private final ZtnrModule module;

    private final Provider<RtveHttpClient> rtveHttpClientProvider;

    public ZtnrModule_ProvideDateTimeFactory(ZtnrModule module, Provider<RtveHttpClient> rtveHttpClientProvider) {
        this.module = module;
        this.rtveHttpClientProvider = rtveHttpClientProvider;
    }

    @Override
    public DateTime get() {
        DateTime result = module.provideDateTime(rtveHttpClientProvider.get());
        // A null from the module fails here with a NullPointerException carrying this message,
        // instead of surfacing later in a caller.
        return Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DateTime> create(ZtnrModule module, Provider<RtveHttpClient> rtveHttpClientProvider) {
        return new ZtnrModule_ProvideDateTimeFactory(module, rtveHttpClientProvider);
    }
}
