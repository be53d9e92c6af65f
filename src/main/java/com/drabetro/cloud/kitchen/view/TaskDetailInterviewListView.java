/*
 * Fills the shared task-detail section with the interviews linked to a task. loadData requests
 * them with taskId. On success it tells harvestCallback true and then renders through showData; on
 * failure it only tells the callback false and leaves the views as they were. The create row opens
 * RecordingActivity, the header opens TaskRelativeInterViewActivity, and a row opens
 * RecordingDetailActivity. Creating and opening a row each need a permission check to pass first,
 * otherwise a toast is shown.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.adapters.InterviewListAdapter;
import com.drabetro.cloud.kitchen.recordingpen.activity.RecordingActivity;
import com.drabetro.cloud.kitchen.recordingpen.activity.RecordingDetailActivity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListDataEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;
import com.drabetro.cloud.kitchen.task.OnStateChangedListener;
import com.drabetro.cloud.kitchen.task.TaskRelativeInterViewActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import ynurl.com.testrong.R;

public class TaskDetailInterviewListView extends TaskDetailBaseListView<InterviewListDataEntity>
{
    public TaskDetailInterviewListView(Context context)
    {
        this(context, null);
    }

    public TaskDetailInterviewListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TaskDetailInterviewListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * A null response or a null list counts as a total of 0 and shows the empty block. The total
     * comes from getTotal, not from the list size, so it can exceed the rows shown. With a total
     * of 12 the header reads the formatted count 12 and keeps view-all; with 5 or fewer, view-all
     * is hidden.
     */
    protected void showData(InterviewListDataEntity data)
    {
        List<InterviewListItemEntity> list = null;
        int sum = 0;
        if (data != null && data.getData() != null)
        {
            list = data.getData();
            sum = data.getTotal();
        }
        noManuscriptTextView.setText(context.getString(R.string.text_no_interview_manuscript));
        textCreateManuscriptView.setText(context.getString(R.string.text_create_interview));
        if (sum > 0)
        {
            // A new adapter replaces the old one on each successful load, and onItemClick reads
            // its rows from it.
            adapter = new InterviewListAdapter();
            adapter.setData(context, list);
            nullLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.VISIBLE);
            viewAllManuscriptLayout.setVisibility(View.VISIBLE);
            String manuscriptSum = String.format(context.getString(R.string.text_manuscript_sum), sum + "");
            manuscriptSumView.setText(manuscriptSum);
            manuscriptListView.setAdapter(adapter);
            if (sum <= 5)
            {
                hideViewAll();
            }
            else
            {
                showViewAll();
            }
        }
        else
        {
            viewAllManuscriptLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        }
        // Runs after both branches and overrides them. For any state other than 1, the empty block
        // and create row are hidden, while the header and list keep what was set above. A null
        // detail skips this step.
        if (taskDetail != null && taskDetail.getState()!= 1) {
            nullLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData()
    {
        // harvestCallback is told before showData runs, so a listener reacting to true still sees
        // the old views.
        KitchenRequest.getInstance().taskHarvestRequest(taskId, 4, 1, 5, InterviewListDataEntity.class, new CmsSubscriber<InterviewListDataEntity>(context)
        {
            @Override
            public void onSuccess(InterviewListDataEntity data)
            {
                if (harvestCallback != null)
                    harvestCallback.onStateChanged(true);
                showData(data);
            }

            @Override
            public void onFailure(String message)
            {
                if (harvestCallback != null)
                    harvestCallback.onStateChanged(false);
            }
        });
    }

    @Override
    public void setTaskDetailHarvestCallback(OnStateChangedListener harvestCallback)
    {
        this.harvestCallback = harvestCallback;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.create_layout:
            case R.id.null_layout:
                // The cast needs the view to be created with an Activity context. Without the
                // create permission a toast is shown and nothing starts.
                if (KitchenUtils.hasPermission((Activity) context, "resource/interview/create"))
                {
                    intent.putExtra("KitchenTaskDetailEntity",taskDetail);
                    intent.setClass(context, RecordingActivity.class);
                }
                else
                {
                    ToastUtils.showToast(context, context.getString(R.string.text_no_jurisdiction));
                    return;
                }
                break;
            // Only the header passes taskId; the create path passes the whole detail instead.
            case R.id.view_all_manuscript_layout:
                intent.setClass(context, TaskRelativeInterViewActivity.class);
                intent.putExtra("taskId", taskId);
                break;
        }
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Rows exist only after showData has set the adapter, so position indexes its list. The
        // detail screen receives that item as a Serializable extra.
        if (KitchenUtils.hasPermission((Activity) context, "resource/interview/detail"))
        {
            Intent intent = new Intent(context, RecordingDetailActivity.class);
            intent.putExtra("InterviewListItemEntity", (Serializable) adapter.getList().get(position));
            context.startActivity(intent);
        }
        else
        {
            ToastUtils.showToast(context, context.getString(R.string.text_no_jurisdiction));
            return;
        }
    }
}
