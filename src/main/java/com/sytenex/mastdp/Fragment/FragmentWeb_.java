/*
 * Fills FragmentWeb's URL and title from the fragment arguments during onCreate, and binds the web
 * view and progress view once the view exists. onViewCreated fires the notifier registered in
 * onCreate. Its onViewChanged callback looks up both views and then calls afterViews, and
 * onDestroyView clears them again.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenex.mastdp.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and arguments of FragmentWeb, in the style of the other `_`
 * fragments.
 */
public final class FragmentWeb_ extends FragmentWeb implements HasViews, OnViewChangedListener {

    public static final String M_URL_ARG = "com.sytenex.mastdp.KEY_WEB_URL";
    public static final String M_TITLE_SCREEN_ARG = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier points at this fragment's own notifier only while onCreate runs, so
        // this registration goes to onViewChangedNotifier_. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, when no content view is held.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates web_fragment only when the parent's onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.web_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mWebView = null;
        mProgress = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, which binds both views and runs afterViews, so the page loads only
        // after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = hasViews.internalFindViewById(R.id.web_view);
        mProgress = hasViews.internalFindViewById(R.id.web_progress);
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each field is written only when its key is in the arguments; builder() attaches the
            // arguments to the instance it builds.
            if (args_.containsKey(M_URL_ARG)) {
                mUrl = args_.getString(M_URL_ARG);
            }
            if (args_.containsKey(M_TITLE_SCREEN_ARG)) {
                mTitleScreen = args_.getString(M_TITLE_SCREEN_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentWeb> {

        @Override
        public FragmentWeb build() {
            FragmentWeb_ fragment_ = new FragmentWeb_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
