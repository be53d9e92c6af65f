/*
 * Specializes the general manuscript library for client-release manuscripts: a
 * ReleaseManuscriptListFragment, a release department filter dialog and a release title. Choosing
 * a filter switches the fragment either to the "mine" tab with type and status 0, or to the "all"
 * tab filtered by the department id and the chosen status, then rebuilds the state list and
 * refreshes.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptActivity;

import ynurl.com.testrong.R;

/**
 * @description : 发布到客户端
 */
public class ReleaseManuscriptActivity extends GeneralManuscriptActivity {

    /**
     * 显示筛选条件弹窗
     *
     */
    @Override
    protected void showFilterDialog() {
        // The arrow points up while the dialog is open, and the dismiss listener turns it back.
        arrowView.setRotation(180);
        ReleaseDepartmentFilterDialog defaultDialog = new ReleaseDepartmentFilterDialog(activity, filterView);
        defaultDialog.setDepartmentSelection(selectedDepartment).setCallback(this).show();
        //下箭头
        defaultDialog.setOnDismissListener(dialog -> arrowView.setRotation(0));
    }

    /**
     * 筛选下拉框选择的回调
     *
     * @param department
     * @param status
     */
    @Override
    public void onSelected(Department department, int status) {
        this.selectedDepartment = department;
        if (fragment != null) {
            // A null department means the personal scope; any department selects the channel
            // scope.
            if (department == null) {
                fragment.switchTab("mine");
                filterType = "mine";
                filterView.setText(R.string.person_label);
                fragment.onTypeChanged(0);
                fragment.onStatusChanged(0);
            } else {
                filterView.setText(R.string.channel_label);
                fragment.switchTab("all");
                filterType = "all";
                fragment.onTypeChanged(department.getId());
                fragment.onStatusChanged(status);
            }
            // The state list is rebuilt before the refresh, so the new filter applies to the
            // reload.
            initStateList();
            fragment.refresh();
        }
    }

    /**
     * 加载fragment
     */
    @Override
    protected void loadContent() {
        fragment = ReleaseManuscriptListFragment.createInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.general_manuscript_container, fragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        super.initView();
        generalManuscriptTitleView.setTitle(R.string.release_manuscript_library);
        // Puts the create dialog into release mode.
        createDialogView.setRelease(true);
    }
}
