package com.sytenex.mastdp.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sytenex.mastdp.Utils.AudioNotificationUtils;

/**
 * Keeps the audio player's notification (AudioNotificationUtils) in the foreground while audio
 * plays; stopping the service removes it.
 */
public class TDPBackgroundAudioService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If no notification has been built yet, the service runs without going to the foreground.
        if (AudioNotificationUtils.mAudioNotification != null) {
            // startForeground rejects id 0, and the notification's id is a random number
            int id = AudioNotificationUtils.mNotificationId != 0 ? AudioNotificationUtils.mNotificationId : 1;
            startForeground(id, AudioNotificationUtils.mAudioNotification);
        }
        // When the system kills the process, the service is not restarted until it is started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: it cannot be bound.
        return null;
    }
}
