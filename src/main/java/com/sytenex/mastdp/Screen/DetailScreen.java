/*
 * Shows one item's detail in a fragment and, when the layout has a section list, a list of that
 * section's items beside it. afterViews fixes the orientation for the device type, reads
 * notification extras, sets up casting, then shows the detail either from the items already held
 * or by fetching the notification source, and fills the list. loadList fetches one page from a
 * scraper or JSON endpoint and appends it through mListAdapter. onScroll asks for the next page
 * near the bottom, and onRefresh resets the paging. Taps on list rows go through loadDetailPage
 * and showDetail to loadDetail, which swaps in a new detail fragment.
 */
package com.sytenex.mastdp.Screen;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Adapter.Tablet.DetailItemsAdapter;
import com.sytenex.mastdp.Fragment.FragmentDetail;
import com.sytenex.mastdp.Fragment.FragmentDetail_;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Scraper;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Utils.CustomTabsUtils;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Views.AudioPlayer;
import com.sytenex.mastdp.Wrapper.SectionListObjectWrapper;

import java.io.Serializable;
import java.util.List;

import pl.droidsonroids.casty.Casty;

public class DetailScreen extends MediaScreen implements AbsListView.OnScrollListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, Casty.OnConnectChangeListener {

    public static final String KEY_DETALLE_SECTION_TITLE = "com.sytenex.mastdp.KEY_DETALLE_SECTION_TITLE";
    public static final String KEY_DETALLE_RTVE_JSON = "com.sytenex.mastdp.KEY_DETALLE_RTVE_JSON";
    public static final String KEY_DETALLE_RELATED_ITEM = "com.sytenex.mastdp.KEY_DETALLE_RELATED_ITEM";
    public static final String KEY_DETALLE_TABLET_LIST_ITEMS = "com.sytenex.mastdp.KEY_DETALLE_TABLET_LIST_ITEMS";
    public static final String KEY_DETALLE_TABLET_FILTER_SELECTED = "com.sytenex.mastdp.KEY_DETALLE_TABLET_FILTER_SELECTED";
    public static final String KEY_SECTION_SECTION_URL = "com.sytenex.mastdp.KEY_SECTION_SECTION_URL";
    public static final String KEY_DETALLE_TABLET_SECTION_LIST = "com.sytenex.mastdp.KEY_DETALLE_TABLET_SECTION_LIST";
    public static final String KEY_NOTIFICATION_SOURCE = "com.sytenex.mastdp.KEY_NOTIFICATION_SOURCE";
    public static final String KEY_IS_FROM_NOTIFICATION = "com.sytenex.mastdp.KEY_IS_FROM_NOTIFICATION";

    /**
     * Items given ahead of time for the list. When this holds a non-empty array, loadList shows it
     * as is, fetches nothing, turns off swipe refresh, and onScroll never pages.
     */
    public SectionListObjectWrapper mDetalleTabletListItems;
    public String mNotificationSource;
    public boolean isFromNotification;
    public String mSectionTitle;
    public String mSectionUrl;
    public Item mRtveJsonItem;
    public Item mRelatedItem;
    /**
     * Filter choice read by requestRtveJson. Zero means plain paging, the three filter constants
     * use the filtered endpoint, and any other value indexes into mSectionsList.
     */
    public int mLastFilterSelected;
    /**
     * Read only when it is a List of Item, to resolve filter choices beyond the built-in ones.
     */
    public Serializable mSectionsList = null;
    public MediaRouteButton mMediaRouteButton;
    public TextView mTitle;
    public ViewStub mCastViewStub;
    public SwipeRefreshLayout mSwipe;

    ListView mSectionList;

    FragmentDetail mFragmentDetail;

    private DetailItemsAdapter mListAdapter;

    private View mListFooter;

    AudioPlayer mAudioPlayerView;

    /**
     * True while loadList runs, so that onScroll and onRefresh do not start a second load.
     */
    private boolean isLoading = false;

    /**
     * The page the next loadList call asks for. It starts at 1 and goes up after every call that
     * passes the internet check, even when the fetch returned nothing.
     */
    private int mActualPage = 1;

