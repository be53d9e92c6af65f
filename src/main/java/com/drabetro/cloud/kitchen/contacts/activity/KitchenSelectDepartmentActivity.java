/*
 * Multi-select screen for choosing people from an organization tree to start a group chat, built
 * on KitchenContactsOrganizationActivity, which provides currentDepartment, departmentPath,
 * structureView, adapter and the loading flow. initData reads an optional department from the
 * intent and the account's custom id. loadContent then either shows that department at once or
 * falls back to the inherited request. Taps on items and on select-all change isSelected flags in
 * place on the shared Department objects. updateSelectedNum then recounts over the whole
 * currentDepartment tree and, when asked, posts the count on the EventBus. Cancel posts its own
 * event before closing.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.adapter.DepartmentAdapter;
import com.drabetro.cloud.kitchen.view2.OrgViewHelper;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.AutoHorizontalScrollView;
import com.drabetro.reporter.view.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 通讯录
 */
public class KitchenSelectDepartmentActivity extends KitchenContactsOrganizationActivity implements OrgViewHelper.OnDepartmentClickListener {
    /**
     * Bound in initView; the subclasses in this package reuse these views, for example to relabel
     * the confirm button or hide the bottom bar.
     */
    protected TextView selectNumView;
    protected TextView createGroupChatButton;
    protected TextView allOrganizeSelectView;
    protected View selectAllLayout;
    protected View bottomLayout;

