/*
 * Inflates the notifications layout, binds the alert switch and title views, and calls afterViews
 * inside onCreateView before returning the view. onDestroyView drops both references.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenex.mastdp.R;

/**
 * Subclass that inflates and binds the views of NotificationsFragment, in the style of the other
 * `_` fragments.
 */
public final class NotificationsFragment_ extends NotificationsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.notifications_fragment, container, false);
        mSwitchAlert = contentView.findViewById(R.id.switch_alert);
        mTitleAlert = contentView.findViewById(R.id.title_alert);
        // Both fields must be set first, because afterViews reads the switch and attaches a click
        // listener to the title.
        afterViews();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSwitchAlert = null;
        mTitleAlert = null;
    }
}
