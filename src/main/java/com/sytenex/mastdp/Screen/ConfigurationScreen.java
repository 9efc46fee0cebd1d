/*
 * Shows a configuration screen with two tabs, a my-sports list and notification settings, held in
 * a ViewPager linked to a TabLayout. The stored flag com.sytenex.mastdp.is_configure_app separates
 * first-time setup from later visits: before it is set, the screen shows Done and hides Back, and
 * the system Back key sends the app to the background. Once set, Back is shown and the Back key
 * simply closes the screen. clickDone sets the flag, closes this screen and opens the main screen,
 * and the first view and each tab change are reported to StatsManagerUtils as screen views.
 */
package com.sytenex.mastdp.Screen;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.Fragment.MyNoticesFragment_;
import com.sytenex.mastdp.Fragment.NotificationsFragment_;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.PreferencesManager;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

public class ConfigurationScreen extends MediaScreen implements ViewPager.OnPageChangeListener {

    //region ********** Controls **********
    public ViewPager mPager;
    public TabLayout mTabLayout;
    public View mDone;
    public View mBackFake;
    public View mBack;
    //endregion

    //region ********** Utils **********
    public void afterViews(){
        mRoot = findViewById(R.id.root);

        boolean isConfigureApp = PreferencesManager.getBoolean("com.sytenex.mastdp.is_configure_app", false);

        mBackFake.setVisibility(isConfigureApp? View.VISIBLE : View.GONE);

        mBack.setVisibility(isConfigureApp? View.VISIBLE : View.GONE);
        mDone.setVisibility(isConfigureApp? View.GONE : View.VISIBLE);

        mPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // A limit of 2 covers both pages, so neither fragment is torn down when the other tab is
        // shown.
        mPager.setOffscreenPageLimit(PagerAdapter.PAGER_COUNT);
        mPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mPager);

        //STATS
        StatsManagerUtils.sendScreenView(this, "Configuracion", null);
    }
    //endregion

    //region ********** ADAPTER **********
    private class PagerAdapter extends FragmentStatePagerAdapter{
        /**
         * getItem and getPageTitle handle only indexes 0 and 1 and return null for anything else,
         * so PAGER_COUNT must stay in step with them.
         */
        public static final int PAGER_COUNT = 2;
        public static final int MY_SPORTS_INDEX = 0;
        public static final int NOTIFICATIONS_INDEX = 1;

        public PagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position){
            switch(position){
                case MY_SPORTS_INDEX:
                    return getString(R.string.my_sports);
                case NOTIFICATIONS_INDEX:
                    return getString(R.string.notifications);

            }

            return null;
        }

        @Override
        public Fragment getItem(int position){
            switch(position){
                case MY_SPORTS_INDEX:
                    return new MyNoticesFragment_();
                case NOTIFICATIONS_INDEX:
                    return new NotificationsFragment_();
            }

            return null;
        }

        @Override
        public int getCount(){
            return PAGER_COUNT;
        }
    }
    //endregion

    //region ********** LISTENERS **********
    public void clickBack(View v){
        finish();
    }

    public void clickDone(View v){
        // The flag is set before the main screen opens, so later visits show Back instead of Done.
        PreferencesManager.setBoolean("com.sytenex.mastdp.is_configure_app", true);
        finish();
        MainScreen_.intent(this).start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions come from this adapter, which titles both of its pages, so toString always
        // gets a non-null title here.
        String pageTitle = mPager.getAdapter().getPageTitle(position).toString();
        StatsManagerUtils.sendScreenView(this, "Configuracion" + " " + pageTitle, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed(){
        if(PreferencesManager.getBoolean("com.sytenex.mastdp.is_configure_app", false)){
            finish();
        }else{
            // Before setup is done, Back hides the whole task instead of finishing, so the setup
            // screen cannot be dismissed with the Back key.
            moveTaskToBack(true);
        }
    }

    //endregion
}
