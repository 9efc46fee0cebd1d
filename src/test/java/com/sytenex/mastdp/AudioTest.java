/*
 * Robolectric tests of audio played from a news item's detail, each over a fresh copy of the data
 * AppRun serves. A helper opens the item and taps the play button of the body's row at position 1;
 * each test then waits on the player singleton, the active notifications or the error dialog.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.Screen.AudioPlayerExpandedScreen_;
import com.sytenex.mastdp.Screen.DetailScreen_;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.Utils.AudioNotificationUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    private static DetailScreen_ playAudioOf(String title) {
        DetailScreen_ detail = DetailTest.openFromHome(title);
        RecyclerView body = detail.findViewById(R.id.detalle_view);
        // The row must be bound before its play button can be found and tapped.
        AppRun.until(() -> body.findViewHolderForAdapterPosition(1) != null);
        body.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play).performClick();
        return detail;
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anAudioOfANewsItemPlaysInTheBarWithItsNotification() {
        DetailScreen_ detail = playAudioOf("Noticia 4 de Motor");

        // Both must hold together: playing can start before the notification is posted, so waiting
        // on either alone could pass too early.
        AppRun.until(() -> TDPAudioPlayer.getInstance().isPlaying() && notifications(detail).getActiveNotifications().length == 1);
        View bar = detail.findViewById(R.id.player);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Audio a1", ((TextView) bar.findViewById(R.id.player_title)).getText().toString());

        // The bar's click starts the expanded player, taken from the detail's started activities.
        bar.performClick();
        AudioPlayerExpandedScreen_ expanded = Robolectric.buildActivity(AudioPlayerExpandedScreen_.class,
                AppRun.nextActivity(detail, AudioPlayerExpandedScreen_.class)).setup().get();
        assertEquals("Audio a1", ((TextView) expanded.findViewById(R.id.ape_title)).getText().toString());
        // 60000 is the duration AppRun's media info provider gives every stream, so the seek bar's
        // max is that duration in milliseconds.
        assertEquals(60000, ((SeekBar) expanded.findViewById(R.id.ape_seek)).getMax());
    }

    @Test
    public void theNotificationsButtonPausesAndStopRemovesTheNotification() {
        DetailScreen_ detail = playAudioOf("Noticia 4 de Motor");
        AppRun.until(() -> TDPAudioPlayer.getInstance().isPlaying() && notifications(detail).getActiveNotifications().length == 1);

        // The notification's remote views are inflated into a throwaway frame so its play/pause
        // button can be clicked as a user would.
        View shown = AudioNotificationUtils.mAudioNotification.contentView.apply(detail.getApplicationContext(), new FrameLayout(detail));
        shown.findViewById(R.id.play_pause).performClick();
        AppRun.until(() -> !TDPAudioPlayer.getInstance().isPlaying());

        // Closing the bar must leave no active notification.
        detail.findViewById(R.id.player_close).performClick();
        AppRun.until(() -> notifications(detail).getActiveNotifications().length == 0);
    }

    @Test
    public void anAudioTheResolverRefusesSaysSo() {
        // Waits, within AppRun.until's 20 s, for a MaterialDialog showing error_play_content.
        DetailScreen_ detail = playAudioOf("Noticia 5 de Motor");

        AppRun.untilDialogSays(detail, R.string.error_play_content);
    }
}
