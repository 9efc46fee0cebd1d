/*
 * Adds AndroidAnnotations wiring to FragmentMain and reads no arguments. onCreate registers the
 * instance on its own view-change notifier, and onCreateView inflates main_fragment when the
 * superclass gives no view. onViewCreated fires the notifier, so onViewChanged binds the pager and
 * tab layout and then calls afterViews. The dialog and snack calls go to the main thread, and
 * onDestroyView clears the bound views.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentMain_
    extends FragmentMain
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in around init_ and super.onCreate makes the registration target
        // this fragment's notifier; the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null while no view exists, that is before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With mPager null, onResume, onPageSelected and getSectionPagerAdapter skip their work
        // until a new view is bound.
        mPager = null;
        mTabLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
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

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Null when nothing was stored for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // afterViews runs after both fields are set, once for each created view hierarchy, so the
        // pager adapter is rebuilt for every new view.
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        afterViews();
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean allowCancel) {
        // Posts the superclass call to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMain_.super.showIndeterminateProgressDialog(allowCancel);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final int stringResId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMain_.super.showSnackMessage(stringResId);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentMain_.super.showSnackMessage(message);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentMain>
    {


        @Override
        public FragmentMain build() {
            // The builder has no setters of its own; the bundle from FragmentBuilder is attached
            // as is.
            FragmentMain_ fragment_ = new FragmentMain_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
