/*
 * Plays a video, with an optional playlist, full screen through ExoPlayer, and adds overlay
 * controls, picture-in-picture and casting. onCreate reads a VideoCore from the intent and calls
 * playVideo, which shows a loading view and asks ZtnerUtils on a background thread to resolve the
 * stream URL. onVideoResolved builds an HLS or progressive source and starts playback. The first
 * STATE_READY hides the loader and starts a one-second loop that updates the time texts and seek
 * bar and sends 25/50/75/finish milestones. Reaching the end pauses in PiP, counts down to the
 * next playlist item, or closes through finalizePlayer. A cast connection resolves a cast URL and
 * hands playback to the remote receiver.
 */
package com.sytenex.mastdp.Screen.PlayerCore;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.qintong.library.InsLoadingView;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.Season;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.PlayerCore.subtitle.CaptionsView;
import com.sytenex.mastdp.Screen.SplashScreen_;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.ExpandedControlsActivity;

/**
 * The activity is its own listener for player events, cast connection changes, seek bar drags,
 * system UI visibility, caption loading and URL resolution, so every callback lands on this one
 * instance and shares its fields.
 */
public class PlayerCoreActivity extends AppCompatActivity implements Player.EventListener, Casty.OnConnectChangeListener, SeekBar.OnSeekBarChangeListener, View.OnSystemUiVisibilityChangeListener, CaptionsView.CaptionsViewLoadListener, ZtnerUtils.ZtnrListener {

    /**
     * Intent extra keys read by getParameterExtras: a Serializable List<VideoCore> playlist, a
     * boolean that is passed on to cast URL resolution, and the Serializable VideoCore to play,
     * which is the only extra that must be present.
     */
    public static final String PARAMETER_PLAY_LIST = "player_core.parameter_playlist";
    public static final String PARAMETER_SAVE_KEEP_WATCHING = "player_core.parameter_save_keep_watching";
    public static final String PARAMETER_VIDEO_CORE_EXTRA = "player_core.parameter_video_core";
    /**
     * Substring tested against the lowercased resolved URL of a live stream. When it matches,
     * setViewsVisibility also shows the seek controls for live content.
     */
    public static final String DVR_URL_CONTAINS = "dvr";
    /**
     * This pair re-enters immersive full screen. resetHideTimer posts mEnterLeanback here three
     * seconds after the navigation bar reappears.
     */
    private final Handler mLeanBackHandler = new Handler();
    private final Runnable mEnterLeanback = () -> enableFullScreen(true);
    /**
     * The PendingIntent built in clickPipButton and updatePip uses this broadcast action and
     * request code. The receiver registered in onPictureInPictureModeChanged uses the same action,
     * so a tap on the PiP action reaches it.
     */
    private static final String PIP_ACTION_MEDIA_CONTROL = "media_control";
    private static final int PIP_REQUEST_PLAY_PAUSE = 1;
    public ImageView mNextVideoImage;
    public View mNextVideoLayout;
    public TextView mNextVideoSeconds;
    public TextView mNextVideoSubtitle;
    public TextView mNextVideoTitle;
    private ImageView mBtnBack;
    private ImageView mBtnNext;
    private ImageView mBtnPlayPause;
    private ImageView mBtnSkeepBack;
    private ImageView mBtnSkeepForeward;
    private ImageView mBtnSubtitles;
    private ImageView mPipButton;
    private InsLoadingView mProgressBar;
    private PlayerView mPlayerView;
    private TextView mSubtitle;
    private TextView mDuration;
    private TextView mTime;
    private TextView mTitle;
    private View mButtonsLayout;
    private View mControlsLayout;
    private CaptionsView mCaptionsView;
    private AppCompatSeekBar mSeekBar;
    private View mTopViewsLayout;
    /**
     * The progress pair drives the one-second display and stats loop. The back-count pair, created
     * in configureNextVideo, drives the next-video countdown.
     */
    private Handler mProgressHandler;
    private Handler mBackCountHandler;
    private Runnable mProgressRunnable;
    private Runnable mBackCountRunnable;
    private SimpleExoPlayer mPlayer;
    /**
     * Current playlist, which may be null. Each playVideo call replaces it together with
     * mLastVideoCore.
     */
    private List<VideoCore> mLastPlayList;
    private VideoCore mLastVideoCore;
    private Casty mCasty;
    private MediaRouteButton mCastButton;
    private View mPlayerBg;
    private boolean mSaveKeepWatching;
    /**
     * Last playback position in milliseconds. The progress loop refreshes it only while playing,
     * and sendReproductionFinished reports it.
     */
    private int mCurrentPosition;
    /**
     * Seconds left in the next-video countdown. mBackCountRunnable decrements it once per second.
     */
    private int mBackCountSecond;
    /**
     * System UI flags from the previous visibility callback. They are kept so that a dropped
     * hide-navigation bit can be detected.
     */
    private int mLastSystemUIVisibility;
    /**
     * Set on the first STATE_READY after playVideo and cleared on player errors. Resume, PiP entry
     * and end-of-media handling all require it.
     */
    private boolean isMediaPlayerIsPrepared = false;
    private boolean isActivityOnPause = false;
    /**
     * Whether the overlay controls are shown. setViewsVisibility compares against it, so repeated
     * calls with the same value do nothing.
     */
    private boolean isViewsVisibility = false;
    /**
     * The next-video countdown checks this flag, so ticks after onDestroy neither touch views nor
     * advance the playlist.
     */
    private boolean mIsDestroyed = false;

    /**
     * One-shot flags for the progress milestones. resetPercentValues clears them in every
     * playVideo, so each video reports each milestone at most once.
     */
    private boolean isSend25Percent = false;
    private boolean isSend50Percent = false;
    private boolean isSend75Percent = false;
    private boolean isSend90Percent = false;

    /**
     * Guards sendPlayEndStats so the end metric is sent at most once. Nothing in this class clears
     * it, so the limit holds for the whole activity instance.
     */
    private boolean isPlayerEndStatSent = false;

    /**
     * URL last passed to onVideoResolved. It is used for the DVR check, for the live start and end
     * metrics, and for the HTTP status check after a player error.
     */
    private String mLastUrlResolved;
    private BroadcastReceiver mPipReceiver;

