/*
 * Wires the expanded audio screen into a running activity: view lookup, click handlers, intent
 * extras and a builder for launch intents. onCreate makes a private view-change notifier current,
 * registers this object with it and reads the extras, then runs the parent onCreate, restores the
 * previous notifier and inflates the audio_player_expanded layout. Each setContentView variant
 * fires that notifier, which calls onViewChanged to bind the fields and click listeners and then
 * afterViews, so setup runs only once views exist. Several UI methods are overridden to hand their
 * work to UiThreadExecutor so it runs on the main thread whichever thread calls them.
 */
package com.sytenex.mastdp.Screen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Views.AudioPlayer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioPlayerExpandedScreen_ extends AudioPlayerExpandedScreen implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Intent extra key for the Item passed to this screen; IntentBuilder_ writes it and
     * injectExtras_ reads it back with getSerializable.
     */
    public static final String M_AUDIO_NOTIFICATION_ITEM_EXTRA = "com.sytenex.mastdp.audio_notification_item";
    /**
     * Holds the view-changed listeners for this activity; it is current only while init_ and the
     * parent onCreate run, so registrations made in that window land here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class; each class maps to one object and a
     * later put replaces it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public AudioPlayerExpandedScreen_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ registers this object, and the previous one is
        // restored afterwards so the swap stays confined to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, which binds the views and runs afterViews.
        setContentView(R.layout.audio_player_expanded);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views by id; the unchecked cast means a wrong view type only
        // fails at the caller's own cast.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every setContentView rebinds all fields to the new hierarchy and runs
        // afterViews again, which registers its listeners again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AudioPlayerExpandedScreen_.IntentBuilder_ intent(Context context) {
        return new AudioPlayerExpandedScreen_.IntentBuilder_(context);
    }

    public static AudioPlayerExpandedScreen_.IntentBuilder_ intent(Fragment fragment) {
        return new AudioPlayerExpandedScreen_.IntentBuilder_(fragment);
    }

    public static AudioPlayerExpandedScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AudioPlayerExpandedScreen_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout leave their fields null; the click listeners below are
        // attached only when their views exist, while afterViews expects mSeek, mTitle and the
        // other controls to be present.
        mCastViewStub = ((ViewStub) hasViews.internalFindViewById(R.id.castMiniController));
        mAudioPlayerView = ((AudioPlayer) hasViews.internalFindViewById(R.id.audio_player));
        mBtn = ((ImageView) hasViews.internalFindViewById(R.id.ape_btn));
        mImg = ((ImageView) hasViews.internalFindViewById(R.id.ape_img));
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.ape_title));
        mSubtitle = ((TextView) hasViews.internalFindViewById(R.id.ape_subtitle));
        mDuration = ((TextView) hasViews.internalFindViewById(R.id.ape_duration));
        mSeekText = ((TextView) hasViews.internalFindViewById(R.id.ape_seek_text));
        mSeek = ((SeekBar) hasViews.internalFindViewById(R.id.ape_seek));
        View view_ape_close = hasViews.internalFindViewById(R.id.ape_close);
        if (view_ape_close != null) {
            view_ape_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AudioPlayerExpandedScreen_.this.clickClose(view);
                }
            });
        }
        if (mBtn != null) {
            mBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AudioPlayerExpandedScreen_.this.clickBtn(view);
                }
            });
        }
        // Runs last so every field above is set before the parent's setup code reads it.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras or no matching key, mAudioNotificationItem keeps whatever value it
        // already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_AUDIO_NOTIFICATION_ITEM_EXTRA)) {
                super.mAudioNotificationItem = ((Item) extras_.getSerializable(M_AUDIO_NOTIFICATION_ITEM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps mAudioNotificationItem in step with a replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showSnackMessage(final int resId) {
        // Hands the parent's snack message to UiThreadExecutor with zero delay, so it runs on the
        // main thread and this call returns before the message is shown.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AudioPlayerExpandedScreen_.super.showSnackMessage(resId);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AudioPlayerExpandedScreen_.super.showSnackMessage(msg);
            }
        }
        , 0L);
    }

    @Override
    public void showMessageDialog(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AudioPlayerExpandedScreen_.super.showMessageDialog(resId);
            }
        }
        , 0L);
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AudioPlayerExpandedScreen_.super.showIndeterminateProgressDialog(cancelable);
            }
        }
        , 0L);
    }

    /**
     * Because of this wrapper, the parent's one-second runnable, afterViews and
     * onStopTrackingTouch all queue their view updates for the main thread rather than applying
     * them during the call.
     */
    @Override
    public void setCurrentTimeAudioInfo() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AudioPlayerExpandedScreen_.super.setCurrentTimeAudioInfo();
            }
        }
        , 0L);
    }

    /**
     * Builds and launches the intent for this screen from a Context, a platform Fragment or an
     * AndroidX Fragment; the fragment constructors take their context from getActivity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AudioPlayerExpandedScreen_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AudioPlayerExpandedScreen_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AudioPlayerExpandedScreen_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AudioPlayerExpandedScreen_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source precedence is AndroidX fragment, then platform fragment, then an
            // Activity context; a plain Context can only use startActivity, so the request code is
            // dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the Item under M_AUDIO_NOTIFICATION_ITEM_EXTRA; the screen reads it back with
         * getSerializable, so the round trip needs Item to be serializable.
         */
        public AudioPlayerExpandedScreen_.IntentBuilder_ mAudioNotificationItem(Item mAudioNotificationItem) {
            return super.extra(M_AUDIO_NOTIFICATION_ITEM_EXTRA, mAudioNotificationItem);
        }
    }
}
