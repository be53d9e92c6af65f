/*
 * Thin wrappers over RongIM for pinning a conversation and for toggling its do-not-disturb state.
 * Both pass callbacks with empty bodies, so neither success nor error reaches the caller.
 */
package com.drabetro.reporter.utils;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationHelper {

	public static void setConversationTop(final Context context, final Conversation.ConversationType conversationType, String id, boolean isToTop) {
		// An empty id or a missing RongIM instance returns without doing anything.
		if (TextUtils.isEmpty(id) || RongIM.getInstance() == null) {
			return;
		}
		RongIM.getInstance().setConversationToTop(conversationType, id, isToTop, new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean aBoolean) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	public static void setConversationNotification(Context context, Conversation.ConversationType conversationType, String id, boolean isChecked) {
		// isChecked true mutes the conversation with DO_NOT_DISTURB; false restores NOTIFY.
		Conversation.ConversationNotificationStatus status = isChecked ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB :  Conversation.ConversationNotificationStatus.NOTIFY ;
		RongIM.getInstance().setConversationNotificationStatus(conversationType, id, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
			@Override
			public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
				if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
				}
				else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}
}
