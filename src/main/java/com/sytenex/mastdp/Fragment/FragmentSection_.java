/*
 * Extends FragmentSection with view binding, argument injection and thread dispatch. onCreate
 * registers this instance on its own OnViewChangedNotifier and copies Bundle arguments into the
 * parent's fields. onCreateView inflates section_fragment unless the parent supplies a view, and
 * once the view is created onViewChanged looks up every view field, wires the search click and
 * calls afterViews. The UI-updating overrides post the parent's method to the main thread through
 * UiThreadExecutor, while loadPhoneList and loadTabletList run the parent's version on
 * BackgroundExecutor. The nested FragmentBuilder_ fills the argument Bundle that
 * injectFragmentArguments_ later reads, so both sides must agree on the keys.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sytenex.mastdp.Adapter.SectionItemsRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.MyNewsRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.SectionFragmentRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.SectionItemAdapterScraperTablet;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder through the beans_ map and HasViews through internalFindViewById, which
 * resolves ids against contentView_.
 */
public final class FragmentSection_
    extends FragmentSection
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_; changing a key on one
     * side only leaves the matching field unset.
     */
    public final static String M_TITLE_SCREEN_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";
    public final static String M_SECTION_TITLE_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";
    public final static String M_SECTION_URL_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_URL";
    public final static String M_SECTION_TYPE_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE";
    public final static String M_SECTION_ITEM_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION";
    public final static String M_APARTADOS_ARG = "com.sytenex.mastdp.KEY_SECTION_APARTADOS";
    /**
     * Collects the listeners registered during onCreate and notifies them once the view hierarchy
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class; a second putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view returned by onCreateView; it is null before creation and after onDestroyView, when
     * every lookup yields null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier so that registration in init_ lands on
        // this fragment's notifier; the previous one is restored afterwards so later registrations
        // elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected argument
        // fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Returning null instead of throwing lets lookups made before onCreateView or after
        // onDestroyView fail softly.
        View view = ((contentView_ == null)?null:contentView_.findViewById(id));
        // Unchecked cast: if the caller's target type does not match the view, the
        // ClassCastException appears at the caller's assignment.
        return ((T) view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is the layout inflated,
        // with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.section_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references keeps a fragment on the back stack from holding the
        // destroyed hierarchy; onViewChanged rebinds them after the next onViewCreated.
        contentView_ = null;
        mTitle = null;
        mProgress = null;
        mRecyclerView = null;
        mNoCategoriesSelected = null;
        mFooterShadow = null;
        mFooterGrid = null;
        mFeaturedRecyclerView = null;
        mFeaturedSectionsContainer = null;
        mAllContentSectionHeaderTitle = null;
        mSectionHeaderTitle = null;
        mSwipe = null;
        mSectionArrow = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs on every onCreate, so fields are refilled from the arguments Bundle when the
        // fragment is recreated.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent's onViewCreated, so view fields are bound and afterViews
        // runs with a real view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Returns null when no bean was put for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field becomes null if the layout lacks that id, so parent code must tolerate
        // missing views.
        mTitle = hasViews.internalFindViewById(R.id.title);
        mProgress = hasViews.internalFindViewById(R.id.progress);
        mRecyclerView = hasViews.internalFindViewById(R.id.list);
        mNoCategoriesSelected = hasViews.internalFindViewById(R.id.no_categories_selected);
        mFooterShadow = hasViews.internalFindViewById(R.id.footer_shadow);
        mFooterGrid = hasViews.internalFindViewById(R.id.grid_footer);
        mFeaturedRecyclerView = hasViews.internalFindViewById(R.id.featured_sections_list);
        mFeaturedSectionsContainer = hasViews.internalFindViewById(R.id.featured_content_container);
        mAllContentSectionHeaderTitle = hasViews.internalFindViewById(R.id.section_name);
        mSectionHeaderTitle = hasViews.internalFindViewById(R.id.section_header);
        mSwipe = hasViews.internalFindViewById(R.id.swipe);
        mSectionArrow = hasViews.internalFindViewById(R.id.section_arrow);
        View searchView = hasViews.internalFindViewById(R.id.search);
        // The search click is wired only when the layout contains R.id.search.
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentSection_.this.clickSearch(view);
                }
            });
        }
        // Called last so afterViews sees every view field already assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or a key absent, the field keeps its current value.
        if (args!= null) {
            if (args.containsKey(M_TITLE_SCREEN_ARG)) {
                mTitleScreen = args.getString(M_TITLE_SCREEN_ARG);
            }
            if (args.containsKey(M_SECTION_TITLE_ARG)) {
                mSectionTitle = args.getString(M_SECTION_TITLE_ARG);
            }
            if (args.containsKey(M_SECTION_URL_ARG)) {
                mSectionUrl = args.getString(M_SECTION_URL_ARG);
            }
            if (args.containsKey(M_SECTION_TYPE_ARG)) {
                mSectionType = args.getString(M_SECTION_TYPE_ARG);
            }
            if (args.containsKey(M_SECTION_ITEM_ARG)) {
                // The stored value is cast, so anything other than a Section under this key throws
                // ClassCastException here.
                mSectionItem = ((Section) args.getSerializable(M_SECTION_ITEM_ARG));
            }
            if (args.containsKey(M_APARTADOS_ARG)) {
                mApartados = ((ApartadosWrapper) args.getSerializable(M_APARTADOS_ARG));
            }
        }
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean showIndeterminateProgressDialog_) {
        // Queues the parent's method on the main thread so background work such as loadPhoneList
        // can drive views; the update may happen after this method returns, so callers must not
        // expect it to be done.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.showIndeterminateProgressDialog(showIndeterminateProgressDialog_);
            }
        }, 0L);
    }

    @Override
    public void showSnackMessage(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.showSnackMessage(message);
            }
        }, 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.showSnackMessage(message);
            }
        }, 0L);
    }

    @Override
    public void setFeaturedSectionAdapter(final LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> listHash) {
        // The map is captured by reference, so changes the caller makes before the task runs are
        // seen by the parent's method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setFeaturedSectionAdapter(listHash);
            }
        }, 0L);
    }

    @Override
    public void setOnScrollListenerToRecyclerView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setOnScrollListenerToRecyclerView();
            }
        }, 0L);
    }

    @Override
    public void setFooterList(final boolean visibility) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setFooterList(visibility);
            }
        }, 0L);
    }

    @Override
    public void addItemsToListAdapterPhone(final List<ListObjectUtils.SectionListObject> items) {
        // The list is captured by reference; the caller should not modify it until the queued task
        // has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.addItemsToListAdapterPhone(items);
            }
        }, 0L);
    }

    @Override
    public void setListAdapterPhone(final SectionItemsRecyclerViewAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setListAdapterPhone(adapter);
            }
        }, 0L);
    }

    @Override
    public void setListAdapterTablet(final SectionFragmentRecyclerViewAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setListAdapterTablet(adapter);
            }
        }, 0L);
    }

    @Override
    public void addItemsToListAdapterTablet(final List<ListObjectUtils.SectionListObject> items) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.addItemsToListAdapterTablet(items);
            }
        }, 0L);
    }

    @Override
    public void setListScraperAdapterTablet(final SectionItemAdapterScraperTablet adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setListScraperAdapterTablet(adapter);
            }
        }, 0L);
    }

    @Override
    public void setMyNewsAdapter(final MyNewsRecyclerViewAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setMyNewsAdapter(adapter);
            }
        }, 0L);
    }

    @Override
    public void setProgressBar(final boolean isVisible) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setProgressBar(isVisible);
            }
        }, 0L);
    }

    @Override
    public void setSwipeRefresh(final boolean refresh) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.setSwipeRefresh(refresh);
            }
        }, 0L);
    }

    @Override
    public void showNoCategoriesSelected(final boolean isParent) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.showNoCategoriesSelected(isParent);
            }
        }, 0L);
    }

    @Override
    public void initHasFeaturedSectionsViews() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSection_.super.initHasFeaturedSectionsViews();
            }
        }, 0L);
    }

    @Override
    public void loadPhoneList() {
        // Runs the parent's loadPhoneList off the main thread; any Throwable goes to the default
        // uncaught-exception handler so a failure is reported like a crash rather than lost in the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FragmentSection_.super.loadPhoneList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void loadTabletList() {
        // Same background dispatch and failure reporting as loadPhoneList.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FragmentSection_.super.loadTabletList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder whose setters store values under the same keys injectFragmentArguments_
     * reads.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentSection>
    {


        @Override
        public FragmentSection build() {
            // Instantiates the subclass so the injection, binding and threading overrides apply;
            // args holds whatever the setters stored.
            FragmentSection_ fragment_ = new FragmentSection_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns this for chaining; calling one twice keeps the last value.
         */
        public FragmentBuilder_ mTitleScreen(String mTitleScreen) {
            args.putString(M_TITLE_SCREEN_ARG, mTitleScreen);
            return this;
        }

        public FragmentBuilder_ mSectionTitle(String mSectionTitle) {
            args.putString(M_SECTION_TITLE_ARG, mSectionTitle);
            return this;
        }

        public FragmentBuilder_ mSectionUrl(String mSectionUrl) {
            args.putString(M_SECTION_URL_ARG, mSectionUrl);
            return this;
        }

        public FragmentBuilder_ mSectionType(String mSectionType) {
            args.putString(M_SECTION_TYPE_ARG, mSectionType);
            return this;
        }

        public FragmentBuilder_ mSectionItem(Section mSectionItem) {
            args.putSerializable(M_SECTION_ITEM_ARG, mSectionItem);
            return this;
        }

        public FragmentBuilder_ mApartados(ApartadosWrapper mApartados) {
            args.putSerializable(M_APARTADOS_ARG, mApartados);
            return this;
        }

    }

}
