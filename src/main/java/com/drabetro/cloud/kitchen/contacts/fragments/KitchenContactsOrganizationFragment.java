/*
 * An empty fragment: every lifecycle hook and the click handler do nothing, and it reports 0 as
 * its layout id.
 */
package com.drabetro.cloud.kitchen.contacts.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.fragments.BaseFragment;

public class KitchenContactsOrganizationFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
