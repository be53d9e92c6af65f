/*
 * Supplies one RTCListFragment page per column. The constructor builds every fragment up front and
 * gives each the column id as its "state" argument. getItem then hands back those same instances.
 */
package com.drabetro.cloud.kitchen.videoconnection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.videoconnection.fragment.RTCListFragment;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

public class RTCPagerAdapter extends FragmentStatePagerAdapter {
    private List<Column> columns;
    private List<BaseFragment> fragments = new ArrayList<>();

    public RTCPagerAdapter(FragmentManager fm, List<Column> columns) {
        super(fm);
        this.columns = columns;
        createFragments();
    }

    /**
     * getItem indexes this list by position, so columns must not change size after construction.
     */
    private void createFragments() {
        Fragment fragment;
        for (int i = 0; i < columns.size(); i++) {
            fragment = new RTCListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state", columns.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add((BaseFragment) fragment);
        }
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so pages
     * are removed and fetched again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
