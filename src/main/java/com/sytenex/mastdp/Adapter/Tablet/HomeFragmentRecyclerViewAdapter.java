/*
 * Binds a RecyclerView of home entries for one section, inflating the layout resource given to the
 * constructor and optionally resizing the description text. setData fills the pre-title and title
 * and starts an image load. The load's URL depends on whether the entry comes from the scraper, on
 * its content type or on a marker string. setData also tags the row for the shared click listener.
 * Before tagging, scraper and RtveJson items have this adapter's section title and section written
 * into them, so whoever receives the tag knows which section the item came from.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.Scraper.Item;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;

import java.util.List;

public class HomeFragmentRecyclerViewAdapter extends RecyclerView.Adapter<HomeFragmentRecyclerViewAdapter.HomeViewHolder> {

    // Variables
    private Context mContext;
    private List<ListObjectUtils.HomeListObject> mItemsList;
    private View.OnClickListener mOnItemClickListener;
    private String mSectionTitle;
    private Section mSection;
    /**
     * A dimension resource id for the description text, or -1 to keep the size set in the layout.
     */
    private int mDescriptionTextSizeResource;
    /**
     * Inflated for every row; it must contain the image, title and description ids the holder
     * looks up, since setData uses those views without null checks.
     */
    private int mLayoutResource;

    // Constructor
    public HomeFragmentRecyclerViewAdapter(Context context, List<ListObjectUtils.HomeListObject> items, View.OnClickListener itemClickListener, String sectionTitle, Section section, int desc_size, int layout) {
        this.mContext = context;
        this.mItemsList = items;
        this.mOnItemClickListener = itemClickListener;
        this.mSectionTitle = sectionTitle;
        this.mSection = section;
        this.mDescriptionTextSizeResource = desc_size;
        this.mLayoutResource = layout;
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vw = LayoutInflater
                .from(parent.getContext())
                .inflate(mLayoutResource, parent, false);
        return new HomeViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        holder.setData(mItemsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemsList == null ? 0 : mItemsList.size();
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

        public void setData(final ListObjectUtils.HomeListObject item) {
            // tvTitle holds the pre-title and is hidden when the pre-title is null or empty; the
            // title always goes to tvDescription.
            Boolean has_title = item.getPreTitle() != null && !item.getPreTitle().isEmpty();
            this.tvTitle.setVisibility(has_title == true ? View.VISIBLE : View.GONE);
            this.tvTitle.setText(item.getPreTitle());

            this.tvDescription.setText(item.getTitle());
            // The dimension is read in pixels and applied as pixels, so it shows at the size it
            // gives.
            if (-1 != mDescriptionTextSizeResource)
                this.tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(mDescriptionTextSizeResource));

            // Scraper entries use their SEO image; other entries use their own image, which may be
            // an address or a marker string resolved in setItemImage.
            boolean scraper_content = (item.getScraperItem() != null);
            String image = (scraper_content ? item.getScraperItem().getImageSEO() : item.getImage());
            setItemImage(this.imageView, image, item, scraper_content);

            this.rootView.setOnClickListener(mOnItemClickListener);

            // The section takes priority, then the scraper item, then the RtveJson item; with none
            // of them the tag is null.
            Object tag = null;
            if (item.getSection() != null) {
                tag = item.getSection();
            } else if (item.getScraperItem() != null) {
                // The item is changed in place, so the same object carries this adapter's section
                // title and section everywhere it is referenced.
                Item itemscraper = item.getScraperItem();
                itemscraper.parentTitle = mSectionTitle;
                itemscraper.parentSection = mSection;
                tag = itemscraper;
            } else if (item.getRtveJsonItem() != null) {
                com.sytenex.mastdp.ParseObjects.RtveJson.Item itemjsonrtve = item.getRtveJsonItem();
                itemjsonrtve.parentTitle = mSectionTitle;
                itemjsonrtve.parentSection = mSection;
                tag = itemjsonrtve;
            }

            this.rootView.setTag(tag);
        }

        /**
         * Runs after layout through post, so the width and height are the measured size of the
         * image view. A null image_str falls back to the noticia URL for the entry id. Fake
         * scraper items skip the memory cache, so they are fetched again instead of reusing a
         * cached bitmap.
         */
        private void setItemImage(ImageView iv, String image_str, ListObjectUtils.HomeListObject item, boolean scraper_content) {
            if (mContext != null && iv != null) {
                iv.post(() -> {
                    // Variables
                    String object_id = item.getId();
                    boolean fake_image = (item.getScraperItem() != null && item.getScraperItem().getIsFake());

                    if (image_str != null) {
                        // Variables
                        int width = iv.getWidth();
                        int height = iv.getHeight();
                        String image_url = "";

                        // Scraper images are always treated as addresses and go straight to the
                        // generic resizer.
                        if (scraper_content) {
                            image_url = ImageUtils.getUrlResizer(image_str, iv.getWidth(), iv.getHeight());
                        } else {
                            // A content type takes precedence over the marker string: an entry
                            // typed "audio" whose image is "image_audio" gets
                            // getProgramaImageUrlResizer rather than getAudioImageUrlResizer,
                            // because this switch is reached first. Unknown types resize image_str
                            // as an address.
                            if (item.getItemContentType() != null && !item.getItemContentType().isEmpty()) {
                                switch (item.getItemContentType()) {
                                    case "audio":
                                        image_url = ImageUtils.getProgramaImageUrlResizer(item.getId(), width, height);
                                        break;
                                    case "video":
                                        image_url = ImageUtils.getVideoImageUrlResizer(item.getId(), width, height);
                                        break;
                                    case "noticia":
                                        image_url = ImageUtils.getNoticiaImageUrlResizer(item.getId(), width, height);
                                        break;
                                    default:
                                        image_url = ImageUtils.getUrlResizer(image_str, iv.getWidth(), iv.getHeight());
                                        break;
                                }
                            } else {
                                // Without a content type, the marker string picks the URL builder
                                // that uses the entry id; any other string is resized as an
                                // address.
                                switch (image_str) {
                                    case "image_noticia":
                                        image_url = ImageUtils.getNoticiaImageUrlResizer(item.getId(), width, height);
                                        break;
                                    case "image_audio":
                                        image_url = ImageUtils.getAudioImageUrlResizer(item.getId(), width, height);
                                        break;
                                    case "image_video":
                                        image_url = ImageUtils.getVideoImageUrlResizer(item.getId(), width, height);
                                        break;
                                    case "image_programa":
                                        image_url = ImageUtils.getProgramaImageUrlResizer(item.getId(), width, height);
                                        break;
                                    default:
                                        image_url = ImageUtils.getUrlResizer(image_str, iv.getWidth(), iv.getHeight());
                                        break;
                                }
                            }
                        }

                        // isDestroyed exists only from API 17, so only from that level is the load
                        // skipped for a destroyed AppCompatActivity; a context that is not an
                        // AppCompatActivity loads in both branches.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if ((!(mContext instanceof AppCompatActivity)) || (mContext instanceof  AppCompatActivity && !((AppCompatActivity) mContext).isDestroyed())) {
                                TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).skipMemoryCache(fake_image).into(iv);
                            }
                        } else {
                            if ((!(mContext instanceof AppCompatActivity)) || (mContext instanceof  AppCompatActivity)) {
                                TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).skipMemoryCache(fake_image).into(iv);
                            }
                        }

                    } else {
                        // With no image string at all, the noticia picture for the entry id is
                        // requested.
                        String image_url = ImageUtils.getNoticiaImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                        TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).skipMemoryCache(fake_image).into(iv);
                    }
                });
            }
        }
    }
}