    /**
     * 初始化参数
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // May be null, in which case loadContent uses the inherited request instead of showing
        // this department directly.
        currentDepartment = (Department) getIntent().getSerializableExtra("department");
        // KitchenSelectMemberActivity calls this method and then sets the flag back to false, so
        // multi-select holds only on this class itself.
        isMultiSelect = true;
        AccountEntity account = AccountUtils.getAccount(activity);
        // A missing account or an empty custom id leaves departmentId as an empty string, never
        // null.
        if (account != null && !TextUtils.isEmpty(account.getCustomid())) {
            departmentId = account.getCustomid();
        } else {
            departmentId = "";
        }
    }

    @Override
    public void onDepartmentLoaded(Department department) {
        super.onDepartmentLoaded(department);
        // Keeps the select-all icon in line with the isAllSelect flag stored on the loaded
        // department.
        updateSelectAllButton(department.isAllSelect());
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadContent() {
        // 已传入部门时直接显示，不再请求
        if (currentDepartment != null) {
            // No request is made on this path, so the loading view is hidden here rather than by a
            // load callback.
            loadingView.hideView();
            showDepartment(currentDepartment, false);
        } else {
            super.loadContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_department_kitchen;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        selectAllLayout = findView(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(this);
        bottomLayout = findView(R.id.bottom_layout);
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitleText(R.string.text_create_group_chat);
        titleView.setRightTextView(R.string.cancel);
        titleView.setRightTextColor(R.color.color_45a1ff);
        titleView.setIconSize(16, 16);
        // This id comes from a different R class than the other views, so it must match the id
        // used in the right_icon case of onClick.
        findView(com.zt.player.R.id.right_icon).setOnClickListener(this);
        findView(R.id.left_icon).setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        selectNumView = (TextView) findView(R.id.select_num);
        createGroupChatButton = (TextView) findView(R.id.create_group_chat);
        createGroupChatButton.setOnClickListener(this);
        allOrganizeSelectView = (TextView) findView(R.id.all_organize_select);
        structureView = (AutoHorizontalScrollView) findView(R.id.organization_structure_view);
        structureView.setOnItemClickListener(this);
        structureView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DepartmentAdapter(true);
        adapter.setOnItemClickListener(this);
        // Registers this activity to receive onDepartmentClick from the shared OrgViewHelper
        // instance.
        OrgViewHelper.getInstance().setListener(this);
        recyclerView.setAdapter(adapter);
        // False here so that building the screen shows the count without posting a count event.
        updateSelectedNum(false);
        adapter.setRadioMode(false);
        adapter.setExecuteMode(false);
        adapter.setFilterMode(false);
        adapter.setCustomSelect(isMultiSelect);
    }

    @Override
    protected void onDataReady() {
        // The inherited selectDepartmentById runs only in multi-select mode; subclasses that clear
        // isMultiSelect skip it.
        if (isMultiSelect) {
            selectDepartmentById(currentDepartment);
        }
        updateSelectedNum(false);
    }

    /**
     * 创建群组
     */
    protected void createGroupChat() {
        // Passes the whole currentDepartment tree. Subclasses override this step to post
        // selections instead of creating a chat.
        KitchenUtils.createGroupChat(this, currentDepartment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_group_chat:
                createGroupChat();
                break;
            case R.id.left_icon:
                // With closeOnBack set, back always closes the screen and skips stepping up the
                // breadcrumb.
                if (closeOnBack) {
                    goBack();
                    return;
                }
                // When a path exists and structureView.canGoBack() returns true, the step back
                // happened inside the tree, so the activity stays open. Otherwise it closes.
                if (departmentPath.size() != 0) {
                    if (structureView.canGoBack()) {
                        return;
                    }
                }
                goBack();
                break;
            case com.zt.player.R.id.right_icon:
                // The cancel event is posted before goBack so that listeners see it even though
                // the screen then closes.
                EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_CANCEL_CREATE_GROUP);
                EventBus.getDefault().post(ebEntity);
                goBack();
                break;
            case R.id.select_all_layout:
                List<Department> departmentList = adapter.getItems();
                // The new state is the opposite of the flag on the department shown in the
                // breadcrumb, not of the item flags. For example, if that flag is false, it
                // becomes true and every visible item is selected.
                boolean selectAll = !structureView.getCurrentDepartment().isAllSelect();
                updateSelectAllButton(selectAll);
                structureView.getCurrentDepartment().setAllSelect(selectAll);
                // Only the items now in the adapter change; children nested under them keep their
                // own flags.
                for (int i = 0; i < departmentList.size(); i++) {
                    Department department = departmentList.get(i);
                    department.setSelected(selectAll);
                }
                // onDataReady reapplies selectDepartmentById and refreshes the count silently;
                // updateSelectedNum(true) then refreshes it again and posts it.
                onDataReady();
                updateSelectedNum(true);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void onRetry() {
        super.onRetry();
    }

    /**
     * 全部选择按钮
     *
     * @param selectAll
     */
    private void updateSelectAllButton(boolean selectAll) {
        if (selectAll) {
            allOrganizeSelectView.setBackgroundResource(R.drawable.pic_btn_selected);
        } else {
            allOrganizeSelectView.setBackgroundResource(R.drawable.pic_btn_unselected);
        }
    }

    /**
     * 选中人
     *
     * @param position
     * @param itemView
     */
    @Override
    public void onItemClick(int position, View itemView) {
        List<Department> departmentList = adapter.getItems();
        Department department = departmentList.get(position);
        // The int id is turned into a string for comparison, so id 42 matches custom_id "42". In
        // multi-select mode, tapping your own entry is ignored and it cannot be toggled.
        AccountEntity accountEntity = AppUtils.getAccount(activity);
        // 多选时不能取消选中自己
        if (("" + department.getId()).equals(accountEntity.getCustom_id())) {
            if (isMultiSelect) {
                return;
            }
        }
        // The Department is changed in place, so writing it back to the same index keeps the list
        // identical.
        department.setSelected(!department.isSelected());
        departmentList.set(position, department);
        updateSelectedNum(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 部门点击
     *
     * @param item
     */
    @Override
    public void onDepartmentClick(Department item) {
        // The icon takes the clicked department's flag even when it has no children to open.
        updateSelectAllButton(item.isAllSelect());
        // Points each direct child's parent back to item before those children are shown.
        item.setParent();
        List<Department> departments = item.getChildren();
        // Null or empty children lists leave the list and the breadcrumb unchanged.
        if (departments != null && departments.size() != 0) {
            //有子部门
            adapter.setData(departments);
            structureView.addDepartment(item);
        }
    }

    /**
     * 更新选中数量
     *
     * @param tag
     */
    private void updateSelectedNum(boolean tag) {
        // Counts over the whole currentDepartment tree, not only the level shown, so the number
        // covers selections made at other levels.
        int selectedPersonNum = KitchenUtils.getSelectedCount(currentDepartment);
        KitchenUtils.setSelectedCount(this, createGroupChatButton, selectNumView, selectedPersonNum);
        // When tag is true, the CMS_IM_CREATE_GROUP_NUM event is posted with the count and the
        // tree it was taken from.
        if (tag) {
            EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_CREATE_GROUP_NUM);
            ebEntity.personNum = selectedPersonNum;
            ebEntity.department = currentDepartment;
            EventBus.getDefault().post(ebEntity);
        }
    }
}
