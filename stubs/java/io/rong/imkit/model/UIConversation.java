// Stands in for the RongCloud IM kit (io.rong.imkit.model): a conversation as a row of the conversation list.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * The row's data: the conversation's identity, the title and portrait shown (the kit's user or
 * group info when known, else the server's), the latest message's sender, summary and time, the
 * unread count and how it is shown (a count, or only a dot when the conversation is muted).
 */
public class UIConversation {

    public enum UnreadRemindType {
        /** Shows the number of unread messages. */
        REMIND_WITH_COUNTING,
        /** Shows only that there are unread messages (muted conversations). */
        REMIND_ONLY
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderId;
    private String title;
    private Uri iconUrl;
    private Spanned content;
    private long time;
    private int unReadMessageCount;
    private boolean top;
    private boolean gathered;
    private UnreadRemindType unReadType;

    public static UIConversation obtain(Conversation c, boolean gathered) {
        UIConversation ui = new UIConversation();
        ui.conversationType = c.getConversationType();
        ui.targetId = c.getTargetId();
        ui.senderId = c.getConversationType() == Conversation.ConversationType.SYSTEM ? c.getTargetId() : c.getSenderUserId();
        ui.title = c.getConversationTitle();
        ui.iconUrl = c.getPortraitUrl() == null || c.getPortraitUrl().isEmpty() ? null : Uri.parse(c.getPortraitUrl());
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(c.getTargetId());
            if (group != null) {
                if (group.getName() != null) ui.title = group.getName();
                if (group.getPortraitUri() != null) ui.iconUrl = group.getPortraitUri();
            }
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(c.getTargetId());
            if (user != null) {
                if (user.getName() != null) ui.title = user.getName();
                if (user.getPortraitUri() != null) ui.iconUrl = user.getPortraitUri();
            }
        }
        ui.content = c.getLatestMessage() == null ? new SpannableString("")
                : RongContext.getInstance().getMessageTemplate(c.getLatestMessage().getClass()).getContentSummary(c.getLatestMessage());
        ui.time = c.getSentTime();
        ui.unReadMessageCount = c.getUnreadMessageCount();
        ui.top = c.isTop();
        ui.gathered = gathered;
        ui.unReadType = c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                ? UnreadRemindType.REMIND_ONLY : UnreadRemindType.REMIND_WITH_COUNTING;
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    /** The latest message's sender; for a system conversation its target id (AuditNtf, Notice, ...). */
    public String getConversationSenderId() {
        return senderId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public Spanned getConversationContent() {
        return content;
    }

    public long getUIConversationTime() {
        return time;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    /** Whether the list shows this type's conversations gathered (the list uri's value "true"). */
    public boolean getConversationGatherState() {
        return gathered;
    }

    public UnreadRemindType getUnReadType() {
        return unReadType;
    }
}
