/*
 * Task-specific member picker. It reads the task id and leaves selection to the parent screen.
 * When the parent hands over the chosen members, it sends their ids to the participant-update
 * request, and on success posts CMS_UPDATE_TASK_PARTICIPANTS with the selected list on EventBus
 * and closes.
 */
package com.drabetro.cloud.kitchen.task;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 任务选择成员界面
 */
public class KitchenTaskSelectMemberActivity extends KitchenSelectMemberActivity {

    protected int taskId;

    /**
     * taskId is read before super.initData, so it is already set if the parent's setup uses it; it
     * is 0 when the extra is missing.
     */
    @Override
    protected void initData(Bundle bundle) {
        if (getIntent() != null) {
            taskId = getIntent().getIntExtra("taskId", 0);
        }
        super.initData(bundle);

    }

    @Override
    protected void sendSelectedMembers(List<Friend> friends) {
        updateParticipants(friends);
    }

    /**
     * A null or empty selection returns at once, with no request and no dialog. Otherwise the
     * customids are collected into a JSON array string, so customids "7" and "9" become ["7","9"],
     * and that string is sent as the participant list.
     */
    protected void updateParticipants(final List<Friend> friends) {
        if (friends == null || friends.size() == 0) {
            return;
        }
        LoadingDialog.showDialog(activity);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < friends.size(); i++) {
            jsonArray.add(friends.get(i).getCustomid());
        }
        String participants = jsonArray.toJSONString();
        KitchenRequest.getInstance().updateTaskParticipatorRequest(taskId, participants,
                String.class, new CmsSubscriber<String>(this.activity) {
                    @Override
                    public void onSuccess(String content) {
                        LoadingDialog.dismissDialog(activity);
                        EBEntity entity = new EBEntity(EBOperator.CMS_UPDATE_TASK_PARTICIPANTS);
                        entity.friends = friends;
                        // Uses the same event id as the member-operation screen and carries the
                        // selected list; goBack follows, so the screen closes only after a
                        // successful update.
                        EventBus.getDefault().post(entity);
                        goBack();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // goBack is not called here, so the screen stays open after a failure.
                        ToastUtils.showToast(activity, msg);
                        LoadingDialog.dismissDialog(activity);
                    }

                });
    }

}
