/*
 * Looks up extra analytics variables for one content item and reports them to Adobe as a custom
 * screen. newInstance must run first: it stores the context and loads two parallel string arrays
 * from resources, and getStats picks a resource and a category using the same index. An AsyncTask
 * then downloads an XML document for that resource and content id and parses it with
 * StatsXmlParser into a JSON string. It copies ten known keys into the shared params map and hands
 * them to AdobeMobileHelper. A failure while downloading, parsing or reading the JSON ends the
 * task quietly with nothing sent.
 */
package com.sytenex.stats.doraemon;

import android.content.Context;
import android.os.AsyncTask;

import com.sytenex.estadisticaslib.R;
import com.sytenex.stats.AdobeMobileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DoraemonStatsService {

    static String response = null;
    public final static int GET = 1;
    public final static int POST = 2;

    /**
     * Every task reuses this map, and each successful run overwrites the same ten keys before
     * sending.
     */
    static HashMap<String, Object> params = new HashMap<>();
    /**
     * Indexed in step with resources, so both arrays need the same order and length for one index
     * to pair a category with its resource.
     */
    private static String[] categories;
    private static String[] resources;
    static Context context;

    public static final String TAG_VAR1 = "eVar1";
    public static final String TAG_VAR2 = "eVar2";
    public static final String TAG_VAR3 = "eVar3";
    public static final String TAG_VAR4 = "eVar4";
    public static final String TAG_VAR5 = "eVar5";
    public static final String TAG_VAR6 = "eVar6";
    public static final String TAG_VAR7 = "eVar7";
    public static final String TAG_VAR8 = "eVar8";
    public static final String TAG_HIER = "hier1";
    public static final String TAG_LIST = "list1";

    private static String TAG;

    public static void newInstance(Context context) {
        DoraemonStatsService.context = context;
        TAG = "DORAEMON";
        categories = context.getResources().getStringArray(R.array.doraemon_categories);
        resources = context.getResources().getStringArray(R.array.doraemon_resource);
    }

    /**
     * An index outside the arrays throws ArrayIndexOutOfBoundsException here, on the caller's
     * thread, before any task starts.
     */
    public static void getStats(String contentId, String contentName, int categoryIndex, String event){
        String resource = resources[categoryIndex];
        String category = categories[categoryIndex];

        // doInBackground reads these five arguments back by position, so this order must match
        // args[0] through args[4].
        new GetStatsParams().execute(contentId, contentName, resource, category, event);
    }

    private static class GetStatsParams extends AsyncTask<String, Void, Void>{

        @Override
        protected Void doInBackground(String... args) {

            SAXParserFactory factory = SAXParserFactory.newInstance();

            String contentId = args[0];
            String contentName = args[1];
            // A missing name, or the literal text "null", becomes an empty screen name.
            if (contentName == null || contentName.equals("null")) contentName = "";

            String resource = args[2];
            String category = args[3];
            String event = args[4];

            // Stays empty if anything in the try block throws, which skips the sending block
            // below.
            String jsonString = "";
            try {

                SAXParser saxParser = factory.newSAXParser();
                StatsXmlParser handler = new StatsXmlParser();
                // The stream is closed once parsed, or when parsing fails.
                try (InputStream response = getInputStream(resource, contentId)) {
                    saxParser.parse(response, handler);
                }

                jsonString = handler.getJsonString();
            } catch (Exception ignore) {
            }

            if (jsonString != null && !jsonString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    // Keys that are absent become empty strings, so params always receives all ten
                    // keys.
                    String var1 = jsonObject.has(TAG_VAR1) ? jsonObject.getString(TAG_VAR1) : "";
                    String var2 = jsonObject.has(TAG_VAR2) ? jsonObject.getString(TAG_VAR2) : "";
                    String var3 = jsonObject.has(TAG_VAR3) ? jsonObject.getString(TAG_VAR3) : "";
                    String var4 = jsonObject.has(TAG_VAR4) ? jsonObject.getString(TAG_VAR4) : "";
                    String var5 = jsonObject.has(TAG_VAR5) ? jsonObject.getString(TAG_VAR5) : "";
                    String var6 = jsonObject.has(TAG_VAR6) ? jsonObject.getString(TAG_VAR6) : "";
                    String var7 = jsonObject.has(TAG_VAR7) ? jsonObject.getString(TAG_VAR7) : "";
                    String var8 = jsonObject.has(TAG_VAR8) ? jsonObject.getString(TAG_VAR8) : "";
                    String hier = jsonObject.has(TAG_HIER) ? jsonObject.getString(TAG_HIER) : "";
                    String list = jsonObject.has(TAG_LIST) ? jsonObject.getString(TAG_LIST) : "";

                    params.put(TAG_VAR1, var1);
                    params.put(TAG_VAR2, var2);
                    params.put(TAG_VAR3, var3);

                    params.put(TAG_VAR4, var4);
                    params.put(TAG_VAR5, var5);
                    params.put(TAG_VAR6, var6);
                    params.put(TAG_VAR7, var7);
                    params.put(TAG_VAR8, var8);

                    params.put(TAG_HIER, hier);
                    params.put(TAG_LIST, list);

                    // Runs on the background thread and is reached only when the JSON parses
                    // without error.
                    AdobeMobileHelper.sendCustomScreen(context, contentName, params);
                } catch (JSONException ignore){

                }
            }
            return null;
        }
    }

    // Descarga el XML de estadisticas del recurso y contenido indicados
    private static InputStream getInputStream(String resource, String idModule) {
        try {
            // For example, resource "video" and id "42" give a path ending in /drmn/stats/video/42
            // with the query app=App.
            URL url = new URL("http://www.stats-server.example/drmn/stats/" + resource +"/" + idModule + "?app=App");
            URLConnection connection = url.openConnection();
            return connection.getInputStream();
        } catch (IOException e) {
            // Wrapping lets the checked IOException leave a method that declares none; the task's
            // catch of Exception then absorbs it.
            throw new RuntimeException(e);
        }
    }
}
