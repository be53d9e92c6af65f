// Stands in for the RongCloud push SDK (io.rong.push.notification): the receiver the app extends.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.rong.push.RongPushClient;

/**
 * Gets the push stand-in's broadcasts (io.rong.push.RongPushClient sends them to every receiver of
 * the app's manifest that extends this class). On arrival: unless onNotificationMessageArrived
 * handles it, a notification is shown whose tap comes back here; on a tap: unless
 * onNotificationMessageClicked handles it, the app's launcher activity opens.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra(RongPushClient.EXTRA_MESSAGE);
        if (message == null) return;
        if (RongPushClient.ACTION_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) notify(context, message);
        } else if (RongPushClient.ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, message)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    private void notify(Context context, PushNotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = (message.getConversationType() + "/" + message.getTargetId()).hashCode();
        Intent tap = new Intent(RongPushClient.ACTION_CLICKED).setComponent(new ComponentName(context, getClass()))
                .putExtra(RongPushClient.EXTRA_MESSAGE, message);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("rong_push", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "rong_push");
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getSenderName())
                .setContentText(message.getPushContent())
                .setContentIntent(pending)
                .setAutoCancel(true);
        nm.notify(id, b.build());
    }
}
