/*
 * Runs a section screen as an Activity on top of SectionScreen, with the AndroidAnnotations
 * library binding its layout views, reading its intent extras into inherited fields, and moving
 * selected inherited methods onto the main thread or a background thread. The flow starts in
 * onCreate: this instance's notifier is made current, the activity registers itself as listener
 * and copies the extras, the superclass runs, and then setContentView fires the notifier so
 * onViewChanged binds views and listeners and ends in afterViews. The load methods run on a worker
 * thread and reach the views through the main-thread wrappers. IntentBuilder_ writes extras under
 * the same key constants that injectExtras_ reads back.
 */
package com.sytenex.mastdp.Screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytenex.mastdp.Adapter.SectionItemAdapter;
import com.sytenex.mastdp.Adapter.Tablet.MyNewsRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.SectionFragmentRecyclerViewAdapter;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Views.AudioPlayer;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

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

public final class SectionScreen_
    extends SectionScreen
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each key is written by an IntentBuilder_ setter and read by injectExtras_, so a key changed
     * in one place only would leave its field unset.
     */
    public final static String M_APARTADOS_EXTRA = "com.sytenex.mastdp.KEY_SECTION_APARTADOS";
    public final static String M_AUDIO_NOTIFICATION_ITEM_EXTRA = "com.sytenex.mastdp.audio_notification_item";
    public final static String M_SECCIONES_REF_EXTRA = "com.sytenex.mastdp.KEY_SECTION_CONTENT_SECTIONS_URL";
    public final static String M_SECTION_ITEM_EXTRA = "com.sytenex.mastdp.KEY_SECTION_SECTION";
    public final static String M_SECTION_TITLE_EXTRA = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";
    public final static String M_SECTION_TYPE_EXTRA = "com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE";
    public final static String M_SECTION_URL_EXTRA = "com.sytenex.mastdp.KEY_SECTION_SECTION_URL";
    /**
     * Holds the listener that init_ registers, and every setContentView overload fires it once
     * content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class, so a second putBean for the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras are copied into fields before super.onCreate runs.
        init_((savedInstanceState));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and because the overload fires the field notifier directly,
        // onViewChanged still runs here even though the static notifier was already restored.
        setContentView(R.layout.section_screen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is the lookup that onViewChanged reaches through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read here once per creation, and setIntent reads them again for later
        // intents.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A second call to setContentView binds all fields again and calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SectionScreen_.IntentBuilder_ intent(Context context) {
        return new SectionScreen_.IntentBuilder_(context);
    }

    /**
     * With a fragment as source, startForResult hands the result back to that fragment rather than
     * to the host activity.
     */
    public static SectionScreen_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SectionScreen_.IntentBuilder_(fragment);
    }

    public static SectionScreen_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SectionScreen_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // The unchecked cast holds because putBean only stores a T under Class<T>, and a class
        // never put returns null.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and an id bound to another view
        // type throws ClassCastException at this cast.
        mCastViewStub = ((ViewStub) hasViews.internalFindViewById(R.id.castMiniController));
        mAudioPlayerView = ((AudioPlayer) hasViews.internalFindViewById(R.id.audio_player));
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        mNoContent = hasViews.internalFindViewById(R.id.no_content);
        mSwipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        mSwipeRecyclerView = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRecyclerView));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.grid));
        mList = ((ListView) hasViews.internalFindViewById(R.id.list));
        mFilter = hasViews.internalFindViewById(R.id.filter);
        mFooterShadow = hasViews.internalFindViewById(R.id.footer_shadow);
        mFooterGrid = hasViews.internalFindViewById(R.id.grid_footer);
        {
            // The back view is used only for its listener, so it is looked up locally and skipped
            // when the layout has none.
            View view = hasViews.internalFindViewById(R.id.back);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SectionScreen_.this.clickBack(view);
                    }

                }
                );
            }
        }
        // mFilter was just looked up and may be null, so it gets a click listener only when it is
        // present.
        if (mFilter!= null) {
            mFilter.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickFilter(view);
                }

            }
            );
        }
        // afterViews runs only after every field and listener above is set, so it can rely on
        // them.
        afterViews();
    }

    private void injectExtras_() {
        // getExtras returns null for an intent without extras, and in that case every field keeps
        // its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so after setIntent a key the
            // new intent lacks keeps the earlier value.
            if (extras_.containsKey(SectionScreen_.M_AUDIO_NOTIFICATION_ITEM_EXTRA)) {
                mAudioNotificationItem = ((Item) extras_.getSerializable(SectionScreen_.M_AUDIO_NOTIFICATION_ITEM_EXTRA));
            }
            if (extras_.containsKey(SectionScreen_.M_SECTION_TITLE_EXTRA)) {
                mSectionTitle = extras_.getString(SectionScreen_.M_SECTION_TITLE_EXTRA);
            }
            if (extras_.containsKey(SectionScreen_.M_SECTION_URL_EXTRA)) {
                mSectionUrl = extras_.getString(SectionScreen_.M_SECTION_URL_EXTRA);
            }
            if (extras_.containsKey(SectionScreen_.M_SECTION_TYPE_EXTRA)) {
                mSectionType = extras_.getString(SectionScreen_.M_SECTION_TYPE_EXTRA);
            }
            if (extras_.containsKey(SectionScreen_.M_SECTION_ITEM_EXTRA)) {
                mSectionItem = ((Section) extras_.getSerializable(SectionScreen_.M_SECTION_ITEM_EXTRA));
            }
            if (extras_.containsKey(SectionScreen_.M_APARTADOS_EXTRA)) {
                mApartados = ((ApartadosWrapper) extras_.getSerializable(SectionScreen_.M_APARTADOS_EXTRA));
            }
            if (extras_.containsKey(SectionScreen_.M_SECCIONES_REF_EXTRA)) {
                mSeccionesRef = extras_.getString(SectionScreen_.M_SECCIONES_REF_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The superclass is called first so that getIntent inside injectExtras_ returns newIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showSnackMessage(final int message) {
        // The call is posted to the main thread with no delay, so code on the worker thread, such
        // as the loads below, can call these display methods; the wrappers that follow use the
        // same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.showSnackMessage(message);
            }

        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.showSnackMessage(message);
            }

        }
        , 0L);
    }

    @Override
    public void showMessageDialog(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.showMessageDialog(message);
            }

        }
        , 0L);
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean updateHeight) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.showIndeterminateProgressDialog(updateHeight);
            }

        }
        , 0L);
    }

    @Override
    public void setOnScrollListenerToList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setOnScrollListenerToList();
            }

        }
        , 0L);
    }

    @Override
    public void setFooterList(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setFooterList(show);
            }

        }
        , 0L);
    }

    @Override
    public void addItemsToListAdapterPhone(final List<ListObjectUtils.SectionListObject> sectionPage) {
        // The list reference itself is handed over, so changes the caller makes before the task
        // runs are seen by the superclass.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.addItemsToListAdapterPhone(sectionPage);
            }

        }
        , 0L);
    }

    @Override
    public void setListAdapterPhone(final SectionItemAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setListAdapterPhone(adapter);
            }

        }
        , 0L);
    }

    /**
     * This overload and the next differ only by adapter type, and each forwards to the superclass
     * method with the matching parameter.
     */
    @Override
    public void setListScraperAdapterTablet(final SectionFragmentRecyclerViewAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setListScraperAdapterTablet(adapter);
            }

        }
        , 0L);
    }

    @Override
    public void setListScraperAdapterTablet(final MyNewsRecyclerViewAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setListScraperAdapterTablet(adapter);
            }

        }
        , 0L);
    }

    @Override
    public void addItemsToListAdapterTablet(final List<ListObjectUtils.SectionListObject> sectionPage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.addItemsToListAdapterTablet(sectionPage);
            }

        }
        , 0L);
    }

    @Override
    public void setListAdapterTablet(final SectionFragmentRecyclerViewAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setListAdapterTablet(adapter);
            }

        }
        , 0L);
    }

    @Override
    public void setSwipeRefresh(final boolean showSwipe) {
        // Like the other wrappers, this returns at once, so the change shows up only after the
        // main thread runs the task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setSwipeRefresh(showSwipe);
            }

        }
        , 0L);
    }

    @Override
    public void setOnScrollListenerToRecyclerView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setOnScrollListenerToRecyclerView();
            }

        }
        , 0L);
    }

    @Override
    public void setRecyclerViewVisibility(final boolean showRv) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.setRecyclerViewVisibility(showRv);
            }

        }
        , 0L);
    }

    @Override
    public void showVisibilityNoContent(final boolean isVisible) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SectionScreen_.super.showVisibilityNoContent(isVisible);
            }

        }
        , 0L);
    }

    @Override
    public void loadPhoneList() {
        // The superclass load runs on a background thread with an empty id and serial, no delay,
        // and only reaches the views through the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SectionScreen_.super.loadPhoneList();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler, so a failed
                    // load is reported the same way as a crash instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadTabletList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Same background dispatch and error routing as loadPhoneList.
                    SectionScreen_.super.loadTabletList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SectionScreen_.IntentBuilder_>
    {

        /**
         * The constructors set at most one of these two fields, and startForResult uses them to
         * choose who receives the result.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SectionScreen_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), SectionScreen_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SectionScreen_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment, then an Activity
            // context; any other context starts the screen without a result, and requestCode is
            // dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key that injectExtras_ reads, and returns the
         * builder so calls can be chained.
         */
        public SectionScreen_.IntentBuilder_ mAudioNotificationItem(Item mAudioNotificationItem) {
            return super.extra(SectionScreen_.M_AUDIO_NOTIFICATION_ITEM_EXTRA, mAudioNotificationItem);
        }

        public SectionScreen_.IntentBuilder_ mSectionTitle(String mSectionTitle) {
            return super.extra(SectionScreen_.M_SECTION_TITLE_EXTRA, mSectionTitle);
        }

        public SectionScreen_.IntentBuilder_ mSectionUrl(String mSectionUrl) {
            return super.extra(SectionScreen_.M_SECTION_URL_EXTRA, mSectionUrl);
        }

        public SectionScreen_.IntentBuilder_ mSectionType(String mSectionType) {
            return super.extra(SectionScreen_.M_SECTION_TYPE_EXTRA, mSectionType);
        }

        public SectionScreen_.IntentBuilder_ mSectionItem(Section mSectionItem) {
            return super.extra(SectionScreen_.M_SECTION_ITEM_EXTRA, mSectionItem);
        }

        public SectionScreen_.IntentBuilder_ mApartados(ApartadosWrapper mApartados) {
            return super.extra(SectionScreen_.M_APARTADOS_EXTRA, mApartados);
        }

        public SectionScreen_.IntentBuilder_ mSeccionesRef(String mSeccionesRef) {
            return super.extra(SectionScreen_.M_SECCIONES_REF_EXTRA, mSeccionesRef);
        }

    }

}
