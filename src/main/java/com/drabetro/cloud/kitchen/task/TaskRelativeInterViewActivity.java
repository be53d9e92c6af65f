/*
 * Shows the interview sheets linked to a task by reusing the paged list screen for linked
 * manuscripts. It swaps in a different title and adapter, requests result type 4 instead of 1, and
 * opens the recording detail screen on tap. Paging, the loading guard and pull-to-refresh all come
 * from the parent and share its page counter.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.adapters.InterviewListAdapter;
import com.drabetro.cloud.kitchen.recordingpen.activity.RecordingDetailActivity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListDataEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import java.io.Serializable;

import ynurl.com.testrong.R;

/**
 * @ClassName TaskRelativeInterViewActivity
 * @Description:任务关联采访单
 */
public class TaskRelativeInterViewActivity extends TaskRelativeManuscriptActivity {

    @Override
    protected void initView() {
        super.initView();
        // Runs after the parent sets the manuscript title, so this title replaces it.
        titleView.setTitle(R.string.text_interview_list);
    }

    @Override
    protected void initAdapter() {
        // Replaces the manuscript adapter that super.initView installed through this overridden
        // method.
        adapter = new InterviewListAdapter();
        contentList.setAdapter(adapter);
    }

    @Override
    protected void loadManuscripts() {
        // The loading flag works as an in-flight guard, so a pull-up while a request is running is
        // dropped.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // Same paged request as the parent, 20 items per page, but with result type 4 and the
        // interview list type.
        KitchenRequest.getInstance().taskHarvestRequest(taskId, 4, page, 20, InterviewListDataEntity.class,
                new CmsSubscriber<InterviewListDataEntity>(activity) {
            @Override
            public void onSuccess(InterviewListDataEntity data) {
                stopRefreshing();
                loadingView.hideLoading();
                showInterviews(data);
            }

            @Override
            public void onFailure(String msg) {
                stopRefreshing();
                loadingView.showLoadFailed();
            }
        });
    }

    /**
     * Page 1 replaces the list, re-enables loading more and shows the total; later pages are
     * appended. Example: with last_page 3, loads run for pages 1, 2 and 3, then more loading is
     * turned off and page becomes 4.
     */
    protected void showInterviews(InterviewListDataEntity data) {
        if (data == null || data.getData() == null) {
            return;
        }
        if (page == 1) {
            adapter.setData(activity, data.getData());
            listView.setHasMoreData(true);
            String sum = String.format(activity.getString(R.string.text_manuscript_sum),
                    data.getTotal() + "");
            sumView.setText(sum);
        } else {
            adapter.addData(data.getData());
        }
        if (page == data.getLast_page()) {
            listView.setHasMoreData(false);
        }
        page++;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows open only if the user holds the interview detail permission; otherwise a toast is
        // shown and nothing opens.
        if (!KitchenUtils.hasPermission(activity, "resource/interview/detail")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        Intent intent = new Intent(activity, RecordingDetailActivity.class);
        intent.putExtra("InterviewListItemEntity",
                (Serializable) adapter.getList().get(position));
        activity.startActivity(intent);
    }
}
