/*
 * Subclass that inflates the audio_player layout into AudioPlayer, binds its widgets and click
 * handlers, and sends progress updates to the UI thread. Each constructor registers the instance
 * with its own view-change notifier; onFinishInflate then inflates the layout once and fires that
 * notifier, whose onViewChanged looks up the widgets, wires the button and close clicks, and
 * finally calls init. The static build methods serve code that constructs the view directly, where
 * the framework would not call onFinishInflate.
 */
package com.sytenex.mastdp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytenex.mastdp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioPlayer_ extends AudioPlayer implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called by build and again
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AudioPlayer_(Context context) {
        super(context);
        init_();
    }

    public AudioPlayer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AudioPlayer_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AudioPlayer build(Context context) {
        AudioPlayer_ instance = new AudioPlayer_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AudioPlayer build(Context context, AttributeSet attrs) {
        AudioPlayer_ instance = new AudioPlayer_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AudioPlayer build(Context context, AttributeSet attrs, int defStyle) {
        AudioPlayer_ instance = new AudioPlayer_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.audio_player, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the listener, then
        // restores the previous one, so the registration lands only on this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id; the click wiring below checks for that,
        // but init runs regardless.
        mImg = (ImageView) hasViews.internalFindViewById(R.id.player_img);
        mBtn = (ImageView) hasViews.internalFindViewById(R.id.player_btn);
        mTitle = (TextView) hasViews.internalFindViewById(R.id.player_title);
        mSubTitle = (TextView) hasViews.internalFindViewById(R.id.player_subtitle);
        mLoading = (ProgressBar) hasViews.internalFindViewById(R.id.player_loading);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.player_progress);
        View view_player_close = hasViews.internalFindViewById(R.id.player_close);

        if (mBtn != null) {
            mBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioPlayer_.this.clickBtn(view);
                }
            });
        }

        if (view_player_close != null) {
            view_player_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioPlayer_.this.clickClose(view);
                }
            });
        }

        // init runs last, so every widget it and later calls touch is already bound.
        init();
    }

    @Override
    public void setCurrentTimeAudioInfo() {
        // Posts the update through the UI-thread executor with no delay, so callers on any thread
        // reach the progress bar on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AudioPlayer_.super.setCurrentTimeAudioInfo();
            }
        }, 0L);
    }
}
