/*
 * Reuses the contacts home list as the first step of creating a group chat. The inherited loading
 * chain is kept, but the group section collapses under a single header that expands on an EventBus
 * event. The department and search screens receive the current selection with gap children
 * stripped. Selection results come back as EventBus events that store selectedDepartment and
 * update the counter, and the create button acts on that stored department.
 */
package com.drabetro.cloud.kitchen.contacts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.activity.KitchenSearchMemberActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectDepartmentActivity;
import com.drabetro.cloud.kitchen.contacts.entity.CategoryEntity;
import com.drabetro.cloud.kitchen.contacts.entity.ContactsHomeItem;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 通讯录
 */
public class KitchenSelectContactsFirstFragment extends KitchenContactsFragment {

    protected DetailTitleView detailTitleView;
    private TextView chooseNumber;
    private TextView createGroupChatButton;
    /**
     * Null until the first selection-count event arrives; while null the create button does
     * nothing.
     */
    private Department selectedDepartment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        // The parent setup runs first (adapter, click routing, search icon), then the title and
        // icons are restyled for selection.
        super.initViews(view);
        detailTitleView = (DetailTitleView) findView(R.id.title_view);
        detailTitleView.setTitle(R.string.text_create_group_chat);
        detailTitleView.setRightTextView(R.string.cancel);
        detailTitleView.setRightTextColor(R.color.color_45a1ff);
        detailTitleView.setTitleTextSize(16, 16);
        chooseNumber = (TextView) findView(R.id.select_num);
        createGroupChatButton = (TextView) findView(R.id.create_group_chat);

        createGroupChatButton.setOnClickListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        findView(com.zt.player.R.id.right_icon).setOnClickListener(this);
        findView(R.id.search_view).setOnClickListener(this);
        // The parent's search icon becomes a back icon here; onClick treats left_icon as exit.
        IconFontUtils.setIconTextWithColor(getContext(), searchIcon, R.string.new_txicon_back, R.color.color_333333);
        KitchenUtils.setSelectedCount(hostActivity, createGroupChatButton, chooseNumber, 1);
    }

    @Override
    protected void openOrganization(int position) {
        Intent intent = new Intent(hostActivity, KitchenSelectDepartmentActivity.class);
        intent.putExtra("companyName", (company == null)
                ? hostActivity.getString(R.string.text_company_structure)
                : company.getName());

        // filterGapDepartments edits the tree in place, so the stored selectedDepartment also
        // loses its gap children.
        intent.putExtra("department", filterGapDepartments(selectedDepartment));
        if (!items.get(position).getDepartment().isArchitecture()) {
            intent.putExtra("myDepartment", items.get(position).getDepartment());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_group_chat: {
                if (selectedDepartment != null) {
                    KitchenUtils.createGroupChat(hostActivity, selectedDepartment);
                }
                break;
            }
            case R.id.left_icon:
            case com.zt.player.R.id.right_icon:
                exitActivity();
                break;

            case R.id.search_view: {
                Intent intent1 = new Intent(hostActivity, KitchenSearchMemberActivity.class);
                intent1.putExtra("department", filterGapDepartments(selectedDepartment));
                startActivity(intent1);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This override does not call super, so the parent's group rename and removal events are
     * ignored on this screen.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EBEntity eb) {
        if (eb == null) {
            return;
        }
        if (EBOperator.CMS_IM_CREATE_GROUP_NUM == eb.operatorFlag) {
            selectedDepartment = eb.department;
            int selectedNum = eb.personNum;
            KitchenUtils.setSelectedCount(hostActivity, createGroupChatButton, chooseNumber, selectedNum);
        } else if (EBOperator.CMS_EXPAND_GROUP == eb.operatorFlag) {
            toggleGroupExpand((CategoryEntity) eb.object);
        }
    }

    /**
     * Appends only the existing-group header as the last row; group rows are added later by
     * toggleGroupExpand.
     */
    @Override
    protected void refreshItems() {
        if (groupItems == null) {
            adapter.setData(items);
            return;
        }
        CategoryEntity categoryEntity = new CategoryEntity(hostActivity.getString(R.string.text_exist_group), true);
        ContactsHomeItem homeItem = new ContactsHomeItem();
        homeItem.setCategory(categoryEntity);
        items.add(homeItem);
        adapter.setData(items);
    }

    /**
     * Relies on the header being the last row. Example: 4 structure rows put the header at index
     * 4; expanding with 3 groups replaces index 4 and appends 3 rows (8 total), and collapsing
     * removes those 3 and replaces index 4 again. The header exists only when groupItems is
     * non-null.
     */
    public void toggleGroupExpand(CategoryEntity category) {
        if (category.isExpanded()) {
            items.set(items.size() - 1, new ContactsHomeItem(category));
            items.addAll(groupItems);
        } else {
            items.removeAll(groupItems);
            items.set(items.size() - 1, new ContactsHomeItem(category));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Recurses into every child and removes each gap child. Returns the same object it was given.
     */
    private Department filterGapDepartments(Department department) {
        if (department == null) {
            return null;
        }
        List<Department> departments = department.getChildren();
        if (departments == null || departments.size() == 0) {
            return department;
        }

        // Walking backwards keeps unvisited indices stable after a removal. Example: children [A
        // gap, B, C gap] are visited at 2, 1, 0, removing C then A and leaving [B]. Each child's
        // own subtree is filtered before its gap flag is checked.
        for (int i = departments.size() - 1; i >= 0; i--) {
            Department temp = departments.get(i);
            filterGapDepartments(temp);
            if (temp.isGap()) {
                departments.remove(i);
            }
        }
        department.setChildren(departments);
        return department;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_contacts_first_kitchen;
    }
}
