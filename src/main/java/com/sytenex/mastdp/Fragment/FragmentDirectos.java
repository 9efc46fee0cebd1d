/*
 * Shows a grid of live entries fetched from one of four configured sources, with pull-to-refresh
 * and paging when the scroll reaches its end. loadList fetches from the first non-null URL. On a
 * tablet, if page 1 has an odd item count, the first item moves into a separate card. The
 * remaining items either create the grid adapter or are appended to it. The fields isLoading,
 * loadMore and mActualPage are shared by loadList, onRefresh and onScrollEnded: refresh resets the
 * page to 1 and drops the adapter, while scroll-end loads the next page when both flags allow it.
 * Entries from mOtrosDirectosUrl are sorted, filtered against the server time and turned into Item
 * objects before display.
 */
package com.sytenex.mastdp.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytenex.mastdp.Adapter.DirectosGridAdapter;
import com.sytenex.mastdp.Interfaces.ScrollViewListener;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.OtrosDirectos.Directo;
import com.sytenex.mastdp.ParseObjects.OtrosDirectos.OtrosDirectos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.Page;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.TDPApp;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.sytenex.mastdp.Utils.ShareUtils;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.sytenex.mastdp.Utils.VideoLauncherUtils;
import com.sytenex.mastdp.Views.ObservableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The public view fields are filled from the layout by FragmentDirectos_ and set to null when its
 * view is destroyed, so the UI helpers check them for null before use.
 */
