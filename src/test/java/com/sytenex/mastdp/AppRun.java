package com.sytenex.mastdp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sytenex.mastdp.Services.TDPAudioPlayerFocusService;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the content stand-in serving a data folder (a path from the project's root),
 * with Robolectric as its host, and lets its background work and main looper run until something
 * has happened.
 */
public class AppRun extends ExternalResource {

    private final String mData;
    public ContentServer server;

    public AppRun(String dataFolder) {
        mData = dataFolder;
    }

    @Override
    protected void before() throws IOException {
        // the app's static caches live as long as the test JVM: each test starts without them
        MemoryStorage.setEstructura(null);
        MemoryStorage.getItemsProgramas().clear();
        PreferencesManager.getPrefs().edit().clear().commit();
        server = new ContentServer(new File(mData));
        server.useAsProxy();
        // the host binds the audio focus service as Android would, handing its binder to the screens
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TDPAudioPlayerFocusService.class),
                Robolectric.setupService(TDPAudioPlayerFocusService.class).onBind(null));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper, its clock going on, until condition holds (at most 20 s of real time). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity that activity starts, once it does. */
    public static Intent nextActivity(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
