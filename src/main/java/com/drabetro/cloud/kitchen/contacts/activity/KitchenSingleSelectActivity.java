/*
 * Picks a single person in charge, using the participant picker with the adapter in radio mode and
 * the select-all row hidden. Tapping a "user" entry first clears selection in the whole
 * currentDepartment tree and then selects that entry, so a new pick replaces earlier ones. The
 * bottom bar and confirm button are shown only while someone is picked. Confirming posts the
 * selected list under two flags and, when the list is not empty, posts an AuditFlowViewEntity for
 * its first person.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowViewEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 选择负责人
 */
public class KitchenSingleSelectActivity extends KitchenSelectMemberActivity {
    /**
     * Shows the name of the picked person in the bottom bar.
     */
    protected TextView selectPersonView;

    /**
     * @param position
     * @param itemView
     */
    @Override
    public void onItemClick(int position, View itemView) {
        List<Department> departmentList = adapter.getItems();
        Department department = departmentList.get(position);
        // Only entries typed "user" react; tapping other entries just redraws the list.
        if ("user".equals(department.getType())) {
            // Tapping the picked person again deselects them and hides the bottom bar.
            if (department.isSelected()) {
                department.setSelected(false);
                updateSelectedPerson(null, false);
            } else {
                //取消选中
                currentDepartment = KitchenUtils.clearSelection(currentDepartment);
                department.setSelected(true);
                updateSelectedPerson(department.getNickname(), true);
            }
        }
        departmentList.set(position, department);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        // The bottom bar starts hidden; updateSelectedPerson with true shows it again.
        selectAllLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        selectPersonView = (TextView) findView(R.id.select_person);
        selectPersonView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setRadioMode(true);
        }
        selectNumView.setText(getString(R.string.text_selected));
        if (!StringUtils2.isEmpty(title)) {
            titleView.setTitleText(title);
        } else {
            titleView.setTitleText(R.string.text_select_topic_in_charge);
        }
        // When members were passed in, the first one's name is shown and confirm is enabled from
        // the start.
        if (members != null && members.size() > 0) {
            updateSelectedPerson(members.get(0).getNickname(), true);
        }
    }

    /**
     * 创建群聊
     */
    @Override
    protected void createGroupChat() {
        List<Friend> selectedMembers = KitchenUtils.removeDuplicateFriends(KitchenUtils.getSelectedPersons(currentDepartment));
        EBEntity ebEntity = new EBEntity(EBOperator.CMS_TASK_MEMBER_IN_CHARGE);
        ebEntity.friends = selectedMembers;
        EventBus.getDefault().post(ebEntity);
        ebEntity.operatorFlag = (EBOperator.CMS_SELECT_TOPIC_MEMBER_IN_CHARGE);
        EventBus.getDefault().post(ebEntity);
        // Only the first selected person goes into AuditFlowViewEntity; an empty list skips this
        // post.
        if (selectedMembers != null && selectedMembers.size() != 0) {
            EventBus.getDefault().post(new AuditFlowViewEntity(selectedMembers.get(0)));
        }
        goBack();
    }

    /**
     * 更新选中人，单选
     *
     * @param name
     * @param selected
     */
    protected void updateSelectedPerson(String name, boolean selected) {
        // The confirm button is fully opaque and enabled while someone is picked, and faded to 0.2
        // and disabled otherwise.
        if (selected) {
            createGroupChatButton.setAlpha(1.0f);
            createGroupChatButton.setEnabled(true);
            bottomLayout.setVisibility(View.VISIBLE);
            selectPersonView.setText(name);
        } else {
            createGroupChatButton.setAlpha(0.2f);
            createGroupChatButton.setEnabled(false);
            selectNumView.setText(getString(R.string.text_selected));
            bottomLayout.setVisibility(View.GONE);
            selectPersonView.setText("");
        }
    }
}