    /**
     * Two-second countdown created in onCreate. Its finish hides the overlay, and its 500 ms ticks
     * do nothing.
     */
    private CountDownTimer mHideViewsTimer;

    /**
     * Subscription to the four-minute live metric interval. A non-null value means it was started,
     * so startLiveVideoTimer won't start a second one.
     */
    private Disposable mLiveVideoTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_core_activity);
        // This static field points at the running player so other screens can reach it.
        // finalizePlayer clears it. A player opened from a notification releases the one before.
        if (Constants.LAST_PLAYER_CORE_ACTIVITY_OPEN != null && getIntent().getBooleanExtra("isOpeningByNotification", false))
            Constants.LAST_PLAYER_CORE_ACTIVITY_OPEN.finalizePlayer();
        Constants.LAST_PLAYER_CORE_ACTIVITY_OPEN = this;
        // Keeps the display awake for the whole of playback. finalizePlayer clears the flag.
        setKeepScreen(true);
        setHideViewsCountDownTimer();
        enableFullScreen(true);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        // Views must be bound before setupCasty and initMediaPlayerAndComponents run, because
        // those attach the cast button, player view, captions view and seek bar.
        referenceViews();
        setupCasty();
        initMediaPlayerAndComponents();
        // Without a VideoCore extra there is nothing to play, so a non-retryable error dialog
        // offers only exit.
        if (getParameterExtras()) {
            playVideo(mLastVideoCore, mLastPlayList);
            // The live-only check sits inside startLiveVideoTimer, so this call does nothing for
            // on-demand videos.
            startLiveVideoTimer();
        } else {
            showErrorMessage(false);
        }
    }

    /**
     * Registers this activity for connect and disconnect callbacks and binds the cast route button
     * found in referenceViews, so it must run after that method.
     */
    private void setupCasty() {
        mCasty = Casty.create(this);
        mCasty.setOnConnectChangeListener(this);
        mCasty.setUpMediaRouteButton(mCastButton);
    }

    private void setKeepScreen(boolean keepScreen) {
        if (keepScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Any failure while reading, such as an extra of the wrong Serializable type, is swallowed and
     * reported as false. The result is true whenever a VideoCore was found, even when the playlist
     * is absent.
     */
    private boolean getParameterExtras() {
        try {
            if (null != getIntent() && null != getIntent().getExtras()) {
                Bundle extras = getIntent().getExtras();
                if (extras.containsKey(PARAMETER_VIDEO_CORE_EXTRA)) {
                    mLastVideoCore = ((VideoCore) getIntent().getSerializableExtra(PARAMETER_VIDEO_CORE_EXTRA));
                }
                if (extras.containsKey(PARAMETER_PLAY_LIST)) {
                    mLastPlayList = ((List<VideoCore>) getIntent().getSerializableExtra(PARAMETER_PLAY_LIST));
                }
                if (extras.containsKey(PARAMETER_SAVE_KEEP_WATCHING)) {
                    mSaveKeepWatching = getIntent().getBooleanExtra(PARAMETER_SAVE_KEEP_WATCHING, false);
                }
                return mLastVideoCore != null;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shows the next-up card for the playlist item after the current one, then presses the next
     * button when the countdown ends. If the current video is last or not in the list, get throws
     * and the player is closed instead.
     */
    public void configureNextVideo() {
        try {
            setViewsVisibility(false, true);
            VideoCore videoCore = mLastPlayList.get(getPositionOfVideoInPlaylist(mLastVideoCore) + 1);
            mNextVideoLayout.setVisibility(View.VISIBLE);
            mNextVideoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            mNextVideoTitle.setText(videoCore.getTitle());
            mNextVideoSubtitle.setText(videoCore.getSubtitle());
            if (videoCore.getImageVideoUrl() != null)
                TDPGlide.with(this)
                        .load(videoCore.getImageVideoUrl())
                        .dontAnimate()
                        .placeholder(R.mipmap.ic_launcher)
                        .circleCrop()
                        .into(mNextVideoImage);
            // Trace: the text starts at 3 and the counter at 4. Ticks one second apart set it to
            // 3, 2, 1 and then 0, and the tick at 0 hides the card and triggers next, so the
            // advance comes four seconds after this call.
            mNextVideoSeconds.setText(String.valueOf("3 " + getString(R.string.seconds)));
            mBackCountSecond = 4;
            mBackCountHandler = new Handler();
            // Each tick runs through runOnUiThread and re-posts itself until the counter reaches
            // zero. clickNextVideoToPlay and finalizePlayer remove the pending tick.
            mBackCountRunnable = () -> PlayerCoreActivity.this.runOnUiThread(() -> {
                if (!mIsDestroyed) {
                    mBackCountSecond--;
                    mNextVideoSeconds.setText(mBackCountSecond + " " + getString(R.string.seconds));
                    if (mBackCountSecond > 0) {
                        mBackCountHandler.postDelayed(mBackCountRunnable, 1000);
                    } else {
                        mNextVideoLayout.setVisibility(View.GONE);
                        mNextVideoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                        mBtnNext.performClick();
                    }
                }
            });
            mBackCountHandler.postDelayed(mBackCountRunnable, 1000);
        } catch (Exception e) {
            finalizePlayer();
        }
    }

    /**
     * Immersive mode hides the status and navigation bars, and on API 19+ sticky immersive lets a
     * swipe show them briefly before they hide again. Passing false keeps only the layout flags,
     * so content stays laid out full screen while the bars are visible.
     */
    protected void enableFullScreen(boolean enable) {
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int hideFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        int newUiOptions = enable ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? layoutFlags | hideFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : layoutFlags | hideFlags : layoutFlags;
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * Builds the progress loop and the ExoPlayer instance and wires them to the views. The loop is
     * not started here but on the first STATE_READY.
     */
    private void initMediaPlayerAndComponents() {
        mProgressHandler = new Handler();
        mProgressRunnable = () -> {
            if (null != this.mPlayer && this.mPlayer.getPlayWhenReady()) {
                this.mCurrentPosition = (int) this.mPlayer.getCurrentPosition();
                // Position minus duration is negative, and getVideoFormattedMillis drops the sign
                // in each field. So 30 s into a 2 min video shows "- 00:01:30".
                mDuration.setText(String.valueOf("- " + getVideoFormattedMillis(this.mPlayer.getCurrentPosition() - mPlayer.getDuration())));
                mTime.setText(getVideoFormattedMillis(this.mPlayer.getCurrentPosition()));
                mSeekBar.setProgress((int) this.mPlayer.getCurrentPosition());
                // The seek bar works in milliseconds, with its max equal to the duration, so
                // onProgressChanged can seek to the progress value directly.
                mSeekBar.setMax((int) this.mPlayer.getDuration());

                // Example: 40 percent buffered on a 120000 ms max gives secondary progress 48000.
                float bufferedPercentage = ((float) this.mPlayer.getBufferedPercentage()) / 100;

                int secondaryProgress = (int) (mSeekBar.getMax() * bufferedPercentage);
                mSeekBar.setSecondaryProgress(secondaryProgress);

                // Milestones apply only to on-demand video. With a max of 0, the divisor becomes
                // position times 100, which gives 1 percent for any positive position. Example:
                // 30000 ms of 120000 gives 25, which sends "25" once. The else-if chain sends at
                // most one milestone per tick, so a jump from 10 to 95 percent reports 25, 50, 75
                // and finish on four ticks in a row.
                if (!mLastVideoCore.isLive()) {
                    int maxProgressValue = mSeekBar.getMax() == 0 ? (int) (this.mPlayer.getCurrentPosition() * 100) : mSeekBar.getMax();
                    int progress = maxProgressValue > 0 ? (int) ((this.mPlayer.getCurrentPosition() * 100) / maxProgressValue) : 0;

                    String typeMetric = null;
                    if (progress >= 25 && !isSend25Percent) {
                        typeMetric = "25";
                        isSend25Percent = true;
                    } else if (progress >= 50 && !isSend50Percent) {
                        typeMetric = "50";
                        isSend50Percent = true;
                    } else if (progress >= 75 && !isSend75Percent) {
                        typeMetric = "75";
                        isSend75Percent = true;
                    } else if (progress >= 90 && !isSend90Percent) {
                        typeMetric = "finish";
                        isSend90Percent = true;
                    }

                    if (typeMetric != null)
                        StatsManagerUtils.sendRFStats(getApplicationContext(), mLastVideoCore.getVideoItem(), (Season) null, typeMetric);
                }
            }

            // The runnable re-posts itself every second, even while paused. It stops only when
            // initProgressInfoHandler(false) removes it, as pausing and closing the player do.
            PlayerCoreActivity.this.initProgressInfoHandler(true);
        };

        getWindow().setFormat(PixelFormat.UNKNOWN);
        // The player view, the captions view and this listener all share one player instance,
        // which lives until finalizePlayer releases it.
        mPlayer = ExoPlayerFactory.newSimpleInstance(PlayerCoreActivity.this);
        // The built-in controller is turned off because this activity draws its own overlay
        // controls.
        mPlayerView.setUseController(false);
        mPlayerView.setPlayer(mPlayer);
        mCaptionsView.setPlayer(mPlayer);
        mPlayer.addListener(PlayerCoreActivity.this);
        mCaptionsView.setCaptionsViewLoadListener(PlayerCoreActivity.this);
        mSeekBar.setOnSeekBarChangeListener(PlayerCoreActivity.this);
    }

    /**
     * Binds every view field. The cast button gets a white-tinted copy of the route-button
     * drawable taken from the theme.
     */
    private void referenceViews() {
        mPipButton = findViewById(R.id.pipButton);
        mBtnSubtitles = findViewById(R.id.btn_subtitles);
        mCaptionsView = findViewById(R.id.subs_box);
        mPlayerBg = findViewById(R.id.player_bg);
        mCastButton = findViewById(R.id.castButton);
        Drawable mediaRouteButtonDrawable = getMediaRouteButtonDrawable(this);
        DrawableCompat.setTint(mediaRouteButtonDrawable, Color.parseColor("#FFFFFF"));
        mCastButton.setRemoteIndicatorDrawable(mediaRouteButtonDrawable);

        mBtnSkeepBack = findViewById(R.id.btn_skeep_back);
        mBtnSkeepForeward = findViewById(R.id.btn_skeep_foreward);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnBack = findViewById(R.id.btn_back);
        mPlayerView = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.progress);
        mTitle = findViewById(R.id.title);
        mSubtitle = findViewById(R.id.subtitle);
        mTime = findViewById(R.id.time);
        mDuration = findViewById(R.id.duration);
        mBtnPlayPause = findViewById(R.id.btn_play_pause);
        mSeekBar = findViewById(R.id.seekbar);
        mButtonsLayout = findViewById(R.id.buttons_layout);
        mControlsLayout = findViewById(R.id.controls_layout);
        mTopViewsLayout = findViewById(R.id.top_views_layout);

        mNextVideoImage = findViewById(R.id.player_next_video_img);
        mNextVideoLayout = findViewById(R.id.player_next_video_layout);
        mNextVideoSeconds = findViewById(R.id.player_next_video_seconds);
        mNextVideoTitle = findViewById(R.id.player_next_video_title);
        mNextVideoSubtitle = findViewById(R.id.player_next_video_subtitle);
    }

    /**
     * Reads the drawable at index 2 of the MediaRouteButton styleable under Theme_MediaRouter. The
     * TypedArray is recycled before the drawable is returned.
     */
    private Drawable getMediaRouteButtonDrawable(Context context) {
        TypedArray styledAttributes = new ContextThemeWrapper(context, R.style.Theme_MediaRouter)
                .obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton,
                        R.attr.mediaRouteButtonStyle, 0);
        Drawable drawable = styledAttributes.getDrawable(2);
        styledAttributes.recycle();
        return drawable;
    }

    public void clickBtnScreenBack(View v) {
        finalizePlayer();
    }

    /**
     * The button tag holds a Boolean that says whether captions are showing. Turning captions on
     * only requests the SubRip file. The tag and icon switch to on in onCaptionLoadSuccess, or
     * stay off with an error dialog in onCaptionLoadFailed. With a null tag, a click only sends
     * the metric.
     */
    public void clickBtnSubtitles(View v) {
        StatsManagerUtils.sendRFStats(getApplicationContext(), mLastVideoCore.getVideoItem(), (Season) null, "subtitulos");

        if (mBtnSubtitles.getTag() != null) {
            if (!Boolean.parseBoolean(String.valueOf(mBtnSubtitles.getTag()))) {
                if (mLastVideoCore != null && mLastVideoCore.getSubtitlesUrl() != null)
                    mCaptionsView.setCaptionsSource(Uri.parse(mLastVideoCore.getSubtitlesUrl()), CaptionsView.CMime.SUBRIP);
            } else {
                mCaptionsView.setCaptionsSource(null, null);
                mBtnSubtitles.setTag(false);
                mBtnSubtitles.setImageResource(R.drawable.btn_subtitles_off);
            }
        }
    }

    /**
     * Enters picture-in-picture only on API 24+ and only once the media is prepared. On API 26+ it
     * adds one remote action that shows pause while playing and play while paused. Tapping that
     * action broadcasts PIP_ACTION_MEDIA_CONTROL.
     */
    public void clickPipButton(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && null != mPlayer && isMediaPlayerIsPrepared) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams.Builder pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                List<RemoteAction> actions = new ArrayList<>();
                PendingIntent intent = PendingIntent.getBroadcast(
                        PlayerCoreActivity.this,
                        PIP_REQUEST_PLAY_PAUSE,
                        new Intent(PIP_ACTION_MEDIA_CONTROL),
                        0);

                Icon icon = Icon.createWithResource(this, mPlayer.getPlayWhenReady() ?
                        R.drawable.btn_pause :
                        R.drawable.btn_play);
                actions.add(new RemoteAction(
                        icon,
                        mPlayer.getPlayWhenReady() ? getString(R.string.pause) : getString(R.string.play),
                        mPlayer.getPlayWhenReady() ? getString(R.string.pause) : getString(R.string.play),
                        intent));
                pictureInPictureParamsBuilder.setActions(actions);
                enterPictureInPictureMode(pictureInPictureParamsBuilder.build());
            } else {
                enterPictureInPictureMode();
            }
        }
    }

    /**
     * Rebuilds the PiP action after each play/pause toggle so its icon and label match the new
     * state. API 24 and 25 have no actions to update.
     */
    private void updatePip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Update the play/pause icon
            PictureInPictureParams.Builder pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            List<RemoteAction> actions = new ArrayList<>();
            PendingIntent intent = PendingIntent.getBroadcast(
                    PlayerCoreActivity.this,
                    PIP_REQUEST_PLAY_PAUSE,
                    new Intent(PIP_ACTION_MEDIA_CONTROL),
                    0);

            Icon icon = Icon.createWithResource(this, mPlayer.getPlayWhenReady() ? R.drawable.btn_pause : R.drawable.btn_play);
            actions.add(new RemoteAction(
                    icon,
                    mPlayer.getPlayWhenReady() ? getString(R.string.pause) : getString(R.string.play),
                    mPlayer.getPlayWhenReady() ? getString(R.string.pause) : getString(R.string.play),
                    intent));
            pictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(pictureInPictureParamsBuilder.build());
        }
    }

    /**
     * Toggles the overlay on a tap, except while the loading view is showing. Showing the overlay
     * starts the hide timer so the controls fade after two seconds, and hiding it cancels the
     * pending timer.
     */
    public void clickRootLayout(View v) {
        if (View.GONE == mProgressBar.getVisibility()) {
            if (mHideViewsTimer != null) if (!isViewsVisibility) mHideViewsTimer.start(); else mHideViewsTimer.cancel();
            setViewsVisibility(!isViewsVisibility, true);
        }
    }

    private void setHideViewsCountDownTimer() {
        // Created once in onCreate. start() restarts the same two-second countdown, and taps,
        // skips and seek bar drags start or cancel it.
        this.mHideViewsTimer = new CountDownTimer(2000, 500) {

            @Override
            public void onFinish() {
                setViewsVisibility(false, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
    }

    /**
     * Removes the pending countdown tick so it can't trigger next a second time, then advances at
     * once.
     */
    public void clickNextVideoToPlay(View v) {
        if (null != mBackCountHandler) mBackCountHandler.removeCallbacks(mBackCountRunnable);
        mNextVideoLayout.setVisibility(View.GONE);
        mNextVideoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        mBtnNext.performClick();
    }

    /**
     * Declining the next video closes the player rather than staying on the ended one.
     */
    public void clickCancelNextVideoToPlay(View v) {
        finalizePlayer();
    }

    /**
     * Resumes first if paused and restarts the hide timer. Then it seeks 30 s back or forward from
     * the current position, depending on which button fired. Example: at 95000 ms, forward seeks
     * to 125000.
     */
    public void clickBtnSkeepForewardAndBack(View v) {
        if (null != this.mPlayer) {
            if (!this.mPlayer.getPlayWhenReady()) resumeVideo();
            if (null != mHideViewsTimer) {
                this.mHideViewsTimer.cancel();
                this.mHideViewsTimer.start();
            }
            if (R.id.btn_skeep_back == v.getId()) {
                this.mPlayer.seekTo(mPlayer.getCurrentPosition() - 30 * 1000);
            } else {
                this.mPlayer.seekTo(mPlayer.getCurrentPosition() + 30 * 1000);
            }
        }
    }

    public void clickBtnPlayPause(View v) {
        if (null != this.mPlayer) {
            if (this.mPlayer.getPlayWhenReady()) {
                pauseVideo();
                StatsManagerUtils.sendRFStats(this, mLastVideoCore.getVideoItem(), (Season) null, "pause");
            } else {
                resumeVideo();
            }
        }
    }

    /**
     * Finds the current video by a case-insensitive ID match and picks its neighbour in the
     * direction of the tapped button. If several entries match, the last one wins. An index
     * outside the list, as with back from the first item or next from the last, does nothing.
     */
    public void clickBtnBackNext(View v) {
        if (null != mLastVideoCore && null != mLastPlayList) {
            int newIndex = -1;
            for (int pos = 0; pos < mLastPlayList.size(); pos++) {
                if (mLastVideoCore.getVideoId().equalsIgnoreCase(mLastPlayList.get(pos).getVideoId())) {
                    if (R.id.btn_back == v.getId()) {
                        newIndex = pos - 1;
                    } else {
                        newIndex = pos + 1;
                    }
                }
            }
            if (newIndex >= 0 && newIndex < mLastPlayList.size())
                playVideo(mLastPlayList.get(newIndex), mLastPlayList);
        }
    }

    /**
     * Acts only on a real change, so repeated calls don't restart the fade. Showing the loader
     * also hides the overlay.
     */
    private void setProgressVisibility(boolean isVisible) {
        if ((isVisible && View.GONE == mProgressBar.getVisibility())
                || (!isVisible && View.VISIBLE == mProgressBar.getVisibility())) {
            mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mProgressBar.startAnimation(AnimationUtils.loadAnimation(this, isVisible ? R.anim.fade_in : R.anim.fade_out));
            if (isVisible) setViewsVisibility(false, true);
        }
    }

    /**
     * Applies only when the requested state differs from isViewsVisibility. The seek controls show
     * for on-demand video, or for live streams whose resolved URL contains DVR_URL_CONTAINS, and
     * plain live keeps them hidden. The PiP button shows only on API 24+ devices that report PiP
     * support.
     */
    private void setViewsVisibility(boolean isVisibility, boolean isAnimated) {
        if ((isViewsVisibility && !isVisibility) || (!isViewsVisibility && isVisibility)) {

            if (mLastVideoCore != null && mLastVideoCore.isLive() && mLastUrlResolved != null && mLastUrlResolved.toLowerCase().contains(DVR_URL_CONTAINS)) {
                mControlsLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                if (isAnimated)
                    mControlsLayout.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));
            } else if (mLastVideoCore != null && !mLastVideoCore.isLive()) {
                mControlsLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                if (isAnimated)
                    mControlsLayout.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));
            }

            mPlayerBg.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            if (isAnimated)
                mPlayerBg.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));

            mCastButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            if (isAnimated)
                mCastButton.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));

            mButtonsLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            mButtonsLayout.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                mPipButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                if (isAnimated)
                    mPipButton.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));
            }

            mTopViewsLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            if (isAnimated)
                mTopViewsLayout.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));

            mPlayerBg.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            if (isAnimated)
                mPlayerBg.startAnimation(AnimationUtils.loadAnimation(this, isVisibility ? R.anim.fade_in : R.anim.fade_out));

            isViewsVisibility = isVisibility;
        }
    }

    /**
     * Starts a new item. It clears milestones and the prepared flag, sends the start metric, hides
     * the overlay and shows the loader with the thumbnail, then sets titles and buttons. A
     * background thread waits 1.5 s and then asks ZtnerUtils to resolve the URL. Playback begins
     * in onVideoResolved, and the loader hides on STATE_READY.
     */
    public void playVideo(VideoCore videoCore, List<VideoCore> playList) {
        resetPercentValues();
        this.isMediaPlayerIsPrepared = false;
        this.mLastVideoCore = videoCore;
        this.mLastPlayList = playList;

        if (null != videoCore.getImageVideoUrl()) {
            TDPGlide.with(this)
                    .load(mLastVideoCore.getImageVideoUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .circleCrop()
                    .into(mProgressBar);
        }
        if (mLastVideoCore.isLive())
            StatsManagerUtils.sendRFStats(getApplicationContext(), mLastVideoCore.getVideoItem(), "start", mLastUrlResolved);
        else
            StatsManagerUtils.sendRFStats(getApplicationContext(), mLastVideoCore.getVideoItem(), (Season) null, "start");

        if (mHideViewsTimer != null) mHideViewsTimer.cancel();
        setViewsVisibility(false, true);
        setProgressVisibility(true);
        mTitle.setText(videoCore.getTitle());
        mSubtitle.setText(videoCore.getSubtitle());
        mBtnSubtitles.setVisibility(videoCore.getSubtitlesUrl() != null ? View.VISIBLE : View.INVISIBLE);
        mBtnSubtitles.setImageResource(R.drawable.btn_subtitles_off);
        // Each new video starts with captions off. clickBtnSubtitles reads this tag.
        mBtnSubtitles.setTag(false);
        mBtnPlayPause.setImageResource(R.drawable.btn_pause);
        mBtnPlayPause.setContentDescription(getString(R.string.video_pause));
        // Back hides on the first item and next on the last. Without a playlist, both buttons are
        // removed.
        if (null != mLastPlayList) {
            int position = getPositionOfVideoInPlaylist(mLastVideoCore);
            if ((mLastPlayList.size() - 1) == position)
                mBtnNext.setVisibility(View.INVISIBLE);
            else mBtnNext.setVisibility(View.VISIBLE);
            if (position == 0)
                mBtnBack.setVisibility(View.INVISIBLE);
            else mBtnBack.setVisibility(View.VISIBLE);
        } else {
            mBtnBack.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
        }

        // Live content has no seeking and no playlist navigation, so these settings override the
        // playlist choices above.
        if (videoCore.isLive()) {
            mBtnBack.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
            mBtnSkeepForeward.setVisibility(View.GONE);
            mBtnSkeepBack.setVisibility(View.GONE);
            mControlsLayout.setVisibility(View.GONE);
        }

        new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // This activity is passed as the listener. onVideoResolved is where a resolved URL
            // gets played, and onResolvingError shows the failure dialog.
            ZtnerUtils.getInstance(this, PlayerCoreActivity.this).resolveVideoUrl(PlayerCoreActivity.this, mLastVideoCore.getVideoId());
        }).start();
    }

    /**
     * Does nothing while already playing or before the first STATE_READY. Otherwise it resumes,
     * shows the pause icon and re-arms the progress loop.
     */
    public void resumeVideo() {
        if (null != this.mPlayer && !this.mPlayer.getPlayWhenReady() && isMediaPlayerIsPrepared) {
            this.mPlayer.setPlayWhenReady(true);
            mBtnPlayPause.setImageResource(R.drawable.btn_pause);
            mBtnPlayPause.setContentDescription(getString(R.string.video_pause));
            initProgressInfoHandler(true);
        }
    }

    /**
     * Also stops the progress loop, so position, milestones and the seek bar stay frozen while
     * paused.
     */
    public void pauseVideo() {
        if (null != mPlayer && this.mPlayer.getPlayWhenReady()) {
            this.mPlayer.setPlayWhenReady(false);
            mBtnPlayPause.setImageResource(R.drawable.btn_play);
            mBtnPlayPause.setContentDescription(getString(R.string.play));
            initProgressInfoHandler(false);
        }
    }

    /**
     * The dialog is posted to the UI thread because player errors and resolution failures call
     * this method from other threads. The retryable version replays the same video and playlist,
     * and both versions can exit through finalizePlayer. Exceptions while building or showing the
     * dialog are ignored.
     */
    private void showErrorMessage(boolean retryable) {
        this.runOnUiThread(() -> {
            try {
                if (retryable) {
                    new AlertDialog.Builder(PlayerCoreActivity.this)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.multimedia_error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.retry, (dialog, which) -> {
                                playVideo(mLastVideoCore, mLastPlayList);
                            }).setNegativeButton(R.string.exit, (dialog, which) -> {
                        PlayerCoreActivity.this.finalizePlayer();
                    }).show();


                } else {
                    new AlertDialog.Builder(PlayerCoreActivity.this)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.multimedia_error)
                            .setCancelable(false)
                            .setPositiveButton(R.string.exit, (dialog, which) -> {
                                PlayerCoreActivity.this.finalizePlayer();
                            }).show();
                }
            } catch (Exception ignored) {

            }

        });
    }

    /**
     * Shown when the resolved URL answers HTTP 403. The message differs for live and on-demand
     * content, and the only button closes the player.
     */
    private void showGeoErrorMessage() {
        this.runOnUiThread(() -> {
            new AlertDialog.Builder(PlayerCoreActivity.this)
                    .setTitle(R.string.alert)
                    .setMessage(null != mLastVideoCore && mLastVideoCore.isLive() ? R.string.error_geo_play_content_live : R.string.error_geo_play_content)
                    .setCancelable(false)
                    .setPositiveButton(R.string.video_exit, (dialog, which) -> {
                        PlayerCoreActivity.this.finalizePlayer();
                    }).show();
        });
    }

    /**
     * Informational only: the button just dismisses the dialog, and onCaptionLoadFailed resets the
     * caption state.
     */
    private void showSubtitlesErrorMessage() {
        new AlertDialog.Builder(PlayerCoreActivity.this)
                .setTitle(R.string.alert)
                .setMessage(R.string.video_subtitles_error)
                .setCancelable(false)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                }).show();
    }

    /**
     * true posts the progress runnable once after one second. false removes every pending post of
     * it.
     */
    private void initProgressInfoHandler(boolean isStarProgressThread) {
        try {
            if (isStarProgressThread)
                mProgressHandler.postDelayed(mProgressRunnable, 1000);
            else
                mProgressHandler.removeCallbacks(mProgressRunnable);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mIsDestroyed is cleared here so countdown ticks keep running while paused. On API 24+ in
        // PiP playback continues, and otherwise the video pauses.
        isActivityOnPause = true;
        mIsDestroyed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!isInPictureInPictureMode()) {
                pauseVideo();
            }
        } else {
            pauseVideo();
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finalizePlayer runs before the destroyed flag is set. It removes the countdown runnable,
        // and any tick that still runs sees the flag and stops.
        finalizePlayer();
        mIsDestroyed = true;
    }

    @Override
    public void onBackPressed() {
        // Sends the position and end metrics before leaving. When Constants.IS_APP_OPEN is false,
        // the splash screen is started and this activity finishes instead of using the default
        // back handling.
        sendReproductionFinished();
        sendPlayEndStats();
        if (Constants.IS_APP_OPEN) {
            super.onBackPressed();
        } else {
            SplashScreen_.intent(this).start();
            finish();
        }
    }

    private void sendReproductionFinished() {
        // Reports mCurrentPosition both as milliseconds and as a whole-second string, so 125400 ms
        // gives "125". mLastVideoCore must be set.
        Item videoItem = mLastVideoCore.getVideoItem();
        StatsManagerUtils.sendRFStats(this, videoItem, null, mCurrentPosition, String.valueOf(mCurrentPosition / 1000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsDestroyed = false;
        isActivityOnPause = false;
        // Resume takes effect only once the media is prepared. Returning before the first
        // STATE_READY leaves start-up to onVideoResolved.
        resumeVideo();
    }

    private String getVideoFormattedMillis(long millis) {
        // Formats as HH:MM:SS by subtracting whole hours from total minutes and whole minutes from
        // total seconds. Example: 3725000 ms is 1 h, 62-60=2 min and 3725-3720=5 s, giving
        // 01:02:05. Negative input yields negative parts that Math.abs folds, so -65000 shows
        // 00:01:05.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                Math.abs(TimeUnit.MILLISECONDS.toHours(millis)),
                Math.abs(TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))),
                Math.abs(TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
    }

    // --- CALLBACKS ---
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Do nothing
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do nothing
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // End of media counts only for a prepared item, and READY counts only the first time for
        // each item, because playVideo clears isMediaPlayerIsPrepared.
        if (Player.STATE_ENDED == playbackState && isMediaPlayerIsPrepared) {
            mBtnPlayPause.setImageResource(R.drawable.btn_play);
            mBtnPlayPause.setContentDescription(getString(R.string.play));
            sendPlayEndStats();
            boolean isPlayNext = true;
            // In PiP, reaching the end doesn't advance. The player steps back one second, pauses
            // and refreshes the PiP action, so the window offers play just before the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.isInPictureInPictureMode()) {
                this.mPlayer.seekTo(this.mPlayer.getCurrentPosition() - 1000);
                this.mPlayer.setPlayWhenReady(false);
                this.updatePip();
                isPlayNext = false;
            }
            // Outside PiP, a following playlist item starts the countdown. The last item, or
            // having no playlist, closes the player.
            if (isPlayNext) {
                if (null != mLastPlayList && null != mLastVideoCore) {
                    int position = getPositionOfVideoInPlaylist(mLastVideoCore);
                    if ((mLastPlayList.size() - 1) != position) {
                        configureNextVideo();
                    } else finalizePlayer();
                } else finalizePlayer();
            }
        } else if (playbackState == Player.STATE_READY) {
            // First READY for this item: hide the loader and start the one-second progress loop.
            if (!isMediaPlayerIsPrepared) {
                isMediaPlayerIsPrepared = true;
                setProgressVisibility(false);
                initProgressInfoHandler(true);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // Do nothing
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // Do nothing
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // A new thread asks Calls.getCodeVideoResolved for the status code of the last resolved
        // URL. A 403 shows the geo dialog and anything else shows the retry dialog. Both branches
        // clear the prepared flag, so resume and PiP stay inert until a retry succeeds.
        new Thread(() -> {
            if (HttpURLConnection.HTTP_FORBIDDEN == Calls.getCodeVideoResolved(mLastUrlResolved)) {
                this.isMediaPlayerIsPrepared = false;
                showGeoErrorMessage();
            } else {
                this.isMediaPlayerIsPrepared = false;
                showErrorMessage(true);
            }
        }
        ).start();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Do nothing
    }

    @Override
    public void onSeekProcessed() {
        // Do nothing
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags seek. The progress loop's setProgress calls arrive with false and are
        // ignored, and the value is in milliseconds.
        if (b) {
            mPlayer.seekTo(i);
            mTime.setText(getVideoFormattedMillis(mPlayer.getCurrentPosition()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the overlay up while dragging. onStopTrackingTouch restarts the two-second hide
        // timer.
        if (null != mHideViewsTimer) mHideViewsTimer.cancel();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != mHideViewsTimer) mHideViewsTimer.start();
        StatsManagerUtils.sendRFStats(getApplicationContext(), mLastVideoCore.getVideoItem(), (Season) null, "seeking");
    }

    private void sendPlayEndStats() {
        // Live streams report with the resolved URL, and on-demand videos report with the current
        // player position. The live interval timer is stopped on every call, even after the metric
        // was already sent.
        if (!isPlayerEndStatSent) {
            if (null != mLastVideoCore) {
                isPlayerEndStatSent = true;
                if (mLastVideoCore.isLive()) {
                    StatsManagerUtils.sendRFStats(this, mLastVideoCore.getVideoItem(), "finreproduccion", mLastUrlResolved);
                } else {
                    StatsManagerUtils.sendRFStats(this, mLastVideoCore.getVideoItem(), (Season) null, (int) mPlayer.getCurrentPosition(), "finreproduccion");
                }
            }
        }
        stopLiveVideoTimer();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // When the hide-navigation bit goes from set to clear, as after a swipe reveals the bars,
        // full screen is re-entered three seconds later.
        final boolean lostHideNavigation = ((mLastSystemUIVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
                && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
        if (lostHideNavigation) {
            resetHideTimer();
        }
        mLastSystemUIVisibility = visibility;
    }

    private void resetHideTimer() {
        // Removing the pending runnable first means repeated reveals restart the three-second
        // delay instead of queueing several runs.
        mLeanBackHandler.removeCallbacks(mEnterLeanback);
        mLeanBackHandler.postDelayed(mEnterLeanback, 3000L);
    }

    @Override
    public void onCaptionLoadSuccess(String captionsUrl, int responseCode) {
        // Tag true marks captions as on, so the next click turns them off.
        mBtnSubtitles.setTag(true);
        mBtnSubtitles.setImageResource(R.drawable.btn_subtitles);
    }

    @Override
    public void onCaptionLoadFailed(Throwable error, String captionsUrl, int responseCode) {
        showSubtitlesErrorMessage();
        // Resets to off so the next click tries loading again.
        mBtnSubtitles.setTag(false);
        mBtnSubtitles.setImageResource(R.drawable.btn_subtitles_off);
    }

    private int getPositionOfVideoInPlaylist(VideoCore videoCore) {
        // Uses an exact ID match. Returns -1 for a missing or empty playlist, a null video or ID,
        // or no match. Callers compare the result with 0 and size-1 to decide the back and next
        // buttons.
        if (null != mLastPlayList && !mLastPlayList.isEmpty() && null != videoCore && null != videoCore.getVideoId()) {
            for (int pos = 0; pos < mLastPlayList.size(); pos++) {
                if (mLastPlayList.get(pos).getVideoId() != null && mLastPlayList.get(pos).getVideoId().equals(videoCore.getVideoId()))
                    return pos;
            }
        }
        return -1;
    }

    /**
     * Clears the shared static pointer, stops the countdown and progress loop, releases ExoPlayer,
     * drops the keep-screen flag, sends the end metric and finishes. Close, cancel, end of
     * playlist, error dialogs and cast hand-off all reach it, and onDestroy calls it again. The
     * end-metric flag keeps that second pass from reporting twice.
     */
    public void finalizePlayer() {
        try {
            Constants.LAST_PLAYER_CORE_ACTIVITY_OPEN = null;
            if (null != mBackCountHandler) mBackCountHandler.removeCallbacks(mBackCountRunnable);
            // stop(true) also clears the player's media source, and release frees its decoders and
            // threads. Any exception here, such as a null player, is swallowed so the screen-on
            // flag is still cleared and the activity still finishes.
            initProgressInfoHandler(false);
            mPlayer.stop(true);
            mPlayer.release();
        } catch (Exception ignored) {
        }
        setKeepScreen(false);
        sendPlayEndStats();
        finish();
    }

    // ---
    // START: ZTNERUTILS_LISTENER
    // ---

    @Override
    public void onVideoResolved(String videoUrl) {
        // Any failure while building or preparing the source shows the retry dialog.
        try {
            mLastUrlResolved = videoUrl;
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"), bandwidthMeter);
            // URLs containing "m3u8" play as HLS, and any other URL goes through the extractor
            // source for progressive files. Example: a URL ending in /index.m3u8 picks
            // HlsMediaSource.
            BaseMediaSource mediaSource = !videoUrl.contains("m3u8") ?
                    new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl)) :
                    new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));

            mPlayer.prepare(mediaSource);
            mPlayerView.requestFocus();
            // Playback starts on its own once buffered, and the resulting STATE_READY marks the
            // item prepared.
            mPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            showErrorMessage(true);
        }
    }

    @Override
    public void onAudioResolved(String audioUrl, Item activity) {
        //DO NOTHING
    }

    @Override
    public void onChromeCastResolved(String videoUrl, VideoCore videoCore, boolean save) {
        // Builds cast metadata with the title, subtitle and image. When a subtitle URL exists, it
        // adds a WebVTT text track tagged es-ES. The media loads on the receiver from the local
        // player's position, and the local player is closed afterwards, even when videoCore is
        // null.
        if (videoCore != null) {
            MediaMetadata metaData = new MediaMetadata();
            metaData.putString(MediaMetadata.KEY_TITLE, videoCore.getTitle());
            metaData.putString(MediaMetadata.KEY_SUBTITLE, videoCore.getSubtitle());

            if (videoCore.getImageVideoUrl() != null)
                metaData.addImage(new WebImage(Uri.parse(videoCore.getImageVideoUrl())));

            if (videoCore.getSubtitlesUrl() != null && !videoCore.getSubtitlesUrl().isEmpty()) {
                MediaTrack spanishSubtitle = new MediaTrack.Builder(0, MediaTrack.TYPE_TEXT)
                        .setContentId(videoCore.getSubtitlesUrl())
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentType("text/vtt")
                        .setLanguage(new Locale("es", "ES"))
                        .setName(getString(R.string.spanish)).build();

                List<MediaTrack> mediaTrackList = new ArrayList<>();
                mediaTrackList.add(spanishSubtitle);

                // Live items use the live stream type and all others the buffered type. The
                // content type is fixed to video/mp4 in both branches.
                MediaInfo mediaInfo = new MediaInfo.Builder(videoUrl).setStreamType(!videoCore.isLive() ?
                        MediaInfo.STREAM_TYPE_BUFFERED : MediaInfo.STREAM_TYPE_LIVE)
                        .setContentType("video/mp4").setMetadata(metaData)
                        .setMediaTracks(mediaTrackList)
                        .build();

                mCasty.getPlayer().loadMediaAndPlay(mediaInfo, true, mPlayer.getCurrentPosition());
            } else {
                MediaInfo mediaInfo = new MediaInfo.Builder(videoUrl).setStreamType(!videoCore.isLive() ?
                        MediaInfo.STREAM_TYPE_BUFFERED : MediaInfo.STREAM_TYPE_LIVE)
                        .setContentType("video/mp4").setMetadata(metaData)
                        .build();
                mCasty.getPlayer().loadMediaAndPlay(mediaInfo, true, mPlayer.getCurrentPosition());
            }
        }

        finalizePlayer();
    }

    @Override
    public void onResolvingError() {
        // With a connected cast session, only the exit dialog is shown. Otherwise the retry dialog
        // replays the same video.
        this.runOnUiThread(() -> {
            if (mCasty != null && mCasty.isConnected())
                showErrorMessage(false);
            else {
                showErrorMessage(true);
            }
        });
    }

    // ---
    // END: ZTNERUTILS_LISTENER
    // ---

    // ---
    // START: MEDIA_SESSION_ACTIONS
    // ---
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // Entering PiP hides the overlay without animation. On API 26+ it also registers a
        // receiver for the PiP action that toggles play/pause and refreshes the action icon.
        // Leaving PiP unregisters the receiver, ignoring one that isn't registered, and starts
        // this activity class again as a new task.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            setViewsVisibility(false, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Listen when user act to pip control
                mPipReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (PlayerCoreActivity.this.mPlayer.getPlayWhenReady()) {
                            PlayerCoreActivity.this.mPlayer.setPlayWhenReady(false);
                            PlayerCoreActivity.this.updatePip();
                        } else {
                            PlayerCoreActivity.this.mPlayer.setPlayWhenReady(true);
                            PlayerCoreActivity.this.updatePip();
                        }
                    }
                };
                // track user action on PIP
                registerReceiver(mPipReceiver, new IntentFilter(PIP_ACTION_MEDIA_CONTROL));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // track when pip mode closed
                try {
                    unregisterReceiver(mPipReceiver);
                } catch (IllegalArgumentException e) {
                }
                mPipReceiver = null;
                getApplication().startActivity(new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void onConnected() {
        // ChromeCast Analytics
        if (null != mLastVideoCore) {
            // Two seconds after connecting, sends the cast metric. If the receiver is already busy
            // (state not idle), it opens the expanded controls and finishes. Otherwise, or when
            // there is no remote client, it requests a cast URL, which is handled in
            // onChromeCastResolved.
            new Handler().postDelayed(() -> {
                StatsManagerUtils.sendRFStats(PlayerCoreActivity.this, mLastVideoCore.getVideoItem(), (Season) null, "chromecast");
                RemoteMediaClient remoteMediaClient = mCasty.getPlayer().getRemoteMediaClient();
                if (null != remoteMediaClient) {
                    if (MediaStatus.PLAYER_STATE_IDLE != remoteMediaClient.getPlayerState()) {
                        PlayerCoreActivity.this.runOnUiThread(() -> {
                            startActivity(new Intent(PlayerCoreActivity.this, ExpandedControlsActivity.class));
                            finish();
                        });

                    } else
                        ZtnerUtils.getInstance(PlayerCoreActivity.this, PlayerCoreActivity.this).resolveChromeCastUrl(PlayerCoreActivity.this, mLastVideoCore, mSaveKeepWatching);
                } else ZtnerUtils.getInstance(PlayerCoreActivity.this, PlayerCoreActivity.this).resolveChromeCastUrl(PlayerCoreActivity.this, mLastVideoCore, mSaveKeepWatching);

            }, 2000);

        }
    }

    @Override
    public void onDisconnected() {
    }

    private void resetPercentValues() {
        this.isSend25Percent = false;
        this.isSend50Percent = false;
        this.isSend75Percent = false;
        this.isSend90Percent = false;
    }

    /**
     * Sends the "directo" metric every four minutes while the subscription lives, with the first
     * emission after four minutes rather than at start. Only live content starts it, and only once
     * per instance.
     */
    private void startLiveVideoTimer() {
        if (null != mLastVideoCore && mLastVideoCore.isLive() && null == mLiveVideoTimer)
            mLiveVideoTimer = Observable.interval(4L, TimeUnit.MINUTES)
                    .doOnNext(tick -> {
                        StatsManagerUtils.sendRFStats(getApplicationContext(), mLastVideoCore.getVideoItem(), "directo", "");
                    })
                    .doOnError(throwable -> {
                    })
                    .subscribe();
    }

    private void stopLiveVideoTimer() {
        // Disposing ends the interval, but the field stays non-null, so this instance won't start
        // the timer again.
        if (null != mLiveVideoTimer && !mLiveVideoTimer.isDisposed()) mLiveVideoTimer.dispose();
    }
}
