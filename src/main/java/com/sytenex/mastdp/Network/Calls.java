package com.sytenex.mastdp.Network;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.sytenex.mastdp.ParseObjects.App.Estructura;
import com.sytenex.mastdp.ParseObjects.App.EventStat;
import com.sytenex.mastdp.ParseObjects.OtrosDirectos.OtrosDirectos;
import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Scraper;
import com.sytenex.mastdp.Storage.Constants;

import org.joda.time.DateTime;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The app's network calls. Each one blocks, so it runs off the main thread, and gives null (or the
 * documented value) on any failure.
 */
public class Calls {

    /**
     * One client is shared by every call, so the timeouts below apply to all of them, including
     * the HEAD and POST requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    static {
        CLIENT.setConnectTimeout(Constants.TIMEOUT_SECONDS, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(Constants.TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /** The body of a GET, or null when it fails or answers other than 2xx. */
    private static String get(String url) {
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            // Only a 2xx body is read. Any other status gives null, like a failed request.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> T get(String url, Class<T> type) {
        try {
            String body = get(url);
            // Gson throws a RuntimeException on malformed JSON, which is also turned into null.
            // Callers can't tell a bad body from a failed request.
            return body == null ? null : GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The list at url as it is, with no paging. */
    public static RtveJson getRtveJson(String url) {
        return get(url, RtveJson.class);
    }

    /**
     * Page number page (from 1) of the list at url, of NUMERO_ELEMENTOS_POR_PAGINA items unless url
     * gives its own size. url may have no query, a query, or end in "?" or "&".
     */
    public static RtveJson getRtveJson(String url, int page) {
        String paged = withQuery(url);
        // A size already in url is kept, and only "?size=" or "&size=" count as one. For example,
        // "a?b=1" with page 2 gives "a?b=1&size=N&page=2", where N is NUMERO_ELEMENTOS_POR_PAGINA.
        if (!url.contains("?size=") && !url.contains("&size=")) {
            paged += "size=" + Constants.NUMERO_ELEMENTOS_POR_PAGINA + "&";
        }
        return getRtveJson(paged + "page=" + page);
    }

    /** url ready for one more query parameter: ending in "?" or "&". */
    private static String withQuery(String url) {
        // "a" gives "a?", and "a?x=1" gives "a?x=1&". Both "a?" and "a?x=1&" are returned
        // unchanged.
        return url.indexOf('?') < 0 ? url + "?" : url.endsWith("?") || url.endsWith("&") ? url : url + "&";
    }

    /** A content by its type ("noticia", "video", "audio"...) and id. */
    public static RtveJson getRtveJson(String id, String type) {
        // Locale.ROOT keeps the formatted URL independent of the device language.
        return getRtveJson(String.format(Locale.ROOT, Constants.API_CONTENT_URL, type, id));
    }

    /** As getRtveJson(url, page), only the items of the given type (Constants.FILTRO_*). */
    public static RtveJson getRtveJsonWithFilter(String url, int page, int filter) {
        // The type parameter goes before size and page. For example, "a" with filter 3 and page 1
        // gives "a?type=3&size=N&page=1".
        return getRtveJson(withQuery(url) + "type=" + filter, page);
    }

    public static RtveJson getRelatedNewsRtveJson(String id) {
        // A null id gives null without making a request.
        return id == null ? null : getRtveJson(String.format(Locale.ROOT, Constants.API_RELATED_NEWS_URL, id));
    }

    public static Scraper getScraper(String url) {
        return get(url, Scraper.class);
    }

    /** The app structure; version is the one the app has (the server answers with its latest). */
    public static Estructura getEstructura(int version) {
        // The app id fills the first placeholder of the URL and version the second.
        return get(String.format(Locale.ROOT, Constants.API_ESTRUCTURA_URL, Constants.PROJECT_APP_ID, version), Estructura.class);
    }

    public static OtrosDirectos getOtrosDirectos(String url) {
        return get(url, OtrosDirectos.class);
    }

    /** The server's time now. */
    public static DateTime getDateTime() {
        try {
            String body = get(Constants.API_SERVER_TIME_URL);
            // The body is trimmed because Joda's parse rejects surrounding whitespace such as a
            // trailing newline. An unparsable time gives null.
            return body == null ? null : DateTime.parse(body.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The items of the sections list at url (an item's seccionesRef). */
    public static List<Item> getSections(String url) {
        RtveJson json = getRtveJson(url);
        // This gives null when the request fails or the answer has no page.
        return json == null || json.getPage() == null ? null : json.getPage().getItems();
    }

    /** The subtitles of a video: the item whose src is the SRT file. */
    public static Item getSubtitles(String subtitleRef) {
        RtveJson json = getRtveJson(subtitleRef);
        // Only the first item is used. An answer with no items gives null.
        return json != null && json.hasItems() ? json.getPage().getItems().get(0) : null;
    }

    /** The HTTP status of a stream's address (403: not playable from here), or -1 when it can't be asked. */
    public static int getCodeVideoResolved(String url) {
        try {
            // HEAD asks only for the status, not the stream. OkHttp follows redirects by default,
            // so this is the status of the final address.
            return CLIENT.newCall(new Request.Builder().url(url).head().build()).execute().code();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void syncStats(EventStat stat) {
        try {
            // The response is not checked and nothing is retried, so a failed event is lost.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(stat));
            CLIENT.newCall(new Request.Builder()
                    .url(String.format(Locale.ROOT, Constants.API_STATS_URL, Constants.PROJECT_APP_ID))
                    .post(body).build()).execute();
        } catch (Exception e) {
            // statistics are best effort
        }
    }

    /** The photos of gallery galleryId, one item each. */
    public static RtveJson getFotoGaleria(String galleryId) {
        return getRtveJson(String.format(Locale.ROOT, Constants.API_FOTOGALERIA_URL, galleryId));
    }
}
