/*
 * Shows one featured item as a title plus a resized image, and forwards clicks on the fragment's
 * root view to an IOnSectionItemClick listener. mItem, mImageView and mTvTitle must be set (the
 * subclass FragmentFeaturedContentItem_ fills them) before afterViews runs, which calls initView
 * and then setImage. The image URL is chosen by the item's content type and sized to the
 * ImageView's measured width and height. For that reason, loading is posted to the view so that it
 * runs after layout.
 */
package com.sytenex.mastdp.Fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sytenex.mastdp.Interfaces.IOnSectionItemClick;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

public class FragmentFeaturedContentItem extends Fragment {

    /**
     * Same key string as the subclass's M_ITEM_ARG, under which the serialized Item is passed as
     * an argument.
     */
    public static final String ITEM_EXTRA = "com.sytenex.mastdp.Fragment.item_extra";

    public Item mItem;

    public ImageView mImageView;

    public TextView mTvTitle;

    /**
     * While this is null, clicks on the view are ignored.
     */
    private IOnSectionItemClick mOnClickListener;

    public void setOnClickListener(IOnSectionItemClick mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the views bound and getView() non-null, so it may only be called after the fragment's
     * view exists.
     */
    public void afterViews() {
        initView();
    }

    private void initView() {
        if (mItem != null) {
            // A null or empty title is shown as empty text.
            String title = "";
            if (mItem.getTitle() != null && !mItem.getTitle().isEmpty()) {
                title = mItem.getTitle();
            }

            mTvTitle.setText(title);

            setImage();
        }

        // The listener is set even when mItem is null, and in that case it receives null.
        getView().setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onSectionItemClick(mItem);
            }
        });
    }

    private void setImage() {
        // Posting defers the read of getWidth and getHeight until the view has been laid out; read
        // earlier, both would be 0.
        mImageView.post(() -> {
            // The posted task may run after the activity or this view is gone; loading then is
            // skipped.
            if (!isActivityDestroyed() && mImageView != null) {
                if (mItem != null) {
                    int w = mImageView.getWidth();
                    int h = mImageView.getHeight();

                    String urlImage;
                    // The null check is needed because a switch on a null String throws
                    // NullPointerException.
                    if (mItem.getContentType() != null) {
                        // "programa", "video" and "noticia" build the image URL from the item id.
                        // Any other type falls back to the item's SEO image.
                        switch (mItem.getContentType()) {
                            case "programa":
                                urlImage = ImageUtils.getProgramaImageUrlResizer(mItem.getId(), w, h);
                                break;
                            case "video":
                                urlImage = ImageUtils.getVideoImageUrlResizer(mItem.getId(), w, h);
                                break;
                            case "noticia":
                                urlImage = ImageUtils.getNoticiaImageUrlResizer(mItem.getId(), w, h);
                                break;
                            default:
                                urlImage = ImageUtils.getUrlResizer(mItem.getImageSEO(), w, h);
                                break;
                        }
                    } else {
                        //Default show image
                        urlImage = ImageUtils.getUrlResizer(mItem.getImageSEO(), w, h);
                    }


                    TDPGlide.with(getContext())
                            .load(urlImage)
                            .error(R.drawable.placeholder)
                            .into(mImageView);
                }
            }
        });
    }

    /**
     * Returns true when the context is null or is not an AppCompatActivity. Below API 17,
     * Activity.isDestroyed does not exist, so the activity is then treated as alive.
     */
    public boolean isActivityDestroyed() {
        boolean activityDestroyed = true;
        if (getContext() != null && getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                activityDestroyed = false;
            }
        }
        return activityDestroyed;
    }
}
