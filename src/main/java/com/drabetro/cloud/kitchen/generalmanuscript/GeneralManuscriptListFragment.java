/*
 * Shows a paged, pull-to-refresh list of general manuscripts and opens the detail screen on a tap.
 * Requests go through the presenter with filters held in fields: scope, keyword, status, and the
 * values stored by onTypeChanged and onItemDeleted. Results come back in onListLoaded, which
 * replaces or appends data and advances pageNumber. initData must run before any request because
 * it creates the presenter. initViews must run before search or refresh because it creates the
 * adapter and listView.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class GeneralManuscriptListFragment extends BaseManuscriptFragment implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener,GeneralManuscriptPresent.ReleaseListCallback, LoadingView.FailedClickListener{

    protected PullToRefreshListView generalManuscriptListView;
    protected LoadingView loadingView;

    private GeneralManuscriptListAdapter adapter;

    protected GeneralManuscriptPresent present;

    public static BaseManuscriptFragment newInstance(){
        return new GeneralManuscriptListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_manuscript_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so refresh events reach only a live
        // fragment.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if(bundle != null){
            // The status filter comes from the selectTopicId argument; without arguments, status
            // keeps its inherited value.
            status = bundle.getInt("selectTopicId");
        }
        present = new GeneralManuscriptPresent(hostActivity.getApplicationContext());
        present.setReleaseListView(this);
    }

    @Override
    public void switchTab(String scope) {
        // Only stores the scope; the next request uses it, and nothing is fetched here.
        this.scope = scope;
    }

    @Override
    public void search(String keyword) {
        // Stores the keyword for the next request and lets the adapter highlight it; no request
        // starts here.
        this.keyword = keyword;
        adapter.setKeyword(keyword);
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onTypeChanged(int type) {
        //设置type用于初始化请求的参数
        this.loadedCount = type;
    }

    @Override
    public void onItemDeleted(int id) {
        // The id is kept in selectedIndex, which requestData also passes to the presenter.
        this.selectedIndex = id;
    }

    @Override
    protected void initViews(View parentView) {
        generalManuscriptListView.setScrollLoadEnabled(true);
        generalManuscriptListView.setPullRefreshEnabled(true);
        generalManuscriptListView.setOnRefreshListener(this);

        adapter = new GeneralManuscriptListAdapter();
        // The adapter starts with an empty list, so the list view has an adapter before the first
        // response arrives.
        adapter.setData(hostActivity,new ArrayList<ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity>());
        listView = generalManuscriptListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView.setFailedClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Asks the list to start a pull-down refresh; the event bus handler reloads through this
        // same call.
        generalManuscriptListView.doPullRefreshing(true, 200);
    }

    @Override
    public void refresh() {
        loadingView.showLoading();
        // Scrolls back to the top before reloading, so the first page is visible.
        listView.setSelection(0);
        generalManuscriptListView.doPullRefreshing(true, 200);
    }

    @Override
    public void onDestroy() {
        // The callback is detached before unregistering, so the presenter no longer holds this
        // fragment after it is destroyed.
        present.setReleaseListView((GeneralManuscriptPresent.ReleaseListCallback) null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if(entity == null) return;
        if(entity.operatorFlag == EBOperator.CMS_REFRESH_GENERAL_MANUSCRIPT_LIST){
            initListeners();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // A pull-down always restarts from page 1, so handleListData replaces the data rather than
        // appending it.
        pageNumber = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Pull-up reuses pageNumber, which handleListData already advanced after the previous
        // non-final page.
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the detail permission, only a toast is shown and nothing opens.
        if (!KitchenUtils.hasPermission(hostActivity, "content/content/detail")) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
            return;
        }

        startActivity(new Intent(hostActivity, GeneralManuscriptDetailActivity.class).putExtra("entity", adapter.getItem(position)));

        if (presenter != null) {
            presenter.onDataChanged();
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void onListLoaded(ReleaseManuscriptListEntity entity) {
        // Both refresh indicators are stopped, whichever direction started the load.
        finishRefresh();
        if (entity != null) {
            handleListData(entity);
        } else if (pageNumber == 1) {
            adapter.clearData();
            loadingView.showFailed();
        }
    }




    private void requestData() {
        // The page size is fixed at 20; scope and keyword are whatever switchTab and search last
        // stored.
        present.requestManuscriptList(scope, -1, selectedIndex, keyword, loadedCount, status, pageNumber, 20);
    }

    private void handleListData(ReleaseManuscriptListEntity entity) {
        // An empty page after the first keeps the existing rows; the empty view appears only for
        // an empty first page.
        if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
            if (pageNumber == 1) {
                adapter.clearData();
                loadingView.showEmpty();
            }
        } else {
            loadingView.showContent();
            if(pageNumber == 1){
                adapter.setData(hostActivity,entity.getData());
            }else {
                adapter.addData(entity.getData());
            }
            // Paging ends when the adapter holds exactly the total. For a total of 45, pages of 20
            // bring the count to 20, 40 and 45. pageNumber goes to 2 and then 3, and the third
            // response turns off more data.
            if (adapter.getCount() == entity.getTotal()) {
                generalManuscriptListView.setHasMoreData(false);
            } else {
                generalManuscriptListView.setHasMoreData(true);
                pageNumber++;
            }
        }
    }

    private void finishRefresh() {
        generalManuscriptListView.onPullDownRefreshComplete();
        generalManuscriptListView.onPullUpRefreshComplete();
    }
}
