/*
 * Adds AndroidAnnotations wiring to FragmentSearch and moves the scan off the main thread.
 * Arguments are read in onCreate, the result list is bound before afterViews, and onDestroyView
 * clears it. find cancels any earlier search, both its running task and its queued UI posts, and
 * then runs the scan as a background task tagged search. Each match returns to the main thread
 * through addToList under the same tag, so the next find can drop it.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSearch_
    extends FragmentSearch
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument key shared by the builder's mSectionTitle and injectFragmentArguments_.
     */
    public final static String M_SECTION_TITLE_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holding this fragment's notifier as the current one during init_ and super.onCreate
        // routes the listener registration to it; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.search_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mResultadosBusqueda = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate, so mSectionTitle is already set when the
        // superclass's onCreate runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews, which creates the adapter, runs only after the list is bound.
        mResultadosBusqueda = ((ListView) hasViews.internalFindViewById(R.id.resultados_busqueda));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(M_SECTION_TITLE_ARG)) {
                // Left unchanged when there are no arguments or no such key.
                mSectionTitle = args_.getString(M_SECTION_TITLE_ARG);
            }
        }
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean allowCancel) {
        // Posted with an empty id, so find's cancelAll of the search tag does not remove it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearch_.super.showIndeterminateProgressDialog(allowCancel);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final int stringResId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearch_.super.showSnackMessage(stringResId);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearch_.super.showSnackMessage(message);
            }
        }
        , 0L);
    }

    @Override
    public void addToList(final Item item) {
        // find runs in the background, so each match is posted to the UI thread before it touches
        // the adapter. Additions keep their order, but they land after newSearch has already
        // returned; a newer search drops those still pending.
        UiThreadExecutor.runTask("search", new Runnable() {


            @Override
            public void run() {
                FragmentSearch_.super.addToList(item);
            }
        }
        , 0L);
    }

    @Override
    public void find(final String criteria) {
        // The search runs off the UI thread so scanning the full program list does not block the
        // UI. A new search first stops the previous one, so their results never mix.
        UiThreadExecutor.cancelAll("search");
        // Passing true interrupts the running task's thread; FragmentSearch.find checks that flag
        // before each item and stops.
        BackgroundExecutor.cancelAll("search", true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("search", 0L, "") {


            @Override
            public void execute() {
                try {
                    FragmentSearch_.super.find(criteria);
                } catch (Throwable e) {
                    // Any Throwable, errors included, is passed with the worker thread to the
                    // default uncaught-exception handler, so a failed scan is reported like an
                    // uncaught exception on that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentSearch>
    {


        @Override
        public FragmentSearch build() {
            // Builds the subclass so arguments, view binding and the background search all apply.
            FragmentSearch_ fragment_ = new FragmentSearch_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mSectionTitle(String sectionTitle) {
            // Read back into mSectionTitle when the fragment is created.
            args.putString(M_SECTION_TITLE_ARG, sectionTitle);
            return this;
        }
    }
}
