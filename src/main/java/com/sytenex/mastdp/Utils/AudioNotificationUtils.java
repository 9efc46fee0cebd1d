/*
 * Builds and maintains an ongoing media-control notification whose custom layout shows a poster, a
 * title, a subtitle and a play/pause button. Creation is split across threads. The poster is
 * loaded through Glide on a one-off worker thread, then a task posted to the main looper fills the
 * RemoteViews, creates the channel on API 26+, builds the notification and starts the background
 * audio service. The manager, views, notification and id are static and shared.
 * updateAudioNotificationPlayStatus therefore acts only after that posted task has run, and
 * cancelAudioNotification resets the shared state for the next create.
 */
package com.sytenex.mastdp.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Services.TDPBackgroundAudioService;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.TDPGlide;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioNotificationUtils {

    private static final String AUDIO_NOTIFICATION_CHANNEL_ID = "COM.RTVE.MAS24.AUDIO_NOTIFICATION_CHANNEL_ID";
    /**
     * Created lazily from the first non-null context and then kept, even across cancel.
     */
    private static NotificationManagerCompat mNotificationManager = null;

    private static RemoteViews mRemoteViews = null;

    /**
     * Stays null until the main-thread task in createAudioNotification has built it, so update
     * calls made before then do nothing.
     */
    public static Notification mAudioNotification = null;
    /**
     * Chosen at random on each create, so it can be any int, including a negative one; it serves
     * as both the notify id and the request code of the content PendingIntent.
     */
    public static int mNotificationId;

    public static void createAudioNotification(final Context context, final String title, final String subtitle, final String imageUrl) {
        if (context != null) {

            if (mNotificationManager == null) {
                mNotificationManager = NotificationManagerCompat.from(context);
            }

            // Cancelling first clears mAudioNotification, which lets the guarded build further
            // down create a fresh notification for the new track.
            if (mAudioNotification != null) {
                cancelAudioNotification(context);
            }

            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.audio_notification);

            Intent playPauseIntent = new Intent(context, TDPAudioPlayer.TDPPlayPauseNotificationService.class);
            // Request code 0 is fixed, so each create resolves to the same play/pause
            // PendingIntent. On API 31+ it is immutable; below that, FLAG_UPDATE_CURRENT refreshes
            // the existing one.
            PendingIntent playPausePendingIntent = PendingIntent.getService(context, 0, playPauseIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.play_pause, playPausePendingIntent);

            mNotificationId = new Random().nextInt();

            // All the work after the id is assigned runs only when imageUrl is non-null.
            if (imageUrl != null) {
                ExecutorService posterExecutor = Executors.newSingleThreadExecutor();
                posterExecutor.execute(() -> {
                    Bitmap poster = null;
                    try {
                        // The get() call blocks this worker thread until Glide finishes the
                        // 500x500 load; any failure leaves poster null, and the placeholder
                        // drawable is used instead.
                        poster = TDPGlide.with(context).asBitmap().load(imageUrl).submit(500, 500).get();
                    } catch (Exception ignored) { }

                    try {
                        Bitmap finalPoster = poster;
                        // The RemoteViews, notification and service work is posted to the main
                        // looper, so it runs after the poster load whether that succeeded or not.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            try {
                                if (finalPoster != null)
                                    mRemoteViews.setImageViewBitmap(R.id.image, finalPoster);
                                else
                                    mRemoteViews.setImageViewResource(R.id.image, R.drawable.placeholder);

                                mRemoteViews.setTextViewText(R.id.title, title != null ? title : "");
                                // A null title becomes an empty string, while a null subtitle
                                // falls back to the app name.
                                mRemoteViews.setTextViewText(R.id.subtitle, subtitle != null ? subtitle : context.getString(R.string.app_name));
                                mRemoteViews.setImageViewResource(R.id.play_pause, R.drawable.round_pause_circle_notification);

                                // The intent targets the class of the passed context. CLEAR_TOP
                                // with SINGLE_TOP brings an existing instance forward instead of
                                // stacking a new one.
                                Intent notificationIntent = new Intent(context, context.getClass());
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                PendingIntent detailsPendingIntent = PendingIntent.getActivity(context, mNotificationId, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                                // Notification channels exist only from API 26; creating one with
                                // the same id again does not add a second channel.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel mChannel = new NotificationChannel(AUDIO_NOTIFICATION_CHANNEL_ID, "Reproductor de audio", NotificationManagerCompat.IMPORTANCE_DEFAULT);
                                    mChannel.enableLights(false);
                                    mChannel.enableVibration(false);
                                    mChannel.setSound(null, null);
                                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                                    mNotificationManager.createNotificationChannel(mChannel);
                                }

                                NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context, AUDIO_NOTIFICATION_CHANNEL_ID)
                                        .setSmallIcon(R.drawable.outline_music_note_white_36)
                                        .setAutoCancel(false)
                                        .setCustomContentView(mRemoteViews)
                                        .setOngoing(true)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                        .setContentIntent(detailsPendingIntent);

                                // Guarded so an existing notification instance is kept, not
                                // replaced.
                                if (mAudioNotification == null) {
                                    mAudioNotification = mNotificationBuilder.build();
                                    // Assignment replaces whatever flags the builder set with just
                                    // ongoing and no-clear.
                                    mAudioNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                                }

                                // No notify call is made on this path; the background audio
                                // service is started once the static notification is in place.
                                context.startService(new Intent(context, TDPBackgroundAudioService.class));
                            } catch (Exception ex) {
                                LogUtils.e("AUDIO_NOTIFICATION", "Hubo un error al crear la notificacion del audio: " + ex.getMessage());
                            }
                        });
                    } catch (Exception ex) {
                        LogUtils.e("AUDIO_NOTIFICATION", "Hubo un error al crear la notificacion del audio: " + ex.getMessage());
                    }
                });
                // Its one task still runs; its thread then ends.
                posterExecutor.shutdown();
            }
        }
    }

    /**
     * Swaps the icon in the shared RemoteViews, then posts the stored notification again under the
     * same id, replacing the shown one. Any exception is swallowed.
     */
    public static void updateAudioNotificationPlayStatus(boolean isPlaying) {
        try {
            if (mRemoteViews != null && mAudioNotification != null && mNotificationManager != null) {
                mRemoteViews.setImageViewResource(R.id.play_pause, isPlaying ? R.drawable.round_pause_circle_notification : R.drawable.round_play_circle_notification);
                mNotificationManager.notify(mNotificationId, mAudioNotification);
            }
        } catch (Exception ignored) { }
    }

    /**
     * Only acts once the manager exists. It drops the shared views and notification, so later
     * updates become no-ops until the next create, and then stops the background audio service.
     * Exceptions are swallowed.
     */
    public static void cancelAudioNotification(Context context) {
        try {
            if (mNotificationManager != null) {
                mRemoteViews = null;
                mAudioNotification = null;
                context.stopService(new Intent(context, TDPBackgroundAudioService.class));
            }
        } catch (Exception ignored) { }
    }
}
