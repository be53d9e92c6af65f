/*
 * Shows the company's organization tree one level at a time. loadDepartments fetches the whole
 * tree, and showDepartment prepares it by adding placeholder entries and parent links before
 * filling the list. A breadcrumb view (structureView) records the path of opened departments.
 * Tapping a department with children descends into it, tapping a user opens the contact detail
 * page, and back steps up the breadcrumb before finishing. When a myDepartment extra is given, the
 * page opens at that department with the path from the root restored.
 */
package com.drabetro.cloud.kitchen.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.adapter.DepartmentAdapter;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.activity.DrabetroContactsDetailActivity;
import com.drabetro.reporter.activity.SearchMoreFriendActivity;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.view.AutoHorizontalScrollView;
import com.drabetro.reporter.view.LoadingView;

import common.recycler.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 组织架构页面
 */
public class KitchenContactsOrganizationActivity extends BaseActivity implements ItemAdapter.OnItemClickListener, AutoHorizontalScrollView.OnDepartmentClickListener, LoadingView.FailedClickListener {

    protected DetailTitleView titleView;
    protected String companyName;
    protected RecyclerView recyclerView;
    protected AutoHorizontalScrollView structureView;
    /**
     * Root of the prepared tree, set in showDepartment; it is not the department currently on
     * screen.
     */
    protected Department currentDepartment;
    protected DepartmentAdapter adapter;

