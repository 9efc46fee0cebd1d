/*
 * Base activity for screens that play media. It sets orientation by device type, keeps the shared
 * audio focus service started and bound, tracks its own paused and destroyed state, and shows
 * snackbars and dialogs. Through Casty it prepares the cast route button and mini controller, and
 * it shows an introductory overlay when cast devices appear. As the ZtnerUtils listener it
 * receives resolved URLs: video is loaded on the cast receiver, and audio is either cast or handed
 * to the local TDPAudioPlayer. The view fields are filled from outside this class (MainScreen_
 * sets several), and helpers that need them do nothing while they are null.
 */
package com.sytenex.mastdp.Screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.Snackbar;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.Season;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.PlayerCore.VideoCore;
import com.sytenex.mastdp.Screen.PlayerCore.ZtnerUtils;
import com.sytenex.mastdp.Services.TDPAudioPlayerFocusService;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.TDPApp;
import com.sytenex.mastdp.Utils.CastCustomDataUtils;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.sytenex.mastdp.Views.AudioPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.casty.Casty;

public class MediaScreen extends AppCompatActivity implements
        Casty.OnConnectChangeListener,
        CastStateListener,
        ZtnerUtils.ZtnrListener {

    /**
     * Static, so one value is shared by every screen instance.
     */
    protected static boolean APP_GOING_TO_BACKGROUND = false;

    protected TDPApp mApp;

    // Chromecast
    protected Casty mCasty;
    /**
     * Kept in a field so the dismiss listener can clear it once the overlay closes.
     */
    private IntroductoryOverlay mIntroductoryOverlay;
    public MediaRouteButton mMediaRouteButton;
    public ViewStub mCastViewStub;
    public AudioPlayer mAudioPlayerView;

    /**
     * Static service handle shared by all screens. It is null until the first binding connects and
     * again after a disconnect, so callers must check it, as onAudioResolved does.
     */
    public static TDPAudioPlayerFocusService PLAY_SERVICE;
    /**
     * These flags are set by this class's own lifecycle methods and are read by
     * showIndeterminateProgressDialog to avoid touching windows of a hidden or finished screen.
     */
    private boolean isPaused;
    private boolean isDestroyed;

    /**
     * One static connection object used for every bind and unbind, across all screen instances.
     */
    public static ServiceConnection PLAY_SERVICE_CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PLAY_SERVICE = ((TDPAudioPlayerFocusService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PLAY_SERVICE = null;
        }
    };

    //Common
    protected View mRoot;
    /**
     * When set before onCreate runs (MainScreen_ injects it from the intent extras first),
     * onCreate starts resolving its audio URL.
     */
    public Item mAudioNotificationItem;
    private MaterialDialog mIndeterminateProgressDialog;
    /**
     * Becomes true on the first onResume and is not reset in this class.
     */
    protected boolean DO_ON_RESUME = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set status to not paused
        this.isPaused = false;
        this.isDestroyed = false;

        // App instance to caching objects
        mApp = (TDPApp) getApplicationContext();

        //Screen Orientation
        setActivityOrientation();

        //Start Audio Service
        if (PLAY_SERVICE == null) {
            // Started as well as bound so the service can outlive the binding.
            Intent audioServiceIntent = new Intent(this, TDPAudioPlayerFocusService.class);
            // Started explicitly only while no screen has connected yet. A service that is only
            // bound would end with its last binding.
            startService(audioServiceIntent);
        }
        // Every screen holds its own binding, so the service lives until the last screen goes; a
        // fresh intent is built for the bind.
        Intent audioServiceIntent = new Intent(this, TDPAudioPlayerFocusService.class);
        bindService(audioServiceIntent, PLAY_SERVICE_CONNECTION, Context.BIND_AUTO_CREATE);

        if (mAudioNotificationItem != null) {
            // The result comes back through the ZtnrListener callbacks below, such as
            // onAudioResolved.
            ZtnerUtils.getInstance(this, this).resolveAudioUrl(this, mAudioNotificationItem);
        }

    }

    public void showSnackMessage(int message) {
        // While mRoot is null the message is silently dropped.
        if (mRoot != null) {
            Snackbar.make(mRoot, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showSnackMessage(String message) {
        if (mRoot != null) {
            Snackbar.make(mRoot, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run on the UI thread (MainScreen_ reposts it there). Because the dialog is not
     * cancelable, the user has to press accept to close it.
     */
    public void showMessageDialog(int message) {

        new MaterialDialog.Builder(MediaScreen.this)
                .title(R.string.alert)
                .positiveText(R.string.accept)
                .content(message)
                .cancelable(false)
                .show();
    }

    public void showIndeterminateProgressDialog(boolean mustShow) {
        // Any exception from building, showing or dismissing is swallowed, so callers never see a
        // failure.
        try {
            // Does nothing while paused or destroyed. The dialog is built lazily once and reused
            // on later calls.
            if (!isDestroyed() && !isPaused()) {
                if (mIndeterminateProgressDialog == null) {
                    mIndeterminateProgressDialog = new MaterialDialog.Builder(MediaScreen.this)
                            .title(R.string.loading)
                            .content(R.string.please_wait)
                            .cancelable(false)
                            .progress(true, 0).build();
                }

                // Acts only when the state differs: two calls with true show the dialog once, and
                // a call with false while it is hidden does nothing.
                if (mustShow && !mIndeterminateProgressDialog.isShowing()) {
                    mIndeterminateProgressDialog.show();
                } else if (!mustShow && mIndeterminateProgressDialog.isShowing()) {
                    mIndeterminateProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    protected void setActivityOrientation() {
        // Tablets get sensor-driven landscape; all other devices get sensor-driven portrait.
        if (DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        clearActivityReferences();

        super.onPause();
        // Set after the superclass pause so that dialog requests arriving from now on are ignored.
        this.isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set status to not paused
        this.isPaused = false;
        // Also reset here, because both flags gate showIndeterminateProgressDialog.
        this.isDestroyed = false;

        // Current activity
        mApp.setCurrentActivity(this);

        // Audio player
        if (this.getAudioPlayerView() != null) {
            // Brings the player view up to date with playback changes that happened while this
            // screen was away.
            this.getAudioPlayerView().refreshState();
        }

        DO_ON_RESUME = true;
    }

    private void clearActivityReferences() {
        mApp.getCurrentActivity();
    }

    @Override
    protected void onDestroy() {

        // Set status to destroyed
        this.isDestroyed = true;

        clearActivityReferences();

        // The superclass teardown runs before the service binding is released.
        super.onDestroy();

        // Each screen drops its own binding; after stopService the shared service ends once no
        // other screen is bound to it.
        try {
            if (PLAY_SERVICE_CONNECTION != null) {
                // Android throws IllegalArgumentException when the connection is not bound to this
                // context; the surrounding catch absorbs it.
                unbindService(PLAY_SERVICE_CONNECTION);
            }

            Intent audioServiceIntent = new Intent(this, TDPAudioPlayerFocusService.class);
            stopService(audioServiceIntent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Does nothing unless mMediaRouteButton is set, leaving mCasty and getCasty null.
     * onCastStateChanged then hits an exception inside its try and still shows the overlay.
     */
    protected void setupCasty() {
        // Check
        if (mMediaRouteButton != null) {
            mCasty = Casty.create(this, this);
            mCasty.setOnConnectChangeListener(this);

            // MediaRouteButton Icon
            Drawable drawable = getMediaRouteButtonDrawable(this);
            // Tints the remote indicator white before it is installed on the button.
            DrawableCompat.setTint(drawable, Color.parseColor("#FFFFFF"));
            mMediaRouteButton.setRemoteIndicatorDrawable(drawable);

            // Set up the MediaRouteButton
            mCasty.setUpMediaRouteButton(mMediaRouteButton);

            // Inflate the cast mini controller
            inflateCastMiniController();
        }
    }

    /**
     * Posting to a Handler defers building the overlay to a later message on the current looper.
     * setSingleTime limits it to being shown once.
     */
    protected void showIntroductoryOverlay() {
        if (mMediaRouteButton != null) {
            new Handler().post(() -> {
                mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                        this, mMediaRouteButton)
                        .setTitleText(R.string.chromecast_introductory_overlay)
                        .setSingleTime()
                        .setOverlayColor(R.color.colorPrimary)
                        .setOnOverlayDismissedListener(() -> mIntroductoryOverlay = null)
                        .build();

                mIntroductoryOverlay.show();
            });
        }
    }

    private Drawable getMediaRouteButtonDrawable(Context context) {
        // Wrapping the context in the MediaRouter theme resolves the MediaRouteButton style
        // attributes, from which the default remote indicator drawable is read.
        TypedArray mediaRouteButtonStyle = new ContextThemeWrapper(context,
                R.style.Theme_MediaRouter)
                .obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton,
                        R.attr.mediaRouteButtonStyle, 0);

        // Index of the remote indicator drawable in the MediaRouteButton styleable
        Drawable drawable = mediaRouteButtonStyle.getDrawable(2);

        // The TypedArray must be recycled after reading; the drawable stays valid after that.
        mediaRouteButtonStyle.recycle();
        return drawable;
    }

    public Casty getCasty() {
        return mCasty;
    }

    @Override
    public void onCastStateChanged(int newState) {
        // Show the introductory overlay when a cast device is available
        if (CastState.NO_DEVICES_AVAILABLE != newState) {
            // Exceptions here, including a null mCasty or missing JSON keys, are swallowed, so the
            // overlay is still attempted.
            try {
                RemoteMediaClient mRemoteMediaClient = mCasty.getPlayer().getRemoteMediaClient();
                if (mRemoteMediaClient != null) {
                    MediaInfo castMediaInfo = mRemoteMediaClient.getMediaInfo();
                    if ((castMediaInfo != null) && (castMediaInfo.getCustomData() != null)) {
                        if (castMediaInfo.getCustomData().getBoolean("SAVE_KEEP_WATCHING")) {
                            if (castMediaInfo.getCustomData().has("ITEM_ID")) {
                                castMediaInfo.getCustomData().getString("ITEM_ID");
                            }
                            if (castMediaInfo.getCustomData().has("PROGRAM_REF")) {
                                castMediaInfo.getCustomData().getString("PROGRAM_REF");
                            }
                            if (castMediaInfo.getCustomData().has("SEASON_ID")) {
                                castMediaInfo.getCustomData().getString("SEASON_ID");
                            }
                            castMediaInfo.getCustomData().getInt("MEDIA_TYPE");
                            if (castMediaInfo.getCustomData().has("ANDROID_ID")) {
                                castMediaInfo.getCustomData().getString("ANDROID_ID");
                                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                        }
                    }
                }
            } catch (Exception exd) {

            }

            showIntroductoryOverlay();
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onVideoResolved(String videoResolved) {

    }

    @Override
    public void onChromeCastResolved(String videoResolved, VideoCore videoCore, boolean secondOverlayEnable) {
        // A null videoCore makes this a no-op, with no cast load and no stats.
        if (videoCore != null) {
            // Add Metadata
            MediaMetadata movieMetadata = new MediaMetadata();
            movieMetadata.putString(MediaMetadata.KEY_TITLE,
                    videoCore.getTitle());

            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE,
                    videoCore.getSubtitle());


            // The poster image is added only when a URL is present; title and subtitle are always
            // set, even if null.
            if (videoCore.getImageVideoUrl() != null) {
                movieMetadata.addImage(new WebImage(Uri.parse(videoCore.getImageVideoUrl())));
            }

            MediaTrack subtitletxt = null;

            MediaInfo mediaInfo = null;
            // A null or empty subtitles URL takes the else branch. Both branches build the same
            // MediaInfo, and only this one attaches the subtitle track.
            if (videoCore.getSubtitlesUrl() != null && !videoCore.getSubtitlesUrl().isEmpty()) {

                // Track id 0 is the only text track, set as Spanish WebVTT subtitles.
                subtitletxt = new MediaTrack.Builder(
                        0,
                        MediaTrack.TYPE_TEXT)
                        .setContentId(videoCore.getSubtitlesUrl())
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentType("text/vtt")
                        .setLanguage(new Locale("es", "ES"))
                        .setName(this.getString(R.string.spanish))
                        .build();

                List<MediaTrack> tracksList = new ArrayList<>();
                tracksList.add(subtitletxt);

                // Build the MediaInfo Object
                mediaInfo = new MediaInfo.Builder(
                        videoResolved)
                        .setStreamType(
                                (!videoCore.isLive()) ? MediaInfo.STREAM_TYPE_BUFFERED :
                                        MediaInfo.STREAM_TYPE_LIVE)
                        .setCustomData(CastCustomDataUtils.getCustomDataJsonObject(this,
                                videoCore.getVideoId(), videoResolved, videoCore.getTitle(),
                                videoCore.getSubtitle(), videoCore.getImageVideoUrl(),
                                videoCore.getSubtitlesUrl(), null, null, 0, secondOverlayEnable))
                        .setContentType("video/mp4")
                        .setMetadata(movieMetadata)
                        .setMediaTracks(tracksList)
                        .build();

                MediaInfo mediaInfoFinal = mediaInfo;

                // true starts playback automatically, from position 0.
                mCasty.getPlayer().loadMediaAndPlay(mediaInfoFinal, true,
                        0);

            } else {

                mediaInfo = new MediaInfo.Builder(
                        videoResolved)
                        .setStreamType(
                                (!videoCore.isLive()) ? MediaInfo.STREAM_TYPE_BUFFERED :
                                        MediaInfo.STREAM_TYPE_LIVE)
                        .setCustomData(CastCustomDataUtils.getCustomDataJsonObject(this,
                                videoCore.getVideoId(), videoResolved, videoCore.getTitle(),
                                videoCore.getSubtitle(), videoCore.getImageVideoUrl(),
                                videoCore.getSubtitlesUrl(), null, null, 0, secondOverlayEnable))
                        .setContentType("video/mp4")
                        .setMetadata(movieMetadata)
                        .build();

                MediaInfo mediaInfoFinal = mediaInfo;

                mCasty.getPlayer().loadMediaAndPlay(mediaInfoFinal, true,
                        0);
            }


            // Analytics
            StatsManagerUtils.sendRFStats(this, videoCore.getVideoItem(), (Season) null, "chromecast");
        }
    }

    @Override
    public void onResolvingError() {
        // Posted to the UI thread so this callback can come from any thread. The positive button
        // only closes the dialog.
        this.runOnUiThread(() -> {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert)
                    .setMessage(R.string.video_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.video_exit, (dialog, which) -> {
                    })
                    .show();
        });
    }

    @Override
    public void onAudioResolved(String audioResolved, Item audioObject) {
        // Computed before the branch because both the cast metadata and the local player use it.
        String audioImageUri = ImageUtils.getAudioImageUrlResizer(audioObject.getId());
        // When a cast session is connected, local audio is stopped first so only the receiver
        // plays, and the item is loaded there.
        if ((mCasty != null) && (mCasty.isConnected())) {
            if (TDPAudioPlayer.getInstance().isPlaying()) {
                if (PLAY_SERVICE != null) {
                    PLAY_SERVICE.stop(true);
                }
            }
            MediaMetadata audioMetadata = new MediaMetadata();
            audioMetadata.putString(MediaMetadata.KEY_TITLE,
                    audioObject.getTitle());

            audioMetadata.putString(MediaMetadata.KEY_SUBTITLE,
                    audioObject.getTitle());

            audioMetadata.addImage(new WebImage(Uri.parse(audioImageUri)));

            // Build the MediaInfo Object
            MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(audioResolved);
            mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
            mediaInfoBuilder.setContentType("audio/mp3");
            mediaInfoBuilder.setMetadata(audioMetadata);
            // Unlike the video path this passes media type 1, the program reference and no
            // subtitles URL.
            mediaInfoBuilder.setCustomData(CastCustomDataUtils.getCustomDataJsonObject(this,
                    audioObject.getId(), audioResolved, audioObject.getTitle(),
                    audioObject.getTitle(), audioImageUri, null, audioObject.getProgramRef(),
                    null, 1, false));

            final MediaInfo mediaInfoFinal = mediaInfoBuilder.build();
            mCasty.getPlayer().loadMediaAndPlay(mediaInfoFinal, true,
                    0);
        } else {
            // Local path: the static setters fill TDPAudioPlayer's shared state. Playback starts
            // here only when a player view exists.
            TDPAudioPlayer.setItem(audioObject);
            TDPAudioPlayer.setAudioTitle(audioObject.getTitle());
            TDPAudioPlayer.setAudioSubtitle(audioObject.getTitle());
            TDPAudioPlayer.setAudioImageUri(audioImageUri);
            TDPAudioPlayer.setAudioUri(audioResolved);

            if (getAudioPlayerView() != null) {
                getAudioPlayerView().playAudio();
            }
        }
    }

    public AudioPlayer getAudioPlayerView() {
        return mAudioPlayerView;
    }

    @Override
    public boolean isDestroyed() {
        return this.isDestroyed;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void inflateCastMiniController() {
        try {
            if (mCastViewStub != null) {
                // ViewStub.inflate throws IllegalStateException on a second call because the stub
                // has left its parent. The catch lets setupCasty run more than once without
                // crashing.
                mCastViewStub.inflate();
            }
        } catch (Exception e) {

        }
    }
}
