/*
 * Specialises the shared member-operation screen for a task's participants. initData reads the
 * task id and the appoint and remove rights from the Intent after the parent's own setup. initView
 * then decides which header icons and which per-row delete option appear. Adding members opens
 * KitchenTaskSelectMemberActivity with the current list and the task id. Removing one sends the
 * participant-removal request and, on success, updates the list and posts
 * CMS_UPDATE_TASK_PARTICIPANTS on EventBus with the remaining members.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.select.KitchenMemberOperateActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.ToastUtils;
import com.zt.player.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 任务成员操作界面
 */
public class KitchenTaskMemberOperateActivity extends KitchenMemberOperateActivity {

    /**
     * Taken from the Intent and 0 when absent; it is sent both to the select screen and with each
     * removal request.
     */
    protected int taskId;
    protected boolean canAppoint;
    protected boolean canDelAppoint;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getIntExtra("taskId", 0);
            canAppoint = intent.getBooleanExtra("canAppoint", false);
            canDelAppoint = intent.getBooleanExtra("canDelAppoint", false);
        }
    }

    /**
     * Has four outcomes. With both rights, both icons show and rows can be deleted. With appoint
     * only, just the add icon shows and rows cannot be deleted. With remove only, right_icon
     * becomes a remove-all button and rows can be deleted. With neither right, both icons are
     * hidden. deleteEnable must be final before adapter.setShowDelete at the end.
     */
    @Override
    protected void initView() {
        super.initView();

        if (canDelAppoint) {
            deleteEnable = true;
            rightIconTwoView.setVisibility(View.VISIBLE);
        } else {
            rightIconTwoView.setVisibility(View.GONE);
            deleteEnable = false;
        }
        if (canAppoint) {
            rightIconView.setVisibility(View.VISIBLE);
        } else if (canDelAppoint) {
            deleteEnable = true;
            rightIconTwoView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);
            titleView.setRightText(getString(ynurl.com.testrong.R.string.text_remove_all), null);
        } else {
            rightIconView.setVisibility(View.GONE);
        }
        adapter.setShowDelete(deleteEnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_icon:
                // In the remove-only state, right_icon stands for remove-all, so it shows the
                // confirmation dialog with this activity as listener instead of opening member
                // selection.
                if (canDelAppoint && !canAppoint) {
                    new KitchenCommonDialog(this)
                            .setHintText(getString(ynurl.com.testrong.R.string.text_remove_all_hint))
                            .setOnDialogClickListener(this)
                            .showSafely(activity);
                    break;
                }
                openSelectMember();
                break;
            case ynurl.com.testrong.R.id.right_icon_two:
                new KitchenCommonDialog(this)
                        .setHintText(getString(ynurl.com.testrong.R.string.text_remove_all_hint))
                        .setOnDialogClickListener(this)
                        .showSafely(activity);
                break;
        }
    }

    @Override
    protected void openSelectMember() {
        Intent intent = new Intent(this, KitchenTaskSelectMemberActivity.class);
        // The adapter's list is cast to Serializable, so its runtime type must be serializable for
        // the extra to be written.
        intent.putExtra("members", (Serializable) adapter.getList());
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    /**
     * Removes one participant on the server first, and then from the local list. The position is
     * read again in onSuccess, so the list must not be reordered while the request is pending. The
     * loading dialog is dismissed on both success and failure.
     */
    protected void removeMember(int pos) {
        LoadingDialog.showDialog(activity);
        final int position = pos;
        Friend friend = adapter.getList().get(position);
        String accountId = friend.getCustomid();
        KitchenRequest.getInstance().removeTaskParticipatorRequest(taskId, accountId,
                String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String content) {
                LoadingDialog.dismissDialog(activity);
                // The local list changes only after the server confirms; on failure it is left as
                // it was and only a toast is shown.
                adapter.getList().remove(position);
                adapter.notifyDataSetChanged();
                refreshTitle();
                // Listeners receive the adapter's own list object, not a copy.
                publishMembers(adapter.getList());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(activity, msg);
                LoadingDialog.dismissDialog(activity);
            }

        });
    }

    @Override
    public void onMemberDelete(int pos) {
        removeMember(pos);
    }

    /**
     * Posts the member list under CMS_UPDATE_TASK_PARTICIPANTS so other screens can update;
     * removeMember calls it after each successful removal.
     */
    @Override
    protected void publishMembers(List<Friend> friends) {
        EBEntity entity = new EBEntity(EBOperator.CMS_UPDATE_TASK_PARTICIPANTS);
        entity.friends = friends;
        EventBus.getDefault().post(entity);
    }

}
