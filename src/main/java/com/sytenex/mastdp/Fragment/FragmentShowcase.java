/*
 * Shows a paged grid of items fetched with Calls.getRtveJson from mUrl, one page per loadList
 * call. afterViews sets listeners and the column count, then loads page 1; reaching the end of
 * mScroll fetches the next page while loadMore holds, and loadFragment restarts from page 1 with a
 * new adapter. The isLoading flag keeps loadFragment and onScrollEnded from starting a load while
 * one is marked running. Item clicks open SectionScreen_ for the item's multimedia reference, fav
 * clicks toggle FavoritesHelper membership, and onPause persists the favorites.
 */
package com.sytenex.mastdp.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sytenex.mastdp.Adapter.ShowcaseGridAdapter;
import com.sytenex.mastdp.Interfaces.ScrollViewListener;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Favoritos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MainScreen;
import com.sytenex.mastdp.Screen.SectionScreen_;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.FavoritesHelper;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.sytenex.mastdp.Views.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

public class FragmentShowcase extends FragmentBase implements ScrollViewListener,
                                                              AdapterView.OnItemClickListener,
                                                              ShowcaseGridAdapter.OnFavClickedListener {
    public static final String KEY_SHOWCASE_URL_SCREEN = "com.sytenex.mastdp.KEY_SHOWCASE_URL_SCREEN";

    public TextView mTitle;

    public GridView mGrid;

    public ObservableScrollView mScroll;

    public View mGridFooter;

    public View mGridFooterShadow;

    public String mTitleScreen;

    public String mUrl;

    private boolean        isLoading    = false;
    private boolean        loadMore     = true;
    private int            mActualPage  = 1;
    private Favoritos      mFavorites   = new Favoritos();
    private ShowcaseGridAdapter mGridAdapter;

    public void afterViews() {
        mScroll.setScrollViewListener(this);
        mGrid.setOnItemClickListener(this);
        // Four columns on tablets, three otherwise.
        mGrid.setNumColumns(DeviceUtils.isTablet(getContext()) ? 4 : 3);
        loadList();
    }

    public void loadFragment() {
        // Skipped while a load is marked running or when the fragment has no context.
        if (!isLoading && getContext() != null) {
            if (!InternetUtils.checkInternet(getContext(), false)) {
                ((MainScreen) getContext()).showSnackMessage(R.string.error_internet);
            }
            else {
                // Resetting the page and dropping the adapter makes loadList build a fresh adapter
                // instead of appending to the old one.
                mActualPage = 1;
                mGridAdapter = null;
                mGrid.setAdapter(null);
                loadList();
            }
        }
    }

    public void loadList() {
        isLoading = true;
        loadFavoritePrograms();

        // Without a URL no request is made; only the progress dialog is cleared and isLoading
        // reset.
        if (mUrl != null && !mUrl.isEmpty()) {
            // Page 1 shows the full progress dialog, later pages only the footer spinner.
            if (1 != mActualPage) {
                setFooterList(true);
            }
            else {
                showIndeterminateProgressDialog(true);
            }

            RtveJson rtveJson = Calls.getRtveJson(mUrl, mActualPage);
            setFooterList(false);
            // A missing or empty page ends paging: loadMore becomes false so onScrollEnded stops
            // loading, while mActualPage still advances, e.g. pages 1 and 2 return items, page 3
            // is empty, leaving loadMore false and mActualPage at 4.
            if (rtveJson != null && rtveJson.getPage() != null && rtveJson.getPage().getItems() != null && !rtveJson.getPage().getItems().isEmpty()) {
                loadMore = true;
                List<Item> list = new ArrayList<Item>(rtveJson.getPage().getItems());

                for (Item item : list) {
                    // The favorite flag is computed per item when the page loads.
                    item.isFavorite = FavoritesHelper.containsItem(item);
                }

                // The first page creates and installs the adapter; later pages are appended to it.
                if (mGridAdapter == null) {
                    setRecyclerGridAdapter(mGridAdapter = new ShowcaseGridAdapter(getContext(), list, this));
                }
                else {
                    addItemsToListAdapter(list);
                }
            }
            else {
                loadMore = false;
            }
            mActualPage++;
        }

        showIndeterminateProgressDialog(false);
        isLoading = false;
    }

    private void loadFavoritePrograms() {
        mFavorites = FavoritesHelper.getFavorites();
    }

    public void addItemsToListAdapter(List<Item> items) {
        if (mGridAdapter != null) {
            mGridAdapter.addItems(items);
        }
    }

    public void setFooterList(boolean isVisible) {
        try {
            if (mGridFooter != null) {
                mGridFooter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                // The shadow always mirrors the footer's visibility.
                mGridFooterShadow.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void setRecyclerGridAdapter(ShowcaseGridAdapter adapter) {
        if ((adapter != null) && (mGrid != null)) {
            mGridAdapter = adapter;
            mGrid.setAdapter(mGridAdapter);
        }
    }

    @Override
    public void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Loads only when nothing is running and the last page returned items.
        if (!isLoading && loadMore) {
            isLoading = true;
            loadList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only views whose tag is an Item open a program.
        if (view.getTag() != null && view.getTag() instanceof Item) {
            loadMultimediaPrograms((Item) view.getTag());
        }
    }

    public void loadMultimediaPrograms(Item item) {
        if (item != null && item.getMultimediasRef() != null) {
            String url = item.getMultimediasRef();
            // Passes an empty title when the item has no long title.
            SectionScreen_.intent(this).mSectionType("json").mSectionTitle(item.getLongTitle() != null ? item.getLongTitle() : "").mSectionUrl(url).mSeccionesRef(item.getSeccionesRef()).start();
        }
    }

    @Override
    public void onFavClicked(Item item) {
        // Toggles membership; the stats event is sent only when adding.
        if (FavoritesHelper.containsItem(item)) {
            FavoritesHelper.removeItem(item);
        }
        else {
            FavoritesHelper.addItem(item);
            StatsManagerUtils.sendRFStats(getContext(), "favorito", item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes favorites out on pause so toggles made on this screen persist.
        FavoritesHelper.putFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsManagerUtils.sendScreenView(getContext(), mTitleScreen, null);
    }
}
