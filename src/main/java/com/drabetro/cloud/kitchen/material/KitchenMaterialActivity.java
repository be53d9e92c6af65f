/*
 * Shows one task's attachments in a three-column grid with pull-to-refresh, and opens a viewer for
 * an item when it is tapped. initData reads the task id and title from the intent and registers
 * for events. initView wires up the refresh layout, grid, adapter and the title's right icon.
 * loadContent starts an automatic refresh, whose onRefresh callback fetches the attachments and
 * fills the adapter. A CMS_TASK_ATTACHMENT_REFRESH event refreshes the list again, and the right
 * icon opens the upload screen for the same task.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.activities.AudioPlayerActivity;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.LandScapeActivity;
import com.drabetro.cloud.activities.PhotoPreviewActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.task.TaskMaterialEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.PhotoPreviewEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class KitchenMaterialActivity extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener {
    private RefreshLayout refreshLayout;
    private DetailTitleView titleView;
    private GridView gridView;
    private AttachmentAdapter adapter;
    private int taskId;
    private int pageIndex = 1;
    private List<String> imageUrls;
    private String title;

    /**
     * Rebuilds imageUrls from every type-1 item in adapter order and returns where the tapped item
     * sits among them. For example, types [3,1,2,1] with position 3 fill imageUrls with two URLs
     * and return 1. It is only called for type-1 items, so the tapped item has just been added and
     * size minus one is its own index.
     */
    private int findImagePosition(int position) {
        imageUrls.clear();
        int current = 0;
        List<AttachmentEntity> data = adapter.getList();
        for (int i = 0; i < data.size(); i++) {
            if (1 == (data.get(i).getFile_type())) {
                imageUrls.add(data.get(i).getUrl());
            }
            if (position == i) {
                current = imageUrls.size() - 1;
            }
        }
        return current;
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Both callbacks end the refresh animation, so the spinner stops on success and on failure
     * alike. A null response leaves the grid unchanged.
     */
    private void requestMaterials() {
        KitchenRequest.getInstance().taskHarvestRequest(taskId,
                2, 1, 100, TaskMaterialEntity.class,
                new CmsSubscriber<TaskMaterialEntity>(activity) {
                    @Override
                    public void onSuccess(TaskMaterialEntity taskMaterialEntity) {
                        finishRefresh();
                        if (taskMaterialEntity != null) {
                            showMaterials(taskMaterialEntity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        finishRefresh();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_material;
    }

    @Override
    protected void loadContent() {
        // The refresh starts after a 500 ms delay. The layout then calls onRefresh, which sends
        // the request.
        refreshLayout.autoRefresh(500);
    }


    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        titleView = (DetailTitleView) findView(R.id.material_title_view);
        titleView.setTitle(R.string.text_material_attachments);
        titleView.setRightTextView(0);
        // This activity's onClick handles only this icon.
        findViewById(com.zt.player.R.id.right_icon).setOnClickListener(this);
        titleView.setRightIconSize(22, 22);
        gridView = (GridView) findView(R.id.material_grid_view);
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setVerticalScrollBarEnabled(false);
        // 设置列之间的间隔
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.DIMEN_7DP));
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        adapter = new AttachmentAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Fills a TopicDetailEntity with channel and type "task" and the current task id and
        // title. KitchenMaterialUploadActivity reads it from the "mTopicDetailEntity" extra to
        // know where the upload goes.
        int id = v.getId();
        if (com.zt.player.R.id.right_icon == id) {
            Intent uploadIntent = new Intent(activity, KitchenMaterialUploadActivity.class);
            TopicDetailEntity topicDetailEntity = new TopicDetailEntity();
            topicDetailEntity.setChannel("task");
            topicDetailEntity.setType("task");
            topicDetailEntity.setId(taskId);
            topicDetailEntity.setTitle(title);
            uploadIntent.putExtra("mTopicDetailEntity", topicDetailEntity);
            startActivity(uploadIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity eb) {
        // Events with any other operator flag are ignored. This one runs the same refresh path as
        // a pull gesture.
        if (EBOperator.CMS_TASK_ATTACHMENT_REFRESH == eb.operatorFlag) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Type 1 opens the photo preview, type 2 opens the audio player with delete hidden, and
        // type 3 passes the URL as "m3u8" to LandScapeActivity. Any other type does nothing.
        AttachmentEntity entity = adapter.getList().get(position);
        if (1 == (entity.getFile_type())) {
            intent.setClass(activity, PhotoPreviewActivity.class);
            PhotoPreviewEntity photoPreviewEntity = new PhotoPreviewEntity();
            // findImagePosition has to run before setImgs, because it refills the imageUrls list
            // that is handed over next.
            photoPreviewEntity.setId(findImagePosition(position));
            photoPreviewEntity.setImgs(imageUrls);
            intent.putExtra("photoPreview", photoPreviewEntity);
            startActivity(intent);
        } else if (2 == (entity.getFile_type())) {
            intent.setClass(activity, AudioPlayerActivity.class);
            intent.putExtra("isHideDelete", true);
            intent.putExtra("time", entity.getDuration());
            intent.putExtra("path", entity.getUrl());
            intent.putExtra("title", entity.getFile_name());
            startActivity(intent);
        } else if (3 == (entity.getFile_type())) {
            intent.setClass(activity, LandScapeActivity.class);
            intent.putExtra("m3u8", entity.getUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getIntExtra("taskId", 0);
            title = intent.getStringExtra("title");
        }
        // Created once here; findImagePosition clears and refills it on each image tap.
        imageUrls = new ArrayList<>();
    }

    /**
     * 任务附件
     */
    private void showMaterials(List<TaskMaterialEntity.DataEntity> list) {
        // A null or empty response returns early, so the adapter keeps whatever it showed before.
        if (list == null || list.size() == 0) {
            return;
        }
        // Flattens every group's attachment list into one list, in group order.
        List<AttachmentEntity> materials = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            materials.addAll((list.get(i)).getList());
        }
        if (materials.size() != 0) {
            // While pageIndex is 1, the new list replaces the adapter's data. Otherwise it is
            // appended and pageIndex advances.
            if (pageIndex == 1) {
                adapter.setData(activity, materials);
            } else {
                adapter.addData(materials);
                pageIndex++;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every refresh, whether pulled or automatic, fetches the whole list again.
        requestMaterials();
    }

}
