/*
 * The SDK's key-value store over the application's SharedPreferences.
 */
package com.dalmeto.sdk.util.persis;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeto.sdk.util.Apps;

public class XPref {
    /**
     * The private "xpref" file is looked up on every call. Android keeps one instance per name, so
     * repeated lookups are cheap. Apps.context must be set first.
     */
    private static SharedPreferences prefs() {
        return Apps.context.getSharedPreferences("xpref", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getString already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * If the key holds a string, getInt throws ClassCastException rather than returning def.
     */
    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
