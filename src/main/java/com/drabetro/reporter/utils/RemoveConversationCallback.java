/*
 * Second step of the group clear chain: after the messages are cleared it removes the GROUP
 * conversation for the owner's groupId, passing no callback, so the removal's outcome is not
 * observed.
 */
package com.drabetro.reporter.utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class RemoveConversationCallback extends RongIMClient.ResultCallback<Boolean> {
    final ClearConversationCallback owner;

    RemoveConversationCallback(ClearConversationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean result) {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, owner.groupId, null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
