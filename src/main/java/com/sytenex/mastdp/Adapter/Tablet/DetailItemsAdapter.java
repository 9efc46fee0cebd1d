/*
 * Feeds a tablet list of section entries, filling a recycled tablet_section_item row with the
 * pre-title, the title, an optional hour and date, and an image loaded at the view's measured
 * size. The row's root gets the listener passed to the constructor and is tagged with the entry's
 * section. The row view itself is tagged with the underlying RtveJson or scraper item. The
 * getItemIndex overloads search the same backing list to find a position from a RtveJson item, a
 * scraper item or another list entry.
 */
package com.sytenex.mastdp.Adapter.Tablet;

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
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;

import java.util.List;

public class DetailItemsAdapter extends BaseAdapter {

    // Variables
    private Context mContext;
    /**
     * Kept as passed, so clearItems and addItems change the caller's list as well.
     */
    private List<ListObjectUtils.SectionListObject> mSectionListObjects;
    /**
     * When false, the whole hour/date block is hidden and the hour and date fields are not filled.
     */
    private boolean mShowDateHour;
    private View.OnClickListener mListener;

    // Constructor
    public DetailItemsAdapter(Context context, List<ListObjectUtils.SectionListObject> objects, boolean showDateHour, View.OnClickListener listener) {
        mContext = context;
        mSectionListObjects = objects;
        mShowDateHour = showDateHour;
        mListener = listener;
    }

    public void clearItems() {
        mSectionListObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clearItems, this does not call notifyDataSetChanged, so the caller refreshes the list
     * after adding; a null backing list ignores the call.
     */
    public void addItems(List<ListObjectUtils.SectionListObject> items) {
        if (mSectionListObjects != null) {
            mSectionListObjects.addAll(items);
        }
    }

    // Methods
    @Override
    public int getCount() {
        return mSectionListObjects != null ? mSectionListObjects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSectionListObjects != null ? mSectionListObjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when entries are inserted or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tablet_section_item, null);

        // Each aq.id call selects a child of this row, and the calls chained after it act on that
        // child.
        AQuery aq = new AQuery(convertView);

        final ListObjectUtils.SectionListObject object = mSectionListObjects.get(position);
        if (mSectionListObjects != null && object != null) {
            // A null pre-title hides the view; an empty one still shows it, with no text.
            aq.id(R.id.section_image_foot).visibility(object.getPreTitle() != null ? View.VISIBLE : View.GONE).text(object.getPreTitle() != null ? object.getPreTitle().toUpperCase() : "");
            aq.id(R.id.section_title).visibility(object.getTitle() != null ? View.VISIBLE : View.GONE).text(object.getTitle());

            aq.id(R.id.hour_date).visibility(mShowDateHour ? View.VISIBLE : View.GONE);
            if (mShowDateHour) {
                // HH is the 24-hour field, so an afternoon time shows as, for example, 14:05; the
                // date line gives the day and short month upper-cased.
                aq.id(R.id.hour).visibility(object.getPubDate() != null ? View.VISIBLE : View.GONE).text(object.getPubDate() != null ? object.getPubDate().toString("HH:mm") : "");
                aq.id(R.id.date).visibility(object.getPubDate() != null ? View.VISIBLE : View.GONE).text(object.getPubDate() != null ? object.getPubDate().toString("dd MMM").toUpperCase() : "");
            }

            if (object.getImage() != null && object.getImage().isEmpty() == false) {
                // Only entries with a non-empty image get here; a scraper entry then uses its SEO
                // image instead, which may be null.
                String image = (object.getScraperItem() != null ? object.getScraperItem().getImageSEO() : object.getImage());
                // setItemImage does nothing for a null image, so the placeholder set just below is
                // what the row shows.
                setItemImage(aq.id(R.id.section_image).getImageView(), image, object.getId());
                // A scraper item without an SEO image shows the placeholder too.
                if (image == null) {
                    TDPGlide.with(convertView).clear(aq.id(R.id.section_image).getImageView());
                    aq.id(R.id.section_image).image(R.drawable.placeholder);
                }
            } else {
                // The load a recycled row still has running is cancelled first.
                TDPGlide.with(convertView).clear(aq.id(R.id.section_image).getImageView());
                aq.id(R.id.section_image).image(R.drawable.placeholder);
            }

            // Clicks report the section through the root's tag, while the row's own tag holds the
            // RtveJson item, or failing that the scraper item.
            aq.id(R.id.section_root).clicked(mListener).tag(object.getSection());

            if (object.getRtveJsonItem() != null) {
                convertView.setTag(object.getRtveJsonItem());
            } else if (object.getScraperItem() != null) {
                convertView.setTag(object.getScraperItem());
            }
        }

        return convertView;
    }