    /**
     * Starts as the deserialized intent extra; selectMyDepartment swaps it for the node with the
     * same id in the loaded tree, so its children and parent are the live ones.
     */
    protected Department myDepartment;
    /**
     * Root-first breadcrumb path; after a drill-down or the BACK key it is the same list object
     * returned by structureView.getList().
     */
    protected List<Department> departmentPath;
    protected boolean isMultiSelect;
    /**
     * When true, the back icon finishes at once instead of stepping up the breadcrumb.
     */
    protected boolean closeOnBack;
    protected LoadingView loadingView;
    protected String departmentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_organization_kitchen;
    }

    /**
     * Goes depth-first into each child until the first entry of type user; if that entry is not
     * first, a Department(true) entry is inserted just before it. For example, [deptA, deptB,
     * userX] becomes [deptA, deptB, placeholder, userX], while [userX, deptA] is left as is.
     * Children after the first user are not visited, and the list is changed in place.
     */
    protected Department insertUserPlaceholder(Department department) {
        List<Department> children = department.getChildren();
        if (children == null) return department;
        for (int i = 0; i < children.size(); i++) {
            insertUserPlaceholder(children.get(i));
            if ("user".equals(children.get(i).getType()) && i == 0) break;
            if ("user".equals(children.get(i).getType())) {
                children.add(i, new Department(true));
                break;
            }
        }
        department.setChildren(children);
        return department;

    }

    @Override
    protected void loadContent() {
        loadDepartments();
    }

    /**
     * Marks the first child, in depth-first order, whose id as text equals departmentId. The
     * return leaves only the level where the match was found, so enclosing levels keep scanning
     * their remaining children.
     */
    protected void selectDepartmentById(Department department) {
        List<Department> children = department.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            if ((children.get(i).getId() + "").equals(departmentId)) {
                children.get(i).setSelected(true);
                return;
            } else
                selectDepartmentById(children.get(i));
        }
    }

    /**
     * Looks depth-first for a child with myDepartment's id and replaces myDepartment with that
     * tree node; if nothing matches, the intent copy stays. It runs after linkParents, and
     * buildPath then follows this node's getParent() chain.
     */
    protected void selectMyDepartment(Department currentDepartment) {
        List<Department> children = currentDepartment.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            if (myDepartment.getId() == children.get(i).getId()) {
                myDepartment = children.get(i);
                return;
            } else
                selectMyDepartment(children.get(i));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        departmentPath = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            companyName = intent.getStringExtra("companyName");
            myDepartment = (Department) intent.getSerializableExtra("myDepartment");
            closeOnBack = intent.getBooleanExtra("isBackButtonClose", false);
        }
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(companyName);
        titleView.setTitleLineVisible(View.GONE);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        findView(R.id.search_view).setOnClickListener(this);
        findView(R.id.left_icon).setOnClickListener(this);
        structureView = (AutoHorizontalScrollView) findView(R.id.organization_structure_view);
        structureView.setVisibility(View.VISIBLE);
        structureView.setOnItemClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DepartmentAdapter(false);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called once placeholders and parent links exist, but before any list data or breadcrumb is
     * set.
     */
    protected void onDataReady() {
        //子类可在数据准备好后重写此方法。
    }

    /**
     * Prepends the node and then each ancestor, so the list ends root first: starting from sports
     * under root > news, it becomes [root, news, sports]. Entries are added to whatever
     * departmentPath already holds.
     */
    protected void buildPath(Department myDepartment) {
        if (myDepartment != null) {
            departmentPath.add(0, myDepartment);
            buildPath(myDepartment.getParent());
        }
    }

    /**
     * setParent() is called on this node, and recursion descends only into children that have
     * children of their own, so leaf children are never passed to setParent() themselves.
     */
    protected void linkParents(Department department) {
        department.setParent();

        List<Department> children = department.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getChildren() != null && children.get(i).getChildren().size() > 0) {
                linkParents(children.get(i));
            }
        }
    }

    protected void restoreStructureView() {
        if (departmentPath == null || departmentPath.size() == 0) return;
        for (int i = 0; i < departmentPath.size(); i++) {
            structureView.addDepartment(departmentPath.get(i));
        }
        structureView.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters: placeholders first, then parent links, then the onDataReady hook, then
     * locating myDepartment. The adapter receives a copy of the child list, so changes to the
     * adapter's list leave the tree untouched.
     */
    protected void showDepartment(Department department, boolean isAllDepartment) {
        currentDepartment = insertUserPlaceholder(department);
        linkParents(currentDepartment);
        onDataReady();
        if (myDepartment != null) {
            selectMyDepartment(currentDepartment);
            List<Department> myChildren = myDepartment.getChildren();
            adapter.setData(myChildren == null ? new ArrayList<Department>() : new ArrayList<>(myChildren));
            buildPath(myDepartment);
            restoreStructureView();
        } else {
            structureView.addDepartment(department);
            List<Department> children = currentDepartment.getChildren();
            adapter.setData(children == null ? new ArrayList<Department>() : new ArrayList<>(children));
        }

    }


    /**
     * The tapped entry is flagged selected whatever its kind. A department with children is pushed
     * on the breadcrumb and its own child list (not a copy) goes to the adapter. A user opens the
     * contact detail page with its id as text, and any other entry only stays flagged.
     */
    @Override
    public void onItemClick(int position, View view) {
        List<Department> listData = adapter.getItems();
        Department department = listData.get(position);
        department.setSelected(true);
        List<Department> children = department.getChildren();
        if (children != null && children.size() > 0) {
            structureView.setVisibility(View.VISIBLE);
            structureView.addDepartment(department);
            adapter.setData(children);
            // From here departmentPath shares structureView's list, so later breadcrumb changes
            // show through it.
            departmentPath = structureView.getList();
        } else if ("user".equals(department.getType())) {
            Intent intent = new Intent(this, DrabetroContactsDetailActivity.class);
            intent.putExtra("customId", "" + department.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onDepartmentClick(Department department) {
        List<Department> children = department.getChildren();
        adapter.setData(children);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_view) {
            Intent intent = new Intent(this, SearchMoreFriendActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.left_icon) {
            if (closeOnBack) {
                goBack();
                return;
            }
            // navigateBack() is tried only when a path exists; if it returns true the page stays
            // open, otherwise the page finishes.
            if (departmentPath.size() != 0 && structureView.navigateBack()) {
            } else {
                goBack();
            }
        }
    }

    /**
     * Single exit point with result code 1; subclasses also call it after confirming a choice.
     */
    protected void goBack() {
        finishWithCode(this, 1);
    }

    /**
     * Only BACK is consumed and handled here. Unlike the back icon, closeOnBack is not checked
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (departmentPath.size() != 0 && structureView.navigateBack()) {
            } else {
                goBack();
            }
            departmentPath = structureView.getList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void loadDepartments() {
        // On success the tree is rendered and the loading view hidden; on failure the no-network
        // state is shown, and its retry tap comes back here through onRetry.
        loadingView.showLoading();
        KitchenRequest.getInstance().requestDepartmentList(Department.class, new CmsSubscriber<Department>(this) {
            @Override
            public void onSuccess(Department department) {
                postDepartment(department);
                showDepartment(department, true);
                loadingView.hideView();
            }

            @Override
            public void onFailure(String reason) {
                loadingView.showNoNetwork();
            }
        });
    }

    @Override
    public void onRetry() {
        loadDepartments();
    }

    /**
     * Runs on a new thread, so saving the friend list built from the tree stays off the UI thread.
     */
    private void postDepartment(final Department department) {
        new Thread(() -> {
            ImUserInfoManager.getInstance().saveFriends(activity, KitchenUtils.getFriendList(department));
        }).start();
    }
}
