/*
 * Shows a contact's details for a private chat and lets the user pin the conversation, change its
 * notification setting, clear its history and search its messages. The target id comes from the
 * launch intent. loadContent fetches the contact profile from the server and reads the pinned and
 * notification states from the RongIM SDK into the two switches. A fetched profile is displayed
 * and pushed into the local friend store and RongIM's user cache on a short-lived background
 * thread. When the screen is left by the back icon or key, it is returned to the caller as a
 * Friend result with code 601.
 */
package com.drabetro.reporter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.PersonalDetailImBean;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ConversationHelper;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import ynurl.com.testrong.R;

/**
 * Listens to both switches itself; onCheckedChanged tells them apart by view id.
 */
public class PrivateChatDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private DetailTitleView titleView;
    private SwitchButton topSwitch;
    private SwitchButton notifySwitch;
    private CircleImageView headerView;
    private TextView nameView;
    /**
     * Null until the details request succeeds; search, the returned result and the cache update
     * all depend on it.
     */
    private PersonalDetailImBean personalBean;

    /**
     * Contact id from the TargetId extra, used as the private conversation id in every RongIM call
     * here.
     */
    private String targetId;
    public void clearMessage(View view) {
        DialogUtils.getInstance().createAlertDialog(activity, getResources().getString(R.string.ts), getResources().getString(R.string.clean_group_chat_history), getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
                // Nothing is cleared when the SDK instance or the target id is missing.
                if (RongIM.getInstance() != null && targetId != null) {
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.clear_success));
                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.clear_failure));
                        }
                    });
                    // Besides the local clear, asks the server to remove history up to the current
                    // time; with a null callback, this code never learns the outcome.
                    RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, System.currentTimeMillis(), null);
                }
            }
        }).show();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch passes its new state on for the private conversation with targetId. Without
        // a targetId the change is only visual.
        switch (buttonView.getId()) {
            case R.id.sw_freind_top:
                if (isChecked) {
                    if (targetId != null) {
                        ConversationHelper.setConversationTop(this, Conversation.ConversationType.PRIVATE, targetId, true);
                    }
                } else {
                    if (targetId != null)
                        ConversationHelper.setConversationTop(this, Conversation.ConversationType.PRIVATE, targetId, false);
                }
                break;
            case R.id.sw_friend_notfaction:
                if (isChecked) {
                    if (targetId != null) {
                        ConversationHelper.setConversationNotification(this, Conversation.ConversationType.PRIVATE, targetId, true);
                    }
                } else {
                    if (targetId != null)
                        ConversationHelper.setConversationNotification(this, Conversation.ConversationType.PRIVATE, targetId, false);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The result is set before finish so that the caller receives it.
        if (id == R.id.left_icon) {
            returnFriendResult();
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnFriendResult();
            finish();
        }
        return true;
    }
    public void toChatSearchActivity(View view) {
        // Without the fetched profile there is no title or portrait for the conversation, so the
        // tap is ignored.
        if (personalBean == null) return;
        Conversation conversation = new Conversation();
        conversation.setTargetId(targetId);
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setConversationTitle(personalBean.getNickname());
        conversation.setPortraitUrl(personalBean.getAvatar());
        Intent intent = new Intent(this, SearchChatDetailActivity.class);
        // The whole Conversation, carrying id, type, title and portrait, is passed as the
        // Conversation extra.
        intent.putExtra("Conversation", conversation);
        startActivity(intent);
    }
    private void returnFriendResult() {
        // If the details never loaded, no result is set and the caller receives no Friend data.
        if (personalBean != null) {
            Friend friend = new Friend();
            friend.setAvatar(personalBean.getAvatar());
            friend.setNickname(personalBean.getNickname());
            friend.setCustomid(personalBean.getCustomid() + "");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Friend", friend);
            setResult(601, resultIntent);
        }
    }
    /**
     * Only called from the details onSuccess after personalBean is set; it dereferences
     * personalBean without a null check.
     */
    private void updateUserInfoCache() {
        com.drabetro.reporter.model.Friend friend = new Friend();
        friend.setCustomid(personalBean.getCustomid() + "");
        friend.setAvatar(personalBean.getAvatar());
        friend.setNickname(personalBean.getNickname());

        // Each call starts its own thread so the store and cache updates run off the main thread.
        // The posted task quits that thread as its last step, so the thread serves exactly one
        // task.
        HandlerThread localRegisterThread = new HandlerThread("PrivateChatDetailActivity");
        localRegisterThread.start();
        new Handler(localRegisterThread.getLooper()).post(() -> {
            ImUserInfoManager.getInstance().updateFriend(activity, friend);
            Uri uri = null;
            String imageUrl = personalBean.getAvatar();
            // Uses the same avatar rule as onSuccess: the profile image if there is one, otherwise
            // a letter avatar built from nickname and id. RongIM therefore shows the same picture
            // as this screen.
            if (!StringUtils2.isEmpty(imageUrl)) {
                uri = Uri.parse(imageUrl);
            } else {
                String letterAvatarUrl = LetterAvatar.createAvatar(personalBean.getNickname(), personalBean.getCustom_id());
                uri = Uri.parse(letterAvatarUrl);
            }
            UserInfo userInfo = new UserInfo(personalBean.getCustomid() + "", personalBean.getNickname(), uri);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            localRegisterThread.quit();
        });
    }
    @Override
    protected void loadContent() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        LoadingDialog.showLoading(activity);
        KitchenRequest.getInstance().requestContactsDetail(targetId, PersonalDetailImBean.class, new CmsSubscriber<PersonalDetailImBean>(this) {
            @Override
            public void onSuccess(PersonalDetailImBean personalDetailImBean) {
                LoadingDialog.dismissLoading(activity);
                personalBean = personalDetailImBean;
                nameView.setText(personalBean.getNickname());
                String imageUrl = personalBean.getAvatar();
                if (StringUtils2.isEmpty(imageUrl)) {
                    imageUrl = LetterAvatar.createAvatar(personalBean.getNickname(), personalBean.getCustom_id());
                }
                ImageLoader.getInstance().displayImage(imageUrl, headerView, AppUtils.createDisplayImageOptions(R.drawable.icon_head));
                updateUserInfoCache();
            }
            @Override
            public void onFailure(String message) {
                LoadingDialog.dismissLoading(activity);
            }
        });
        // These two SDK reads run alongside the details request and need only targetId.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation leaves the pin switch in its layout state.
                    if (conversation == null) return;
                    if (conversation.isTop())
                        topSwitch.setChecked(true);
                    else
                        topSwitch.setChecked(false);
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // The notification switch is on exactly when the conversation's status is
                    // DO_NOT_DISTURB.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
                        notifySwitch.setChecked(true);
                    else notifySwitch.setChecked(false);
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null if the extra is absent; the switch and clear handlers then skip their SDK calls.
        targetId = getIntent().getStringExtra("TargetId");
    }
    @Override
    public void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitleText(R.string.user_details);
        findView(R.id.left_icon).setOnClickListener(this);
        topSwitch = (SwitchButton) findView(R.id.sw_freind_top);
        notifySwitch = (SwitchButton) findView(R.id.sw_friend_notfaction);

        topSwitch.setOnCheckedChangeListener(this);
        notifySwitch.setOnCheckedChangeListener(this);

        nameView = (TextView) findView(R.id.friend_name);
        headerView = (CircleImageView) findView(R.id.friend_header);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail;
    }
}
