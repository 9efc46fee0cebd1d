/*
 * Supplies the StreamUrlResolver by resolving an Encrypt and a DateTime from their providers. It
 * then passes both to the module's provideStreamUrlResolver. The providers are queried on each
 * get(), so the order and laziness of building those dependencies follow each provider's own
 * rules.
 */
package com.sytenex.ztnr.modules;

import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class ZtnrModule_ProvideStreamUrlResolverFactory implements Factory<StreamUrlResolver> {

    private final ZtnrModule module;

    private final Provider<Encrypt> mEncryptProvider;

    private final Provider<DateTime> dateTimeProvider;

    public ZtnrModule_ProvideStreamUrlResolverFactory(ZtnrModule module, Provider<Encrypt> mEncryptProvider,
                                                      Provider<DateTime> dateTimeProvider) {
        this.module = module;
        this.mEncryptProvider = mEncryptProvider;
        this.dateTimeProvider = dateTimeProvider;
    }

    @Override
    public StreamUrlResolver get() {
        // Both providers are read before the module call, so a failure while building either
        // dependency stops resolution before the module is reached.
        StreamUrlResolver result = module.provideStreamUrlResolver(mEncryptProvider.get(), dateTimeProvider.get());
        return Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * This is the static entry point the injection graph uses in place of the constructor; it has
     * the same arguments.
     */
    public static Factory<StreamUrlResolver> create(ZtnrModule module, Provider<Encrypt> mEncryptProvider,
                                                    Provider<DateTime> dateTimeProvider) {
        return new ZtnrModule_ProvideStreamUrlResolverFactory(module, mEncryptProvider, dateTimeProvider);
    }
}
