/*
 * Collects the app's preference and storage keys, the type strings read from the structure feed,
 * URL templates and a few mutable static flags and screen references that several screens share.
 * The key strings identify entries in PreferencesManager and in the Storo store used by
 * MemoryStorage. The format placeholders in the templates decide which arguments a caller must
 * pass. The non-final fields are process state, not settings: OnClearFromRecentService resets
 * MAIN_SCREEN and IS_VIDEO_SCREEN_IN_FRONT when the task is removed.
 */
package com.sytenex.mastdp.Storage;

import com.sytenex.mastdp.Screen.MainScreen;
import com.sytenex.mastdp.Screen.PlayerCore.PlayerCoreActivity;

import java.util.HashMap;

public class Constants {

    //Used for PreferencesManager
    public static final boolean DEBUG_MODE = true;
    /**
     * MemoryStorage uses this key to read a serialized Estructura from Storo when none is held in
     * memory.
     */
    public static final String SERIALIZED_ESTRUCTURA_KEY = "com.sytenex.mastdp.estructura";
    public static final String SERIALIZED_FAVORITOS_KEY = "com.sytenex.mastdp.favoritos";
    /**
     * Holds the same text as SERIALIZED_FAVORITOS_KEY, so the two constants address the same
     * stored entry.
     */
    public static final String FAVORITES_KEY = "com.sytenex.mastdp.favoritos";
    public static final String REGISTER_NOTIFICATION_STATUS_KEY = "com.sytenex.mastdp.register_notification_status";
    public static final String CATEGORIAS_SAVED_KEY = "com.sytenex.mastdp.categorias_saved";
    public static final String AUDIO_NOTIFICATION_ITEM_KEY = "com.sytenex.mastdp.audio_notification_item";
    public static final String LIVE_NOTIFICATION_ITEM_KEY = "com.sytenex.mastdp.live_notification_item";
    public static final String CONFIG_RECEIVE_NOTIFICATIONS_KEY = "com.sytenex.mastdp.config_receive_notificacions";
    public static final String CONFIG_MY_NOTICES_SELECTED_CONTAINER_KEY = "com.sytenex.mastdp.my_notices_selected_container";
    public static final String UNSUSCRIBED_FROM_OLD_NOTIFICATIONS = "com.sytenex.mastdp.unsuscribed_from_old_notifications";
    public static final String IS_CONFIGURE_APP_KEY = "com.sytenex.mastdp.is_configure_app";

    //BF Keys
    public static final String USER_LOGED_AS_RTVE = "com.sytenex.mastdp.user_loged_as_rtve";
    public static final String USER_LOGED_AS_FACEBOOK = "com.sytenex.mastdp.user_loged_as_facebook";
    public static final String USER_LOGED_AS_GOOGLE = "com.sytenex.mastdp.user_loged_as_google";
    public static final String USER_LOGED_AS_TWITTER = "com.sytenex.mastdp.user_loged_as_twitter";

    //Filtros de contenidos
    public static final int FILTRO_COMPLETOS = 39816;
    /**
     * These filter values are compared as plain ints, so they must match the values the content
     * API returns exactly.
     */
    public static final int FILTRO_FRAGMENTOS = 39978;
    public static final int FILTRO_ENTREVISTA = 39981;

    /**
     * A count of seconds; callers must convert it before using an API that expects milliseconds.
     */
    public static final int DEFAULT_REFRESH_ESTRUCTURE_TIME_SECONDS = 60;
    public static final int NUMERO_ELEMENTOS_POR_PAGINA = 20;
    public static final int TIMEOUT_SECONDS = 20;
    public static final int GP_SIGN_IN = 1256;
    public static final String NOTICIA_HTML_TAG = "@NOTICIA";
    public static final String MINUTOAMINUTO_HTML_TAG = "MINUTOAMINUTO";
    public static final String FOTOGALERIA_HTML_TAG = "FOTOGALERIA";
    /**
     * The %s receives the event id when formatted with String.format. The result is an HTML
     * anchor, not a bare address.
     */
    public static final String MINUTOAMINUTO_HTML = "<a href=\"http://www.sytenex.es/m/webview/minutoaminuto/index.shtml?idevent=%s&css=app24horas\">Minuto a Minuto</a>";

    /**
     * Not final, so code can change the app id at run time, and every later read sees the new
     * value.
     */
    public static int PROJECT_APP_ID = 1;

    //Deep links
    public static final String LIVE_DEEP_LINK_URL = "https://play.sytenex.es/d/%s";
    /**
     * Both deep-link templates take one %s argument, the id of the live channel or the video.
     */
    public static final String VIDEO_DEEP_LINK_URL = "https://play.sytenex.es/v/%s";

    public static final String SCREEN_NAME_PORTADA = "Portada";
    public static final String SCREEN_NAME_CONFIGURACION = "Configuracion";
    public static final String SCREEN_NAME_ACERCA_DE = "Acerca de";

    /**
     * Process-wide login flag, starting false. Being static, it is lost when the process ends.
     */
    public static boolean IS_LOGIN = false;       //App is not logged

