/*
 * Adapts SectionListObject entries into rows that are a section header, an outstanding first
 * element or a regular item. All three live in one layout whose roots resetViews hides before
 * getView shows the right one. A JSON item's emission date, when present, is parsed once per row
 * and feeds both the time and date labels, with a known duration taking over the time label.
 * Images are sized to their view in a posted task. The row's tag receives the section, scraper
 * item or JSON item for later use.
 */
package com.sytenex.mastdp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.TDPGlide;
import com.sytenex.mastdp.Utils.ImageUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils;
import com.sytenex.mastdp.Utils.ListObjectUtils.SectionListObject;
import com.sytenex.mastdp.Utils.RTVEDateUtils;

import java.util.List;

import org.joda.time.DateTime;

public class SectionItemAdapter extends BaseAdapter {
    private List<SectionListObject> mItems;
    private Context mContext;
    /**
     * When true, position 0 is drawn with the principal layout instead of the regular item layout,
     * unless that row is a header.
     */
    private boolean mFirstElementOutstanding;

    public SectionItemAdapter(Context context, List<SectionListObject> items, boolean firstElementOutstanding){
        mContext = context;
        mItems = items;
        mFirstElementOutstanding = firstElementOutstanding;
    }

    /**
     * Appends to the list given at construction and refreshes, so that list must be non-null and
     * modifiable.
     */
    public void addItems(List<SectionListObject> items){
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        int count = 0;
        if (mItems != null) {
            count = mItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view==null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.section_item_adapter, null);
        }
        // A new AQuery is built on every call, whether the view was recycled or not.
        AQuery aq = new AQuery(view);
        SectionListObject sectionListObject = mItems.get(position);

        resetViews(aq);

        // Stays null unless the item carries a JSON item with an emission date. A null value hides
        // the date label, and the time label too when no duration is known.
        DateTime dateCreacion = null;

        if (sectionListObject.getRtveJsonItem() != null && sectionListObject.getRtveJsonItem().getDateOfEmission() != null)
            dateCreacion = RTVEDateUtils.parseDate(sectionListObject.getRtveJsonItem().getDateOfEmission(),"dd-MM-yyyy HH:mm:ss");


        // A non-null section title makes the row a header, even at position 0 with the outstanding
        // flag set.
        if (sectionListObject.getSectionTitle() != null){
            //Estamos ante una sección
            aq.id(R.id.section_root).visible();
            aq.id(R.id.section_name).text(sectionListObject.getSectionTitle());
        }
        else{
            //Estamos ante un objecto TDP

            //Si es el primero y tiene la caracteristica de ser destacado mostraremos la vista del primero destacado
            if (position == 0 && mFirstElementOutstanding){
                // Every view of this block is set explicitly, both text and visibility, because
                // resetViews leaves the principal element's inner views untouched.
                aq.id(R.id.principal_element_root).visible();

                //Comprobamos si existe el pre-title (teaser)
                if (sectionListObject.getPreTitle() != null){
                    aq.id(R.id.principal_element_title).visibility(View.VISIBLE).text(sectionListObject.getPreTitle().toUpperCase());
                }
                else{
                    aq.id(R.id.principal_element_title).visibility(View.GONE).text("");
                }

                //Comprobamos si existe el título
                if (sectionListObject.getTitle() != null){
                    aq.id(R.id.principal_element_description).visibility(View.VISIBLE).text(sectionListObject.getTitle());
                }
                else{
                    aq.id(R.id.principal_element_description).visibility(View.GONE).text(sectionListObject.getTitle());
                }

                //Comprobamos si existe la duración
                if (sectionListObject.getDuration() != null){
                    // A known duration wins over the emission time for this label. Otherwise the
                    // label shows the time as HH:mm, or is hidden when there is no date.
                    aq.id(R.id.principal_element_hour).visibility(View.VISIBLE).text(ListObjectUtils.getDurationString(sectionListObject.getDuration()));
                }
                else{
                    aq.id(R.id.principal_element_hour).visibility((dateCreacion != null) ? View.VISIBLE:View.GONE).text((dateCreacion != null) ? dateCreacion.toString("HH:mm"):"");
                }

                //Comprobamos si existe la fecha
                aq.id(R.id.principal_element_date).visibility((dateCreacion != null) ? View.VISIBLE:View.GONE).text((dateCreacion != null) ? dateCreacion.toString("dd MMM yyyy").toUpperCase():"");

                //Comprobamos si tiene Imagen
                if (sectionListObject.getImage() != null && !sectionListObject.getImage().isEmpty()) {
                    setItemImage(aq.id(R.id.principal_element_image).getImageView(), sectionListObject.getImage(),sectionListObject.getId());
                }
                else{
                    //Seteamos la imagen por defecto, cancelando la carga que la fila reciclada tuviera en curso
                    TDPGlide.with(view).clear(aq.id(R.id.principal_element_image).getImageView());
                    aq.id(R.id.principal_element_image).image(R.drawable.placeholder);
                }
            }
            else{
                // Regular item: the same rules as the principal element, applied to the item
                // layout's own views.
                aq.id(R.id.item_root).visible();
                //Comprobamos si existe el pre-title (teaser)
                if (sectionListObject.getPreTitle() != null){
                    aq.id(R.id.title).visibility(View.VISIBLE).text(sectionListObject.getPreTitle().toUpperCase());
                }
                else{
                    aq.id(R.id.title).visibility(View.GONE).text("");
                }

                //Comprobamos si existe el título
                if (sectionListObject.getTitle() != null){
                    aq.id(R.id.description).visibility(View.VISIBLE).text(sectionListObject.getTitle());
                }
                else{
                    aq.id(R.id.description).visibility(View.GONE).text(sectionListObject.getTitle());
                }

                //Comprobamos si existe la duración
                if (sectionListObject.getDuration() != null){
                    aq.id(R.id.hour).visibility(View.VISIBLE).text(ListObjectUtils.getDurationString(sectionListObject.getDuration()));
                }
                else{
                    aq.id(R.id.hour).visibility((dateCreacion != null) ? View.VISIBLE:View.GONE).text((dateCreacion != null) ? dateCreacion.toString("HH:mm"):"");
                }

                //Comprobamos si tiene fecha
                aq.id(R.id.date).visibility((dateCreacion != null) ? View.VISIBLE:View.GONE).text((dateCreacion != null) ? dateCreacion.toString("dd MMM yyyy").toUpperCase():"");

                //Comprobamos si tiene Imagen
                if (sectionListObject.getImage() != null && !sectionListObject.getImage().isEmpty()) {
                    setItemImage(aq.id(R.id.image).getImageView(), sectionListObject.getImage(),sectionListObject.getId());
                }
                else{
                    //Seteamos la imagen por defecto, cancelando la carga que la fila reciclada tuviera en curso
                    TDPGlide.with(view).clear(aq.id(R.id.image).getImageView());
                    aq.id(R.id.image).image(R.drawable.placeholder);
                }
            }
        }

