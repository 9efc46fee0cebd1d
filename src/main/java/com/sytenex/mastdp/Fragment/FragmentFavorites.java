/*
 * Shows the user's saved favourite items in a grid and lets them open one or take it off the
 * favourites. onCreate loads the favourites through FavoritesHelper before onCreateView calls
 * initGridView, which reads that list, so the load must come first. The grid's ShowcaseGridAdapter
 * is built on the same list object, so removing an item in onFavClicked and calling
 * notifyDataSetChanged updates the grid. Changes are written back through
 * FavoritesHelper.putFavorites on every pause, and the section title taken from the arguments is
 * reported as a screen view on every resume.
 */
package com.sytenex.mastdp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sytenex.mastdp.Adapter.ShowcaseGridAdapter;
import com.sytenex.mastdp.ParseObjects.App.Favoritos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.SectionScreen_;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.FavoritesHelper;
import com.sytenex.mastdp.Utils.StatsManagerUtils;

import java.util.List;

public class FragmentFavorites extends FragmentBase implements AdapterView.OnItemClickListener, ShowcaseGridAdapter.OnFavClickedListener {

    public GridView mGvFavorites;

    private Favoritos mFavorites = new Favoritos();
    /**
     * Same list object the adapter displays, so removing from it changes what the grid shows.
     */
    private List<Item> mFavoritesList;
    private View mNoFavoritesSelected;
    /**
     * Stays null when there were no favourites at the time the view was created.
     */
    private ShowcaseGridAdapter mGvAdapter;

    public String mTitleScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so initGridView already sees the loaded list.
        loadFavoritesFromPreferences();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.favorites_fragment, container, false);
        mGvFavorites = (GridView) mainView.findViewById(R.id.gv_favorites);
        mNoFavoritesSelected = mainView.findViewById(R.id.no_favorites_selected);
        initGridView();

        if (getArguments() != null) {
            if (getArguments().containsKey("com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE")) {
                mTitleScreen = getArguments().getString("com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE");
            }
        }

        return mainView;
    }

    public void loadFavoritesFromPreferences() {
        mFavorites = FavoritesHelper.getFavorites();
        mFavoritesList = mFavorites.getFavoritos();
    }

    private void initGridView() {
        // With a null or empty list, only the placeholder is shown; the grid gets no adapter and
        // no click listener.
        if (mFavoritesList != null && !mFavoritesList.isEmpty()) {
            mNoFavoritesSelected.setVisibility(View.GONE);
            mGvFavorites.setOnItemClickListener(FragmentFavorites.this);

            mGvAdapter = new ShowcaseGridAdapter(getContext(), mFavoritesList, FragmentFavorites.this);
            mGvFavorites.setAdapter(mGvAdapter);

            // Tablets get 4 columns and phones get 2.
            mGvFavorites.setNumColumns(DeviceUtils.isTablet(getContext()) ? 4 : 2);
        } else {
            mNoFavoritesSelected.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the clicked view's tag, not from the position. A missing tag,
        // channel or videos reference makes the click do nothing.
        Item item = (Item) view.getTag();
        if (item != null && item.getChannel() != null && item.getChannel().getVideosRef() != null) {
            // The item's id fills the %s slot of the programme videos endpoint.
            String url = String.format("http://api.sytenex.es/api/programas/%s/videos.json", item.getId());
            // Opens the section screen as a "json" section, with an empty title when the item has
            // no long title.
            SectionScreen_.intent(FragmentFavorites.this).mSectionType("json").mSectionTitle(item.getLongTitle() != null ? item.getLongTitle() : "").mSectionUrl(url).start();
        }
    }

    @Override
    public void onFavClicked(Item item) {
        // The item is removed from both the helper's store and the local list only when the helper
        // still holds it, so the two stay in step.
        if (FavoritesHelper.containsItem(item)) {
            FavoritesHelper.removeItem(item);
            mFavoritesList.remove(item);
            mGvAdapter.notifyDataSetChanged();
        }

        // After the last favourite is removed, the placeholder is shown. The grid itself is left
        // as it is.
        if (mFavoritesList == null || mFavoritesList.isEmpty()) {
            mNoFavoritesSelected.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the favourites on every pause, so removals made in onFavClicked persist once the
        // user leaves.
        FavoritesHelper.putFavorites();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTitleScreen is null when the arguments had no title key.
        StatsManagerUtils.sendScreenView(this.getContext(), mTitleScreen, null);
    }
}
