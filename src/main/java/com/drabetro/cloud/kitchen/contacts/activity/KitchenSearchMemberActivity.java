/*
 * Searches the department tree for users whose nickname or role name contains the typed text, and
 * lets the user toggle members for a group chat. The tree comes from the department extra, or is
 * fetched when that is absent. Matches are the tree's own nodes, so toggling one changes the tree
 * that updateSelectedCount passes to KitchenUtils.getSelectedCount. Every count change is posted
 * on EventBus as CMS_IM_CREATE_GROUP_NUM together with the tree.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.adapter.PersonAdapter;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 搜索成员页面
 */
public class KitchenSearchMemberActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    protected KitchenSearchView searchView;
    /**
     * Empty until text is typed; an empty keyword yields no results.
     */
    protected String keyword = "";
    protected Department department;
    protected List<Department> matchedMembers;
    protected ListView membersListView;
    protected PersonAdapter adapter;
    protected TextView selectNumView;
    protected TextView createGroupButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_search_member;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        matchedMembers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            department = (Department) intent.getSerializableExtra("department");
        }
    }

    @Override
    protected void loadContent() {
        // Runs before any fetch, so without the extra the first count is taken while department is
        // still null.
        updateSelectedCount();
        if (department == null) {
            KitchenRequest.getInstance().requestDepartmentList(Department.class, new CmsSubscriber<Department>(this) {
                @Override
                public void onSuccess(Department department) {
                    // The fetched tree is only stored; results refresh on the next text change and
                    // the count on the next tap.
                    KitchenSearchMemberActivity.this.department = department;
                }

                // A failed fetch leaves department null, so searchMembers finds nothing.
                @Override
                public void onFailure(String reason) {
                }
            });
        }
    }

    @Override
    protected void initView() {
        searchView = (KitchenSearchView) findView(R.id.search_member_view);
        searchView.setTextWatcher(this);
        membersListView = (ListView) findView(R.id.members_list_view);
        membersListView.setOnItemClickListener(this);
        adapter = new PersonAdapter();
        membersListView.setAdapter(adapter);
        selectNumView = (TextView) findView(R.id.select_num);
        createGroupButton = (TextView) findView(R.id.create_group_chat);
        createGroupButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.ac_tv_press_back == viewId) {
            finishWithCode(this, 1);
        } else if (R.id.create_group_chat == viewId) {
            // Passes the whole tree, not the list of matches.
            KitchenUtils.createGroupChat(this, department);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Results are rebuilt from scratch on every edit, and the keyword is read from the search
        // field rather than from s.
        matchedMembers.clear();
        keyword = searchView.getSearchEditText().getText().toString();
        adapter.setKeyword(keyword);
        // Blank input skips the search, so the adapter gets an empty list.
        if (!StringUtils2.isEmpty(keyword)) {
            searchMembers(department);
        }
        adapter.setData(activity, matchedMembers);
    }

    /**
     * Flips the selected flag on the tree node itself, then recounts, posts the new count and
     * redraws.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Department> listData = adapter.getList();
        Department member = listData.get(position);
        member.setSelected(!member.isSelected());
        listData.set(position, member);
        updateSelectedCount();
        adapter.notifyDataSetChanged();
    }

    /**
     * Depth-first over every node, including children of user entries. Matching is a
     * case-sensitive substring test on the nickname or on the role name from
     * KitchenUtils.getRoleName.
     */
    private void searchMembers(Department currentDepartment) {
        if (currentDepartment == null) return;
        List<Department> children = currentDepartment.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            Department department = children.get(i);
            if ("user".equals(department.getType())
                    && (department.getNickname().contains(keyword) || KitchenUtils.getRoleName(department.getRole()).contains(keyword))) {
                addMatch(department);
            }
            searchMembers(children.get(i));
        }
    }

    /**
     * Skips a user whose id is already listed, so someone found under two departments appears
     * once, as the first node found. The check is a linear scan.
     */
    private void addMatch(Department user) {
        for (int i = 0; i < matchedMembers.size(); i++) {
            if (user.getId() == matchedMembers.get(i).getId()) {
                return;
            }
        }
        matchedMembers.add(user);

    }

    private void updateSelectedCount() {
        int selectedNum = KitchenUtils.getSelectedCount(department);
        KitchenUtils.setSelectedCount(this, createGroupButton, selectNumView, selectedNum);
        // Posted on every count change, carrying both the number and the tree.
        EBEntity eb = new EBEntity(EBOperator.CMS_IM_CREATE_GROUP_NUM);
        eb.personNum = selectedNum;
        eb.department = department;
        EventBus.getDefault().post(eb);
    }


}
