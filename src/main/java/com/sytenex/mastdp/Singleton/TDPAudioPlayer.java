/*
 * Keeps one process-wide MediaPlayer, the metadata of the current audio, and a list of status
 * listeners, all in static fields. Services change the player and then call the matching notify
 * method so that registered screens can update. isAudioDestroyed records the last notification: it
 * starts true, play and pause make it false, and destroy sets it true again. The nested
 * IntentService toggles play and pause from the notification through MediaScreen.PLAY_SERVICE.
 */
package com.sytenex.mastdp.Singleton;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;

import com.sytenex.mastdp.Interfaces.IOnAudioPlayerStatusListener;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Utils.AudioNotificationUtils;

import java.util.ArrayList;
import java.util.List;

public class TDPAudioPlayer {

    private static MediaPlayer mAudioPlayer;
    private static List<IOnAudioPlayerStatusListener> mListenersRegistered;
    private static String mAudioUri;
    private static String mAudioImageUri;
    private static String mAudioTitle;
    private static String mAudioSubtitle;
    private static Item mItem;
    private static boolean isAudioDestroyed = true;

    /**
     * The player is created lazily on first use and never returns null. The same instance is
     * reused after reset.
     */
    public static MediaPlayer getInstance() {
        if(mAudioPlayer == null) {
            mAudioPlayer = new MediaPlayer();
        }
        return mAudioPlayer;
    }

    /**
     * Duplicates are allowed: a listener added twice gets each callback twice, and
     * unregisterListener removes only its first occurrence.
     */
    public static void registerListener(IOnAudioPlayerStatusListener listener) {
        if(mListenersRegistered == null) {
            mListenersRegistered = new ArrayList<>();
        }
        mListenersRegistered.add(listener);
    }

    public static void unregisterListener(IOnAudioPlayerStatusListener listener) {
        if(mListenersRegistered == null) {
            mListenersRegistered = new ArrayList<>();
        }
        mListenersRegistered.remove(listener);
    }

    /**
     * The flag changes even when no listener is registered. Listeners must not register or
     * unregister inside a callback, as the ArrayList iterator would throw
     * ConcurrentModificationException.
     */
    public static void notifyPlayListeners() {
        isAudioDestroyed = false;
        if(mListenersRegistered != null && !mListenersRegistered.isEmpty()) {
            for(IOnAudioPlayerStatusListener listener : mListenersRegistered) {
                listener.listenerPlay();
            }
        }
    }

    public static void notifyPauseListeners() {
        isAudioDestroyed = false;
        if(mListenersRegistered != null && !mListenersRegistered.isEmpty()) {
            for(IOnAudioPlayerStatusListener listener : mListenersRegistered) {
                listener.listenerPause();
            }
        }
    }

    /**
     * The flag is set before the callbacks, so a listener that queries isAudioDestroyed already
     * sees true.
     */
    public static void notifyDestroyListeners() {
        isAudioDestroyed = true;
        if(mListenersRegistered != null && !mListenersRegistered.isEmpty()) {
            for(IOnAudioPlayerStatusListener listener : mListenersRegistered) {
                listener.listenerDestroy();
            }
        }
    }

    public static String getAudioUri() {
        return mAudioUri;
    }

    public static void setAudioUri(String mAudioUri) {
        TDPAudioPlayer.mAudioUri = mAudioUri;
    }

    public static String getAudioImageUri() {
        return mAudioImageUri;
    }

    public static void setAudioImageUri(String mAudioImageUri) {
        TDPAudioPlayer.mAudioImageUri = mAudioImageUri;
    }

    public static String getAudioTitle() {
        return mAudioTitle;
    }

    public static void setAudioTitle(String mAudioTitle) {
        TDPAudioPlayer.mAudioTitle = mAudioTitle;
    }

    public static String getAudioSubtitle() {
        return mAudioSubtitle;
    }

    public static void setAudioSubtitle(String mAudioSubtitle) {
        TDPAudioPlayer.mAudioSubtitle = mAudioSubtitle;
    }

    public static Item getItem() {
        return mItem;
    }

    public static void setItem(Item mItem) {
        TDPAudioPlayer.mItem = mItem;
    }

    public static boolean isAudioDestroyed() {
        return isAudioDestroyed;
    }

    public static class TDPPlayPauseNotificationService extends IntentService {
        public TDPPlayPauseNotificationService() {
            super("TDPPlayPauseNotificationService");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // The notification shows the state after the toggle: a playing player gets false
            // (paused) before pause() runs. If PLAY_SERVICE is null, the notification flips but
            // playback does not. onHandleIntent runs on the IntentService worker thread.
            AudioNotificationUtils.updateAudioNotificationPlayStatus(!TDPAudioPlayer.getInstance().isPlaying());
            if(MediaScreen.PLAY_SERVICE != null) {
                if(TDPAudioPlayer.getInstance().isPlaying()) {
                    MediaScreen.PLAY_SERVICE.pause();
                } else {
                    MediaScreen.PLAY_SERVICE.play();
                }
            }
        }
    }
}
