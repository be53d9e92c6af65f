/*
 * Runs as a foreground service with a blank notification. On API 18 and above it first starts the
 * nested service, which goes foreground under the same notification id, then leaves foreground
 * removing its notification and stops itself.
 */
package com.drabetro.cloud.kitchen.utils;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KitchenJohnsonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 18 the nested service is not started and only the outer service goes
        // foreground.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(10086, new Notification());
        } else {
            startService(new Intent(this, JohnsonInnerService.class));
            startForeground(10086, new Notification());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /*
     * 内部类服务
     */
    public static class JohnsonInnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(10086, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
