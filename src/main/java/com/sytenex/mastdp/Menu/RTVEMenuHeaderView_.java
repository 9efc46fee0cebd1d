package com.sytenex.mastdp.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.mastdp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

// Generated code from Android Annotations. Do not edit!
public final class RTVEMenuHeaderView_ extends RTVEMenuHeaderView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RTVEMenuHeaderView_(Context context) {
        super(context);
        init_();
    }

    public RTVEMenuHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RTVEMenuHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RTVEMenuHeaderView build(Context context) {
        RTVEMenuHeaderView_ instance = new RTVEMenuHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.rtve_menu_header_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RTVEMenuHeaderView build(Context context, AttributeSet attrs) {
        RTVEMenuHeaderView_ instance = new RTVEMenuHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RTVEMenuHeaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RTVEMenuHeaderView_ instance = new RTVEMenuHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mProfileUser = ((TextView) hasViews.internalFindViewById(R.id.profile_user));
        mProfileUserImage = ((ImageView) hasViews.internalFindViewById(R.id.profile_image));
        mHeadIconImage = ((ImageView) hasViews.internalFindViewById(R.id.head_icon));
        if (mProfileUser!= null) {
            mProfileUser.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RTVEMenuHeaderView_.this.clickProfileUser(view);
                }

            }
            );
        }
        afterViews();
    }

}
