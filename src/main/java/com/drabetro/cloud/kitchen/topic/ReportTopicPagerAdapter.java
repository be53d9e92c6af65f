/*
 * Supplies one ReportFragment per column, all created up front in the constructor with IS_MINE and
 * the column's id as STATE. Its own list of pages is what getItem returns, and instantiateItem
 * replaces entries with the fragments the manager actually attaches, such as restored ones. That
 * keeps getItem pointing at the live page, which callers outside the pager rely on to refresh
 * lists.
 */
package com.drabetro.cloud.kitchen.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

public class ReportTopicPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<Column> columns;
    private boolean isMine;

    public ReportTopicPagerAdapter(FragmentManager fragmentManager, List<Column> columns, boolean isMine) {
        super(fragmentManager);
        this.columns = columns;
        this.isMine = isMine;
        populateFragments();
    }

    private void populateFragments() {
        fragments.clear();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            ReportFragment fragment = new ReportFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_MINE", isMine);
            bundle.putInt("STATE", column.getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /**
     * Linear search over the columns, returning the first tab whose id equals the state, or -1 if
     * none does.
     */
    public int getPositionByState(int state) {
        for (int i = 0; i < columns.size(); i++) {
            if (state == columns.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    // fragments are kept in the list, so pages are never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so any notifyDataSetChanged makes the pager rebuild all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The manager may hand back a restored fragment instead of the one from getItem.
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
}
