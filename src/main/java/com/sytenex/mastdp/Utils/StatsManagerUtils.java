/*
 * Builds analytics parameter maps and hands them to StatsManage, either as a screen view or as
 * named events. sendScreenView stores its suffixed screen name in the static mLastPageNameSend.
 * Every sendRFStats overload reads that value as the page name and sends nothing while it is null,
 * so sendScreenView or setLastPageName must run first. Each send starts from
 * setBaseStatsParameters, adds fields for its event, runs normalizeFields over the String values
 * and then sends. Exceptions inside sendScreenView and the sendRFStats overloads are caught and
 * logged, never thrown to the caller.
 */
package com.sytenex.mastdp.Utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sytenex.mastdp.ParseObjects.RtveJson.Item;
import com.sytenex.mastdp.ParseObjects.RtveJson.Season;
import com.sytenex.mastdp.R;
import com.sytenex.stats.StatsManage;
import com.sytenex.stats.doraemon.DoraemonStatsService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/***********************************************************************************************************************************************************************
 * CLASE QUE SE ENCARGA DE MANEJAR LAS ESTADÍSTICAS DE LA APLICACIÓN
 ***********************************************************************************************************************************************************************/
public class StatsManagerUtils {

    /***********************************************************************************************************************************************************************
     * ATRIBUTOS ESTÁTICOS
     ***********************************************************************************************************************************************************************/
    private static boolean
    // Configuracion de la lib de estadisticas
    Configuration[] =   {
                                true,
                                false,
                                false,
                                true,
                                true,
                                false
                        },

    // Sistemas de estadisticas
    IsAdobeEnabled = true,

    AreViewsEnabled = true,

    AreEventsEnabled = true,
    AreStreamTagsEnabled = false,

    IsGoogleEnabled = false,

    IsComScoreEnabled = false;

    /**
     * Static state shared by all sends for the life of the process. It is null until the first
     * screen view or setLastPageName call, and it gates every sendRFStats overload.
     */
    private static String mLastPageNameSend = null;

    /***********************************************************************************************************************************************************************
     * INICIALIZAR LAS ESTADISTICAS
     ***********************************************************************************************************************************************************************/
    public static void initStatsLib(Application app, Context context) {

        // Passes the app name as both name arguments, the Configuration flags, two empty strings
        // and a JSON configuration file name to StatsManage. It then creates DoraemonStatsService
        // from the same context.
        StatsManage.inicApplication(app, context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.app_name), Configuration, "", "", "ADBMobileConfig.json");

