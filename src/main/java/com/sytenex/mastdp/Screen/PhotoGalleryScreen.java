/*
 * Full-screen image gallery. The subclass fills mImageUrls and mTitleText and binds the views,
 * then afterViews builds a pager with one zoomable fragment per URL and keeps a position counter
 * in step with it.
 */
package com.sytenex.mastdp.Screen;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenex.mastdp.Fragment.FragmentImageZoom_;

import java.util.ArrayList;

/**
 * Full-screen photos of a news item: a page per image, each one zoomable, with the item's title,
 * the number of the photo shown and a close button.
 */
public class PhotoGalleryScreen extends AppCompatActivity {

    public ArrayList<String> mImageUrls;

    public String mTitleText;

    public ViewPager mPager;

    public TextView mTitle;

    public TextView mCounter;

    public void afterViews() {
        // The count is taken once here; a null list gives an empty pager.
        final int count = mImageUrls == null ? 0 : mImageUrls.size();
        mTitle.setText(mTitleText);
        // Only the page on screen is resumed, and the state adapter removes fragments of distant
        // pages and recreates them later through getItem.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FragmentImageZoom_.builder().mImageUrl(mImageUrls.get(position)).build();
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position, count);
            }
        });
        // onPageSelected does not fire for the first page, so the counter is set here by hand.
        showCounter(0, count);
    }

    private void showCounter(int position, int count) {
        // Example: position 0 of 5 shows 1 / 5; a gallery with one image or none shows nothing.
        mCounter.setText(count > 1 ? (position + 1) + " / " + count : "");
    }

    public void clickBack(View view) {
        finish();
    }
}
