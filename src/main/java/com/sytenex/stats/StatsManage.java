package com.sytenex.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.adobe.mobile.Config;
import com.sytenex.stats.doraemon.DoraemonStatsService;
import com.sytenex.stats.utils.Constants;

import java.io.IOException;
import java.util.HashMap;

/**
 * Static stats entry point. The flags stay false and APC stays null until inicApplication runs, so
 * sends are skipped before then. sendDoraemonStat still needs APC to be set.
 */
public class StatsManage {
    public static boolean bAdobeEnabled;
    public static boolean bViewsEnabled;
    public static boolean bComScoreEnabled;
    public static boolean bGoogleEnabled;
    public static boolean bEventsEnabled;
    public static boolean bStreamTagsEnabled;

    public static String NameApp;
    public static String CAT_GOOGLE_ANALYTICS;
    public static String CAT;
    public static String APP;

    public static Application APC;

    /**
     * status needs at least six entries, in the order Adobe, comScore, Google, events, views,
     * stream tags. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static void inicValues(String app, String category, boolean[] status ){
        //Guardar las variables de Aplicacion
        APP=app;
        // NameApp and CAT_GOOGLE_ANALYTICS get the same value: Constants.ANDROID followed by app.
        NameApp= CAT_GOOGLE_ANALYTICS=Constants.ANDROID+app;
        CAT= category;

        //Guardar los FLAGS del manager
        bAdobeEnabled=status[0];
        bComScoreEnabled=status[1];
        bGoogleEnabled=status[2];
        bEventsEnabled=status[3];
        bViewsEnabled=status[4];
        bStreamTagsEnabled=status[5];

    }


    public static void inicApplication( Application APC, String app, String category, boolean[] status, String adobeMobileSite, String adobeMobileServer, String adobeConfigName  ){

        inicValues(app, category, status);

        StatsManage.APC=APC;

        if (bAdobeEnabled){ //Codigo especifico de Adobe

            //Proporciona el fichero de configuracion de Adobe desde assets
            try {
                // A missing or unreadable asset is only logged, and setup continues without the
                // config override.
                Config.overrideConfigStream(APC.getAssets().open(adobeConfigName));
            } catch (IOException e) {
                Log.e("StatsManage", "Adobe config " + adobeConfigName + " can't be read: Adobe runs without it", e);
            }

            AdobeMobileHelper.setConfigContext(APC);//Adobe requiere el contexto para leer su config
        }
    }


    public static void resumeActivity(Activity activity) {
        if (bAdobeEnabled){
            AdobeMobileHelper.collectLifecycleData(activity);
        }
    }

    public static void pauseActivity( ) {
        if (bAdobeEnabled){
            AdobeMobileHelper.pauseCollectingLifecycleData();
        }
    }

    public static void sendSimpleScreen(final Context context, final String screen) {
        // Each call starts its own thread, and the views flag is read when that thread runs.
        // ExceptionInInitializerError from a failed static init is swallowed, so the thread ends
        // quietly.
        final Thread senderThread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (bViewsEnabled){
                        AdobeMobileHelper.sendSimpleScreen(context, screen);
                    }
                } catch (ExceptionInInitializerError error) {
                }
            }
        });
        senderThread.start();
    }

    public static void sendCustomScreen(final Context context,final String screen, final HashMap<String, Object> params) {
        final Thread senderThread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (bViewsEnabled){
                        AdobeMobileHelper.sendCustomScreen(context, screen, params);
                    }
                } catch (ExceptionInInitializerError error) {
                }
            }
        });
        senderThread.start();
    }

    /**
     * Envia un evento a Adobe
     * @param event nombre del evento Adobe
     * @param index indice del eVar
     * @param data dato a meter dentro del evento
     */
    public static void sendEvent(final String event,final int index,final String data) {
        // Events are gated by bEventsEnabled rather than bViewsEnabled, and no error is caught on
        // this thread.
        final Thread senderThread = new Thread(new Runnable() {
            public void run() {
                if (bEventsEnabled) AdobeMobileHelper.sendEvent(event, index, data);
            }
        });
        senderThread.start();
    }

    /**
     * Envia un evento a Adobe
     * @param event nombre del evento Adobe
     * @param params keys+values a incluir dentro del evento
     */
    public static void sendEvent(final String event,final HashMap<String, Object> params) {
        final Thread senderThread = new Thread(new Runnable() {
            public void run() {
                if (bEventsEnabled) AdobeMobileHelper.sendEvent(event, params);
            }
        });

        senderThread.start();
    }

    /**	Solicita al servidor de estadisticas los parametros del contenido y los envia a Adobe
     *  como pantalla personalizada. No hace nada si actionIndex es -1.
     *
     * @param contentId identificador del contenido
     * @param contentName nombre de la pantalla a enviar
     * @param actionIndex indice del recurso y la categoria
     * @param event evento asociado
     */
    public static void sendDoraemonStat(String contentId, String contentName, int actionIndex, String event) {
        // -1 means no stat for this content. Any other index selects matching entries in the
        // doraemon resource and category arrays, which are reloaded from APC on every call.
        if (actionIndex != -1){
            DoraemonStatsService.newInstance(APC);
            DoraemonStatsService.getStats(contentId, contentName, actionIndex, event);
        }
    }
}
