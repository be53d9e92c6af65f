/*
 * Single-choice department picker. Users are stripped from the loaded tree, and tapping a row
 * selects it and clears any earlier selection. The confirm button posts the chosen department on
 * EventBus under CMS_REPORT_TOPIC_DEPARTMENT and then closes. Multi-select is switched off after
 * the parent's initData, and the select-all and bottom bars are hidden.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 选择执行部门
 */
public class KitchenExecuteDepartmentActivity extends KitchenSelectDepartmentActivity {
    protected Department selectedDepartment; //执行部门需要单选部门
    protected TextView confirmButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isMultiSelect = false;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle(R.string.text_select_executive_department);
        selectAllLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        confirmButton = (TextView) findView(R.id.sure);
        confirmButton.setOnClickListener(this);

    }

    /**
     * Removes every user entry at every level instead of inserting placeholders. It walks
     * backwards so a removal never shifts an unvisited index: [deptA, u1, deptB, u2] loses u2,
     * recurses into deptB, then loses u1, ending as [deptA, deptB].
     */
    @Override
    protected Department insertUserPlaceholder(Department department) {
        List<Department> children = department.getChildren();
        if (children == null || children.size() == 0) return department;
        for (int i = children.size() - 1; i >= 0; i--) {
            insertUserPlaceholder(children.get(i));
            if ("user".equals(children.get(i).getType())) {
                children.remove(i);
            }
        }
        department.setChildren(children);
        return department;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the search and back icons keep their inherited behavior.
        super.onClick(view);
        if (view.getId() == R.id.sure) {
            EBEntity eb = new EBEntity(EBOperator.CMS_REPORT_TOPIC_DEPARTMENT);
            // Null when the last tap deselected; the confirm button is disabled in that state.
            eb.department = selectedDepartment;
            EventBus.getDefault().post(eb);
            goBack();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        List<Department> listData = adapter.getItems();
        Department department = listData.get(position);
        if (department.isSelected()) {
            department.setSelected(false);
            selectedDepartment = null;
            updateSelectedNum(false);
        } else {
            // Clearing the whole tree first keeps at most one department selected.
            currentDepartment = KitchenUtils.clearSelection(currentDepartment);
            department.setSelected(true);
            updateSelectedNum(true);
            selectedDepartment = department;
        }
        listData.set(position, department);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selecting enables the button at full opacity and shows it; deselecting disables it and dims
     * it to 0.2 but leaves it visible.
     */
    protected void updateSelectedNum(boolean isSelect) {
        if (isSelect) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1f);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.2f);
        }
    }

}
