/*
 * Manages audio focus for the shared MediaPlayer held by TDPAudioPlayer and runs play, pause and
 * stop for bound clients or for intents that carry one of the action strings. play asks for focus
 * before starting and pause gives focus up, so focus is held only while audio plays. After each
 * state change, the listener notify methods and the audio notification are updated. Losing focus
 * pauses playback, but only while MediaScreen.PLAY_SERVICE is set.
 */
package com.sytenex.mastdp.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;

import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.Utils.AudioNotificationUtils;

public class TDPAudioPlayerFocusService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * onStartCommand compares an intent's action against these strings; an intent with any other
     * action, or none, does nothing.
     */
    public static final String PAUSE_ACTION = "com.sytenex.mastdp.play_service.listenerPause";
    public static final String PLAY_ACTION = "com.sytenex.mastdp.play_service.listenerPlay";
    public static final String STOP_ACTION = "com.sytenex.mastdp.play_service.stop";

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    public TDPAudioPlayerFocusService() {
        super();
    }
    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public TDPAudioPlayerFocusService getService() {
            // Return this service instance so clients can call public methods
            return TDPAudioPlayerFocusService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * STOP_ACTION only releases focus. It does not reset the player or cancel the notification,
     * which stop() does.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(PLAY_ACTION)) {
                play();
            } else if (intent.getAction().equals(PAUSE_ACTION)) {
                pause();
            } else if (intent.getAction().equals(STOP_ACTION)) {
                abandonAudioFocus();
            }
        }
        // With START_STICKY the system may recreate the service with a null intent, which the null
        // check above ignores.
        return START_STICKY;
    }

    public int requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Passing this as the listener routes later focus changes to onAudioFocusChange; the
        // result is AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED.
        return am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    public int abandonAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return am.abandonAudioFocus(this);
    }

    public void play() {
        // If focus is refused, nothing starts and no listener is told. The notification is built
        // from the title, subtitle and image stored in TDPAudioPlayer, so those must be set before
        // play.
        if(TDPAudioPlayer.getInstance() != null && requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            AudioNotificationUtils.createAudioNotification(this, TDPAudioPlayer.getAudioTitle(), TDPAudioPlayer.getAudioSubtitle(), TDPAudioPlayer.getAudioImageUri());
            TDPAudioPlayer.getInstance().start();
            TDPAudioPlayer.notifyPlayListeners();
        }
    }

    public void pause() {
        if(TDPAudioPlayer.getInstance() != null) {
            TDPAudioPlayer.getInstance().pause();
            TDPAudioPlayer.notifyPauseListeners();
            AudioNotificationUtils.updateAudioNotificationPlayStatus(false);
            // Focus is released on every pause, so the next play must request it again.
            abandonAudioFocus();
        }
    }

    /**
     * With notify false the player resets silently and TDPAudioPlayer.isAudioDestroyed keeps its
     * last value. Destroy listeners run before reset, while the player still holds its old state.
     */
    public void stop(boolean notify) {
        if(TDPAudioPlayer.getInstance() != null) {
            if(notify)
                TDPAudioPlayer.notifyDestroyListeners();
            TDPAudioPlayer.getInstance().reset();
            AudioNotificationUtils.cancelAudioNotification(this);
        }
    }

    @Override
    public void onDestroy() {
        abandonAudioFocus();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Regaining focus and LOSS_TRANSIENT_CAN_DUCK fall through untouched, so playback never
        // resumes by itself after a transient loss.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // LOSS -> PAUSE
                pauseAudioByFocusChange();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // LOSS TRANSIENT -> PAUSE
                pauseAudioByFocusChange();
                break;
        }
    }

    private void pauseAudioByFocusChange() {
        // While PLAY_SERVICE is null, a focus loss leaves the audio playing.
        if(MediaScreen.PLAY_SERVICE != null) {
            pause();
        }
    }
}
