/*
 * Builds each row of a ListView from one key of an ordered map, turning that key's child items
 * into one to three nested grids. The constructor copies the map keys into an array in insertion
 * order. getCount and getView index that array, while the child lists are looked up in the map on
 * every getView. Every row gets the listener passed in, with the row tagged by its key's section.
 * When the flag is set, the first row loses its header and sections are split for three columns;
 * otherwise every section goes into one four-column grid.
 */
package com.sytenex.mastdp.Adapter.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.App.Seccion;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils.HomeListObject;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adaptador para la lista con la home de la app.
 * Recibe por param, en el constructor, de parte de la vista un context y un hashmap con HomeListObject y List<HomeListObject>
 * de cara a mostrar la jerarquia de las cajas de la home en la app (seccion padre e items de esa seccion).
 * Ademas para poder distinguir que tipo de distribucion se usa para el layout de las cajas/elementos se usa un param booleano
 * para indicar al layout del adaptador como intentar pintar las columnas de items para dentro de un padre.
 */
public class HomeItemSectionScraperAdapterTablet extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private LinkedHashMap<HomeListObject, List<HomeListObject>> mItems;
    /**
     * Keys are copied once in the constructor, so keys added to mItems later are never shown; null
     * after clearItems, which getCount and getItem read as empty.
     */
    private HomeListObject[] mKeys;
    /**
     * Hides the first row's header and switches the grid width from four columns to three, which
     * is the only way the split layouts below are reached.
     */
    private boolean mFirstPositionNeed;
    /**
     * Its apartados are read on every row that shows a header, so it must be non-null unless the
     * only row drawn is a header-less first row.
     */
    private Seccion mParentSection;

    public HomeItemSectionScraperAdapterTablet(Context context, LinkedHashMap<HomeListObject, List<HomeListObject>> items, View.OnClickListener onClickListener, boolean firstPositionNeed, Seccion parentSection){
        mContext = context;
        mItems = items;
        mOnClickListener = onClickListener;
        // Filling a presized array keeps the map's insertion order, so row positions follow the
        // order in which the keys were put into the map.
        mKeys = mItems.keySet().toArray(new HomeListObject[mItems.size()]);
        mFirstPositionNeed = firstPositionNeed;
        mParentSection = parentSection;
    }

    @Override
    public int getCount() {
        // After clearItems nulls the keys this returns zero, so the ListView asks for no rows and
        // getView never indexes a null array.
        return mKeys!=null?mKeys.length:0;
    }

    @Override
    public Object getItem(int position) {
        return mKeys!=null?mKeys[position]:null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its earlier visibility and adapters, so every branch below resets
        // the header and sets the visibility of the second and third lists again.
        if (convertView==null){
            // Inflate the layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.my_news_recycler_view_layout, null);
        }

        HomeListObject keyId = mKeys[position];
        // The tag carries the key's section to the shared click listener, which receives this row
        // view when it is tapped.
        convertView.setTag(keyId.getSection());
        convertView.setOnClickListener(mOnClickListener);

        TextView tvTitle = convertView.findViewById(R.id.section_name);
        ImageView imgArrow = convertView.findViewById(R.id.section_arrow);
        View divider = convertView.findViewById(R.id.section_line);

        RecyclerView recyclerViewNews1 = convertView.findViewById(R.id.rv_my_news);
        RecyclerView recyclerViewNews2 = convertView.findViewById(R.id.rv_my_news2);
        RecyclerView recyclerViewNews3 = convertView.findViewById(R.id.rv_my_news3);

        // The header-less first row also skips the arrow check, so mParentSection is not read for
        // that row.
        if (mFirstPositionNeed && position == 0) {
            tvTitle.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            imgArrow.setVisibility(View.GONE);

        } else {
            String htmlUrlCatalogo = keyId.getSectionTitle();
            // A null or empty title hides only the text; the divider is still shown and the arrow
            // still depends on the check below.
            if (htmlUrlCatalogo != null && !htmlUrlCatalogo.isEmpty()) {
                tvTitle.setText(htmlUrlCatalogo);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // Flecha visible si la seccion lleva a un catalogo (scraper o json) o a un apartado de la seccion padre
            boolean isGoToCatalogsEnable = (keyId.getSection().getHtmlUrlCatalogo() != null && keyId.getSection().getHtmlUrlCatalogo().startsWith("http") && keyId.getSection().getHtmlUrlCatalogo().contains("scraper"))
                    || (keyId.getSection().getHtmlUrlCatalogo() != null && keyId.getSection().getHtmlUrlCatalogo().startsWith("http") && keyId.getSection().getHtmlUrlCatalogo().contains("json"))
                    || (mParentSection.getApartados() != null && !mParentSection.getApartados().isEmpty() && ListObjectUtils.getApartadoFromString(keyId.getSection().getTitle(), new ApartadosWrapper(new ArrayList<>(mParentSection.getApartados()))) != null);
            // For example, a catalog URL that starts with "http" and contains "json" shows the
            // arrow even when the parent has no apartados.
            imgArrow.setVisibility(isGoToCatalogsEnable ? View.VISIBLE : View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

        int size = 0;
        // Three columns only when the first row is header-less; this value alone picks between the
        // split layouts and the plain four-column grid.
        int columnNumber = mFirstPositionNeed?3:4;
        // A key that is missing from the map or mapped to null counts as size 0.
        if (mItems != null && mItems.get(keyId)!= null){
            size = mItems.get(keyId).size();
        }

        // An empty section takes the last branch, which gives its recycled lists an empty adapter.
        if (size > 0 && 3 == columnNumber) {

            // A single item fills a one-column grid; -1 is passed where the other branches pass a
            // text-size dimension.
            if (1 == size) {
                recyclerViewNews1.setLayoutManager(new GridLayoutManager(mContext, 1));
                HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter = new HomeFragmentRecyclerViewAdapter(mContext, mItems.get(keyId), mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), -1, R.layout.section_item_one_column_adapter);
                recyclerViewNews1.setAdapter(mNewsRecyclerViewAdapter);

                recyclerViewNews2.setVisibility(View.GONE);
                recyclerViewNews3.setVisibility(View.GONE);

            } else if (2 == size || 4 == size) {
                // Two and four items use a two-column grid with the larger text, giving one or two
                // full rows; catching 4 here keeps it out of the remainder split, which would cut
                // it into 2 and 2.
                recyclerViewNews1.setLayoutManager(new GridLayoutManager(mContext, 2));
                HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter = new HomeFragmentRecyclerViewAdapter(mContext, mItems.get(keyId), mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_high, R.layout.section_item_adapter);
                recyclerViewNews1.setAdapter(mNewsRecyclerViewAdapter);

                recyclerViewNews2.setVisibility(View.GONE);
                recyclerViewNews3.setVisibility(View.GONE);

            } else if (size % columnNumber == 0) {
                // Reached for 3, 6, 9 and so on: full rows of three in one grid with the normal
                // text size.
                recyclerViewNews1.setLayoutManager(new GridLayoutManager(mContext, columnNumber));
                HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter = new HomeFragmentRecyclerViewAdapter(mContext, mItems.get(keyId), mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_normal, R.layout.section_item_adapter);
                recyclerViewNews1.setAdapter(mNewsRecyclerViewAdapter);

                recyclerViewNews2.setVisibility(View.GONE);
                recyclerViewNews3.setVisibility(View.GONE);

            } else {
                // mod is the fraction of a row left over: 5 items give 2/3 and take the first
                // branch, 7 items give 1/3 and take the second.
                double mod = (double) (size % columnNumber) / columnNumber;
                // With three columns mod can only be 1/3 or 2/3, so these two branches cover every
                // size left, which are 5, 7, 8, 10 and upward.
                if (mod > 0.5) {
                    // A remainder of two: the first two items fill a two-column row and the rest,
                    // size minus 2, is a multiple of three; for example 8 items give 2 then 6.
                    recyclerViewNews1.setLayoutManager(new GridLayoutManager(mContext, 2));
                    List<HomeListObject> items1 = new ArrayList<>();
                    // The child list is copied, so removing items from it leaves the list in
                    // mItems untouched.
                    List<HomeListObject> newsList2 = new ArrayList<>(mItems.get(keyId));
                    items1.add(newsList2.get(0));
                    items1.add(newsList2.get(1));
                    // Removing index 0 twice drops the first two items, because the first removal
                    // shifts the second item down to index 0.
                    newsList2.remove(0);
                    newsList2.remove(0);
                    HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter1 = new HomeFragmentRecyclerViewAdapter(mContext, items1, mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_high, R.layout.section_item_adapter);
                    recyclerViewNews1.setAdapter(mNewsRecyclerViewAdapter1);

                    recyclerViewNews2.setVisibility(View.VISIBLE);
                    HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter2 = new HomeFragmentRecyclerViewAdapter(mContext, newsList2, mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_normal, R.layout.section_item_adapter);
                    recyclerViewNews2.setLayoutManager(new GridLayoutManager(mContext, columnNumber));
                    recyclerViewNews2.setAdapter(mNewsRecyclerViewAdapter2);

                    recyclerViewNews3.setVisibility(View.GONE);

                } else if (mod < 0.5) {
                    // A remainder of one: two items, then two more, then the rest, which is a
                    // multiple of three; for example 10 items give 2, 2 and 6.
                    recyclerViewNews1.setLayoutManager(new GridLayoutManager(mContext, 2));
                    List<HomeListObject> items1 = new ArrayList<>();
                    List<HomeListObject> newsList2 = new ArrayList<>(mItems.get(keyId));
                    items1.add(newsList2.get(0));
                    items1.add(newsList2.get(1));
                    newsList2.remove(0);
                    newsList2.remove(0);
                    HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter1 = new HomeFragmentRecyclerViewAdapter(mContext, items1, mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_high, R.layout.section_item_adapter);
                    recyclerViewNews1.setAdapter(mNewsRecyclerViewAdapter1);

                    recyclerViewNews2.setVisibility(View.VISIBLE);
                    // The middle pair is taken from the front of what is left, after the first
                    // pair was removed, and gets the larger text size.
                    List<HomeListObject> newsList3 = new ArrayList<>();
                    newsList3.add(newsList2.get(0));
                    newsList3.add(newsList2.get(1));
                    newsList2.remove(0);
                    newsList2.remove(0);
                    HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter2 = new HomeFragmentRecyclerViewAdapter(mContext, newsList3, mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_high, R.layout.section_item_adapter);
                    recyclerViewNews2.setLayoutManager(new GridLayoutManager(mContext, columnNumber));
                    recyclerViewNews2.setAdapter(mNewsRecyclerViewAdapter2);

                    recyclerViewNews3.setVisibility(View.VISIBLE);
                    // Whatever is left after both pairs goes in the third grid with the normal
                    // text size.
                    HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter3 = new HomeFragmentRecyclerViewAdapter(mContext, newsList2, mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), R.dimen.home_fragment_recycler_view_adapter_description_text_size_normal, R.layout.section_item_adapter);
                    recyclerViewNews3.setLayoutManager(new GridLayoutManager(mContext, columnNumber));
                    recyclerViewNews3.setAdapter(mNewsRecyclerViewAdapter3);
                }
            }
        } else if (4 == columnNumber || size == 0){
            // In four-column mode every section, whatever its count, goes into one grid, again
            // passing -1 for the text size.
            recyclerViewNews1.setLayoutManager(new GridLayoutManager(mContext, columnNumber));
            HomeFragmentRecyclerViewAdapter mNewsRecyclerViewAdapter = new HomeFragmentRecyclerViewAdapter(mContext, mItems.get(keyId), mOnClickListener, keyId.getSectionTitle(), keyId.getSection(), -1, R.layout.section_item_adapter);
            recyclerViewNews1.setAdapter(mNewsRecyclerViewAdapter);

            recyclerViewNews2.setVisibility(View.GONE);
            recyclerViewNews3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only the key array is dropped, while mItems still holds the map; notifyDataSetChanged makes
     * the ListView redraw with a count of zero.
     */
    public void clearItems(){
        mKeys = null;
        notifyDataSetChanged();
    }
}
