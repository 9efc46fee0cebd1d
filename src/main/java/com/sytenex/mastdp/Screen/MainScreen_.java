/*
 * Adds view binding, click wiring, intent-extra injection and thread switching to MainScreen
 * through the AndroidAnnotations runtime. In onCreate a private OnViewChangedNotifier is swapped
 * in so init_ can register this activity and read the audio item extra before the superclass runs.
 * Each setContentView then fires onViewChanged, which fills the view fields, attaches click
 * listeners and calls afterViews. Dialog and snackbar calls are reposted to the UI thread, and
 * refreshEstructure runs on a background executor that reports back through postRefreshEstructure.
 * IntentBuilder_ builds the launching intent from a context or from either fragment type.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.material.navigation.NavigationView;
import com.sytenex.mastdp.Menu.RTVEMenuHeaderView;
import com.sytenex.mastdp.Menu.RTVEMenuLoginView;
import com.sytenex.mastdp.Menu.RTVEMenuView;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Views.AudioPlayer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainScreen_
        extends MainScreen
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key under which the launching intent carries a serializable Item. injectExtras_ reads it and
     * IntentBuilder_.mAudioNotificationItem writes it.
     */
    public static final String M_AUDIO_NOTIFICATION_ITEM_EXTRA = "com.sytenex.mastdp.audio_notification_item";

    /**
     * Owned by this activity. The setContentView overloads fire it, so onViewChanged runs after
     * every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class. It holds one value per class, and a
     * later putBean with the same key replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public MainScreen_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before. Installing ours first
        // makes registerOnViewChangedListener in init_ attach this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so mAudioNotificationItem is already set when
        // MediaScreen.onCreate checks it and starts resolving audio.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous global notifier back, so components created later register with their
        // own notifier rather than this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the view fields are still null while the superclass
        // onCreate runs; this call fills them through onViewChanged.
        setContentView(R.layout.main_screen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A wrong T at the call site fails only with a ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Entry points for launching this screen. Each returns a builder to which extras such as
     * mAudioNotificationItem can be chained.
     */
    public static MainScreen_.IntentBuilder_ intent(Context context) {
        return new MainScreen_.IntentBuilder_(context);
    }

    public static MainScreen_.IntentBuilder_ intent(Fragment fragment) {
        return new MainScreen_.IntentBuilder_(fragment);
    }

    public static MainScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MainScreen_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when no bean has been stored under this class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, and the field is
        // then left null.
        mCastViewStub = hasViews.internalFindViewById(R.id.castMiniController);
        mAudioPlayerView = hasViews.internalFindViewById(R.id.audio_player);
        mDrawerLayout = hasViews.internalFindViewById(R.id.drawer);
        mNavigationView = hasViews.internalFindViewById(R.id.navigation_view);
        mMenuView = hasViews.internalFindViewById(R.id.navigation_menu_view);
        mMenuHeaderView = hasViews.internalFindViewById(R.id.navigation_menu_header_view);
        mMenuLoginView = hasViews.internalFindViewById(R.id.navigation_menu_login_view);
        mMenuLoginViewBg = hasViews.internalFindViewById(R.id.navigation_menu_login_view_bg);
        mSearchToolbar = hasViews.internalFindViewById(R.id.ll_arrow_searcher);
        mEtSearcher = hasViews.internalFindViewById(R.id.et_searcher);
        mMediaRouteButton = hasViews.internalFindViewById(R.id.mediaRouteButton);
        mHeadIconImage = hasViews.internalFindViewById(R.id.title);
        View view_filter = hasViews.internalFindViewById(R.id.filter);
        View view_toggle = hasViews.internalFindViewById(R.id.toggle);
        View view_search = hasViews.internalFindViewById(R.id.search);
        View view_close_search = hasViews.internalFindViewById(R.id.btn_close_search);
        View view_clean_search = hasViews.internalFindViewById(R.id.btn_clean_search);
        // The null checks let a layout without one of these buttons skip its listener instead of
        // crashing.
        if (view_filter != null) {
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickFilter(view);
                }
            });
        }
        if (view_toggle != null) {
            view_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickToggle(view);
                }
            });
        }
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSearch(view);
                }
            });
        }
        if (view_close_search != null) {
            view_close_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCloseSearch(view);
                }
            });
        }
        if (view_clean_search != null) {
            view_clean_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCleanSearch(view);
                }
            });
        }
        // Runs only after every field and listener is set, and runs again on each later
        // setContentView call.
        afterViews();
    }

    private void injectExtras_() {
        // getExtras is null for a bare intent. When the extras or the key are missing,
        // mAudioNotificationItem keeps its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(M_AUDIO_NOTIFICATION_ITEM_EXTRA)) {
                mAudioNotificationItem = (Item) extras_.getSerializable(M_AUDIO_NOTIFICATION_ITEM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a new intent's item replaces the old one; without the key the old
        // item stays.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showSnackMessage(final int message) {
        // Posts the call to the main thread with zero delay, so code on background threads such as
        // refreshEstructure can show UI.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // MainScreen_.super reaches the parent implementation instead of recursing into
                // this override.
                MainScreen_.super.showSnackMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainScreen_.super.showSnackMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showMessageDialog(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainScreen_.super.showMessageDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean mustShow) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainScreen_.super.showIndeterminateProgressDialog(mustShow);
            }
        }, 0L);
    }

    @Override
    protected void postRefreshEstructure(final boolean rebuildApp) {
        // Called from refreshEstructure's background thread; its dialog needs the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainScreen_.super.postRefreshEstructure(rebuildApp);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshEstructure() {
        // Runs the parent refreshEstructure off the main thread. Its follow-up UI work goes
        // through postRefreshEstructure.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainScreen_.super.refreshEstructure();
                } catch (Throwable e) {
                    // Hands any throwable to the default uncaught handler so a failure on the
                    // executor thread still reaches the app's crash handling.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Wraps an Intent aimed at MainScreen_ and remembers which kind of caller created it, so
     * results go back to that caller.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainScreen_.IntentBuilder_> {

        /**
         * At most one of these two is set, by the fragment constructors; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainScreen_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainScreen_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainScreen_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order is support fragment, then framework fragment, then activity. The
            // support-fragment call does not pass lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is dropped and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public MainScreen_.IntentBuilder_ mAudioNotificationItem(Item mAudioNotificationItem) {
            // Stores the item under the same key that injectExtras_ reads back with
            // getSerializable.
            return super.extra(M_AUDIO_NOTIFICATION_ITEM_EXTRA, mAudioNotificationItem);

        }

    }

}
