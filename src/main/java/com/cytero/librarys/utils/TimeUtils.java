package com.cytero.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for lists and recorders.
 */
public class TimeUtils {

    /** Time of the last successful list refresh, in milliseconds; 0 until one happens. */
    private static volatile long lastRefreshTime;

    /**
     * A length in milliseconds as "mm:ss", or "h:mm:ss" from one hour up. Example: 65400 gives
     * "01:05"; 3725000 gives "1:02:05". Negative lengths count as 0.
     */
    public static String formatDuration(int millis) {
        long totalSeconds = Math.max(0, millis) / 1000L;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A moment as "yyyy-MM-dd HH:mm" in the device's time zone. Values below 10^11 are taken as
     * Unix seconds, as the backend sends them, and larger ones as milliseconds.
     */
    public static String formatDate(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static void setLastRefreshTime(long time) {
        lastRefreshTime = time;
    }
}
