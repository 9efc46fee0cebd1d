/*
 * Fills FragmentShowcase's arguments and views and moves its calls between threads through the
 * AndroidAnnotations runtime. Arguments are read in onCreate, and views are looked up in
 * onViewChanged after onViewCreated, after which afterViews runs. loadList runs the parent's
 * loading on a background executor. The dialog, snack, footer, adapter and item-list updates are
 * run on the UI thread, and onDestroyView drops every view reference.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenex.mastdp.Adapter.ShowcaseGridAdapter;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and arguments of FragmentShowcase and moves its loading off the UI
 * thread and its view updates back onto it, as FragmentDirectos_ does.
 */
public final class FragmentShowcase_ extends FragmentShowcase implements HasViews, OnViewChangedListener {

    public static final String M_TITLE_SCREEN_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";
    public static final String M_URL_ARG = "com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier points at this fragment's own notifier only while onCreate runs, so
        // the registration below goes to onViewChangedNotifier_. Restoring the previous notifier
        // keeps later registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so mTitleScreen and mUrl are already set there.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, when no content view is held.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates showcase_screen only when the parent's onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.showcase_screen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view reference is dropped here and bound
        // again by the next onViewChanged.
        contentView_ = null;
        mTitle = null;
        mGrid = null;
        mScroll = null;
        mGridFooter = null;
        mGridFooterShadow = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, so views are bound and afterViews runs only after
        // the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = hasViews.internalFindViewById(R.id.title);
        mGrid = hasViews.internalFindViewById(R.id.grid);
        mScroll = hasViews.internalFindViewById(R.id.scroll);
        mGridFooter = hasViews.internalFindViewById(R.id.grid_footer);
        mGridFooterShadow = hasViews.internalFindViewById(R.id.footer_shadow);
        // Runs once all five fields are assigned; an id missing from the layout leaves its field
        // null.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A field is written only when its key is present; a missing key keeps the field's
            // current value.
            if (args_.containsKey(M_TITLE_SCREEN_ARG)) {
                mTitleScreen = args_.getString(M_TITLE_SCREEN_ARG);
            }
            if (args_.containsKey(M_URL_ARG)) {
                mUrl = args_.getString(M_URL_ARG);
            }
        }
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean show) {
        // Run on the UI thread, so the background loading can call it safely for views; the other
        // overridden view-updating methods below work the same way.
        UiThreadExecutor.runTask("", () -> FragmentShowcase_.super.showIndeterminateProgressDialog(show), 0L);
    }

    @Override
    public void showSnackMessage(final int line) {
        UiThreadExecutor.runTask("", () -> FragmentShowcase_.super.showSnackMessage(line), 0L);
    }

    @Override
    public void showSnackMessage(final String line) {
        UiThreadExecutor.runTask("", () -> FragmentShowcase_.super.showSnackMessage(line), 0L);
    }

    @Override
    public void setFooterList(final boolean isLoading) {
        UiThreadExecutor.runTask("", () -> FragmentShowcase_.super.setFooterList(isLoading), 0L);
    }

    @Override
    public void setRecyclerGridAdapter(final ShowcaseGridAdapter adapter) {
        UiThreadExecutor.runTask("", () -> FragmentShowcase_.super.setRecyclerGridAdapter(adapter), 0L);
    }

    @Override
    public void addItemsToListAdapter(final List<Item> itemList) {
        UiThreadExecutor.runTask("", () -> FragmentShowcase_.super.addItemsToListAdapter(itemList), 0L);
    }

    @Override
    public void loadList() {
        // Returns at once, while the parent's loadList runs on a background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentShowcase_.super.loadList();
                } catch (Throwable e) {
                    // A failure while loading goes to the process-wide default uncaught-exception
                    // handler instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentShowcase> {

        @Override
        public FragmentShowcase build() {
            // Builds the subclass, so the binding and threading above apply, and attaches the
            // builder's arguments.
            FragmentShowcase_ fragment_ = new FragmentShowcase_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
