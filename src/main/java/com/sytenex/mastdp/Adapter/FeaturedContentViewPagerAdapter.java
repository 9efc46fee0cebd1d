/*
 * Pages through a list of items, building a new FragmentFeaturedContentItem_ for each page. The
 * page's item goes into the fragment's arguments as a Serializable, and the click listener is set
 * on the fragment directly. A null list gives zero pages.
 */
package com.sytenex.mastdp.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sytenex.mastdp.Fragment.FragmentFeaturedContentItem;
import com.sytenex.mastdp.Fragment.FragmentFeaturedContentItem_;
import com.sytenex.mastdp.Interfaces.IOnSectionItemClick;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;

import java.util.List;

public class FeaturedContentViewPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<Item> mItemsList;
    private IOnSectionItemClick mOnItemClickListener;

    public FeaturedContentViewPagerAdapter(FragmentManager fm, List<Item> items, IOnSectionItemClick listener) {
        super(fm);
        this.fragmentManager = fm;
        this.mItemsList = items;
        this.mOnItemClickListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentFeaturedContentItem fragment = new FragmentFeaturedContentItem_();
        fragment.setOnClickListener(this.mOnItemClickListener);
        Bundle args = new Bundle();
        // The key has to match the one the fragment reads when it loads its item from the
        // arguments.
        args.putSerializable("com.sytenex.mastdp.Fragment.item_extra", this.mItemsList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.mItemsList == null ? 0 : this.mItemsList.size();
    }
}
