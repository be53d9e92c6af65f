// Stands in for the RongCloud IM kit (io.rong.imkit.utils): the device's ringer mode.
package io.rong.imkit.utils;

import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {
    /** AudioManager.RINGER_MODE_NORMAL, _VIBRATE or _SILENT. */
    public static int getRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }
}
