/*
 * Supplies an Encrypt by calling the module's provideEncrypt on each get(); the module is the only
 * dependency.
 */
package com.sytenex.ztnr.modules;

import com.sytenex.ztnr.interfaces.Encrypt;

import dagger.internal.Factory;

import java.util.Objects;

public final class ZtnrModule_ProvideEncryptFactory implements Factory<Encrypt> {

    private final ZtnrModule module;

    public ZtnrModule_ProvideEncryptFactory(ZtnrModule module) {
        this.module = module;
    }

    @Override
    public Encrypt get() {
        Encrypt result = module.provideEncrypt();
        // A null result is rejected at once with a NullPointerException.
        return Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Encrypt> create(ZtnrModule module) {
        return new ZtnrModule_ProvideEncryptFactory(module);
    }
}
