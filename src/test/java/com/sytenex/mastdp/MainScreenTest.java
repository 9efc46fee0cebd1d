/*
 * Starts the main screen on data from src/test/resources/data and checks what that data makes it
 * show: the home tabs and their items, the refresh spinner when offline, the tablet's grid, the
 * drawer menu with the screen each item opens, and a restart dialog when the server's structure
 * version rises. Content arrives after setup, so most checks poll through AppRun.until.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.Fragment.FragmentConfiguration_;
import com.sytenex.mastdp.Fragment.FragmentDirectos_;
import com.sytenex.mastdp.Fragment.FragmentFavorites;
import com.sytenex.mastdp.Fragment.FragmentHome;
import com.sytenex.mastdp.Fragment.FragmentInfo;
import com.sytenex.mastdp.Fragment.FragmentMain;
import com.sytenex.mastdp.Fragment.FragmentSection_;
import com.sytenex.mastdp.Fragment.FragmentWeb_;
import com.sytenex.mastdp.Fragment.FragmentShowcase_;
import com.sytenex.mastdp.Menu.RTVEMenuView;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.SplashScreen_;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    /**
     * Text gathered under the content container, where the checks look for item titles.
     */
    private static String homeTexts(MainScreen_ main) {
        return AppRun.texts(main.findViewById(R.id.flContent));
    }

    @Test
    public void homeTabsShowTheFrontPageSectionsAndTheirItemsFromBothFeedKinds() {
        MainScreen_ main = AppRun.startToMain().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);

        assertEquals(2, tabs.getTabCount());
        assertEquals("Portada", tabs.getTabAt(0).getText());
        assertEquals("Motor", tabs.getTabAt(1).getText());
        AppRun.until(() -> homeTexts(main).contains("Titular 1 de Lo último"));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        AppRun.until(() -> homeTexts(main).contains("Noticia 1 de Motor"));
    }

    @Test
    public void aPullToRefreshWithNoConnectionStopsItsSpinner() {
        MainScreen_ main = AppRun.startToMain().get();
        AppRun.until(() -> homeTexts(main).contains("Titular 1 de Lo último"));
        // The connection drops only after the first items have loaded, so the refresh below is
        // what fails.
        AppRun.setConnected(false);
        // The casts assume flContent holds a FragmentMain whose pager item 0 is a FragmentHome;
        // anything else throws ClassCastException.
        FragmentHome home = (FragmentHome) ((FragmentMain) main.getSupportFragmentManager().findFragmentById(R.id.flContent)).getSectionPagerAdapter().getItem(0);
        home.mSwipe.setRefreshing(true); // as a pull does
        // The spinner set above has to be turned off by the failed reload for the wait to end.
        home.onRefresh();

        AppRun.until(() -> !home.mSwipe.isRefreshing());
    }

    /**
     * A 720 dp wide landscape screen, to get the tablet layout.
     */
    @Config(qualifiers = "sw720dp-land-xhdpi")
    @Test
    public void onATabletTheHomeShowsItsItemsInTheGrid() {
        MainScreen_ main = AppRun.startToMain().get();

        AppRun.until(() -> homeTexts(main).contains("Titular 1 de Lo último"));
        View row = AppRun.viewWithText(main.findViewById(R.id.flContent), "Titular 1 de Lo último");
        float size = ((TextView) row.findViewById(R.id.description)).getTextSize(); // a description shows at its dimension's size
        // Either description size passes; the test does not fix which one the row uses.
        assertTrue(size == main.getResources().getDimensionPixelSize(R.dimen.home_fragment_recycler_view_adapter_description_text_size_high)
                || size == main.getResources().getDimensionPixelSize(R.dimen.home_fragment_recycler_view_adapter_description_text_size_normal));
        // Climbs from the row to its first list container; if neither kind is an ancestor, the
        // cast fails at the root.
        while (!(row instanceof RecyclerView) && !(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertTrue("rows of the tablet's recycler views, not of the phone's list", row instanceof RecyclerView);
    }

    @Test
    public void theDrawerListsTheMenuAndOpensEachItemsTarget() {
        MainScreen_ main = AppRun.startToMain().get();
        RTVEMenuView menu = main.findViewById(R.id.navigation_menu_view);

        // Every drawer title in display order, each followed by a newline.
        assertEquals("Portada\nProgramas\nDirectos\nCanales\nTelevisión\nOtros directos\nVídeos\nVídeos destacados\nMis noticias\nLo último\n"
                + "Resultados\nWeb\nPlay\nFavoritos\nConfiguración\nInformación\n", AppRun.texts(menu));
        // Each pair is a title and the fragment class expected in flContent after its click;
        // Portada is clicked last, so the front page is back before Web and Play.
        Object[][] targets = {{"Programas", FragmentShowcase_.class}, {"Directos", FragmentDirectos_.class},
                {"Canales", FragmentDirectos_.class}, {"Televisión", FragmentDirectos_.class}, {"Otros directos", FragmentDirectos_.class},
                {"Vídeos", FragmentSection_.class}, {"Mis noticias", FragmentSection_.class}, {"Lo último", FragmentSection_.class},
                {"Resultados", FragmentWeb_.class}, {"Favoritos", FragmentFavorites.class},
                {"Configuración", FragmentConfiguration_.class}, {"Información", FragmentInfo.class}, {"Portada", FragmentSection_.class}};
        for (Object[] target : targets) {
            clickMenuItem(menu, (String) target[0]);
            assertEquals((String) target[0], target[1], main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass());
        }
        ResolveInfo browser = new ResolveInfo(); // a browser installed, to show custom tabs
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), browser);
        clickMenuItem(menu, "Web");
        // The Web item starts an activity whose data is the site's address.
        assertEquals("http://www.sytenex.es/", shadowOf(main).getNextStartedActivity().getDataString());
        clickMenuItem(menu, "Play"); // the external app is not installed: its store page
        // The store address is built from the rtve_play_package string.
        assertEquals("market://details?id=" + main.getString(R.string.rtve_play_package), shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Clicks the view showing title and gives the main looper 500 ms of its clock to carry out
     * what the click started.
     */
    private static void clickMenuItem(RTVEMenuView menu, String title) {
        View item = AppRun.viewWithText(menu, title);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aNewerStructureOnTheServerBringsTheRestartDialog() throws Exception {
        ActivityController<MainScreen_> controller = AppRun.startToMain();
        MainScreen_ main = controller.get();
        // The server's structure file, found under app.data by host and path; rewriting it changes
        // what the next check reads.
        File structure = new File(app.data, "api.sytenex.es/api/apps/1/estructura.json");
        // Only the exact text "version": 3 is replaced; with other spacing the file is unchanged
        // and no dialog comes.
        String newer = new String(Files.readAllBytes(structure.toPath()), StandardCharsets.UTF_8).replace("\"version\": 3", "\"version\": 4");
        Files.write(structure.toPath(), newer.getBytes(StandardCharsets.UTF_8));

        // A minute of looper time passes before the pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.pause().resume();
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_estructure_has_changed), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button restarts the app at its splash screen.
        assertEquals(SplashScreen_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
