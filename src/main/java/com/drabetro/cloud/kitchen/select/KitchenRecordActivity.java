/*
 * Shows the operation log or audit log of one selected topic in a list that cannot be pulled to
 * refresh. initData reads the topic id and two flags from the Intent. initView builds the list and
 * picks the title from the audit flag, and loadContent starts one request through KitchenRequest.
 * KitchenLoadingView tracks the request state: it shows progress, a failure view whose click
 * retries through onRetry, an empty view, or the list once data arrives.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.contacts.view.KitchenLoadingView;
import com.drabetro.cloud.kitchen.entity.TopicLogEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class KitchenRecordActivity extends BaseActivity implements KitchenLoadingView.OnRetryListener {
    private DetailTitleView titleView;
    private PullToRefreshListView recordListView;
    private KitchenRecordAdapter adapter;
    private List<TopicLogEntity> logs;
    private boolean isSelectTopic;
    private boolean isAudit;
    /**
     * Defaults to 0 when the Intent has no select_topic_id.
     */
    private int selectTopicId;
    private ListView listView;
    private KitchenLoadingView loadingView;

    @Override
     protected int getLayoutId() {
        return R.layout.activity_kitchen_record;
    }

    private void loadLogs() {
        // While loadingView reports a load in progress, a call returns at once. The showLoading
        // call right after marks the new request as started.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();

        // The audit flag picks the log type sent with the request: "audit" when the flag is set,
        // otherwise "operate".
        String type = "operate";
        if (isAudit) {
            type = "audit";
        }
        KitchenRequest.getInstance().requestSelectTopicLog(selectTopicId, type,
                isSelectTopic, TopicLogEntity.class,
                new CmsSubscriber<List<TopicLogEntity>>(this) {
                    @Override
                    public void onFailure(String msg) {
                        loadingView.showLoadFailed();
                    }

                    @Override
                    public void onSuccess(List<TopicLogEntity> topicLogEntities) {
                        // A null or empty result shows the no-data view and leaves the adapter's
                        // current rows untouched.
                        if (topicLogEntities == null || topicLogEntities.size() == 0) {
                            loadingView.showNoData();
                            return;
                        }
                        adapter.setData(activity, topicLogEntities);
                        loadingView.hideLoading();
                    }
                });
    }

    @Override
    protected void initView() {
        loadingView = (KitchenLoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        titleView = (DetailTitleView) findView(R.id.title_view);
        findView(R.id.right_icon_two).setOnClickListener(this);
        recordListView = (PullToRefreshListView) findView(R.id.record_list_view);
        recordListView.setPullRefreshEnabled(false);
        listView = recordListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.color_f5f5f5)));
        // Converts 1 dp to whole pixels. A density-3 screen gives 3, and because the int cast
        // drops any fraction, a density below 1 gives 0.
        listView.setDividerHeight((int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        adapter = new KitchenRecordAdapter();
        adapter.setAuditMode(isAudit);
        // Starts with the empty list created in initData; a successful load replaces it through
        // setData.
        adapter.setData(this, logs);
        listView.setAdapter(adapter);
        // The same flag chooses the title here and the log type in loadLogs.
        if (isAudit) {
            titleView.setTitle(activity.getString(R.string.text_audit_record));
        } else {
            titleView.setTitle(activity.getString(R.string.text_operation_log));
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRetry() {
        // Called from the loading view's failure state. loadLogs ignores the call if a load is
        // still marked as in progress.
        loadLogs();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            selectTopicId = intent.getIntExtra("select_topic_id", 0);
            isSelectTopic = intent.getBooleanExtra("isSelectTopic", false);
            isAudit = intent.getBooleanExtra("isAudit", false);
        }
        logs = new ArrayList<>();
    }

    @Override
    protected void loadContent() {
        loadLogs();
    }
}
