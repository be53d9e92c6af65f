/*
 * Turns a list of columns into ViewPager pages, one NewsFirstFragment per column, whose arguments
 * carry the column id under "catID" and its name under "catName". instantiateItem remembers each
 * fragment per position through a weak reference. Both getItem and instantiateItem return the
 * remembered fragment while it is still reachable, so a page is rebuilt only after its fragment
 * has been collected. saveState returns null, so the pager has no saved fragment state to restore.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.drabetro.reporter.fragment.NewsFirstFragment;
import com.drabetro.reporter.model.Column;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目Adapter
 *
 */
public class PagerViewAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Column> columns;
    private final ArrayList<PageItem> pageItems = new ArrayList<PageItem>();
    /**
     * Keyed by page position; weak references let a fragment nothing else holds be
     * garbage-collected instead of being kept alive here.
     */
    private final SparseArray<WeakReference<NewsFirstFragment>> fragmentRefs = new SparseArray<WeakReference<NewsFirstFragment>>();
    private Context context;

    public PagerViewAdapter(FragmentManager fm, Context context, List<Column> columns) {
        super(fm);
        this.context = context;
        // The list is cast, not copied, so it must be an ArrayList or the cast throws
        // ClassCastException.
        this.columns = (ArrayList<Column>) columns;
        buildPageItems();
    }

    /**
     * Appends one page per column without clearing pageItems, so each call adds a full set; the
     * column id must convert to an int for the "catID" argument.
     */
    public void buildPageItems() {
        if (columns != null) {
            int size = columns.size();
            for (int i = 0; i < size; i++) {
                Bundle b = new Bundle();
                b.putInt("catID", Integer.valueOf(columns.get(i).getId()));
                b.putString("catName", columns.get(i).getName());
                PageItem item = new PageItem("" + columns.get(i).getId(),
                        NewsFirstFragment.class, b);

                pageItems.add(item);
            }

        }
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        WeakReference<NewsFirstFragment> weakFragment = fragmentRefs
                .get(position);
        if (weakFragment != null && weakFragment.get() != null) {
            return weakFragment.get();
        } else {
            PageItem pageItem = pageItems.get(position);
            return Fragment.instantiate(context,
                    pageItem.fragmentClass.getName(), pageItem.args);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Any failure, such as a position past the end, falls back to the first column's name:
            // position 7 with five columns titles the tab with column 0's name.
            return columns.get(position).getName();
        } catch (Exception e) {
            return columns.get(0).getName();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WeakReference<NewsFirstFragment> weakFragment = fragmentRefs
                .get(position);
        if (weakFragment != null && weakFragment.get() != null) {
            return weakFragment.get();
        }
        // The cast holds because every PageItem is built with NewsFirstFragment.
        NewsFirstFragment fragment = (NewsFirstFragment) super.
                instantiateItem(container, position);
        WeakReference<NewsFirstFragment> ref = new WeakReference<>(fragment);
        fragmentRefs.put(position, ref);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive and reused through fragmentRefs
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    final class PageItem {
        private final Class<?> fragmentClass;
        private final Bundle args;

        PageItem(String tag, Class<?> clazz, Bundle extras) {
            this.fragmentClass = clazz;
            this.args = extras;
        }
    }
}
