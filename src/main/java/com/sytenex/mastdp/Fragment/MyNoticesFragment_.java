package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytenex.mastdp.R;

/**
 * Subclass that inflates and binds the views of MyNoticesFragment, in the style of the other `_`
 * fragments.
 */
public final class MyNoticesFragment_ extends MyNoticesFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.my_notices_fragment, container, false);
        mNoticesLayout = contentView.findViewById(R.id.my_notices_layout);
        // afterViews runs before the view is returned, so mNoticesLayout must already be bound.
        afterViews();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout reference is dropped with the view.
        mNoticesLayout = null;
    }
}