        //Seteamos el objecto item en el tag de la vista
        if (sectionListObject.getSection() != null) {
            // Tag priority is section, then scraper item, then JSON item; setting null explicitly
            // keeps a recycled view from exposing the previous row's object.
            view.setTag(sectionListObject.getSection());
        }
        else if(sectionListObject.getScraperItem() != null){
            view.setTag(sectionListObject.getScraperItem());
        }
        else if (sectionListObject.getRtveJsonItem() != null){
            view.setTag(sectionListObject.getRtveJsonItem());
        }
        else {
            view.setTag(null);
        }
        return view;
    }

    /**
     * The image string doubles as a type marker. The values "image_noticia", "image_video" and
     * "image_programa" make the URL come from the object id through the matching resizer; any
     * other value is resized as a URL itself. A null string is skipped, so the switch never
     * receives null.
     */
    private void setItemImage(final ImageView imageToSet, final String urlImage, final String idObject){
        if (mContext != null && imageToSet != null && urlImage != null) {
            // Posted so the view's width and height are read after the pending layout pass.
            imageToSet.post(() -> {
                String urlToLoad;
                switch (urlImage) {
                    case "image_noticia":
                        urlToLoad = ImageUtils.getNoticiaImageUrlResizer(idObject, imageToSet.getWidth(), imageToSet.getHeight());
                        break;
                    case "image_video":
                        urlToLoad = ImageUtils.getVideoImageUrlResizer(idObject, imageToSet.getWidth(), imageToSet.getHeight());
                        break;
                    case "image_programa":
                        urlToLoad = ImageUtils.getProgramaImageUrlResizer(idObject, imageToSet.getWidth(), imageToSet.getHeight());
                        break;
                    default:
                        //La cargamos por defecto
                        urlToLoad = ImageUtils.getUrlResizer(urlImage, imageToSet.getWidth(), imageToSet.getHeight());
                        break;
                }


                // A failed load leaves the placeholder drawable in the view.
                TDPGlide.with(mContext).load(urlToLoad).error(R.drawable.placeholder).into(imageToSet);
            });
        }
    }

    /**
     * Hides all three roots and resets the regular item's labels, with the time label hidden until
     * getView decides. The principal element's views are left as they are because its branch sets
     * each of them.
     */
    private void resetViews(final AQuery aq){
        if (aq != null){
            //Elemento principal
            aq.id(R.id.principal_element_root).gone();

            //Seccion
            aq.id(R.id.section_root).gone();

            //Elemento
            aq.id(R.id.item_root).gone();

            aq.id(R.id.title).visible();
            aq.id(R.id.description).visible();
            aq.id(R.id.hour).gone();
            aq.id(R.id.date).visible();
        }

    }
}
