package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sytenex.mastdp.ParseObjects.App.Estructura;
import com.sytenex.mastdp.Screen.ConfigurationScreen_;
import com.sytenex.mastdp.Screen.SplashScreen_;
import com.sytenex.mastdp.Storage.MemoryStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import st.lowlevel.storo.Storo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRun app = new AppRun("data");

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstRunOnPhoneLoadsStructureAndProgrammesThenConfigures() {
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class, launcher()).setup().get();

        Intent next = AppRun.nextActivity(splash);

        assertEquals(ConfigurationScreen_.class.getName(), next.getComponent().getClassName());
        assertEquals(3, Storo.get("com.sytenex.mastdp.estructura", Estructura.class).execute().getVersion());
        assertEquals(40, MemoryStorage.getItemsProgramas().size());
    }
}
