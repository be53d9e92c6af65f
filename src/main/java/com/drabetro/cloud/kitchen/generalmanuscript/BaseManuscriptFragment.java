/*
 * Abstract base for manuscript list fragments that share paging, filter and selection state and a
 * DataChangeListener. It stubs the BaseFragment hooks as empty and leaves searching, tab and type
 * switching, status changes, deletion and refresh to subclasses.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.fragments.BaseFragment;

public abstract class BaseManuscriptFragment extends BaseFragment {
    protected int typeIndex;
    protected int status;
    protected int pageNumber = 1;
    protected int maxCount;
    protected int loadedCount;
    /**
     * Starts below any valid list position, and pageNumber starts at 1.
     */
    protected int selectedIndex = -1;
    protected String scope = "mine";
    protected String keyword;
    protected ListView listView;
    protected DataChangeListener presenter;

    /**
     * Stored as given, so presenter stays null until this is called.
     */
    public void setPresenter(DataChangeListener presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
    }

    public abstract void search(String keyword);

    @Override
    public void onClick(View view) {
    }

    public abstract void switchTab(String scope);

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(View rootView) {
    }

    public abstract void onTypeChanged(int typeIndex);

    public abstract void onItemDeleted(int selectedIndex);

    public abstract void refresh();

    public abstract void onStatusChanged(int status);
}
