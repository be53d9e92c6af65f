/*
 * Shows a task's log entries in a list and hides the whole view when there are none. Callers set
 * taskId and canComment before loadData and before the user taps view-more; both default to 0 and
 * false. A failed request, and an empty or missing result, both make the view GONE. A later
 * success makes it VISIBLE again with a new adapter. Tapping view-more opens
 * KitchenTaskLogActivity with the same task id and comment flag.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.task.KitchenTaskLogActivity;
import com.drabetro.cloud.kitchen.task.KitchenTaskLogItemEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskLogListEntity;
import com.drabetro.cloud.kitchen.task.TaskLogAdapter;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class TaskDetailLogView extends RelativeLayout implements View.OnClickListener
{
    private Context context;
    private ListView logListView;
    private TextView viewMoreIcon;
    private int taskId;
    /**
     * Only passed on to the log activity; this view never reads it itself.
     */
    private boolean canComment;


    public TaskDetailLogView(Context context)
    {
        this(context, null);
    }

    public TaskDetailLogView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TaskDetailLogView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context)
    {
        this.context = context;
        inflate(context, R.layout.task_detail_log_list, this);
        logListView = (ListView) findViewById(R.id.task_detail_log);
        viewMoreIcon = (TextView) findViewById(R.id.view_more_next_icon);
        IconFontUtils.setIconTextWithColor(context, viewMoreIcon, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        findViewById(R.id.view_more_log_layout).setOnClickListener(this);
    }

    /**
     * Uses the stored taskId, so setTaskId must come first.
     */
    public void loadData()
    {
        KitchenRequest.getInstance().taskLogRequest(taskId, 1, 5, KitchenTaskLogListEntity.class, new CmsSubscriber<KitchenTaskLogListEntity>(context)
        {
            @Override
            public void onSuccess(KitchenTaskLogListEntity entity)
            {
                setData(entity);
            }

            @Override
            public void onFailure(String message)
            {
                setVisibility(GONE);
            }
        });
    }

    /**
     * A null entity, a null list and an empty list are treated alike: the view is hidden rather
     * than showing an empty list.
     */
    private void setData(KitchenTaskLogListEntity entity)
    {
        if (entity == null || entity.getData() == null || entity.getData().size() == 0)
            setVisibility(GONE);
        else
        {
            setVisibility(VISIBLE);
            List<KitchenTaskLogItemEntity> list = entity.getData();
            // A new adapter per load replaces the previous rows instead of appending to them.
            BaseListAdapter<KitchenTaskLogItemEntity> adapter = new TaskLogAdapter();
            adapter.setData(context, list);
            logListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Other ids are ignored, since only the view-more row is registered here.
        if (v.getId() == R.id.view_more_log_layout){
            Intent intent =new Intent(context,KitchenTaskLogActivity.class);
            intent.putExtra("taskId",taskId);
            intent.putExtra("canComment",canComment);
            context.startActivity(intent);
        }
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    /**
     * Read both when loading and when opening the log screen.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
