package com.sytenex.mastdp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytenex.mastdp.Adapter.HomeItemSectionAdapter;
import com.sytenex.mastdp.Adapter.Tablet.HomeFragmentItemRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.HomeItemSectionScraperAdapterTablet;
import com.sytenex.mastdp.Adapter.Tablet.MyNewsRecyclerViewAdapter;
import com.sytenex.mastdp.Comparator.CategoriasComparator;
import com.sytenex.mastdp.Interfaces.EndlessRecyclerViewScrollListener;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Apartados;
import com.sytenex.mastdp.ParseObjects.App.Seccion;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Item;
import com.sytenex.mastdp.ParseObjects.Scraper.Scraper;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Screen.MainScreen;
import com.sytenex.mastdp.Screen.MediaScreen;
import com.sytenex.mastdp.Screen.SectionScreen_;
import com.sytenex.mastdp.Storage.CategoryStorage;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Utils.CustomTabsUtils;
import com.sytenex.mastdp.Utils.DetailUtils;
import com.sytenex.mastdp.Utils.DeviceUtils;
import com.sytenex.mastdp.Utils.InternetUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.UiThread;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import st.lowlevel.storo.Storo;

/**
 * Fragment de Home con el listado de las secciones del menú
 */
public class FragmentHome extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Clave de paso de argumentos con la sección a mostrar
     */
    public static final String ARGUMENTS_SECTION_KEY = "com.sytenex.mastdp.arguments_section_key";

    /**
     * Clave de paso de argumentos para forzar la carga del fragment
     */
    public static final String ARGUMENTS_FORCE_LOAD_KEY = "com.sytenex.mastdp.arguments_force_load_key";

    /**
     * Registro de apartado
     */
    public Seccion mSection;

    /**
     * Swipe listener layout
     */
    public SwipeRefreshLayout mSwipe;

    /**
     * Listado de apartados
     */
    public ListView mList;

    /**
     * RecyclerView para la visualización de grid
     */
    public RecyclerView mRecyclerView;

    /**
     * Swipe listener layout para el recycler view
     */
    public SwipeRefreshLayout mSwipeRecyclerView;

    /**
     * Forzar recarga si se vienen con más o menos categorías
     */
    public static boolean RELOAD_MIS_NOTICIAS = false;

    /**
     * Control de si ha cargado ya el fragment
     */
    public boolean isAlreadyLoadFragment = false;

    /**
     * Flag de estado de fragment "Cargando"
     */
    private boolean isLoading = false;

    /**
     * Flag de estado de fragment si están cargando el detalle
     */
    private boolean isDetailLoading = false;

    /**
     * Contexto
     */
    private Context mContext;

    /**
     * Control de que versión es tablet o móvil
     */
    private boolean isTablet;

    /**
     * Adapter para el listado
     */
    private HomeItemSectionAdapter mListAdapterPhone;

    /**
     * Adapter para el listado en tablet de Items Scraper
     */
    private HomeItemSectionScraperAdapterTablet mListAdapterTablet;

    /**
     * Adapter para el listado en tablet
     */
    private HomeFragmentItemRecyclerViewAdapter mRecyclerAdapterTablet;

    /**
     * LayoutManager del RecyclerView
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Footer de carga para el scroll
     */
    private View mListFooter;

    /**
     * Footer de carga para el scroll
     */
    public View mFooterGrid;
    public View mFooterShadow;

    /**
     * Página para el scroll
     */
    private int mActualPage = 1;

    /**
     * Total de elementos del listado en la última carga por scroll
     */
    private int mPreviousTotalCount;

    /**
     * Control para no seguir cargando mas elementos
     */
    private boolean noMoreElements = false;

    /**
     * Texto que indica que no hay ninguna categoría seleccionada
     */
    public TextView mNoCategoriesSelected;

    /**
     * Layout que tiene el botón y el texto.
     */
    public View mOpenContentRtvePlay;

    /**
     * Runs once the views are bound. Listeners and footer are prepared before any load, so a
     * forced load at the end finds them ready; without the force-load key the fragment waits for
     * an outside call to loadFragment.
     */
    public void afterViews() {
        mContext = getContext();

        isTablet = DeviceUtils.isTablet(mContext);

        mList.setOnItemClickListener(this);
        mSwipe.setOnRefreshListener(this);
        mSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        mSwipeRecyclerView.setOnRefreshListener(this);
        mSwipeRecyclerView.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        // The footer is inflated once and reused, so addFooterView and removeFooterView always act
        // on the same instance across pages.
        mListFooter = LayoutInflater.from(mContext).inflate(R.layout.list_footer, null);
        mOpenContentRtvePlay.setVisibility(View.GONE);
        if (getArguments() != null) {
            // The section may be absent, which leaves mSection null; every load path checks for
            // null, so a fragment with no section loads nothing.
            mSection = (Seccion) getArguments().get(ARGUMENTS_SECTION_KEY);

            if (getArguments().containsKey(ARGUMENTS_FORCE_LOAD_KEY)) {
                loadFragment();
            }
        }
    }

    /**
     * Recarga del fragment
     */
    public void reloadFragment() {
        onRefresh();
    }

    /**
     * Carga del fragment
     */
    public void loadFragment() {
        // Guards against starting a second background load while one is running; isLoading is set
        // and cleared only inside loadListPhone and loadListTablet.
        if (!isLoading) {
            /** Comprobación de internet antes de lanzar la comprobación */
            if (mContext != null && InternetUtils.checkInternet(mContext, false)) {

                // A deeplink section shows no list. Its feed is handed to the external player, and
                // the later list branches are skipped entirely.
                if(mSection != null && "deeplink".equalsIgnoreCase(mSection.getTipo()) && mSection.getFeed() != null){
                    mOpenContentRtvePlay.setVisibility(View.VISIBLE);

                    // The feed URL travels in the view tag, because clickOpenContentRtvePlay reads
                    // it back from there and only accepts a String tag.
                    mOpenContentRtvePlay.setTag(mSection.getFeed());

                    clickOpenContentRtvePlay();
                    setSwipeRefresh(false);

                }else{
                    /** Ya comprobamos si ha cargado el fragment y si existe el listview antes de cargarlo */
                    if (!isAlreadyLoadFragment && mSection != null && mList != null) {

                        /** Comprobación de adapter para el ListView para borrarlo si ya tiene */
                        if (mList.getAdapter() != null) {
                            // Old adapters are detached so a fresh load does not append onto rows
                            // from an earlier load.
                            mList.setAdapter(null);
                        }

                        /** Comprobación de adapter para el RecyclerView para borrarlo si ya tiene */
                        if (mRecyclerView.getAdapter() != null) {
                            mRecyclerView.setAdapter(null);
                        }

                        /** Lineas para el caso de carga de fragments JSON, necesario un listener para el scroll */
                        if (mSection.getTipo() != null &&
                                (mSection.getTipo().equalsIgnoreCase("json") ||
                                        mSection.getTipo().equalsIgnoreCase("videos"))) {
                            // Only paged sections get the list scroll listener; scraper and
                            // misnoticias sections load in a single request and never page.
                            mList.setOnScrollListener(this);
                        }

                        /** Comprobar de que deviceTipe tenemos */
                        if (!isTablet) {
                            /** Si es otro devicetipe muestro como phone */
                            loadListPhone();
                        } else {
                            /** Si es tablet lo muestro como tablet */
                            loadListTablet();
                        }
                    }
                    /** Si se vuelve a pulsar sobre el tab hay que subir hasta arriba */
                    else {
                        // A repeat load after content is present acts as a "scroll to top", not a
                        // reload. Only onRefresh clears isAlreadyLoadFragment to allow a real
                        // reload.
                        if (mList != null && mList.getAdapter() != null) {
                            mList.smoothScrollToPosition(0);
                        } else if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                }


            } else {
                if (mContext != null) {
                    ((MainScreen) mContext).showSnackMessage(R.string.error_internet);
                }
                setSwipeRefresh(false);
            }
        }
    }

    /**
     * Carga de elementos del listview para dispositivos tablets
     */
    @Background
    public void loadListTablet() {
        // Runs off the UI thread. Every view change goes through the @UiThread setters below.
        if (InternetUtils.checkInternet(mContext, false)) {

            isLoading = true;

            // Only the first page shows the swipe spinner; later pages show the footer instead.
            if (mActualPage == 1) {
                setSwipeRefresh(true);
            }

            String feed = mSection != null ? mSection.getFeed() : null;
            String sectionType = mSection != null ? mSection.getTipo() : null;
            /** Comprobamos si la carga se hace por JSON o por Scraper */
            if (feed != null && mContext != null && sectionType != null && sectionType.equalsIgnoreCase("scraper")) {
                /** Petición del scraper para obtener las secciones */
                Scraper scraper = Calls.getScraper(feed);
                if (scraper != null) {
                    List<ListObjectUtils.HomeListObject> homeListObject = ListObjectUtils.convertScraperToListObjectsHome(scraper, sectionType);
                    if (homeListObject != null && !homeListObject.isEmpty()) {

                        /** Para forzar que no se recargue mas y tener control de cuando dar a volver atras y que no se pierda la información */
                        isAlreadyLoadFragment = true;

                        LinkedHashMap<ListObjectUtils.HomeListObject, List<ListObjectUtils.HomeListObject>> sectionsWithSubMenu = ListObjectUtils.convertScraperToListObjectsHomeTablet(homeListObject);
                        if (sectionsWithSubMenu != null && !sectionsWithSubMenu.isEmpty()) {
                            setListScraperAdapterTablet(new HomeItemSectionScraperAdapterTablet(mContext, sectionsWithSubMenu, this, true, mSection));
                        }
                    }
                }

            } else if (feed != null && mContext != null && sectionType != null &&
                    (sectionType.equalsIgnoreCase("json") || sectionType.equalsIgnoreCase("videos"))) {

                // The footer is shown only for page 2 and later, and hidden again once the request
                // returns, whether it succeeded or not.
                if (1 != mActualPage) {
                    setFooterList(true);
                }

                /** Petición al JSON para obtener los elementos */
                RtveJson rtveJson = Calls.getRtveJson(feed, mActualPage);

                if (1 != mActualPage) {
                    if (mRecyclerView != null && mListFooter != null) {
                        setFooterList(false);
                    }
                }

                if (rtveJson != null) {

                    List<ListObjectUtils.HomeListObject> homeListObject = ListObjectUtils.convertRtveJsonToListObjectsHome(rtveJson, sectionType);
                    if (homeListObject != null && !homeListObject.isEmpty()) {

                        /** Para forzar que no se recargue mas y tener control de cuando dar a volver atras y que no se pierda la información */
                        isAlreadyLoadFragment = true;

                        // A page with fewer than 20 items is taken to be the last one, so paging
                        // stops. Example: a page of 12 items sets noMoreElements, and onScroll
                        // then returns early. The 20 must match the server's page size, or paging
                        // stops too early or asks for empty pages.
                        if (homeListObject.size() < Constants.NUMERO_ELEMENTOS_POR_PAGINA) {
                            noMoreElements = true;
                        } else {
                            noMoreElements = false;
                        }

                        // An existing adapter means this call is a later page, so items are
                        // appended; otherwise page 1 creates the adapter.
                        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterTablet(homeListObject);
                        } else {
                            setListAdapterTablet(new HomeFragmentItemRecyclerViewAdapter(mContext, homeListObject, this));
                        }

                        setRecyclerViewVisibility(true);
                    }
                } else {
                    // A failed page keeps its number and is asked for again on the next scroll.
                    mActualPage--;
                    mPreviousTotalCount = 0;
                }

            } else if (mContext != null && sectionType != null && sectionType.equalsIgnoreCase("misnoticias")) {

                // Storage key under which the user's chosen categories are kept; it must match the
                // key used wherever they are saved.
                CategoryStorage categoriesSaved = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                if (categoriesSaved != null && categoriesSaved.getCategoriasSaved() != null && !categoriesSaved.getCategoriasSaved().isEmpty()) {

                    /** Ordenar las categorías guardadas */
                    Collections.sort(categoriesSaved.getCategoriasSaved(), new CategoriasComparator());

                    List<ListObjectUtils.HomeListObject> homeListObject = ListObjectUtils.convertMisNoticiasToListObjectsHome(categoriesSaved.getCategoriasSaved());
                    if (homeListObject != null && !homeListObject.isEmpty()) {

                        /** Para forzar que no se recargue mas y tener control de cuando dar a volver atras y que no se pierda la información */
                        isAlreadyLoadFragment = true;

                        LinkedHashMap<ListObjectUtils.HomeListObject, List<ListObjectUtils.HomeListObject>> sectionsWithSubMenu = ListObjectUtils.convertScraperToListObjectsHomeTablet(homeListObject);
                        if (sectionsWithSubMenu != null && !sectionsWithSubMenu.isEmpty()) {
                            setListScraperAdapterTablet(new HomeItemSectionScraperAdapterTablet(mContext, sectionsWithSubMenu, this, false, mSection));
                        }
                    }
                } else {
                    // With no stored categories, the empty-state text is shown instead of a list.
                    showNoCategoriesSelected(true);
                }
            }

            // The page counter advances even when the page returned nothing; a failed request
            // has stepped it back first, so the next scroll asks for the same page again.
            mActualPage++;

            // Clearing isLoading only at the end keeps both scroll listeners and onRefresh from
            // overlapping this request.
            isLoading = false;

            setSwipeRefresh(false);

        } else {
            ((MainScreen) mContext).showSnackMessage(R.string.error_internet);
            setSwipeRefresh(false);
        }
    }

    /**
     * Cuando la carga este completa mostraremos el recycler view o el list view de tablet
     */
    @UiThread
    public void setRecyclerViewVisibility(boolean visibility) {
        // Only a tablet ever shows the recycler view; on a phone the list stays visible whatever
        // is passed in.
        visibility = visibility && isTablet;
        if (mSwipeRecyclerView != null) {
            mSwipeRecyclerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        if (mSwipe != null) {
            mSwipe.setVisibility(visibility ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Carga de elementos del listview para dispositivos phone
     */
    @Background
    public void loadListPhone() {
        // Phone version of the same flow as loadListTablet: same page counter, the same 20-item
        // end rule, and the same order of flags.
        if (InternetUtils.checkInternet(mContext, false)) {

            isLoading = true;

            if (mActualPage == 1) {
                setSwipeRefresh(true);
            }

            String feed = mSection != null ? mSection.getFeed() : null;
            String sectionType = mSection != null ? mSection.getTipo() : null;
            /** Comprobamos si la carga se hace por JSON o por Scraper */
            if (feed != null && mContext != null && sectionType != null && sectionType.equalsIgnoreCase("scraper")) {
                /** Petición del scraper para obtener las secciones */
                Scraper scraper = Calls.getScraper(feed);
                if (scraper != null) {

                    List<ListObjectUtils.HomeListObject> homeListObject = ListObjectUtils.convertScraperToListObjectsHome(scraper, sectionType);
                    if (homeListObject != null && !homeListObject.isEmpty()) {

                        /** Para forzar que no se recargue mas y tener control de cuando dar a volver atras y que no se pierda la información */
                        isAlreadyLoadFragment = true;

                        setListAdapterPhone(new HomeItemSectionAdapter(mContext, homeListObject, mSection));
                    }
                }

            } else if (feed != null && mContext != null && sectionType != null &&
                    (sectionType.equalsIgnoreCase("json") || sectionType.equalsIgnoreCase("videos"))) {

                // Page 2 and later show the list footer while the request runs; page 1 relies on
                // the swipe spinner.
                if (1 != mActualPage) {
                    setFooterList(true);
                }

                /** Petición al JSON para obtener los elementos */
                RtveJson rtveJson = Calls.getRtveJson(feed, mActualPage);

                if (1 != mActualPage) {
                    if (mList != null && mListFooter != null) {
                        setFooterList(false);
                    }
                }

                if (rtveJson != null) {

                    List<ListObjectUtils.HomeListObject> homeListObject = ListObjectUtils.convertRtveJsonToListObjectsHome(rtveJson, sectionType);
                    if (homeListObject != null && !homeListObject.isEmpty()) {

                        /** Para forzar que no se recargue mas y tener control de cuando dar a volver atras y que no se pierda la información */
                        isAlreadyLoadFragment = true;

                        // Same end-of-data rule as on tablet: fewer than 20 items marks the last
                        // page.
                        if (homeListObject.size() < Constants.NUMERO_ELEMENTOS_POR_PAGINA) {
                            noMoreElements = true;
                        } else {
                            noMoreElements = false;
                        }

                        // Append to the existing list adapter for later pages; build a new one for
                        // the first.
                        if (mList != null && mList.getAdapter() != null) {
                            addItemsToListAdapter(homeListObject);
                        } else {
                            setListAdapterPhone(new HomeItemSectionAdapter(mContext, homeListObject, mSection));
                        }
                    }
                } else {
                    mActualPage--;
                    mPreviousTotalCount = 0;
                }

            } else if (mContext != null && sectionType != null && sectionType.equalsIgnoreCase("misnoticias")) {
                CategoryStorage categoriesSaved = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                if (categoriesSaved != null && categoriesSaved.getCategoriasSaved() != null && !categoriesSaved.getCategoriasSaved().isEmpty()) {

                    /** Ordenar las categorías guardadas */
                    Collections.sort(categoriesSaved.getCategoriasSaved(), new CategoriasComparator());

                    List<ListObjectUtils.HomeListObject> homeListObject = ListObjectUtils.convertMisNoticiasToListObjectsHome(categoriesSaved.getCategoriasSaved());
                    if (homeListObject != null && !homeListObject.isEmpty()) {

                        /** Para forzar que no se recargue mas y tener control de cuando dar a volver atras y que no se pierda la información */
                        isAlreadyLoadFragment = true;

                        setListAdapterPhone(new HomeItemSectionAdapter(mContext, homeListObject, mSection));
                    }
                } else {
                    showNoCategoriesSelected(true);
                }
            }

            mActualPage++;

            isLoading = false;

            setSwipeRefresh(false);

        } else {
            ((MainScreen) mContext).showSnackMessage(R.string.error_internet);
            setSwipeRefresh(false);
        }
    }

    /**
     * Mostrar el texto que indica que no hay ninguna categoría seleccionada
     *
     * @param isVisible
     */
    @UiThread
    public void showNoCategoriesSelected(boolean isVisible) {
        if (mNoCategoriesSelected != null) {
            mNoCategoriesSelected.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Añade o remueve el footer de carga del listview
     *
     * @param visibility
     */
    @UiThread
    public void setFooterList(boolean visibility) {
        // Exceptions are swallowed because removing a footer that was never added, or a footer
        // view that is absent, must not break loading.
        try {
            if (isTablet) {
                // On tablet the footer is a fixed view that is toggled; on phone it is added to or
                // removed from the ListView.
                mFooterGrid.setVisibility(visibility ? View.VISIBLE : View.GONE);
                mFooterShadow.setVisibility(visibility ? View.VISIBLE : View.GONE);
            } else {
                if (mList != null && mListFooter != null) {
                    if (visibility) {
                        mList.addFooterView(mListFooter);
                    } else {
                        mList.removeFooterView(mListFooter);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Muestra el progressbar del swipe layout
     *
     * @param show
     */
    @UiThread
    public void setSwipeRefresh(boolean show) {
        // Both swipe layouts are updated, because either of them may be the one on screen.
        if (mSwipe != null) {
            mSwipe.setRefreshing(show);
        }

        if (mSwipeRecyclerView != null) {
            mSwipeRecyclerView.setRefreshing(show);
        }
    }

    /**
     * Añade elementos al adapter para phone existente
     *
     * @param homeListObject listado de nuevos elementos
     */
    @UiThread
    public void addItemsToListAdapter(List<ListObjectUtils.HomeListObject> homeListObject) {
        if (mListAdapterPhone != null) {
            mListAdapterPhone.addItems(homeListObject);
        }
    }

    /**
     * Setear el adapter de Phone
     *
     * @param listAdapter conjunto de datos a añadir
     */
    @UiThread
    public void setListAdapterPhone(HomeItemSectionAdapter listAdapter) {
        // Showing a list hides the empty-categories text; nothing happens if the context or the
        // list is missing.
        if (mContext != null && listAdapter != null && mList != null) {
            mListAdapterPhone = listAdapter;

            mList.setAdapter(mListAdapterPhone);

            showNoCategoriesSelected(false);
        }
    }

    /**
     * Setear el adapter de Tablet
     *
     * @param listAdapter conjunto de datos a añadir
     */
    @UiThread
    public void setListAdapterTablet(HomeFragmentItemRecyclerViewAdapter listAdapter) {
        if (listAdapter != null && mRecyclerView != null) {
            mRecyclerAdapterTablet = listAdapter;

            mRecyclerView.setAdapter(mRecyclerAdapterTablet);

            // A grid of 4 columns. The layout manager is created after the adapter is set and
            // before the scroll listener, because that listener is built on mLayoutManager.
            mLayoutManager = new GridLayoutManager(getContext(), 4);
            mRecyclerView.setLayoutManager(mLayoutManager);

            setOnScrollListenerToRecyclerView();

            showNoCategoriesSelected(false);
        }
    }

    /**
     * Añade elementos al adapter para tablet existente
     *
     * @param homeListObject listado de nuevos elementos
     */
    @UiThread
    public void addItemsToListAdapterTablet(List<ListObjectUtils.HomeListObject> homeListObject) {
        if (mRecyclerAdapterTablet != null) {
            mRecyclerAdapterTablet.addItems(homeListObject);
        }
    }

    /**
     * Carga los adapter de los Items Scraper de Tablet
     *
     * @param listAdapter
     */
    @UiThread
    public void setListScraperAdapterTablet(HomeItemSectionScraperAdapterTablet listAdapter) {
        // Tablet scraper and misnoticias sections use the ListView with a grouped adapter, not the
        // recycler view.
        if (mContext != null && listAdapter != null && mList != null) {
            mListAdapterTablet = listAdapter;

            mList.setAdapter(mListAdapterTablet);
            showNoCategoriesSelected(false);
        }
    }

    /**
     * Setea el adapter para el recycler view de mis noticias
     *
     * @param myNewsRecyclerViewAdapter
     */
    @UiThread
    public void setMyNewsAdapter(MyNewsRecyclerViewAdapter myNewsRecyclerViewAdapter) {
        if (myNewsRecyclerViewAdapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(myNewsRecyclerViewAdapter);

            // The vertical layout manager is assigned before the scroll listener is attached,
            // since the listener uses mLayoutManager.
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);

            mRecyclerView.setVisibility(View.VISIBLE);

            setOnScrollListenerToRecyclerView();

            showNoCategoriesSelected(false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh resets paging to its first state so the next request fetches page 1 from
        // scratch; it is ignored while a load is running.
        if (!isLoading) {
            /** Reiniciamos los valores para las peticiones al JSON */
            isAlreadyLoadFragment = false;
            mActualPage = 1;
            mPreviousTotalCount = 0;
            noMoreElements = false;

            // Tablet clears the adapters in place and reloads directly. Phone goes through
            // loadFragment, which replaces the adapters instead.
            if (isTablet) {
                if (mRecyclerAdapterTablet != null) {
                    mRecyclerAdapterTablet.clearItems();
                }

                if (mListAdapterTablet != null) {
                    mListAdapterTablet.clearItems();
                }

                loadListTablet();
            } else {
                loadFragment();
            }
        }
    }

    public Seccion getSection() {
        return mSection;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing here
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Paging is driven by the list only when it has rows and an adapter; empty lists never
        // trigger a load.
        if (totalItemCount != 0 && mList != null && mList.getAdapter() != null) {
            if (noMoreElements) {
                return;
            }

            // The same total as the last trigger means that load has not yet added rows, so no
            // request is repeated.
            if (mPreviousTotalCount == totalItemCount) {
                return;
            }
            // Example: the first visible row is 15, 6 rows are visible and there are 20 in total;
            // 15 + 6 = 21 ≥ 20, so the end has been reached.
            boolean isLastItem = firstVisibleItem + visibleItemCount >= totalItemCount;

            if (isLastItem && !isLoading) {
                // The total is recorded before loading, so further scroll events at this size are
                // ignored.
                mPreviousTotalCount = totalItemCount;
                loadListPhone();
            }
        }
    }

    /**
     * Lanza el detalle y la peticón de detalle
     *
     * @param sectionTitle
     * @param idItem
     * @param typeItem
     */
    public void loadDetailPage(final String sectionTitle, final String idItem, final String typeItem, final String feedUrl, final List<ListObjectUtils.SectionListObject> sections, final com.sytenex.mastdp.ParseObjects.Scraper.Item rtveScraperItem) {
        // The context is cast to MediaScreen, so the host activity must be one; 0 and null are
        // passed for the last two unnamed options.
        DetailUtils.loadDetailPage(mContext, (MediaScreen) mContext, sectionTitle, idItem, typeItem, feedUrl, sections, 0, null, rtveScraperItem);
    }

    /**
     * Se setea el scrollListener con paginador para el RecyclerView
     */
    public void setOnScrollListenerToRecyclerView() {
        // The tag marks that a listener is already attached, so repeat calls do not stack
        // listeners and fire several loads.
        if (mRecyclerView != null && mRecyclerView.getTag() == null) {
            mRecyclerView.setTag(true);
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    // The listener's own page number is ignored; mActualPage decides which page is
                    // requested.
                    if (!isLoading) {
                        loadListTablet();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleItemClick(view);
    }

    @Override
    public void onClick(View v) {
        handleItemClick(v);
    }

    public void clickOpenContentRtvePlay() {
        // Failures while launching the external app are swallowed, so the fragment is left
        // unchanged.
        try{

            if(mOpenContentRtvePlay != null && mOpenContentRtvePlay.getTag() != null && mOpenContentRtvePlay.getTag() instanceof String){
                final String urlRtvePlay = mOpenContentRtvePlay.getTag().toString();
                final PackageManager pm = mContext.getPackageManager();
                // A null launch intent means the player app is not installed, so the store page
                // opens instead, with a hint.
                final Intent launchIntent = pm.getLaunchIntentForPackage(getString(R.string.rtve_play_package));
                if (launchIntent != null) {

                    Intent intentRtvePlay = new Intent(Intent.ACTION_VIEW);
                    // The feed is appended to the URI unencoded, exactly as it is stored.
                    intentRtvePlay.setData(Uri.parse("app://open.rtve.play/content?uri=".concat(urlRtvePlay)));

                    startActivity(Intent.createChooser(intentRtvePlay, getString(R.string.open_content_in_rtve_play)));

                } else {

                    Intent intentRtvePlay = new Intent(Intent.ACTION_VIEW);
                    intentRtvePlay.setData(Uri.parse("market://details?id=".concat(getString(R.string.rtve_play_package))));
                    startActivity(intentRtvePlay);

                    Toast.makeText(mContext, R.string.install_rtve_play_to_open_content, Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception ex){

        }
    }

    private void handleItemClick(View v) {
        // The row's tag type decides the path: a scraper item, a JSON item, or a service section.
        // Untagged views do nothing.
        if (v.getTag() != null) {
            if (v.getTag() instanceof Item) { // Scraper
                Item rtveScraperItem = (Item) v.getTag();
                String headerTitle = null;
                String headerUrl = null;

                // Fake items carry only a link, which opens in a custom tab instead of the detail
                // screen.
                if(!rtveScraperItem.getIsFake()){
                    boolean isFound = false;
                    if (mSection != null && mSection.getApartados() != null) {
                        // If the item's parent matches a known apartado, the detail header points
                        // at that apartado's JSON; otherwise the detail gets the sibling items.
                        Apartados apartado = ListObjectUtils.getApartadoFromString(rtveScraperItem.parentTitle, new ApartadosWrapper(new ArrayList<>(mSection.getApartados())));
                        if (apartado != null) {
                            isFound = true;

                            // Falls back to the section title when the item has no parent title.
                            headerTitle = rtveScraperItem.parentTitle != null ? rtveScraperItem.parentTitle : mSection.getTitulo();
                            headerUrl = MessageFormat.format("http://api.rtve" +
                                    ".es/api/tematicas/{0}/{1}.json", apartado.getId(), apartado.getTipo());

                            loadDetailPage(headerTitle, rtveScraperItem.getId(), rtveScraperItem.getContentType(), headerUrl, null, rtveScraperItem);
                        }
                    }

                    // With no match, headerUrl is still null here, so the detail receives only the
                    // sibling list.
                    if (!isFound) {

                        List<ListObjectUtils.SectionListObject> rtveScraperSection = null;

                        if (rtveScraperItem.parentSection != null && rtveScraperItem.parentSection.getItems() != null && !rtveScraperItem.parentSection.getItems().isEmpty()) {
                            rtveScraperSection = ListObjectUtils.convertScraperItemsToSectionListObject(rtveScraperItem.parentSection.getItems());
                        }

                        // mSection is not null-checked here, unlike in the JSON branch.
                        headerTitle = rtveScraperItem.parentTitle != null ? rtveScraperItem.parentTitle : mSection.getTitulo();

                        loadDetailPage(headerTitle, rtveScraperItem.getId(), rtveScraperItem.getContentType(), headerUrl, rtveScraperSection, rtveScraperItem);
                    }
                }else{
                    if(rtveScraperItem.getTitleUrl() != null){
                        CustomTabsUtils.launchCustomTabItem(mContext, rtveScraperItem.getTitleUrl());
                    }
                }

            } else if (v.getTag() instanceof com.sytenex.mastdp.ParseObjects.RtveJson.Item) { // JSON

                com.sytenex.mastdp.ParseObjects.RtveJson.Item rtveJsonItem = (com.sytenex.mastdp.ParseObjects.RtveJson.Item) v.getTag();

                if (rtveJsonItem != null) {

                    // Falls back first to the parent, then to the section, and finally to an empty
                    // title.
                    String headerTitle = rtveJsonItem.parentTitle != null ? rtveJsonItem.parentTitle : (mSection != null) ? mSection.getTitulo() : "";

                    String headerUrl = rtveJsonItem.parentSection != null ? rtveJsonItem.parentSection.getHtmlUrlCatalogo() : (mSection != null) ? mSection.getFeed() : null;

                    loadDetailPage(headerTitle, rtveJsonItem.getId(), rtveJsonItem.getContentType(), headerUrl, null, null);

                }

            } else if (v.getTag() instanceof Section) { // Servicios
                Section section = (Section) v.getTag();
                // Catalog URLs that contain "scraper" or "json" open the section screen directly;
                // any other section is matched against the apartados.
                if (section.getHtmlUrlCatalogo() != null &&
                        section.getHtmlUrlCatalogo().startsWith("http://") &&
                        section.getHtmlUrlCatalogo().contains("scraper")) {

                    SectionScreen_.intent(this).mSectionItem(section).start();
                } else if (section.getHtmlUrlCatalogo() != null &&
                        section.getHtmlUrlCatalogo().startsWith("http://") &&
                        section.getHtmlUrlCatalogo().contains("json")) {

                    SectionScreen_.intent(this).mSectionItem(section).start();

                } else if (mSection.getApartados() != null && !mSection.getApartados().isEmpty()) { // Apartado en el caso de apartados
                    Apartados apartados = ListObjectUtils.getApartadoFromString(section.getTitle(), new ApartadosWrapper(new ArrayList<>(mSection.getApartados())));
                    if (apartados != null) {
                        // Example: an id of 5 and a type of "noticias" give
                        // .../tematicas/5/noticias.json.
                        String urlJson = MessageFormat.format("http://api.rtve" +
                                ".es/api/tematicas/{0}/{1}.json", apartados.getId(), apartados.getTipo());

                        SectionScreen_.intent(this).mSectionItem(section).mSectionUrl(urlJson).mApartados(new ApartadosWrapper(new ArrayList<>(mSection.getApartados()))).start();

                    }
                }
            }
        }
    }
}
