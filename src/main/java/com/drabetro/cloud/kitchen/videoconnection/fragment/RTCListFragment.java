/*
 * Shows the RTC rooms for one state value, read from the "state" argument, in a pull-to-refresh
 * list. initListeners starts a pull-down refresh, which reaches onPullDownToRefresh and then
 * loadRooms. The request result stops the refresh indicator and replaces the adapter data. Tapping
 * a row opens LiveRoom17Activity for that room, and the loading view's retry starts the same
 * refresh again.
 */
package com.drabetro.cloud.kitchen.videoconnection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.rtc.ui.LiveRoom17Activity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.videoconnection.adapter.RTCItemAdapter;
import com.drabetro.cloud.kitchen.videoconnection.model.RTCItemEntity;
import com.drabetro.cloud.kitchen.videoconnection.model.RTCListEntity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class RTCListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener,
        AdapterView.OnItemClickListener,LoadingView.FailedClickListener {
    private PullToRefreshListView refreshView;
    private ListView listView;
    private RTCItemAdapter adapter;
    private LoadingView loadingView;
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rtc_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, state stays 0, and that value is sent with every list request.
            state = bundle.getInt("state");
        }
    }

    @Override
    protected void initViews(View rootView) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        refreshView = (PullToRefreshListView) findView(R.id.rtc_pull_refresh_list_view);
        // Pull-up and scroll loading are off, so each refresh loads the list as a single request.
        refreshView.setPullLoadEnabled(false);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new RTCItemAdapter();
        // The adapter starts with an empty list, so the ListView has data to render before the
        // first response arrives.
        adapter.setData(hostActivity, new ArrayList<RTCItemEntity>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshView.doPullRefreshing(true, 200L);
    }

    @Override
    public void onClick(View v) {

    }

    private void showRooms(List<RTCItemEntity> list) {
        // A null result leaves the adapter untouched; an empty result clears the rooms shown
        // before.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            adapter.setData(hostActivity, list);
            return;
        }
        adapter.setData(hostActivity, list);
    }

    /**
     * Both completion calls are made so the indicator resets whichever direction started the
     * refresh.
     */
    private void stopRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        loadRooms();
    }

    private void loadRooms() {
        KitchenRequest.getInstance().rtcListRequest(state, RTCListEntity.class, new CmsSubscriber<RTCListEntity>(hostActivity) {
            @Override
            public void onSuccess(RTCListEntity rtcListEntity) {
                stopRefresh();
                // A null response body leaves the rows shown before in place.
                if (rtcListEntity != null) {
                    showRooms(rtcListEntity.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the refresh indicator is stopped. The previous rows stay, and
                // the loading view is left as it is.
                stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RTCItemEntity entity = adapter.getItem(position);
        Intent intent = new Intent(hostActivity, LiveRoom17Activity.class);
        // Room and custom ids are sent as strings under ROOM_ID and USER_ID, while invited_by goes
        // as an int under the separate key UserId. The receiver must read each extra with the
        // matching type.
        intent.putExtra("ROOM_ID", entity.getRoom_id() + "");
        intent.putExtra("USER_ID", entity.getCustom_id() + "");
        intent.putExtra("UserId", entity.getInvited_by());
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // Hides the failure view before refreshing, so the list is visible while it reloads.
        loadingView.hideView();
        refreshView.doPullRefreshing(true, 200L);
    }
}
