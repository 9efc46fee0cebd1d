/*
 * Robolectric tests of choosing news categories: at first run on the configuration screen, later
 * from the drawer menu, in a dialog that survives rotation on a tablet, and with none chosen.
 * Choices are read back from Storo under the categorias_saved key and from preferences, which
 * AppRun clears before each test. toggle clicks a category row until its switch flips and the
 * choice is stored, and openMyNews shows the My news section and returns its texts.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.SwitchCompat;

import com.sytenex.mastdp.Menu.RTVEMenuView;
import com.sytenex.mastdp.ParseObjects.App.Categorias;
import com.sytenex.mastdp.Screen.ConfigurationScreen_;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.SplashScreen_;
import com.sytenex.mastdp.Storage.CategoryStorage;
import com.sytenex.mastdp.Storage.PreferencesManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import st.lowlevel.storo.Storo;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    /** Switches the category row titled title, once its switch listens. */
    private static void toggle(View screen, String title) {
        View row = AppRun.viewWithText(screen, title);
        Switch toggle = row.findViewById(R.id.switch_opt);
        boolean was = toggle.isChecked();
        // Each round clicks once and then checks, so the click is repeated until the row reacts;
        // it ends when the switch differs from its start and a saved list exists.
        AppRun.until(() -> {
            row.performClick();
            return toggle.isChecked() != was && Storo.contains("com.sytenex.mastdp.categorias_saved");
        });
    }

    private static List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        // The ids keep the stored list's order, and the tests compare them as ordered lists.
        for (Categorias c : Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute().getCategoriasSaved()) {
            ids.add(c.getId());
        }
        return ids;
    }

    private static String openMyNews(MainScreen_ main) {
        RTVEMenuView menu = main.findViewById(R.id.navigation_menu_view);
        AppRun.viewWithText(menu, "Mis noticias").performClick();
        // Half a second of main-looper time lets the section be shown before its texts are read;
        // callers needing loaded news still wait with until.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return AppRun.texts(main.findViewById(R.id.flContent));
    }

    @Test
    public void firstRunChoiceIsStoredAndMyNewsShowsIt() {
        // Unlike startToMain, is_configure_app is not set here, so the splash is expected to lead
        // to the configuration screen.
        SplashScreen_ splash = Robolectric.buildActivity(SplashScreen_.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ConfigurationScreen_ configuration = Robolectric.buildActivity(ConfigurationScreen_.class, AppRun.nextActivity(splash)).setup().get();
        View root = configuration.findViewById(R.id.root);
        // "Motor" being shown marks that the category rows have loaded.
        AppRun.until(() -> AppRun.viewWithText(root, "Motor") != null);
        toggle(root, "Fútbol");
        toggle(root, "Tenis");
        SwitchCompat notifications = configuration.findViewById(R.id.switch_alert);
        // On then off must leave config_receive_notificacions stored false; the assertion reads it
        // with a default of true, so only a written false passes.
        notifications.setChecked(true);
        notifications.setChecked(false);
        configuration.findViewById(R.id.done).performClick();

        // Fútbol and Tenis must be saved as ids 10 and 11, in that order.
        assertEquals(List.of("10", "11"), savedIds());
        assertFalse(PreferencesManager.getBoolean("com.sytenex.mastdp.config_receive_notificacions", true));
        // Done must set is_configure_app, the flag startToMain sets itself before launching.
        assertTrue(PreferencesManager.getBoolean("com.sytenex.mastdp.is_configure_app", false));
        Intent next = AppRun.nextActivity(configuration);
        assertEquals(MainScreen_.class.getName(), next.getComponent().getClassName());
        MainScreen_ main = Robolectric.buildActivity(MainScreen_.class, next).setup().get();
        openMyNews(main);
        // The news list loads after the section is shown, so Tenis is awaited; once it shows,
        // Fútbol is expected already present.
        AppRun.until(() -> AppRun.texts(main.findViewById(R.id.flContent)).contains("Noticia de Tenis"));
        assertTrue(AppRun.texts(main.findViewById(R.id.flContent)).contains("Noticia de Fútbol"));
    }

    @Test
    public void theChoiceChangesLaterFromTheMenu() {
        MainScreen_ main = AppRun.startToMain().get();
        RTVEMenuView menu = main.findViewById(R.id.navigation_menu_view);
        AppRun.viewWithText(menu, "Configuración").performClick();
        View content = main.findViewById(R.id.flContent);
        AppRun.until(() -> AppRun.viewWithText(content, "Motor") != null);
        // Toggling Motor from the menu's configuration must leave only its id, 12, saved.
        toggle(content, "Motor");

        assertEquals(List.of("12"), savedIds());
    }

    /**
     * sw720dp-land gives Robolectric tablet-landscape resources, where Configuración opens in a
     * dialog rather than in flContent.
     */
    @Config(qualifiers = "sw720dp-land")
    @Test
    public void onATabletTheMenusDialogOutlivesARotation() {
        ActivityController<MainScreen_> controller = AppRun.startToMain();
        AppRun.viewWithText(controller.get().findViewById(R.id.navigation_menu_view), "Configuración").performClick();
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // recreate destroys and rebuilds the activity as a rotation does; the latest dialog must
        // then show the category list again.
        controller.recreate();

        AppRun.until(() -> AppRun.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Motor") != null);
    }

    @Test
    public void withNoCategoryChosenMyNewsSaysSo() {
        MainScreen_ main = AppRun.startToMain().get();

        // openMyNews runs inside the wait, reopening the section until no_categories_selected is
        // among its texts.
        AppRun.until(() -> openMyNews(main).contains(main.getString(R.string.no_categories_selected)));
    }
}
