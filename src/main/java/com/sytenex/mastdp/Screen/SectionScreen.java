package com.sytenex.mastdp.Screen;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenex.mastdp.Adapter.SectionItemAdapter;
import com.sytenex.mastdp.Adapter.Tablet.MyNewsRecyclerViewAdapter;
import com.sytenex.mastdp.Adapter.Tablet.SectionFragmentRecyclerViewAdapter;
import com.sytenex.mastdp.Comparator.CategoriasComparator;
import com.sytenex.mastdp.Interfaces.EndlessRecyclerViewScrollListener;
import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Apartados;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Scraper;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Storage.CategoryStorage;
import com.sytenex.mastdp.Storage.Constants;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import st.lowlevel.storo.Storo;

@EActivity(R.layout.activity_section_new)
public class SectionScreen extends MediaScreen implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    //Views
    @ViewById
    public TextView mTitle;
    @ViewById
    public ListView mList;
    @ViewById
    public View mFooterGrid;
    @ViewById
    public View mFooterShadow;
    @ViewById
    public RecyclerView mRecyclerView;
    @ViewById
    public SwipeRefreshLayout mSwipe;
    @ViewById
    public SwipeRefreshLayout mSwipeRecyclerView;
    @ViewById
    public View mNoContent;

    @ViewById
    public View mFilter;


    //Objects
    private boolean isLoading = false;
    private int mActualPage = 1;
    private int mLastFilterSelected = 0;
    private int mPreviousTotalCount;
    private SectionItemAdapter mListAdapter;
    private SectionFragmentRecyclerViewAdapter mRecyclerAdapter;
    private View mListFooter;
    private List<Item> mSectionsList = null;
    private GridLayoutManager mLayoutManager;
    private ArrayList<String> mFilterValues = null;

    //Extras
    @Extra
    public String mSectionTitle;
    @Extra
    public String mSeccionesRef;
    @Extra
    public String mSectionUrl; //Es el json de la pagina principal o el scraper o el json de un apartado.
    @Extra
    public String mSectionType; //Es el tipo de datos que se le pasa a esta activity: si es un json o un scraper.
    @Extra
    public Section mSectionItem;
    @Extra
    public ApartadosWrapper mApartados; //Lista donde estan los apartados solo se informa en los articulos si has
    //entrado a traves de un apartado, si es de la lista principal sera null el campo.

    @AfterViews
    public void afterViews() {
        // Tablets are kept in landscape and phones in portrait.
        if(DeviceUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mTitle.setText(mSectionTitle != null ? mSectionTitle : mSectionItem != null &&
                mSectionItem.getTitle() != null ? mSectionItem.getTitle() : "");

        // The filter button is shown only when the section URL contains "videos".
        mFilter.setVisibility(mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionUrl.contains("videos") ? View.VISIBLE : View.GONE);

        mList.setOnItemClickListener(this);
        mSwipe.setOnRefreshListener(this);
        mSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        mSwipeRecyclerView.setOnRefreshListener(this);
        mSwipeRecyclerView.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // Inflated without a parent because it is added and removed as a ListView footer.
        mListFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);

        if(DeviceUtils.isTablet(this)){
            loadTabletList();
        }
        else{
            loadPhoneList();
        }

        StatsManagerUtils.sendScreenView(this, mSectionTitle, null);

        // Section titles for the filter dialog are requested in parallel with the first page load.
        requestSections();
    }

    @Background
    public void loadPhoneList() {
        //Comprobar Internet para realizar la llamada.
        if(InternetUtils.checkInternet(this, false)) {
            // isLoading guards onScroll, onRefresh and the tablet endless listener against
            // starting a second load while this one runs on the background thread.
            isLoading = true;
            // The pull-to-refresh spinner is shown only for the first page; later pages show the
            // list footer instead.
            if (mActualPage == 1) {
                setSwipeRefresh(true);
            }

            //No se muestra el layout de error continuar aqui.
            showVisibilityNoContent(false);


            RtveJson lResponse = null;
            List<ListObjectUtils.SectionListObject> listaSecciones = null;

            //Comparar si se hace una llamada a un json o a un scraper si no hay url la ventana esta mal.
            if ((mSectionItem == null) && (mSectionType != null) && !mSectionType.isEmpty()) {
                //Sino tiene seccion no es apartado tiene url para hacer uno de estos tres: json de primer nivel,
                //scraper de primer nivel o json de los apartados de primer nivel.

                if (mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("json")) {
                    //Realizar la llamada al json para pintar una lista de elementos.
                    setOnScrollListenerToList();


                    //Activar el footer que no ha cambiado de pagina.
                    if (1 != mActualPage)
                        setFooterList(true);

                    //Realiza la llamada al servicio rest.
                    lResponse = requestRtveJson(mSectionUrl);

                    //Si no es primera llamada, desactivar el footer de la llamada.
                    if (1 != mActualPage && mList != null && mListFooter != null)
                        setFooterList(false);

                    //Realizar una busqueda con los datos para convertir esos datos en una lista de
                    //items identificados, comprobar tambien que el adapter no tenga informacion.
                    if (lResponse != null) {
                        listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                        if (listaSecciones != null && !listaSecciones.isEmpty()) {
                            //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                            if(mList != null && mList.getAdapter() != null) {
                                addItemsToListAdapterPhone(listaSecciones);
                            }
                            else{
                                SectionItemAdapter adapter = new SectionItemAdapter(this,listaSecciones,false);
                                setListAdapterPhone(adapter);
                            }
                        }
                        else {
                            // An empty result is reported only on the first page of a filtered
                            // listing; an empty unfiltered or later page leaves the current list
                            // as it is.
                            if ((mLastFilterSelected != 0) && (mActualPage == 1)) {
                                setRecyclerViewVisibility(false);
                                showVisibilityNoContent(true);
                            }
                        }
                    }
                }
                //Si es un video
                else if (mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("videos")) {
                    //Realizar la llamada al json para pintar una lista de elementos.
                    setOnScrollListenerToList();


                    //Activar el footer que no ha cambiado de pagina.
                    if (1 != mActualPage)
                        setFooterList(true);

                    //Realiza la llamada al servicio rest.
                    lResponse = requestRtveJson(mSectionUrl);

                    //Si no es primera llamada, desactivar el footer de la llamada.
                    if (1 != mActualPage && mList != null && mListFooter != null)
                        setFooterList(false);

                    //Realizar una busqueda con los datos para convertir esos datos en una lista de
                    //items identificados, comprobar tambien que el adapter no tenga informacion.
                    if (lResponse != null) {
                        listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                        if (listaSecciones != null && !listaSecciones.isEmpty()) {
                            //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                            if(mList != null && mList.getAdapter() != null) {
                                addItemsToListAdapterPhone(listaSecciones);
                            }
                            else{
                                // The third argument is true only for the "videos" type; every
                                // other branch passes false.
                                SectionItemAdapter adapter = new SectionItemAdapter(this,listaSecciones,true);
                                setListAdapterPhone(adapter);
                            }
                        }
                    }
                }
                //Si es un scraper
                else if (mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("scraper")) {
                    //Realizando la llamada al scraper para obtener los datos y pintarlo.

                    //Realiza la llamada al servicio rest.
                    Scraper lResponseScraper = Calls.getScraper(mSectionUrl);

                    if (lResponseScraper != null) {
                        listaSecciones = ListObjectUtils.convertScraperToListObjectsSection(lResponseScraper, true);

                        if (listaSecciones != null && !listaSecciones.isEmpty()) {
                            //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                            SectionItemAdapter adapter = new SectionItemAdapter(this, listaSecciones, false);
                            setListAdapterPhone(adapter);
                        }
                    }
                }
                //Si es el de mis noticas por tipo.
                else if (mSectionType.equalsIgnoreCase("misnoticias")) {
                    //Obtener informacion de los datos de la base de datos local y crear el adapter y seccion.
                
                    //Al principio se tiene que obtener la informacion de las busqueda para pintar y generar la lista.
                    CategoryStorage catStorage = Storo.get("com.sytenex.mastdp.categorias_saved", CategoryStorage.class).execute();

                    //Comrpebar que contenido tiene para crear una lista.
                    if (catStorage != null  && catStorage.getCategoriasSaved() != null &&
                            !catStorage.getCategoriasSaved().isEmpty()) {
                        //Obtener los datos en la lista
                        Collections.sort(catStorage.getCategoriasSaved(), new CategoriasComparator());

                        //Transformar los datos en una lista para pintar.
                        listaSecciones = ListObjectUtils.convertMisNoticiasToListObjectsSection(catStorage.getCategoriasSaved());

                        //Crear un adapter para pintar los datos en al lista.
                        if (listaSecciones != null  && !listaSecciones.isEmpty()) {
                            setListAdapterPhone(new SectionItemAdapter(this, listaSecciones, false));
                        }
                    }
                }
            }
            //Sino es scraper es un apartado pero se comprueba que exista una url.
            else if ((mSectionItem != null) && (mSectionUrl != null) && !mSectionUrl.isEmpty() &&
                    (mApartados != null) && (mApartados.getApartadosList() != null)) {
                //Realizar una llamada al json para obtener la lista, es segura de la llamada de la lista de apartados etc.
                setOnScrollListenerToList();

                //Activar el footer que no ha cambiado de pagina.
                if (1 != mActualPage)
                    setFooterList(true);

                //Realiza la llamada al servicio rest.
                lResponse = requestRtveJson(mSectionUrl);

                //Si no es primera llamada, desactivar el footer de la llamada.
                if (1 != mActualPage && mList != null && mListFooter != null)
                    setFooterList(false);

                //Realizar una busqueda con los datos para convertir esos datos en una lista de
                //items identificados, comprobar tambien que el adapter no tenga informacion.
                if (lResponse != null) {
                    listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                    if (listaSecciones != null && !listaSecciones.isEmpty()) {
                        //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                        if(mList != null && mList.getAdapter() != null) {
                            addItemsToListAdapterPhone(listaSecciones);
                        }
                        else{
                            SectionItemAdapter adapter = new SectionItemAdapter(this,listaSecciones,false);
                            setListAdapterPhone(adapter);
                        }
                    }
                }
            }
            //Si es una seccion que contiene un json.
            else if ((mSectionItem != null) && (mSectionItem.getHtmlUrlCatalogo() != null) && 
                    mSectionItem.getHtmlUrlCatalogo().startsWith("http://") &&
                    mSectionItem.getHtmlUrlCatalogo().contains("json")) {
                //Servicio que contiene una url al servicio json para su obtencion.
                //Realizar una llamada al servicio json y mostrar la lista de videos o lo que sea que contenga el item del json.
                setOnScrollListenerToList();

                //Activar el footer que no ha cambiado de pagina.
                if (1 != mActualPage)
                    setFooterList(true);

                lResponse = requestRtveJson(mSectionItem.getHtmlUrlCatalogo());

                //Si no es primera llamada, desactivar el footer de la llamada.
                if (1 != mActualPage && mList != null && mListFooter != null)
                    setFooterList(false);

                //Realizar una busqueda con los datos para convertir esos datos en una lista de
                //items identificados, comprobar tambien que el adapter no tenga informacion.
                if (lResponse != null) {
                    listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                    if (listaSecciones != null && !listaSecciones.isEmpty()) {
                        //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                        if(mList != null && mList.getAdapter() != null) {
                            addItemsToListAdapterPhone(listaSecciones);
                        }
                        else{
                            SectionItemAdapter adapter = new SectionItemAdapter(this,listaSecciones,false);
                            setListAdapterPhone(adapter);
                        }
                    }
                }
            }
            //Tiene una seccion que contiene un scraper y se espera a que se conteste.
            else if ((mSectionItem != null) && (mSectionItem.getHtmlUrlCatalogo() != null) &&
                    mSectionItem.getHtmlUrlCatalogo().startsWith("http://") &&
                    mSectionItem.getHtmlUrlCatalogo().contains("scraper")) {
                //Realizando la llamada al scraper para obtener los datos y pintarlo.

                Scraper lResponseScraper = Calls.getScraper(mSectionItem.getHtmlUrlCatalogo());

                if (lResponseScraper != null) {
                    listaSecciones = ListObjectUtils.convertScraperToListObjectsSection(lResponseScraper, true);

                    if (listaSecciones != null && !listaSecciones.isEmpty()) {
                        //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                        SectionItemAdapter adapter = new SectionItemAdapter(this, listaSecciones, false);
                        setListAdapterPhone(adapter);
                    }
                }
            }


            // The page advances even when the request returned nothing, so the next scroll asks
            // for the following page.
            mActualPage++;
            isLoading = false;
            setSwipeRefresh(false);
        }
        else{
            // Without a connection the page counter is left untouched; the spinner stops and a
            // later scroll or refresh may load again.
            showSnackMessage(R.string.error_internet);
            isLoading = false;
            setSwipeRefresh(false);
        }
    }

    @Background
    public void loadTabletList() {
        //Comprobar Internet para realizar la llamada.
        if(InternetUtils.checkInternet(this, false)) {
            isLoading = true;
            if (mActualPage == 1) {
                setSwipeRefresh(true);
            }

            //No se muestra el layout de error continuar aqui.
            showVisibilityNoContent(false);


            RtveJson lResponse = null;
            List<ListObjectUtils.SectionListObject> listaSecciones = null;

            //Comparar si se hace una llamada a un json o a un scraper si no hay url la ventana esta mal.
            if ((mSectionItem == null) && (mSectionType != null) && !mSectionType.isEmpty()) {
                //Sino tiene seccion no es apartado tiene url para hacer uno de estos dos: json de primer nivel
                //o scraper de primer nivel.

                if (mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("json")) {
                    //Realizar la llamada al json para pintar una lista de elementos.
                    setOnScrollListenerToList();


                    //Activar el footer que no ha cambiado de pagina.
                    if (1 != mActualPage)
                        setFooterList(true);

                    //Realiza la llamada al servicio rest.
                    lResponse = requestRtveJson(mSectionUrl);

                    //Si no es primera llamada, desactivar el footer de la llamada.
                    if (1 != mActualPage && mRecyclerView != null && mListFooter != null)
                        setFooterList(false);

                    //Realizar una busqueda con los datos para convertir esos datos en una lista de
                    //items identificados, comprobar tambien que el adapter no tenga informacion.
                    if (lResponse != null) {
                        listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                        if (listaSecciones != null && !listaSecciones.isEmpty()) {
                            //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                            if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                                addItemsToListAdapterTablet(listaSecciones);
                            }
                            else{
                                SectionFragmentRecyclerViewAdapter adapter = new SectionFragmentRecyclerViewAdapter(this,listaSecciones,this);
                                setListAdapterTablet(adapter);
                            }
                            setRecyclerViewVisibility(true);
                        }
                        else {
                            if ((mLastFilterSelected != 0) && (mActualPage == 1)) {
                                setRecyclerViewVisibility(false);
                                showVisibilityNoContent(true);
                            }
                        }
                    }
                }
                //Si es un scraper
                else if (mSectionUrl != null && !mSectionUrl.isEmpty() && mSectionType.equalsIgnoreCase("scraper")) {
                    //Realizando la llamada al scraper para obtener los datos y pintarlo.

                    //Realiza la llamada al servicio rest.
                    Scraper lResponseScraper = Calls.getScraper(mSectionUrl);

                    if (lResponseScraper != null) {
                        listaSecciones = ListObjectUtils.convertScraperToListObjectsSection(lResponseScraper, true);

                        if (listaSecciones != null && !listaSecciones.isEmpty()) {
                            //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                            SectionFragmentRecyclerViewAdapter adapter = new SectionFragmentRecyclerViewAdapter(this,listaSecciones,this);
                            setListScraperAdapterTablet(adapter);
                        }
                    }
                }
            }
            //Sino es scraper es un apartado pero se comprueba que exista una url.
            else if ((mSectionItem != null) && (mSectionUrl != null) && !mSectionUrl.isEmpty() &&
                    (mApartados != null) && (mApartados.getApartadosList() != null)) {
                //Realizar una llamada al json para obtener la lista, es segura de la llamada de la lista de apartados etc.
                setOnScrollListenerToList();

                //Activar el footer que no ha cambiado de pagina.
                if (1 != mActualPage)
                    setFooterList(true);

                //Realiza la llamada al servicio rest.
                lResponse = requestRtveJson(mSectionUrl);

                //Si no es primera llamada, desactivar el footer de la llamada.
                if (1 != mActualPage && mList != null && mListFooter != null)
                    setFooterList(false);

                //Realizar una busqueda con los datos para convertir esos datos en una lista de
                //items identificados, comprobar tambien que el adapter no tenga informacion.
                if (lResponse != null) {
                    listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                    if (listaSecciones != null && !listaSecciones.isEmpty()) {
                        //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterTablet(listaSecciones);
                        }
                        else{
                            SectionFragmentRecyclerViewAdapter adapter = new SectionFragmentRecyclerViewAdapter(this,listaSecciones,this);
                            setListAdapterTablet(adapter);
                        }
                        setRecyclerViewVisibility(true);
                    }
                }
            }
            //Si es una seccion que contiene un json.
            else if ((mSectionItem != null) && (mSectionItem.getHtmlUrlCatalogo() != null) &&
                    mSectionItem.getHtmlUrlCatalogo().startsWith("http://") &&
                    mSectionItem.getHtmlUrlCatalogo().contains("json")) {
                //Servicio que contiene una url al servicio json para su obtencion.
                //Realizar una llamada al servicio json y mostrar la lista de videos o lo que sea que contenga el item del json.
                setOnScrollListenerToList();

                //Activar el footer que no ha cambiado de pagina.
                if (1 != mActualPage)
                    setFooterList(true);

                lResponse = requestRtveJson(mSectionItem.getHtmlUrlCatalogo());

                //Si no es primera llamada, desactivar el footer de la llamada.
                if (1 != mActualPage && mRecyclerView != null && mListFooter != null)
                    setFooterList(false);

                //Realizar una busqueda con los datos para convertir esos datos en una lista de
                //items identificados, comprobar tambien que el adapter no tenga informacion.
                if (lResponse != null) {
                    listaSecciones = ListObjectUtils.convertRtveJsonToListObjectsSection(lResponse);

                    if (listaSecciones != null && !listaSecciones.isEmpty()) {
                        //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo
                        if(mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                            addItemsToListAdapterTablet(listaSecciones);
                        }
                        else{
                            SectionFragmentRecyclerViewAdapter adapter = new SectionFragmentRecyclerViewAdapter(this,listaSecciones,this);
                            setListAdapterTablet(adapter);
                        }
                        setRecyclerViewVisibility(true);
                    }
                }
            }
            //Tiene una seccion que contiene un scraper y se espera a que se conteste.
            else if ((mSectionItem != null) && (mSectionItem.getHtmlUrlCatalogo() != null) &&
                    mSectionItem.getHtmlUrlCatalogo().startsWith("http://") &&
                    mSectionItem.getHtmlUrlCatalogo().contains("scraper")) {
                //Realizando la llamada al scraper para obtener los datos y pintarlo.

                Scraper lResponseScraper = Calls.getScraper(mSectionItem.getHtmlUrlCatalogo());

                if (lResponseScraper != null) {
                    listaSecciones = ListObjectUtils.convertScraperToListObjectsSection(lResponseScraper, true);

                    if (listaSecciones != null && !listaSecciones.isEmpty()) {
                        //Si se recibe un tipo scraper o json hay que generar los datos para mostar y agregarlo

                        //Aqui se debe crear una lista de una manera distinta agrupada por tipo.
                        LinkedHashMap<ListObjectUtils.SectionListObject, List<ListObjectUtils.SectionListObject>> myList =
                                ListObjectUtils.convertScraperToListObjectsSectionTablet(listaSecciones);

                        if(myList != null && !myList.isEmpty()) {
                            setRecyclerViewVisibility(true);
                            MyNewsRecyclerViewAdapter adapter = new MyNewsRecyclerViewAdapter(this, myList, this);
                            adapter.setParentSectionTitle(mSectionItem.getTitle());
                            setListScraperAdapterTablet(adapter);
                        }
                    }
                }
            }


            mActualPage++;
            isLoading = false;
            setSwipeRefresh(false);
        }
        else{
            showSnackMessage(R.string.error_internet);
            isLoading = false;
            setSwipeRefresh(false);
        }
    }

    private RtveJson requestRtveJson(String url) {
        RtveJson response;

        // The filter value is either 0 (no filter), one of three fixed codes sent as a query
        // filter, or a dialog index at or above the fixed item count that selects an entry of
        // mSectionsList.
        switch (mLastFilterSelected){
            case 0:
                response = Calls.getRtveJson(url,mActualPage);
                break;
            case Constants.FILTRO_COMPLETOS:
            case Constants.FILTRO_FRAGMENTOS:
            case Constants.FILTRO_ENTREVISTA:
                response = Calls.getRtveJsonWithFilter(url, mActualPage, mLastFilterSelected);
                break;
            default:
                int size = getResources().getStringArray(R.array.others_programs_filter_items).length;
                // Filter values above the fixed filter-item count index into mSectionsList, offset
                // by the size of the string array; for example, with 4 fixed items, a selection of
                // 5 reads mSectionsList.get(1), matching the order getFilterValues appends section
                // titles after the fixed items.
                String lUrl = mSectionsList.get(mLastFilterSelected - size).getVideosLinkUrl();
                // The request uses the chosen section's videos link, when it has one, with ".json"
                // appended.
                response = lUrl != null ? Calls.getRtveJson(lUrl + ".json", mActualPage) : null;
                break;
        }

        return response;
    }

    private void requestSections() {
        if(mSeccionesRef != null && !mSeccionesRef.isEmpty()){
            // mSectionsList is filled asynchronously; until the callback runs it stays null, and a
            // section filter chosen before then cannot be resolved.
            new GetSectionsTask(mSeccionesRef, false, listfromWS ->
                    mSectionsList = listfromWS
            ).execute();
        }
    }

    /**
     * The tag marks that the listener is attached, so repeated loads don't set it again.
     */
    public void setOnScrollListenerToList() {
        //El listener solo se asigna una vez a la lista.
        if(mList.getTag() == null) {
            mList.setOnScrollListener(this);
            mList.setTag(true);
        }
    }

    @UiThread
    public void setFooterList(boolean isAdd){
        // Any exception while adding or removing the footer is swallowed.
        try {
            if(DeviceUtils.isTablet(this)){
                int state = isAdd ? View.VISIBLE : View.GONE;
                mFooterGrid.setVisibility(state);
                mFooterShadow.setVisibility(state);
            }
            else{
                // On phone the footer is a ListView footer view; on tablet it is the separate grid
                // footer and its shadow.
                if (mList != null && mListFooter != null) {
                    if (isAdd)
                        mList.addFooterView(mListFooter);
                    else
                        mList.removeFooterView(mListFooter);
                }
            }
        }
        catch (Exception e){

        }
    }

    @UiThread
    public void addItemsToListAdapterPhone(List<ListObjectUtils.SectionListObject> aRecyclerObjectsList) {
        //Actualizar los datos del adapter con la lista que recibe si ya estaba creado.
        if(mListAdapter != null)
            mListAdapter.addItems(aRecyclerObjectsList);
    }

    @UiThread
    public void setListAdapterPhone(SectionItemAdapter aAdapter) {
        //Guarda el adapter de la lista por si se tuviera que actualizar los datos.
        if(aAdapter != null && mList != null) {
            this.mListAdapter = aAdapter;
            mList.setAdapter(aAdapter);
        }
    }

    //Adapter que se utiliza para mostrar la info de scraper a tablet.
    @UiThread
    public void setListScraperAdapterTablet(SectionFragmentRecyclerViewAdapter aAdapter) {
        // This adapter is not stored in mRecyclerAdapter, so scraper pages cannot receive appended
        // items.
        if(aAdapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(aAdapter);
        }
    }

    //Adapter que se utiliza para agrupar la info de scraper de noticias a tablet.
    @UiThread
    public void setListScraperAdapterTablet(MyNewsRecyclerViewAdapter aAdapter) {
        if(aAdapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(aAdapter);
            // A new one-column layout manager is created here; the endless scroll listener keeps
            // whichever manager existed when it was first attached.
            mLayoutManager = new GridLayoutManager(this, 1);
            mRecyclerView.setLayoutManager(mLayoutManager);
            setOnScrollListenerToRecyclerView();
        }
    }

    @UiThread
    public void addItemsToListAdapterTablet(List<ListObjectUtils.SectionListObject> aRecyclerObjectsList) {
        //Actualizar los datos del adapter con la lista que recibe si ya estaba creado.
        if(mRecyclerAdapter != null)
            mRecyclerAdapter.addItems(aRecyclerObjectsList);
    }

    @UiThread
    public void setListAdapterTablet(SectionFragmentRecyclerViewAdapter aAdapter) {
        //Guarda el adapter de la lista por si se tuviera que actualizar los datos.
        if(aAdapter != null && mRecyclerView != null) {
            this.mRecyclerAdapter = aAdapter;
            mRecyclerView.setAdapter(aAdapter);
            // Four columns for paged tablet listings.
            mLayoutManager = new GridLayoutManager(this, 4);
            mRecyclerView.setLayoutManager(mLayoutManager);
            setOnScrollListenerToRecyclerView();
        }
    }


    @Override
    public void onRefresh() {
        // A refresh during an active load is ignored instead of queued.
        if(!isLoading) {
            // The phone list adapter is cleared on both devices; on tablet the recycler adapter's
            // items are cleared as well.
            mList.setAdapter(null);
            mActualPage = 1;
            mPreviousTotalCount = 0;

            if(DeviceUtils.isTablet(this)){
                if (mRecyclerAdapter != null)
                    mRecyclerAdapter.clearItems();
                loadTabletList();
            }
            else{
                loadPhoneList();
            }
        }
    }

    @UiThread
    public void setSwipeRefresh(boolean isLoading) {
        if(mSwipe != null) {
            mSwipe.setRefreshing(isLoading);
        }
        if(mSwipeRecyclerView != null) {
            mSwipeRecyclerView.setRefreshing(isLoading);
        }
    }

    @Click
    public void clickBack(View view){
        finish();
    }

    @Click
    public void clickFilter(View view){
        int defaultSelected;

        // Maps the stored filter code back to its position in the dialog list; note that codes
        // 39978 and 39981 map to positions 3 and 2, the reverse of their numeric order, and this
        // must mirror the switch in the dialog callback.
        switch (mLastFilterSelected){
            case 0:
                defaultSelected = 0;
                break;
            case Constants.FILTRO_COMPLETOS:
                defaultSelected = 1;
                break;
            case Constants.FILTRO_FRAGMENTOS:
                defaultSelected = 3;
                break;
            case Constants.FILTRO_ENTREVISTA:
                defaultSelected = 2;
                break;
            default:
                defaultSelected = mLastFilterSelected;
                break;
        }

        try {
            new MaterialDialog.Builder(this)
                    .items(getFilterValues())
                    .itemsCallbackSingleChoice(defaultSelected, (dialog, itemView, which, text) -> {
                        // Dialog positions 1 to 3 become fixed filter codes; position 0 and any
                        // section position are stored as the index itself, which requestRtveJson
                        // later reads as "no filter" or as an mSectionsList offset.
                        switch (which){
                            case 1:
                                mLastFilterSelected = Constants.FILTRO_COMPLETOS;
                                break;
                            case 2:
                                mLastFilterSelected = Constants.FILTRO_ENTREVISTA;
                                break;
                            case 3:
                                mLastFilterSelected = Constants.FILTRO_FRAGMENTOS;
                                break;
                            default:
                                mLastFilterSelected = which;
                                break;
                        }
                        // Picking a filter restarts paging from page 1 through onRefresh, which
                        // does nothing while a load is in progress.
                        onRefresh();

                        return true;
                    })
                    .positiveText(R.string.accept)
                    .negativeText(R.string.cancel)
                    .show();
        }
        catch (Exception e){

        }
    }

    /**
     * The list is built once and cached, so section titles are only included if mSectionsList had
     * arrived from requestSections before the first time the filter dialog opened.
     */
    private ArrayList<String> getFilterValues(){
        if(mFilterValues == null){
            String[] filterValues = getResources().getStringArray(R.array.others_programs_filter_items);

            mFilterValues = new ArrayList<>(Arrays.asList(filterValues));

            if(mSectionsList != null && mSectionsList.size() > 0){
                for (Item item : mSectionsList) {
                    mFilterValues.add(item.getTitle());
                }
            }
        }

        return mFilterValues;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Loads the next phone page once the last visible row reaches the end of the list.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bails out on an empty list or before an adapter exists, so the first page is never
        // triggered from scrolling.
        if (totalItemCount == 0 || mList == null || mList.getAdapter() == null) return;
        // mPreviousTotalCount stops repeated scroll callbacks at the same list size from queuing
        // the same page more than once; onRefresh resets it to 0.
        if (mPreviousTotalCount == totalItemCount) return;
        // For example, first 15 plus 5 visible reaches a total of 20, so the next page is
        // requested.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

        if (loadMore && !isLoading) {
            mPreviousTotalCount = totalItemCount;
            loadPhoneList();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
        handleItemClick(itemView);
    }

    @Override
    public void onClick(View itemView) {
        handleItemClick(itemView);
    }

    private void handleItemClick(View view) {
        // The clicked view's tag carries the data object; views with no tag are ignored.
        if(view.getTag() != null) {
            if(view.getTag() instanceof com.sytenex.mastdp.ParseObjects.Scraper.Item) {
                com.sytenex.mastdp.ParseObjects.Scraper.Item itemScraper = (com.sytenex.mastdp.ParseObjects.Scraper.Item) view.getTag();
                if (itemScraper != null) {
                    // Non-fake scraper items open the detail screen; fake ones open their title
                    // URL in a custom tab.
                    if(!itemScraper.getIsFake()) {
                        //Lanzar es una pagina de detalle
                        loadDetailPage(itemScraper.getId(), itemScraper.getContentType(),
                                itemScraper.parentSection, itemScraper);
                    }
                    //Debe ser una noticia externa
                    else{
                        if(itemScraper.getTitleUrl() != null) {
                            CustomTabsUtils.launchCustomTabItem(this, itemScraper.getTitleUrl());
                        }
                    }
                }
            }
            else if (view.getTag() instanceof Item) {
                Item itemSelected = (Item) view.getTag();

                if (itemSelected != null) {
                    //Lanzar es una pagina de detalle
                    loadDetailPage(itemSelected.getId(), itemSelected.getContentType(),
                            itemSelected.parentSection, null);
                }
            }
            else if(view.getTag() instanceof Section) {
                Section sectionSelected = (Section) view.getTag();

                //Si tiene scraper lanzar a su seccion
                if ((sectionSelected.getHtmlUrlCatalogo() != null) &&
                        sectionSelected.getHtmlUrlCatalogo().startsWith("http://") &&
                        sectionSelected.getHtmlUrlCatalogo().contains("scraper")) {
                    SectionScreen_.intent(this).mSectionItem(sectionSelected).start();
                } else if ((sectionSelected.getHtmlUrlCatalogo() != null) &&
                        sectionSelected.getHtmlUrlCatalogo().startsWith("http://") &&
                        sectionSelected.getHtmlUrlCatalogo().contains("json")) {
                    SectionScreen_.intent(this).mSectionItem(sectionSelected).start();
                } else if ((mApartados != null) && (mApartados.getApartadosList() != null) &&
                        (sectionSelected.getTitle() != null) && !sectionSelected.getTitle().isEmpty()) {
                    Apartados itemSelected = ListObjectUtils.getApartadoFromString(sectionSelected.getTitle(), mApartados);

                    if (itemSelected != null) {
                        SectionScreen_.intent(this).mSectionItem(sectionSelected)
                                .mSectionUrl(MessageFormat.format("http://api.sytenex.es/api/tematicas/{0}/{1}.json", itemSelected.getId(), itemSelected.getTipo()))
                                .mApartados(mApartados).start();
                    }
                }
            }
        }
    }

    public void loadDetailPage(String aItemSelectedId, String aContentType,
                               Section aSection, com.sytenex.mastdp.ParseObjects.Scraper.Item itemGotScraper){

        // The section item's title takes priority over the plain title extra, even when it is
        // null.
        String lSectionTitle = mSectionItem != null ? mSectionItem.getTitle() : mSectionTitle;
        // The URL passed on is the section URL extra first, then the section item's catalog URL,
        // then the clicked item's own section catalog URL.
        String lSectionUrl = mSectionUrl != null ? mSectionUrl : mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null ? mSectionItem.getHtmlUrlCatalogo() : aSection == null ? null : aSection.getHtmlUrlCatalogo();

        DetailUtils.loadDetailPage(this, this,lSectionTitle, aItemSelectedId,
                aContentType, lSectionUrl, null, mLastFilterSelected,
                mSectionsList, itemGotScraper);
    }


    public void setOnScrollListenerToRecyclerView() {
        if(mRecyclerView != null) {
            // Attaches the endless listener only once per view; it captures mLayoutManager as it
            // was at that moment.
            if (mRecyclerView.getTag() == null) {
                mRecyclerView.setTag(true);
                mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Triggered only when new data needs to be appended to the list
                        boolean isGrid =  mSectionItem != null && mSectionItem.getHtmlUrlCatalogo() != null &&
                                mSectionItem.getHtmlUrlCatalogo().contains("scraper");

                        if(!isLoading && !isGrid) {
                            loadTabletList();
                        }
                    }
                });
            }
        }
    }

    @UiThread
    public void setRecyclerViewVisibility(boolean isVisible) {
        //Hacer que se vea el recyclerview
        isVisible = DeviceUtils.isTablet(this) && isVisible;

        mSwipeRecyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mSwipe.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @UiThread
    public void showVisibilityNoContent(boolean isVisible) {
        mNoContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses the same title fallback as the header, so the screen view is sent again on every
        // resume as well as once in afterViews.
        String lSectionTitle = mSectionTitle != null ? mSectionTitle : mSectionItem != null && mSectionItem.getTitle() != null ? mSectionItem.getTitle() : "";

        //Aqui se debe enviar el screen view
        StatsManagerUtils.sendScreenView(this, lSectionTitle, null);
    }
}
