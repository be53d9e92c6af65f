/*
 * Reads and writes single values in the app's private SharedPreferences file named "config".
 * putValue stores a String, Integer or Boolean under a key and commits it, and the getters read it
 * back with fixed defaults of 0, "" or false, or a caller-given boolean default.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    public static void putValue(Context context, String key, Object object) {
        SharedPreferences.Editor sp = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        // Any other type, null included, writes nothing, though commit below still runs.
        if (object instanceof String) {
            sp.putString(key, ((String) object));
        } else if (object instanceof Integer) {
            sp.putInt(key, ((Integer) object));
        } else if (object instanceof Boolean) {
            sp.putBoolean(key, ((Boolean) object));
        }
        // commit writes synchronously on the calling thread and returns a success flag that is
        // discarded here.
        sp.commit();
    }

    /**
     * 取得int类型的值
     *
     * @param context
     * @param key
     * @return int value
     */
    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A key that was never stored gives 0, which can't be told apart from a stored 0.
        return sp.getInt(key, 0);
    }

    /**
     * 取得String类型的值
     *
     * @param context
     * @param key
     * @return String value
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultVal) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultVal);
    }
}
