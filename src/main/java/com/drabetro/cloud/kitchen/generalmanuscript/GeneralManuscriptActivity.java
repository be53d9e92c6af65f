/*
 * Hosts the general manuscript list fragment below a search box and two filters, and keeps the
 * state that drives it: filterType ("mine" or "all"), stateFilter and the selected department. A
 * pick in the state list dialog, or a scope choice from DepartmentFilterDialog through onSelected,
 * updates those fields and calls refreshFragment, which passes the state and tab to the fragment
 * and reloads it. Each edit in the search box searches through the fragment at once, and the
 * keyboard search action repeats the last keyword. The fragment is created in loadContent.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptStateEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.DialogHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.ManuscriptCreateDialogView;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class GeneralManuscriptActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, TextWatcher, DepartmentFilterDialog.DepartmentSelectListener, DataChangeListener {
    protected DetailTitleView generalManuscriptTitleView;
    protected TextView rightIcon;
    protected RelativeLayout searchView;
    TextView deleteIconView;
    protected EditText manuscriptSearchEditText;
    protected TextView searchIcon;
    protected TextView arrowView;
    protected TextView filterView;
    protected LinearLayout topView;

    protected Department selectedDepartment;

    /**
     * -1 means no state filter and matches the all-states entry built in initStateList.
     */
    protected int stateFilter = -1;

    /**
     * Either "mine" or "all"; also passed to the fragment as the tab to show.
     */
    protected String filterType = "mine";

    protected ManuscriptCreateDialogView createDialogView;

    protected String searchKeyword;

    protected BaseManuscriptFragment fragment;
    protected List<ManuscriptStateEntity> stateEntities;


    protected DepartmentFilterDialog departmentFilterDialog;

    /**
     * Rebuilds the list each time because the draft entry (state 0) exists only in "mine" mode,
     * then checks the entry whose state equals stateFilter. Example: in "mine" mode with
     * stateFilter 2 the list is -1, 0, 1, 2, 3, 9, and only the fourth entry is checked.
     */
    protected void initStateList() {
        stateEntities = new ArrayList<>();
        stateEntities.add(new ManuscriptStateEntity(-1, activity.getString(R.string.all_task)));
        if ("mine".equals(filterType)) {
            stateEntities.add(new ManuscriptStateEntity(0, activity.getString(R.string.text_draft)));
        }
        stateEntities.add(new ManuscriptStateEntity(1, activity.getString(R.string.text_manuscript_pending)));
        stateEntities.add(new ManuscriptStateEntity(2, activity.getString(R.string.repulse)));
        stateEntities.add(new ManuscriptStateEntity(3, activity.getString(R.string.examined)));
        stateEntities.add(new ManuscriptStateEntity(9, activity.getString(R.string.deleted)));

        for (int i = 0; i < stateEntities.size(); i++) {
            if (stateEntities.get(i).getState() == stateFilter) {
                stateEntities.get(i).setChecked(true);
            } else {
                stateEntities.get(i).setChecked(false);
            }
        }
    }

    /**
     * Does nothing until loadContent has created the fragment.
     */
    protected void refreshFragment() {
        if (fragment != null) {
            fragment.onItemDeleted(stateFilter);
            fragment.switchTab(filterType);
            fragment.refresh();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clearing the box reaches the TextWatcher callbacks below, which search again and
            // hide this icon.
            case R.id.delete_icon_view:
                manuscriptSearchEditText.setText("");
                break;
            case com.zt.player.R.id.right_icon:
                DialogHelper.showPositionedStateListDialog(
                        false,
                        activity, topView,
                        stateEntities,
                        stateEntity -> {
                            ManuscriptStateEntity entity = stateEntities.get(stateEntity);
                            if (stateFilter == entity.getState()) {
                                return;
                            }
                            stateFilter = entity.getState();
                            refreshFragment();
                        }, null
                );
                break;
            case R.id.arrow_view:
            case R.id.filter_view:
                showFilterDialog();
                break;
        }
    }

    protected void showFilterDialog() {
        // The arrow points up while the dialog is open and turns back on dismiss. A new dialog is
        // built for each open, with filterView as its anchor and the current department
        // preselected.
        arrowView.setRotation(180);
        departmentFilterDialog = new DepartmentFilterDialog(activity, filterView);
        departmentFilterDialog.setDepartmentSelection(selectedDepartment)
                .setCallback(this)
                .show();
        departmentFilterDialog.setOnDismissListener(dialog -> arrowView.setRotation(0));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initStateList();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_manuscript;
    }

    @Override
    protected void initView() {
        generalManuscriptTitleView.setTitle(R.string.general_manuscript_library);
        IconFontUtils.setIconTextWithColor(activity, deleteIconView, R.string.text_icon_delete, com.zt.player.R.color.color_999999);
        deleteIconView.setVisibility(View.GONE);
        generalManuscriptTitleView.setTitleLineVisible(View.GONE);
        IconFontUtils.setIconTextWithColor(activity, rightIcon, R.string.text_icon_filter, R.color.color_333333);
        IconFontUtils.setIconTextWithColor(activity, searchIcon, R.string.text_icon_contacts_search, R.color.color_c7c7c7);
        KitchenUtils.setShapeBackground(activity, searchView, 1, R.color.color_f5f5f5, R.color.color_f5f5f5, 18);
        manuscriptSearchEditText.setOnEditorActionListener(this);
        manuscriptSearchEditText.addTextChangedListener(this);
        IconFontUtils.setIconTextWithColor(activity, arrowView, R.string.text_icon_drop_down_arrow, R.color.color_333333);

    }

    @Override
    protected void loadContent() {
        // The activity is handed to the fragment through setPresenter. commitAllowingStateLoss
        // does not throw if the activity state has already been saved.
        fragment = GeneralManuscriptListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.general_manuscript_container, fragment);
        transaction.commitAllowingStateLoss();
        fragment.setPresenter(this);
    }

    /**
     * A null department means the personal view: "mine" with type 0. Anything else means "all"
     * with the department id as the type. The state list is rebuilt because its draft entry
     * depends on filterType, while stateFilter keeps its value. With no fragment, only
     * selectedDepartment changes.
     */
    @Override
    public void onSelected(Department department, int type) {
        this.selectedDepartment = department;
        if (fragment != null) {
            if (department == null) {
                filterType = "mine";
                fragment.switchTab(filterType);
                fragment.onTypeChanged(0);
                filterView.setText(R.string.person_label);
            } else {
                filterView.setText(R.string.department_label);
                filterType = "all";
                fragment.switchTab(filterType);
                fragment.onTypeChanged(department.getId());
            }

            initStateList();
            refreshFragment();
        }
    }

    /**
     * setText fires this activity's TextWatcher, so clearing the box also runs afterTextChanged,
     * which searches with an empty keyword and hides the delete icon.
     */
    @Override
    public void onDataChanged() {
        manuscriptSearchEditText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True when an edit removed text and left the box empty, whether by keystrokes, the delete
        // icon or onDataChanged; the list is then reloaded.
        if (before > 0 && TextUtils.isEmpty(s)) {
            fragment.refresh();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit searches at once. The keyboard search action calls search again in
        // onEditorAction.
        searchKeyword = manuscriptSearchEditText.getText().toString();
        if (fragment != null) {
            fragment.search(searchKeyword);
        }
        if (TextUtils.isEmpty(searchKeyword)) {
            deleteIconView.setVisibility(View.GONE);
        } else {
            deleteIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returning true consumes the search action; other actions fall through to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && fragment != null) {
            fragment.search(searchKeyword);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
    }
}
