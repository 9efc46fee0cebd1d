/*
 * Hands push messages straight to the messaging service and checks that it posts a notification
 * only while the stored preference allows it, and that the notification's tap opens the news item.
 * The statistics tests read hits back from the Adobe library's debug log, and the stream tag test
 * reads its metadata map.
 */
package com.sytenex.mastdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.google.firebase.messaging.RemoteMessage;
import com.sytenex.mastdp.Notifications.RtveInformativosFirebaseMessagingService;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.Screen.DetailScreen_;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.sytenex.mastdp.Utils.StreamTagManagerUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAndStatsTest {

    @Rule
    public AppRun app = new AppRun("src/test/resources/data");

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void receiveNewsMessage() {
        // Built and created by Robolectric; the handler is called directly, with no Firebase
        // delivery.
        RtveInformativosFirebaseMessagingService service = Robolectric.buildService(RtveInformativosFirebaseMessagingService.class).create().get();
        // The source names a news item in the test data, whose text the detail screen then shows.
        service.onMessageReceived(new RemoteMessage.Builder("tdp@fcm")
                .addData("title", "Última hora")
                .addData("message", "Noticia 1 de Motor")
                .addData("type", "noticia")
                .addData("source", "http://api.sytenex.es/api/noticias/n1.json")
                .build());
    }

    @Test
    public void aNewsMessagePostsANotificationThatOpensTheNewsItem() {
        // Set before the message arrives, since it decides whether anything is posted.
        PreferencesManager.setBoolean("com.sytenex.mastdp.config_receive_notificacions", true);
        receiveNewsMessage();

        assertEquals(1, notifications().getActiveNotifications().length);
        Notification posted = notifications().getActiveNotifications()[0].getNotification();
        // The saved intent is the one the PendingIntent was made with; building the activity from
        // it does what a tap would.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        DetailScreen_ detail = Robolectric.buildActivity(DetailScreen_.class, tap).setup().get();
        // The body loads after setup, so the check polls.
        AppRun.until(() -> AppRun.texts(detail.findViewById(R.id.detalleFragment)).contains("Primer párrafo."));
        assertEquals("Última hora", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withNotificationsOffNothingIsPosted() {
        PreferencesManager.setBoolean("com.sytenex.mastdp.config_receive_notificacions", false);
        receiveNewsMessage();

        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void aScreenViewReachesTheStatsWithTheScreensName() {
        Config.setDebugLogging(true); // the Adobe library then logs each hit it takes
        AppRun.startToMain();

        // The screen name Portada reaches the hit as pageName Portada_TDPAPP.
        AppRun.until(() -> ShadowLog.getLogsForTag("ADBMobile").stream()
                .anyMatch(log -> log.msg.contains("Analytics - Request Queued") && log.msg.contains("&pageName=Portada_TDPAPP&")));
    }

    @Test
    public void aButtonEventCarriesTheLastScreensNameAsTheScreenViewSentIt() {
        Config.setDebugLogging(true);
        AppRun.startToMain();
        // Lo último becomes the last screen; the event sent next must carry it as
        // Lo_ultimo_TDPAPP, the space made an underscore and the accent dropped.
        StatsManagerUtils.sendScreenView(RuntimeEnvironment.getApplication(), "Lo último", null);
        // An empty Item is enough for the event to be sent.
        StatsManagerUtils.sendRFStats(RuntimeEnvironment.getApplication(), "compartir", new Item());

        AppRun.until(() -> ShadowLog.getLogsForTag("ADBMobile").stream()
                .anyMatch(log -> log.msg.contains("Analytics - Request Queued") && log.msg.contains("compartir") && log.msg.contains("&pageName=Lo_ultimo_TDPAPP&")));
    }

    @Test
    public void anOnDemandPlayOfTheNewsChannelTagsItsStationCode() {
        // VOD_METADATA is read right after the call, without waiting.
        StreamTagManagerUtils.playVideoOnDemand(RuntimeEnvironment.getApplication(), "Telediario", "Edición", "1", 60000, 0, true, false, null, "24 Horas", 1, null, null, "05-03-2021 21:30:00");

        // The station code expected for this call, which passes 24 Horas among its arguments.
        assertEquals("5001", StreamTagManagerUtils.VOD_METADATA.get("ns_st_stc"));
    }
}
