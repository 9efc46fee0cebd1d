/*
 * Loads a list of section items into a RecyclerView, taking the data from whichever source the
 * fragment arguments select: a JSON feed URL, a scraper URL, categories saved in local storage, or
 * the catalogue URL of a passed Section. afterViews detects phone or tablet and starts
 * loadPhoneList or loadTabletList in the background. Those loaders fetch and convert the data,
 * then hand adapters to the @UiThread setters. Paging state in mActualPage and isLoading is shared
 * by the loaders, the endless scroll listener and onRefresh. After a first load, a reference taken
 * from the first item feeds GetSectionsTask, whose result in mSectionsList maps filter positions
 * to program feeds and supplies extra filter labels. Taps on items go through handleItemClick to
 * detail pages, custom tabs or new SectionScreen intents.
 */
package com.sytenex.mastdp.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sytenex.mastdp.Adapter.SectionItemsRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.MyNewsRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.SectionFragmentRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.SectionItemAdapterScraperTablet;
import com.sytenex.mastdp.Comparator.CategoriasComparator;
import com.sytenex.mastdp.Interfaces.EndlessRecyclerViewScrollListener;
import com.sytenex.mastdp.Interfaces.IOnSectionItemClick;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Apartados;
import com.sytenex.mastdp.ParseObjects.App.SeccionDestacada;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.Page;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Scraper;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MainScreen;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Screen.SectionScreen_;
import com.sytenex.mastdp.Storage.CategoryStorage;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Storage.MemoryStorage;
import com.sytenex.mastdp.Task.GetSectionsTask;
import com.sytenex.mastdp.Utils.CustomTabsUtils;
import com.sytenex.mastdp.Utils.DetailUtils;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.StatsManagerUtils;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import st.lowlevel.storo.Storo;

@EFragment
public class FragmentSection extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, View.OnClickListener, IOnSectionItemClick {

    public static final String KEY_SECTION_SECTION = "com.sytenex.mastdp.KEY_SECTION_SECTION";
    public static final String KEY_SECTION_SECTION_TYPE = "com.sytenex.mastdp.KEY_SECTION_SECTION_TYPE";
    public static final String KEY_SECTION_SECTION_URL = "com.sytenex.mastdp.KEY_SECTION_SECTION_URL";
    public static final String KEY_SECTION_APARTADOS = "com.sytenex.mastdp.KEY_SECTION_APARTADOS";

    @ViewById(R.id.progress_bar)
    public ProgressBar mProgress;

    @ViewById(R.id.list)
    public RecyclerView mRecyclerView;

    @ViewById(R.id.title)
    public TextView mTitle;

    /**
     * Sent as the screen name on every onResume.
     */
    @FragmentArg
    public String mTitleScreen;

    // Working just with sections
    @FragmentArg
    public Section mSectionItem;

    // Working with apartados
    @FragmentArg
    public String mSectionTitle;

    // Json, Scraper, Type --> Used to deal with categories
    @FragmentArg
    public String mSectionType;

    /**
     * Feed URL for the json, videos and scraper types and for the apartados case; loadDetailPage
     * also uses it first as the section link.
     */
    @FragmentArg
    public String mSectionUrl;

    /**
     * A non-null list here selects the apartados branch of the loaders, and lets handleItemClick
     * build a feed URL for a tapped Section from its matching apartado.
     */
    @FragmentArg
    public ApartadosWrapper mApartados;

    /**
     * Shown when the misnoticias type finds no saved categories; every adapter setter hides it
     * again.
     */
    @ViewById(R.id.no_categories_selected)
    public TextView mNoCategoriesSelected;

    /**
     * Hidden on tablets in afterViews.
     */
    @ViewById(R.id.no_categories_symbol_h_separator)
    public View mSectionArrow;

    /**
     * Wired for pull-to-refresh only on phones; tablets show mProgress instead.
     */
    @ViewById(R.id.swipe)
    public SwipeRefreshLayout mSwipe;

    /**
     * Visibility comes from initHasFeaturedSectionsViews, together with the other featured header
     * views.
     */
    @ViewById(R.id.sectionsContainer)
    public AppBarLayout mFeaturedSectionsContainer;

    @ViewById(R.id.allContent_section_header_title)
    public TextView mAllContentSectionHeaderTitle;

    // MainScreen
    private MainScreen mMainScreen;

    /**
     * Inflated without a parent in afterViews; the loaders check it for null before hiding the
     * footer.
     */
    private View mListFooter;
    /**
     * Together with mFooterShadow, shown on tablets while a page after the first is being fetched.
     */
    @ViewById
    public View mFooterGrid;
    @ViewById
    public View mFooterShadow;

    /**
     * Only one of these adapters is attached to mRecyclerView at a time. Each setter keeps its
     * adapter here so later pages and onRefresh can reach it. mMyNewsAdapter can instead hold the
     * featured adapter of mFeaturedRecyclerView.
     */
    private SectionItemsRecyclerViewAdapter mListAdapter;
    private SectionFragmentRecyclerViewAdapter mRecyclerAdapter;
    private SectionItemAdapterScraperTablet mSectionItemAdapterScraperTablet;
    private MyNewsRecyclerViewAdapter mMyNewsAdapter;

