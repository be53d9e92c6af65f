/*
 * Shows a full-width drop-down dialog below an anchor view where the user picks a department from
 * the organization tree, the personal view, or all departments, and reports the pick through a
 * weakly held DepartmentSelectListener. onCreate sizes and places the window, binds the views and
 * calls initViews, which wires the adapter and the horizontal structure view and starts
 * loadDepartments. On success the tree is pruned, given parent links, marked with the preselected
 * department and listed one level at a time. The structure view (onDepartmentChanged) and
 * OrgViewHelper (onDepartmentClick) move between levels. Tapping an item, the person view or the
 * all-department row sends the result.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.adapter.DepartmentAdapter;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view2.OrgViewHelper;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.AutoHorizontalScrollView;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.zt.player.CTUtils;

import common.recycler.adapter.ItemAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class DepartmentFilterDialog extends Dialog implements ItemAdapter.OnItemClickListener, AutoHorizontalScrollView.OnItemClickListener, OrgViewHelper.OnDepartmentClickListener, LoadingView.FailedClickListener {
    protected TextView personView;

    protected AutoHorizontalScrollView organizationStructureView;

    protected RecyclerView recyclerView;

    protected LoadingView loadingView;

    protected TextView allDepartmentCheckView;

    protected TextView allDepartmentView;

    protected LinearLayout allDepartmentLayout;

    protected Unbinder unbinder;
    protected DepartmentAdapter departmentAdapter;
    /**
     * Ids taken from the account's show_aca content; null means filterDepartments applies no id
     * test.
     */
    protected List<Integer> visibleDepartmentIds;
    /**
     * Held weakly so the dialog does not keep the listener alive; every use checks both the
     * reference and get() for null.
     */
    protected WeakReference<DepartmentSelectListener> callbackRef;
    protected AccountEntity accountEntity;
    /**
     * Set by setDepartmentSelection before show; an id of -1 stands for the all-department choice,
     * as built in onViewClicked.
     */
    protected Department selectedDepartment;
    protected Department rootDepartment;

    protected Context context;
    /**
     * Both are assigned only by the two-argument constructor; onCreate reads anchorView and
     * initViews reads context, so the dialog must be built with that constructor.
     */
    protected View anchorView;

    public DepartmentFilterDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    protected void initViews() {
        loadingView.setFailedClickListener(this);
        IconFontUtils.setIconTextWithColor(context, allDepartmentCheckView, R.string.text_icon_check, R.color.color_45a1ff);
        allDepartmentCheckView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener registered here is removed again in onStop.
        OrgViewHelper.getInstance().setListener(this);
        departmentAdapter = new DepartmentAdapter(false);
        departmentAdapter.setFilterMode(true);
        departmentAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(departmentAdapter);
        organizationStructureView.setTextSize(13);
        organizationStructureView.setOnItemClickListener(this::onDepartmentChanged);

        accountEntity = AccountUtils.getAccount(context);
        if (accountEntity != null && accountEntity.getShow_aca() != null) {
            visibleDepartmentIds = accountEntity.getShow_aca().getContent();
        }

        loadDepartments();
    }

    protected void loadDepartments() {
        loadingView.showLoading();
        KitchenRequest.getInstance().requestDepartmentList(Department.class, new CmsSubscriber<Department>(context) {
            @Override
            public void onSuccess(Department dept) {
                // onStop unbinds and leaves the view fields null, so a response that arrives after
                // the dialog has closed is dropped instead of touching them.
                if (!isShowing()) {
                    return;
                }
                loadingView.hideView();
                if (dept != null) {
                    bindDepartments(dept);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (!isShowing()) {
                    return;
                }
                loadingView.showNoNetwork();
            }
        });
    }

    /**
     * filterDepartments prunes in place and returns the same object, so dept and rootDepartment
     * are one tree here. The adapter is handed a new ArrayList of the root's children rather than
     * the tree's own list.
     */
    protected void bindDepartments(Department dept) {
        rootDepartment = filterDepartments(dept);
        setParents(rootDepartment);

        markSelected(rootDepartment);

        organizationStructureView.addDepartment(dept);
        departmentAdapter.setData(new ArrayList<>(rootDepartment.getChildren()));
        departmentAdapter.notifyDataSetChanged();
    }

    /**
     * Walks the tree depth-first in list order and marks a child whose id equals
     * selectedDepartment's id; the break ends only the current level, while the callers keep
     * scanning their later children. Each recursive call also sets the all-department check from
     * the -1 id. Does nothing when no department was preselected.
     */
    protected void markSelected(Department dept) {
        if (selectedDepartment == null) {
            return;
        }

        if (selectedDepartment.getId() == -1) {
            setAllDepartmentChecked(true);
        } else {
            setAllDepartmentChecked(false);
        }

        List<Department> children = dept.getChildren();
        if (children == null) {
            return;
        }

        for (int i = 0; i < children.size(); ++i) {
            if (selectedDepartment.getId() == children.get(i).getId()) {
                children.get(i).setSelected(true);
                break;
            }

            markSelected(children.get(i));
        }
    }

    public DepartmentFilterDialog setDepartmentSelection(Department dept) {
        selectedDepartment = dept;
        return this;
    }

    /**
     * Opens one level: hides the all-department row, sets dept's parent links and lists its
     * children. A department with no children only hides the row and keeps the current list.
     */
    protected void showDepartment(Department dept) {
        allDepartmentLayout.setVisibility(View.GONE);
        dept.setParent();
        List<Department> children = dept.getChildren();
        if (children == null || children.size() == 0) {
            return;
        }

        departmentAdapter.setData(children);
        organizationStructureView.addDepartment(dept);
    }

    // Removes user entries and departments missing from the visible id list (when one is set).
    protected Department filterDepartments(Department dept) {
        List<Department> children = dept.getChildren();
        if (children == null || children.size() == 0) {
            return dept;
        }

        // Walks backwards so that removing index i does not shift the children still to be
        // visited; each child is pruned recursively before its own keep test. Example: children
        // [A(dept, id 5), B(user), C(dept, id 7)] with visible ids [5] end as [A].
        for (int i = children.size() - 1; i >= 0; --i) {
            Department child = children.get(i);

            filterDepartments(child);

            if (!"user".equals(child.getType())) {
                if (visibleDepartmentIds == null || visibleDepartmentIds.contains(child.getId())) {
                    continue;
                }
            }
            children.remove(i);
        }

        dept.setChildren(children);
        return dept;
    }

    /**
     * Calls setParent on dept, then depth-first on each descendant that has a non-empty child
     * list; leaves are skipped.
     */
    protected void setParents(Department dept) {
        dept.setParent();

        List<Department> children = dept.getChildren();
        if (children == null) {
            return;
        }

        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i).getChildren() == null) {
                continue;
            }

            if (children.get(i).getChildren().size() > 0) {
                setParents(children.get(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_department_filter);
        unbinder = ButterKnife.bind(this);

        // anchorView must already be laid out, since its window position and measured height
        // decide where the dialog sits.
        int[] location = new int[2];
        this.anchorView.getLocationInWindow(location);

        // Place the dialog directly below the anchor view and fill the rest of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.ExpandAnimation);
        int navigationHeight = 0;
        if (StatusBarHelper.isNavigationBarVisible(context)) {
            navigationHeight = StatusBarHelper.getNavigationBarHeight(context);
        }

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(getContext());
        // Example: screen 1920, anchor top 200, anchor height 100 and navigation bar 96 give
        // height 1920 - 100 - 200 - 96 = 1524; with a status bar of 60, y = 200 + 100 - 60 = 240.
        attributes.height = ScreenUtils.getScreenHeight(getContext()) - anchorView.getMeasuredHeight() - location[1] - navigationHeight ;
        attributes.y = location[1] + anchorView.getMeasuredHeight() - CTUtils.getStatusBarHeight(getContext());
        attributes.dimAmount = 0;
        window.setAttributes(attributes);
        // initViews uses the bound views, so it must follow ButterKnife.bind.
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OrgViewHelper.getInstance().setListener(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_view:
                // A null department with type 0 tells the listener that the personal view was
                // chosen; the all-department row below sends a new Department with id -1 instead.
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onSelected(null, 0);
                }
                cancel();
                break;

            case R.id.dialog_department_filter_layout:
                cancel();
                break;

            case R.id.all_department_layout:
                setAllDepartmentChecked(true);
                if (callbackRef != null && callbackRef.get() != null) {
                    Department department = new Department(-1, context.getString(R.string.all_department_label));
                    callbackRef.get().onSelected(department, 0);
                }
                cancel();
                break;
        }
    }

    @Override
    public void onRetry() {
        loadDepartments();
    }

    public interface DepartmentSelectListener {
        void onSelected(Department department, int type);
    }

    public DepartmentFilterDialog(Context context, View anchorView) {
        this(context);
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * Called when a department is chosen in the structure view. The all-department row shows only
     * at the root, the one department with no parent. Unlike showDepartment, this passes the
     * children to the adapter even when they are null or empty.
     */
    public void onDepartmentChanged(Department department) {
        if (department == null) {
            return;
        }

        if (department.getParent() == null) {
            allDepartmentLayout.setVisibility(View.VISIBLE);
        } else {
            allDepartmentLayout.setVisibility(View.GONE);
        }

        List<Department> children = department.getChildren();
        departmentAdapter.setData(children);
    }

    protected void setAllDepartmentChecked(boolean isChecked) {
        if (isChecked) {
            allDepartmentCheckView.setVisibility(View.VISIBLE);
            allDepartmentView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
        } else {
            allDepartmentCheckView.setVisibility(View.GONE);
            allDepartmentView.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        List<Department> departments = departmentAdapter.getItems();
        Department department = departments.get(position);
        // Tapping a selected item clears it. Tapping any other item first clears the tree's
        // selection through KitchenUtils.clearSelection, then selects it. The listener gets the
        // tapped department in both cases, and the dialog closes only while a listener is still
        // reachable.
        if (department.isSelected()) {
            department.setSelected(false);
        } else {
            rootDepartment = KitchenUtils.clearSelection(rootDepartment);
            department.setSelected(true);
        }
        departments.set(position, department);
        departmentAdapter.notifyDataSetChanged();

        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onSelected(department, 0);
            cancel();
        }
    }

    @Override
    public void onDepartmentClick(Department department) {
        showDepartment(department);
    }

    public DepartmentFilterDialog setCallback(DepartmentSelectListener callback) {
        callbackRef = new WeakReference<>(callback);
        return this;
    }
}
