/*
 * Binds a RecyclerView of home entries, each shown in a section_item_adapter row with its
 * pre-title, title and an image sized to the row's image view. The holder's setData fills the
 * views and attaches the shared click listener. It then tags the row with the entry's section,
 * scraper item or RtveJson item so the listener can tell what was tapped. addItems and clearItems
 * modify the backing list and refresh the whole view.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;

import java.util.List;

public class HomeFragmentItemRecyclerViewAdapter extends RecyclerView.Adapter<HomeFragmentItemRecyclerViewAdapter.HomeViewHolder> {

    // Variables
    private Context mContext;
    /**
     * Kept as passed, so addItems and clearItems also modify the caller's list; those two calls
     * need it to be non-null, while a null list only shows no rows.
     */
    private List<ListObjectUtils.HomeListObject> mItemsList;
    private View.OnClickListener mOnItemClickListener;

    // Constructor
    public HomeFragmentItemRecyclerViewAdapter(Context context, List<ListObjectUtils.HomeListObject> items, View.OnClickListener itemClickListener) {
        this.mContext = context;
        this.mItemsList = items;
        this.mOnItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vw = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.section_item_adapter, parent, false);
        return new HomeViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // Each bind runs setData in full, resetting the text, listener and tag of the recycled
        // row.
        holder.setData(mItemsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemsList == null ? 0 : mItemsList.size();
    }

    // Methods
    public void addItems(List<ListObjectUtils.HomeListObject> items) {
        this.mItemsList.addAll(items);
        // notifyDataSetChanged rebinds every row, not just the appended ones.
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.mItemsList.clear();
        notifyDataSetChanged();
    }

    // Viewholder
    public class HomeViewHolder extends RecyclerView.ViewHolder {

        // Views
        private View rootView;
        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvDescription;
        public TextView tvHour;
        public TextView tvDate;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);

            // Initialize variables
            this.rootView = itemView;
            this.imageView = itemView.findViewById(R.id.image);
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvDescription = itemView.findViewById(R.id.description);
            this.tvHour = itemView.findViewById(R.id.hour);
            this.tvDate = itemView.findViewById(R.id.date);
        }

        public void setData(ListObjectUtils.HomeListObject item) {
            // The pre-title goes into tvTitle and the title into tvDescription; a null or empty
            // pre-title hides tvTitle.
            Boolean has_title = item.getPreTitle() != null && !item.getPreTitle().isEmpty();
            this.tvTitle.setVisibility(has_title == true ? View.VISIBLE : View.GONE);
            this.tvTitle.setText(item.getPreTitle());

            this.tvDescription.setText(item.getTitle());
            // The image string is either a marker or an address; setItemImage resolves it with the
            // entry id.
            setItemImage(this.imageView, item.getImage(), item.getId());

            this.rootView.setOnClickListener(mOnItemClickListener);

            // Only one object becomes the tag: a section wins over a scraper item, which wins over
            // a RtveJson item; with none of them, the tag is null.
            Object tag = null;
            if (item.getSection() != null) {
                tag = item.getSection();
            } else if (item.getScraperItem() != null) {
                tag = item.getScraperItem();
            } else if (item.getRtveJsonItem() != null) {
                tag = item.getRtveJsonItem();
            }

            this.rootView.setTag(tag);
        }

        /**
         * Posted so the width and height are read after layout and the resizers get the view's
         * real size. A null image still gets a picture, the noticia URL built from object_id, and
         * every path shows the placeholder if loading fails.
         */
        private void setItemImage(ImageView iv, String image, String object_id) {
            if (mContext != null && iv != null) {
                iv.post(() -> {
                   if (image != null) {
                       String image_url = "";
                       // Type markers build the URL from the object id; any other value is an
                       // image address and goes to the generic resizer.
                       switch (image) {
                           case "image_video":
                               image_url = ImageUtils.getVideoImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                               break;
                           case "image_programa":
                               image_url = ImageUtils.getProgramaImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                               break;
                           case "image_noticia":
                               image_url = ImageUtils.getNoticiaImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                               break;
                           default:
                               image_url = ImageUtils.getUrlResizer(image, iv.getWidth(), iv.getHeight());
                               break;
                       }
                       // A single load call serves all the markers, so only the URL chosen by the
                       // switch varies.
                       TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).into(iv);
                   } else {
                       String image_url = ImageUtils.getNoticiaImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                       TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).into(iv);
                   }
                });
            }
        }
    }
}