    /**
     * Item count at which the last scroll-triggered load began, so that further scroll events at
     * the same count are ignored.
     */
    private int mPreviousTotalCount = 0;

    public void afterViews() {
        if (DeviceUtils.isTablet(this)) {
            mSwipe.setOnRefreshListener(this);
            mSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The assignment inside the condition sets isFromNotification only when the intent has
        // extras; Bundle.getBoolean gives false for an absent key. Title, URL and source are read
        // only in the notification case, and otherwise keep whatever values they already hold.
        if (getIntent() != null && getIntent().getExtras() != null && ((isFromNotification = getIntent().getExtras().getBoolean(KEY_IS_FROM_NOTIFICATION)))) {
            mSectionTitle = getIntent().getExtras().getString(KEY_DETALLE_SECTION_TITLE);
            mSectionUrl = getIntent().getExtras().getString(KEY_SECTION_SECTION_URL);
            mNotificationSource = getIntent().getExtras().getString(KEY_NOTIFICATION_SOURCE);
        }

        setupCasty();

        if (mTitle != null) {
            mTitle.setText(mSectionTitle == null ? "" : mSectionTitle);
        }

        // Without a notification, the items already held are shown. With one, the detail has to be
        // fetched from the source first.
        if (!isFromNotification) {
            loadDetail();
        } else {
            handleNotification();
        }

        // The list view is absent in some layouts, so list loading and the footer are skipped
        // there.
        if (mSectionList != null) {
            mListFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
            // Scraper sections get no scroll listener, so they never page. This fits loadList,
            // whose scraper request ignores mActualPage. A null URL also leaves paging off.
            if (mSectionUrl != null && !mSectionUrl.contains("scraper")) {
                mSectionList.setOnScrollListener(this);
            }

            loadList();

        }

        inflateCastMiniController();
    }

    /**
     * If any cast setup step throws, the exception is swallowed and the screen works without the
     * route button.
     */
    @Override
    protected void setupCasty() {
        try {
            mCasty = Casty.create(this);
            mCasty.setOnConnectChangeListener(this);
            Drawable mMediaRouteButtonDrawable = getMediaRouteButtonDrawable(this);
            // Tints the route button icon white before handing it to the button.
            DrawableCompat.setTint(mMediaRouteButtonDrawable, Color.parseColor("#FFFFFF"));
            mMediaRouteButton.setRemoteIndicatorDrawable(mMediaRouteButtonDrawable);
            mCasty.setUpMediaRouteButton(mMediaRouteButton);
        } catch (Exception ex) {
        }
    }

    /**
     * Resolves the route button style under the MediaRouter theme and reads the drawable at a
     * fixed index of the MediaRouteButton attributes. The array is recycled only after the
     * drawable has been read, because reading from a recycled TypedArray fails.
     */
    private Drawable getMediaRouteButtonDrawable(Context context) {
        TypedArray styledAttributes = new ContextThemeWrapper(context, R.style.Theme_MediaRouter).obtainStyledAttributes(null,
                androidx.mediarouter.R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        Drawable mediaRouteButtonDrawable1 = styledAttributes.getDrawable(2);
        styledAttributes.recycle();

        return mediaRouteButtonDrawable1;
    }

    /**
     * A null or empty source skips the network and goes straight to the error dialog.
     */
    public void handleNotification() {
        if (mNotificationSource != null && !mNotificationSource.isEmpty()) {
            loadNotificationDetailPage(mNotificationSource);
        } else {
            showNotificationError();
        }
    }

    public void showNotificationError() {
        // The dialog cannot be cancelled, so its accept button, which finishes the activity, is
        // the only way out.
        try {
            new MaterialDialog.Builder(this)
                    .title(R.string.alert)
                    .content(R.string.error_open_detail)
                    .cancelable(false)
                    .positiveText(R.string.accept)
                    .onPositive((dialog, which) -> finish())
                    .show();
        } catch (Exception ex) {
        }
    }

    /**
     * Passes the current main and related items to a new detail fragment as arguments. If either
     * is null, the fragment receives null for that key.
     */
    private void loadDetail() {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_DETALLE_RTVE_JSON, mRtveJsonItem);
            bundle.putSerializable(KEY_DETALLE_RELATED_ITEM, mRelatedItem);

            mFragmentDetail = FragmentDetail_.builder().build();
            mFragmentDetail.setArguments(bundle);

            //Reemplazamos el fragmento de la sección
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.detalleFragment, mFragmentDetail).commit();
            // Runs the replace at once, so the new fragment is attached before this method
            // returns. If anything throws, the trace is printed and the previous fragment stays.
            fragmentManager.executePendingTransactions();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public AudioPlayer getAudioPlayerView() {
        return mAudioPlayerView;
    }

    public void clickBack(View v) {
        onBackPressed();
    }

    /**
     * Loads one page. Page 1 shows the swipe spinner and later pages show the list footer; the
     * spinner is cleared at the end in every case. If there is no internet, nothing changes, not
     * even the page counter. Example: the first call asks for page 1 and leaves mActualPage at 2,
     * so the next scroll-triggered call asks for page 2.
     */
    public void loadList() {
        if (InternetUtils.checkInternet(this, true)) {
            isLoading = true;
            if (mDetalleTabletListItems == null || mDetalleTabletListItems.getSectionListObjectArray() == null || mDetalleTabletListItems.getSectionListObjectArray().isEmpty()) {
                if (mSectionUrl != null && !mSectionUrl.isEmpty()) {

                    if (mActualPage == 1) {
                        setSwipeRefresh(true);
                    }

                    if (1 != mActualPage) {
                        setFooterList(true);
                    }

                    if (mSectionUrl.contains("scraper")) {
                        // The scraper is fetched by URL alone, so every call returns the same
                        // content whatever the page number.
                        Scraper scraper = Calls.getScraper(mSectionUrl);
                        if (scraper != null && scraper.getSections() != null) {
                            List<ListObjectUtils.SectionListObject> rtveJsonItems = ListObjectUtils.convertScraperToListObjectsSection(scraper, false);
                            if (rtveJsonItems != null && !rtveJsonItems.isEmpty()) {
                                // If an adapter is already on the list, the new items are
                                // appended. Otherwise the first page creates the adapter, which
                                // also scrolls to the current detail item.
                                if (mSectionList != null && mSectionList.getAdapter() != null) {
                                    addItemsToListAdapter(rtveJsonItems);
                                } else {
                                    setListAdapter(new DetailItemsAdapter(this, rtveJsonItems, false, this));
                                }
                            }
                        }
                    } else {
                        RtveJson rtveJson = requestRtveJson(mSectionUrl);
                        if (rtveJson != null && rtveJson.getPage() != null && rtveJson.getPage().getItems() != null) {
                            List<ListObjectUtils.SectionListObject> rtveJsonItems = ListObjectUtils.convertRtveJsonToListObjectsSection(rtveJson);
                            if (rtveJsonItems != null && !rtveJsonItems.isEmpty()) {
                                if (mSectionList != null && mSectionList.getAdapter() != null) {
                                    addItemsToListAdapter(rtveJsonItems);
                                } else {
                                    setListAdapter(new DetailItemsAdapter(this, rtveJsonItems, false, this));
                                }
                            }
                        }
                    }

                    // Removes the footer that was added for pages after the first, whether or not
                    // the fetch succeeded.
                    if (1 != mActualPage && mSectionList != null && mListFooter != null) {
                        setFooterList(false);
                    }
                }
            } else {
                // Items given ahead of time are final, so pull-to-refresh is turned off and they
                // become the adapter as is.
                setSwipeEnabled(false);
                setListAdapter(new DetailItemsAdapter(this, mDetalleTabletListItems.getSectionListObjectArray(), false, this));
            }

            mActualPage++;
            isLoading = false;
            setSwipeRefresh(false);
        }
    }

    /**
     * The parameter hides the field of the same name; callers pass the field. The result is null
     * when the chosen filter cannot be resolved, and loadList then adds nothing.
     */
    private RtveJson requestRtveJson(String mSectionUrl) {
        RtveJson rtveJson = null;
        if (mLastFilterSelected == 0) {
            //Normal behaviour
            rtveJson = Calls.getRtveJson(mSectionUrl, mActualPage);
        } else if (mLastFilterSelected == Constants.FILTRO_COMPLETOS || mLastFilterSelected == Constants.FILTRO_FRAGMENTOS || mLastFilterSelected == Constants.FILTRO_ENTREVISTA) {
            rtveJson = Calls.getRtveJsonWithFilter(mSectionUrl, mActualPage, mLastFilterSelected);
        } else {
            if (mSectionsList != null && mSectionsList instanceof List) {

                // Filter values past the built-in ones map onto mSectionsList. Example: with 4
                // built-in filter entries and mLastFilterSelected at 5, the item at index 1
                // supplies the URL.
                int alreadyUsedFiltersLength = getResources().getStringArray(R.array.others_programs_filter_items).length;

                String mNewSectionUrl = ((Item) ((List) mSectionsList).get(mLastFilterSelected - alreadyUsedFiltersLength)).getVideosLinkUrl();
                if (mNewSectionUrl != null) {
                    // The videos link, when the section has one, is requested in its JSON form by
                    // appending ".json" before paging through it with mActualPage.
                    mNewSectionUrl += ".json";
                    rtveJson = Calls.getRtveJson(mNewSectionUrl, mActualPage);
                }
            }
        }
        return rtveJson;
    }

    public void setSwipeRefresh(boolean isRefreshing) {
        if (mSwipe != null) {
            mSwipe.setRefreshing(isRefreshing);
        }
    }

    public void setSwipeEnabled(boolean isEnabled) {
        if (mSwipe != null) {
            mSwipe.setEnabled(isEnabled);
        }
    }

    public void addItemsToListAdapter(List<ListObjectUtils.SectionListObject> items) {
        if (mListAdapter != null) {
            mListAdapter.addItems(items);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the adapter only when both it and the list exist, so scrollToItem can rely on
     * mSectionList whenever mListAdapter is set.
     */
    public void setListAdapter(DetailItemsAdapter adapter) {
        if (adapter != null && mSectionList != null) {
            mListAdapter = adapter;
            mSectionList.setAdapter(adapter);
            // Without preloaded items, it scrolls straight to the detail item. With them, it looks
            // for an entry whose id matches that item's id.
            if (mRtveJsonItem != null && mDetalleTabletListItems == null) {
                scrollToItem(mRtveJsonItem);
            } else {
                if (mRtveJsonItem != null && mDetalleTabletListItems.getSectionListObjectArray() != null) {
                    String mDetailNewsId = mRtveJsonItem.getId();
                    for (ListObjectUtils.SectionListObject sectionListObject : mDetalleTabletListItems.getSectionListObjectArray()) {
                        // Because && binds tighter than ||, this matches either the scraper item's
                        // id, ignoring case, or the entry's own id exactly. The loop does not
                        // break, so with several matches the last scroll wins.
                        if (sectionListObject.getScraperItem() != null && sectionListObject.getScraperItem().getId() != null && sectionListObject.getScraperItem().getId().equalsIgnoreCase(mDetailNewsId) || sectionListObject.getId() != null && sectionListObject.getId().equals(mDetailNewsId)) {
                            // It scrolls by the scraper item when the entry has one and by the
                            // entry itself otherwise, matching how the adapter was given its
                            // items.
                            if (sectionListObject.getScraperItem() == null) {
                                scrollToItem(sectionListObject);
                            } else {
                                scrollToItem(sectionListObject.getScraperItem());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds or removes the loading footer. Any exception from the list is swallowed.
     */
    public void setFooterList(boolean shouldAdd) {
        try {
            if (mSectionList != null && mListFooter != null) {
                if (shouldAdd) {
                    mSectionList.addFooterView(mListFooter);
                } else {
                    mSectionList.removeFooterView(mListFooter);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Pages only lists without preloaded items, and only after the first page has put rows in the
     * list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mDetalleTabletListItems == null) {
            if(totalItemCount != 0) {
                if (mSectionList != null && mSectionList.getAdapter() != null) {

                    // Once a load has started at a given count, later scroll events at that count
                    // do nothing. If a page adds no rows, paging therefore stops until a refresh
                    // resets the count.
                    if (mPreviousTotalCount == totalItemCount) {
                        return;
                    }

                    // Example: with 20 rows, the first visible at 15 and 5 visible, 15 + 5 >= 20,
                    // so the next page loads and 20 is stored.
                    boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                    if (loadMore && !isLoading) {
                        mPreviousTotalCount = totalItemCount;
                        loadList();
                    }
                }
            }
        }
    }

    /**
     * Fetches an item by id and content type and shows the first result with its related content.
     * If nothing comes back, the current detail stays and the progress dialog is still dismissed
     * by showDetail.
     */
    public void loadDetailPage(String id, String type) {
        showIndeterminateProgressDialog(true);
        RtveJson rtveJson = Calls.getRtveJson(id, type);
        Item item = null;
        Item relatedItem = null;
        if (rtveJson != null && rtveJson.getPage() != null && rtveJson.getPage().getSize() > 0) {
            List<Item> rtveJsonItems = rtveJson.getPage().getItems();
            if (rtveJsonItems != null && !rtveJsonItems.isEmpty()) {
                item = rtveJsonItems.get(0);
                relatedItem = getRelatedContent(rtveJsonItems.get(0).getId());
            }
        }

        showDetail(item, relatedItem);

    }

    /**
     * Loads the detail of a Scraper item
     */
    public void loadDetailPage(com.sytenex.mastdp.ParseObjects.Scraper.Item scraperItem) {
        showIndeterminateProgressDialog(true);
        Item item = new Item();

        item.setId(scraperItem.getId());
        item.setAntetitle(scraperItem.getAnteTitle());
        item.setLongTitle(scraperItem.getLongTitle());
        item.setTitle(scraperItem.getTitle());

        item.setContentType(scraperItem.getContentType());
        item.setPublicationDate(scraperItem.getPublicationDate());
        item.setSummary(scraperItem.getSummary());
        item.setSign(scraperItem.getSign());
        item.setLanguage(scraperItem.getLanguage());
        item.setImageSEO(scraperItem.getImageSEO());
        item.setHtmlShortUrl(scraperItem.getHtmlShortUrl());
        item.setMainTopic(scraperItem.getMainTopic());
        item.setText(scraperItem.getText());
        item.setHtmlUrl(scraperItem.getHtmlUrl());
        String multimediaDestacadoUrl = String.format("http://www.sytenex.es/api/videos/%s/subtitulos",scraperItem.getId());
        item.setSubtitleRef(multimediaDestacadoUrl);

        Item relatedItem = null;
        // The related content request needs the highlighted multimedia id and type.
        if (scraperItem.getMultimediaDestacadoId() != null && scraperItem.getMultimediaDestacadoType() != null) {
            relatedItem = getRelatedContent(scraperItem.getMultimediaDestacadoId(), scraperItem.getMultimediaDestacadoType());
        }

        showDetail(item, relatedItem);
    }

    /**
     * Works like loadDetailPage, but fetches by source alone. When no item results, the error
     * dialog appears instead of keeping an empty screen.
     */
    public void loadNotificationDetailPage(String source) {
        showIndeterminateProgressDialog(true);
        RtveJson rtveJson = Calls.getRtveJson(source);

        Item item = null;
        Item relatedItem = null;
        if (rtveJson != null && rtveJson.getPage() != null && rtveJson.getPage().getSize() > 0) {
            List<Item> rtveJsonItems = rtveJson.getPage().getItems();
            if (rtveJsonItems != null && !rtveJsonItems.isEmpty()) {
                item = rtveJsonItems.get(0);
                relatedItem = getRelatedContent(rtveJsonItems.get(0).getId());
            }
        }

        if (item != null) {
            showDetail(item, relatedItem);
        } else {
            showNotificationError();
        }

    }

    /**
     * Builds the highlighted multimedia URL for the item id and returns the first item in the
     * response. It returns null for a null id or an empty response.
     */
    public Item getRelatedContent(String id) {
        Item detailItem = null;
        if (id != null) {
            String multimediaDestacadoUrl = String.format("http://api.sytenex.es/api/noticias/%s/multimedias/destacado.json", id);
            RtveJson rtveJson = Calls.getRtveJson(multimediaDestacadoUrl);
            if (rtveJson != null && rtveJson.getPage() != null && rtveJson.getPage().getItems() != null && !rtveJson.getPage().getItems().isEmpty()) {
                detailItem = rtveJson.getPage().getItems().get(0);
            }
        }
        return detailItem;
    }

    /**
     * Same lookup as the one-argument form, but requested by id and type. It returns null if
     * either is missing.
     */
    public Item getRelatedContent(String id, String type) {
        Item detailItem = null;
        if (id != null && type != null) {
            RtveJson rtveJson = Calls.getRtveJson(id, type);
            if (rtveJson != null && rtveJson.getPage() != null && rtveJson.getPage().getItems() != null && !rtveJson.getPage().getItems().isEmpty()) {
                detailItem = rtveJson.getPage().getItems().get(0);
            }
        }
        return detailItem;
    }

    /**
     * A null main item leaves the shown detail and the stored items unchanged. The progress dialog
     * is dismissed and the list enabled in either case.
     */
    public void showDetail(Item mainItem, Item relatedItem) {
        if (mainItem != null) {
            mRtveJsonItem = mainItem;
            mRelatedItem = relatedItem;
            loadDetail();
        }
        showIndeterminateProgressDialog(false);
        if (mSectionList != null) {
            mSectionList.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The view's tag decides the path. JSON items are fetched again in full by id and content
        // type. Scraper items are converted locally, or opened in a custom tab when marked fake.
        if (v.getTag() != null && v.getTag() instanceof Item) {
            Item item = (Item) v.getTag();
            if (item != null) {
                loadDetailPage(item.getId(), item.getContentType());
                scrollToItem(item);
            }
        } else if (v.getTag() != null && v.getTag() instanceof com.sytenex.mastdp.ParseObjects.Scraper.Item) {
            com.sytenex.mastdp.ParseObjects.Scraper.Item item = (com.sytenex.mastdp.ParseObjects.Scraper.Item) v.getTag();
            if (item != null) {
                // Fake items open their URL in a custom tab
                if (item.getIsFake()) {
                    // A fake item without a title URL opens nothing, but the list still scrolls to
                    // it.
                    if (item.getTitleUrl() != null)
                        CustomTabsUtils.launchCustomTabItem(this, item.getTitleUrl());
                } else {
                    loadDetailPage(item);
                }
                scrollToItem(item);
            }
        }
    }

    /**
     * An index of -1 means the item is not in the adapter, and then no scroll happens.
     */
    public void scrollToItem(Item item) {
        if (mListAdapter != null) {
            int index = mListAdapter.getItemIndex(item);
            if (index != -1) {
                mSectionList.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * Scraper-item form of the same lookup; -1 means no scroll.
     */
    public void scrollToItem(com.sytenex.mastdp.ParseObjects.Scraper.Item item) {
        if (mListAdapter != null) {
            int index = mListAdapter.getItemIndex(item);
            if (index != -1) {
                mSectionList.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * List-entry form of the same lookup; -1 means no scroll.
     */
    public void scrollToItem(ListObjectUtils.SectionListObject sectionListObject) {
        if (mListAdapter != null) {
            int index = mListAdapter.getItemIndex(sectionListObject);
            if (index != -1) {
                mSectionList.smoothScrollToPosition(index);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the open-app flag is false, the splash screen starts and this screen finishes
        // instead of going back normally.
        if (Constants.IS_APP_OPEN) {
            super.onBackPressed();
        } else {
            SplashScreen_.intent(this).start();
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load runs. Detaching the adapter makes the next loadList build a fresh
        // adapter instead of appending. Resetting the page and the previous count lets paging
        // start again from page 1.
        if (!isLoading) {
            if (mSectionList != null) {
                mSectionList.setAdapter(null);
                mActualPage = 1;
                mPreviousTotalCount = 0;

                if (mListAdapter != null) {
                    mListAdapter.clearItems();
                }

                loadList();
            }
        }
    }

    /**
     * Connection changes cause no action on this screen.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Inflates the mini cast controller
     */
    @Override
    public void inflateCastMiniController() {
        // A null stub, or one already inflated and so removed from its parent, throws. The
        // exception is swallowed, so repeated calls do no harm.
        try{
            mCastViewStub.inflate();
        }catch(Exception e){
        }
    }
}
