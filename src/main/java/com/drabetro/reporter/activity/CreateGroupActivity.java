/*
 * Creates a group chat from the friends passed in the "GroupMember" extra. initData builds a JSON
 * array of member ids, headed by the current user, and keeps the friends on a UserGroup.
 * createGroup sends the typed name and that JSON to the server. When a group id comes back,
 * createConversation stores the group locally on a background thread, opens the Rong group
 * conversation and finishes with result 301. Any failure shows a build-failure toast.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 功能描述：创建群聊
 */
public class CreateGroupActivity extends BaseActivity {

    private EditText groupNameInput;
    private TextView backText;
    private TextView titleText;
    private String groupName;
    /**
     * JSON ids sent to the server. Friend ids follow the current user's in the order received,
     * without filtering.
     */
    private JSONArray memberIds;
    private AccountEntity account;
    private String currentUserId;
    /**
     * Holds the chosen friends. createConversation adds the server id and name before saving it
     * locally.
     */
    private UserGroup userGroup;

    /**
     * 点击确定按钮
     */
    public void createGroup(View view) {
        // The loading dialog is dismissed on every outcome: success, empty id or failure.
        LoadingDialog.show(this);
        //获取群名称
        groupName = groupNameInput.getText().toString();
        // Needs memberIds from initData; for the current user u and friends f1, f2 this gives
        // ["u","f1","f2"].
        String json = memberIds.toJSONString();

        // 去自己的服务器创建群
        KitchenRequest.getInstance().createIMGroupRequest(groupName, json, UserGroup.class,
            new CmsSubscriber<UserGroup>(activity) {

                @Override
                public void onSuccess(UserGroup userGroup1) {
                    // A reply counts as success only if it carries a non-empty group id.
                    if (userGroup1 != null && !TextUtils.isEmpty(userGroup1.getGroup_id())) {
                        createConversation(userGroup1.getGroup_id());
                    } else {
                        LoadingDialog.dismiss(activity);
                        ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
                    }
                }

                @Override
                public void onFailure(String message) {
                    LoadingDialog.dismiss(activity);
                    ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
                }
            });
    }

    @Override
    protected void initView() {
        groupNameInput = (EditText) findViewById(R.id.create_groupname);
        backText = (TextView) findViewById(R.id.top_left);
        titleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        titleText.setText(getResources().getString(R.string.create_group_chat_label));
        IconFontUtils.setIconText(this, backText, R.string.new_txicon_back);
        backText.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
        backText.setOnClickListener(this);

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //从上一个页面传过来的需要新建会话的成员数据
        Intent intent = getIntent();
        List<Friend> list = (List<Friend>) intent.getSerializableExtra("GroupMember");
        //从本地加载Account
        account = AppUtils.getAccount(this);
        // Missing account or members leaves memberIds and userGroup null.
        if (null != account && list != null && list.size() > 0) {
            userGroup = new UserGroup();
            userGroup.setMemberList(list);
            memberIds = new JSONArray();
            currentUserId = account.getCustomid();
            memberIds.add(currentUserId);//先加入自己的id
            for (int i = 0; i < list.size(); i++) {
                memberIds.add(list.get(i).getCustomid());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.top_left) {
            // Back leaves through the base-class helper with code 1.
            finishWithCode(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog is closed first. Opening the chat and finishing do not wait for the local save,
     * which runs on its own thread.
     */
    private void createConversation(final String groupId) {
        LoadingDialog.dismiss(this);
        // A fresh thread for this one task; quitting it after the save stops its looper.
        final HandlerThread thread = new HandlerThread("CreateGroupActivity");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                userGroup.setGroup_id(groupId);
                userGroup.setGroup_name(groupName);
                //为服务器创建一个群组后将群聊信息加入本地
                ImUserInfoManager.getInstance().addGroup(CreateGroupActivity.this, userGroup);
                thread.quit();
            }
        });
        // Opens the new group conversation by its server id and the typed name.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, groupId, groupName);
        // Result 301 tells the caller a group was created.
        setResult(301);
        finish();
    }
}
