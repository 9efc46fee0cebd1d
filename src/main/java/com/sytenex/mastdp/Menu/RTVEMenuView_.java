/*
 * Fills RTVEMenuView with the rtve_menu_view layout once, binds mLinearLayout from it and then
 * calls afterViews to create the item list. Only after that do the menu's add methods take effect.
 * The build factories construct the view and force onFinishInflate, because views created in code
 * never get that call from the framework. Each constructor registers this view with its own
 * notifier through init_.
 */
package com.sytenex.mastdp.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sytenex.mastdp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RTVEMenuView_
    extends RTVEMenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate, from build and then from the framework, from inflating and
     * binding again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RTVEMenuView_(Context context) {
        super(context);
        init_();
    }

    public RTVEMenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RTVEMenuView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RTVEMenuView build(Context context) {
        RTVEMenuView_ instance = new RTVEMenuView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rtve_menu_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is swapped out and then restored around the registration, so only
        // this view's notifier gets the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RTVEMenuView build(Context context, AttributeSet attrs) {
        RTVEMenuView_ instance = new RTVEMenuView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RTVEMenuView build(Context context, AttributeSet attrs, int defStyle) {
        RTVEMenuView_ instance = new RTVEMenuView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * mLinearLayout is assigned before afterViews, so both are ready together when
     * refreshLateralMenu first runs.
     */
    public void onViewChanged(HasViews hasViews) {
        mLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linearLayout));
        afterViews();
    }

}
