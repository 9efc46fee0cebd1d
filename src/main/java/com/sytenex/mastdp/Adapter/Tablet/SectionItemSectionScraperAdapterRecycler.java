/*
 * Binds a horizontal list of SectionListObject entries as cards with an image and an optional
 * title. The entry's underlying object goes on each card as its tag, for the shared click
 * listener. Each bind first resets the holder and then picks an image: the entry's own image
 * string, or the image_noticia keyword built from the entry's id when only a title exists.
 * setItemImage waits until the ImageView is laid out, so its measured width and height go into the
 * resize URL passed to TDPGlide.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils.SectionListObject;

import java.util.List;

public class SectionItemSectionScraperAdapterRecycler extends RecyclerView.Adapter<SectionItemSectionScraperAdapterRecycler.Holder> {

    private List<SectionListObject> mItems;
    private OnClickListener mOnClickListener;
    private Context mContext;
    /**
     * Section that owns this list; it is written into each RTVE JSON item as its parent when that
     * item is bound.
     */
    private Section mSection;


    public SectionItemSectionScraperAdapterRecycler(Context context, List<SectionListObject> items, OnClickListener listener, Section section) {
        this.mItems = items;
        this.mOnClickListener = listener;
        this.mContext = context;
        this.mSection = section;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.section_item_section_adapter_recycler;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SectionListObject item = mItems.get(position);

        // Tags are chosen in this order: section, then scraper item, then RTVE JSON item, so an
        // entry holding both a section and a scraper item is tagged with the section. With none of
        // them the tag is cleared, so a recycled card does not keep an old object.
        if(item.getSection() != null)
            holder.itemView.setTag(item.getSection());
        else if(item.getScraperItem() != null)
            holder.itemView.setTag(item.getScraperItem());
        else if(item.getRtveJsonItem() != null) {
            // Mutates the shared item, so the listener, which gets this object from the tag, can
            // reach its owning section.
            item.getRtveJsonItem().parentSection = mSection;
            holder.itemView.setTag(item.getRtveJsonItem());
        }
        else
            holder.itemView.setTag(null);

        holder.itemView.setOnClickListener(mOnClickListener);
        // Resets before filling in, since the holder may be recycled: placeholder image, an empty
        // hidden title, and both layouts GONE.
        holder.resetViews();

        // An entry with neither image nor title leaves the card GONE after the reset. An empty
        // title still shows the image but keeps the title hidden; for example, an image set with
        // title "" gives a card with only the image.
        if(item.getImage() != null && !item.getImage().isEmpty()){
            holder.elementWithImageLayout.setVisibility(View.VISIBLE);

            setItemImage(holder.elementWithImageImage, item.getImage(), item.getId());

            if (item.getTitle() != null && !item.getTitle().isEmpty()){
                holder.elementWithImageTitle.setVisibility(View.VISIBLE);
                holder.elementWithImageTitle.setText(item.getTitle());
            }
        }
        else if(item.getTitle() != null){
            holder.elementWithImageLayout.setVisibility(View.VISIBLE);

            // The entry has no image of its own, so the image_noticia keyword makes setItemImage
            // build the URL from the item id.
            setItemImage(holder.elementWithImageImage, "image_noticia", item.getId());

            if (item.getTitle() != null && !item.getTitle().isEmpty()){
                holder.elementWithImageTitle.setVisibility(View.VISIBLE);
                holder.elementWithImageTitle.setText(item.getTitle());
            }
        }
    }

    /**
     * Does nothing when context, view or image is null. post delays the load until after layout,
     * because getWidth and getHeight return 0 before the view is measured. The three keywords pick
     * id-based URL builders; any other string is taken as an image address and sized by
     * getUrlResizer. A failed load shows the placeholder.
     */
    private void setItemImage(final ImageView imageView, final String image, final String itemId){
        if(mContext != null && imageView != null && image != null){
            imageView.post(() -> {
                switch (image){
                    case "image_noticia":
                        TDPGlide.with(mContext).load(ImageUtils.getNoticiaImageUrlResizer(itemId, imageView.getWidth(), imageView.getHeight())).error(R.drawable.placeholder).into(imageView);
                        break;
                    case "image_video":
                        TDPGlide.with(mContext).load(ImageUtils.getVideoImageUrlResizer(itemId, imageView.getWidth(), imageView.getHeight())).error(R.drawable.placeholder).into(imageView);
                        break;
                    case "image_programa":
                        TDPGlide.with(mContext).load(ImageUtils.getProgramaImageUrlResizer(itemId, imageView.getWidth(), imageView.getHeight())).error(R.drawable.placeholder).into(imageView);
                        break;
                    default:
                        TDPGlide.with(mContext).load(ImageUtils.getUrlResizer(image, imageView.getWidth(), imageView.getHeight())).error(R.drawable.placeholder).into(imageView);
                        break;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Looks up the child views once per inflated card, so later binds reuse them.
     */
    class Holder extends RecyclerView.ViewHolder {
        public ImageView elementWithImageImage;
        public View elementWithImageLayout;
        public TextView elementWithImageTitle;
        public View elementWithoutImageLayout;
        public TextView elementWithoutImageTitle;

        public Holder(View itemView) {
            super(itemView);

            this.elementWithImageImage = (ImageView)itemView.findViewById(R.id.element_with_image_image);
            this.elementWithImageLayout = itemView.findViewById(R.id.element_with_image_root);
            this.elementWithImageTitle = (TextView) itemView.findViewById(R.id.element_with_image_title);
            this.elementWithoutImageLayout = itemView.findViewById(R.id.element_without_image_root);
            this.elementWithoutImageTitle = (TextView) itemView.findViewById(R.id.element_without_image_title);
        }

        public void resetViews(){
            elementWithImageLayout.setVisibility(View.GONE);
            elementWithImageImage.setImageResource(R.drawable.placeholder);
            elementWithImageTitle.setText("");
            elementWithImageTitle.setVisibility(View.GONE);

            elementWithoutImageLayout.setVisibility(View.GONE);
            elementWithoutImageTitle.setText("");
            elementWithoutImageTitle.setVisibility(View.GONE);
        }
    }
}
