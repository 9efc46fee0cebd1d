/*
 * Shows full-screen controls for the shared TDPAudioPlayer: title, subtitle, artwork, elapsed and
 * total time, a seek bar and a play/pause button. Once the views are bound, afterViews fills them
 * from the player and starts a repeating one-second updater that copies the player's position into
 * the seek bar and the time labels. Playback changes reach the screen through the
 * IOnAudioPlayerStatusListener callbacks, which swap the button icon and start or stop the
 * updater. The player's completion and error callbacks close the screen, and play or pause
 * requests go through PLAY_SERVICE rather than the player itself.
 */
package com.sytenex.mastdp.Screen;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Interfaces.IOnAudioPlayerStatusListener;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Singleton.TDPAudioPlayer;
import com.sytenex.mastdp.TDPGlide;

public class AudioPlayerExpandedScreen extends MediaScreen implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, IOnAudioPlayerStatusListener {

    //region ***** Controls *****

    public ImageView mBtn;
    public ImageView mImg;
    public TextView mTitle;
    public TextView mSubtitle;
    public TextView mDuration;
    public TextView mSeekText;
    public SeekBar mSeek;
    //endregion

    //region ***** Variables *****
    private Handler mProgressHandler;
    /**
     * Drives the periodic refresh; both fields are replaced on each runProgressHandler call after
     * the old runnable is removed, so at most one refresh loop stays pending.
     */
    private Runnable mProgressRunnable;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the vertical slide animation used for the transition that brings this screen in.
        overridePendingTransition(R.anim.slide_y_in, R.anim.slide_y_out);
        super.onCreate(savedInstanceState);
    }


    /**
     * Runs once the views are bound; every control field is null before this. It registers this
     * screen with the shared player, so onPause and onDestroy must unregister it.
     */
    public void afterViews() {

        mSeek.setOnSeekBarChangeListener(this);
        TDPAudioPlayer.registerListener(this);
        TDPAudioPlayer.getInstance().setOnCompletionListener(this);
        TDPAudioPlayer.getInstance().setOnErrorListener(this);

        mTitle.setText(TDPAudioPlayer.getAudioTitle() != null ? TDPAudioPlayer.getAudioTitle() : "");
        mSubtitle.setText(TDPAudioPlayer.getAudioSubtitle() != null ? TDPAudioPlayer.getAudioSubtitle() : "");
        if(TDPAudioPlayer.getAudioImageUri() != null && !TDPAudioPlayer.getAudioImageUri().isEmpty()) {
            TDPGlide.with(this).load(TDPAudioPlayer.getAudioImageUri()).error(R.drawable.placeholder).into(mImg);
        } else {
            mImg.setImageResource(R.drawable.cast_album_art_placeholder);
        }

        // Seek bar range and progress both use the player's millisecond values, so a 3,725,000 ms
        // track gives a bar of 3,725,000 steps and a total label of 01:02:05.
        mSeek.setMax(TDPAudioPlayer.getInstance().getDuration());
        mDuration.setText(getTimeString(TDPAudioPlayer.getInstance().getDuration()));
        setCurrentTimeAudioInfo();

        // Only the starting icon is chosen here; later play and pause changes arrive through
        // listenerPlay and listenerPause.
        if (TDPAudioPlayer.getInstance().isPlaying()) {
            mBtn.setImageResource(R.drawable.btn_pause);
            mBtn.setContentDescription(mBtn.getContext().getString(R.string.radio_pause));
        } else {
            mBtn.setImageResource(R.drawable.btn_play);
            mBtn.setContentDescription(mBtn.getContext().getString(R.string.play_button));
        }

        runProgressHandler();
    }

    public void clickClose(View v) {
        finish();
    }


    private void runProgressHandler() {
        // Avoid stacking several periodic updaters
        stopProgressHandler();
        mProgressHandler = new Handler();
        // The runnable re-posts itself every 1000 ms even while paused and only refreshes the
        // views when the player is playing; only stopProgressHandler ends the loop.
        mProgressRunnable = () -> {
            if (TDPAudioPlayer.getInstance().isPlaying()) {
                setCurrentTimeAudioInfo();
            }

            mProgressHandler.postDelayed(mProgressRunnable, 1000);
        };

        mProgressHandler.postDelayed(mProgressRunnable, 1000);
    }

    /**
     * Pushes the player's duration and position into the labels and the seek bar;
     * AudioPlayerExpandedScreen_ overrides this to hand the work to UiThreadExecutor, so the views
     * may change only after the call returns.
     */
    public void setCurrentTimeAudioInfo() {
        mDuration.setText(getTimeString(TDPAudioPlayer.getInstance().getDuration()));
        mSeekText.setText(getTimeString(TDPAudioPlayer.getInstance().getCurrentPosition()));
        mSeek.setProgress(TDPAudioPlayer.getInstance().getCurrentPosition());
    }

    private void stopProgressHandler() {
        // Both fields are null until the first runProgressHandler call, so stopping before that
        // does nothing.
        if (mProgressHandler != null && mProgressRunnable != null)
            mProgressHandler.removeCallbacks(mProgressRunnable);
    }


    /**
     * Only asks PLAY_SERVICE to toggle playback, and does nothing when there is no service; the
     * button icon is left to listenerPlay and listenerPause.
     */
    public void clickBtn(View view) {
        if (TDPAudioPlayer.getInstance().isPlaying()) {
            if (PLAY_SERVICE != null) PLAY_SERVICE.pause();
        } else {
            if (PLAY_SERVICE != null) PLAY_SERVICE.play();
        }
    }


    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds: 3,725,000 gives 1 hour, the
     * remaining 125,000 ms give 2 minutes, the last 5,000 ms give 5 seconds, so "01:02:05"; hours
     * do not wrap at 24.
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here, because programmatic progress from
        // setCurrentTimeAudioInfo sets the same label itself.
        if (fromUser) {
            mSeekText.setText(getTimeString(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player seeks once, when the drag ends, to the chosen position in milliseconds, and
        // the views are then re-synced from the player.
        TDPAudioPlayer.getInstance().seekTo(seekBar.getProgress());
        setCurrentTimeAudioInfo();
        TDPAudioPlayer.getItem();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Tells the registered status listeners the player is done, stops this screen's updater
        // and closes the screen.
        TDPAudioPlayer.notifyDestroyListeners();
        stopProgressHandler();
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; the screen closes when the non-cancelable dialog is accepted, or at once
        // if building or showing the dialog throws.
        try {
            new MaterialDialog.Builder(this)
                    .title(R.string.alert)
                    .content(R.string.error_play_content)
                    .cancelable(false)
                    .positiveText(R.string.accept)
                    .onPositive((dialog, which) -> {
                        onCompletion(null);
                    }).show();
        } catch (Exception ignored) {
            onCompletion(null);
        }
        return true;
    }

    //region ***** Lifecycle *****
    @Override
    protected void onPause() {
        // A closing screen drops the shared player's completion and error callbacks here, before
        // the screen below reclaims them as it resumes.
        if (isFinishing()) {
            TDPAudioPlayer.getInstance().setOnCompletionListener(null);
            TDPAudioPlayer.getInstance().setOnErrorListener(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending refresh keeps it from touching views after destruction, and
        // unregistering undoes the registerListener call made in afterViews.
        stopProgressHandler();
        TDPAudioPlayer.unregisterListener(this);
        super.onDestroy();
    }
    //endregion

    //region ***** Interfaces *****

    @Override
    public void listenerPlay() {
        // runProgressHandler removes any running loop first, so repeated play events do not stack
        // updaters.
        runProgressHandler();
        mBtn.setImageResource(R.drawable.btn_pause);
        mBtn.setContentDescription(mBtn.getContext().getString(R.string.radio_pause));
    }

    @Override
    public void listenerPause() {
        stopProgressHandler();
        mBtn.setImageResource(R.drawable.btn_play);
        mBtn.setContentDescription(mBtn.getContext().getString(R.string.play_button));
    }

    @Override
    public void listenerDestroy() {
        // Closes the screen when the player reports it has been destroyed, after stopping the
        // refresh loop.
        stopProgressHandler();
        finish();
    }

    //endregion
}
