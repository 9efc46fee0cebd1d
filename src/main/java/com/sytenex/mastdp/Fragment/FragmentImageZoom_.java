/*
 * Wraps FragmentImageZoom with AndroidAnnotations wiring. A builder stores the image URL in the
 * argument bundle, and onCreate copies it into mImageUrl. The image view is bound into mImageZoom
 * before afterViews runs. onCreate registers the instance on its own OnViewChangedNotifier, and
 * onViewCreated fires it, so binding happens once per created view hierarchy. The dialog and snack
 * calls are handed to the main thread.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytenex.mastdp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentImageZoom_
    extends FragmentImageZoom
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String M_IMAGE_URL_ARG = "com.sytenex.mastdp.KEY_FRAGMENT_IMAGE_URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is the current one only while init_ and super.onCreate run, so the listener
        // registration lands on this fragment's notifier. Restoring the previous one afterwards
        // leaves the shared current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside the view's
        // lifetime yields null instead of a stale view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment manager adds the returned view to container itself.
            contentView_ = inflater.inflate(R.layout.fragment_image_zoom, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references lets the old hierarchy go; the next onCreateView and
        // onViewChanged bind fresh ones.
        contentView_ = null;
        mImageZoom = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Returns null for a class never stored; putBean keeps one bean per class, and a second
        // put for the same class replaces the first.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImageZoom = ((ImageView) hasViews.internalFindViewById(R.id.image_zoom));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // mImageUrl keeps its value when there are no arguments or the key is absent; a key
            // stored with a null value sets it to null.
            if (args_.containsKey(M_IMAGE_URL_ARG)) {
                mImageUrl = args_.getString(M_IMAGE_URL_ARG);
            }
        }
    }

    @Override
    public void showIndeterminateProgressDialog(final boolean allowCancel) {
        // Runs the superclass call on the main thread with no id and no delay, so callers on any
        // thread may use it; both showSnackMessage overloads do the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentImageZoom_.super.showIndeterminateProgressDialog(allowCancel);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final int stringResId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentImageZoom_.super.showSnackMessage(stringResId);
            }
        }
        , 0L);
    }

    @Override
    public void showSnackMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentImageZoom_.super.showSnackMessage(message);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentImageZoom>
    {


        @Override
        public FragmentImageZoom build() {
            // Builds the subclass, so argument injection and view binding take effect.
            FragmentImageZoom_ fragment_ = new FragmentImageZoom_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mImageUrl(String imageUrl) {
            // Stored under the key injectFragmentArguments_ reads; builder().mImageUrl(u).build()
            // leaves u in mImageUrl once onCreate runs.
            args.putString(M_IMAGE_URL_ARG, imageUrl);
            return this;
        }
    }
}
