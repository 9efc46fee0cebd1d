/*
 * Subclass of FragmentConfiguration that AndroidAnnotations creates in its place: it inflates
 * configuration_fragment, binds mPager and mTabLayout by id and then runs afterViews. onCreate
 * registers this object with its own notifier, onViewCreated fires that notifier, and
 * onViewChanged looks up the views and calls afterViews. As a result, afterViews runs again each
 * time the view is recreated. The @UiThread helpers are posted to the main thread, and builder()
 * creates instances that carry an argument bundle.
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

public final class FragmentConfiguration_
    extends FragmentConfiguration
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    public<T extends View> T internalFindViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView, when no view exists.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ land on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is the one @EFragment names, inflated when the base returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.configuration_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are dropped along with the layout so the fragment holds no references to a
        // destroyed hierarchy; onViewChanged sets them again for the next view.
        contentView_ = null;
        mPager = null;
        mTabLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while onCreate has made onViewChangedNotifier_ current, so this fragment listens to
        // its own view changes.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below, which binds the views and calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentConfiguration_ .FragmentBuilder_ builder() {
        return new FragmentConfiguration_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on contentView_, so an id that is not in
        // the layout gives null.
        mPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        afterViews();
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean show) {
        // Posted to the main thread with no delay, and the FragmentBase version runs there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentConfiguration_.super.showIndeterminateProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    public void showSnackMessage(final int messageResource) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentConfiguration_.super.showSnackMessage(messageResource);
            }

        }
        , 0);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentConfiguration_.super.showSnackMessage(message);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentConfiguration_ .FragmentBuilder_, FragmentConfiguration>
    {


        @Override
        public FragmentConfiguration build() {
            FragmentConfiguration_ fragment_ = new FragmentConfiguration_ ();
            // Copies the argument bundle set on the builder onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
