/*
 * Mini player bar that shows and drives audio played through the shared TDPAudioPlayer instance.
 * playAudio clears the view and milestone flags, sends a start stat and prepares the URI
 * asynchronously; onPrepared then hides the spinner, sets the progress maximum and starts a
 * one-second ticker that moves the bar and reports 25, 50, 75 and finish once each. Play, pause
 * and stop requests go to MediaScreen.PLAY_SERVICE, and the view follows the resulting state
 * through the listenerPlay, listenerPause and listenerDestroy callbacks. refreshState resyncs the
 * view with a track already held by the player.
 */
package com.sytenex.mastdp.Views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Interfaces.IOnAudioPlayerStatusListener;
import com.sytenex.mastdp.ParseObjects.RtveJson.Season;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.AudioPlayerExpandedScreen_;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.IOException;

@EViewGroup(R.layout.audio_player)
public class AudioPlayer extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, IOnAudioPlayerStatusListener {

    @ViewById(R.id.player_img)
    public ImageView mImg;

    @ViewById(R.id.player_btn)
    public ImageView mBtn;

    @ViewById(R.id.player_title)
    public TextView mTitle;

    @ViewById(R.id.player_subtitle)
    public TextView mSubTitle;

    @ViewById(R.id.player_loading)
    public ProgressBar mLoading;

    @ViewById(R.id.player_progress)
    public ProgressBar mProgress;

    private Context mContext;
    private Handler mProgressHandler;
    private Runnable mProgressRunnable;
    /**
     * True from playAudio until onPrepared, onError or refreshState; while set, taps on the bar,
     * the button and close are ignored.
     */
    private boolean isLoading;

    private Handler mLiveHandlerEachFourMinutes;
    private Runnable mRunnableHandlerEachFourMinutes;
    /**
     * Four minutes in milliseconds: 4 × 60 × 1000.
     */
    private final long mFourMinutesMiliseconds = 240000;
    /**
     * Each flag lets its milestone stat go out at most once per playAudio; resetPercentValues
     * clears them for the next track.
     */
    private boolean isSend25Percent = false;
    private boolean isSend50Percent = false;
    private boolean isSend75Percent = false;
    private boolean isSend90Percent = false;

    /**
     * Non-null while an error dialog is showing, so repeated errors do not stack dialogs; its
     * dismiss listener clears it.
     */
    private MaterialDialog mErrorDialog = null;
    /**
     * Passed as the season argument of the start, milestone and pause stats.
     */
    private Season season = null;

    public AudioPlayer(Context context) {
        super(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    public void init() {
        mContext = getContext();

        // Only the prepared listener is set here; completion and error listeners are attached in
        // refreshState.
        TDPAudioPlayer.getInstance().setOnPreparedListener(this);
        TDPAudioPlayer.registerListener(this);

        // Tapping the bar opens the expanded player, except while a track is still preparing.
        setOnClickListener(view -> {
            if (!isLoading) {
                AudioPlayerExpandedScreen_.intent(mContext).start();
            }
        });
    }

    private void resetPercentValues() {
        isSend25Percent = false;
        isSend50Percent = false;
        isSend75Percent = false;
        isSend90Percent = false;
    }

    public void playAudio() {
        resetPercentValues();

        // resetView removes both tickers, so the previous track's ticker is gone before onPrepared
        // starts a new one.
        resetView();

        try {
            // With no URI nothing more happens: the view stays cleared with its spinner showing.
            if (TDPAudioPlayer.getAudioUri() != null && !TDPAudioPlayer.getAudioUri().isEmpty()) {
                setVisibleView(true);

                isLoading = true;

                if (null != TDPAudioPlayer.getItem()) {
                    StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), season, "start");
                }

                // reset must come first because MediaPlayer accepts a data source only in its idle
                // state; prepareAsync returns at once and onPrepared finishes the setup.
                TDPAudioPlayer.getInstance().reset();
                TDPAudioPlayer.getInstance().setDataSource(TDPAudioPlayer.getAudioUri());
                TDPAudioPlayer.getInstance().prepareAsync();

                TDPAudioPlayer.notifyPlayListeners();

                setInfo();
            }
        } catch (IOException e) {
            // Handled as an unknown player error: the dialog shows and the player returns to idle.
            onError(TDPAudioPlayer.getInstance(), MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);

            Log.e("AUDIO_PLAYER", "No se puede reproducir el audio: " + e.getMessage());
        }
    }

