/*
 * Turns a list of section entries into RecyclerView rows of five kinds. A null entry becomes a
 * loading footer, and a featured-content entry becomes a paged carousel filled from a feed. A
 * titled entry becomes a header, and every other entry becomes an item card, with the first one
 * optionally in a larger featured layout. getItemViewType picks the kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder stores the entry in the holder before
 * initView fills its views. addItems and setLoadMore change the same list in place and notify the
 * RecyclerView of exactly the positions they touched.
 */
package com.sytenex.mastdp.Adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sytenex.mastdp.Interfaces.IOnSectionItemClick;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.ViewIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionItemsRecyclerViewAdapter extends RecyclerView.Adapter<SectionItemsRecyclerViewAdapter.BaseViewHolder> {
    /**
     * The caller's list is stored, not copied, so addItems and setLoadMore also change the
     * caller's list; null entries in it stand for the loading footer.
     */
    private List<ListObjectUtils.SectionListObject> mListItems;
    private IOnSectionItemClick mOnItemClickListener;
    /**
     * Read only by setLoadMore; when true, the loading footer is never added or removed.
     */
    private boolean mIsTablet;
    /**
     * Set only by the three-argument constructor and never changed afterwards.
     */
    private boolean mIsFirstItemFeatured = false;

    /**
     * Keyed by feed URL; requestItems looks a feed up here before starting a background fetch.
     */
    private HashMap<String, List<Item>> mFeaturedContentCache = new HashMap<>();


    /**
     * Leaves mIsFirstItemFeatured false, so no row uses the featured item layout.
     */
    public SectionItemsRecyclerViewAdapter(List<ListObjectUtils.SectionListObject> listItems, IOnSectionItemClick onItemClickListener) {
        mListItems = listItems;
        mOnItemClickListener = onItemClickListener;
    }

    public SectionItemsRecyclerViewAdapter(List<ListObjectUtils.SectionListObject> listItems, IOnSectionItemClick onItemClickListener, boolean firstItemFeatured) {
        mListItems = listItems;
        mIsFirstItemFeatured = firstItemFeatured;
        mOnItemClickListener = onItemClickListener;
    }

    public void setIsTablet(boolean isTablet) {
        this.mIsTablet = isTablet;
    }

    @NonNull
    @Override
    public SectionItemsRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @SECTION_ITEM_TYPE int viewType) {
        // viewType comes from getItemViewType; unknown values fall through to the plain item
        // layout, and FEATURED_ITEM reuses ItemViewHolder with a bigger layout so both bind the
        // same way.
        switch (viewType) {
            case SECTION_ITEM_TYPE.HEADER:
                return new HeaderViewHolder(inflate(R.layout.section_header_item_layout, parent));
            case SECTION_ITEM_TYPE.LOADING:
                return new LoadingViewHolder(inflate(R.layout.list_footer, parent));
            case SECTION_ITEM_TYPE.FEATURED_ITEM:
                return new ItemViewHolder(inflate(R.layout.section_featured_item_layout, parent));

            case SECTION_ITEM_TYPE.FEATURED_SECTION:
                return new FeaturedSectionViewHolder(inflate(R.layout.section_item_featured_section_layout, parent));

            case SECTION_ITEM_TYPE.ITEM:
            default:
                return new ItemViewHolder(inflate(R.layout.section_item_layout, parent));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectionItemsRecyclerViewAdapter.BaseViewHolder holder, int position) {
        // Order matters: initView reads the entry that setViewData has just stored, and reused
        // holders would otherwise show the previous entry.
        holder.setViewData(mListItems.get(position));
        holder.initView();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mListItems == null ? 0 : mListItems.size();
    }

    @Override
    public @SECTION_ITEM_TYPE
    int getItemViewType(int position) {
        ListObjectUtils.SectionListObject item = mListItems.get(position);
        // Checks run in order and the first match wins: an entry at position 0 with a section
        // title is a HEADER even when mIsFirstItemFeatured is true, and only an untitled,
        // non-featured entry at 0 becomes FEATURED_ITEM.
        return item == null ? SECTION_ITEM_TYPE.LOADING :
                item.isFeaturedContent() ? SECTION_ITEM_TYPE.FEATURED_SECTION :
                        item.getSectionTitle() != null ?
                                SECTION_ITEM_TYPE.HEADER :
                                position == 0 && mIsFirstItemFeatured ? SECTION_ITEM_TYPE.FEATURED_ITEM
                                        : SECTION_ITEM_TYPE.ITEM;
    }

    private View inflate(@LayoutRes int id, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own params be applied.
        View root = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        // Replaces the inflated root's id with one from ViewIdGenerator for every created row.
        root.setId(ViewIdGenerator.generateViewId());
        return root;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Overwritten on every bind, since holders are reused for different positions.
         */
        protected ListObjectUtils.SectionListObject item;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected void initClickListener() {
            // this.item is read at click time, not when the listener is set, so a recycled holder
            // reports its current entry; the lookup prefers the RTVE item, then the section, then
            // the scraper item, and passes null if none is set.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    Object item = null;
                    if (this.item.getRtveJsonItem() != null) {
                        item = this.item.getRtveJsonItem();
                    } else if (this.item.getSection() != null) {
                        item = this.item.getSection();
                    } else if (this.item.getScraperItem() != null) {
                        item = this.item.getScraperItem();
                    }
                    mOnItemClickListener.onSectionItemClick(item);
                }
            });
        }

        /**
         * Does nothing here; LoadingViewHolder keeps this, so the footer gets neither data nor a
         * click listener.
         */
        public void initView() {
        }

        public void setViewData(ListObjectUtils.SectionListObject item) {
            this.item = item;
        }
    }

    public class LoadingViewHolder extends BaseViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class HeaderViewHolder extends BaseViewHolder {
        private TextView tvSectionTitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSectionTitle = itemView.findViewById(R.id.section_name);
        }

        @Override
        public void initView() {
            super.initView();
            super.initClickListener();
            // Header rows are clickable too, through the listener set just above.
            tvSectionTitle.setText(item.getSectionTitle());
        }
    }

    public class ItemViewHolder extends BaseViewHolder {
        private TextView tvTitle;
        private TextView tvDescription;
        private TextView tvDate;
        private TextView tvHour;
        private ImageView imgBackground;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            tvDescription = itemView.findViewById(R.id.description);
            tvDate = itemView.findViewById(R.id.date);
            tvHour = itemView.findViewById(R.id.hour);
            imgBackground = itemView.findViewById(R.id.image);
        }

        @Override
        public void initView() {
            super.initView();
            super.initClickListener();

            // set title view
            if (item.getPreTitle() != null) {
                // The pre-title goes into the title view upper-cased, while the entry's title goes
                // into the description view.
                tvTitle.setText(item.getPreTitle().toUpperCase());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // set description view
            if (item.getTitle() != null) {
                tvDescription.setText(item.getTitle());
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setVisibility(View.GONE);
            }

            // set hour view
            if (item.getDuration() != null) {
                tvHour.setText(ListObjectUtils.getDurationString(item.getDuration()));
                tvHour.setVisibility(View.VISIBLE);
            } else {
                tvHour.setVisibility(View.GONE);
            }


            // set date view
            String date = item.getPubDate() == null ? "" : item.getPubDate().toString("dd MMM yyyy").toUpperCase();
            int dateVisibility = item.getPubDate() == null ? View.GONE : View.VISIBLE;
            tvDate.setText(date);
            tvDate.setVisibility(dateVisibility);

            // set image view
            String backgroundKey = null;
            // An empty image string counts as missing, which leads to the placeholder.
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                backgroundKey = item.getImage();
            }

            setItemImage(imgBackground, backgroundKey, item.getId());
        }

        private void setItemImage(final ImageView imageView, final String key, final String id) {
            if (imageView != null) {
                // Posting defers the load until after layout, so getWidth and getHeight give the
                // measured size handed to the resizers; read during bind they can still be 0.
                imageView.post(() -> {
                    if (key == null) {
                        TDPGlide.with(imageView.getContext()).load(R.drawable.placeholder).into(imageView);
                    } else {
                        // Three keys name an image kind whose URL is built from the entry id by a
                        // kind-specific resizer; any other key is passed as it is to
                        // getUrlResizer.
                        switch (key) {
                            case "image_video":
                                TDPGlide.with(imageView.getContext())
                                        .load(ImageUtils.getVideoImageUrlResizer(id, imageView.getWidth(), imageView.getHeight()))
                                        .error(R.drawable.placeholder)
                                        .into(imageView);
                                break;
                            case "image_programa":
                                TDPGlide.with(imageView.getContext())
                                        .load(ImageUtils.getProgramaImageUrlResizer(id, imageView.getWidth(), imageView.getHeight()))
                                        .error(R.drawable.placeholder)
                                        .into(imageView);
                                break;
                            case "image_noticia":
                                TDPGlide.with(imageView.getContext())
                                        .load(ImageUtils.getNoticiaImageUrlResizer(id, imageView.getWidth(), imageView.getHeight()))
                                        .error(R.drawable.placeholder)
                                        .into(imageView);
                                break;

                            default:
                                TDPGlide.with(imageView.getContext())
                                        .load(ImageUtils.getUrlResizer(key, imageView.getWidth(), imageView.getHeight()))
                                        .error(R.drawable.placeholder)
                                        .into(imageView);
                                break;
                        }
                    }
                });
            }
        }
    }

    public class FeaturedSectionViewHolder extends BaseViewHolder {
        private TextView tvTitle;
        private ViewPager viewPager;
        private TabLayout tabLayout;
        private ProgressBar progressBar;

        /**
         * The feed this holder currently shows or is fetching, compared both when binding and when
         * a fetch returns.
         */
        private String mFeed;

        public FeaturedSectionViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(null);
            tvTitle = itemView.findViewById(R.id.featured_content_name);
            viewPager = itemView.findViewById(R.id.featured_content_view_pager);
            progressBar = itemView.findViewById(R.id.featured_content_progress);
            tabLayout = itemView.findViewById(R.id.featured_content_indicators);
            // Each holder's pager gets its own id, because its pages are fragments managed by the
            // activity's single FragmentManager.
            viewPager.setId(ViewIdGenerator.generateViewId());
        }

        @Override
        public void initView() {
            super.initView();
            super.initClickListener();
            tvTitle.setText((item.getTitle() == null) ? "" : item.getTitle());
            // Runs on every bind, so rebinding even the same feed goes through the map lookup or a
            // fresh fetch.
            requestItems(item.getFeaturedContentFeed());
        }

        private void requestItems(String url) {
            // A holder rebound to another feed drops the pages of the feed it showed before.
            if (!TextUtils.equals(url, mFeed)) {
                mFeed = url;
                viewPager.setAdapter(null);
            }
            if (mFeaturedContentCache.containsKey(url)) {
                handleRequestResult(mFeaturedContentCache.get(url));
            } else {
                // onPostExecute runs on the main thread, so it may touch the holder's views.
                new AsyncTask<Void, Void, RtveJson>() {
                    @Override
                    protected RtveJson doInBackground(Void... voids) {
                        RtveJson rtveJson = null;
                        try {
                            // Any failure leaves rtveJson null, which is then handled like an
                            // empty result.
                            rtveJson = Calls.getRtveJson(url);
                        } catch (Exception ignored) {
                        }
                        return rtveJson;
                    }

                    @Override
                    protected void onPostExecute(RtveJson rtveJson) {
                        super.onPostExecute(rtveJson);
                        // Drops a stale result: bound to feed A, rebound to feed B, then A's
                        // response arrives; mFeed is now B, so nothing changes.
                        if (!TextUtils.equals(url, mFeed)) {
                            return;
                        }
                        List<Item> rtveJsonItems = new ArrayList<>();
                        if (rtveJson != null && rtveJson.hasItems()) {
                            rtveJsonItems = rtveJson.getPage().getItems();
                        }

                        // An empty list still goes on, so the progress bar is hidden even when
                        // nothing loaded.
                        handleRequestResult(rtveJsonItems);
                    }
                }.execute();
            }
        }

        private void handleRequestResult(List<Item> items) {
            if (itemView != null && progressBar != null && viewPager != null && tabLayout != null) {
                if (items != null && items.size() > 0) {
                    // The pager adapter is created only on the first successful result for this
                    // holder and feed. Later binds of the same feed keep the existing pages.
                    if (viewPager.getAdapter() == null) {
                        // The row's context must itself be an AppCompatActivity, since it is cast
                        // directly.
                        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FeaturedContentViewPagerAdapter fcAdapter = new FeaturedContentViewPagerAdapter(fm, items, mOnItemClickListener);
                        viewPager.setAdapter(fcAdapter);
                        // Makes the tab indicators follow the pager's pages.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }

                // Hidden in every case; after an empty result the pager simply stays without an
                // adapter.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plain int constants grouped in an annotation; nothing checks that a value marked with it is
     * one of these.
     */
    public @interface SECTION_ITEM_TYPE {
        int LOADING = 0;
        int HEADER = 1;
        int ITEM = 2;
        int FEATURED_ITEM = 3;
        int FEATURED_SECTION = 4;
    }

    public void addItems(List<ListObjectUtils.SectionListObject> items) {
        if (items == null || mListItems == null) {
            return;
        }
        // Worked example: with 10 entries and 5 added, positionStart is 10 and positions 10 to 14
        // are reported as inserted.
        int positionStart = mListItems.size();
        mListItems.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void setLoadMore(boolean loadMore) {
        // On tablets the call does nothing at all.
        if (!mIsTablet) {
            if (loadMore) {
                // The null entry is what getItemViewType maps to LOADING.
                mListItems.add(null);
                notifyItemInserted(mListItems.size() - 1);
            } else {
                // Removes the last entry whatever it is, so it expects a footer added earlier; on
                // an empty list it throws IndexOutOfBoundsException. Example: 6 entries, index 5
                // is removed, the size becomes 5, and notifyItemRemoved(5) reports the old last
                // position.
                mListItems.remove(mListItems.size() - 1);
                notifyItemRemoved(mListItems.size());
            }
        }
    }
}
