/*
 * Shows the manuscripts linked to a task as a paged pull-to-refresh list of 20 items per page,
 * using the task id from the launching intent. The page counter and the loading view's loading
 * flag are shared by every load path: first load, pull-up, pull-down and retry. Each successful
 * response fills the list or appends to it and advances the page, and a failure shows the
 * load-failed state. Subclasses change the title, adapter, request and item click through the
 * protected methods.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.contacts.view.KitchenLoadingView;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ManuscriptListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptListData;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

/**
 * @ClassName TaskRelativeManuscriptActivity
 * @Description:任务关联稿件视图
 */
public class TaskRelativeManuscriptActivity extends BaseActivity implements KitchenLoadingView.OnRetryListener,
        PullToRefreshBases.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Defaults to 0 when the intent has no "taskId" extra.
     */
    protected int taskId;
    /**
     * Next page to request, starting at 1; it moves forward only after a page is shown, and
     * pull-down resets it.
     */
    protected int page = 1;
    protected TextView sumView;
    protected ListView contentList;
    protected DetailTitleView titleView;
    protected KitchenLoadingView loadingView;
    protected PullToRefreshListView listView;
    /**
     * Raw type so subclasses can install adapters for other item types, which is why item clicks
     * cast the list entries.
     */
    protected BaseListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_relative_manuscript;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getIntExtra("taskId", 0);
        }
    }

    @Override
    protected void initView() {
        loadingView = (KitchenLoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        // The loading indicator shows while the loading flag is cleared, so the first
        // loadManuscripts call passes its in-flight guard.
        loadingView.showLoading();
        loadingView.setIsLoading(false);

        titleView = (DetailTitleView) findView(R.id.task_manuscript_title_view);
        titleView.setTitle(R.string.text_manuscript_list);

        listView = (PullToRefreshListView) findView(R.id.manuscript_list_view);
        // Pull-up loading is off, so the next page loads on scroll; the scroll-load path is what
        // calls onPullUpToRefresh.
        listView.setScrollLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(false);
        listView.setOnRefreshListener(this);

        sumView = (TextView) findView(R.id.manuscript_sum_view);
        contentList = listView.getRefreshableView();
        contentList.setOnItemClickListener(this);

        // Called last so an overriding subclass can rely on contentList already being set.
        initAdapter();
    }

    protected void initAdapter() {
        adapter = new ManuscriptListAdapter();
        contentList.setAdapter(adapter);
    }

    @Override
    protected void loadContent() {
        loadManuscripts();
    }

    protected void loadManuscripts() {
        // Skips the call while a request is in flight, so overlapping pages cannot be added twice.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // Result type 1 and page size 20; the subclass uses type 4 with the same page size.
        KitchenRequest.getInstance().taskHarvestRequest(taskId, 1, page, 20, ManuscriptListData.class,
                new CmsSubscriber<ManuscriptListData>(activity) {
            @Override
            public void onSuccess(ManuscriptListData activityListData) {
                // Both pull indicators are stopped on success and on failure, so neither spinner
                // is left running.
                stopRefreshing();
                loadingView.hideLoading();
                showManuscripts(activityListData);
            }

            @Override
            public void onFailure(String msg) {
                stopRefreshing();
                loadingView.showLoadFailed();
            }
        });
    }

    private void showManuscripts(ManuscriptListData listData) {
        // A null response or data leaves the page counter unchanged, so the same page is requested
        // next time.
        if (listData == null || listData.getData() == null) {
            return;
        }
        // Page 1 replaces the rows and shows the total; later pages are appended. When the page
        // just shown equals last_page, more loading is turned off.
        if (page == 1) {
            adapter.setData(activity, listData.getData());
            listView.setHasMoreData(true);
            String sum = String.format(activity.getString(R.string.text_manuscript_sum),
                    listData.getTotal() + "");
            sumView.setText(sum);
        } else {
            adapter.addData(listData.getData());
        }
        if (page == listData.getLast_page()) {
            listView.setHasMoreData(false);
        }
        page++;
    }

    /**
     * Ends both pull directions because the caller cannot tell which gesture started the request.
     */
    protected void stopRefreshing() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        loadManuscripts();
    }

    /**
     * The page is reset only when no request is running, so a refresh during a load does not
     * disturb that load's page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        if (loadingView.isLoading()) {
            return;
        }
        page = 1;
        loadManuscripts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows open only with the collect detail permission; otherwise a toast is shown.
        if (!KitchenUtils.hasPermission(activity, "resource/collect/detail")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        ManuscriptEntity entity = (ManuscriptEntity) adapter.getList().get(position);
        Intent intent = new Intent(activity, ManuscriptDetailActivity.class);
        intent.putExtra("ManuscriptEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // Shows the indicator again and clears the loading flag so the retried request is not
        // blocked by the guard, then reloads the current page.
        loadingView.showLoading();
        loadingView.setIsLoading(false);
        loadManuscripts();
    }
}
