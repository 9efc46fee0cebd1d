/*
 * Fills a grid of Item rows with a title, an optional antetitle, a start time for items that are
 * not live, and an image fetched with Glide. getView tags each row with its item, and every
 * asynchronous image callback checks that tag before touching the row. This lets recycled views
 * ignore results that belong to an item they no longer show. When an image fails to load, a second
 * URL is tried. addItems appends to the same list the adapter was built with and refreshes the
 * grid.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;

import java.util.List;

public class DirectosGridAdapter extends BaseAdapter {
    Context mContext;
    private boolean mFirstElementFeatured;
    private final List<Item> mItems;

    public DirectosGridAdapter(Context context, List<Item> items, boolean firstElementFeatured) {
        this.mContext = context;
        this.mItems = items;
        this.mFirstElementFeatured = firstElementFeatured;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no rows instead of failing.
        if (this.mItems != null) {
            return this.mItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.mItems != null) {
            return this.mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse; a recycled view
            // is refilled below.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.directo_grid_adapter, null);
        }
        AQuery aq = new AQuery(convertView);
        Item item = this.mItems.get(position);
        // The tag records which item this row shows now. Both Glide callbacks compare it with
        // their captured item to spot rows that were recycled.
        convertView.setTag(item);
        final View row = convertView;
        if (item != null && this.mContext != null) {
            final ImageView imageView = aq.id(R.id.image).getImageView();
            // Image selection and loading run in a runnable posted to the image view, so they
            // start after the current getView call has returned.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // SEO image first, otherwise the live or the static image depending on getImageActive()
                    String imageUrl = null;
                    if (item.getImageSEO() == null || item.getImageSEO().isEmpty()) {
                        if (TextUtils.isEmpty(item.getImageLiveUrl())) {
                            imageUrl = item.getImageUrl();
                        } else if (item.getImageActive() == 0) {
                            imageUrl = item.getImageUrl();
                        } else {
                            imageUrl = item.getImageLiveUrl();
                        }
                    } else if (item.getImageSEO() != null && !item.getImageSEO().isEmpty()) {
                        imageUrl = item.getImageSEO();
                    }
                    // Only URLs from the live or static image are treated as relative paths and
                    // given the fixed host prefix. An SEO URL is used as it is, and so is a thumb.
                    // Example: no SEO, a live URL "/a.jpg" and getImageActive() 1 give the host
                    // followed by "/a.jpg".
                    if (imageUrl != null) {
                        if (item.getImageSEO() == null || item.getImageSEO().isEmpty()) {
                            imageUrl = "http://www.broadcaster.example".concat(imageUrl);
                        }
                    } else if (item.getThumb() != null) {
                        imageUrl = item.getThumb();
                    }
                    // Falls back to "" when neither an image URL nor a thumb exists, so the
                    // contains() check in onLoadFailed does not run on null.
                    final String finalImageUrl = imageUrl != null ? imageUrl : "";
                    // Disk and memory caching are both turned off, so every bind fetches the image
                    // again. The placeholder is used as the error drawable.
                    TDPGlide.with(DirectosGridAdapter.this.mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.drawable.placeholder).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // A recycled row that shows another item by now keeps its own image.
                            if (row.getTag() == item) {
                                imageView.setImageDrawable(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            String url;
                            // Stale row: it now shows another item, so no retry is made for this
                            // one.
                            if (row.getTag() != item) {
                                return;
                            }
                            // If the failed URL was the live image, the static URL is retried with
                            // the host prefix. Otherwise getImagen() is loaded as it is. Either
                            // retry keeps the error drawable, and it loads straight into the view
                            // without checking the tag.
                            if (item.getImageLiveUrl() != null && item.getImageUrl() != null && finalImageUrl.contains(item.getImageLiveUrl())) {
                                url = "http://www.broadcaster.example".concat(item.getImageUrl());
                                TDPGlide.with(DirectosGridAdapter.this.mContext).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(errorDrawable).into(imageView);
                            } else if (item.getImagen() != null) {
                                TDPGlide.with(DirectosGridAdapter.this.mContext).load(item.getImagen()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(errorDrawable).into(imageView);
                            }
                        }
                    });
                }
            });
            // The short title is preferred, then the full title, then an empty string.
            aq.id(R.id.title).text(item.getShortTitle() != null ? item.getShortTitle() : item.getTitulo() != null ? item.getTitulo() : "");
            if (item.getAntetitle() != null) {
                aq.id(R.id.antetitle).text(item.getAntetitle()).visible();
            } else {
                aq.id(R.id.antetitle).gone();
            }
            // The start time appears only for items that are not live; for live items that view is
            // hidden.
            if (!item.isLive()) {
                aq.id(R.id.liveInit).text(item.getInicio()).visible();
            } else {
                aq.id(R.id.liveInit).gone();
            }
        }
        return convertView;
    }

    /**
     * Appends to the list passed to the constructor, so the caller's list grows too, then redraws
     * the grid.
     */
    public void addItems(List<Item> items) {
        this.mItems.addAll(items);
        notifyDataSetChanged();
    }
}
