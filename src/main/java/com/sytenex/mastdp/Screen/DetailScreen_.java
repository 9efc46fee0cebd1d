/*
 * Wires the AndroidAnnotations runtime around DetailScreen: it fills the screen's fields from
 * intent extras, binds its views once a layout is set, and moves a fixed set of inherited methods
 * onto the main thread or a background thread. In onCreate, extras are read before super.onCreate
 * runs. Then setContentView notifies the instance's notifier, which calls onViewChanged to bind
 * views and finally afterViews. Calls to the overridden UI methods are reposted to the main
 * thread, and the load methods run on a background executor. The nested IntentBuilder_ writes
 * extras under the same keys that injectExtras_ reads.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytenex.mastdp.Adapter.Tablet.DetailItemsAdapter;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Views.AudioPlayer;
import com.sytenex.mastdp.Wrapper.SectionListObjectWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailScreen_ extends DetailScreen implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys read by injectExtras_. The IntentBuilder_ setters below repeat these strings as
     * literals, so renaming a key here also means changing the matching setter, or the screen
     * stops seeing that extra.
     */
    public final static String IS_FROM_NOTIFICATION_EXTRA = "com.sytenex.mastdp.KEY_IS_FROM_NOTIFICATION";
    public final static String M_AUDIO_NOTIFICATION_ITEM_EXTRA = "com.sytenex.mastdp.audio_notification_item";
    public final static String M_RTVE_JSON_ITEM_EXTRA = "com.sytenex.mastdp.KEY_DETALLE_RTVE_JSON";
    public final static String M_RELATED_ITEM_EXTRA = "com.sytenex.mastdp.KEY_DETALLE_RELATED_ITEM";
    public final static String M_SECTION_TITLE_EXTRA = "com.sytenex.mastdp.KEY_DETALLE_SECTION_TITLE";
    public final static String M_SECTION_URL_EXTRA = "com.sytenex.mastdp.KEY_SECTION_SECTION_URL";
    public final static String M_NOTIFICATION_SOURCE_EXTRA = "com.sytenex.mastdp.KEY_NOTIFICATION_SOURCE";
    public final static String M_DETALLE_TABLET_LIST_ITEMS_EXTRA = "com.sytenex.mastdp.KEY_DETALLE_TABLET_LIST_ITEMS";
    public final static String M_LAST_FILTER_SELECTED_EXTRA = "com.sytenex.mastdp.KEY_DETALLE_TABLET_FILTER_SELECTED";
    public final static String M_SECTIONS_LIST_EXTRA = "com.sytenex.mastdp.KEY_DETALLE_TABLET_SECTION_LIST";

    /**
     * Per-instance notifier. onCreate swaps it in as the static current notifier, so this
     * activity's registration lands here and not on any other screen's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by the exact class. Putting the same class
     * again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the previous static notifier so it can be restored once init_ and super.onCreate
        // have registered against this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored. setContentView fires
        // onViewChangedNotifier_, which binds the views and calls afterViews, so nothing in
        // super.onCreate can rely on the view fields yet.
        setContentView(R.layout.detalle_screen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A wrong target type surfaces as a ClassCastException at the
        // caller's assignment, and a missing id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. This works only because onCreate has
        // already swapped in onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so DetailScreen's own onCreate already sees
        // the intent values in its fields.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the layout is inflated, so onViewChanged and
        // afterViews run again on every content change.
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
     * Entry point for launching this screen, for example intent(ctx).mSectionUrl(url).start(),
     * which carries extras that injectExtras_ later reads back.
     */
    public static DetailScreen_.IntentBuilder_ intent(Context context) {
        return new DetailScreen_.IntentBuilder_(context);
    }

    public static DetailScreen_.IntentBuilder_ intent(Fragment fragment) {
        return new DetailScreen_.IntentBuilder_(fragment);
    }

    public static DetailScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new DetailScreen_.IntentBuilder_(fragmentSupport);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never passed to putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up every view field from the current layout. An id absent from the layout leaves
        // its field null.
        mCastViewStub = (ViewStub) hasViews.internalFindViewById(R.id.castMiniController);
        mAudioPlayerView = (AudioPlayer) hasViews.internalFindViewById(R.id.audio_player);
        mTitle = (TextView) hasViews.internalFindViewById(R.id.title);
        mSwipe = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.section_list_refresh);
        mMediaRouteButton = (MediaRouteButton) hasViews.internalFindViewById(R.id.mediaRouteButton);
        mAudioPlayerView = (AudioPlayer) hasViews.internalFindViewById(R.id.player);
        mSectionList = (ListView) hasViews.internalFindViewById(R.id.section_list);
        View view_back = hasViews.internalFindViewById(R.id.back);
        // The back button is optional in the layout. Without it no listener is attached and
        // clickBack is never reached from a click.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DetailScreen_.this.clickBack(view);
                }
            });
        }
        // Called last, once every view field above has been assigned, so afterViews can use them.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras leaves all fields at their defaults.
        if (extras_!= null) {
            // Each field is overwritten only when its key is present. Absent keys keep whatever
            // value the field already holds, including values from an earlier intent.
            if (extras_.containsKey(M_AUDIO_NOTIFICATION_ITEM_EXTRA)) {
                mAudioNotificationItem = ((Item) extras_.getSerializable(M_AUDIO_NOTIFICATION_ITEM_EXTRA));
            }
            if (extras_.containsKey(M_RTVE_JSON_ITEM_EXTRA)) {
                mRtveJsonItem = ((Item) extras_.getSerializable(M_RTVE_JSON_ITEM_EXTRA));
            }
            if (extras_.containsKey(M_RELATED_ITEM_EXTRA)) {
                mRelatedItem = ((Item) extras_.getSerializable(M_RELATED_ITEM_EXTRA));
            }
            if (extras_.containsKey(M_SECTION_TITLE_EXTRA)) {
                mSectionTitle = extras_.getString(M_SECTION_TITLE_EXTRA);
            }
            if (extras_.containsKey(M_SECTION_URL_EXTRA)) {
                mSectionUrl = extras_.getString(M_SECTION_URL_EXTRA);
            }
            if (extras_.containsKey(IS_FROM_NOTIFICATION_EXTRA)) {
                isFromNotification = extras_.getBoolean(IS_FROM_NOTIFICATION_EXTRA);
            }
            if (extras_.containsKey(M_NOTIFICATION_SOURCE_EXTRA)) {
                mNotificationSource = extras_.getString(M_NOTIFICATION_SOURCE_EXTRA);
            }
            if (extras_.containsKey(M_DETALLE_TABLET_LIST_ITEMS_EXTRA)) {
                mDetalleTabletListItems = ((SectionListObjectWrapper) extras_.getSerializable(M_DETALLE_TABLET_LIST_ITEMS_EXTRA));
            }
            if (extras_.containsKey(M_LAST_FILTER_SELECTED_EXTRA)) {
                mLastFilterSelected = extras_.getInt(M_LAST_FILTER_SELECTED_EXTRA);
            }
            if (extras_.containsKey(M_SECTIONS_LIST_EXTRA)) {
                // Stored as a plain Serializable without a cast, so the field's declared type
                // decides what callers get.
                mSectionsList = extras_.getSerializable(M_SECTIONS_LIST_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is re-read at once. Only keys present in newIntent change fields,
        // so values from the old intent persist for missing keys.
        injectExtras_();
    }

    @Override
    public void showSnackMessage(final int resId) {
        // Posts the inherited call to the main thread through UiThreadExecutor with zero delay.
        // This lets background work such as loadList safely update the UI. The same pattern covers
        // every UI method below up to scrollToItem.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.showSnackMessage(resId);
            }
        }, 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.showSnackMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showMessageDialog(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.showMessageDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean mostrar_progress) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.showIndeterminateProgressDialog(mostrar_progress);
            }
        }, 0L);
    }

    @Override
    public void showNotificationError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.showNotificationError();
            }
        }, 0L);
    }

    @Override
    public void setSwipeRefresh(final boolean refreshing) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calls from background loads reach the SwipeRefreshLayout only through this
                // main-thread hop.
                DetailScreen_.super.setSwipeRefresh(refreshing);
            }
        }, 0L);
    }

    @Override
    public void setSwipeEnabled(final boolean enabled)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.setSwipeEnabled(enabled);
            }
        }, 0L);
    }

    @Override
    public void addItemsToListAdapter(final List<ListObjectUtils.SectionListObject> list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The list reference is captured as given. If the caller changes it before the
                // posted task runs, the adapter sees those changes.
                DetailScreen_.super.addItemsToListAdapter(list);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter(final DetailItemsAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.setListAdapter(adapter);
            }
        }, 0L);
    }

    @Override
    public void setFooterList(final boolean mostrar) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.setFooterList(mostrar);
            }
        }, 0L);
    }

    @Override
    public void showDetail(final Item item, final Item item_related) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.showDetail(item, item_related);
            }
        }, 0L);
    }

    @Override
    public void scrollToItem(final Item item) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.scrollToItem(item);
            }
        }, 0L);
    }

    @Override
    public void scrollToItem(final com.sytenex.mastdp.ParseObjects.Scraper.Item item) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.scrollToItem(item);
            }
        }, 0L);
    }

    @Override
    public void scrollToItem(final ListObjectUtils.SectionListObject item) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DetailScreen_.super.scrollToItem(item);
            }
        }, 0L);
    }

    @Override
    public void loadList() {
        // Runs the inherited load on a BackgroundExecutor thread with zero delay, so the caller
        // returns immediately and any result must come back through the UI methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DetailScreen_.super.loadList();
                } catch (Throwable e) {
                    // Any Throwable from the background load is handed to the default
                    // uncaught-exception handler, the same path as an uncaught crash, instead of
                    // being lost with the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadDetailPage(final String selectedMediaContentUrl, final String selectedMediaMediaKind) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Both String arguments are captured as final and passed through unchanged to
                    // the background call.
                    DetailScreen_.super.loadDetailPage(selectedMediaContentUrl, selectedMediaMediaKind);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadDetailPage(final com.sytenex.mastdp.ParseObjects.Scraper.Item item_detalle) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DetailScreen_.super.loadDetailPage(item_detalle);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadNotificationDetailPage(final String url_detalle) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same background hand-off as loadList, used for a detail URL that arrives
                    // with a notification.
                    DetailScreen_.super.loadNotificationDetailPage(url_detalle);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder for the launch Intent targeting DetailScreen_. Each setter returns the
     * builder so calls chain before start or startForResult.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<DetailScreen_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DetailScreen_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Remembers the platform fragment so startForResult can route the result back to it
            // instead of to the hosting activity.
            super(fragment.getActivity(), DetailScreen_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DetailScreen_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target in order of preference: the support fragment, then the platform
            // fragment, then the context as an Activity. The support-fragment branch does not pass
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the screen is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the Item as a Serializable extra under the key that injectExtras_ reads for
         * mAudioNotificationItem.
         */
        public DetailScreen_.IntentBuilder_ mAudioNotificationItem(Item mAudioNotificationItem) {
            return super.extra("com.sytenex.mastdp.audio_notification_item", mAudioNotificationItem);
        }

        public DetailScreen_.IntentBuilder_ mRtveJsonItem(Item mRtveJsonItem) {
            return super.extra("com.sytenex.mastdp.KEY_DETALLE_RTVE_JSON", mRtveJsonItem);
        }

        public DetailScreen_.IntentBuilder_ mRelatedItem(Item mRelatedItem) {
            return super.extra("com.sytenex.mastdp.KEY_DETALLE_RELATED_ITEM", mRelatedItem);
        }

        public DetailScreen_.IntentBuilder_ mSectionTitle(String mSectionTitle) {
            return super.extra("com.sytenex.mastdp.KEY_DETALLE_SECTION_TITLE", mSectionTitle);
        }

        public DetailScreen_.IntentBuilder_ mSectionUrl(String mSectionUrl) {
            return super.extra("com.sytenex.mastdp.KEY_SECTION_SECTION_URL", mSectionUrl);
        }

        /**
         * Written as a primitive boolean. When the key is absent, injectExtras_ leaves
         * isFromNotification unchanged.
         */
        public DetailScreen_.IntentBuilder_ isFromNotification(boolean isFromNotification) {
            return super.extra("com.sytenex.mastdp.KEY_IS_FROM_NOTIFICATION", isFromNotification);
        }

        public DetailScreen_.IntentBuilder_ mNotificationSource(String mNotificationSource) {
            return super.extra("com.sytenex.mastdp.KEY_NOTIFICATION_SOURCE", mNotificationSource);
        }

        public DetailScreen_.IntentBuilder_ mDetalleTabletListItems(SectionListObjectWrapper mDetalleTabletListItems) {
            return super.extra("com.sytenex.mastdp.KEY_DETALLE_TABLET_LIST_ITEMS", mDetalleTabletListItems);
        }

        /**
         * The int filter index is read back with getInt. It is applied only when this extra was
         * set.
         */
        public DetailScreen_.IntentBuilder_ mLastFilterSelected(int mLastFilterSelected) {
            return super.extra("com.sytenex.mastdp.KEY_DETALLE_TABLET_FILTER_SELECTED", mLastFilterSelected);
        }

        /**
         * Any Serializable is accepted here, and injectExtras_ assigns it without a type check.
         */
        public DetailScreen_.IntentBuilder_ mSectionsList(Serializable mSectionsList) {
            return super.extra("com.sytenex.mastdp.KEY_DETALLE_TABLET_SECTION_LIST", mSectionsList);
        }

    }

}
