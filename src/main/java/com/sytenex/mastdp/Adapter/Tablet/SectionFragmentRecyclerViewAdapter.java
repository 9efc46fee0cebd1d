/*
 * Binds a list of section entries to cards that show a pre-title, a title, a time or duration, a
 * date and an image. Each card gets the shared click listener and a tag with what was tapped: a
 * section, or a scraper or JSON item stamped with this adapter's section title and section. The
 * list passed to a constructor is kept by reference, so addItems and clearItems change the
 * caller's list too. The three-argument constructor leaves the section and title null, so items
 * tagged through it get null parents.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.RTVEDateUtils;

import java.util.List;

import org.joda.time.DateTime;

public class SectionFragmentRecyclerViewAdapter extends RecyclerView.Adapter<SectionFragmentRecyclerViewAdapter.SectionViewHolder> {

    private Context mContext;
    /**
     * A null list gives zero items, but addItems and clearItems need a list to exist.
     */
    private List<ListObjectUtils.SectionListObject> mItemsList;
    private OnClickListener mOnItemClickListener;
    private Section mSection;
    private String mSectionTitle;

    public SectionFragmentRecyclerViewAdapter(Context context, List<ListObjectUtils.SectionListObject> items, OnClickListener onItemClickListener){
        mContext = context;
        mItemsList = items;
        mOnItemClickListener = onItemClickListener;
    }

    public SectionFragmentRecyclerViewAdapter(Context context, List<ListObjectUtils.SectionListObject> items, OnClickListener onItemClickListener, String sectionTitle, Section section){
        mContext = context;
        mItemsList = items;
        mOnItemClickListener = onItemClickListener;
        mSection = section;
        mSectionTitle = sectionTitle;
    }

    @NonNull
    @Override
    public SectionFragmentRecyclerViewAdapter.SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every card uses the same layout; viewType is ignored.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_item_adapter, parent, false);
        return new SectionFragmentRecyclerViewAdapter.SectionViewHolder(view);
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        public ImageView imageView;
        public TextView tvTitle, tvDescription, tvHour, tvDate;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            imageView = rootView.findViewById(R.id.image);
            tvTitle = (TextView) rootView.findViewById(R.id.title);
            tvDescription = (TextView) rootView.findViewById(R.id.description);
            tvHour = rootView.findViewById(R.id.hour);
            tvDate = rootView.findViewById(R.id.date);
        }

        public void setData(ListObjectUtils.SectionListObject item) {
            // The pre-title goes in tvTitle and the title in tvDescription; a null or empty
            // pre-title hides tvTitle.
            boolean isPreTitleEnable = item.getPreTitle() != null && !item.getPreTitle().isEmpty();
            tvTitle.setVisibility(isPreTitleEnable ? View.VISIBLE : View.GONE);
            tvTitle.setText(item.getPreTitle());
            tvDescription.setText(item.getTitle());

            // Date & Hour
            DateTime dateTime = null;
            if (item.getRtveJsonItem() != null && item.getRtveJsonItem().getDateOfEmission() != null) {
                // The emission time is read only from the JSON item, as day-month-year with
                // 24-hour time; scraper entries never get a time or a date.
                dateTime = RTVEDateUtils.parseDate(item.getRtveJsonItem().getDateOfEmission(), "dd-MM-yyyy HH:mm:ss");
            }
            // A duration takes priority over the hour of emission; with neither, the text is set
            // empty so a recycled card keeps no old value.
            if (item.getDuration()!=null){
                tvHour.setText(ListObjectUtils.getDurationString(item.getDuration()));
            } else {
                tvHour.setText(dateTime != null ? dateTime.toString("HH:mm") : "");
            }

            // Day, short month name in the default locale upper-cased, and year; empty when no
            // time was parsed.
            tvDate.setText(dateTime != null ? dateTime.toString("dd MMM yyyy").toUpperCase() : "");

            // Image
            setItemImage(imageView, item.getImage(), item.getId());

            rootView.setOnClickListener(mOnItemClickListener);

            // Section first, then scraper item, then JSON item: an entry holding more than one is
            // tagged only with the first in this order.
            if (item.getSection() != null) {
                rootView.setTag(item.getSection());
            } else if (item.getScraperItem() != null) {
                com.sytenex.mastdp.ParseObjects.Scraper.Item scraperItem = item.getScraperItem();
                // Writes into the item itself, so if the same item is bound by another adapter,
                // whichever bound it last sets its parent values.
                scraperItem.parentTitle = mSectionTitle;
                scraperItem.parentSection = mSection;
                rootView.setTag(scraperItem);
            } else if (item.getRtveJsonItem() != null) {
                Item rtveJsonItem = item.getRtveJsonItem();
                rtveJsonItem.parentTitle = mSectionTitle;
                rtveJsonItem.parentSection = mSection;
                rootView.setTag(rtveJsonItem);
            } else {
                // Clears any tag left on a recycled card by its earlier entry.
                rootView.setTag(null);
            }
        }

        private void setItemImage(ImageView imgView, String image, String vId){
            // A null image or context falls through to the placeholder branch below.
            if (mContext!=null && imgView !=null && image != null){
                // Posting runs the lookup later on the view's queue, when the view has usually
                // been laid out, so the resizers get its real width and height rather than zero.
                imgView.post(() -> {
                    String imgUrl;
                    // The image field is a type marker that picks the resizer used for the id, or
                    // an image address that is only resized.
                    switch (image){
                        case "image_video":
                            imgUrl = ImageUtils.getVideoImageUrlResizer(vId, imgView.getWidth(), imgView.getHeight());
                            break;
                        case "image_programa":
                            imgUrl = ImageUtils.getProgramaImageUrlResizer(vId, imgView.getWidth(), imgView.getHeight());
                            break;
                        case "image_noticia":
                            imgUrl = ImageUtils.getNoticiaImageUrlResizer(vId, imgView.getWidth(), imgView.getHeight());
                            break;
                        default:
                            imgUrl = ImageUtils.getUrlResizer(image, imgView.getWidth(), imgView.getHeight());
                            break;
                    }
                    // A failed load shows the placeholder.
                    TDPGlide.with(mContext).load(imgUrl).error(R.drawable.placeholder).into(imgView);
                });
            } else if (imgView != null) {
                // Without an image the row shows the placeholder, not the picture it was recycled with.
                TDPGlide.with(imgView).clear(imgView);
                imgView.setImageResource(R.drawable.placeholder);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectionFragmentRecyclerViewAdapter.SectionViewHolder holder, int position) {
        holder.setData(mItemsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemsList == null ? 0 : mItemsList.size();
    }

    public void addItems(List<ListObjectUtils.SectionListObject> newItems) {
        // For example, with 10 items and 5 new ones, positions 10 to 14 are notified as inserted,
        // so only those cards are bound.
        int startPos = mItemsList.size();
        int itemCount = newItems.size();
        mItemsList.addAll(newItems);
        notifyItemRangeInserted(startPos, itemCount);
    }

    public void clearItems(){
        // Empties the caller's list in place, since the adapter holds no copy of it.
        mItemsList.clear();
        notifyDataSetChanged();
    }
}
