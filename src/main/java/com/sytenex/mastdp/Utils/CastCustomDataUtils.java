/*
 * Packs playback metadata for an item into a flat JSONObject keyed by the public constants below,
 * so code reading the object can use the same key names. The object also carries the device's
 * Settings.Secure ANDROID_ID.
 */
package com.sytenex.mastdp.Utils;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

public class CastCustomDataUtils {

    public static final String ITEM_ID = "ITEM_ID";
    public static final String URL = "URL";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String VIDEO_SUBTITLE = "VIDEO_SUBTITLE";
    public static final String VIDEO_IMAGE = "VIDEO_IMAGE";
    public static final String CAPTIONS_URL = "CAPTIONS_URL";
    public static final String PROGRAM_REF = "PROGRAM_REF";
    public static final String SEASON_ID = "SEASON_ID";
    public static final String MEDIA_TYPE = "MEDIA_TYPE";
    public static final String SAVE_KEEP_WATCHING = "SAVE_KEEP_WATCHING";
    public static final String ANDROID_ID = "ANDROID_ID";

    /**
     * org.json drops a key when put is given a null value, so any null string argument is simply
     * absent from the result. For example, a null captionsUrl leaves no CAPTIONS_URL key. Any
     * exception, such as one from a null context, makes the method return null.
     */
    public static JSONObject getCustomDataJsonObject(Context context, String itemId, String url, String videoTitle, String videoSubtitle, String videoImage,
                                               String captionsUrl, String programRef, String seasonId, int mediaType, boolean saveKeepWatching) {
        try {
            JSONObject customData = new JSONObject();
            customData.put(ITEM_ID, itemId);
            customData.put(URL, url);
            customData.put(VIDEO_TITLE, videoTitle);
            customData.put(VIDEO_SUBTITLE, videoSubtitle);
            customData.put(VIDEO_IMAGE, videoImage);
            customData.put(CAPTIONS_URL, captionsUrl);
            customData.put(PROGRAM_REF, programRef);
            customData.put(SEASON_ID, seasonId);
            customData.put(MEDIA_TYPE, mediaType);
            customData.put(SAVE_KEEP_WATCHING, saveKeepWatching);
            customData.put(ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            return customData;
        } catch (Exception ex) {
            return null;
        }
    }
}
