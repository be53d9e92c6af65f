/*
 * Hosts the material list fragment and keeps the title bar's selection mode in step with it.
 * Selection changes come up from the fragment and decide whether the title's top bar or the create
 * layout is shown. Tab changes, menu choices, select-all and cancel clicks, and activity results
 * go down to the fragment. allSelected mirrors the list so the select button flips the right way.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.view.ManuscriptListTitleView;

import ynurl.com.testrong.R;

/**
 * 素材库
 */
public class MaterialLibraryActivity extends BaseFragmentActivity implements ManuscriptListTitleView.TitleStateListener,
        MaterialListFragment.SelectionListener, MaterialCreateDialog.MaterialCreateCallback {

    protected MaterialLibraryTitleView materialTitleView;
    protected TextView cancelTextView;
    protected FrameLayout materialContainer;
    protected MaterialCreateDialog createLayout;

    /**
     * Null until loadContent runs, which is why onMenuSelected and onActivityResult check it
     * first.
     */
    protected MaterialListFragment materialListFragment;

    /**
     * Written by the fragment through onAllSelectedChanged, flipped by the select-all click and
     * reset to false by the cancel branch of onClick.
     */
    private boolean allSelected;

    @Override
    public void onStateChanged(int position) {
        materialListFragment.setMaterialCategory(position);
    }

    @Override
    public void onFilterChanged(int position) {

    }

    @Override
    public void onAllSelectedChanged(boolean allSelected) {
        this.allSelected = allSelected;
        String selectButtonText = allSelected ? activity.getString(R.string.text_select_not_at_all) : activity.getString(R.string.text_select_all);
        materialTitleView.setSelectButtonText(selectButtonText);
    }

    @Override
    public void onMenuSelected(int action) {
        if (materialListFragment == null)
            return;
        materialListFragment.showActionDialog(action);
    }

    /**
     * Selection mode follows the count. For count 3, the top bar is shown if it was hidden, the
     * create layout is hidden with it, and the centre title becomes the
     * R.string.text_selected_files format filled with 3. A count of 0 or below hides the bar and
     * restores the create layout.
     */
    @Override
    public void onSelectedCountChanged(int count) {
        if (count > 0) {
            if (!materialTitleView.isTopLayoutVisible()) {
                materialTitleView.toggleTopLayout(true);
                createLayout.setVisibility(View.GONE);
            }
            String text = activity.getString(R.string.text_selected_files);
            materialTitleView.setTitleCenterViewText(String.format(text, count));
        } else {
            materialTitleView.toggleTopLayout(false);
            createLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title bar's cancel and select-all views share this handler and are told apart by id; any
     * other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text_view:
                materialTitleView.toggleTopLayout(false);
                materialListFragment.setOperateViewVisible(false);
                allSelected = false;
                materialListFragment.setAllSelected(false);
                break;
            case R.id.all_select_text_view:
                // The flag is flipped first, then the label and the fragment follow it. From
                // false, a click gives true, the not-at-all label and setAllSelected(true); from
                // true it also takes the top bar down.
                allSelected = !allSelected;
                if (allSelected) {
                    materialTitleView.setSelectButtonText(activity.getString(R.string.text_select_not_at_all));
                } else {
                    materialTitleView.toggleTopLayout(false);
                    materialTitleView.setSelectButtonText(activity.getString(R.string.text_select_all));
                }
                materialListFragment.setAllSelected(allSelected);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key leaves selection mode first
        if (keyCode == KeyEvent.KEYCODE_BACK && materialTitleView.isTopLayoutVisible()) {
            // This reuses the cancel branch of onClick, since cancelTextView carries the
            // cancel_text_view id. Returning true keeps the default back handling from closing the
            // activity.
            onClick(cancelTextView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The list fragment starts its pickers from this activity, so their results are handed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (materialListFragment != null) {
            materialListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_library;
    }

    @Override
    protected void initView() {
        materialTitleView.setManuscriptListTitleViewListener(this);
    }

    @Override
    protected void loadContent() {
        // The fragment shows checkboxes and reports selection changes to this activity's
        // SelectionListener methods.
        materialListFragment = MaterialListFragment.newInstance();
        materialListFragment.setShowCheckBox(true);
        materialListFragment.setSelectionListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.material_container, materialListFragment);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the risk that it is not restored with that state.
        transaction.commitAllowingStateLoss();
        // The title buttons and the create layout are wired only after the fragment exists,
        // because onClick uses materialListFragment without a null check.
        materialTitleView.setButtonOnClickListener(this);
        createLayout.setMaterialCreateCallback(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

}
