/*
 * Picker for a topic task's person in charge. Its confirm action does not create a group chat.
 * Instead it gathers the people selected in the current department, removes duplicates, posts them
 * on the EventBus under the in-charge flag and closes.
 */
package com.drabetro.cloud.kitchen.select;

import android.os.Bundle;

import com.drabetro.cloud.kitchen.contacts.activity.KitchenSingleSelectActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择成员页面
 * <p>
 */
public class KitchenTopicSingleSelectActivity extends KitchenSingleSelectActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            int topicId = getIntent().getIntExtra("topicId", 0);
        }

        super.initData(savedInstanceState);
    }

    @Override
    protected void createGroupChat() {
        List<Friend> friends = KitchenUtils.removeDuplicateFriends(KitchenUtils.getSelectedPersons(currentDepartment));
        // Subscribers get the whole deduplicated selection, not just one friend.
        EBEntity entity = new EBEntity(EBOperator.CMS_UPDATE_TOPIC_MEMBER_IN_CHARGE);
        entity.friends = friends;
        EventBus.getDefault().post(entity);
        goBack();
    }
}
