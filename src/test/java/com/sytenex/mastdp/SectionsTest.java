/*
 * Robolectric tests that drive the main screen's menu sections against the data folder served by
 * the AppRun rule, and check what each list, grid or dialog ends up holding. The count and
 * showcase helpers give polled conditions a safe start: count reads zero before an adapter exists,
 * and showcase returns the Programas grid only once it has children. Tests that open a programme
 * take the intent the main screen started and build the SectionScreen_ from it themselves.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.ParseObjects.App.Favoritos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.SectionScreen_;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import st.lowlevel.storo.Storo;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    /**
     * Gives 0 while the list has no adapter yet, so a condition polled right after opening a
     * section doesn't fail on null.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void aSectionPagesOnScrollAndItsFilterNarrowsIt() {
        MainScreen_ main = AppRun.startToMain().get();
        AppRun.openMenuItem(main, "Vídeos");
        RecyclerView list = main.findViewById(R.id.list);
        AppRun.until(() -> count(list) == 20);

        // The first load shows 20 items; scrolling to the last one and then far past it asks for
        // the next page, after which the count is 30.
        list.scrollToPosition(count(list) - 1);
        list.scrollBy(0, 100000);
        AppRun.until(() -> count(list) == 30);

        main.findViewById(R.id.filter).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(1); // complete videos: every third of the 30
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Keeping every third of 30 leaves 30 / 3 = 10, and the first one kept is the third item,
        // Vídeo 3.
        AppRun.until(() -> count(list) == 10);
        assertTrue(AppRun.texts(list).startsWith("Vídeo 3\n"));
    }

    @Test
    public void aSectionShowsItsFeaturedCarousel() {
        MainScreen_ main = AppRun.startToMain().get();
        AppRun.openMenuItem(main, "Vídeos destacados");

        // The carousel is found by class inside flContent, and the check repeats until its adapter
        // exists and holds 3 pages.
        AppRun.until(() -> {
            ViewPager carousel = AppRun.findByClass(main.findViewById(R.id.flContent), ViewPager.class);
            return carousel != null && carousel.getAdapter() != null && carousel.getAdapter().getCount() == 3;
        });
    }

    /**
     * Returns the Programas grid only once it has at least one child, so callers can use
     * getChildAt(0).
     */
    private static GridView showcase(MainScreen_ main) {
        AppRun.openMenuItem(main, "Programas");
        GridView grid = main.findViewById(R.id.grid);
        AppRun.until(() -> grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void theShowcaseListsProgrammesAndATapShowsTheProgrammesVideos() throws InterruptedException {
        MainScreen_ main = AppRun.startToMain().get();
        GridView grid = showcase(main);
        // The first programme's id is 101; the favourites test expects the second child to be 102.
        assertEquals("101", ((Item) grid.getItemAtPosition(0)).getId());
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // Robolectric records the started activity instead of opening it, so the SectionScreen_ is
        // built here from that intent.
        Intent videos = shadowOf(main).getNextStartedActivity();
        Activity section = Robolectric.buildActivity(SectionScreen_.class, videos).setup().get();
        AppRun.until(() -> AppRun.texts(section.findViewById(R.id.list)).contains("Capítulo 2 del programa 1"));

        // its filter offers the programme's sections too
        AppRun.until(() -> {
            section.findViewById(R.id.filter).performClick();
            MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
            filter.dismiss();
            return filter.getItems().size() == 5;
        });
        Thread.sleep(500); // the list's next-page load ends: a filter chosen while it runs is ignored
        // Runs what the finished load posted to the main thread before the filter is opened for
        // real.
        shadowOf(Looper.getMainLooper()).idle();
        section.findViewById(R.id.filter).performClick();
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 4 is the last of the 5 filter items; choosing it must list that season's chapter.
        assertEquals("Temporada 1", filter.getItems().get(4).toString());
        filter.setSelectedIndex(4);
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.until(() -> AppRun.texts(section.findViewById(R.id.list)).contains("Capítulo de la temporada 1"));
    }

    @Test
    public void aProgrammesVideosRefreshedWithNoConnectionStopTheSpinner() {
        MainScreen_ main = AppRun.startToMain().get();
        GridView grid = showcase(main);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SectionScreen_ section = Robolectric.buildActivity(SectionScreen_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppRun.until(() -> AppRun.texts(section.findViewById(R.id.list)).contains("Capítulo 2 del programa 1"));
        // The connection is cut only after the first page is shown, so the refresh below is the
        // load that fails.
        AppRun.setConnected(false);

        section.mSwipe.setRefreshing(true); // as a pull does
        // onRefresh is called directly; the test passes only if the failed load turns off the
        // spinner set above.
        section.onRefresh();
        AppRun.until(() -> !section.mSwipe.isRefreshing());
    }

    @Test
    public void aSearchFindsAProgrammeByPartOfItsTitleFromThreeLetters() {
        MainScreen_ main = AppRun.startToMain().get();
        showcase(main);
        main.findViewById(R.id.search).performClick();
        TextView searcher = main.findViewById(R.id.et_searcher);
        ListView results = main.findViewById(R.id.resultados_busqueda);

        // With two letters, a second of main-looper time still leaves no results.
        searcher.setText("Nu");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, results.getAdapter().getCount());
        searcher.setText("número 40");
        // Only one programme title contains número 40, so exactly one result is expected.
        AppRun.until(() -> results.getAdapter().getCount() == 1);
        assertEquals("Programa número 40", ((Item) results.getAdapter().getItem(0)).getLongTitle());

        main.getWindow().getDecorView().clearFocus(); // closed with no view focused
        main.findViewById(R.id.btn_close_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", searcher.getText().toString());
    }

    @Test
    public void aFavouriteStaysAfterARestartAndGoesWhenRemoved() throws Exception {
        ActivityController<MainScreen_> first = AppRun.startToMain();
        GridView grid = showcase(first.get());
        grid.getChildAt(1).findViewById(R.id.fav).performClick();
        first.pause().stop().destroy();
        // The favourite checked below has to come through this destroy and AppRun.newProcess, not
        // only through the activity.
        AppRun.newProcess();

        MainScreen_ main = AppRun.startToMain().get();
        AppRun.openMenuItem(main, "Favoritos");
        GridView favorites = main.findViewById(R.id.gv_favorites);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("102", ((Item) favorites.getAdapter().getItem(0)).getId());
        // getView builds a row outside the grid and clicks its fav button; removing the only
        // favourite leaves 0 items and shows the no-favourites view.
        favorites.getAdapter().getView(0, null, favorites).findViewById(R.id.fav).performClick();
        assertEquals(0, favorites.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_favorites_selected).getVisibility());
        AppRun.openMenuItem(main, "Programas");
        // The removal must reach Storo under the favoritos key too, not only the adapter.
        assertEquals(0, Storo.get("com.sytenex.mastdp.favoritos", Favoritos.class).execute().getFavoritos().size());
    }
}
