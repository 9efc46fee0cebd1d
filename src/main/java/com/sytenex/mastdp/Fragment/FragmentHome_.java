/*
 * Extends FragmentHome to inflate home_fragment, bind its list, grid, swipe layouts, placeholder
 * text and footer views, and route calls onto the right thread. Every UI-updating method is
 * overridden to queue the parent's version on the main thread through UiThreadExecutor, so it may
 * be called from any thread. loadListTablet and loadListPhone instead run the parent's version on
 * BackgroundExecutor. View binding follows a fixed order: onCreate registers this fragment as the
 * listener, onViewCreated fires the notifier, onViewChanged binds the views and calls afterViews,
 * and onDestroyView clears them.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytenex.mastdp.Adapter.HomeItemSectionAdapter;
import com.sytenex.mastdp.Adapter.Tablet.HomeFragmentItemRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.HomeItemSectionScraperAdapterTablet;
import com.sytenex.mastdp.Adapter.Tablet.MyNewsRecyclerViewAdapter;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHome_
        extends FragmentHome
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;
    /**
     * Beans are stored by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so that init_ registers this fragment on its own notifier,
        // and the previous one is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Falls back to inflating home_fragment when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every bound view together with the root view, so the fields are null between
        // onDestroyView and the next onViewChanged.
        contentView_ = null;
        mList = null;
        mRecyclerView = null;
        mSwipe = null;
        mSwipeRecyclerView = null;
        mNoCategoriesSelected = null;
        mFooterShadow = null;
        mFooterGrid = null;
        mOpenContentRtvePlay = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers the listener; no arguments are read here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout has no view with that id.
        mList = (ListView) hasViews.internalFindViewById(R.id.list);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.grid);
        mSwipe = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeListView);
        mSwipeRecyclerView = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRecyclerView);
        mNoCategoriesSelected = (TextView) hasViews.internalFindViewById(R.id.no_categories_selected);
        mFooterShadow = hasViews.internalFindViewById(R.id.footer_shadow);
        mFooterGrid = hasViews.internalFindViewById(R.id.grid_footer);
        mOpenContentRtvePlay = hasViews.internalFindViewById(R.id.open_content_play_button);
        // The play button is optional. Without it, no click handler is attached, and clicks
        // otherwise go to clickOpenContentRtvePlay.
        if (mOpenContentRtvePlay != null) {
            mOpenContentRtvePlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentHome_.this.clickOpenContentRtvePlay();
                }
            });
        }
        // Runs after every field above has been assigned, so afterViews can use all the views.
        afterViews();
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean start) {
        // The task is queued on the main thread with no delay, so this method returns before the
        // parent's version runs, even when called from the main thread. The same pattern applies
        // to every UI method below.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.showIndeterminateProgressDialog(start);
            }
        }, 0L);
    }

    /**
     * Both overloads, by string resource id and by plain text, are queued the same way.
     */
    @Override
    public void showSnackMessage(final int text_id) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.showSnackMessage(text_id);
            }
        }, 0L);
    }

    @Override
    public void showSnackMessage(final String msg) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.showSnackMessage(msg);
            }
        }, 0L);
    }

    /**
     * The reload also runs later on the main thread, not inside the caller's stack.
     */
    @Override
    public void reloadFragment() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.reloadFragment();
            }
        }, 0L);
    }

    /**
     * The flag is captured at call time, so the visibility switch applies the value passed in.
     */
    @Override
    public void setRecyclerViewVisibility(final boolean set_to_grid_mode) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setRecyclerViewVisibility(set_to_grid_mode);
            }
        }, 0L);
    }

    @Override
    public void showNoCategoriesSelected(final boolean show) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.showNoCategoriesSelected(show);
            }
        }, 0L);
    }

    @Override
    public void setFooterList(final boolean show) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setFooterList(show);
            }
        }, 0L);
    }

    @Override
    public void setSwipeRefresh(final boolean enable) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setSwipeRefresh(enable);
            }
        }, 0L);
    }

    /**
     * The list reference is captured. Changes made to that list before the task runs are therefore
     * seen by the parent's method.
     */
    @Override
    public void addItemsToListAdapter(final List<ListObjectUtils.HomeListObject> list_items) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.addItemsToListAdapter(list_items);
            }
        }, 0L);
    }

    /**
     * Assigning an adapter is queued to the main thread, as are the tablet, scraper and news
     * variants below.
     */
    @Override
    public void setListAdapterPhone(final HomeItemSectionAdapter adapter) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setListAdapterPhone(adapter);
            }
        }, 0L);
    }

    @Override
    public void setListAdapterTablet(final HomeFragmentItemRecyclerViewAdapter adapter) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setListAdapterTablet(adapter);
            }
        }, 0L);
    }

    @Override
    public void addItemsToListAdapterTablet(final List<ListObjectUtils.HomeListObject> list_items) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.addItemsToListAdapterTablet(list_items);
            }
        }, 0L);
    }

    @Override
    public void setListScraperAdapterTablet(final HomeItemSectionScraperAdapterTablet adapter) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setListScraperAdapterTablet(adapter);
            }
        }, 0L);
    }

    @Override
    public void setMyNewsAdapter(final MyNewsRecyclerViewAdapter adapter) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setMyNewsAdapter(adapter);
            }
        }, 0L);
    }

    /**
     * Queued like the other UI methods, so the listener is attached only once the task runs on the
     * main thread.
     */
    @Override
    public void setOnScrollListenerToRecyclerView() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentHome_.super.setOnScrollListenerToRecyclerView();
            }
        }, 0L);
    }

    @Override
    public void loadListTablet() {
        // Runs the parent's tablet loader off the main thread, and the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FragmentHome_.super.loadListTablet();
                } catch (Throwable e) {
                    // Any Throwable from the loader is passed to the default uncaught-exception
                    // handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadListPhone() {
        // Same as the tablet loader, but for the phone list.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FragmentHome_.super.loadListPhone();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds instances of this subclass with whatever arguments the builder holds.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentHome> {

        @Override
        public FragmentHome build() {
            FragmentHome_ fragment = new FragmentHome_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