    /**
     * Schedules a check every four minutes that sends a live stat while playing; once a check
     * finds playback stopped it does not reschedule, so the cycle ends.
     */
    private void createThreadFourMinutesLive() {
        mLiveHandlerEachFourMinutes = new Handler();

        mRunnableHandlerEachFourMinutes = () -> {
            if (TDPAudioPlayer.getInstance().isPlaying()) {
                StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), "directo", TDPAudioPlayer.getAudioUri());

                mLiveHandlerEachFourMinutes.postDelayed(mRunnableHandlerEachFourMinutes, mFourMinutesMiliseconds);
            }
        };

        mLiveHandlerEachFourMinutes.postDelayed(mRunnableHandlerEachFourMinutes, mFourMinutesMiliseconds);
    }

    private void setInfo() {
        // A missing title shows blank, and a missing subtitle falls back to the app name.
        mTitle.setText(TDPAudioPlayer.getAudioTitle() != null ? TDPAudioPlayer.getAudioTitle() : "");
        mSubTitle.setText(TDPAudioPlayer.getAudioSubtitle() != null ? TDPAudioPlayer.getAudioSubtitle() : mContext.getString(R.string.app_name));

        // A null or empty image URI shows the cast placeholder; a failed load shows the general
        // placeholder instead.
        if (TDPAudioPlayer.getAudioImageUri() != null && !TDPAudioPlayer.getAudioImageUri().isEmpty()) {
            TDPGlide.with(mContext).load(TDPAudioPlayer.getAudioImageUri()).error(R.drawable.placeholder).into(mImg);
        } else {
            mImg.setImageResource(R.drawable.cast_album_art_placeholder);
        }
    }

    private void resetView() {
        stopProgressHandler();
        stopLiveHandlerEachFourMinutes();

        mTitle.setText("");
        mSubTitle.setText("");
        mBtn.setImageDrawable(null);
        mImg.setImageResource(R.drawable.cast_album_art_placeholder);
        mProgress.setProgress(0);
        mProgress.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isLoading = false;
        mLoading.setVisibility(View.GONE);
        // The maximum is the duration in milliseconds, so the positions set each tick map straight
        // onto the bar.
        mProgress.setMax(TDPAudioPlayer.getInstance().getDuration());
        runProgressHandler();

        if (MediaScreen.PLAY_SERVICE != null) {
            MediaScreen.PLAY_SERVICE.play();
        }
        mBtn.setImageResource(R.drawable.btn_pause);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end stops playback through the same path as the close button.
        clickClose(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only server-died and unknown errors are handled; every other code is consumed with no
        // effect.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            stopProgressHandler();
            isLoading = false;

            // If the dialog cannot be built or shown, the bar is hidden at once instead of on
            // accept.
            try {
                if (mErrorDialog == null) {
                    mErrorDialog = new MaterialDialog.Builder(mContext).title(R.string.alert)
                            .content(R.string.error_play_content).cancelable(false)
                            .positiveText(R.string.accept)
                            .onPositive((dialog, which) -> setVisibleView(false))
                            .dismissListener(dialogInterface -> mErrorDialog = null).show();
                }
            } catch (Exception ex) {
                setVisibleView(false);
            }

            // Returns the player to idle so a later playAudio can set a new data source.
            mp.reset();
        }

        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }

    private void runProgressHandler() {
        mProgress.setVisibility(View.VISIBLE);

        mProgressHandler = new Handler();
        // Runs every second and reschedules itself even while paused, until stopProgressHandler
        // removes it.
        mProgressRunnable = () -> {
            if (TDPAudioPlayer.getInstance().isPlaying()) {
                setCurrentTimeAudioInfo();

                int audio_position = TDPAudioPlayer.getInstance().getCurrentPosition();
                int audio_global = TDPAudioPlayer.getInstance().getDuration();

                // The else-if chain sends at most one milestone per tick: on a 200000 ms track
                // first seen at 170000 ms, 25 goes now, 50 and 75 on the next two ticks, and
                // finish (the 90 percent mark) once the position reaches 180000 ms.
                if (audio_position >= (0.25 * audio_global) && !isSend25Percent) {

                    if (null != TDPAudioPlayer.getItem()) {
                        StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), season, "25");
                    }

                    isSend25Percent = true;
                } else if (audio_position >= (0.50 * audio_global) && !isSend50Percent) {

                    if (null != TDPAudioPlayer.getItem()) {
                        StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), season, "50");
                    }

                    isSend50Percent = true;
                } else if (audio_position >= (0.75 * audio_global) && !isSend75Percent) {

                    if (null != TDPAudioPlayer.getItem()) {
                        StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), season, "75");
                    }

                    isSend75Percent = true;
                } else if (audio_position >= (0.90 * audio_global) && !isSend90Percent) {

                    if (null != TDPAudioPlayer.getItem()) {
                        StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), season, "finish");
                    }

                    isSend90Percent = true;
                }
            }

            mProgressHandler.postDelayed(mProgressRunnable, 1000);
        };
        mProgressHandler.postDelayed(mProgressRunnable, 1000);
    }

    @UiThread
    public void setCurrentTimeAudioInfo() {
        mProgress.setProgress(TDPAudioPlayer.getInstance().getCurrentPosition());
    }

    private void stopProgressHandler() {
        if (mProgressHandler != null && mProgressRunnable != null) {
            mProgressHandler.removeCallbacks(mProgressRunnable);
        }
    }

    private void stopLiveHandlerEachFourMinutes() {
        if (mLiveHandlerEachFourMinutes != null && mRunnableHandlerEachFourMinutes != null) {
            mLiveHandlerEachFourMinutes.removeCallbacks(mRunnableHandlerEachFourMinutes);
        }
    }

    /**
     * Acts only on a real change: showing needs GONE and hiding needs VISIBLE, so an INVISIBLE
     * view is left alone.
     */
    public void setVisibleView(boolean visible) {
        if (visible && View.GONE == getVisibility()) {
            setVisibility(View.VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_y_in));
        } else {
            if (!visible && getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
                startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_y_out));
            }
        }
    }

    /**
     * The icon is not changed here; it changes only in onPrepared, listenerPlay, listenerPause and
     * refreshState.
     */
    @Click(R.id.player_btn)
    public void clickBtn(View v) {
        if (!isLoading) {
            if (TDPAudioPlayer.getInstance().isPlaying()) {
                if (MediaScreen.PLAY_SERVICE != null) {
                    MediaScreen.PLAY_SERVICE.pause();
                }
            } else {
                if (MediaScreen.PLAY_SERVICE != null) {
                    MediaScreen.PLAY_SERVICE.play();
                }
            }
        }
    }

    @Click(R.id.player_close)
    public void clickClose(View v) {
        // Ignored while a track is preparing or when no service exists.
        if (!isLoading && MediaScreen.PLAY_SERVICE != null) {
            MediaScreen.PLAY_SERVICE.stop(true);

        }
    }

    public void listenerPlayPause() {
        if (TDPAudioPlayer.getInstance().isPlaying()) {
            listenerPause();
        } else {
            listenerPlay();
        }
    }

    @Override
    public void listenerPlay() {
        mBtn.setImageResource(R.drawable.btn_pause);
        runProgressHandler();
        mBtn.setContentDescription(mContext.getString(R.string.radio_pause));
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void listenerPause() {
        mBtn.setImageResource(R.drawable.btn_play);
        mBtn.setContentDescription(mContext.getString(R.string.radio_play));
        stopProgressHandler();

        if (null != TDPAudioPlayer.getItem()) {
            StatsManagerUtils.sendRFStats(mContext.getApplicationContext(), TDPAudioPlayer.getItem(), season, "pause");
        }

    }

    @Override
    public void listenerDestroy() {
        if (null != TDPAudioPlayer.getItem()) {
            // The end-of-playback stat carries the current position and no season, and takes the
            // Context itself rather than the application context.
            StatsManagerUtils.sendRFStats(mContext, TDPAudioPlayer.getItem(), null, TDPAudioPlayer.getInstance().getCurrentPosition(), "finreproduccion");
        }

        resetView();
        setVisibleView(false);
    }

    public void onDestroyView() {
        stopProgressHandler();
        // Unregistering stops status callbacks from reaching this view once it is gone.
        TDPAudioPlayer.unregisterListener(this);
    }

    public void refreshState() {
        // When the shared player still holds a track, the view is rebuilt from its current state
        // without preparing again.
        if (TDPAudioPlayer.isAudioDestroyed() == false) {
            setVisibility(View.VISIBLE);
            setInfo();
            isLoading = false;
            mLoading.setVisibility(View.GONE);
            mProgress.setMax(TDPAudioPlayer.getInstance().getDuration());
            setCurrentTimeAudioInfo();

            if (TDPAudioPlayer.getInstance().isPlaying()) {
                runProgressHandler();
                mBtn.setImageResource(R.drawable.btn_pause);
            } else {
                stopProgressHandler();
                mBtn.setImageResource(R.drawable.btn_play);
            }
        }

        // Reattached on every call, even with no track, since these MediaPlayer setters keep only
        // the last listener of each kind.
        TDPAudioPlayer.getInstance().setOnPreparedListener(this);
        TDPAudioPlayer.getInstance().setOnCompletionListener(this);
        TDPAudioPlayer.getInstance().setOnErrorListener(this);
    }
}
