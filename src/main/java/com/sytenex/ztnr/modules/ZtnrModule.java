/*
 * Dagger module that builds the stream address resolver: a BlowFishEncrypt and a ZtnrDateTime over
 * the injected HTTP client are handed, with the Context given at construction, to a new
 * ZtnrClient.
 */
package com.sytenex.ztnr.modules;

import android.content.Context;

import com.sytenex.ztnr.encrypt.BlowFishEncrypt;
import com.sytenex.ztnr.impl.ZtnrClient;
import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.repository.ZtnrDateTime;

import dagger.Module;
import dagger.Provides;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;

@Module
public class ZtnrModule {

    /**
     * Held for the module's life and passed to every resolver it provides.
     */
    private final Context mContext;

    public ZtnrModule(Context context) {
        mContext = context;
    }

    @Provides
    Encrypt provideEncrypt() {
        return new BlowFishEncrypt();
    }

    @Provides
    DateTime provideDateTime(RtveHttpClient rtveHttpClient) {
        return new ZtnrDateTime(rtveHttpClient);
    }

    /**
     * Unscoped, so each injection builds a new ZtnrClient with its own encrypter and time source.
     */
    @Provides
    StreamUrlResolver provideStreamUrlResolver(Encrypt encrypt, DateTime dateTime) {
        return new ZtnrClient(mContext, encrypt, dateTime);
    }
}
