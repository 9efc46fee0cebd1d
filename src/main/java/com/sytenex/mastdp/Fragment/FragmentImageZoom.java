/*
 * Loads the image at mImageUrl into mImageZoom with a placeholder and error image, then attaches
 * pinch-zoom to that view. afterViews does nothing when the URL or the context is null.
 */
package com.sytenex.mastdp.Fragment;

import android.content.Context;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;

public class FragmentImageZoom extends FragmentBase{
    public String mImageUrl;

    public ImageView mImageZoom;
    private Context mContext;
    private PhotoViewAttacher mAttacher;

    private final String KEY_FRAGMENT_IMAGE_URL = "com.sytenex.mastdp.KEY_FRAGMENT_IMAGE_URL";

    public void afterViews() {
        mContext = getContext();
        if(mImageUrl != null && mContext != null ){
            TDPGlide.with(mContext)
                    .load(mImageUrl)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(mImageZoom);
            // The attacher is created after the load is requested, and update() refreshes its zoom
            // state for the view's current image.
            mAttacher = new PhotoViewAttacher(mImageZoom);
            mAttacher.update();
        }
    }



}
