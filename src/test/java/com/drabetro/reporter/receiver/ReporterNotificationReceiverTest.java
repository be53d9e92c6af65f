/*
 * Runs against the app's manifest under Robolectric. One test delivers a Rong push and follows it
 * to the posted notification and then to the activity its content intent starts. The other test
 * asks the package manager which receiver handles the WeChat refresh action.
 */
package com.drabetro.reporter.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.drabetro.cloud.kitchen.AppRegister;
import com.drabetro.cloud.kitchen.notice.KitchenNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

/**
 * A push arrives through the manifest's receiver as a notification; tapping it opens the notice's
 * list. The WeChat SDK's refresh broadcast reaches the app's registration.
 */
@RunWith(RobolectricTestRunner.class)
public class ReporterNotificationReceiverTest {

    @Test
    public void tappingANoticesNotificationOpensItsList() throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        RongPushClient.deliver(app, new PushNotificationMessage("SYSTEM", "Dispatch", "Newsroom", "A new task for you"));
        // Delivery goes through the main looper, so the looper is idled before the
        // NotificationManager shadow is read. get(0) expects this push to be the first
        // notification posted.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A new task for you", shadowOf(shown).getContentText().toString());

        // Sending the content intent acts as a tap. The started activity is read from the
        // application shadow only after the looper is idled again.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KitchenNoticeActivity.class.getName(), opened.getComponent().getClassName());
        // The opened list is chosen by the "targetId" extra, which must equal "Dispatch", the
        // second value given to the push message.
        assertEquals("Dispatch", opened.getStringExtra("targetId"));
    }

    @Test
    public void theWeChatRefreshBroadcastReachesAppRegister() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own receivers, so a single result means
        // AppRegister alone handles the action.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals(1, receivers.size());
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
    }
}
