/*
 * Turns a block of article markup into detail rows and shows them through DetalleAdapter.
 * setContenido swaps in a fresh list and starts a background task. The task parses the text with
 * Parser, splits TEXT elements into HTML sub-items, and fetches multimedia JSON for video, audio
 * and unknown elements. It appends one DetalleItem for each usable piece. When the task ends, the
 * adapter and a linear layout manager are attached on the main thread, but only if the task's list
 * is still the current one.
 */
package com.sytenex.mastdp.Views.Detalle;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.Utils.Html.HtmlTextType;
import com.sytenex.mastdp.Utils.Html.HtmlTextTypeUtil;

import es.sytenex.parserlib.ParsedElement;
import es.sytenex.parserlib.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetalleRecyclerView extends RecyclerView {

    /**
     * Its identity matters: onPostExecute compares the list it captured with this field to tell
     * whether its call is still the latest.
     */
    List<DetalleItem> mDetalleItemList = new ArrayList<>();
    Context mContext;
    Activity mActivity;
    /**
     * Copied onto gallery and news rows as their title; the running task reads it from here.
     */
    String mTitle;

    /**
     * Both constructors keep the context, which the adapter later passes to every holder on bind.
     */
    public DetalleRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public DetalleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Each call parses into a new list. The adapter is attached only after the background
     * work ends, so the view stays empty until then.
     */
    public void setContenido(Activity activity, String texto, String title) {
        mActivity = activity;
        mDetalleItemList = new ArrayList<>();
        mTitle = title;
        analizarContenido(texto);
    }


    /* ************************************************* */
    /* Métodos propios
    /* ************************************************* */
    private void configRecyclerView() {
        // With nested scrolling off, an enclosing scrolling parent drives the scroll instead of
        // this list.
        setNestedScrollingEnabled(false);
        // Built over the list the finished task filled. The adapter is new and reads the whole
        // list, so no change notification is needed.
        DetalleAdapter adapter = new DetalleAdapter(mDetalleItemList, mContext, mActivity);
        setAdapter(adapter);

        // RecyclerView lays out nothing until it has both an adapter and a layout manager, so rows
        // appear only after this line.
        LayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
    }

    private void analizarContenido(String textoBiografia) {
        // execute() with no executor runs tasks one at a time on AsyncTask's shared serial
        // executor. A slow network fetch in one task therefore delays every later task.
        new GetMediaElementsTask(textoBiografia).execute();
    }

    private class GetMediaElementsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Reassigned in doInBackground after the marker rewrite.
         */
        private String mTextoBiografia;
        // This task's own list, so a task still running for an earlier call fills none but its own.
        private final List<DetalleItem> mDetalleItemList = DetalleRecyclerView.this.mDetalleItemList;

        public GetMediaElementsTask(String textoBiografia) {
            mTextoBiografia = textoBiografia;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {

            ArrayList<String> noParsedElements = new ArrayList<>();

            // Null text yields no rows, but onPostExecute still attaches an adapter over the empty
            // list.
            if (mTextoBiografia != null) {
                // Double-@ markers are folded to a single @ so that the @FOTOGALERIA[...] and
                // @NOTICIA[...] patterns below match. replaceAll treats its first argument as a
                // regex, but @ has no special meaning in one.
                mTextoBiografia = mTextoBiografia.replaceAll("@@FOTOGALERIA", "@FOTOGALERIA");
                mTextoBiografia = mTextoBiografia.replaceAll("@@NOTICIA", "@NOTICIA");
                // Parsing runs on the background thread, as do the blocking network calls below.
                List<ParsedElement> mParsedElements = Parser.getParsedElements(mTextoBiografia, noParsedElements);

                if (mParsedElements != null) {

                    for (ParsedElement parsedElement : mParsedElements) {

                        // Video and audio ids are resolved through the multimedia JSON endpoint.
                        // The row's final kind comes from the returned item, not from the parser.
                        if (parsedElement.getType().equals(ParsedElement.ParsedElementType.VIDEO) ||
                                parsedElement.getType().equals(ParsedElement.ParsedElementType.AUDIO)) {
                            String url = String.format("http://api.broadcaster.example/api/multimedias/%s.json",
                                    parsedElement.getContent());
                            // Blocks until the response arrives. A null result, a missing page or
                            // an empty item list drops the element without adding a row.
                            RtveJson mParsedElement = Calls.getRtveJson(url, 1);
                            //obtenemos el audio o el vídeo
                            if (mParsedElement != null && mParsedElement.getPage() != null &&
                                    mParsedElement.getPage().getItems() != null &&
                                    !mParsedElement.getPage().getItems().isEmpty()) {

                                // Only the first item of the page becomes a row.
                                Item item = mParsedElement.getPage().getItems().get(0);

                                DetalleItem mDetalleItem = new DetalleItem();
                                // Any content type other than exactly "video" becomes AUDIO,
                                // whatever the parser reported.
                                mDetalleItem.tipo = item.getContentType().equals("video") ? ParsedElement.ParsedElementType.VIDEO :
                                        ParsedElement.ParsedElementType.AUDIO;
                                mDetalleItem.datos = item;
                                mDetalleItemList.add(mDetalleItem);
                            }

                        } else if (parsedElement.getType().equals(ParsedElement.ParsedElementType.IMAGE)) {
                            // Image rows keep the parser's content string unchanged as their
                            // payload.
                            DetalleItem mDetalleItem = new DetalleItem();
                            mDetalleItem.tipo = parsedElement.getType();
                            mDetalleItem.datos = parsedElement.getContent();
                            mDetalleItemList.add(mDetalleItem);
                        } else if (parsedElement.getType().equals(ParsedElement.ParsedElementType.TEXT)) {
                            // A single TEXT element can split into several sub-items, and each
                            // becomes its own row, in order.
                            List<HtmlTextType> listaSubItems = HtmlTextTypeUtil.getHtmlTextTypes(parsedElement.getContent());
                            for (HtmlTextType subItem : listaSubItems) {
                                String textoItem = subItem.getValue();
                                // 106: vídeo de Facebook
                                if (textoItem != null && subItem.getType() == HtmlTextType.TYPE_FACEBOOK) {
                                    // Facebook is tested before the marker checks, so a Facebook
                                    // sub-item is kept whatever its text contains.
                                    DetalleItem mDetalleItem = new DetalleItem();
                                    mDetalleItem.type = HtmlTextType.TYPE_FACEBOOK;
                                    mDetalleItem.datos = subItem.getValue();
                                    mDetalleItemList.add(mDetalleItem);
                                } else if (textoItem != null && !textoItem.contains("MINUTOAMINUTO") &&
                                        !textoItem.contains("FOTOGALERIA") && !textoItem.contains("@NOTICIA")) {
                                    // A sub-item containing none of the three markers keeps its
                                    // own type and value.
                                    DetalleItem mDetalleItem = new DetalleItem();
                                    mDetalleItem.type = subItem.getType();
                                    mDetalleItem.datos = subItem.getValue();
                                    mDetalleItemList.add(mDetalleItem);
                                } else if (textoItem != null && textoItem.contains("MINUTOAMINUTO")) {
                                    // MINUTOAMINUTO is checked before the gallery and news
                                    // markers, so text containing both goes here. Example: "x
                                    // idevent=123 vista=y" gives the substring "idevent=123", and
                                    // stripping the prefix leaves "123". If either marker is
                                    // missing, or " vista=" comes first, substring throws and the
                                    // catch drops the row.
                                    try {
                                        String idEvent = textoItem.substring(textoItem.indexOf("idevent="), textoItem.indexOf(" vista="));
                                        idEvent = idEvent.replace("idevent=", "");

                                        if (idEvent != null && !idEvent.isEmpty()) {
                                            DetalleItem mDetalleItem = new DetalleItem();

                                            // The row keeps the sub-item's own type, but its value
                                            // is replaced by a link built from the event id.
                                            mDetalleItem.type = subItem.getType();
                                            String valorATratar = "<a href=\"http://www.broadcaster.example/m/webview/minutoaminuto/index.shtml?idevent=%s&css=app24horas\">Minuto a Minuto</a>";
                                            valorATratar = String.format(valorATratar, idEvent);
                                            mDetalleItem.datos = valorATratar;
                                            mDetalleItemList.add(mDetalleItem);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (textoItem != null && textoItem.contains("FOTOGALERIA")) {
                                    // 104: fotogalería incrustada
                                    DetalleItem mDetalleItem = new DetalleItem();
                                    // The type is forced to TYPE_FOTOGALERIA whatever the
                                    // sub-item's own type was.
                                    mDetalleItem.type = HtmlTextType.TYPE_FOTOGALERIA;
                                    mDetalleItem.title = mTitle;
                                    String valor = subItem.getValue();
                                    if (valor != null && ! valor.isEmpty()) {
                                        try {
                                            // Example: "@FOTOGALERIA[55,66]" captures "55,66" and
                                            // keeps only "55". The lazy group stops at the first
                                            // ']', and DOTALL lets the ids span line breaks. If
                                            // there is no match, no row is added.
                                            Pattern patron = Pattern.compile("@FOTOGALERIA\\[(.*?)\\]", Pattern.DOTALL | Pattern.MULTILINE);

                                            Matcher encontrador = patron.matcher(valor);
                                            if (encontrador.find()) {
                                                String itemsId = encontrador.group(1);
                                                String mFirstId = itemsId.split(",")[0];
                                                mDetalleItem.datos = mFirstId;
                                                mDetalleItemList.add(mDetalleItem);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                } else if (textoItem != null && textoItem.contains("@NOTICIA")) {
                                    // 108: noticia incrustada
                                    DetalleItem mDetalleItem = new DetalleItem();
                                    // Forced to TYPE_NOTICIA, as in the gallery branch. The row is
                                    // added only once a NoticiaDetalleObj has been built.
                                    mDetalleItem.type = HtmlTextType.TYPE_NOTICIA;
                                    mDetalleItem.title = mTitle;
                                    String valor = subItem.getValue();
                                    NoticiaDetalleObj noticiaDetalleObj = null;

                                    if (valor != null && ! valor.isEmpty()) {
                                        try {
                                            // Example: "@NOTICIA[77,R,FIRMA]" gives id "77", align
                                            // "R" and putFirma true. "@NOTICIA[77]" gives id "77"
                                            // and the default align "L".
                                            Pattern patron = Pattern.compile("@NOTICIA\\[(.*?)\\]", Pattern.DOTALL | Pattern.MULTILINE);

                                            Matcher encontrador = patron.matcher(valor);
                                            if (encontrador.find()) {
                                                String itemsId = encontrador.group(1);

                                                String[] opciones = itemsId.split(",");

                                                if (opciones != null && opciones.length != 0) {
                                                    noticiaDetalleObj = new NoticiaDetalleObj();
                                                    noticiaDetalleObj.setId(opciones[0]);

                                                    if (opciones.length > 1) {
                                                        // Options after the id are compared exactly and
                                                        // case-sensitively. Unknown tokens are ignored, and
                                                        // a later L or R overrides an earlier one.
                                                        for (int i = 1; i < opciones.length; i++) {
                                                            if ("L".equals(opciones[i])) {
                                                                noticiaDetalleObj.setAlign("L");
                                                            }
                                                            else if ("R".equals(opciones[i])) {
                                                                noticiaDetalleObj.setAlign("R");
                                                            }
                                                            else if ("FIRMA".equals(opciones[i])) {
                                                                noticiaDetalleObj.setPutFirma(true);
                                                            }
                                                            else if ("IMAGEN".equals(opciones[i])) {
                                                                noticiaDetalleObj.setPutImage(true);
                                                            }
                                                        }
                                                    }

                                                    // Alignment defaults to L when no L or R option was
                                                    // given.
                                                    if (noticiaDetalleObj.getAlign() == null)
                                                        noticiaDetalleObj.setAlign("L");
                                                }

                                                if (noticiaDetalleObj != null) {
                                                    mDetalleItem.datos = noticiaDetalleObj;
                                                    mDetalleItemList.add(mDetalleItem);
                                                }

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        } else if (parsedElement.getType().equals(ParsedElement.ParsedElementType.UNKNOWN)) {
                            // Unknown elements go through the same lookup as video and audio, but
                            // their row is always marked VIDEO.
                            String url = String.format("http://api.broadcaster.example/api/multimedias/%s.json",
                                    parsedElement.getContent());
                            RtveJson mParsedElement = Calls.getRtveJson(url, 1);

                            if (mParsedElement != null && mParsedElement.getPage() != null &&
                                    mParsedElement.getPage().getItems() != null &&
                                    !mParsedElement.getPage().getItems().isEmpty()) {

                                Item item = mParsedElement.getPage().getItems().get(0);

                                DetalleItem mDetalleItem = new DetalleItem();
                                mDetalleItem.tipo = ParsedElement.ParsedElementType.VIDEO;
                                mDetalleItem.datos = item;
                                mDetalleItemList.add(mDetalleItem);
                            }
                        }
                    }
                }
            }
            // Rows are only collected here; the view itself is not touched until onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread once parsing ends; the adapter is created only here, for the
            // latest call alone.
            if (mDetalleItemList == DetalleRecyclerView.this.mDetalleItemList) {
                configRecyclerView();
            }
        }
    }

}