        DoraemonStatsService.newInstance(context);
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO QUE LANZA LA ESTADÍSTICA DE UNA DETERMINADA PANTALLA
     ***********************************************************************************************************************************************************************/
    public static void sendScreenView(Context context, String screenName, Item item) {

        // Any exception, such as a null screenName at concat, is caught. In that case
        // mLastPageNameSend keeps its previous value, because the assignment is the last step.
        try {

            // Obtenemos el hashmap que vamos a enviar a las estadisticas
            HashMap<String, Object> parms = new HashMap<String, Object>();

            // Añadimos el sufijo de esta tecnologia a la estadistica
            screenName = screenName.concat("_TDPAPP");

            // Establecemos los parametros de la estadística
            setBaseStatsParameters(context, parms, screenName, item == null ? null : item.getStatsCategories());

            // Morfología
            parms.put("event", "event1");

            // Limpiamos los espacios en blanco y los símbolos extraños
            normalizeFields(parms);

            // Enviar la estadistica
            sendCustomScreen(context, screenName, parms);

            // Guardamos el último page name enviado para los eventos posteriores
            mLastPageNameSend = screenName;
        }
        catch (Exception ex) {

            // ex.getMessage() can be null, and LogUtils.e logs only when both arguments are
            // non-null, so such a failure leaves no log entry.
            LogUtils.e("Error al enviar la estadistica", ex.getMessage());
        }
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO PRIVADO QUE SE ENCARGA DE ENVIAR LA ESTADÍSTICA PARA LA PANTALLA QUE SE ESPECIFIQUE A TRAVÉS DE LA CLASE StatsManage
     ***********************************************************************************************************************************************************************/
    private static void sendCustomScreen(Context context, String screenName, HashMap<String, Object> params) {
        // The screen identifier is normalized here on its own, apart from the params map, whose
        // String values callers have already normalized.
        StatsManage.sendCustomScreen(context, StringUtils.normalize(screenName), params);
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO PRIVADO QUE ENVÍA UN EVENTO A LAS ESTADÍSTICAS
     ***********************************************************************************************************************************************************************/
    private static void sendEvent (String nameEvent, HashMap<String, Object> parms) {

        // Unlike sendCustomScreen, events are sent without a Context.
        StatsManage.sendEvent (nameEvent, parms);
    }

    /***********************************************************************************************************************************************************************
     * AÑADIR TODOS LOS PARÁMETROS BASE DE LA APLICACION
     ***********************************************************************************************************************************************************************/
    private static void setBaseStatsParameters(Context context, HashMap<String, Object> parms, String screenName, String statsCategories) {

        // pInfo stays null if the package lookup fails, and versionName then falls back to "".
        PackageInfo pInfo = null;
        try {

            // Flags 0 requests the basic PackageInfo; only versionName is read from it.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        }catch(PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        // Obtenemos el nombre de la aplicacion
        String appName = context.getString(R.string.app_name);

        // Obtenemos la versión de la aplicación
        String versionName = pInfo != null ? pInfo.versionName : "";

        // Obtenemos la fecha actual
        DateTime dt = DateTime.now(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Madrid")));

        // Introducimos todos los datos en el hashMap que se envia
        parms.put("appId", appName.concat(versionName == null ? "" : " (".concat(versionName).concat(")")));
        // With app name "App" and versionName "2.1", appId becomes "App (2.1)".
        parms.put("appName", appName);
        parms.put("appVersion", versionName);
        // pageName keeps the "_TDPAPP" suffix, and screenName below drops it: "Home_TDPAPP" gives
        // pageName "Home_TDPAPP" and screenName "Home".
        parms.put("pageName", screenName);

        // replace removes every occurrence. A name set through setLastPageName without the suffix
        // passes through unchanged.
        screenName = screenName.replace("_TDPAPP", "");
        parms.put("screenName", screenName);

        parms.put("canal", "Deportes");
        parms.put("activoNombre", "RTVE");
        parms.put("activoTipo", "APP");
        // Both the weekday and the hours use Europe/Madrid time whatever the device zone is, and
        // the weekday name is in Spanish, for example "lunes".
        parms.put("diaSemana", dt.dayOfWeek().getAsText(new Locale("es", "ES")));
        // At 14:05 Madrid time, hora is "14" and horaCompleta is "14:05".
        parms.put("hora", dt.toString("HH"));
        parms.put("horaCompleta", dt.toString("HH:mm"));
        parms.put("plataformaDispositivo", DeviceUtils.isTablet(context) ? "Android Tablet" : "Android Movil");
        // Level 1 is always "Deportes", so category levels start at 2.
        parms.put("contenidoNivel1", "Deportes");

        // Recorremos las categorias para saber las categorias y los niveles correspondientes
        if (statsCategories != null) {

            // "Deportes/Futbol/Liga" splits into three parts. After "Deportes" is removed, it
            // yields contenidoNivel2=Futbol and contenidoNivel3=Liga.
            String categories[] = statsCategories.split("/");
            // Guards inputs such as "/", which split into zero elements.
            if (categories.length > 0) {

                // Eliminamos la categoria Deportes, que ya va como contenido nivel 1
                categories = ArrayUtils.removeAllOccurences(categories, "Deportes");

                // Levels stay consecutive after the removal, because numbering follows the index
                // in the filtered array.
                for (int i = 0; i < categories.length; i++) {

                    parms.put("contenidoNivel" + (i + 2), categories[i]);
                }
            }
        }

        // Limpiamos los espacios en blanco y los símbolos extraños
        normalizeFields(parms);
    }

    /***********************************************************************************************************************************************************************
     * LIMPIAR TODOS LOS STRINGS DEL HASMAP
     ***********************************************************************************************************************************************************************/
    private static void normalizeFields(HashMap<String, Object> parms) {

        // Runs once inside setBaseStatsParameters and again in each caller after it adds fields,
        // so late String additions are normalized too.
        String value;
        for (Map.Entry<String, Object> entry : parms.entrySet()) {

            // The instanceof test already excludes null. Null values and non-String values such as
            // the Integer durations are left as they are.
            if (entry.getValue() != null && entry.getValue() instanceof String) {

                value = (String)entry.getValue();

                // Limpiamos todos los caracteres especiales y los espacios en blanco
                value = StringUtils.normalize(value);

                // Putting to a key that already exists only replaces its value and is not a
                // structural change, so this does not break the entrySet iteration.
                parms.put(entry.getKey(), value);
            }
        }
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO GENÉRICO PARA ENVIAR UN EVENTO DE UNA SERIE O UN VIDEO
     ***********************************************************************************************************************************************************************/
    public static void sendRFStats(Context context, Item item, Season season, int finishedTime, String nameEvent) {

        try {

            // Nothing is sent, and nothing is logged, until a page name has been recorded.
            if (mLastPageNameSend != null) {

                HashMap<String, Object> parms = new HashMap<String, Object>();
                // A null item throws here and the event is dropped through the catch. pageName
                // comes from the base parameters, since this overload does not set it again.
                setBaseStatsParameters(context, parms, mLastPageNameSend, item.getStatsCategories());

                // Añadimos los datos del route event
                parms.put("videoNombre", item.getLongTitle());
                // A null content type makes the equals call below throw, so the whole event is
                // dropped and logged.
                parms.put("tipoContenido", item.getContentType()); // SERIES o AUDIOS EN SU LUGAR PODCASTS

                if (item.getProgramInfo() != null)
                    parms.put("cadenaTVERNE", item.getProgramInfo().getChannelPermalink());

                parms.put("serieCapitulo", item.getEpisode());
                parms.put("embebido", "no");
                parms.put("videoUrl", item.getUri());
                parms.put("videoDuracion", (item.getDuration() / 1000));
                // Only the exact type "video" gives "video vod". Any other type, including
                // "programa", is labelled "audio vod".
                parms.put("videoTipo", item.getContentType().equals("video") ? "video vod" : "audio vod");

                if (item.getType() != null && item.getType().getName() != null)
                    parms.put("tipoVideo", item.getType().getName());

                // Integer division truncates: 90999 gives 90.
                parms.put("duracionReproduccion", finishedTime / 1000);

                // Normalizamos los campos
                normalizeFields(parms);

                sendEvent(nameEvent, parms);

            }
        }catch (Exception ex) {

            ex.printStackTrace();
            LogUtils.e("Error al enviar la estadistica cuyo evento es " + nameEvent, ex.getMessage());
        }
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO GENÉRICO PARA ENVIAR UN EVENTO DE ACCIONAR UN BOTÓN
     ***********************************************************************************************************************************************************************/
    public static void sendRFStats(Context context, String nameEvent, Item item) {

        try {

            // Button events; ShareUtils calls this overload with "compartir". Unlike
            // sendScreenView, item must be non-null.
            if (mLastPageNameSend != null) {

                HashMap<String, Object> parms = new HashMap<String, Object>();
                setBaseStatsParameters(context, parms, mLastPageNameSend, item.getStatsCategories());

                // Añadimos los datos del route event
                parms.put("pageName", mLastPageNameSend);

                // Normalizamos los campos
                normalizeFields(parms);

                sendEvent(nameEvent, parms);

            }
        }catch (Exception ex) {

            ex.printStackTrace();
            LogUtils.e("Error al enviar la estadistica cuyo evento es " + nameEvent, ex.getMessage());
        }
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO GENÉRICO PARA ENVIAR UN EVENTO DE BÚSQUEDA
     ***********************************************************************************************************************************************************************/
    public static void sendRFStats(Context context, String searchPhrase, String nameEvent) {

        try {

            if (mLastPageNameSend != null) {

                HashMap<String, Object> parms = new HashMap<String, Object>();
                // With no categories, only contenidoNivel1 "Deportes" is set.
                setBaseStatsParameters(context, parms, mLastPageNameSend, null);

                // Añadimos los datos del route event
                parms.put("pageName", mLastPageNameSend);
                // The phrase is normalized with the other Strings. A null phrase is stored as null
                // and skipped by normalizeFields.
                parms.put("fraseBusqueda", searchPhrase);

                // Normalizamos los campos
                normalizeFields(parms);

                sendEvent(nameEvent, parms);

            }
        }catch (Exception ex) {

            ex.printStackTrace();
            LogUtils.e("Error al enviar la estadistica cuyo evento es " + nameEvent, ex.getMessage());
        }
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO GENÉRICO PARA ENVIAR UN EVENTO DE UN DIRECTO
     ***********************************************************************************************************************************************************************/
    public static void sendRFStats(Context context, Item item, String nameEvent, String internalPromotionLabel) {

        try {

            if (mLastPageNameSend != null) {

                HashMap<String, Object> parms = new HashMap<String, Object>();
                setBaseStatsParameters(context, parms, mLastPageNameSend, item.getStatsCategories());

                // Añadimos los datos del route event
                parms.put("pageName", mLastPageNameSend);
                // Live events are always typed as video, whatever the item's content type.
                parms.put("tipoContenido", "video");

                if (item.getAsset() != null && item.getAsset().getName() != null) {

                    // The channel comes from the asset name only when both the asset and its name
                    // are present.
                    parms.put("cadenaTVERNE", item.getAsset().getName());
                    parms.put("videoNombre", "Retransmisión en directo - " + item.getAsset().getName());
                }

                parms.put("embebido", "no");
                // This field carries the promotion label passed in by the caller, not a URL.
                parms.put("videoUrl", internalPromotionLabel);
                parms.put("videoTipo", "video directo");
                // Unlike the Integer durations of the VOD events, this is the String "0", so
                // normalizeFields processes it.
                parms.put("videoDuracion", "0");
                parms.put("serieNombre", item.getTitle());
                parms.put("videoNombre", item.getTitle());

                // Normalizamos los campos
                normalizeFields(parms);

                sendEvent(nameEvent, parms);

            }
        }catch (Exception ex) {

            ex.printStackTrace();
            LogUtils.e("Error al enviar la estadistica cuyo evento es " + nameEvent, ex.getMessage());
        }
    }

    /***********************************************************************************************************************************************************************
     * MÉTODO GENÉRICO PARA ENVIAR UN EVENTO DE UNA SERIE O UN VIDEO
     ***********************************************************************************************************************************************************************/
    public static void sendRFStats(Context context, Item item, Season season, String nameEvent) {

        // Same fields as the VOD overload that takes finishedTime, minus duracionReproduccion.
        try {

            if (mLastPageNameSend != null) {

                HashMap<String, Object> parms = new HashMap<String, Object>();
                setBaseStatsParameters(context, parms, mLastPageNameSend, item.getStatsCategories());

                // Añadimos los datos del route event
                parms.put("pageName", mLastPageNameSend);
                parms.put("videoNombre", item.getLongTitle());
                parms.put("tipoContenido", item.getContentType()); // SERIES o AUDIOS EN SU LUGAR PODCASTS

                if (item.getProgramInfo() != null)
                    parms.put("cadenaTVERNE", item.getProgramInfo().getChannelPermalink());

                parms.put("serieCapitulo", item.getEpisode());
                parms.put("embebido", "no");
                parms.put("videoUrl", item.getUri());
                parms.put("videoDuracion", (item.getDuration()/1000));
                parms.put("videoTipo", item.getContentType().equals("video") ? "video vod" : "audio vod");

                if (item.getType() != null && item.getType().getName() != null)
                    parms.put("tipoVideo", item.getType().getName());

                // Normalizamos los campos
                normalizeFields(parms);

                sendEvent(nameEvent, parms);
            }

        }catch (Exception ex) {

            ex.printStackTrace();
            LogUtils.e("Error al enviar la estadistica cuyo evento es " + nameEvent, ex.getMessage());
        }
    }

    /***********************************************************************************************************************************************************************
     * ESTABLECER MANUALMENTE LA ÚLTIMA PÁGINA QUE SE ENVIO
     ***********************************************************************************************************************************************************************/
    public static void setLastPageName(String screenName) {

        // Stored as given, with no "_TDPAPP" suffix added. Passing null stops all sendRFStats
        // events again.
        mLastPageNameSend = screenName;
    }

    /***********************************************************************************************************************************************************************
     * SABER SI SE HA ENVIADO UN NOMBRE DE PÁGINA O NO
     ***********************************************************************************************************************************************************************/
    public static boolean hasPageName() {

        // Lets callers know in advance whether sendRFStats would send anything.
        return mLastPageNameSend != null;
    }
}
