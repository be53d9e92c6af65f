/*
 * Shows a pull-to-refresh, paged list of report topics, filtered by fragment arguments for
 * mine-or-all and a state, and opens a detail screen when the user holds the detail permission. A
 * pull-down resets to page 1 and reloads; a pull-up fetches the next page of 20; a sequence number
 * discards responses from requests that a newer one has replaced. EventBus events for list refresh
 * or edit success scroll back to the top and start a pull-down. Tapping a contact phone in a row
 * first obtains the CALL_PHONE permission through EasyPermissions, then shows the call dialog.
 */
package com.drabetro.cloud.kitchen.topic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.CallPhoneDialog;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class ReportFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener, EasyPermissions.PermissionCallbacks, ReportAdapter.ContactListener {

    protected PullToRefreshListView refreshList;
    protected ListView listView;
    protected ReportAdapter adapter;
    /**
     * The next page to request. It starts at 1 and advances only when a response brings rows.
     */
    protected int page = 1;
    protected boolean isMine;
    protected int state;
    protected String keyword;
    protected boolean loading;
    /**
     * Incremented by each loadData; a callback whose captured value no longer matches belongs to a
     * replaced request and is ignored.
     */
    protected int requestSeq;
    protected boolean detailAllowed;
    /**
     * Held between the row tap and the permission result, because onPermissionsGranted has no
     * phone argument.
     */
    protected String phone;


    private void showCallDialog() {
        if (!StringUtils2.isEmpty(phone)) {
            new CallPhoneDialog(hostActivity, phone).show();
        }
    }

    private void requestCallPermission() {
        if (EasyPermissions.hasPermissions(hostActivity, Manifest.permission.CALL_PHONE)) {
            showCallDialog();
        } else {
            // Request code 100; the system's answer comes back through onRequestPermissionsResult,
            // which forwards it to EasyPermissions to call onPermissionsGranted or
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(hostActivity, hostActivity.getString(R.string.call_phone_permission), 100, new String[]{Manifest.permission.CALL_PHONE});
        }
    }


    // Called when permissions are refused; offers the app settings if they were refused for good
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(hostActivity);
            builder.setRationale(R.string.call_phone_permission);
            builder.build().show();
        }
    }


    // Called when permissions are granted
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showCallDialog();
    }

    @Override
    protected void initViews(View rootView) {
        refreshList = (PullToRefreshListView) findView(R.id.report_topic_list_view);
        refreshList.setOnRefreshListener(this);
        refreshList.setScrollLoadEnabled(true);
        refreshList.setPullRefreshEnabled(true);
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new ReportAdapter(hostActivity);
        // Contact columns appear only in the mine list; every other list shows creator and
        // creation time.
        adapter.setContactMode(isMine);
        adapter.setData(hostActivity, new ArrayList<>());
        adapter.setContactListener(this);
        listView.setAdapter(adapter);
    }

    protected void openDetail(int position) {
        if (!detailAllowed) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
            return;
        }
        Intent intent = new Intent(hostActivity, ReportTopicDetailActivity.class);
        intent.putExtra("id", adapter.getList().get(position).getId());
        intent.putExtra("IS_MINE", isMine);
        startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // The first load goes through a programmatic pull-down, which ends in onPullDownToRefresh
        // with page set to 1.
        refreshList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_topic;
    }

    protected void finishRefresh() {
        loading = false;
        // Both indicators are stopped because the load may have started from either direction.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if (entity == null) {
            return;
        }
        EBOperator flag = entity.operatorFlag;
        if (flag == EBOperator.CMS_REPORT_TOPIC_REFRESH_LIST || flag == EBOperator.CMS_SELECT_TOPIC_REFRESH_LIST || flag == EBOperator.CMS_TOPIC_EDIT_SUCCESS) {
            // Jumps to the top only when there are rows, then starts a pull-down after 300 ms.
            if (listView.getCount() > 0) {
                listView.setSelection(0);
            }
            refreshList.doPullRefreshing(true, 300L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetail(position);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshList() {
        refreshList.doPullRefreshing(true, 300L);
    }

    protected void loadData() {
        // A pull-up while a request is in flight is dropped; a pull-down replaces it. finishRefresh
        // clears the flag on both success and failure, so the next pull goes through.
        if (loading) {
            return;
        }
        loading = true;
        final int seq = ++requestSeq;
        String type = isMine ? "mine" : "all";
        // Recycle overrides mine and all; for example, isMine true with state 100 still requests
        // "recycle".
        if (state == 100) {
            type = "recycle";
        }

        KitchenRequest.getInstance().requestTopicList(type, keyword, state, page, 20, TopicListEntity.class, new CmsSubscriber<TopicListEntity>(hostActivity) {
            @Override
            public void onSuccess(TopicListEntity topicListEntity) {
                // A stale response returns without touching loading, because the newer request's
                // own callback will clear it.
                if (seq != requestSeq) {
                    return;
                }
                finishRefresh();
                handleTopicList(topicListEntity);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (seq != requestSeq) {
                    return;
                }
                finishRefresh();
            }
        });
    }

    protected void handleTopicList(TopicListEntity entity) {
        // Page 1 replaces the rows and later pages append. An empty result leaves page unchanged,
        // and clears the list only when it was the first page.
        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
            if (page == 1) {
                adapter.setData(hostActivity, entity.getData());
            } else {
                adapter.addData(entity.getData());
            }
            page++;
        } else {
            if (page == 1) {
                adapter.clearData();
            }
        }
        // Example: current_page 2 with last_page 5 keeps scroll-loading on; current_page 5 or a
        // null entity turns it off.
        refreshList.setHasMoreData(entity != null && entity.getCurrent_page() < entity.getLast_page());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            isMine = getArguments().getBoolean("IS_MINE");
            state = getArguments().getInt("STATE");
        }
        // Checked once here; openDetail shows a no-permission toast instead of opening the detail
        // screen when this is false.
        detailAllowed = KitchenUtils.hasPermission(hostActivity, "topic/report/detail");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases pullToRefreshBase) {
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases pullToRefreshBase) {
        page = 1;
        // Clearing the flag lets a pull-down start even while a pull-up is in flight; the higher
        // sequence number then discards the older response.
        loading = false;
        loadData();
    }

    @Override
    public void onContactClick(String phone) {
        // Stored before the permission request, because the grant can arrive later in a separate
        // callback.
        this.phone = phone;
        requestCallPermission();
    }
}
