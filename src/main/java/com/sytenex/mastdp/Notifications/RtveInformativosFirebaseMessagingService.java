/*
 * Turns incoming push data messages into system notifications, but only while the stored
 * notifications preference is on. The "type" field picks what a tap opens: "directo" opens the
 * player on a live video whose id is cut from "source", "texto" opens the splash screen, and
 * anything else opens the detail screen for "source". Every tap intent also carries the message id
 * and backend send date. The optional image is downloaded first, on the calling thread, and
 * becomes the large icon. A new token triggers a subscription to the shared topic.
 */
package com.sytenex.mastdp.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.DetailScreen_;
import com.sytenex.mastdp.Screen.PlayerCore.PlayerCoreActivity;
import com.sytenex.mastdp.Screen.PlayerCore.VideoCore;
import com.sytenex.mastdp.Screen.SplashScreen_;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.NotificationsUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtveInformativosFirebaseMessagingService extends FirebaseMessagingService {

    private static final String NOTIFICATION_TYPE_DIRECTO = "directo";
    private static final String NOTIFICATION_TYPE_TEXTO = "texto";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The default is false, so a device that never stored this preference shows no
        // notifications.
        if(PreferencesManager.getBoolean("com.sytenex.mastdp.config_receive_notificacions", false)){
            // Each key may be absent from the payload, which leaves that local null.
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String image = remoteMessage.getData().get("image");
            String source = remoteMessage.getData().get("source");
            String type = remoteMessage.getData().get("type");
            String notificationId = remoteMessage.getData().get("NotificationId");
            String backendSendDate = remoteMessage.getData().get("BackendSendDate");

            // A missing or bad image address makes the download return null, and the notification
            // is then built without a large icon.
            Bitmap bigImageFile = getBitmapfromUrl(image);
            sendNotification(notificationId, backendSendDate,title, message,source,type, image, bigImageFile);
        }
    }

    @Override
    public void onNewToken(String s) {
        // You can stablish a topic using an token.
        if (s!=null){
            NotificationsUtil.subscribeToTopic(FirebaseTopics.TDP_TOPIC);
        }
        super.onNewToken(s);
    }



    /**
     * Any exception inside the body is swallowed, so a failure at any step simply means no
     * notification is shown.
     */
    private void sendNotification(String notificationId, String backendSendDate,String title, String messageBody,String source,String type, String urlImage, Bitmap bigImage) {

        try {
            //Generating a number for the notification
            Random random = new Random();
            // This one random value is both the PendingIntent request code and the notification
            // id, so with FLAG_UPDATE_CURRENT each notification keeps its own extras unless two
            // draws happen to be equal.
            int notificationNumber = random.nextInt();
            Intent intent = null;
            // "directo" is matched ignoring case, while "texto" below must match exactly.
            if(type != null && type.equalsIgnoreCase(NOTIFICATION_TYPE_DIRECTO)){
                if(source != null){
                    String videoId = null;
                    try{
                        // The match takes the run of digits just before a dot; for example
                        // "live/1694.json" gives "1694", and "abc.json" gives an empty id.
                        Pattern p = Pattern.compile("[^\\d]*(\\d*)\\..*");
                        Matcher m = p.matcher(source);
                        if(m.find()){
                            videoId = m.group(1);
                        }
                    }
                    catch (Exception e){}

                    // A live message without a numeric id posts nothing. A live message whose
                    // source is null also posts nothing, because its intent stays null.
                    if(videoId == null || videoId.isEmpty()) return;

                    Item itemDirectoContent = new Item();
                    itemDirectoContent.setId(videoId);
                    itemDirectoContent.setTitle(title);
                    itemDirectoContent.setImageSEO(urlImage);
                    VideoCore videoDirectoContent = new VideoCore();
                    videoDirectoContent.setVideoId(videoId);
                    videoDirectoContent.setTitle(title);
                    videoDirectoContent.setSubtitle(messageBody);
                    videoDirectoContent.setLive(true);
                    videoDirectoContent.setVideoItem(itemDirectoContent);
                    videoDirectoContent.setImageVideoUrl(urlImage);

                    intent = new Intent(this, PlayerCoreActivity.class);
                    intent.putExtra("player_core.parameter_save_keep_watching",false);
                    // VideoCore travels as an intent extra, so it must stay serializable or
                    // parcelable for this call to compile.
                    intent.putExtra("player_core.parameter_video_core", videoDirectoContent);
                    // The player playing now is released when this one opens, on a tap.
                }
            }else if(type != null && type.equals(NOTIFICATION_TYPE_TEXTO)){
                // Text-only messages open the app's start screen and carry no content extras.
                intent = new Intent(this, SplashScreen_.class);
            }else{
                // This branch covers every other type, including a missing one. Without a source,
                // no notification is posted.
                if(source != null) {
                    intent = new Intent(this, DetailScreen_.class);
                    intent.putExtra("com.sytenex.mastdp.KEY_DETALLE_SECTION_TITLE", title);
                    intent.putExtra("com.sytenex.mastdp.KEY_IS_FROM_NOTIFICATION", true);
                    intent.putExtra("com.sytenex.mastdp.KEY_NOTIFICATION_SOURCE", source);
                }
            }

            // A null intent means no branch produced a target, so nothing is shown.
            if(intent != null) {
                intent.putExtra("isOpeningByNotification",  true);
                intent.putExtra("NotificationId",  notificationId);
                intent.putExtra("BackendSendDate",  backendSendDate);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                // Channels exist only from Android O onward. Re-creating the channel on every
                // message keeps the settings it was first created with, and its id must equal the
                // one passed to the builder.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Configure the notification channel.
                    CharSequence channelName = "Noticias";
                    NotificationChannel notificationChannel = new NotificationChannel("COM.RTVE.MASTDP.NOTIFICATION_CHANNEL_ID", channelName, NotificationManager.IMPORTANCE_DEFAULT);

                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.colorAccent));
                    notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                 // The big text style shows the whole message body when the notification is
                 // expanded, rather than one truncated line.
                 NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                 bigTextStyle.bigText(messageBody);
                 bigTextStyle.setBigContentTitle(title);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "COM.RTVE.MASTDP.NOTIFICATION_CHANNEL_ID")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                if(bigImage != null){
                    notificationBuilder.setLargeIcon(bigImage);
                }
                notificationManager.notify(notificationNumber, notificationBuilder.build());
            }
        }catch (Exception ex){  }
    }


    /**
     * Blocks while it downloads and returns null on any failure: a null or malformed address, a
     * connection error, or data that BitmapFactory cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // Try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
