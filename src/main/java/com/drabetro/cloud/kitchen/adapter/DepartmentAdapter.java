/*
 * Feeds Department items to a recycler list by handing view type, holder creation and binding to
 * the shared OrgViewHelper singleton. The constructor and the mode setters write their flags into
 * that singleton, not into the adapter, so every DepartmentAdapter shares one set of modes and the
 * last value written wins. getItemType re-reads those flags on each call, so modes should be set
 * before the list is bound.
 */
package com.drabetro.cloud.kitchen.adapter;

import android.view.ViewGroup;

import com.drabetro.cloud.kitchen.view2.OrgViewHelper;
import com.drabetro.cloud.kitchen.contacts.entity.Department;

import common.recycler.adapter.BaseViewHolder;
import common.recycler.adapter.ItemAdapter;

public class DepartmentAdapter extends ItemAdapter<Department> {

    /**
     * The checkable flag lands on the singleton, so constructing a second adapter changes
     * checkable mode for any adapter still on screen.
     */
    public DepartmentAdapter(boolean checkable) {
        OrgViewHelper.getInstance().setCheckable(checkable);
    }

    public void setExecuteMode(boolean execute) {
        OrgViewHelper.getInstance().setExecuteMode(execute);
    }

    public void setFilterMode(boolean filter) {
        OrgViewHelper.getInstance().setFilterMode(filter);
    }

    public void setCustomSelect(boolean custom) {
        OrgViewHelper.getInstance().setCustomSelect(custom);
    }

    public void setRadioMode(boolean radio) {
        OrgViewHelper.getInstance().setRadioMode(radio);
    }

    @Override
    public boolean isItemSelectable(int position) {
        int viewType = OrgViewHelper.getInstance().getItemType(items.get(position));
        // gap items are never selectable
        if (viewType == 4) {
            return false;
        }
        // Every other type, including person rows, follows the base adapter's rule.
        return super.isItemSelectable(position);
    }

    @Override
    public int getItemType(int position) {
        // The type depends on the item and on the helper's current flags, so a mode change only
        // shows once rows are rebound.
        return OrgViewHelper.getInstance().getItemType(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return OrgViewHelper.getInstance().createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        OrgViewHelper.getInstance().bindViewHolder(holder, items.get(position));
    }
}
