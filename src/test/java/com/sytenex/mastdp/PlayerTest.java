/*
 * Plays the video row of a news item's detail screen in PlayerCoreActivity and checks readiness,
 * the end of its playback thread, subtitles, a geo-block error and how a live push acts on a
 * playing video. The last two tests check the main screen's live channels grid, online and after
 * reconnecting. playVideoOf is shared by the player tests, and states records player states
 * through a listener so the tests can poll for STATE_READY.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.messaging.RemoteMessage;
import com.sytenex.mastdp.Fragment.FragmentDirectos;
import com.sytenex.mastdp.Notifications.RtveInformativosFirebaseMessagingService;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.Screen.DetailScreen_;
import com.sytenex.mastdp.Screen.MainScreen_;
import com.sytenex.mastdp.Screen.PlayerCore.PlayerCoreActivity;
import com.sytenex.mastdp.Storage.PreferencesManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    /** The player of the video row of the news item titled title. */
    static PlayerCoreActivity playVideoOf(String title) {
        // Opens the detail screen of the item with the given title through DetailTest.
        DetailScreen_ detail = DetailTest.openFromHome(title);
        RecyclerView body = detail.findViewById(R.id.detalle_view);
        // Adapter position 3 of the detail body holds the video row; RecyclerView binds only rows
        // near the screen, so the list is scrolled there and polled until the holder exists.
        body.scrollToPosition(3);
        AppRun.until(() -> body.findViewHolderForAdapterPosition(3) != null);
        body.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img_video_detalle).performClick();
        // The click only queues an intent; the player is built from the next PlayerCoreActivity
        // intent the detail screen started.
        return Robolectric.buildActivity(PlayerCoreActivity.class, AppRun.nextActivity(detail, PlayerCoreActivity.class)).setup().get();
    }

    /** Records the states the player of player goes through from now on. */
    private static List<Integer> states(PlayerCoreActivity player) {
        // A thread-safe list, so the polling lambdas can read it while the listener adds.
        List<Integer> states = new CopyOnWriteArrayList<>();
        ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                states.add(state);
            }
        });
        return states;
    }

    @Test
    public void aVideoOfANewsItemResolvesAndPlays() {
        PlayerCoreActivity player = playVideoOf("Noticia 1 de Motor");
        List<Integer> states = states(player);

        AppRun.until(() -> states.contains(Player.STATE_READY));
        // closing the player, by whichever path, releases its decoders and threads
        Thread playback = ((ExoPlayer) ((PlayerView) player.findViewById(R.id.player_view)).getPlayer()).getPlaybackLooper().getThread();
        player.finalizePlayer();
        // Waiting for the thread to stop shows that finalizePlayer released the player.
        AppRun.until(() -> !playback.isAlive());
    }

    @Test
    public void itsSubtitlesShowTheCueOfThePosition() {
        PlayerCoreActivity player = playVideoOf("Noticia 1 de Motor");
        List<Integer> states = states(player);
        AppRun.until(() -> states.contains(Player.STATE_READY));
        // Subtitles are switched on only after the player is ready.
        player.findViewById(R.id.btn_subtitles).performClick();

        TextView captions = player.findViewById(R.id.subs_box);
        // The cue the test data holds for the playback position.
        AppRun.until(() -> "Primera línea".equals(captions.getText().toString()));
    }

    @Test
    public void aLivePushLeavesTheVideoPlayingUntilItIsTapped() {
        PlayerCoreActivity player = playVideoOf("Noticia 1 de Motor");
        PreferencesManager.setBoolean("com.sytenex.mastdp.config_receive_notificacions", true);
        Robolectric.buildService(RtveInformativosFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("tdp@fcm").addData("title", "En directo").addData("message", "Ya empieza")
                        .addData("type", "directo").addData("source", "http://www.sytenex.es/directo/1694255.shtml").build());
        // A live push alone does not end the current playback.
        assertFalse(player.isFinishing());

        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(notifications.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        // Creating a player from the tap's intent is enough to finish the one already running.
        Robolectric.buildActivity(PlayerCoreActivity.class, tap).create();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aGeoBlockedVideoSaysSo() {
        PlayerCoreActivity player = playVideoOf("Noticia 3 de Motor");

        // Any showing dialog will do; its message text is checked next.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(player.getString(R.string.error_geo_play_content), message.getText().toString());
    }

    @Test
    public void theLiveGridListsOnlyTheChannelsOnAirAtTheServersTime() {
        MainScreen_ main = AppRun.startToMain().get();
        AppRun.openMenuItem(main, "Otros directos");
        GridView grid = main.findViewById(R.id.grid);

        AppRun.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount()); // o4's activation date is no date: it is left out
        assertEquals("o1", ((Item) grid.getAdapter().getItem(0)).getId());
        assertEquals(2, grid.getNumColumns()); // a phone's two columns
        // its source has no pages: the end of the list loads nothing more
        ((FragmentDirectos) main.getSupportFragmentManager().findFragmentById(R.id.flContent)).onScrollEnded(null, 0, 0, 0, 0);
        // A real second for any load the scroll end might start, then idle runs what it posted on
        // the main thread, so the count below shows nothing was added.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void theLiveGridLoadsOnceTheConnectionIsBack() {
        MainScreen_ main = AppRun.startToMain().get();
        // Offline before the grid opens, so its first load and the scroll-end load both fail.
        AppRun.setConnected(false);
        AppRun.openMenuItem(main, "Otros directos");
        FragmentDirectos directos = (FragmentDirectos) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        directos.onScrollEnded(null, 0, 0, 0, 0);
        // Runs the main looper so the failed loads finish before the connection returns.
        shadowOf(Looper.getMainLooper()).idle();

        AppRun.setConnected(true);
        // The refresh after reconnecting is what loads the one on-air channel.
        directos.onRefresh();
        GridView grid = main.findViewById(R.id.grid);
        AppRun.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
    }
}