    /**
     * Set once in afterViews; it chooses the loader, the layout manager and whether the footer
     * views are used.
     */
    private boolean mIsTablet;

    /**
     * Total item count at the last load started by onScroll, so the same count cannot start a
     * second load; onRefresh resets it to 0.
     */
    private int mPreviousTotalCount;

    /**
     * True while a loader runs. onRefresh, onScroll and the endless listener all skip work while
     * it is set.
     */
    private boolean isLoading = false;

    /**
     * The layout manager most recently created by a setter. getScrollListener binds to whichever
     * manager is stored here when it is called.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Starts at page 1. Loaders treat page 1 as a fresh load (spinner, new adapter) and later
     * pages as appends (footer, addItems). requestRtveJson replaces it with the page returned in
     * the feed.
     */
    private Page mActualPage = new Page(1);

    /**
     * Filled asynchronously by requestSections and null until its callback runs. requestRtveJson
     * indexes it for program filters and getFilterValues appends its titles.
     */
    private List<Item> mSectionsList;

    /**
     * Built lazily once by getFilterValues.
     */
    private ArrayList<String> mFilterValues = null;

    @ViewById
    public View mSectionHeaderTitle;

    /**
     * Set from the featured content looked up for mSectionTitle; it controls the featured header
     * views and the featured lookup on item taps.
     */
    private boolean mHasFeaturedContent = false;

    @ViewById
    public RecyclerView mFeaturedRecyclerView;

    /**
     * Maps each featured section title to its fetched items. handleItemClick uses an item's
     * parentTitle as the key to pass the related items to the detail page.
     */
    private HashMap<String, ArrayList<ListObjectUtils.SectionListObject>> mFeaturedSectionTitleItemsHash = new HashMap<>();

    /**
     * Runs once the injected views exist. It keeps the host activity as mMainScreen when it is a
     * MainScreen (otherwise null), inflates the footer, and starts the loader that fits the
     * device.
     */
    @AfterViews
    public void afterViews() {

        // Get MainScreen element
        mMainScreen = getActivity() instanceof MainScreen ? (MainScreen) getActivity() : null;

        // Create footer
        mListFooter = LayoutInflater.from(getContext()).inflate(R.layout.list_footer, null);

        // The result is kept in mIsTablet because the layout and footer code read it on every
        // later load.
        mIsTablet = DeviceUtils.isTablet(getContext());

        if(mIsTablet) {
            mSectionArrow.setVisibility(View.GONE);
            loadTabletList();
        } else {
            // The refresh listener is registered only on phones, so onRefresh is reached through
            // the swipe gesture only there.
            mSwipe.setOnRefreshListener(this);
            mSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
            loadPhoneList();
        }
    }