    /******************************** ESTRUCTURA ********************************/
    public static final String EVENT_TYPE_COMPARTIR = "compartir";
    public static final String EVENT_TYPE_FAVORITO = "favorito";
    public static final String EVENT_TYPE_SUBTITULOS = "subtitulos";
    public static final String EVENT_TYPE_FINISH_REPRODUCCION = "finish";
    public static final String EVENT_TYPE_CHROMECAST = "chromecast";
    public static final String EVENT_TYPE_SEEKING = "seeking";
    /******************************** ESTRUCTURA - FEEDS ********************************/
    public static final String ELEMENT_TYPE_JSON = "json";
    public static final String ELEMENT_TYPE_HTML = "html";
    public static final String ELEMENT_TYPE_HTML_IN_APP = "htmlinApp";
    public static final String ELEMENT_TYPE_DIRECTOS = "directos";
    public static final String ELEMENT_TYPE_DIRECTOS_TV = "directosTV";
    public static final String ELEMENT_TYPE_MIS_NOTICIAS = "misnoticias";
    public static final String ELEMENT_TYPE_FAVORITOS = "favoritos";
    public static final String ELEMENT_TYPE_CONFIGURATION = "configuracion";
    public static final String ELEMENT_TYPE_PROGRAMAS = "programas";
    public static final String ELEMENT_TYPE_AGRUPADOR_DIRECTOS = "agrupadordirectos";
    public static final String ELEMENT_TYPE_VIDEOS = "videos";
    public static final String ELEMENT_TYPE_OTROS_DIRECTOS = "otrosdirectos";
    public static final String ELEMENT_TYPE_INFO = "informacion";
    public static final String ELEMENT_TYPE_DEEPLINK = "deeplink";
    public static final String ELEMENT_TYPE_SCRAPER = "scraper";

    /**
     * Several FEED_TYPE values hold the same text as the matching ELEMENT_TYPE values, so
     * comparing a string against either gives the same result.
     */
    public static final String FEED_TYPE_JSON = "json";
    public static final String FEED_TYPE_HTML_IN_APP = "htmlinApp";
    public static final String FEED_TYPE_DIRECTOS = "directos";
    public static final String FEED_TYPE_DIRECTOS_AGRUPADOR = "agrupadordirectos";
    public static final String FEED_TYPE_DIRECTOS_TV = "directosTV";
    public static final String FEED_TYPE_SCRAPER = "scraper";
    public static final String FEED_TYPE_MIS_NOTICIAS = "misnoticias";
    public static final String FEED_TYPE_OTROS_DIRECTOS = "otrosdirectos";
    public static final String FEED_TYPE_VIDEOS = "videos";
    public static final String FEEP_TYPE_DEEPLINK = "deeplink";

    /******************************** ESTRUCTURA - EVENT TYPES ********************************/
    /**COMPLETOS 25 50 75 FIN_REPRODUCCION PAUSE */
    public static final String EVENT_TYPE_25 = "25";
    public static final String EVENT_TYPE_50 = "50";
    public static final String EVENT_TYPE_75 = "75";
    public static final String EVENT_TYPE_PAUSA_REPRODUCCION = "pause";
    public static final String EVENT_TYPE_FIN_REPRODUCCION = "finreproduccion";
    public static final String EVENT_TYPE_INICIO_REPRODUCCION = "start";

    /**DIRECTO*/
    public static final String EVENT_TYPE_DIRECTO = "directo";

    /******************************** ESTRUCTURA - CONTENT TYPES ********************************/
    public static final String CONTENT_TYPE_NOTICIA = "noticia";
    public static final String CONTENT_TYPE_AUDIO = "audio";
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_IMAGE = "imagen";
    public static final String CONTENT_TYPE_PROGRAMA = "programa";

    /******************************** ESTRUCTURA - IMAGE TYPES ********************************/
    public static final String IMAGE_TYPE_NOTICIA = "image_noticia";
    public static final String IMAGE_TYPE_AUDIO = "image_audio";
    public static final String IMAGE_TYPE_VIDEO = "image_video";
    public static final String IMAGE_TYPE_PROGRAMA = "image_programa";

    /**
     * Maps a region name to its integer code. HashMap lookups use String.equals, so the name must
     * match exactly, accents and case included; an unknown name yields null, and unboxing that
     * null into an int throws NullPointerException. The map is public and mutable, so any code can
     * change it.
     */
    public static final HashMap<String, Integer> COMMUNITIES_KEYS = new HashMap<>();
    static {
        COMMUNITIES_KEYS.put("Andalucía", 1);
        COMMUNITIES_KEYS.put("Aragón", 2);
        COMMUNITIES_KEYS.put("Asturias", 3);
        COMMUNITIES_KEYS.put("Baleares", 4);
        COMMUNITIES_KEYS.put("Canarias", 5);
        COMMUNITIES_KEYS.put("Cantabria", 6);
        COMMUNITIES_KEYS.put("Castilla-La Mancha", 7);
        COMMUNITIES_KEYS.put("Castilla y León", 8);
        COMMUNITIES_KEYS.put("Cataluña", 9);
        COMMUNITIES_KEYS.put("Extremadura", 11);
        COMMUNITIES_KEYS.put("Galicia", 12);
        COMMUNITIES_KEYS.put("Madrid", 14);
        COMMUNITIES_KEYS.put("Murcia", 17);
        COMMUNITIES_KEYS.put("Navarra", 15);
        COMMUNITIES_KEYS.put("País Vasco", 16);
        COMMUNITIES_KEYS.put("La Rioja", 13);
        COMMUNITIES_KEYS.put("Valencia", 10);
        COMMUNITIES_KEYS.put("Ceuta", 18);
        COMMUNITIES_KEYS.put("Melilla", 19);
    }

