// Stands in for the RongCloud SDK's logger (io.rong.common): writes to the Android log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