    /**
     * Runs on a background thread, so the requests stay off the UI thread; views are touched
     * through the methods posted to it.
     */
    @Background
    public void loadPhoneList() {

        // Without connectivity, only the snack message is shown. sectionRef stays null, so no
        // section request follows either.
        boolean internet = InternetUtils.checkInternet(getContext(), false);
        String sectionRef = null;

        if(internet) {
            // Set before any request so that scroll and refresh triggers are ignored until the
            // flag is cleared after the branch chain.
            isLoading = true;

            // Only the first page shows the swipe spinner; later pages rely on the footer or on
            // the adapter's load-more row.
            if(mActualPage.getNumber() == 1) {
                setSwipeRefresh(true);
            }

            // Get sections too to know the title

            // Case not apartados
            if(mSectionItem == null && mSectionType != null && !mSectionType.isEmpty()) {
                // Get sections too to know the title for json
                if(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("json")) {
                    // setFooterList changes views only on tablets, so on phones these calls have
                    // no visible effect and the loading row comes from mListAdapter.setLoadMore in
                    // the scroll listener.
                    if(1 != mActualPage.getNumber()) {
                        setFooterList(true);
                    }
                    // requestRtveJson picks the URL from the selected filter and moves mActualPage
                    // to the page the feed reports.
                    RtveJson json = requestRtveJson(mSectionUrl);
                    if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                        setFooterList(false);
                    }
                    if(json != null) {
                        // Passing false means no featured entries are put in front of the items.
                        List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                        if(items != null && !items.isEmpty()) {
                            // An adapter that is already attached means this is a later page, so
                            // the items are appended. Otherwise this is a first load: the adapter
                            // is built, the section reference is taken from the first item, and
                            // the endless scroll listener is attached.
                            if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                                addItemsToListAdapterPhone(items);
                            } else {
                                sectionRef = getSectionsRef(items);
                                // The third argument is true only when the featured header is not
                                // being shown, i.e. no featured content or a filter other than 0.
                                setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, !isShowingFeaturedSections()));
                                setOnScrollListenerToRecyclerView();
                            }
                        }
                    }
                } else if(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("videos")) {
                    if(1 != mActualPage.getNumber()) {
                        setFooterList(true);
                    }
                    RtveJson json = requestRtveJson(mSectionUrl);
                    if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                        setFooterList(false);
                    }
                    if(json != null) {
                        // Passing true lets getSectionsFromJson prepend featured entries on page 1
                        // when filter 0 is selected.
                        List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, true);
                        if(items != null && !items.isEmpty()) {
                            if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                                addItemsToListAdapterPhone(items);
                            } else {
                                sectionRef = getSectionsRef(items);
                                setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, !isShowingFeaturedSections()));
                                setOnScrollListenerToRecyclerView();
                            }
                        }
                    }
                } else if(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("scraper")) {
                    // A scraper result is loaded in one request. No scroll listener is attached
                    // here, so no further pages are requested.
                    Scraper scraper = Calls.getScraper(mSectionUrl);
                    if(scraper != null) {
                        List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertScraperToListObjectsSection(scraper, true);
                        if(items != null && !items.isEmpty()) {
                            sectionRef = getSectionsRef(items);
                            setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, false));
                        }
                    }
                } else if(mSectionType.equalsIgnoreCase("misnoticias")) {
                    // Saved categories are read from local storage and sorted in place with
                    // CategoriasComparator before being turned into list rows. A missing or empty
                    // list shows the no-categories text instead.
                    CategoryStorage rtveCategoriesData = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();
                    if(rtveCategoriesData != null && rtveCategoriesData.getCategoriasSaved() != null && !rtveCategoriesData.getCategoriasSaved().isEmpty()) {
                        Collections.sort(rtveCategoriesData.getCategoriasSaved(), new CategoriasComparator());
                        List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertMisNoticiasToListObjectsSection(rtveCategoriesData.getCategoriasSaved());
                        if(items != null && !items.isEmpty()) {
                            sectionRef = getSectionsRef(items);
                            setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, false));
                        }
                    } else {
                        showNoCategoriesSelected(true);
                    }
                }
            } else if(mSectionItem != null && mSectionUrl != null && !mSectionUrl.isEmpty() &&
                    mApartados != null && mApartados.getApartadosList() != null) {
                // Apartados case: needs a Section argument, a non-empty mSectionUrl and an
                // apartados list, and pages through mSectionUrl like the json type.
                if(1 != mActualPage.getNumber()) {
                    setFooterList(true);
                }
                RtveJson json = requestRtveJson(mSectionUrl);
                if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                    setFooterList(false);
                }
                if(json != null) {
                    List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                    if(items != null && !items.isEmpty()) {
                        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterPhone(items);
                        } else {
                            sectionRef = getSectionsRef(items);
                            setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, !isShowingFeaturedSections()));
                            setOnScrollListenerToRecyclerView();
                        }
                    }
                }
            } else if(mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null && mSectionItem.getHtmlUrlCatalogo().startsWith("http://")
                    && mSectionItem.getHtmlUrlCatalogo().contains("json")) {
                // The Section's own catalogue URL is fetched when it contains "json". A URL that
                // contains both "json" and "scraper" therefore takes this branch and not the next
                // one.
                if(1 != mActualPage.getNumber()) {
                    setFooterList(true);
                }
                RtveJson json = requestRtveJson(mSectionItem.getHtmlUrlCatalogo());
                if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                    setFooterList(false);
                }
                if(json != null) {
                    List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                    if(items != null && !items.isEmpty()) {
                        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterPhone(items);
                        } else {
                            sectionRef = getSectionsRef(items);
                            setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, !isShowingFeaturedSections()));
                            setOnScrollListenerToRecyclerView();
                        }
                    }
                }
            } else if(mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null && mSectionItem.getHtmlUrlCatalogo().startsWith("http://")
                    && mSectionItem.getHtmlUrlCatalogo().contains("scraper")) {
                // Scraper catalogue of the Section, loaded in a single request with no paging.
                Scraper scraper = Calls.getScraper(mSectionItem.getHtmlUrlCatalogo());
                if(scraper != null) {
                    List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertScraperToListObjectsSection(scraper, true);
                    if(items != null && !items.isEmpty()) {
                        sectionRef = getSectionsRef(items);
                        setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this, false));
                    }
                }
            }

            // Cleared even when nothing was loaded, so scrolling or refreshing can start a new
            // attempt.
            isLoading = false;

            // Hides the spinner on every completed attempt, including empty results.
            setSwipeRefresh(false);
        } else {
            showSnackMessage(R.string.error_internet);
        }

        // Runs after the views are updated. GetSectionsTask fills mSectionsList through its
        // callback, so program filters and extra filter labels only become available after this
        // finishes.
        if(sectionRef != null) {
            requestSections(sectionRef);
        }
    }

    /**
     * Tablet counterpart of loadPhoneList. It shows mProgress instead of the swipe spinner, groups
     * scraper and saved-category rows into header-to-children maps, and on the videos type fetches
     * featured sections into the separate featured list. It ends by refreshing the featured header
     * views.
     */
    @Background
    public void loadTabletList() {

        boolean internet = InternetUtils.checkInternet(getContext(), false);
        String sectionRef = null;

        if(internet) {
            isLoading = true;

            // Only the first page shows the progress bar; later pages show the footer grid.
            if(mActualPage.getNumber() == 1) {
                setProgressBar(true);
            }

            // Get sections too to know the title
            // Case not apartados
            if(mSectionItem == null && mSectionType != null && !mSectionType.isEmpty()) {
                // Get sections too to know the title for json
                if(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("json")) {
                    if(1 != mActualPage.getNumber()) {
                        setFooterList(true);
                    }
                    RtveJson json = requestRtveJson(mSectionUrl);
                    if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                        setFooterList(false);
                    }
                    if(json != null) {
                        List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                        if(items != null && !items.isEmpty()) {
                            if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                                addItemsToListAdapterPhone(items);
                            } else {
                                sectionRef = getSectionsRef(items);
                                // The two-argument constructor has no featured flag;
                                // setListAdapterPhone marks the adapter as tablet and lays it out
                                // as a 4-column grid.
                                setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this));
                                setOnScrollListenerToRecyclerView();
                            }
                        }
                    }
                } else if(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("scraper")) {
                    Scraper scraper = Calls.getScraper(mSectionUrl);
                    if(scraper != null) {
                        List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertScraperToListObjectsSection(scraper, true);
                        if(items != null && !items.isEmpty()) {
                            // Groups the flat rows into an insertion-ordered map of header row to
                            // child rows for the sectioned tablet adapter. An empty map leaves the
                            // list unset.
                            LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> sorted = ListObjectUtils.convertScraperToListObjectsSectionTablet(items);
                            if(sorted != null && !sorted.isEmpty()) {
                                sectionRef = getSectionsRef(items);
                                setListScraperAdapterTablet(new SectionItemAdapterScraperTablet(getContext(), sorted, this));
                            }
                        }
                    }
                } else if(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("videos")) {
                    if(1 != mActualPage.getNumber()) {
                        setFooterList(true);
                    }
                    RtveJson json = requestRtveJson(mSectionUrl);
                    if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                        setFooterList(false);
                    }
                    if(json != null) {
                        // Featured content is looked up by mSectionTitle in the in-memory
                        // structure, and the flag is set before it decides whether to build the
                        // featured list.
                        List<SeccionDestacada> featuredContent = MemoryStorage.getEstructura().getFeaturedContentForSection(mSectionTitle);
                        setHasFeaturedSections(featuredContent != null && featuredContent.size() > 0);
                        // Featured sections are fetched only for page 1 with filter 0. Each
                        // featured feed is requested synchronously on this background thread
                        // before the main list is shown.
                        if(mHasFeaturedContent && mActualPage.getNumber() == 1 && ((MainScreen)getContext()).getLastFilterSelected() == 0) {
                            // Get features from JSON + their items
                            LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> sortedFeatured = getFeaturedSectionsItemFromJsonTablet();
                            if(sortedFeatured != null && !sortedFeatured.isEmpty()) {
                                setFeaturedSectionAdapter(sortedFeatured);
                            }
                        }
                        // false keeps featured entries out of the main tablet list, because they
                        // go to mFeaturedRecyclerView instead.
                        List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                        if(items != null && !items.isEmpty()) {

                            // First item
                            ListObjectUtils.SectionListObject firstObject = items.get(0);

                            // On later pages this value stays set, so requestSections runs again
                            // after each appended page. On the first page the branch below
                            // replaces it with the first item's program reference.
                            if(firstObject.getRtveJsonItem() != null && firstObject.getRtveJsonItem().getSeccionesRef() != null) {
                                sectionRef = firstObject.getRtveJsonItem().getSeccionesRef();
                            }

                            if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                                addItemsToListAdapterPhone(items);
                            } else {
                                sectionRef = getSectionsRef(items);
                                setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this));
                                setOnScrollListenerToRecyclerView();
                            }
                        }
                    }
                } else if(mSectionType.equalsIgnoreCase("misnoticias")) {
                    // Saved categories are grouped the same way as scraper rows and shown with the
                    // MyNews adapter. No section reference is set here, so no section request
                    // follows.
                    CategoryStorage rtveCategoriesData = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();
                    if(rtveCategoriesData != null && rtveCategoriesData.getCategoriasSaved() != null && !rtveCategoriesData.getCategoriasSaved().isEmpty()) {
                        Collections.sort(rtveCategoriesData.getCategoriasSaved(), new CategoriasComparator());
                        List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertMisNoticiasToListObjectsSection(rtveCategoriesData.getCategoriasSaved());
                        if(items != null && !items.isEmpty()) {
                            LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> sorted = ListObjectUtils.convertScraperToListObjectsSectionTablet(items);
                            if(sorted != null && !sorted.isEmpty()) {
                                setMyNewsAdapter(new MyNewsRecyclerViewAdapter(getContext(), sorted, this));
                            }
                        }
                    } else {
                        showNoCategoriesSelected(true);
                    }
                }
            } else if(mSectionItem != null && mSectionUrl != null && !mSectionUrl.isEmpty() &&
                    mApartados != null && mApartados.getApartadosList() != null) {
                if(1 != mActualPage.getNumber()) {
                    setFooterList(true);
                }
                RtveJson json = requestRtveJson(mSectionUrl);
                if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                    setFooterList(false);
                }
                if(json != null) {
                    List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                    if(items != null && !items.isEmpty()) {
                        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterPhone(items);
                        } else {
                            sectionRef = getSectionsRef(items);
                            setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this));
                            setOnScrollListenerToRecyclerView();
                        }
                    }
                }
            } else if(mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null && mSectionItem.getHtmlUrlCatalogo().startsWith("http://")
                    && mSectionItem.getHtmlUrlCatalogo().contains("json")) {
                if(1 != mActualPage.getNumber()) {
                    setFooterList(true);
                }
                RtveJson json = requestRtveJson(mSectionItem.getHtmlUrlCatalogo());
                if(1 != mActualPage.getNumber() && mRecyclerView != null && mListFooter != null) {
                    setFooterList(false);
                }
                if(json != null) {
                    List<ListObjectUtils.SectionListObject> items = getSectionsFromJson(json, false);
                    if(items != null && !items.isEmpty()) {
                        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterPhone(items);
                        } else {
                            sectionRef = getSectionsRef(items);
                            setListAdapterPhone(new SectionItemsRecyclerViewAdapter(items, this));
                            setOnScrollListenerToRecyclerView();
                        }
                    }
                }
            } else if(mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null && mSectionItem.getHtmlUrlCatalogo().startsWith("http://")
                    && mSectionItem.getHtmlUrlCatalogo().contains("scraper")) {
                Scraper scraper = Calls.getScraper(mSectionItem.getHtmlUrlCatalogo());
                if(scraper != null) {
                    List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertScraperToListObjectsSection(scraper, true);
                    if(items != null && !items.isEmpty()) {
                        LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> sorted = ListObjectUtils.convertScraperToListObjectsSectionTablet(items);
                        if(sorted != null && !sorted.isEmpty()) {
                            sectionRef = getSectionsRef(items);
                            setListScraperAdapterTablet(new SectionItemAdapterScraperTablet(getContext(), sorted, this));
                        }
                    }
                }
            }

            isLoading = false;

            // Applies mHasFeaturedContent and the selected filter to the featured header views
            // after each attempt.
            initHasFeaturedSectionsViews();

            setProgressBar(false);
        } else {
            showSnackMessage(R.string.error_internet);
        }

        if(sectionRef != null) {
            requestSections(sectionRef);
        }
    }

    /**
     * Wraps the featured map in a MyNews adapter with header taps turned off. It is stored in
     * mMyNewsAdapter so onRefresh clears it. This also replaces mLayoutManager with the manager of
     * the featured list.
     */
    public void setFeaturedSectionAdapter(LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> featuredSections) {
        MyNewsRecyclerViewAdapter featuredSectionsTitleAdapter = new MyNewsRecyclerViewAdapter(getContext(), featuredSections, this);
        featuredSectionsTitleAdapter.setIsHeaderClickEnabled(false);
        this.mMyNewsAdapter = featuredSectionsTitleAdapter;
        mLayoutManager = new LinearLayoutManager(getContext());
        mFeaturedRecyclerView.setAdapter(featuredSectionsTitleAdapter);
        mFeaturedRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Converts the feed into rows. Only for video content on page 1 with filter 0, it also puts
     * one row per featured section in front. Example: 2 featured sections and 10 feed items give
     * 12 rows, with the featured rows at positions 0 and 1. It can set the featured flag to true
     * but never resets it.
     */
    private List<ListObjectUtils.SectionListObject> getSectionsFromJson(RtveJson json, boolean mIsVideoContent) {
        List<ListObjectUtils.SectionListObject> items = ListObjectUtils.convertRtveJsonToListObjectsSection(json);
        int selectedFilterPosition = mMainScreen.getLastFilterSelected();
        if(mActualPage.getNumber() == 1 && selectedFilterPosition == 0 && mIsVideoContent) {
            List<SeccionDestacada> featuredContent = MemoryStorage.getEstructura().getFeaturedContentForSection(mSectionTitle);
            if(featuredContent != null && featuredContent.size() > 0) {
                setHasFeaturedSections(true);
                List<ListObjectUtils.SectionListObject> featuredSectionList = new ArrayList<>();
                for(SeccionDestacada featuredSection : featuredContent) {
                    ListObjectUtils.SectionListObject tempSection = new ListObjectUtils.SectionListObject(featuredSection);
                    featuredSectionList.add(tempSection);
                }
                items.addAll(0, featuredSectionList);
            }
        }
        return items;
    }

    /**
     * Builds an ordered map from a header row for each featured section to that section's feed
     * items, fetching every feed synchronously. A section whose request throws, returns null or
     * has no items is left out of the map and out of mFeaturedSectionTitleItemsHash.
     */
    private LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> getFeaturedSectionsItemFromJsonTablet() {

        LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> sorted = new LinkedHashMap<>();

        int selectedFilterPosition = mMainScreen.getLastFilterSelected();
        if(mActualPage.getNumber() == 1 && selectedFilterPosition == 0) {
            List<SeccionDestacada> featuredContent = MemoryStorage.getEstructura().getFeaturedContentForSection(mSectionTitle);
            if(featuredContent != null && featuredContent.size() > 0) {
                setHasFeaturedSections(true);
                for(SeccionDestacada featuredSection : featuredContent) {
                    ListObjectUtils.SectionListObject tempSection = new ListObjectUtils.SectionListObject(featuredSection);
                    // The synthetic Section carries the featured title and feed so that the header
                    // row can describe the section it stands for.
                    Section section = new Section();
                    section.setTitle(featuredSection.getTituloDestacados());
                    section.setHtmlUrlCatalogo(featuredSection.getFeedDestacados());
                    tempSection.setSection(section);
                    try {
                        RtveJson featuredSectionJson = Calls.getRtveJson(featuredSection.getFeedDestacados());
                        if(featuredSectionJson != null && featuredSectionJson.hasItems()) {
                            List<ListObjectUtils.SectionListObject> internalSectionItems = ListObjectUtils.convertRtveJsonToListObjectsSection(featuredSectionJson);
                            sorted.put(tempSection, (ArrayList<ListObjectUtils.SectionListObject>)internalSectionItems);
                            mFeaturedSectionTitleItemsHash.put(featuredSection.getTituloDestacados(), (ArrayList<ListObjectUtils.SectionListObject>)internalSectionItems);
                        }
                    }
                    catch (Exception e) {

                    }
                }
            }
        }

        return sorted;
    }

    /**
     * Returns the first row's program reference, or null when that row has no feed item or no
     * reference. Callers check that the list is non-empty first.
     */
    private String getSectionsRef(List<ListObjectUtils.SectionListObject> items) {
        String sectionRef = null;
        ListObjectUtils.SectionListObject firstObject = items.get(0);
        if(firstObject.getRtveJsonItem() != null && firstObject.getRtveJsonItem().getProgramRef() != null) {
            sectionRef = firstObject.getRtveJsonItem().getProgramRef();
        }
        return sectionRef;
    }

    /**
     * Filter 0 fetches the plain feed page. The three named filter constants fetch the filtered
     * feed. Any other position picks a program from mSectionsList at the position minus the number
     * of fixed filter labels, and fetches its videos link with ".json" appended. Example: with 4
     * fixed labels, position 5 maps to mSectionsList index 1. This matches the order of
     * getFilterValues, which lists the fixed labels first and the program titles after them.
     */
    private RtveJson requestRtveJson(String mSectionUrl) {
        int selectedFilterPosition = mMainScreen.getLastFilterSelected();
        RtveJson json;
        if(selectedFilterPosition != 0) {
            if(selectedFilterPosition != Constants.FILTRO_COMPLETOS &&
                    selectedFilterPosition != Constants.FILTRO_FRAGMENTOS &&
                    selectedFilterPosition != Constants.FILTRO_ENTREVISTA) {
                int filterMoreProgramsLength = getResources().getStringArray(R.array.others_programs_filter_items).length;
                Item rtveJsonItem = mSectionsList.get(selectedFilterPosition - filterMoreProgramsLength);
                String url = rtveJsonItem.getVideosLinkUrl();
                if(url != null) {
                    url = url + ".json";
                    json = Calls.getRtveJson(url, mActualPage.getNumber());
                } else {
                    json = null;
                }
            } else {
                json = Calls.getRtveJsonWithFilter(mSectionUrl, mActualPage.getNumber(), selectedFilterPosition);
            }
        } else {
            json = Calls.getRtveJson(mSectionUrl, mActualPage.getNumber());
        }

        // Taking the page from the response keeps hasMorePages and the page number in line with
        // the server. A failed request leaves the current page unchanged.
        if(json != null) {
            mActualPage = json.getPage();
        }

        return json;
    }

    public void setOnScrollListenerToRecyclerView() {
        if(mRecyclerView != null) {
            mRecyclerView.setTag(true);
            // Old listeners are removed first, so repeated first loads after a refresh do not
            // stack several endless listeners that would each request pages.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(getScrollListener());
        }
    }

    /**
     * REUSE runs the body at once when already on the UI thread and posts it otherwise. Only
     * tablets have the footer grid and shadow views toggled.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setFooterList(boolean show) {
        try {
            if(mIsTablet) {
                mFooterGrid.setVisibility(show ? View.VISIBLE : View.GONE);
                mFooterShadow.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {}
    }

    /**
     * Also used by loadTabletList, since tablet JSON lists use the same adapter type. Turning
     * load-more off first removes the loading row before the new items are appended.
     */
    public void addItemsToListAdapterPhone(List<ListObjectUtils.SectionListObject> items) {
        if(mListAdapter != null) {
            mListAdapter.setLoadMore(false);
            mListAdapter.addItems(items);
        }
    }

    /**
     * Used on both device types: a 4-column grid on tablets, a vertical list on phones. Installing
     * any adapter hides the no-categories text.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setListAdapterPhone(SectionItemsRecyclerViewAdapter adapter) {
        if(adapter != null && mRecyclerView != null) {
            mListAdapter = adapter;
            if(mIsTablet) {
                mLayoutManager = new GridLayoutManager(getContext(), 4);
            } else {
                mLayoutManager = new LinearLayoutManager(getContext());
            }
            adapter.setIsTablet(mIsTablet);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            showNoCategoriesSelected(false);
        }
    }

    /**
     * Unlike the other setters, this one attaches the scroll listener itself, after creating its
     * grid layout manager.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setListAdapterTablet(SectionFragmentRecyclerViewAdapter adapter) {
        if(adapter != null && mRecyclerView != null) {
            mRecyclerAdapter = adapter;
            mLayoutManager = new GridLayoutManager(getContext(), 4);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setVisibility(View.VISIBLE);
            setOnScrollListenerToRecyclerView();
            showNoCategoriesSelected(false);
        }
    }

    /**
     * Appends only when a SectionFragmentRecyclerViewAdapter was installed; otherwise the items
     * are dropped.
     */
    public void addItemsToListAdapterTablet(List<ListObjectUtils.SectionListObject> items) {
        if(mRecyclerAdapter != null) {
            mRecyclerAdapter.addItems(items);
        }
    }

    /**
     * Sectioned scraper lists on tablets use a vertical linear layout, not a grid.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setListScraperAdapterTablet(SectionItemAdapterScraperTablet adapter) {
        if(adapter != null && mRecyclerView != null) {
            mSectionItemAdapterScraperTablet = adapter;
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setVisibility(View.VISIBLE);
            showNoCategoriesSelected(false);
        }
    }

    /**
     * Shows the grouped saved categories in a vertical list.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setMyNewsAdapter(MyNewsRecyclerViewAdapter adapter) {
        if(adapter != null && mRecyclerView != null) {
            mMyNewsAdapter = adapter;
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setVisibility(View.VISIBLE);
            showNoCategoriesSelected(false);
        }
    }

    /**
     * Ignored while a load is running. Detaching the adapter makes the loaders treat the next
     * result as a first load and build a new adapter instead of appending. The page is reset to 1
     * and mPreviousTotalCount to 0 so paging starts again.
     */
    @Override
    public void onRefresh() {
        if(!isLoading) {
            if(mRecyclerView != null) {
                mRecyclerView.setAdapter(null);
            }
            mActualPage.setNumber(1);
            mPreviousTotalCount = 0;

            if(mIsTablet) {
                if(mRecyclerAdapter != null) {
                    mRecyclerAdapter.clearItems();
                }
                if(mMyNewsAdapter != null) {
                    mMyNewsAdapter.clearItems();
                }
                loadTabletList();
            } else {
                loadPhoneList();
            }
        }
    }

    /**
     * Toggles the progress bar on the UI thread, running at once when already there.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setProgressBar(boolean show) {
        if(mProgress != null) {
            mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles the swipe spinner on the UI thread, running at once when already there.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setSwipeRefresh(boolean enabled) {
        if(mSwipe != null) {
            mSwipe.setRefreshing(enabled);
        }
    }

    /**
     * AbsListView callback. It starts a phone load when the last visible row reaches the total
     * count. Example: first visible 3, 8 visible, 11 total gives 3 + 8 >= 11, so a load starts and
     * 11 is remembered so the same count does not start it again.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(totalItemCount == 0 || mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }

        if(mPreviousTotalCount == totalItemCount) {
            return;
        }

        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

        if(loadMore && !isLoading) {
            mPreviousTotalCount = totalItemCount;
            loadPhoneList();
        }
    }

    /**
     * Endless listener bound to the current mLayoutManager. Loads are skipped while loading, for
     * the misnoticias type, and when the last page reported no more pages. The page number is
     * raised before loading so requestRtveJson asks for the next page. Phones also show the
     * adapter's load-more row.
     */
    private EndlessRecyclerViewScrollListener getScrollListener() {

        return new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                if(!isLoading && !"misnoticias".equalsIgnoreCase(mSectionType) && mActualPage.hasMorePages()) {
                    mActualPage.setNumber(mActualPage.getNumber() + 1);
                    if(mIsTablet) {
                        loadTabletList();
                    } else {
                        mListAdapter.setLoadMore(true);
                        loadPhoneList();
                    }
                }
            }
        };
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * The title comes from the Section argument, else mSectionTitle. The link is mSectionUrl, else
     * the Section's catalogue URL, else the tapped item's parent section catalogue. The host
     * context is cast to MediaScreen, and the current filter and program list go along to the
     * detail page.
     */
    public void loadDetailPage(String id, String contentType, Section parentSection, List<ListObjectUtils.SectionListObject> items, com.sytenex.mastdp.ParseObjects.Scraper.Item scraperItem) {

        String sectionTitle = mSectionItem != null ? mSectionItem.getTitle() : mSectionTitle;
        String sectionLink = mSectionUrl;
        if(sectionLink == null) {
            if(mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null) {
                sectionLink = mSectionItem.getHtmlUrlCatalogo();
            } else {
                sectionLink = (parentSection != null) ? parentSection.getHtmlUrlCatalogo() : null;
            }
        }

        DetailUtils.loadDetailPage(getContext(), (MediaScreen) getContext(), sectionTitle, id, contentType, sectionLink, items, mMainScreen.getLastFilterSelected(), mSectionsList, scraperItem);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showNoCategoriesSelected(boolean show) {
        if(mNoCategoriesSelected != null) {
            mNoCategoriesSelected.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clicked views carry their data object in the view tag.
     */
    @Override
    public void onClick(View view) {
        Object object = view.getTag();
        handleItemClick(object);
    }

    /**
     * Feed items open their detail page, with the related featured items when their parentTitle
     * matches a fetched featured section. Scraper items marked fake open their title URL in a
     * custom tab instead. Sections with a scraper or json catalogue open a new SectionScreen
     * directly. Other sections are matched to an apartado by title, and the new screen gets a feed
     * URL built from that apartado's id and type.
     */
    private void handleItemClick(Object object) {
        if(object instanceof Item) {
            Item programItem = (Item) object;
            if(programItem != null) {
                if(mHasFeaturedContent && mFeaturedSectionTitleItemsHash != null && mFeaturedSectionTitleItemsHash.containsKey(programItem.parentTitle)) {
                    ArrayList<ListObjectUtils.SectionListObject> relatedFeaturedSections = mFeaturedSectionTitleItemsHash.get(programItem.parentTitle);
                    loadDetailPage(programItem.getId(), programItem.getContentType(), programItem.parentSection, relatedFeaturedSections, null);
                } else {
                    loadDetailPage(programItem.getId(), programItem.getContentType(), programItem.parentSection, null, null);
                }
            }
        } else if(object instanceof com.sytenex.mastdp.ParseObjects.Scraper.Item) {
            com.sytenex.mastdp.ParseObjects.Scraper.Item scraperItem = (com.sytenex.mastdp.ParseObjects.Scraper.Item) object;
            if(scraperItem != null) {
                if(!scraperItem.getIsFake()) {
                    loadDetailPage(scraperItem.getId(), scraperItem.getContentType(), scraperItem.parentSection, null, scraperItem);
                } else {
                    if(scraperItem.getTitleUrl() != null) {
                        CustomTabsUtils.launchCustomTabItem(getContext(), scraperItem.getTitleUrl());
                    }
                }
            }
        } else if(object instanceof Section) {
            Section section = (Section) object;
            if(section.getHtmlUrlCatalogo() != null && section.getHtmlUrlCatalogo().startsWith("http://") &&
                    section.getHtmlUrlCatalogo().contains("scraper")) {
                SectionScreen_.intent(this).mSectionItem(section).start();
            } else if(section.getHtmlUrlCatalogo() != null && section.getHtmlUrlCatalogo().startsWith("http://")
                    && section.getHtmlUrlCatalogo().contains("json")) {
                SectionScreen_.intent(this).mSectionItem(section).start();
            } else {
                if(mApartados != null && mApartados.getApartadosList() != null) {
                    if(section.getTitle() != null && !section.getTitle().isEmpty()) {
                        Apartados apartado = ListObjectUtils.getApartadoFromString(section.getTitle(), mApartados);
                        if(apartado != null) {
                            SectionScreen_.intent(this).
                                    mSectionItem(section).
                                    mSectionUrl(MessageFormat.format("http://api.sytenex.es/api/tematicas/{0}/{1}.json", apartado.getId(), apartado.getTipo())).
                                    mApartados(mApartados).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * The callback only stores the list. Until it runs, mSectionsList stays as it was, which is
     * null before the first response.
     */
    private void requestSections(String programRef) {
        new GetSectionsTask(programRef, true, sections -> {
            mSectionsList = sections;
        }).execute();
    }

    /**
     * Cached on the first call. It holds the fixed filter labels first, then one title per program
     * in mSectionsList, so programs that arrive after the first call are not included.
     */
    public ArrayList<String> getFilterValues() {
        if(mFilterValues == null) {
            String[] filters = getResources().getStringArray(R.array.others_programs_filter_items);
            mFilterValues = new ArrayList<>(Arrays.asList(filters));
            if(mSectionsList != null && mSectionsList.size() > 0) {
                for(Item programItem : mSectionsList) {
                    mFilterValues.add(programItem.getTitle());
                }
            }
        }

        return mFilterValues;
    }

    @Override
    public void onSectionItemClick(Object item) {
        handleItemClick(item);
    }

    public void clickSearch(View view) {

    }

    /**
     * Only stores the flag; the views follow it on the next initHasFeaturedSectionsViews call.
     */
    public void setHasFeaturedSections(boolean hasFeaturedSections) {
        mHasFeaturedContent = hasFeaturedSections;
    }

    /**
     * Does nothing unless all four views are present. The featured views show only when there is
     * featured content and filter 0 is selected, and the header text is always set to
     * mSectionTitle.
     */
    public void initHasFeaturedSectionsViews() {
        if(mFeaturedSectionsContainer != null  && mAllContentSectionHeaderTitle != null &&
                mFeaturedRecyclerView != null && mSectionHeaderTitle != null) {
            int visibility = mHasFeaturedContent && ((MainScreen)getContext()).getLastFilterSelected() == 0 ?
                    View.VISIBLE : View.GONE;
            mAllContentSectionHeaderTitle.setVisibility(visibility);
            mAllContentSectionHeaderTitle.setText(mSectionTitle);
            mFeaturedSectionsContainer.setVisibility(visibility);
            mSectionHeaderTitle.setVisibility(visibility);
            mFeaturedRecyclerView.setVisibility(visibility);
        }
    }

    /**
     * Same rule the header views use, also passed to the phone adapter so the list matches the
     * header state.
     */
    private boolean isShowingFeaturedSections() {
        return mHasFeaturedContent && ((MainScreen)getContext()).getLastFilterSelected() == 0;
    }

    /**
     * Reports a screen view with mTitleScreen on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The screen is always the same, sections or apartados using mTitleScreen
        StatsManagerUtils.sendScreenView(getContext(), mTitleScreen, null);
    }
}
