/*
 * Wraps the default SharedPreferences, cached in a static field after the first call. The optional
 * Context argument is only used for that first lookup; without it the application instance is
 * used. String arrays are stored as one string with each element followed by "#", and split back
 * on read.
 */
package com.jalnetia.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalnetia.app.app.MbbAplication;

/**
 * @Description:    SharePreference的简单封装
 *
 */
public class PrefsUtil {
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context... context) {
        if (prefs == null) {
            // Whichever call comes first decides the Context; later Context arguments have no
            // effect once prefs is set.
            prefs = PreferenceManager.getDefaultSharedPreferences(context == null || context.length == 0 ? MbbAplication.getInstance() : context[0]);
        }
        return prefs;
    }

    public static void putStringArray(String key, String[] data, Context... context) {
        String str = "";
        // A null or empty array writes nothing, so any earlier value under the key stays.
        if (data != null && data.length > 0) {
            for (String arg : data) {
                str += arg;
                // {"a","b"} is stored as "a#b#"; split drops the trailing empty part, so reading
                // gives back {"a","b"}. An element that contains "#" comes back as several
                // elements.
                str += "#";
            }
            putString(key, str, context);
        }
    }
    public static String[] getStringArray(String key, Context... context) {
        // A missing key gives null rather than an empty array.
        String value = getString(key, null, context);
        if(value != null){
            return value.split("#");
        }
        return null;
    }

    public static void putString(String key, String value, Context... context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    public static String getString(String key, String defValue, Context... context) {
        // Uses the cached preferences, or the application's default ones if none are cached yet.
        return getPrefs().getString(key, defValue);
    }

    public static void putLong(String key, Long value, Context... context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // value is unboxed, so a null Long throws NullPointerException.
        editor.putLong(key, value);
        editor.commit();
    }


    public static Long getLong(String key, Long defValue, Context... conexts) {
        // defValue is unboxed too, so a null default throws NullPointerException.
        return getPrefs(conexts).getLong(key, defValue);
    }


}
