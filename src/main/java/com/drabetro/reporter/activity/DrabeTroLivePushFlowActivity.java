/*
 * Lists live streams page by page in a pull-to-refresh list, opening a record screen for a tapped
 * stream or a create screen from the title's right-hand text. loadContent triggers a programmatic
 * pull-down, which resets to page 1, and scrolling to the end asks for the next page through
 * onPullUpToRefresh. requestLiveList drops overlapping requests using isLoading; its callback
 * replaces the adapter data for page 1, appends it for later pages, and then advances pageNumber.
 * The screen registers with EventBus in initData and unregisters in onDestroy, and both a non-null
 * LiveListEntity event and a retry from the loading view reload from the top.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.adapter.LiveAdapter;
import com.drabetro.reporter.model.LiveListEntity;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class DrabeTroLivePushFlowActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener,
        AdapterView.OnItemClickListener, LoadingView.FailedClickListener {
    private DetailTitleView titleView;
    private TextView rightTextView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LiveAdapter adapter;
    private LoadingView loadingView;
    /**
     * Drops overlapping loads; a pull-down cancels the one in flight. finishRefresh clears it on both success and failure.
     */
    private boolean isLoading;
    private OpenCmsClient requestClient;
    /**
     * This is the next page to request, starting at 1. It advances only after a non-empty
     * successful page, so a failed page is asked for again with the same number.
     */
    private int pageNumber = 1;

    @Override
    public void initView() {
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        loadingView.hideView();
        loadingView.setFailedClickListener(this);
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.text_live_push_flow);
        rightTextView = (TextView) findView(com.zt.player.R.id.right_icon);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getText(R.string.text_create_live_stream));
        rightTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rightTextView.setOnClickListener(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.live_push_flow_list);
        // The pull-up gesture is off; paging comes from scroll loading, which reaches
        // onPullUpToRefresh when the end of the list is reached.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.color_DEDEDE)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        adapter = new LiveAdapter();
        // The adapter is bound with null data so the list has an adapter before the first page
        // arrives.
        adapter.setData(activity, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_push_flow;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Cancelling the old request and clearing isLoading lets a refresh go out even while a
        // next-page request is pending; without this, the guard in requestLiveList would drop it.
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
        isLoading = false;
        pageNumber = 1;
        requestLiveList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        requestLiveList();
    }

    private void finishRefresh() {
        isLoading = false;
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    protected void loadContent() {
        refreshList();
    }

    private void refreshList() {
        loadingView.hideView();
        // Shows the pull-down indicator and fires onPullDownToRefresh with no delay, so every full
        // reload goes through the same reset to page 1.
        pullListView.doPullRefreshing(true, 0L);
    }

    private void requestLiveList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Pages hold 20 items. The returned client is kept so that a pull-down or onDestroy can
        // cancel the request.
        requestClient = KitchenRequest.getInstance().requestLiveList(pageNumber, 20, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(this) {
            @Override
            public void onSuccess(LiveListEntity returnObject) {
                // Loading state is cleared first so that the early return below still leaves the
                // list able to load again.
                finishRefresh();
                if (returnObject == null || returnObject.getData() == null || returnObject.getData().size() == 0) {
                    // An empty result on page 1 shows the no-data view. On later pages it changes
                    // nothing, and pageNumber is not advanced.
                    if (pageNumber == 1) {
                        loadingView.showNoData();
                    }
                    return;
                }
                // For example, with last_page 3, pages 1 and 2 keep scroll loading on; when page 3
                // arrives, setHasMoreData(false) stops further requests.
                if (pageNumber == returnObject.getLast_page()) {
                    pullListView.setHasMoreData(false);
                } else {
                    pullListView.setHasMoreData(true);
                }
                // Page 1, which includes every refresh, replaces the list; later pages are
                // appended.
                if (pageNumber == 1) {
                    adapter.setData(activity, returnObject.getData());
                } else {
                    adapter.addData(returnObject.getData());
                }
                loadingView.hideView();
                pageNumber++;
            }

            @Override
            public void onFailure(String msg) {
                finishRefresh();
                ToastUtils.showToast(activity, activity.getString(R.string.text_check_internet));
                // The no-network view only replaces an empty list; when items are already shown,
                // the user sees only the toast.
                if ((adapter != null) && adapter.getCount() == 0) {
                    loadingView.showNoNetwork();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DrabeTroLiveRecordActivity.class);
        // The click position indexes the adapter's list directly, and that entry is passed to the
        // record screen as the Serializable extra "LiveEntity".
        intent.putExtra("LiveEntity", (Serializable) adapter.getList().get(position));
        startActivity(intent);
    }

    /**
     * The event's contents are not read; any non-null entity only triggers a reload from page 1.
     */
    @Subscribe public void onEventMainThread(LiveListEntity entity) {
        if (entity == null) {
            return;
        }
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zt.player.R.id.right_icon) {
            //创建直播流
            startActivity(new Intent(this, DrabeTroLiveActivity.class));
        }
    }

    /**
     * A retry from the failure view hides it and reloads from page 1 through the same pull-down
     * path.
     */
    @Override public void onRetry() {
        refreshList();
    }
}
