/*
 * Inflates the info layout and shows the installed package's version name. It also reports a
 * screen view, with the section title from its arguments, each time it resumes.
 */
package com.sytenex.mastdp.Fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

/**
 * The "about" page of the menu's information item: the app's name and version.
 */
public class FragmentInfo extends FragmentBase {

    public String mTitleScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.info_fragment, container, false);
        TextView version = mainView.findViewById(R.id.info_version);
        try {
            // Reads versionName for this app's own package; if the lookup throws
            // NameNotFoundException, the app_version string resource is shown instead.
            version.setText(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(R.string.app_version);
        }

        // Without arguments mTitleScreen stays null, and onResume sends its screen view with a
        // null title.
        if (getArguments() != null) {
            mTitleScreen = getArguments().getString("com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE");
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsManagerUtils.sendScreenView(this.getContext(), mTitleScreen, null);
    }
}
