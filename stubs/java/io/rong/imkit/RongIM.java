// Stands in for the RongCloud IM kit (io.rong.imkit): the kit's entry point over the IM client
// (io.rong.imlib.RongIMClient, a small working replacement whose server is the backend replacement).
package io.rong.imkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kit: starts chats (rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=.., which
 * the app's chat activity handles), keeps the user and group info it shows (filled by the app's
 * providers and refresh calls), the app's behaviour listeners, the notification quiet hours and the
 * conversation types that send read receipts, and passes everything else to RongIMClient. A
 * message received while no activity of the app is started is handed to the push stand-in
 * (io.rong.push), as the push service would, unless the conversation is muted or quiet hours hold.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** Asked for a group's members when the user types "@" in a group chat. */
    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    /** Taps in a chat; returning true means the app handled it. */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** Taps in a conversation list; returning true means the app handled it. */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    private Context context;
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private IGroupMembersProvider groupMembersProvider;
    private List<Conversation.ConversationType> readReceiptTypes = Arrays.asList();
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private int startedActivities;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the kit and its client against the IM server at serverUrl (the backend replacement,
     * KitchenConfig.getBackendUrl). Call once, from Application.onCreate.
     */
    public static void init(Context context, String serverUrl) {
        RongIMClient.init(context, serverUrl);
        RongContext.init(context);
        if (INSTANCE.context == null) {
            INSTANCE.context = RongContext.getInstance();
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(INSTANCE.new Foreground());
            }
            RongIMClient.getInstance().addMessageObserver(message -> {
                if (message != null && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    INSTANCE.pushIfInBackground(message);
                }
            });
        }
    }

    /** Registers a message type of the app (it carries @MessageTag), so received messages of it decode. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Registers the provider (it carries @ProviderTag) that draws and sums up a message type. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    // ---------------------------------------------------------------- starting chats

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    /** Opens the chat activity of the app that handles rong://&lt;package&gt;/conversation/&lt;type&gt;. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** As above; the chat opens at its newest messages, where the one sent at fixedMsgSentTime is among them. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  long fixedMsgSentTime) {
        startConversation(context, type, targetId, title);
    }

    // ---------------------------------------------------------------- user and group info

    /** The user's info: the cache, else the app's provider (cached when it answers and asked to cache). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo u = users.get(userId);
        if (u == null && userInfoProvider != null) {
            u = userInfoProvider.getUserInfo(userId);
            if (u != null && cacheUserInfo) users.put(userId, u);
        }
        return u;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) return null;
        Group g = groups.get(groupId);
        if (g == null && groupInfoProvider != null) {
            g = groupInfoProvider.getGroupInfo(groupId);
            if (g != null && cacheGroupInfo) groups.put(groupId, g);
        }
        return g;
    }

    /** Replaces the shown info of a user (any thread); the kit's lists redraw. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) return;
        users.put(userInfo.getUserId(), userInfo);
        redraw();
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) return;
        groups.put(group.getId(), group);
        redraw();
    }

    private void redraw() {
        RongIMClient.getInstance().notifyObservers();
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    // ---------------------------------------------------------------- connection

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** Signs out of IM and forgets the shown user and group info. */
    public void logout() {
        RongIMClient.getInstance().logout();
        users.clear();
        groups.clear();
    }

    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    // ---------------------------------------------------------------- conversations and messages

    public void sendLocationMessage(Message message, String pushContent, String pushData,
                                    IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    /** The conversation types whose chats send read receipts when the user reads them. */
    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes = Arrays.asList(types);
    }

    public boolean sendsReadReceipt(Conversation.ConversationType type) {
        return readReceiptTypes.contains(type);
    }

    /** The chat shows a "new messages" button when a message arrives while it is scrolled up. */
    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public boolean isNewComingMessageIconEnabled() {
        return newComingMessageIcon;
    }

    /** The chat shows how many messages were unread when it opened. */
    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public boolean isUnreadMessageIconEnabled() {
        return unreadMessageIcon;
    }

    // ---------------------------------------------------------------- notifications

    /** No notifications from startTime (HH:mm:ss) for spanMinutes minutes each day. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        String[] hms = startTime.split(":");
        int start = Integer.parseInt(hms[0]) * 60 + (hms.length > 1 ? Integer.parseInt(hms[1]) : 0);
        quietHours().edit().putInt("start", start).putInt("span", spanMinutes).apply();
        if (callback != null) callback.onSuccess();
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        quietHours().edit().clear().apply();
        if (callback != null) callback.onSuccess();
    }

    private SharedPreferences quietHours() {
        return context.getSharedPreferences("rong_quiet_hours", Context.MODE_PRIVATE);
    }

    private boolean inQuietHours() {
        SharedPreferences p = quietHours();
        if (!p.contains("span")) return false;
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = p.getInt("start", 0);
        return (minute - start + 24 * 60) % (24 * 60) <= p.getInt("span", 0);
    }

    private void pushIfInBackground(final Message message) {
        if (startedActivities > 0 || inQuietHours()) return;
        getConversationNotificationStatus(message.getConversationType(), message.getTargetId(),
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        if (status != Conversation.ConversationNotificationStatus.NOTIFY) return;
                        UserInfo sender = getUserInfo(message.getSenderUserId());
                        CharSequence summary = RongContext.getInstance().getMessageTemplate(message.getContent().getClass())
                                .getContentSummary(message.getContent());
                        RongPushClient.deliver(context, new PushNotificationMessage(message.getConversationType().getName(),
                                message.getTargetId(), sender != null && sender.getName() != null ? sender.getName()
                                : message.getSenderUserId(), String.valueOf(summary)));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** Counts the app's started activities: none started means the app is in the background. */
    private final class Foreground implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
