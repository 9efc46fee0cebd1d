/*
 * Settings screen that pairs a ViewPager with a TabLayout over two pages, one for sports notices
 * and one for notifications. afterViews runs once the layout views are bound; it attaches the
 * adapter and tabs and reports the first page as a screen view. onPageSelected then reports each
 * later page change, using that page's title in the screen name.
 */
package com.sytenex.mastdp.Fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.configuration_fragment)
public class FragmentConfiguration extends FragmentBase implements ViewPager.OnPageChangeListener {

    @ViewById(R.id.pager) public ViewPager mPager;
    @ViewById(R.id.tabLayout) public TabLayout mTabLayout;

    @AfterViews
    public void afterViews(){
        mPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // With two pages, this keeps both page fragments attached while swiping.
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(this);

        // The tabs take their labels from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mPager);

        String screenTag = "Configuracion".concat(" ").concat(getString(R.string.my_sports).toUpperCase());
        StatsManagerUtils.sendScreenView(getContext(), screenTag, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For position 1 this gives "Configuracion " followed by the upper-cased notifications
        // string.
        String screenTag = mPager.getAdapter().getPageTitle(position).toString().toUpperCase();
        screenTag = "Configuracion".concat(" ").concat(screenTag);
        StatsManagerUtils.sendScreenView(getContext(), screenTag, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class PagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Positions 0 and 1 map to the two pages; getPageTitle and getItem return null for any
         * other position, which does not come up while getCount is 2.
         */
        public static final int MY_SPORTS_INDEX = 0;
        public static final int NOTIFICATIONS_INDEX = 1;

        public static final int PAGER_COUNT = 2;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case MY_SPORTS_INDEX:
                    return getString(R.string.my_sports);
                case NOTIFICATIONS_INDEX:
                    return getString(R.string.notifications);
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case MY_SPORTS_INDEX:
                    return new MyNoticesFragment_();
                case NOTIFICATIONS_INDEX:
                    return new NotificationsFragment_();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGER_COUNT;
        }
    }


}
