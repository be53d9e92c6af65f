/*
 * Fills the shared task-detail section with the manuscripts linked to a task. It follows the same
 * load flow as the interview section, with different request arguments and a view-all threshold of
 * 3. Success tells harvestCallback true before rendering; failure tells it false and leaves the
 * views alone. The create row opens ManuscriptCreateDialog with the task detail and no permission
 * check. The header opens TaskRelativeManuscriptActivity with taskId, and a row opens
 * GeneralManuscriptDetailActivity after the detail permission check.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.adapter.ManuscriptListAdapter;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptListData;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.task.ManuscriptCreateDialog;
import com.drabetro.cloud.kitchen.task.OnStateChangedListener;
import com.drabetro.cloud.kitchen.task.TaskRelativeManuscriptActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class TaskDetailManuscriptListView extends TaskDetailBaseListView<ManuscriptListData>
{
    public TaskDetailManuscriptListView(Context context)
    {
        this(context, null);
    }

    public TaskDetailManuscriptListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TaskDetailManuscriptListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Null data or a null list gives a total of 0 and the empty block. A total of 3 or fewer hides
     * view-all, and 4 or more shows it. For example, a total of 10 shows the count 10 and opens
     * the full list on tap.
     */
    protected void showData(ManuscriptListData data)
    {
        List<ManuscriptEntity> sliderBeanList = null;
        int sum = 0;
        if (data != null && data.getData() != null)
        {
            sliderBeanList = data.getData();
            sum = data.getTotal();
        }

        // Only the empty text is relabelled here. The create row keeps the text from the layout,
        // unlike the interview section.
        noManuscriptTextView.setText(context.getString(R.string.text_no_manuscript));
        if (sum > 0)
        {
            adapter = new ManuscriptListAdapter();
            adapter.setData(context, sliderBeanList);
            nullLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.VISIBLE);
            viewAllManuscriptLayout.setVisibility(View.VISIBLE);
            String manuscriptSum = String.format(context.getString(R.string.text_manuscript_sum), sum + "");
            manuscriptSumView.setText(manuscriptSum);
            manuscriptListView.setAdapter(adapter);
            if (sum <= 3)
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
        // Applied last so it overrides both branches: outside state 1, the empty block and create
        // row are hidden even when data exists.
        if (taskDetail != null && taskDetail.getState() != 1)
        {
            nullLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTaskDetailHarvestCallback(OnStateChangedListener harvestCallback)
    {
        this.harvestCallback = harvestCallback;
    }

    @Override
    public void loadData()
    {
        // Nothing changes until this returns, and on failure the section keeps whatever it showed
        // before.
        KitchenRequest.getInstance().taskHarvestRequest(taskId, 1, 1, 3, ManuscriptListData.class, new CmsSubscriber<ManuscriptListData>(context)
        {
            @Override
            public void onSuccess(ManuscriptListData data)
            {
                if (harvestCallback != null)
                {
                    harvestCallback.onStateChanged(true);
                }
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
        // Ids not listed here do nothing.
        switch (v.getId())
        {
            case R.id.create_layout:
            case R.id.null_layout:
                new ManuscriptCreateDialog(context).setDetailEntity(taskDetail).show();
                break;
            case R.id.view_all_manuscript_layout:
                Intent intent = new Intent(context, TaskRelativeManuscriptActivity.class);
                intent.putExtra("taskId", taskId);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast requires the view to live in an Activity context. Without the detail permission
        // only a toast appears.
        if (KitchenUtils.hasPermission((Activity) context, "resource/collect/detail"))
        {
            // The adapter holds ManuscriptEntity rows, since showData builds it from that list.
            ManuscriptEntity entity = (ManuscriptEntity) adapter.getList().get(position);
            Intent intent = new Intent(context, GeneralManuscriptDetailActivity.class);
            ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity item = new ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity();
            item.setModel_id(entity.getModel_id());
            // The entity id is a string. If it does not parse as an int, the item's id is left
            // unset and the screen still opens with the model id alone.
            try
            {
                item.setId(Integer.parseInt(entity.getId()));
            }
            catch (NumberFormatException e)
            {

            }
            intent.putExtra("entity", item);
            context.startActivity(intent);
        }
        else
        {
            ToastUtils.showToast(context, context.getString(R.string.text_no_jurisdiction));
            return;
        }
    }
}
