/*
 * Adapts a list of HomeListObject entries into list rows. Each row inflates one layout holding
 * four alternative blocks: a section header, a principal element, an element with image and an
 * element without image. getView first calls resetViews to hide every block and restore defaults,
 * since a recycled row may still carry the previous item's state. It then shows at most one block,
 * chosen from the item itself and from its neighbours in mItems. Images are loaded by setItemImage
 * after layout, and the row's tag ends up holding the underlying section, scraper item or JSON
 * item for whatever reads it later.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytenex.mastdp.ParseObjects.App.Seccion;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils.HomeListObject;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

import java.util.ArrayList;
import java.util.List;

public class HomeItemSectionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter keeps the caller's list itself rather than a copy, so addItems appends to that
     * same list.
     */
    private List<HomeListObject> mItems;
    /**
     * Parent section whose apartados decide whether a header gets an arrow; getView dereferences
     * it whenever a header's catalogue URL does not qualify on its own.
     */
    private Seccion mParentSection;


    public HomeItemSectionAdapter(Context context, List<HomeListObject> mItems, Seccion parentSection){
        mContext = context;
        this.mItems = mItems;
        this.mParentSection = parentSection;
    }

    /**
     * Appends to the shared list and refreshes the widget, so the list given to the constructor
     * must be non-null and modifiable.
     */
    public void addItems(List<HomeListObject> items){
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        int count =0;
        if (mItems != null)
            count = mItems.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AQuery aq;
        // Inflates only when no recycled view is offered; both branches wrap the view in a fresh
        // AQuery.
        if (view==null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_item_section_adapter, null);
            aq = new AQuery(view);
        }
        else{
            aq = new AQuery(view);
        }

        // Must run before any block is shown: it hides all four blocks and re-shows the separator
        // lines, images and texts that a previous item may have hidden.
        resetViews(aq);

        HomeListObject homeListObject = mItems.get(position);


        Section itemSection = homeListObject.getSection();


        // An item with a section becomes a header row regardless of its other fields.
        if (itemSection != null){
            //Estamos con una sección


            aq.id(R.id.section_root).visible();


            if (homeListObject.getSectionTitle() != null) {

                aq.id(R.id.section_name).text(homeListObject.getSectionTitle()).visible();




                //Comprobación para mostrar la flecha
                //Mostraremos la flecha si la url esta apuntando a scraper o a json
                //Hay casos en los que la sección no es uno de los apartados de la sección principal,
                //donde también se mostrará la flecha

                boolean arrow = homeListObject.getSection().getHtmlUrlCatalogo() != null && homeListObject.getSection().getHtmlUrlCatalogo().startsWith("http") && homeListObject.getSection().getHtmlUrlCatalogo().contains("scraper") ||
                        homeListObject.getSection().getHtmlUrlCatalogo() != null && homeListObject.getSection().getHtmlUrlCatalogo().startsWith("http") &&homeListObject.getSection().getHtmlUrlCatalogo().contains("json") ||
                        (mParentSection.getApartados() != null && !mParentSection.getApartados().isEmpty() && ListObjectUtils.getApartadoFromString(homeListObject.getSection().getTitle(),new ApartadosWrapper(new ArrayList<>(mParentSection.getApartados())))!= null);

                // The arrow shows when the section's catalogue URL begins with "http" and contains
                // "scraper" or "json", or when getApartadoFromString finds its title among the
                // parent section's apartados. For example, a URL starting with "http" and
                // containing "json" shows it even when the parent has no apartados. Because &&
                // binds tighter than ||, each URL test is a self-contained triple.
                aq.id(R.id.section_arrow).visibility(arrow ? View.VISIBLE:View.GONE);

            }
            else{
                // A header without a title shows neither name nor arrow, leaving only the section
                // root.
                aq.id(R.id.section_name).gone();
                aq.id(R.id.section_arrow).gone();
            }

        }
        else{

            // A non-section item is drawn as principal when it is first in the list or directly
            // follows a header. For example, in [header, A, B], A is principal and B falls through
            // to the image or text-only variants.
            if ((position != 0 && mItems.get(position-1).getSection()!=null) || position == 0){
                //Este caso es el equivalente al elemento superior de la persistencia
                //entonces pintaremos como principal
                aq.id(R.id.principal_element_root).visible();

                //Cargamos la imagen
                if (homeListObject.getImage() !=null && !homeListObject.getImage().isEmpty()){

                    String imageToLoad;
                    // Scraper items load their SEO image rather than getImage, which here only
                    // decides whether an image exists at all.
                    boolean isScraperItem = homeListObject.getScraperItem() != null;
                    if (isScraperItem) {
                        imageToLoad = homeListObject.getScraperItem().getImageSEO();
                    }
                    else{
                        imageToLoad = homeListObject.getImage();
                    }
                    setItemImage(aq.id(R.id.principal_element_image).getImageView(),imageToLoad,homeListObject,isScraperItem);
                }
                else{
                    aq.id(R.id.principal_element_image).gone();
                }

                // Pre-titles are shown upper-cased; a null or empty one hides the view instead of
                // leaving a blank line.
                if ((homeListObject.getPreTitle() != null && !homeListObject.getPreTitle().isEmpty())){
                    aq.id(R.id.principal_element_pre_title).text(homeListObject.getPreTitle().toUpperCase());
                }
                else{
                    aq.id(R.id.principal_element_pre_title).gone();
                }

                if (homeListObject.getTitle() != null && !homeListObject.getTitle().isEmpty()){
                    aq.id(R.id.principal_element_title).text(homeListObject.getTitle());
                }
                else{
                    aq.id(R.id.principal_element_title).gone();
                }


                //Comprobación para ver si ponemos o no la linea de separación del elemento
                if (mItems.size() > position + 1 && mItems.get(position + 1).getSection() != null){
                    //Este caso se daría solo en el caso de que estubieramos debajo mismamente
                    //de una selección, para evitar mostrar una linea disparatada se oculta
                    aq.id(R.id.principal_element_line).gone();
                }
            }
            else if (homeListObject.getImage() != null && !homeListObject.getImage().isEmpty()){
                // Items after the first one below a header use the image layout when getImage is
                // non-empty, else the text-only layout when a title exists; an item with neither
                // shows no block at all.
                aq.id(R.id.element_with_image_root).visible();
                String imageToLoad;
                boolean isScraperItem = homeListObject.getScraperItem() != null;
                if (isScraperItem) {
                    imageToLoad = homeListObject.getScraperItem().getImageSEO();
                }
                else{
                    imageToLoad = homeListObject.getImage();
                }

                setItemImage(aq.id(R.id.element_with_image_image).getImageView(),imageToLoad, homeListObject,isScraperItem);
                aq.id(R.id.element_with_image_text).text(homeListObject.getTitle());
                //Comprobación para ver si ponemos o no la linea de separación del elemento
                if (mItems.size() > position + 1 && mItems.get(position + 1).getSection() != null) {
                    //Este caso se daría solo en el caso de que estubieramos debajo mismamente
                    //de una selección, para evitar mostrar una linea disparatada se oculta
                    aq.id(R.id.element_with_image_line).gone();
                }
            }
            else if (homeListObject.getTitle() != null){
                aq.id(R.id.element_without_image_root).visible();
                aq.id(R.id.element_without_image_text).text(homeListObject.getTitle());
                //Comprobación para ver si ponemos o no la linea de separación del elemento
                if (mItems.size() > position + 1 && mItems.get(position + 1).getSection() != null){
                    //Este caso se daría solo en el caso de que estubieramos debajo mismamente
                    //de una selección, para evitar mostrar una linea disparatada se oculta
                    aq.id(R.id.element_without_image_line).gone();
                }
            }
        }

        //Seteamos el objecto item en el tag de la vista
        if (homeListObject.getSection() != null) {
            // Tag priority is section, then scraper item, then JSON item; setting null explicitly
            // keeps a recycled view from exposing the previous row's object.
            view.setTag(homeListObject.getSection());
        }
        else if (homeListObject.getScraperItem() != null){
            view.setTag(homeListObject.getScraperItem());
        }
        else if (homeListObject.getRtveJsonItem() != null){
            view.setTag(homeListObject.getRtveJsonItem());
        }
        else {
            view.setTag(null);
        }
        return view;
    }

    /**
     * Builds a sized image URL and loads it with Glide into imageToSet. The work is posted to the
     * view's queue so that width and height are read after the pending layout pass rather than on
     * a freshly inflated view.
     */
    private void setItemImage(final ImageView imageToSet, final String urlImage, final HomeListObject objectWithImage, boolean isScraper){
        if (mContext != null && imageToSet != null && objectWithImage != null) {

            imageToSet.post(() -> {

                int width = imageToSet.getWidth();
                int height = imageToSet.getHeight();

                String urlToLoad;

                // Scraper items always go through the generic resizer with the given URL. JSON
                // items pick a resizer by content type, which builds the image from the item id,
                // and unknown types fall back to the generic resizer.
                if (isScraper){
                    urlToLoad = ImageUtils.getUrlResizer(urlImage, imageToSet.getWidth(), imageToSet.getHeight());
                }
                else {
                    //Estamos ante un objeto de json
                    switch (objectWithImage.getItemContentType()) {
                        case "video":
                            //Es video
                            urlToLoad = ImageUtils.getVideoImageUrlResizer(objectWithImage.getId(), width, height);
                            break;
                        case "noticia":
                            //Es noticia
                            urlToLoad = ImageUtils.getNoticiaImageUrlResizer(objectWithImage.getId(), width, height);
                            break;
                        case "programa":
                            //Es programa
                            urlToLoad = ImageUtils.getProgramaImageUrlResizer(objectWithImage.getId(), width, height);
                            break;
                        case "audio":
                            //Es audio
                            urlToLoad = ImageUtils.getAudioImageUrlResizer(objectWithImage.getId(), width, height);
                            break;
                        default:
                            //La cargamos por defecto
                            urlToLoad = ImageUtils.getUrlResizer(urlImage, imageToSet.getWidth(), imageToSet.getHeight());
                            break;
                    }
                }


                // Scraper items flagged fake bypass both the memory and disk caches, so their
                // image is fetched each time; every other item caches all variants on disk.
                boolean doNotCache = (objectWithImage.getScraperItem() != null)?objectWithImage.getScraperItem().getIsFake():false;
                DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
                if(doNotCache)
                    cacheStrategy = DiskCacheStrategy.NONE;

                TDPGlide.with(mContext).load(urlToLoad)
                        .skipMemoryCache(doNotCache)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(cacheStrategy)
                        .listener(new RequestListener<Drawable>() {
                            // On failure the image view is hidden; returning false lets Glide
                            // still apply the error placeholder to the target.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                //Si falla la carga ocultamos la imagen
                                imageToSet.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the drawable on the view as
                                // usual.
                                return false;
                            }
                        }).into(imageToSet);
            });
        }
    }

    /**
     * Restores every block to its default: roots hidden; separator lines, images and texts
     * visible; texts emptied. getView then only has to turn on one block and hide the exceptions.
     */
    private void resetViews(final AQuery aq){
        if (aq != null){
            //Seccion
            aq.id(R.id.section_root).gone();

            //Elemento principal
            aq.id(R.id.principal_element_root).gone();
            aq.id(R.id.principal_element_line).visible();

            //Elemento con imagen
            aq.id(R.id.element_with_image_root).gone();
            aq.id(R.id.element_with_image_line).visible();

            //Elemento sin imagen
            aq.id(R.id.element_without_image_root).gone();
            aq.id(R.id.element_without_image_line).visible();

            // The header name is emptied but not made visible here; the header branch shows it
            // itself.
            aq.id(R.id.section_name).text("");

            //Elemento principal
            aq.id(R.id.principal_element_pre_title).text("").visible();
            aq.id(R.id.principal_element_title).text("").visible();
            aq.id(R.id.principal_element_image).visible();

            //Elemento con imagen
            aq.id(R.id.element_with_image_text).text("").visible();
            aq.id(R.id.element_with_image_image).visible();

            //Elemento sin imagen
            aq.id(R.id.element_without_image_text).text("").visible();
        }

    }

    /**
     * Returns the live list, not a copy; changes made through it need notifyDataSetChanged before
     * the list shows them.
     */
    public List<HomeListObject> getItems(){return  mItems;}
}
