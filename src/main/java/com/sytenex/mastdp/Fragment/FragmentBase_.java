/*
 * Subclass of FragmentBase that AndroidAnnotations creates in its place, adding view lookup, a
 * per-class bean map and main-thread dispatch for the @UiThread methods. The lifecycle overrides
 * keep contentView_ set only between onCreateView and onDestroyView, so internalFindViewById works
 * only in that span. onViewCreated notifies whatever listeners were registered during onCreate.
 * Instances come from builder(), which copies its argument bundle onto the new fragment.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentBase_
    extends FragmentBase
    implements BeanHolder, HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it has been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current during init_ and super.onCreate, so any
        // listener registered there attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so listeners can look up views by id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBase_.FragmentBuilder_ builder() {
        return new FragmentBase_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean show) {
        // Hands the call to the main thread with an empty id and no delay, and the base method
        // then runs there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentBase_.super.showIndeterminateProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    public void showSnackMessage(final int messageResource) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentBase_.super.showSnackMessage(messageResource);
            }

        }
        , 0);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentBase_.super.showSnackMessage(message);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBase_.FragmentBuilder_, FragmentBase>
    {


        @Override
        public FragmentBase build() {
            FragmentBase_ fragment_ = new FragmentBase_();
            // args is the bundle collected by the FragmentBuilder base.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
