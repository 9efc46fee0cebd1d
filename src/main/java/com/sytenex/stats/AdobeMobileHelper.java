/*
 * Thin static wrappers over the Adobe Mobile SDK. The Config calls set the context and start or
 * pause lifecycle collection. The Analytics calls record screens as states and events as actions,
 * with optional context data.
 */
package com.sytenex.stats;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;

/**
 * The calls StatsManage makes to Adobe Mobile (configured from the app's ADBMobileConfig.json).
 */
public class AdobeMobileHelper {

    public static void setConfigContext(Context context) {
        Config.setContext(context);
    }

    public static void collectLifecycleData(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public static void pauseCollectingLifecycleData() {
        Config.pauseCollectingLifecycleData();
    }

    public static void sendSimpleScreen(Context context, String screen) {
        // Sends the state with no context data.
        Analytics.trackState(screen, null);
    }

    public static void sendCustomScreen(Context context, String screen, HashMap<String, Object> params) {
        Analytics.trackState(screen, params);
    }

    /** The event with data as its eVar number eVarIndex. */
    public static void sendEvent(String event, int eVarIndex, String data) {
        // Example: sendEvent("play", 3, "news") sends the action play with {eVar3=news}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("eVar" + eVarIndex, data);
        sendEvent(event, params);
    }

    public static void sendEvent(String event, HashMap<String, Object> params) {
        // The params map is passed on as it is, as the action's context data.
        Analytics.trackAction(event, params);
    }
}
