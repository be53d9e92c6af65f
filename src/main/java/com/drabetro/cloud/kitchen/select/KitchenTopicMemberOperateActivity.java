/*
 * Shows a topic task's member list and lets the user remove members or open a picker to add more,
 * on top of the base member screen. The topicId and deleteEnable extras are read before the base
 * setup runs. deleteEnable then hides the two right icons and the adapter's delete buttons. Each
 * deletion broadcasts the remaining list on the EventBus under the select-topic-member flag, the
 * same flag the picker uses.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 话题-任务 成员操作页面
 * <p>
 */
public class KitchenTopicMemberOperateActivity extends KitchenMemberOperateActivity {

    protected int topicId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getIntExtra("topicId", 0);
            // Read before super.initData so the base setup already sees the flag; it defaults to
            // false when the extra is absent.
            deleteEnable = intent.getBooleanExtra("deleteEnable", false);
        }
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        if (!deleteEnable) {
            rightIconView.setVisibility(View.GONE);
            rightIconTwoView.setVisibility(View.GONE);
        }
        adapter.setShowDelete(deleteEnable);
    }

    @Override
    protected void openSelectMember() {
        Intent intent = new Intent(this, KitchenTopicSelectMemberActivity.class);
        // The cast throws ClassCastException if the adapter's list is not Serializable at runtime.
        intent.putExtra("members", (Serializable) adapter.getList());
        intent.putExtra("topicId", topicId);
        startActivity(intent);
    }

    @Override
    public void onMemberDelete(int position) {
        adapter.getList().remove(position);
        adapter.notifyDataSetChanged();
        refreshTitle();
        publishMembers(adapter.getList());
    }

    @Override
    protected void publishMembers(List<Friend> friends) {
        EBEntity entity = new EBEntity(EBOperator.CMS_UPDATE_SELECT_TOPIC_MEMBER);
        entity.friends = friends;
        EventBus.getDefault().post(entity);
    }

}
