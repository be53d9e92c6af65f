/*
 * Handles push notifications from the RongCloud push library and routes a clicked notification to
 * an activity by the message's target id. AuditNtf opens the review notice list without title or
 * target id values. The other six known ids open a notice screen and pass a localized title and
 * the id itself as extras. A click with an unknown id starts nothing and returns false.
 */
package com.drabetro.reporter.receiver;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.kitchen.auditnotice.ManuscriptAuditNoticeActivity;
import com.drabetro.cloud.kitchen.notice.KitchenNoticeActivity;
import com.drabetro.reporter.activity.ReviewNoticeListActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import ynurl.com.testrong.R;

public class ReporterNotificationReceiver extends PushMessageReceiver {
    
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        // Returning false leaves display of the arriving notification to the push library.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        Intent intent = null;
        String title = null;
        String targetId = null;
        // Target ids are matched case-sensitively, and a null target id matches no branch, so
        // intent stays null.
        if ("AuditNtf".equals(pushNotificationMessage.getTargetId())) {
            intent = new Intent(context, ReviewNoticeListActivity.class);
        } else if ("Releases".equals(pushNotificationMessage.getTargetId())) {
            // Releases goes to the manuscript audit screen, while Atta through Rtc all share the
            // kitchen notice screen and differ only in their title and targetId extras.
            intent = new Intent(context, ManuscriptAuditNoticeActivity.class);
            title = context.getString(R.string.publication_notification_list);
            targetId = "Releases";
        } else if ("Atta".equals(pushNotificationMessage.getTargetId())) {
            intent = new Intent(context, KitchenNoticeActivity.class);
            title = context.getString(R.string.text_atta_message);
            targetId = "Atta";
        } else if ("Notice".equals(pushNotificationMessage.getTargetId())) {
            intent = new Intent(context, KitchenNoticeActivity.class);
            title = context.getString(R.string.text_notice_message);
            targetId = "Notice";
        } else if ("Dispatch".equals(pushNotificationMessage.getTargetId())) {
            intent = new Intent(context, KitchenNoticeActivity.class);
            title = context.getString(R.string.text_dispatch_message);
            targetId = "Dispatch";
        } else if ("Topic".equals(pushNotificationMessage.getTargetId())) {
            intent = new Intent(context, KitchenNoticeActivity.class);
            title = context.getString(R.string.text_topic_message);
            targetId = "Topic";
        } else if ("Rtc".equals(pushNotificationMessage.getTargetId())) {
            intent = new Intent(context, KitchenNoticeActivity.class);
            title = context.getString(R.string.text_remote_connection);
            targetId = "Rtc";
        }
        if (intent != null) {
            // For AuditNtf both extras are put as null.
            intent.putExtra("title", title);
            intent.putExtra("targetId", targetId);
            // NEW_TASK is needed because the activity is started from a receiver's context rather
            // than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        // This is reached only for an unrecognised target id, and no activity is started.
        return false;
    }
}
