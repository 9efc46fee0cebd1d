/*
 * Turns a list of DetalleItem rows into views. Each row is mapped to a view type, inflated into a
 * matching view holder, and bound with its payload. getItemViewType and onBindViewHolder test the
 * same fields in the same order: first the numeric type against the HtmlTextType constants, then
 * the parser type tipo. Because of this, the holder created for a position is the class that bind
 * casts it to. A row matching neither path gets an empty placeholder view and is not bound. Every
 * holder receives the context on bind; only the video holder also receives the activity.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.R;
import com.sytenex.mastdp.Utils.Html.HtmlTextType;

import es.sytenex.parserlib.ParsedElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for detail content. Rows come either from a numeric type (an HtmlTextType TYPE_* value,
 * set from HTML sub-items) or from a parser element type (tipo).
 */
public class DetalleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference. DetalleRecyclerView passes in the list its task
     * filled, and positions index straight into it.
     */
    private List<DetalleItem> mDetalleItems = new ArrayList<>();
    private Context mContext;
    /**
     * Used only by video rows, which receive it through setVideo.
     */
    private Activity mActivity;

    /**
     * Values 1 to 4 are for the parser element types, 5 for a row that is none of them; the 10x
     * values are for HTML sub-item types. The sets must not overlap.
     */
    private static final int TEXTO = 1; //ViewHolderTexto
    private static final int IMAGEN = 2; //ViewHolderImagen
    private static final int VIDEO = 4; //ViewHolderVideo
    private static final int AUDIO = 3; //ViewHolderAudio
    private static final int NO_VALIDO = 5;

    /**
     * The list must be non-null, because getItemCount, getItemViewType and onBindViewHolder all
     * call it without a check.
     */
    public DetalleAdapter(List<DetalleItem> detalleItems, Context context, Activity activity) {
        mDetalleItems = detalleItems;
        mContext = context;
        mActivity = activity;
    }


    /* ************************************************* */
    /* Métodos Override
    /* ************************************************* */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // HTML sub-item types are tested before the local codes. TYPE_HTML and TEXTO both produce
        // a text row with the same layout: the first comes from an HTML fragment, the second from
        // a parser TEXT element.
        if (HtmlTextType.TYPE_HTML == viewType) {
            return new ViewHolderTexto(layoutInflater.inflate(R.layout.adapter_detalle_texto, parent, false));
        } else if (HtmlTextType.TYPE_TWEET == viewType) {
            return new ViewHolderTwitter(layoutInflater.inflate(R.layout.adapter_detalle_twitter, parent, false));
        } else if (HtmlTextType.TYPE_INSTAGRAM == viewType) {
            return new ViewHolderInstagram(layoutInflater.inflate(R.layout.adapter_detalle_instagram, parent, false));
        } else if (HtmlTextType.TYPE_FOTOGALERIA == viewType) {
            return new ViewHolderFotoGaleria(layoutInflater.inflate(R.layout.adapter_detalle_fotogaleria, parent, false));
        } else if (HtmlTextType.TYPE_NOTICIA == viewType) {
            return new ViewHolderNoticia(layoutInflater.inflate(R.layout.adapter_detalle_noticia, parent, false));
        } else if (HtmlTextType.TYPE_YOUTUBE == viewType) {
            return new ViewHolderYoutube(layoutInflater.inflate(R.layout.detalle_youtube, parent, false));
        } else if (HtmlTextType.TYPE_FACEBOOK == viewType) {
            // Facebook rows reuse the YouTube layout, and ViewHolderFacebook looks up its WebView
            // by id inside it.
            return new ViewHolderFacebook(layoutInflater.inflate(R.layout.detalle_youtube, parent, false));
        } else if (TEXTO == viewType) {
            return new ViewHolderTexto(layoutInflater.inflate(R.layout.adapter_detalle_texto, parent, false));
        } else if (IMAGEN == viewType) {
            return new ViewHolderImagen(layoutInflater.inflate(R.layout.adapter_detalle_imagen, parent, false));
        } else if (VIDEO == viewType) {
            return new ViewHolderVideo(layoutInflater.inflate(R.layout.adapter_detalle_video, parent, false));
        } else if (AUDIO == viewType) {
            return new ViewHolderAudio(layoutInflater.inflate(R.layout.adapter_detalle_audio, parent, false));
        }
        // Any type not listed here, NO_VALIDO among them, gets an empty view.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch below must mirror getItemViewType. If the holder class created for a
        // position differed from the one cast here, the cast would throw ClassCastException at run
        // time.
        DetalleItem detalleItem = mDetalleItems.get(position);

        // For TYPE_HTML the payload is the HTML fragment as a String. A payload of any other class
        // is skipped, and nothing is bound for that row.
        if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_HTML) {
            if (detalleItem.datos instanceof String) {
                ViewHolderTexto viewHolderTexto = (ViewHolderTexto) holder;
                viewHolderTexto.setTexto((String) detalleItem.datos, mContext);
            }
        } else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_TWEET) {
            if (detalleItem.datos instanceof String) {
                ViewHolderTwitter viewHolderTwitter = (ViewHolderTwitter) holder;
                viewHolderTwitter.setTweetId((String) detalleItem.datos, mContext);
            }
        } else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_INSTAGRAM) {
            if (detalleItem.datos instanceof String) {
                ViewHolderInstagram viewHolderInstagram = (ViewHolderInstagram) holder;
                viewHolderInstagram.setInstagramIdentifier((String) detalleItem.datos, mContext);
            }
        } else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_FOTOGALERIA) {
            if (detalleItem.datos instanceof String) {
                ViewHolderFotoGaleria viewHolderFotoGaleria = (ViewHolderFotoGaleria) holder;
                // Gallery rows carry datos, which is the first gallery id, and title, which is the
                // page title set by DetalleRecyclerView.
                viewHolderFotoGaleria.setFotoGaleria((String) detalleItem.datos, detalleItem.title, mContext);
            }
        } else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_NOTICIA) {
            // News rows are the only HTML rows whose payload is an object rather than a String: a
            // NoticiaDetalleObj holding the id, alignment and display flags.
            if (detalleItem.datos instanceof NoticiaDetalleObj) {
                ViewHolderNoticia viewHolderNoticia = (ViewHolderNoticia) holder;
                viewHolderNoticia.setNoticia(mContext, (NoticiaDetalleObj) detalleItem.datos);
            }
        } else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_YOUTUBE) {
            if (detalleItem.datos instanceof String) {
                ViewHolderYoutube viewHolderYoutube = (ViewHolderYoutube) holder;
                viewHolderYoutube.setYoutubeVideo((String) detalleItem.datos, mContext);
            }
        } else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_FACEBOOK) {
            if (detalleItem.datos instanceof String) {
                ViewHolderFacebook viewHolderFacebook = (ViewHolderFacebook) holder;
                viewHolderFacebook.setFacebookVideo((String) detalleItem.datos, mContext);
            }
        } else if (detalleItem.tipo != null) {
            // Reached only when type matched none of the seven HTML constants above, including the
            // default of -1. A row whose tipo is also null or unmatched binds nothing.
            if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.TEXT)) {
                if (detalleItem.datos instanceof String) {
                    ViewHolderTexto viewHolderTexto = (ViewHolderTexto) holder;
                    viewHolderTexto.setTexto((String) detalleItem.datos, mContext);
                }
            } else if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.IMAGE)) {
                if (detalleItem.datos instanceof String) {
                    ViewHolderImagen viewHolderImagen = (ViewHolderImagen) holder;
                    viewHolderImagen.setImage((String) detalleItem.datos, detalleItem.title, mContext);
                }
            } else if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.AUDIO)) {
                // Audio and video payloads are Item objects, taken from the multimedia JSON lookup
                // in DetalleRecyclerView.
                if (detalleItem.datos != null && detalleItem.datos instanceof Item) {
                    ViewHolderAudio viewHolderAudio = (ViewHolderAudio) holder;
                    viewHolderAudio.setAudio(mContext, (Item) detalleItem.datos);
                }
            } else if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.VIDEO)) {
                if (detalleItem.datos != null && detalleItem.datos instanceof Item) {
                    ViewHolderVideo viewHolderVideo = (ViewHolderVideo) holder;
                    viewHolderVideo.setVideo((Item) detalleItem.datos, mContext, mActivity);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDetalleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns either an HTML constant unchanged or one of the local codes 1 to 5, and
        // onCreateViewHolder tells the two apart by value.
        DetalleItem detalleItem = mDetalleItems.get(position);

        if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_HTML)
            return HtmlTextType.TYPE_HTML;
        else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_TWEET)
            return HtmlTextType.TYPE_TWEET;
        else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_INSTAGRAM)
            return HtmlTextType.TYPE_INSTAGRAM;
        else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_FOTOGALERIA)
            return HtmlTextType.TYPE_FOTOGALERIA;
        else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_NOTICIA)
            return HtmlTextType.TYPE_NOTICIA;
        else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_YOUTUBE)
            return HtmlTextType.TYPE_YOUTUBE;
        else if (detalleItem.type != -1 && detalleItem.type == HtmlTextType.TYPE_FACEBOOK)
            return HtmlTextType.TYPE_FACEBOOK;

        else if (detalleItem.tipo != null) {
            // This method tests VIDEO before AUDIO, while bind tests AUDIO first. The order has no
            // effect, because each tipo matches only one branch.
            if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.TEXT))
                return DetalleAdapter.TEXTO;
            else if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.IMAGE))
                return DetalleAdapter.IMAGEN;
            else if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.VIDEO))
                return DetalleAdapter.VIDEO;
            else if (detalleItem.tipo.equals(ParsedElement.ParsedElementType.AUDIO))
                return DetalleAdapter.AUDIO;
        }

        // Returned when neither field matches a listed value, for example a null tipo with type
        // -1. onCreateViewHolder gives such rows the empty view.
        return DetalleAdapter.NO_VALIDO;
    }
}
