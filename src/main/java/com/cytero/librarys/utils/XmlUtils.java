package com.cytero.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (the signed-in account, the auto-save and retry choices, cached first
 * pages), kept in one SharedPreferences XML file.
 */
public class XmlUtils {

    private static final String FILE_NAME = "app_settings";

    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A handle on the settings of the context's application. Handles are cheap (the platform
     * keeps one SharedPreferences per file), so none is kept here.
     */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** Saved at once in memory and written to disk in the background. */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
