/*
 * Receives RongIM messages and connection changes for the whole app and turns them into group
 * updates, call screens, EventBus events and alerts. init builds one instance, whose constructor
 * registers it as RongIM's receive and connection listener. onReceived dispatches on the message
 * content: group notifications update conversations, group caches and calls; kitchen messages go
 * to handleRtcMessage, which may open RTCComingActivity and end processing; other customize
 * messages ask for a review list refresh. Messages not consumed by the RTC path then post an
 * unread dot refresh and go through handleNotification, which decides from preferences whether to
 * vibrate or ring. onChanged signs the user out when another client takes over the account.
 */
package com.drabetro.reporter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.ActivityHolder;
import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.rtc.ui.RTCComingActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.im.CustomizeMessage;
import com.drabetro.reporter.im.KitchenCustomizeMessage;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import ynurl.com.testrong.R;

/**
 * 融云IM全局上下文
 */
public class ReporterIMContext implements RongIMClient.OnReceiveMessageListener, RongIMClient.ConnectionStatusListener {
    /**
     * Held for the instance's lifetime and used from RongIM callbacks, the main-thread toast and
     * the background thread that saves renamed groups.
     */
    private Context context;
    /**
     * Set only by init, whose null check keeps later calls from creating and registering another
     * instance.
     */
    private static ReporterIMContext instance;

    /**
     * Registration happens inside the constructor, so RongIM must already be set up when init
     * runs.
     */
    public ReporterIMContext(Context context) {
        this.context = context;
        this.registerListeners();
    }

    private void registerListeners() {
        RongIM.getInstance().setOnReceiveMessageListener(this);
        RongIM.getInstance().setConnectionStatusListener(this);

        RongIM.getInstance().enableNewComingMessageIcon(true); //显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true); //显示未读消息数目
    }

