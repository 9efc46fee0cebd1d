/*
 * Application class that installs MultiDex and, at startup, sets up the preferences store, the
 * Storo cache, Twitter, a notification topic and the stats library. It also holds a reference to
 * the current MediaScreen, which callers set and read.
 */
package com.sytenex.mastdp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Services.OnClearFromRecentService;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.NotificationsUtil;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.twitter.sdk.android.core.Twitter;

import st.lowlevel.storo.StoroBuilder;

public class TDPApp extends MultiDexApplication {
    /**
     * Stays null until setCurrentActivity is called; callers of the getter must handle null.
     */
    private MediaScreen mCurrentActivity = null;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(context);
    }

    public void setCurrentActivity(MediaScreen currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    public MediaScreen getCurrentActivity() {
        return this.mCurrentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If starting the service fails, the error is swallowed so the rest of the setup still
        // runs.
        try {
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        } catch (Exception e) {
        }
        PreferencesManager.init(this);
        // Storo is configured with a limit of 200000 and the app's default cache directory, then
        // initialized before first use.
        StoroBuilder.configure(200000L).setDefaultCacheDirectory(this).initialize();
        Twitter.initialize(this);
        // Subscribes every install to the "TDP_Android" topic each time the process starts.
        NotificationsUtil.subscribeToTopic("TDP_Android");
        StatsManagerUtils.initStatsLib(this, getApplicationContext());
        fixOreoImageUrisError();
    }

    // Installs an empty VM policy so that file:// URIs can be shared without a FileUriExposedException
    private void fixOreoImageUrisError() {
        // Runs only on Android 8.0 (API 26) and later; older versions keep the default VM policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
