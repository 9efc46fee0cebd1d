/*
 * Shows a list of Item rows, each with its title and a 320x180 resized programme image loaded
 * through TDPGlide. getView inflates the constructor's row layout only when no recycled view is
 * passed in. It keeps the image and title views in a ViewHolder stored as the view's tag, and
 * rebinds that holder to the item at each position.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;

import java.util.List;

/**
 * The programmes a search finds, one row each with its image and title; the row's tag is its
 * ViewHolder, which holds the programme.
 */
public class SearchListAdapter extends ArrayAdapter<Item> {

    /**
     * Layout id for each new row, the same one handed to ArrayAdapter.
     */
    private final int mResource;

    public static class ViewHolder {
        public Item item;
        ImageView image;
        TextView title;
    }

    public SearchListAdapter(Context context, int resource, List<Item> items) {
        super(context, resource, items);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every call, so a recycled row's tag always holds the item it now shows, not the
        // one from its earlier position.
        holder.item = getItem(position);
        // The short title is used only when the long title is null; an empty long title is still
        // shown.
        holder.title.setText(holder.item.getLongTitle() != null ? holder.item.getLongTitle() : holder.item.getShortTitle());
        TDPGlide.with(getContext())
                .load(ImageUtils.getProgramaImageUrlResizer(holder.item.getId(), 320, 180))
                .placeholder(R.drawable.placeholder)
                .into(holder.image);
        return convertView;
    }
}