    private void playNewMessageAlert() {
        // Both preferences default to true. Vibration needs normal or vibrate ringer mode and
        // sound needs normal mode, so silent mode gives neither and vibrate mode gives only
        // vibration.
        boolean vibration = PrefsUtils.getBooleanWithDefault(context, "new_msg_vibration", true);
        boolean voice = PrefsUtils.getBooleanWithDefault(context, "new_msg_voice", true);

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mAudioManager.getRingerMode();

        if (vibration && (ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern gives two 200 ms pulses with a 250 ms pause between them.
            long[] pattern = {0, 200, 250, 200}; //第一个 0 代表立即震动
            vib.vibrate(pattern, -1); //-1代表震动一次
        }

        if (voice && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            // getRingtone returns null when no ringtone can be made for the uri, so play is
            // guarded.
            if (ringtone != null) ringtone.play();
        }
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Only being signed out by another client triggers anything; every other status is
        // ignored.
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            // The session and stored account data are cleared before LoginActivity starts;
            // NEW_TASK lets a non-activity context start it and CLEAR_TASK drops the existing back
            // stack so the user cannot return to signed-in screens.
            RongIM.getInstance().logout();
            AppUtils.saveAccount(context, "");
            PrefsUtils.putValue(context, "personalPerformanceUrl", null);
            AppUtils.saveAccount(context, "");
            AppHelper.clearAppCache(context);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // The toast is posted to the main looper so it shows even when this callback runs on
            // another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(context, context.getString(R.string.account_exception));
                }
            });
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        MessageContent content = message.getContent();
        if (content instanceof GroupNotificationMessage) {
            GroupNotificationMessage notificationMessage = (GroupNotificationMessage) content;
            String groupId = message.getTargetId();
            String senderUserId = message.getSenderUserId();
            try {
                String curUserId = RongIM.getInstance().getCurrentUserId();
                GroupNotificationMessageData data = null;
                try {
                    // A payload that fails to parse leaves data null: Dismiss and Add still act,
                    // while Kicked, Quit and Rename then do nothing.
                    data = JsonUtils.parseObject(notificationMessage.getData(), GroupNotificationMessageData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (notificationMessage.getOperation().equals("Create")) {
                    // 建群通知不做处理
                } else if (notificationMessage.getOperation().equals("Dismiss")) {
                    // A dismissed group is always cleared, whoever sent the notification.
                    this.clearGroupConversation(true, senderUserId, groupId);
                } else if (notificationMessage.getOperation().equals("Kicked")) {
                    if (data != null) {
                        List<String> tids = data.getTargetUserIds();
                        if (tids != null) {
                            for (final String tid : tids) {
                                // For each kicked id that is the current user, the call is hung up
                                // and the conversation removed; only after removal succeeds is a
                                // group update posted carrying a UserGroup built from that id.
                                if (curUserId.equals(tid)) {
                                    this.hangUpGroupCall(groupId);
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_GROUP_UPDATE);
                                            UserGroup userGroup = new UserGroup(tid);
                                            ebEntity.object = userGroup;
                                            ebEntity.userGroup = userGroup;
                                            EventBus.getDefault().post(ebEntity);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                } else if (notificationMessage.getOperation().equals("Add")) {
                    // New members: refresh the cached group info, then post a group update with no
                    // payload.
                    ImUserInfoManager.getInstance().refreshGroupInfo(context, groupId);
                    EventBus.getDefault().post(new EBEntity(EBOperator.CMS_IM_GROUP_UPDATE, null));
                } else if (notificationMessage.getOperation().equals("Quit")) {
                    if (data != null) {
                        // clearGroupConversation(false, ...) always posts a list update but
                        // removes the conversation only when the sender equals the stored
                        // account's custom id; the call is hung up only if the current user is
                        // among the target ids.
                        this.clearGroupConversation(false, senderUserId, groupId);
                        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_IM_GROUP_UPDATE, null));

                        List<String> uids = data.getTargetUserIds();
                        if (uids.contains(curUserId)) {
                            this.hangUpGroupCall(groupId);
                        }
                    }
                } else if (notificationMessage.getOperation().equals("Rename")) {
                    if (data != null) {
                        // The cached group is read before anything changes so its portrait can be
                        // kept when the RongIM cache gets the new name; a group not in the cache
                        // is refreshed instead.
                        Group group = ImUserInfoManager.getInstance().getGroupInfo(context, groupId);
                        UserGroup userGroup = new UserGroup();
                        userGroup.setGroup_id(groupId);
                        userGroup.setGroup_name(data.getTargetGroupName());
                        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_IM_GROUP_UPDATE, userGroup));

                        if (group != null) {
                            group = new Group(groupId, data.getTargetGroupName(), group.getPortraitUri());
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        } else {
                            ImUserInfoManager.getInstance().refreshGroupInfo(context, groupId);
                        }

                        final UserGroup tempUserGroup = userGroup;
                        // Saving the renamed group runs on a new thread, after the event and cache
                        // update, so this callback does not wait for it.
                        new Thread(() -> ImUserInfoManager.getInstance().updateGroup(context, tempUserGroup)).start();
                    }
                }
            } catch (Exception e) {
                // Any exception thrown in the group handling is printed and swallowed; the message
                // still reaches the unread event and notification below.
                e.printStackTrace();
            }
        } else if (content instanceof KitchenCustomizeMessage) {
            // A message the RTC path consumed returns here, skipping the unread dot event and the
            // alert.
            if (handleRtcMessage(message)) {
                return true;
            }
        } else if (content instanceof CustomizeMessage) {
            // 通知刷新审核列表
            EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_REFRESH_REVIEW_LIST);
            // The whole message travels as the event object for subscribers to read.
            ebEntity.object = message;
            EventBus.getDefault().post(ebEntity);
        }
        // The main screen's Messages tab marks the new unread message.
        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD_DOT));
        return this.handleNotification(i == 0, message);
    }

    public static void init(Context context) {
        // Later calls do nothing once an instance exists, so the listeners are registered by the
        // first call only.
        if (instance == null) {
            synchronized (ReporterIMContext.class) {
                instance = new ReporterIMContext(context);
            }
        }
    }

    /**
     * rtc音视频聊天信息的处理
     */
    private boolean handleRtcMessage(Message message) {
        // Only notices whose target id is Rtc and whose content parses as a NoticeEntity are
        // handled; anything else returns false and follows the normal path. A handled notice is
        // marked read before any other check.
        String string = ((KitchenCustomizeMessage) message.getContent()).getContent();
        NoticeEntity noticeEntity = null;
        try {
            noticeEntity = JsonUtils.parseObject(string, NoticeEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (noticeEntity != null && "Rtc".equals(message.getTargetId())) {
            // 标为已读
            noticeEntity.setMessageId(message.getMessageId());
            markNoticeRead(noticeEntity);
            // 对方挂断（取消本地音频连接通知）
            if (noticeEntity != null && noticeEntity.getMsg_type() == 502) {
                // The hang-up only matters when RTCComingActivity is the activity ActivityHolder
                // reports; it is restarted with isHangup true and the message is consumed.
                // Otherwise false lets the message be alerted normally.
                Activity mActivity = ActivityHolder.getInstance().getActivity();
                if (mActivity != null && mActivity instanceof RTCComingActivity) {
                    Intent intent = new Intent(context, RTCComingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isHangup", true);
                    context.startActivity(intent);
                    return true;
                }
                return false;
            }
            // While the rtc_exist preference is true no incoming screen opens and the message goes
            // on to the normal path.
            boolean rtcExist = PrefsUtils.getBoolean(context, "rtc_exist");
            if (rtcExist) {
                return false;
            }

            long receivedTime = message.getReceivedTime();
            long sentTime = message.getSentTime();

            // 根据时间判断通知
            if (noticeEntity.getMsg_type() != 5 && receivedTime - sentTime > 5000) {
                return false;
            }
            Intent intent = new Intent(context, RTCComingActivity.class);
            // ext_id is turned into a string by appending it to an empty string.
            intent.putExtra("ROOM_ID", noticeEntity.getExt_id() + "");
            String extra = noticeEntity.getExtra();
            String name = "";
            try {
                // The name is the value of the key equal to the operator string resource: extra
                // {K: "A"} with K matching gives "A", no matching key gives "", and extra that is
                // not a JSON object gives null.
                JSONObject jsonObject = new JSONObject(extra);
                Iterator it = jsonObject.keys();
                List<String> keys = new ArrayList<String>();
                while (it.hasNext()) {
                    keys.add((String) it.next());
                }
                try {
                    for (int i = 0; i < keys.size(); i++) {
                        if (context.getString(R.string.operator).equals(keys.get(i))) {
                            name = jsonObject.getString(keys.get(i));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // extra 解析失败时不带操作人名称
                name = null;
                e.printStackTrace();
            }
            intent.putExtra("USER_NAME", name);
            intent.putExtra("MessageId", noticeEntity.getMessageId());
            try {
                if (noticeEntity.getCreated_by() != null && !TextUtils.isEmpty(noticeEntity.getCreated_by().getId())) {
                    // UserId is added only for a numeric creator id; a non-numeric id leaves it
                    // out because the NumberFormatException is swallowed.
                    intent.putExtra("UserId", Integer.parseInt(noticeEntity.getCreated_by().getId()));
                }
            } catch (NumberFormatException e) {

            }
            // NEW_TASK allows starting the screen from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Always returns true. It stays silent when notify is false, when new_msg_notice is off, or
     * when the preference for the Topic, AuditNtf or Dispatch target is off; each preference
     * defaults to true.
     */
    private boolean handleNotification(boolean notify, Message message) {
        if (!notify) {
            return true;
        }
        boolean ntf = PrefsUtils.getBooleanWithDefault(context, "new_msg_notice", true);
        if (!ntf) {
            return true;
        }
        boolean msgSelectedTopic = PrefsUtils.getBooleanWithDefault(context, "new_msg_select_topic", true);
        boolean msgTask = PrefsUtils.getBooleanWithDefault(context, "new_msg_task", true);
        boolean msgAudit = PrefsUtils.getBooleanWithDefault(context, "new_msg_audit", true);
        if ("Topic".equals(message.getTargetId())) {
            if (!msgSelectedTopic) {
                return true;
            }
        }
        if ("AuditNtf".equals(message.getTargetId())) {
            if (!msgAudit) {
                return true;
            }
        }
        if ("Dispatch".equals(message.getTargetId())) {
            if (!msgTask) {
                return true;
            }
        }

        MessageContent content = message.getContent();
        // Only content that is both a CustomizeMessage and a KitchenCustomizeMessage alerts at
        // once; everything else first asks RongIM for the conversation's notification setting.
        if (content instanceof CustomizeMessage && content instanceof KitchenCustomizeMessage) {
            this.playNewMessageAlert();
        } else {
            notifyConversation(message);
        }
        return true;
    }

    private void notifyConversation(Message message) {
        RongIM.getInstance().getConversationNotificationStatus(message.getConversationType(), message.getTargetId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Only a conversation set to NOTIFY alerts; a muted conversation or a failed
                // lookup stays silent.
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    ReporterIMContext.this.playNewMessageAlert();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    //挂断群组呼叫
    private void hangUpGroupCall(String groupId) {
        // The group list update is posted first; then whichever call session RongCallClient holds,
        // if any, is hung up.
        this.postGroupListUpdate(groupId);
        RongCallSession callSession = RongCallClient.getInstance().getCallSession();
        if (callSession != null) {
            RongCallClient.getInstance().hangUpCall(callSession.getCallId());
        }
    }

    private void clearGroupConversation(boolean dismiss, String senderUserId, String groupId) {
        this.postGroupListUpdate(groupId);
        // The list update is posted in every case. A dismissal always clears; a quit clears only
        // when the sender is the stored account's custom id. Clearing runs as a chain:
        // getConversation, then ClearConversationCallback clears messages, then
        // RemoveConversationCallback removes the conversation.
        String customId = AppUtils.getAccount(context).getCustomid();
        if (!dismiss && !senderUserId.equals(customId)) {
            return;
        }
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, new ClearConversationCallback(this, groupId));
    }

    /**
     * 标为已读
     */
    protected void markNoticeRead(NoticeEntity noticeEntity) {
        int msgId = noticeEntity.getMsg_id();
        // A msg_id of 0 falls back to id: msg_id 0 and id 17 sends 17. The request's outcome is
        // ignored.
        if (msgId == 0) {
            msgId = noticeEntity.getId();
        }
        KitchenRequest.getInstance().requestNoticeRead(msgId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    private void postGroupListUpdate(String groupId) {
        // The event carries a UserGroup holding only the group id.
        UserGroup userGroup = new UserGroup();
        userGroup.setGroup_id(groupId);
        EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_GROUP_LIST_UPDATE);
        ebEntity.object = userGroup;
        EventBus.getDefault().post(ebEntity);
    }
}
