/*
 * Routes taps on system conversations in the chat list to notice screens, using the conversation's
 * target id to pick the screen and its extras. The review notice id opens its own list screen. The
 * release, content and topic ids open the manuscript audit notice screen with that id and a
 * matching title. Every other system id opens the kitchen notice screen. Clicks on non-system
 * conversations and long clicks are reported as unhandled, while portrait taps and long taps are
 * reported as handled without any action.
 */
package com.drabetro.reporter.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.kitchen.auditnotice.ManuscriptAuditNoticeActivity;
import com.drabetro.cloud.kitchen.notice.KitchenNoticeActivity;
import com.drabetro.reporter.activity.ReviewNoticeListActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import ynurl.com.testrong.R;

public class ConversationListHandler implements RongIM.ConversationListBehaviorListener {
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation data) {
        if (data.getConversationType() == Conversation.ConversationType.SYSTEM) {
            if ("AuditNtf".equals(data.getConversationTargetId())) {
                context.startActivity(new Intent(context, ReviewNoticeListActivity.class));
            } else if ("Releases".equals(data.getConversationTargetId())) {
                Intent intent = new Intent(context, ManuscriptAuditNoticeActivity.class);
                intent.putExtra("targetId", "Releases");
                // The title is resolved from string resources here, so the opened screen receives
                // display text rather than a resource id.
                intent.putExtra("title", context.getString(R.string.publication_notification_list));
                context.startActivity(intent);
            } else if ("Contents".equals(data.getConversationTargetId())) {
                Intent intent = new Intent(context, ManuscriptAuditNoticeActivity.class);
                intent.putExtra("targetId", "Contents");
                intent.putExtra("title", context.getString(R.string.general_notification_list));
                context.startActivity(intent);
            } else if ("Topic".equals(data.getConversationTargetId())) {
                Intent intent = new Intent(context, ManuscriptAuditNoticeActivity.class);
                intent.putExtra("targetId", "Topic");
                intent.putExtra("title", context.getString(R.string.topic_selection_planning_notification_list));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, KitchenNoticeActivity.class);
                if ("Atta".equals(data.getConversationTargetId())) {
                    intent.putExtra("title", context.getString(R.string.text_atta_message));
                    intent.putExtra("targetId", "Atta");
                } else if ("Notice".equals(data.getConversationTargetId())) {
                    intent.putExtra("targetId", "Notice");
                    intent.putExtra("title", context.getString(R.string.text_notice_of_announcement));
                } else if ("Dispatch".equals(data.getConversationTargetId())) {
                    intent.putExtra("targetId", "Dispatch");
                    intent.putExtra("title", context.getString(R.string.text_dispatch_message));
                } else if ("Rtc".equals(data.getConversationTargetId())) {
                    intent.putExtra("targetId", "Rtc");
                    intent.putExtra("title", context.getString(R.string.text_remote_connection_notice));
                }
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation data) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String id) {
        // Returning true with no action reports the portrait tap as handled while doing nothing
        // with it.
        return true;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String id) {
        return true;
    }
}
