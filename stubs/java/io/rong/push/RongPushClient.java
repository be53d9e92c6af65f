// Stands in for the RongCloud push SDK (io.rong.push): the push service's delivery. A plain stand-in:
// there is no push service here, so the IM kit hands it what the service would have pushed.
package io.rong.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/** Sends a notification's arrival to each receiver of the app's manifest that extends PushMessageReceiver. */
public final class RongPushClient {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_MESSAGE = "message";

    private RongPushClient() {
    }

    public static void deliver(Context context, PushNotificationMessage message) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.receivers == null) return;
        for (ActivityInfo receiver : info.receivers) {
            try {
                if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                    context.sendBroadcast(new Intent(ACTION_ARRIVED).setComponent(new ComponentName(context, receiver.name))
                            .putExtra(EXTRA_MESSAGE, message));
                }
            } catch (ClassNotFoundException e) {
                // a receiver of another library: not ours to deliver to
            }
        }
    }
}
