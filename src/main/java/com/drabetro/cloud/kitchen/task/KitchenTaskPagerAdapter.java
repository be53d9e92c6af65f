/*
 * Pager adapter for the task centre. It builds one KitchenTaskFragment per column in advance,
 * passing each column's id as the "STATE" argument, and maps state ids back to tab positions. The
 * page list and the column list share indexes, so the columns must not change after construction.
 */
package com.drabetro.cloud.kitchen.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

public class KitchenTaskPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i holds the page for columns.get(i); instantiateItem swaps an entry for the instance
     * the pager actually uses.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<Column> columns;

    public KitchenTaskPagerAdapter(FragmentManager fragmentManager, List<Column> list) {
        super(fragmentManager);
        this.columns = list;
        createFragments();
    }

    private void createFragments() {
        for (int i = 0; i < columns.size(); i++) {
            KitchenTaskFragment fragment = new KitchenTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("STATE", columns.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /**
     * Linear search that returns the first position whose column id equals the state, or -1 when
     * none does; with the task centre's columns, state 100 gives 4.
     */
    public int getPositionForState(int state) {
        for (int i = 0; i < columns.size(); i++) {
            if (state == columns.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // On restore, the superclass may return a fragment rebuilt from saved state instead of the
        // one from getItem, and storing it keeps getItem pointing at the live page.
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseFragment) {
            fragments.set(position, (BaseFragment) object);
        }
        return object;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getName();
    }

    /**
     * The body is empty and the superclass is not called, so pages that leave the window are
     * neither removed nor have their state saved, and the fragments list keeps them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
