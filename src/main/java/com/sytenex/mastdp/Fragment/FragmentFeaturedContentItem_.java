/*
 * Extends FragmentFeaturedContentItem to read its Item argument, inflate the featured_content_item
 * layout, bind the image and title views, and then call afterViews. onCreate registers this
 * fragment on its own OnViewChangedNotifier and injects the argument. onViewCreated fires that
 * notifier, so onViewChanged binds the views only once the root view exists, and onDestroyView
 * clears them again. FragmentBuilder_ stores the item under M_ITEM_ARG and builds instances of
 * this subclass.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentFeaturedContentItem_
        extends FragmentFeaturedContentItem
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public final static String M_ITEM_ARG = "com.sytenex.mastdp.Fragment.item_extra";
    /**
     * Beans are stored by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in so that registerOnViewChangedListener inside init_ attaches
        // to this fragment's notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups made outside
        // that window find nothing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Falls back to inflating featured_content_item when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.featured_content_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields along with the root view, so nothing keeps a destroyed view
        // alive.
        contentView_ = null;
        mImageView = null;
        mTvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and therefore afterViews, only after the view exists, so
        // getView() inside initView is non-null.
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
        mImageView = (ImageView) hasViews.internalFindViewById(R.id.featured_content_item_image);
        mTvTitle = (TextView) hasViews.internalFindViewById(R.id.featured_content_item_title);
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments or without the key, mItem stays null and the item shows no title or
        // image.
        if (args != null) {
            if (args.containsKey(M_ITEM_ARG)) {
                mItem = (Item) args.getSerializable(M_ITEM_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentFeaturedContentItem> {

        @Override
        public FragmentFeaturedContentItem build() {
            FragmentFeaturedContentItem_ fragment = new FragmentFeaturedContentItem_();
            // args holds whatever mItem() put into it.
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ mItem(Item mItem) {
            args.putSerializable(M_ITEM_ARG, mItem);
            return this;
        }
    }
}
