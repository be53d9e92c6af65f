/*
 * Reuses the department picker to choose task participants with isMultiSelect turned off. Members
 * passed in the intent are marked selected in the tree each time a department is shown. Confirming
 * collects the selected persons from currentDepartment and removes duplicates. The list is then
 * posted on the EventBus under CMS_SELECT_TOPIC_MEMBER and again under
 * CMS_SELECT_TASK_PARTICIPANTS before the screen closes.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 选择参与者
 */
public class KitchenSelectMemberActivity extends KitchenSelectDepartmentActivity {
    /**
     * Comes from the "members" extra and may be null; selectMembers then does nothing.
     */
    protected List<Friend> members;
    protected String title;

    /**
     * 选中ids
     */
    private void selectMembers() {
        if (members == null || members.size() == 0) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            markFriendSelected(members.get(i), currentDepartment);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast; the extra must hold a serialized List of Friend.
            members = (List<Friend>) intent.getSerializableExtra("members");
            title = intent.getStringExtra("title");
        }
        // Runs after super.initData, so it replaces the true set there. This turns off the
        // own-entry guard in onItemClick and the selectDepartmentById step in onDataReady.
        isMultiSelect = false;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        createGroupChatButton.setText(getString(R.string.sure));
        if (TextUtils.isEmpty(title)) {
            titleView.setTitleText(R.string.text_select_task_participants);
        } else {
            titleView.setTitleText(title);
        }
    }

    /**
     * 创建群组
     */
    @Override
    protected void createGroupChat() {
        List<Friend> selectedMembers = KitchenUtils.removeDuplicateFriends(KitchenUtils.getSelectedPersons(currentDepartment));
        sendSelectedMembers(selectedMembers);
    }

    /**
     * 加载选择部门
     *
     * @param department
     * @param needCheckEnd
     */
    @Override
    protected void showDepartment(Department department, boolean needCheckEnd) {
        // Order matters: the tree is prepared and its parents are linked before members are
        // marked, and marking happens before onDataReady recounts.
        currentDepartment = insertUserPlaceholder(department);
        linkParents(currentDepartment);
        selectMembers();
        onDataReady();
        // The breadcrumb receives the department as passed in, while currentDepartment holds the
        // result of insertUserPlaceholder.
        structureView.addDepartment(department);
        // The adapter gets its own list, but the Department objects are shared with the tree, so
        // selection flags stay in sync.
        List<Department> departments = new ArrayList<>(currentDepartment.getChildren());
        adapter.setData(departments);
    }

    /**
     * 是否选中
     *
     * @param member
     * @param department
     */
    protected void markFriendSelected(Friend member, Department department) {
        // Depth-first search on the member's custom id parsed as an int; a non-numeric id throws
        // NumberFormatException. For id 7, a root with id 7 is marked. Otherwise each child is
        // checked in order, marked and returned on a match, or searched recursively before its
        // next sibling.
        if (department.getId() == Integer.parseInt(member.getCustomid())) {
            department.setSelected(true);
            return;
        }
        List<Department> children = department.getChildren();
        // A leaf with no children list ends the search on this branch.
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            if (Integer.parseInt(member.getCustomid()) == children.get(i).getId()) {
                children.get(i).setSelected(true);
                return;
            }
            markFriendSelected(member, children.get(i));
        }
    }

    protected void sendSelectedMembers(List<Friend> members) {
        EBEntity ebEntity = new EBEntity(EBOperator.CMS_SELECT_TOPIC_MEMBER);
        ebEntity.friends = members;
        EventBus.getDefault().post(ebEntity);
        // The same entity is reused with only its flag changed, so both posts carry the same
        // friends list.
        ebEntity.operatorFlag = (EBOperator.CMS_SELECT_TASK_PARTICIPANTS);
        EventBus.getDefault().post(ebEntity);
        goBack();
    }
}
