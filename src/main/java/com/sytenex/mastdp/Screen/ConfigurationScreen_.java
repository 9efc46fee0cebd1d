/*
 * Subclass of ConfigurationScreen that binds its views, click handlers and intent extra at runtime
 * and sends its message and progress calls through the main thread. During onCreate a private
 * OnViewChangedNotifier is installed while init_ registers this activity as listener and reads the
 * audio item extra, then the previous notifier is restored. Any setContentView overload makes the
 * notifier call onViewChanged, which looks up views by id, binds the back and done clicks, then
 * calls afterViews. The nested IntentBuilder_ builds the launch intent carrying that extra and
 * starts this screen from a context, an activity or either fragment type.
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

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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

public final class ConfigurationScreen_
        extends ConfigurationScreen
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class for this activity only; putBean with an already stored class
     * replaces the earlier bean, and getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so registerOnViewChangedListener attaches this activity to its
        // own notifier; restoring the previous one afterwards leaves whatever notifier was current
        // before untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first means mAudioNotificationItem is already set when super.onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so the view fields stay null until this
        // line returns.
        setContentView(R.layout.configuration_screen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView ensures the views exist when onViewChanged
        // looks them up by id.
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

    public static ConfigurationScreen_.IntentBuilder_ intent(Context context) {
        return new ConfigurationScreen_.IntentBuilder_(context);
    }

    public static ConfigurationScreen_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfigurationScreen_.IntentBuilder_(fragment);
    }

    public static ConfigurationScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ConfigurationScreen_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; the fields are assigned anyway,
        // while the click bindings below skip a missing view.
        mCastViewStub = ((ViewStub) hasViews.internalFindViewById(R.id.castMiniController));
        mAudioPlayerView = ((AudioPlayer) hasViews.internalFindViewById(R.id.audio_player));
        mDone = hasViews.internalFindViewById(R.id.done);
        mBack = hasViews.internalFindViewById(R.id.back);
        mPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        mBackFake = hasViews.internalFindViewById(R.id.back_fake);
        {
            View view = hasViews.internalFindViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfigurationScreen_.this.clickBack(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.done);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfigurationScreen_.this.clickDone(view);
                    }

                }
                );
            }
        }
        // Called last so afterViews can rely on every view field and both click listeners being in
        // place.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras or no matching key the field keeps its previous value rather than being
        // reset, so a later setIntent without the key leaves the earlier item in place.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_AUDIO_NOTIFICATION_ITEM_EXTRA)) {
                mAudioNotificationItem = ((Item) extras_.getSerializable(M_AUDIO_NOTIFICATION_ITEM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras here keeps mAudioNotificationItem in step with the newest intent given
        // to the activity.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showSnackMessage(final int messageId) {
        // Queues the parent's implementation on the main thread with zero delay, so this may be
        // called from a background thread; the same pattern is used by the three methods below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfigurationScreen_.super.showSnackMessage(messageId);
            }

        }
        , 0);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfigurationScreen_.super.showSnackMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showMessageDialog(final int messageId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfigurationScreen_.super.showMessageDialog(messageId);
            }

        }
        , 0);
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean indeterminate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfigurationScreen_.super.showIndeterminateProgressDialog(indeterminate);
            }

        }
        , 0);
    }

    public static final String M_AUDIO_NOTIFICATION_ITEM_EXTRA = "com.sytenex.mastdp.audio_notification_item";

    /**
     * Fluent builder: add the item with mAudioNotificationItem, then start the screen; it
     * remembers which fragment, if any, made it so results return there.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ConfigurationScreen_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ConfigurationScreen_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), ConfigurationScreen_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), ConfigurationScreen_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice is support fragment, then platform fragment, then activity context;
            // a context that is not an activity falls back to plain startActivity, where
            // requestCode is ignored and no result comes back.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the same context used to build the intent.
            return new PostActivityStarter(context);
        }

        public ConfigurationScreen_.IntentBuilder_ mAudioNotificationItem(Item mAudioNotificationItem) {
            // Stores the item under the key that injectExtras_ reads back with getSerializable, so
            // the item must survive serialization into the intent.
            return super.extra(M_AUDIO_NOTIFICATION_ITEM_EXTRA, mAudioNotificationItem);
        }

    }

}
