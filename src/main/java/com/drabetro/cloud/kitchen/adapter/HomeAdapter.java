/*
 * Feeds ContactsHomeItem rows to a recycler list by handing each step to ContactsHomeHelper's
 * static methods. The helper picks a view type from which field of the item is set, builds the
 * matching holder, and binds it.
 */
package com.drabetro.cloud.kitchen.adapter;

import android.view.ViewGroup;

import com.drabetro.cloud.kitchen.view2.ContactsHomeHelper;
import com.drabetro.cloud.kitchen.contacts.entity.ContactsHomeItem;

import common.recycler.adapter.BaseViewHolder;
import common.recycler.adapter.ItemAdapter;

public class HomeAdapter extends ItemAdapter<ContactsHomeItem> {

    @Override
    public int getItemType(int position) {
        return ContactsHomeHelper.getItemType(items.get(position));
    }

    @Override
    public boolean isItemSelectable(int position) {
        // Company and category rows are not selectable; department and group chat rows defer to
        // the helper's rule.
        return ContactsHomeHelper.isSelectable(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ContactsHomeHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        ContactsHomeHelper.bindViewHolder(holder, items.get(position));
    }
}
