/*
 * Clears audio playback and shared screen state when the user removes the app's task from recents.
 * The other callbacks do nothing, and START_NOT_STICKY keeps the system from restarting the
 * service after it is killed.
 */
package com.sytenex.mastdp.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Utils.AudioNotificationUtils;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only a player that is still playing is reset and its destroy listeners told. A paused
        // player keeps its state, while the notification and the static screen fields are cleared
        // in every case.
        if (TDPAudioPlayer.getInstance().isPlaying()) {
            TDPAudioPlayer.getInstance().reset();
            TDPAudioPlayer.notifyDestroyListeners();
        }
        AudioNotificationUtils.cancelAudioNotification(this);
        Constants.MAIN_SCREEN = null;
        Constants.IS_VIDEO_SCREEN_IN_FRONT = false;
        stopSelf();
    }
}
