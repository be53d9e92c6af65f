/*
 * First step of clearing a group conversation: once RongIM has fetched the conversation, its
 * messages are cleared and RemoveConversationCallback then removes the conversation itself; errors
 * stop the chain silently.
 */
package com.drabetro.reporter.utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ClearConversationCallback extends RongIMClient.ResultCallback<Conversation> {
    final String groupId;

    ClearConversationCallback(ReporterIMContext imContext, String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupId, new RemoveConversationCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