public class FragmentDirectos extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener,
        ScrollViewListener, AdapterView.OnItemClickListener {

    public TextView mTitle;

    public GridView mGrid;

    public View mFirstElementCard;

    public ImageView mFirstElementImage;

    public TextView mFirstElementTitle;

    public View mFirstElementFav;

    public ObservableScrollView mScroll;

    public View mGridFooter;

    public View mGridFooterShadow;

    public SwipeRefreshLayout mSwipe;

    public String mTitleScreen;

    /**
     * This is the only paged source, and loadList prefers it over the other three URLs whenever it
     * is set.
     */
    public String mUrl;

    public String mAgrupadorDirectosUrl;

    public String mDirectosTvUrl;

    public String mOtrosDirectosUrl;

    private DirectosGridAdapter mGridAdapter;
    /**
     * While this is true, onRefresh and onScrollEnded start no new load, so at most one load runs
     * from those paths.
     */
    private boolean isLoading = false;
    /**
     * Cleared once a page comes back empty or null, or an unpaged source has loaded, which stops
     * further scroll-triggered loads until a refresh or a non-empty page.
     */
    private boolean loadMore = true;
    /**
     * The 1-based page for the next load. It advances after every load made with connectivity,
     * even an empty one, and onRefresh resets it to 1.
     */
    private int mActualPage = 1;

    public static final String KEY_SHOWCASE_URL_SCREEN = "com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN";
    public static final String KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN = "com.sytenex.mastdp.KEY_SHOWCASE_AGRUPADOR_DIRECTOS_URL_SCREEN";
    public static final String KEY_SHOWCASE_DIRECTOS_TV_URL_SCREEN = "com.sytenex.mastdp.KEY_SHOWCASE_DIRECTOS_TV_URL_SCREEN";
    public static final String KEY_SHOWCASE_OTROS_DIRECTOS_URL_SCREEN = "com.sytenex.mastdp.KEY_SHOWCASE_OTROS_DIRECTOS_URL_SCREEN";

    public FragmentDirectos() { }

    /**
     * This must run after the views are bound, because it wires the grid and swipe listeners
     * before the first load.
     */
    public void afterViews() {
        mGrid.setOnItemClickListener(this);
        mSwipe.setOnRefreshListener(this);
        mSwipe.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorAccent);

        if (!DeviceUtils.isTablet(getContext()))
            mGrid.setNumColumns(2);

        loadList();
    }

    /**
     * The filtered entries are wrapped in a single RtveJson page. With a null response, a null
     * list or a null server time, the page holds an empty item list, and loadList reads that as
     * the end of the data.
     */
    private RtveJson transformOtrosDirectosToJson(OtrosDirectos otrosDirectos, DateTime serverTime) {
        RtveJson tempRtveJson = new RtveJson();
        Page tempPage = new Page();
        List<Item> tempItemList = new ArrayList<>();

        if(otrosDirectos != null && otrosDirectos.getDirectos()!=null && serverTime!=null) {
            // Sorts the response list in place by start time, read in the Europe/Madrid zone. A
            // pair whose start dates fail to parse compares as equal.
            Collections.sort(otrosDirectos.getDirectos(), (directo1, directo2) -> {
                try {
                    return new DateTime(directo1.getFechaHoraInicio(), DateTimeZone.forID("Europe/Madrid"))
                            .compareTo(new DateTime(directo2.getFechaHoraInicio(), DateTimeZone.forID("Europe/Madrid")));
                }catch (Exception ex){
                    return 0;
                }
            });
            // Keeps only entries with non-empty start and end that end after the server time and
            // whose activation, if any, is before it. E.g. with the server time at 12:00, an entry
            // ending 11:59 is dropped and one activating at 12:30 is dropped.
            // An entry whose end or activation date can't be parsed is dropped.
            for(Directo directo : otrosDirectos.getDirectos()){
                try {
                    //only append if not finished yet and already activated
                    if(directo.getFechaHoraInicio()!=null && directo.getFechaHoraFin()!=null &&
                            !directo.getFechaHoraInicio().isEmpty() && !directo.getFechaHoraFin().isEmpty() &&
                            serverTime.isBefore(new DateTime(directo.getFechaHoraFin(), DateTimeZone.forID("Europe/Madrid"))) &&
                            (directo.getFechaHoraActivacion()==null || new DateTime(directo.getFechaHoraActivacion(), DateTimeZone.forID("Europe/Madrid")).isBefore(serverTime))){
                        // The title fills both title and short title, and the image goes into
                        // imageSEO, which setFirstElementItem uses when the item has no asset.
                        Item tempItem = new Item();
                        tempItem.setTitle(directo.getTitulo());
                        tempItem.setShortTitle(directo.getTitulo());
                        tempItem.setImageSEO(directo.getImagen());
                        tempItem.setId(directo.getId());
                        tempItemList.add(tempItem);
                    }
                }catch (Exception ex){ }
            }
        }
        tempPage.setItems(tempItemList);
        tempRtveJson.setPage(tempPage);

        return tempRtveJson;
    }

    /**
     * Makes blocking network calls, so it must run off the UI thread. FragmentDirectos_ runs it on
     * a background executor. With no connectivity it shows a snack message, clears the indicators
     * and leaves the page number unchanged.
     */
    public void loadList() {
        if (InternetUtils.checkInternet(getContext(), false)) {
            isLoading = true;
            // Later pages show the spinner in the grid footer, and page 1 uses the swipe-refresh
            // indicator.
            if (1 != mActualPage)
                setFooterList(true);
            else
                setSwipeRefresh(true);

            // The first non-null URL wins. Only mUrl is paged. The other sources always fetch the
            // same content whatever mActualPage is, so they load no more after it.
            RtveJson rtveJson = null;
            if (null != mUrl) {
                rtveJson = Calls.getRtveJson(mUrl, mActualPage);
            } else if(null != mAgrupadorDirectosUrl){
                rtveJson = Calls.getRtveJson(mAgrupadorDirectosUrl);
            } else if(null != mDirectosTvUrl){
                rtveJson = Calls.getRtveJson(mDirectosTvUrl);
            } else if(null != mOtrosDirectosUrl){
                OtrosDirectos otrosDirectos = Calls.getOtrosDirectos(mOtrosDirectosUrl);
                DateTime serverTime = Calls.getDateTime();
                rtveJson = transformOtrosDirectosToJson(otrosDirectos, serverTime);
            }

            // The footer is hidden as soon as the fetch returns, whether or not items came back.
            setFooterList(false);

            if (null != rtveJson && null != rtveJson.getPage() && null != rtveJson.getPage().getItems() &&
                    !rtveJson.getPage().getItems().isEmpty()) {

                loadMore = null != mUrl;
                boolean isTablet = DeviceUtils.isTablet(getContext());

                // The list is copied so that removing the first item leaves the parsed page
                // untouched.
                List<Item> itemList = new ArrayList<>(rtveJson.getPage().getItems());
                if (1 == mActualPage) {
                    // On tablets an odd item count puts the first item in its own card above the grid
                    if (isTablet) {
                        // For example, with 5 items on page 1, the first goes to the card and 4
                        // fill the two-column grid. With 4 items, the card is hidden and all 4 go
                        // to the grid.
                        if (itemList.size() % 2 != 0) {
                            setFirstElementItem(itemList.get(0), true, true);
                            itemList.remove(0);
                        } else
                            hidePhoneFirstItem();
                    } else
                        hidePhoneFirstItem();
                }

                // This list can be empty only when a tablet's page 1 had exactly one item, which
                // then appears only in the card.
                if (itemList.size() > 0) {
                    // The first non-empty batch after creation or a refresh builds the adapter,
                    // and later pages append to it.
                    if (null == mGridAdapter) {
                        int numColumns = 1;

                         // Phones keep two columns. A tablet with a single remaining item uses one
                         // column, so it spans the width.
                         if(!DeviceUtils.isTablet(getContext()) || itemList.size()!=1) {
                             numColumns = 2;
                         }else {
                             numColumns = 1;
                         }
                         if(mGrid!=null) {
                             mGrid.setNumColumns(numColumns);
                         }


                        // mGridAdapter is also assigned directly here so that the next page finds
                        // a non-null adapter and appends, even before the adapter set through
                        // setRecyclerGridAdapter takes effect.
                        setRecyclerGridAdapter(mGridAdapter = new DirectosGridAdapter(getContext(), itemList, !isTablet));
                    } else
                        addItemsToListAdapter(itemList);
                }
            } else
                loadMore = false;

            // The page advances even after an empty result. loadMore is already false then, so
            // scroll-end loads stop, while a refresh can still start again from page 1.
            mActualPage++;
            isLoading = false;
            setSwipeRefresh(false);
        } else {
            showSnackMessage(R.string.error_internet);
            isLoading = false;
            setSwipeRefresh(false);
        }
    }

    public void addItemsToListAdapter(List<Item> itemList) {
        if (null != mGridAdapter)
            mGridAdapter.addItems(itemList);
    }

    /**
     * The footer and its shadow always change together, and a null footer skips both. Any
     * exception raised here is ignored.
     */
    public void setFooterList(boolean isLoading) {
        try {
            if(mGridFooter!=null){
                mGridFooter.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                mGridFooterShadow.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        }catch (Exception ex){}
    }

    /**
     * On a tablet the card is stretched to fill its parent in both directions. Tapping the card
     * shares the item's live deep link.
     */
    public void setFirstElementItem(Item item, boolean isTablet, boolean isLive) {
        if (null != mFirstElementCard && null != mFirstElementTitle && null != mFirstElementImage) {
            mFirstElementCard.setVisibility(View.VISIBLE);

            if (isTablet) {
                ViewGroup.LayoutParams params = mFirstElementCard.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            mFirstElementTitle.setText(null != item.getShortTitle() ? item.getShortTitle() : "");

            final ImageView image = mFirstElementImage;
            // Deferred to the view's message queue. If mFirstElementImage has become null by then,
            // the placeholder loads into the captured view instead.
            image.post(() -> {
                if (null != mFirstElementImage) {
                    String urlImage = null;
                    // A thumbnail URL built from the asset id is preferred, with imageSEO as the
                    // fallback. Both Glide caches are bypassed so the image is fetched again on
                    // each load, and the placeholder shows on error.
                    if (item.getAsset() != null && item.getAsset().getId() != null)
                        urlImage = "http://img.media.example/resources/thumbslive/H_" + item.getAsset().getId() + ".jpg";
                    else if (item.getImageSEO() != null)
                        urlImage = item.getImageSEO();

                    TDPGlide.with(this).load(urlImage)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.placeholder).into(mFirstElementImage);
                } else
                    TDPGlide.with(this).load(R.drawable.placeholder).into(image);
            });
            mFirstElementCard.setOnClickListener(v -> ShareUtils.shareLiveItemDeeplink(getContext(), item));
        }
    }

    /**
     * If either the adapter or the grid is null, nothing changes.
     */
    public void setRecyclerGridAdapter(DirectosGridAdapter adapter) {
        if (null != adapter && null != mGrid) {
            mGridAdapter = adapter;
            mGrid.setAdapter(mGridAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running. Otherwise it drops the adapter and empties the grid so
        // page 1 rebuilds it from scratch.
        if (!isLoading) {
            mActualPage = 1;
            mGridAdapter = null;
            mGrid.setAdapter(null);

            loadList();
        }
    }

    public void setSwipeRefresh(boolean refresh) {
        if (null != mSwipe)
            mSwipe.setRefreshing(refresh);
    }

    @Override
    public void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // isLoading is set here, before loadList starts, so that repeated scroll-end events
        // arriving before the background task begins still start only one load.
        if (!isLoading && loadMore) {
            isLoading = true;
            loadList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only views tagged with an Item react, and only when that item is live. The deep link is
        // shared the same way as a tap on the first-element card.
        if (null != view.getTag() && view.getTag() instanceof Item) {
            Item item = (Item) view.getTag();
            if (item.isLive())
                ShareUtils.shareLiveItemDeeplink(getContext(), item);
        }
    }

    public void loadMultimediaPrograms(Item item) {
        MediaScreen mediaComponent = ((TDPApp) getActivity().getApplication()).getCurrentActivity();

        // The live video launches only when the app reports a current MediaScreen and the item has
        // an asset or an asset id.
        if (mediaComponent!=null && item!=null && (item.getAsset() != null || item.getIdAsset() != null)) {
            VideoLauncherUtils.launchLiveVideo(getContext(), mediaComponent, item);
        }
    }

    public void hidePhoneFirstItem() {
        if (null != mFirstElementCard)
            mFirstElementCard.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports a screen view under the section title.
        StatsManagerUtils.sendScreenView(getContext(), mTitleScreen, null);
    }
}
