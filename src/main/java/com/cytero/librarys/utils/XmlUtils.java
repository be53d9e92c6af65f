package com.cytero.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (the signed-in account, the auto-save and retry choices, cached first
 * pages), kept in one SharedPreferences XML file.
 */
public class XmlUtils {

    private static final String FILE_NAME = "app_settings";

    private static XmlUtils instance;

    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** One instance for the process, bound to the application context. */
    public static synchronized XmlUtils getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new XmlUtils(appContext != null ? appContext : context);
        }
        return instance;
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
