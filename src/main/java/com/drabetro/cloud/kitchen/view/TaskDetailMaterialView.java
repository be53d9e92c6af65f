/*
 * Reuses the shared task-detail layout to show how many materials a task has and to open material
 * screens, without filling the list. initViews relabels the layout for uploading, hides the
 * view-all header and makes the content row clickable. setTaskId stores into taskId2 and setTitle
 * keeps the title. loadData and onClick read these two, while the base taskId is left at 0. On a
 * successful load the callback is told true and showData puts the total into the content row; a
 * failure only tells the callback false.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialActivity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadActivity;
import com.drabetro.cloud.kitchen.task.OnStateChangedListener;
import com.drabetro.cloud.kitchen.task.TaskMaterialEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class TaskDetailMaterialView extends TaskDetailBaseListView<TaskMaterialEntity>
{

    /**
     * Holds the id given to setTaskId, which this class overrides, so the base taskId is never set
     * here.
     */
    private int taskId2;
    private String title;

    public TaskDetailMaterialView(Context context)
    {
        super(context);
    }

    public TaskDetailMaterialView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TaskDetailMaterialView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Null data counts as 0. A positive total, say 7, shows the create row and the content row
     * with the text 7, while 0 shows only the empty block. The view-all header stays hidden from
     * initViews either way.
     */
    protected void showData(TaskMaterialEntity data)
    {
        int sum = 0;
        if (data != null)
        {
            sum = data.getTotal();
        }
        if (sum > 0)
        {
            nullLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.VISIBLE);
            materialAttachmentsSum.setText(sum + "");
            taskContentView.setVisibility(View.VISIBLE);
        }
        else
        {
            viewAllManuscriptLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
            taskContentView.setVisibility(View.GONE);
        }
        // Runs last, so outside state 1 the empty block and create row are hidden even when
        // materials exist.
        if (taskDetail != null && taskDetail.getState() != 1)
        {
            nullLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTaskDetailHarvestCallback(OnStateChangedListener harvestCallback)
    {
        super.setTaskDetailHarvestCallback(harvestCallback);
    }

    /**
     * Runs inside the base constructor, after the layout is inflated. It may use the base view
     * fields, but not constructor state of this class.
     */
    @Override
    protected void initViews(Context context)
    {
        super.initViews(context);
        buildButton.setText(context.getString(R.string.text_to_upload));
        noManuscriptTextView.setText(R.string.text_no_material);
        textCreateManuscriptView.setText(R.string.text_upload_material);
        materialAttachmentsNext = (TextView) findViewById(R.id.material_attachments_next);
        materialAttachmentsSum = (TextView) findViewById(R.id.material_attachments_sum);
        taskContentView = (RelativeLayout) findViewById(R.id.task_content_view);
        IconFontUtils.setIconTextWithColor(context, materialAttachmentsNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(context, newCreateViewIcon, R.string.text_icon_upload, R.color.color_45a1ff);
        taskContentView.setOnClickListener(this);
        // Hidden here because this section shows a count instead of a list header.
        viewAllManuscriptLayout.setVisibility(View.GONE);
    }

    @Override
    public TaskDetailBaseListView setTaskId(int taskId)
    {
        this.taskId2 = taskId;
        return this;
    }

    @Override
    public TaskDetailBaseListView setTitle(String title)
    {
        this.title = title;
        return super.setTitle(title);
    }

    @Override
    public void loadData()
    {
        // Uses taskId2, so setTaskId must be called before loading.
        KitchenRequest.getInstance().taskHarvestRequest(taskId2, 2, 1, 1, TaskMaterialEntity.class, new CmsSubscriber<TaskMaterialEntity>(context)
        {
            @Override
            public void onSuccess(TaskMaterialEntity data)
            {
                if (harvestCallback != null)
                    harvestCallback.onStateChanged(true);
                showData(data);
            }

            @Override
            public void onFailure(String message)
            {
                if (harvestCallback != null) harvestCallback.onStateChanged(false);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The create and empty rows open the upload screen with a TopicDetailEntity whose channel
        // and type are both "task", plus the id and title. The content row opens the material list
        // with the same id and title.
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.create_layout:
            case R.id.null_layout:
                intent.setClass(context, KitchenMaterialUploadActivity.class);
                TopicDetailEntity entity = new TopicDetailEntity();
                entity.setChannel("task");
                entity.setType("task");
                entity.setId(taskId2);
                entity.setTitle(title);
                intent.putExtra("mTopicDetailEntity", entity);
                break;
            case R.id.task_content_view:
                intent.setClass(context, KitchenMaterialActivity.class);
                intent.putExtra("taskId", taskId2);
                intent.putExtra("title", title);
                break;
        }
        context.startActivity(intent);
    }
}
