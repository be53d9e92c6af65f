/*
 * Pages one SelectTopicFragment per column; each fragment gets the column id under the "STATE"
 * argument key, and each page is titled with the column name. The fragments are built once, in the
 * constructor. instantiateItem swaps in whichever fragment the state adapter actually returns,
 * such as one restored by the FragmentManager, so getItem hands back that instance.
 */
package com.drabetro.cloud.kitchen.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicPagerAdapter extends FragmentStatePagerAdapter {

    private List<Column> columns;
    private List<BaseFragment> fragments = new ArrayList<>();

    public SelectTopicPagerAdapter(FragmentManager fm, List<Column> columns) {
        super(fm);
        this.columns = columns;
        initFragments();
    }

    private void initFragments() {
        SelectTopicFragment fragment;
        Bundle bundle;
        for (int i = 0; i < columns.size(); i++) {
            fragment = new SelectTopicFragment();
            bundle = new Bundle();
            bundle.putInt("STATE", columns.get(i).getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /**
     * Returns the index of the first column with this id, or -1 when none matches.
     */
    public int getPositionById(int id) {
        for (int i = 0; i < columns.size(); i++) {
            if (id == columns.get(i).getId()) {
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
        Object object = super.instantiateItem(container, position);
        if (object instanceof BaseFragment) {
            // Only BaseFragment results are stored. set needs an existing entry at position, which
            // initFragments provides for each column present at construction.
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept; nothing is destroyed
    }
}
