/*
 * Wraps one private SharedPreferences file behind static getters and setters. Until init has run,
 * every getter returns the default it was given and every setter does nothing.
 */
package com.sytenex.mastdp.Storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    public static final String PRIVATE_PREFS_NAME = "RTVE_News_Prefs";

    protected static SharedPreferences prefs;

    /**
     * Only the first call creates prefs; later calls, even with another Context, keep the first
     * instance.
     */
    public static void init(Context context) {
        if (prefs == null) {
            // Private mode: the preferences file is not readable by other apps
            prefs = context.getSharedPreferences(PRIVATE_PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }
    //######################### Método para cargar un booleano. ####################
    public static boolean getBoolean(String key, boolean defValue) {
        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    //######################### Método para guardar un booleano.  ####################
    public static void setBoolean(String key, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            // commit writes to disk synchronously on the calling thread, and its boolean result is
            // ignored. The other setters and removeKey write the same way.
            editor.commit();
        }
    }

    public static int getInt(String key, int defaultValue) {
        if(prefs != null) {
            return prefs.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static void setInt(String key, int value) {
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException rather than
     * return the default.
     */
    public static String getString(String key, String defaultValue) {
        if(prefs != null) {
            return prefs.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static void setString(String key, String value) {
        if(prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }

    public static void removeKey(String key) {
        if(prefs != null) {
            prefs.edit().remove(key).commit();
        }
    }

}
