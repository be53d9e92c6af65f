/*
 * Member picker for topic tasks. On confirm it posts the selected friends on the EventBus under
 * the select-topic-member flag and then closes, while the base picker supplies the rest of the
 * selection flow.
 */
package com.drabetro.cloud.kitchen.select;

import android.os.Bundle;

import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择成员页面
 * <p>
 */
public class KitchenTopicSelectMemberActivity extends KitchenSelectMemberActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            int topicId = getIntent().getIntExtra("topicId", 0);
        }
        super.initData(savedInstanceState);
    }

    @Override
    protected void sendSelectedMembers(List<Friend> friends) {
        EBEntity entity = new EBEntity(EBOperator.CMS_UPDATE_SELECT_TOPIC_MEMBER);
        entity.friends = friends;
        // The post comes before goBack, so subscribers get the list while this screen closes.
        EventBus.getDefault().post(entity);
        goBack();
    }

}
