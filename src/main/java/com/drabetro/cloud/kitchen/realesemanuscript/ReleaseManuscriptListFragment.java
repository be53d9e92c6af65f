/*
 * Shows the paged list of release manuscripts with pull-down refresh and scroll loading. A
 * pull-down resets pageNumber to 1 and sends a request. Each reply arrives in onListLoaded, which
 * closes the refresh indicators and lets appendListData replace or extend the adapter. The filter
 * setters and search only store values in the inherited fields that requestData sends, so they
 * take effect on the next request. An EventBus refresh event and the retry button both call
 * doPullRefreshing. Tapping a row opens the detail screen only when the user has permission.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.kitchen.generalmanuscript.BaseManuscriptFragment;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptPresent;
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

public class ReleaseManuscriptListFragment extends BaseManuscriptFragment implements PullToRefreshBases.OnRefreshListener<ListView>
        , AdapterView.OnItemClickListener, GeneralManuscriptPresent.ReleaseListCallback, LoadingView.FailedClickListener {
    /**
     * The binding class assigns these views from the layout and sets them back to null on unbind.
     */
    protected LoadingView loadingView;
    /**
     * This presenter is separate from the inherited one. It serves the list requests and is
     * detached in onDestroy.
     */
    protected ReleaseManuscriptPresent presenter2;
    protected PullToRefreshListView releaseManuscriptListView;
    private ReleaseManuscriptAdapter adapter;

    /**
     * Page 1 replaces the adapter contents and later pages are appended. pageNumber moves on only
     * while the adapter holds fewer rows than the server total.
     */
    private void appendListData(ReleaseManuscriptListEntity data) {
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            //没数据了
            if (pageNumber == 1) {
                adapter.clearData();
                loadingView.showNoData();
            }
            releaseManuscriptListView.setHasMoreData(false);
        } else {
            //加入到list里面并刷新界面
            if (pageNumber == 1) {
                adapter.setData(hostActivity, data.getData());
            } else {
                adapter.addData(data.getData());
            }
            // Load-more stops once the adapter holds at least the server total. Example: total 45,
            // pages of 20. Page 1 makes pageNumber 2 and page 2 makes it 3. Page 3 brings the
            // count to 45, and load-more is switched off.
            if (adapter.getCount() >= data.getTotal()) {
                releaseManuscriptListView.setHasMoreData(false);
            } else {
                pageNumber += 1;
            }
        }
    }

    public static BaseManuscriptFragment createInstance() {
        return new ReleaseManuscriptListFragment();
    }

    private void finishRefreshing() {
        releaseManuscriptListView.onPullDownRefreshComplete();
        releaseManuscriptListView.onPullUpRefreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    private void requestData() {
        // The page size is fixed at 20. The other values come from fields set by the switch,
        // filter and search methods below.
        presenter2.loadManuscriptList(scope, -1, selectedIndex, keyword, maxCount, typeIndex, status, pageNumber, 20);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // The fragment is registered here and unregistered in onDestroy, so it receives events
        // only between those two calls.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, status keeps its existing value.
            status = bundle.getInt("selectTopicId");
        }
        presenter2 = new ReleaseManuscriptPresent(hostActivity);
        presenter2.setReleaseListView((GeneralManuscriptPresent.ReleaseListCallback) this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_release_manuscript_list;
    }

    @Override
    protected void initViews(View parentView) {
        releaseManuscriptListView.setScrollLoadEnabled(true);
        releaseManuscriptListView.setPullRefreshEnabled(true);
        releaseManuscriptListView.setOnRefreshListener(this);
        adapter = new ReleaseManuscriptAdapter();
        // The adapter starts with an empty list and is filled by the first reply.
        adapter.setData(hostActivity, new ArrayList<>());
        listView = releaseManuscriptListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView.setFailedClickListener(this);
    }

    @Override
    public void switchTab(String scope) {
        this.scope = scope;
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // Each of these three methods only stores a value for the next requestData call and
        // reloads nothing. Going by the code, a new status goes into typeIndex, a new type into
        // maxCount, and AccountId into selectedIndex.
        typeIndex = newStatus;
    }

    @Override
    public void onTypeChanged(int newType) {
        maxCount = newType;
    }

    @Override
    public void onItemDeleted(int AccountId) {
        selectedIndex = AccountId;
    }

    @Override
    protected void initListeners() {
        // refresh makes the same call with the same arguments, so startup and a manual refresh
        // load the list the same way.
        releaseManuscriptListView.doPullRefreshing(true, 200L);
    }

    @Override
    public void refresh() {
        // Hides any no-data or no-network state and scrolls to the first row before reloading.
        loadingView.hideView();
        listView.setSelection(0);
        releaseManuscriptListView.doPullRefreshing(true, 200L);
    }

    @Override
    public void onDestroy() {
        presenter2.setReleaseListView((GeneralManuscriptPresent.ReleaseListCallback) null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EBEntity data) {
        if (data == null) {
            return;
        } else if (data.operatorFlag == EBOperator.CMS_REFRESH_RELEASE_MANUSCRIPT_LIST) {
            // Calls initListeners, so a refresh event reloads the list the same way as at startup.
            initListeners();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the content/releases/detail permission, the tap shows a message and nothing
        // opens.
        if (!KitchenUtils.hasPermission(hostActivity, "content/releases/detail")) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
            return;
        }
        Intent intent = new Intent(hostActivity, ReleaseManuscriptDetailActivity.class);
        // The detail screen receives the tapped row under the key "entity".
        intent.putExtra("entity", adapter.getItem(position));
        startActivity(intent);
        if (presenter != null) {
            // Runs after the detail screen is started, and only when the inherited presenter is
            // set.
            presenter.onDataChanged();
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        requestData();

    }

    @Override
    public void onListLoaded(ReleaseManuscriptListEntity data) {
        // Both pull indicators are closed before the reply is handled, whether the request
        // succeeded or not.
        finishRefreshing();
        if (data != null) {
            appendListData(data);
        } else {
            // A null reply is handled as a failure. On page 1 the list is emptied and the
            // no-network view is shown. On later pages the rows already loaded stay and pageNumber
            // does not change.
            if (pageNumber == 1) {
                adapter.clearData();
                loadingView.showNoNetwork();
            }
        }
    }

    @Override
    public void search(String word) {
        keyword = word;
        // The keyword is stored for the next request and also passed to the adapter; no reload
        // starts here.
        adapter.setKeyword(word);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Going back to page 1 makes the next reply replace the adapter contents.
        // setHasMoreData(true) turns scroll loading back on after an earlier end of list.
        pageNumber = 1;
        releaseManuscriptListView.setHasMoreData(true);
        requestData();
    }
}
