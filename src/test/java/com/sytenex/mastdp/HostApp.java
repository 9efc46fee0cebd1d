package com.sytenex.mastdp;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The app as Robolectric hosts it (robolectric.properties): as Android does, the manifest's
 * content providers start before Application.onCreate.
 */
public class HostApp extends TDPApp {

    @Override
    public void onCreate() {
        try {
            // Every provider the manifest declares is registered under its own authority, and none
            // is skipped.
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Providers are set up before this call, so code run by the app's onCreate already finds
        // them.
        super.onCreate();
    }
}
