package com.drabetro.cloud.kitchen.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Notification channels, which Android 8 and later need before a notification can show.
 */
public class NotificationUtils {

    /**
     * Makes the channel with this id (also its name), of low importance so it makes no sound.
     * Making it again changes nothing; below Android 8 there are no channels.
     */
    public static void createChannel(NotificationManager manager, String channelId) {
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
    }
}