    /**
     * Holds the same number as FILTRO_COMPLETOS, but boxed: compare it with equals or after
     * unboxing, not with == against another Integer.
     */
    public static final Integer MULTIMEDIA_TYPE_COMPLETE = 39816;

    public static boolean IS_APP_OPEN = false;

    /**
     * True while a video screen is in front. OnClearFromRecentService sets it back to false when
     * the task is removed.
     */
    public static boolean IS_VIDEO_SCREEN_IN_FRONT = false;

    //Variable que almacena el último reproductor de video abierto.
    public static PlayerCoreActivity LAST_PLAYER_CORE_ACTIVITY_OPEN;

    /**
     * Static reference to the main screen, cleared to null by OnClearFromRecentService when the
     * task is removed. Readers must expect null.
     */
    public static MainScreen MAIN_SCREEN;

    //Número máximo de elementos por sección en Mis noticias
    public static final int MIS_NOTICIAS_MAX_ITEMS_SECTION = 12;

    public static final String KEY_SECTION_SECTION_TITLE = "com.sytenex.mastdp.KEY_SECTION_SECTION_TITLE";

    /**
     * On Android 8 and later, a notification channel id must stay the same across releases; a new
     * id creates a separate channel in system settings. The channel name is the label users see
     * there.
     */
    public static final String AUDIO_NOTIFICATION_CHANNEL_ID = "COM.RTVE.MAS24.AUDIO_NOTIFICATION_CHANNEL_ID";
    public static final String AUDIO_NOTIFICATION_CHANNEL_NAME = "Reproductor de audio";
    public static final String TITLE_TELEDIARIO = "Telediario";

    //Identificador de canal para las notificaciones
    public static final String NOTIFICATION_CHANNEL_ID = "COM.RTVE.MASTDP.NOTIFICATION_CHANNEL_ID";
    public static final String NOTIFICATION_CHANNEL_NAME = "Noticias";
    public static final String ACTIVITY_LOADED_FROM_NOTIFICATION_KEY = "com.sytenex.mastdp.loaded_from_notification";
    /**
     * Three distinct status codes for the Firebase token: not obtained, failed to send, and sent.
     */
    public static final int FIREBASE_TOKEN_NOT_OBTAIN = 0;
    public static final int FIREBASE_TOKEN_ERROR_SEND = 1;
    public static final int FIREBASE_TOKEN_SEND = 2;
    public static final String URL_REGISTER = "https://secure.sytenex.es/usuarios/registro/alta.shtml";

    /**
     * Uses {0} and {1} placeholders in the style of java.text.MessageFormat, not %s; String.format
     * would leave them unchanged.
     */
    public static final String API_RTVE_JSON_URL = "http://api.sytenex.es/api/tematicas/{0}/{1}.json";
    public static final String DEEPLINK_CONTENT = "app://open.rtve.play/content?uri=";
    /**
     * Ends with '?', so callers append the query parameters directly.
     */
    public static final String API_RTVE_JSON_PROGRAMAS_URL = "http://api.sytenex.es/api/agr-programas/690/programas.json?";
    /**
     * The %s takes the video id when formatted with String.format.
     */
    public static final String SUBTITLES_REF_FORMAT_URL = "http://www.sytenex.es/api/videos/%s/subtitulos";

    /**
     * API addresses that Calls builds: the app structure (app id, cached version), a content by type
     * and id ("noticia" gives noticias/<id>.json), a news item's related news, the photos of a
     * gallery, the server's time (ISO-8601 text) and where usage statistics are posted (app id).
     */
    public static final String API_ESTRUCTURA_URL = "http://api.sytenex.es/api/apps/%d/estructura.json?version=%d";
    /**
     * Both %d placeholders in API_ESTRUCTURA_URL need integer arguments; a String there makes
     * String.format throw IllegalFormatConversionException.
     */
    public static final String API_CONTENT_URL = "http://api.sytenex.es/api/%ss/%s.json";
    public static final String API_RELATED_NEWS_URL = "http://api.sytenex.es/api/noticias/%s/relacionadas.json";
    public static final String API_FOTOGALERIA_URL = "http://api.sytenex.es/api/fotogalerias/%s/fotos.json";
    public static final String API_SERVER_TIME_URL = "http://api.sytenex.es/api/hora";
    public static final String API_STATS_URL = "http://api.sytenex.es/api/apps/%d/estadisticas";
}
