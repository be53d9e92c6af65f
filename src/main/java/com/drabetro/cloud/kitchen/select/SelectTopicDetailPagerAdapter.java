/*
 * Pages a fixed set of fragments under column tab titles: the page count and titles come from
 * columns, and each page is the fragment at the same index in the supplied list, which must be at
 * least as long as columns.
 */
package com.drabetro.cloud.kitchen.select;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.reporter.model.Column;

import java.util.List;

public class SelectTopicDetailPagerAdapter extends FragmentStatePagerAdapter {
    private List<Column> columns;
    private List<BaseFragment> fragments;

    public SelectTopicDetailPagerAdapter(FragmentManager fm, List<Column> columns, List<BaseFragment> fragments) {
        super(fm);
        this.columns = columns;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return columns.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getName();
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Left empty, so pages that scroll out of range are never removed by this adapter and the
     * supplied fragments stay in use.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
