/*
 * Connects the app to the RongIM messaging and calling service. init runs the one-time setup and
 * ends with connect, which takes the IM token from the account stored by AppUtils.saveAccount.
 * With no stored token, connect does nothing, so it must be called again once an account is saved.
 * Only after a successful connection are the user and group info providers installed, message
 * icons enabled and the video profile set. Fixed system ids get local labels; all other ids are
 * refreshed through ImUserInfoManager.
 */
package com.drabetro.reporter.utils;

import android.content.Context;

import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.im.ConversationListHandler;
import com.drabetro.reporter.im.CustomizeMessage;
import com.drabetro.reporter.im.CustomizeMessageItemProvider;
import com.drabetro.reporter.im.KitchenCustomizeMessage;
import com.drabetro.reporter.im.KitchenMessageItemProvider;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import ynurl.com.testrong.R;

public class RongConnector {

    /**
     * The IM set-up, once, from Application.onCreate: the IM client against the backend
     * (KitchenConfig), the app's message types and their providers, the global IM context, the
     * system conversation handler, the input bar's plugins and read receipts; then it connects
     * again when an account is stored (a restarted process).
     */
    public static void init(Context context) {
        RongIM.init(context, KitchenConfig.getBackendUrl(context));
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageType(KitchenCustomizeMessage.class);
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider(context));
        RongIM.registerMessageTemplate(new KitchenMessageItemProvider(context));
        ReporterIMContext.init(context);
        RongIM.setConversationListBehaviorListener(new ConversationListHandler());
        initExtensionModules();
        setReadReceiptTypes();
        // connect comes last, so message types, templates and plugins are all registered before
        // any connection can succeed.
        connect(context);
    }

    public static void connect(final Context context) {
        AccountEntity accountEntity = AppUtils.getAccount(context);

        String accessToken = null;
        // No stored account, or an account without a rongtoken, leaves accessToken null, and the
        // method returns without connecting.
        if (accountEntity != null && !StringUtils2.isEmpty(accountEntity.getRongtoken())) {
            accessToken = accountEntity.getRongtoken();
        }

        if (StringUtils2.isEmpty(accessToken)) {
            return;
        }

        RongIM.connect(accessToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                // The providers are installed here, after a successful connect, not in init.
                initUserInfoProvider(context);
                initGroupInfoProvider(context);
                RongIM.getInstance().enableNewComingMessageIcon(true);
                RongIM.getInstance().enableUnreadMessageIcon(true);
                RongCallClient.getInstance().setVideoProfile(RongCallCommon.CallVideoProfile.VIDEO_PROFILE_720P);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Connection errors and an incorrect token show the same toast, and no retry is
                // made here.
                ToastUtils.showToast(context, context.getString(R.string.im_token_error));
            }

            @Override
            public void onTokenIncorrect() {
                ToastUtils.showToast(context, context.getString(R.string.im_token_error));
            }
        });
    }

    public static void initUserInfoProvider(final Context context) {
        // Fixed ids name system senders and get a local label with no portrait URI; for example,
        // "Topic" shows text_topic_message. Any other id returns null for now and asks
        // ImUserInfoManager to refresh that user. The trailing true asks RongIM to cache user
        // info.
        RongIM.setUserInfoProvider(userId -> {
            UserInfo userInfo = null;
            if ("AuditNtf".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.review_notice_label), null);
            } else if ("Topic".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.text_topic_message), null);
            } else if ("Notice".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.text_notice_message), null);
            } else if ("Dispatch".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.text_dispatch_message), null);
            } else if ("Atta".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.text_atta_message), null);
            } else if ("Rtc".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.text_remote_connection), null);
            } else if ("Releases".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.release_review), null);
            } else if ("Contents".equals(userId)) {
                userInfo = new UserInfo(userId, context.getString(R.string.final_review), null);
            } else{
                ImUserInfoManager.getInstance().refreshUserInfo(context, userId);
            }
            return userInfo;
        }, true);
    }

    public static void initExtensionModules() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        // A null module list leaves registration untouched, so the app's plugins are not
        // installed.
        if (moduleList != null) {
            // The loop keeps the last DefaultExtensionModule it finds. ConversationExtensionModule
            // extends that class, so a repeated call swaps the earlier instance for a new one
            // instead of adding a second.
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
            RongExtensionManager.getInstance().registerExtensionModule(new ConversationExtensionModule());
        }
    }

    public static void initGroupInfoProvider(final Context context) {
        RongIM.setGroupInfoProvider(groupId -> {
            // Always returns null and leaves the group lookup to ImUserInfoManager's refresh.
            ImUserInfoManager.getInstance().refreshGroupInfo(context, groupId);
            return null;
        }, true);
    }

    public static void setReadReceiptTypes() {
        // Read receipts are enabled only for one-to-one and group chats; no other conversation
        // type is listed.
        Conversation.ConversationType[] types = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP
        };
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
    }
}
