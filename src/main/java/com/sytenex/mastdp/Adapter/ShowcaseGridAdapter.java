/*
 * Shows programme items in a grid, each cell with an image and a favourite mark. getView reuses or
 * inflates a cell and loads an image sized to the measured cell. It also tags the cell with its
 * item and sets the mark from FavoritesHelper. A click on the mark passes the item to the listener
 * and then reads the favourite state again. addItems appends to the same list and refreshes the
 * grid.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.FavoritesHelper;
import com.sytenex.mastdp.Utils.ImageUtils;

import java.util.List;

public class ShowcaseGridAdapter extends BaseAdapter {

    /**
     * The caller's list is stored, not copied; addItems appends to it.
     */
    private final List<Item> mItems;
    private OnFavClickedListener mFavClickedListener;
    private Context mContext;


    public interface OnFavClickedListener {
        void onFavClicked(Item item);
    }

    public ShowcaseGridAdapter(Context context, List<Item> items, OnFavClickedListener favClickedListener) {
        mContext = context;
        mItems = items;
        mFavClickedListener = favClickedListener;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.showcase_grid_adapter, null);
        AQuery aq = new AQuery(convertView);
        final Item item = mItems.get(position);
        if (item != null && mContext != null) {
            final ImageView img = aq.id(R.id.image).getImageView();
            // Posting waits for layout, so the image URL is built for the cell's measured width
            // and height.
            img.post(() -> {
                TDPGlide.with(mContext)
                        .load(ImageUtils.getUrlResizerWithoutCrop(item.getId(), img.getWidth(), img.getHeight()))
                        .error(R.drawable.placeholder)
                        .into(img);
            });
            convertView.setTag(item);
            // The mark shows and toggles whether the programme is a favourite.
            View fav = aq.id(R.id.fav).getView();
            fav.setSelected(FavoritesHelper.containsItem(item));
            fav.setOnClickListener(v -> {
                mFavClickedListener.onFavClicked(item);
                // Reading the state after the listener runs makes the mark show whatever the
                // listener changed.
                v.setSelected(FavoritesHelper.containsItem(item));
            });
        }

        return convertView;
    }

    public void addItems(List<Item> items) {
        // Both the stored list and items must be non-null here, or this throws.
        mItems.addAll(items);
        notifyDataSetChanged();
    }
}
