package com.drabetro.ctmediacloud.util;

import android.util.Log;

public class LogUtil {

    /** Logs at debug level only when enabled is true. */
    public static void d(String tag, String msg, boolean enabled) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