    /**
     * The load is posted to the view's queue so it runs after layout, when getWidth and getHeight
     * give the measured size the resizer needs instead of 0 on a freshly inflated row.
     * image_video, image_noticia and image_programa build the address from object_id; any other
     * string is resized as an address, and every branch shows the placeholder if loading fails.
     */
    private void setItemImage(ImageView iv, String image, String object_id) {
        if (mContext != null && iv != null && image != null) {
            iv.post(() -> {
                String image_url = "";
                switch (image) {
                    case "image_video":
                        image_url = ImageUtils.getVideoImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                        TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).into(iv);
                        break;
                    case "image_noticia":
                        image_url = ImageUtils.getNoticiaImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                        TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).into(iv);
                        break;
                    case "image_programa":
                        image_url = ImageUtils.getProgramaImageUrlResizer(object_id, iv.getWidth(), iv.getHeight());
                        TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).into(iv);
                        break;
                    default:
                        image_url = ImageUtils.getUrlResizer(image, iv.getWidth(), iv.getHeight());
                        TDPGlide.with(mContext).load(image_url).error(R.drawable.placeholder).into(iv);
                        break;
                }
            });
        }
    }

    /**
     * Returns the first position whose RtveJson item has the same id, or whose scraper item id
     * matches ignoring case, and -1 when nothing matches or the list is null. For entries A, B
     * with scraper id "ab" and C with RtveJson id "AB", searching for "AB" returns 1, because the
     * loop stops at the first hit.
     */
    public int getItemIndex(Item item) {
        int res = -1;

        if (mSectionListObjects != null) {
            for (int i = 0; i < mSectionListObjects.size() && res == -1; i++) {
                ListObjectUtils.SectionListObject itemObject = mSectionListObjects.get(i);
                if (itemObject != null && ((itemObject.getRtveJsonItem() != null && itemObject.getRtveJsonItem().getId().equals(item.getId()))
                        || (itemObject.getScraperItem() != null && itemObject.getScraperItem().getId() != null && itemObject.getScraperItem().getId().equalsIgnoreCase(item.getId())))) {
                    res = i;
                }
            }
        }
        return res;
    }

    /**
     * Scraper ids are compared exactly here, so case matters, unlike in the RtveJson overload; -1
     * when absent.
     */
    public int getItemIndex(com.sytenex.mastdp.ParseObjects.Scraper.Item item) {
        int res = -1;

        if (mSectionListObjects != null) {
            for (int i = 0; i < mSectionListObjects.size() && res == -1; i++) {
                ListObjectUtils.SectionListObject itemObject = mSectionListObjects.get(i);
                if (itemObject != null && (itemObject.getScraperItem() != null && itemObject.getScraperItem().getId().equals(item.getId()))) {
                    res = i;
                }
            }
        }
        return res;
    }

    /**
     * Compares the entries' own ids; an entry with a null id never matches.
     */
    public int getItemIndex(ListObjectUtils.SectionListObject listObject) {
        int res = -1;

        if (mSectionListObjects != null) {
            for (int i = 0; i < mSectionListObjects.size() && res == -1; i++) {
                ListObjectUtils.SectionListObject itemObject = mSectionListObjects.get(i);
                if (itemObject != null && (itemObject.getId() != null && itemObject.getId().equals(listObject.getId()))) {
                    res = i;
                }
            }
        }
        return res;
    }
}
