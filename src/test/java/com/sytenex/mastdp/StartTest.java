/*
 * Robolectric tests of the splash screen's start: which screen it opens next and what it loads
 * into Storo and MemoryStorage on the way. Each test launches SplashScreen_ with a launcher intent
 * against the AppRun rule's served data, setting stored state first where it needs some. Two tests
 * stop the server to reach the error path, once with no cached structure and once with one.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.ParseObjects.App.Estructura;
import com.sytenex.mastdp.Screen.ConfigurationScreen_;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.SplashScreen_;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import st.lowlevel.storo.Storo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunOnPhoneLoadsStructureAndProgrammesThenConfigures() {
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class, launcher()).setup().get();

        Intent next = AppRun.nextActivity(splash);

        assertEquals(ConfigurationScreen_.class.getName(), next.getComponent().getClassName());
        // The served structure has version 3; the cached-structure test stores 2, so the two
        // numbers tell which one was used.
        assertEquals(3, Storo.get("com.sytenex.mastdp.estructura", Estructura.class).execute().getVersion());
        assertEquals(40, MemoryStorage.getItemsProgramas().size());
    }

    @Test
    public void onceConfiguredItOpensTheMainScreen() {
        // The configured flag is set before the splash is built.
        PreferencesManager.setBoolean("com.sytenex.mastdp.is_configure_app", true);
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class, launcher()).setup().get();

        assertEquals(MainScreen_.class.getName(), AppRun.nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void leftWithinThreeSecondsItOpensNothing() throws InterruptedException {
        // The splash is destroyed right after setup, before any delay can pass.
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class, launcher()).setup().pause().stop().destroy().get();

        // Its loads still run: the wait is for all 40 programmes to be in memory.
        AppRun.until(() -> MemoryStorage.getItemsProgramas().size() == 40);
        Thread.sleep(500); // its two loads have counted
        // Four seconds of main-looper time, past the three in the test's name, lets any delayed
        // start run; none may happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownAndNoCacheItSaysSoAndCloses() {
        // No structure is in Storo here, so the app has neither server nor cache.
        app.server.stop();
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class, launcher()).setup().get();

        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.error_get_estructura), dialog.getContentView().getText().toString());
        // The positive button finishes the splash without opening any other screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownItGoesOnWithTheCachedStructure() {
        Estructura cached = new Estructura();
        cached.setVersion(2);
        // A version-2 structure is cached before the server stops, while the served one is 3.
        Storo.put("com.sytenex.mastdp.estructura", cached).execute();
        app.server.stop();
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class, launcher()).setup().get();

        assertEquals(ConfigurationScreen_.class.getName(), AppRun.nextActivity(splash).getComponent().getClassName());
        // MemoryStorage ends up holding the cached version.
        assertEquals(2, MemoryStorage.getEstructura().getVersion());
    }
}
