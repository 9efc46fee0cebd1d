/*
 * Robolectric tests of a news item opened from the home screen's list: its body rows and related
 * news, the tablet layout, its photo gallery, sharing, an item the server lacks, and sharing a
 * video with nothing to open it. openFromHome, also used by AudioTest, starts at the main screen,
 * taps the titled row, builds DetailScreen_ from the intent the main screen started and waits
 * until its body has an adapter.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.Screen.DetailScreen_;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.PhotoGalleryScreen_;
import com.sytenex.mastdp.Utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    private static void tapInHome(MainScreen_ main, String title) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        View home = main.findViewById(R.id.flContent);
        AppRun.until(() -> AppRun.texts(home).contains(title));
        AppRun.tapRow(home, title);
    }

    /** The news item titled title, opened from its list on the home screen, once its body is shown. */
    static DetailScreen_ openFromHome(String title) {
        MainScreen_ main = AppRun.startToMain().get();
        tapInHome(main, title);
        // The DetailScreen_ overload passes over any other activity the main screen starts first.
        DetailScreen_ detail = Robolectric.buildActivity(DetailScreen_.class, AppRun.nextActivity(main, DetailScreen_.class)).setup().get();
        // An adapter set on the body marks the item as loaded; its rows may still be unbound.
        AppRun.until(() -> body(detail).getAdapter() != null);
        return detail;
    }

    private static RecyclerView body(DetailScreen_ detail) {
        return detail.findViewById(R.id.detalle_view);
    }

    @Test
    public void aNewsItemShowsItsBodyAsRowsOfEachKindAndItsRelatedNews() {
        DetailScreen_ detail = openFromHome("Noticia 1 de Motor");

        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < body(detail).getAdapter().getItemCount(); i++) {
            kinds.add(body(detail).getAdapter().getItemViewType(i));
        }
        // text, image, text, video, text, photo gallery
        assertEquals(List.of(101, 2, 101, 4, 101, 104), kinds);
        RecyclerView related = detail.findViewById(R.id.related_news_recyler);
        // Related news load on their own, so the count of 2 is awaited rather than asserted at
        // once.
        AppRun.until(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 2);
    }

    @Config(qualifiers = "sw720dp-land")
    @Test
    public void onATabletTheNewsItemShowsBesideItsSectionsList() {
        DetailScreen_ detail = openFromHome("Noticia 1 de Motor");

        AppRun.until(() -> AppRun.texts(detail.findViewById(R.id.section_list)).contains("Noticia 2 de Motor"));
        assertTrue(AppRun.texts(detail.findViewById(R.id.detalleFragment)).contains("Primer párrafo."));
    }

    @Test
    public void aTapOnAGalleryOpensItsPhotos() {
        DetailScreen_ detail = openFromHome("Noticia 1 de Motor");
        RecyclerView body = body(detail);
        // Position 5 is the last of the six rows, the gallery; scrolling makes the RecyclerView
        // bind it, which the wait then checks.
        body.scrollToPosition(5);
        AppRun.until(() -> body.findViewHolderForAdapterPosition(5) != null);
        View gallery = body.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.img_fotogaleria_detalle);
        // Clicking before a listener is attached would start nothing.
        AppRun.until(() -> gallery.hasOnClickListeners());
        gallery.performClick();

        Intent photos = AppRun.nextActivity(detail, PhotoGalleryScreen_.class);
        // The intent and the gallery screen's pager must both carry the same two photos.
        assertEquals(2, photos.getStringArrayListExtra(PhotoGalleryScreen_.M_IMAGE_URLS_EXTRA).size());
        PhotoGalleryScreen_ screen = Robolectric.buildActivity(PhotoGalleryScreen_.class, photos).setup().get();
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void shareSendsTheItemsLink() {
        DetailScreen_ detail = openFromHome("Noticia 1 de Motor");
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.fab_compartir_detalle).performClick();

        // Sharing starts a chooser; the send intent is its EXTRA_INTENT, whose text must end with
        // the item's link.
        Intent chooser = AppRun.nextActivity(detail);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.sytenex.es/n/1"));
    }

    @Test
    public void anItemTheServerDoesNotHaveShowsTheError() {
        MainScreen_ main = AppRun.startToMain().get();
        tapInHome(main, "Noticia 2 de Motor");

        // The row is listed, but opening it must end in a MaterialDialog saying error_open_detail
        // on the main screen.
        AppRun.untilDialogSays(main, R.string.error_open_detail);
    }

    @Test
    public void withNeitherThePlayerAppNorAStoreAVideosShareSaysToInstallTheApp() {
        MainScreen_ main = AppRun.startToMain().get();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that no known activity resolves, as a device would.
        shadowOf(main.getApplication()).checkActivities(true); // nothing opens the store's link
        // An Item with just its id, v1, is the video to share.
        Item video = new Item();
        video.setId("v1");

        ShareUtils.shareVodItemDeeplink(main, video);
        // The failure must show as a toast, read right after the call returns.
        assertEquals(main.getString(R.string.install_rtve_play_to_open_content), ShadowToast.getTextOfLatestToast());
    }
}
