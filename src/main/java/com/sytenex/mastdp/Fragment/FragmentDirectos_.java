/*
 * Extends FragmentDirectos with AndroidAnnotations wiring: it reads the fragment arguments into
 * the URL and title fields, binds the layout views and moves work between threads. onCreate
 * registers this instance for view-change notification and injects the arguments. onViewCreated
 * then triggers onViewChanged, which looks up each view and calls afterViews. loadList runs on a
 * background executor, and the UI helpers it calls are posted to the UI thread, so the parent's
 * network calls stay off the main thread. FragmentBuilder_ writes arguments under the same keys
 * that injectFragmentArguments_ reads, and it builds this subclass.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenex.mastdp.Adapter.DirectosGridAdapter;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentDirectos_ extends FragmentDirectos
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * M_URL_ARG and these three keys hold the same strings as the parent's KEY_SHOWCASE_*
     * constants, so bundles built with either set of names are read here.
     */
    public static final String M_AGRUPADOR_DIRECTOS_URL_ARG = "com.sytenex.mastdp.KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN";
    public static final String M_DIRECTOS_TV_URL_ARG = "com.sytenex.mastdp.KEY_SHOWCASE_DIRECTOS_TV_URL_SCREEN";
    public static final String M_OTROS_DIRECTOS_URL_ARG = "com.sytenex.mastdp.KEY_SHOWCASE_OTROS_DIRECTOS_URL_SCREEN";
    public static final String M_TITLE_SCREEN_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";
    public static final String M_URL_ARG = "com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN";
    private View contentView_;
    /**
     * Holds the listeners registered during onCreate and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so a second putBean for the same class replaces the first bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Installs this fragment's notifier so that the registration in init_ lands on it, then
        // restores the previous notifier after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView this returns null, so any lookup made then
        // yields null views.
        return (((contentView_) == null)?null:((T) (contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the directos_screen layout is
        // inflated without being attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.directos_screen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The content view and every bound view are set to null, so UI tasks posted after the view
        // is gone find null fields. The next onViewChanged fills them again.
        contentView_ = null;
        mTitle = null;
        mGrid = null;
        mFirstElementCard = null;
        mFirstElementImage = null;
        mFirstElementTitle = null;
        mFirstElementFav = null;
        mScroll = null;
        mGridFooter = null;
        mGridFooterShadow = null;
        mSwipe = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registration must happen while this fragment's notifier is installed, which is why
        // init_ runs inside onCreate's swap.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires only after the parent's onViewCreated, so afterViews and the first loadList
        // run with the views already bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = hasViews.internalFindViewById(R.id.title);
        mGrid = hasViews.internalFindViewById(R.id.grid);
        mFirstElementCard = hasViews.internalFindViewById(R.id.first_element_card);
        mFirstElementImage = hasViews.internalFindViewById(R.id.first_element_image);
        mFirstElementTitle = hasViews.internalFindViewById(R.id.first_element_title);
        mFirstElementFav = hasViews.internalFindViewById(R.id.first_element_fav);
        mScroll = hasViews.internalFindViewById(R.id.scroll);
        mGridFooter = hasViews.internalFindViewById(R.id.grid_footer);
        mGridFooterShadow = hasViews.internalFindViewById(R.id.footer_shadow);
        mSwipe = hasViews.internalFindViewById(R.id.swipe);
        // afterViews runs only after every field is assigned, because it uses mGrid and mSwipe
        // right away.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the bundle overwrite fields. With no bundle, all five fields stay
        // unchanged.
        if (args_!= null) {
            if (args_.containsKey(M_TITLE_SCREEN_ARG)) {
                mTitleScreen = args_.getString(M_TITLE_SCREEN_ARG);
            }
            if (args_.containsKey(M_URL_ARG)) {
                mUrl = args_.getString(M_URL_ARG);
            }
            if (args_.containsKey(M_AGRUPADOR_DIRECTOS_URL_ARG)) {
                mAgrupadorDirectosUrl = args_.getString(M_AGRUPADOR_DIRECTOS_URL_ARG);
            }
            if (args_.containsKey(M_DIRECTOS_TV_URL_ARG)) {
                mDirectosTvUrl = args_.getString(M_DIRECTOS_TV_URL_ARG);
            }
            if (args_.containsKey(M_OTROS_DIRECTOS_URL_ARG)) {
                mOtrosDirectosUrl = args_.getString(M_OTROS_DIRECTOS_URL_ARG);
            }
        }
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean show) {
        // Each UI helper override posts the parent's implementation to the UI thread with no
        // delay, so it can be called from loadList's background thread. The call returns before
        // the change is visible.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.showIndeterminateProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final int line) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.showSnackMessage(line);
            }

        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final String line) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.showSnackMessage(line);
            }

        }
        , 0L);
    }

    @Override
    public void addItemsToListAdapter(final List<Item> itemList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.addItemsToListAdapter(itemList);
            }

        }
        , 0L);
    }

    @Override
    public void setFooterList(final boolean isLoading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.setFooterList(isLoading);
            }

        }
        , 0L);
    }

    @Override
    public void setFirstElementItem(final Item item, final boolean isTablet, final boolean isLive) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.setFirstElementItem(item, isTablet, isLive);
            }

        }
        , 0L);
    }

    @Override
    public void setRecyclerGridAdapter(final DirectosGridAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.setRecyclerGridAdapter(adapter);
            }

        }
        , 0L);
    }

    @Override
    public void setSwipeRefresh(final boolean refresh) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.setSwipeRefresh(refresh);
            }

        }
        , 0L);
    }

    @Override
    public void hidePhoneFirstItem() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentDirectos_.super.hidePhoneFirstItem();
            }

        }
        , 0L);
    }

    @Override
    public void loadList() {
        // Returns at once and runs the parent's loadList on a background thread. Any throwable
        // from it goes to the default uncaught exception handler instead of being lost on the
        // worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FragmentDirectos_.super.loadList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Each setter stores a string argument under the key that injectFragmentArguments_ reads, and
     * returns the builder so calls can be chained.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentDirectos>
    {


        @Override
        public FragmentDirectos build() {
            // Builds FragmentDirectos_ rather than the parent, so the view binding, argument
            // injection and thread handling above apply to the result.
            FragmentDirectos_ fragment_ = new FragmentDirectos_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mTitleScreen(String mTitleScreen) {
            args.putString("com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE", mTitleScreen);
            return this;
        }

        public FragmentBuilder_ mUrl(String mUrl) {
            args.putString("com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN", mUrl);
            return this;
        }

        public FragmentBuilder_ mAgrupadorDirectosUrl(String mAgrupadorDirectosUrl) {
            args.putString("com.sytenex.mastdp.KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN", mAgrupadorDirectosUrl);
            return this;
        }

        public FragmentBuilder_ mDirectosTvUrl(String mDirectosTvUrl) {
            args.putString("com.sytenex.mastdp.KEY_SHOWCASE_DIRECTOS_TV_URL_SCREEN", mDirectosTvUrl);
            return this;
        }

        public FragmentBuilder_ mOtrosDirectosUrl(String mOtrosDirectosUrl) {
            args.putString("com.sytenex.mastdp.KEY_SHOWCASE_OTROS_DIRECTOS_URL_SCREEN", mOtrosDirectosUrl);
            return this;
        }

    }

}
