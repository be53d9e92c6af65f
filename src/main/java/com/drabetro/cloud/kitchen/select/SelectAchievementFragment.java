/*
 * Lists the achievement attachments of a topic's task page by page and opens a viewer that matches
 * each tapped item's file type. The task id comes from the topic entity in the fragment arguments.
 * A pull-down resets to page one, and a pull-up loads the next page through the same request. Each
 * response is flattened into rows, with a header row before each time group. The first page also
 * reports the total through an optional listener.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.AudioPlayerActivity;
import com.drabetro.cloud.activities.LandScapeActivity;
import com.drabetro.cloud.activities.PhotoPreviewActivity;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.contacts.view.KitchenLoadingView;
import com.drabetro.cloud.kitchen.entity.AchievementEntity;
import com.drabetro.cloud.kitchen.entity.AchievementListEntity;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.PhotoPreviewEntity;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 选择成果物
 * <p>
 */
public class SelectAchievementFragment extends BaseFragment implements KitchenLoadingView.OnRetryListener,
        PullToRefreshBases.OnRefreshListener, AdapterView.OnItemClickListener {

    protected PullToRefreshListView pullListView;
    protected ListView listView;
    /**
     * The next page to request, counting from 1. A pull-down resets it to 1, and it only goes up
     * after a non-empty page arrives.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    protected AchievementAdapter adapter;
    protected KitchenLoadingView loadingView;
    protected TopicDetailEntity topicEntity;
    protected String taskId = null;
    /**
     * Image URLs in list order. getImageIndex rebuilds this list on each image tap and passes it
     * to the photo previewer.
     */
    protected List<String> imageUrls;
    /**
     * Optional listener, called with the server total only when page 1 loads.
     */
    protected OnTotalChangedListener totalListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_achievement;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicEntity = (TopicDetailEntity) bundle.getSerializable("mTopicDetailEntity");
        }
        imageUrls = new ArrayList<>();
        // The arguments must contain topicEntity, because getTask_info is called on it without a
        // check.
        taskId = KitchenUtils.getTaskId(topicEntity.getTask_info());
    }

    @Override
    protected void initViews(View view) {
        loadingView = (KitchenLoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        pullListView = (PullToRefreshListView) findView(R.id.achievement_list_view);
        pullListView.setOnRefreshListener(this);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(hostActivity, R.color.color_f5f5f5)));
        int divideheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        listView.setDividerHeight(divideheight);
        adapter = new AchievementAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // Starts the first load by triggering a pull-down refresh, which reaches
        // onPullDownToRefresh with page 1.
        pullListView.doPullRefreshing(true, 100);
    }

    protected void finishRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        pageIndex = 1;
        loadAchievements();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        loadAchievements();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Header rows from showAchievements have file type -1, so they match no branch and tapping
        // them does nothing.
        AttachmentEntity attachmentEntity = adapter.getList().get(position);

        if (1 == attachmentEntity.getFile_type()) {
            intent.setClass(hostActivity, PhotoPreviewActivity.class);
            PhotoPreviewEntity photoPreviewEntity = new PhotoPreviewEntity();
            // The previewer needs the image's position among the images only, not its row
            // position.
            int startPos = getImageIndex(position);
            photoPreviewEntity.setId(startPos);
            photoPreviewEntity.setImgs(imageUrls);
            intent.putExtra("photoPreview", photoPreviewEntity);
            startActivity(intent);
        } else if (2 == attachmentEntity.getFile_type()) {
            intent.setClass(hostActivity, AudioPlayerActivity.class);
            intent.putExtra("isHideDelete", true);
            intent.putExtra("time", attachmentEntity.getDuration());
            intent.putExtra("path", attachmentEntity.getUrl());
            startActivity(intent);
        } else if (3 == attachmentEntity.getFile_type()) {
            intent.setClass(hostActivity, LandScapeActivity.class);
            intent.putExtra("m3u8", attachmentEntity.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Rebuilds imageUrls from every type-1 row and returns the tapped row's index in that list.
     * For the rows [header, image, audio, image] and position 3, the list ends up with two URLs
     * and the index becomes 1 when i reaches 3.
     */
    private int getImageIndex(int position) {
        imageUrls.clear();
        List<AttachmentEntity> entities = adapter.getList();
        int index = 0;
        for (int i = 0; i < entities.size(); i++) {
            if (1 == entities.get(i).getFile_type()) {
                imageUrls.add(entities.get(i).getUrl());
            }
            if (position == i) {
                index = imageUrls.size() - 1;
            }
        }
        return index;
    }

    protected void loadAchievements() {
        // Without a task id there is nothing to request, so the refresh indicators are simply
        // stopped.
        if (StringUtils2.isEmpty(taskId)) {
            finishRefresh();
            return;
        }

        // While a request is marked as running, further calls return early, so a pull and a retry
        // do not send overlapping requests.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);

        KitchenRequest.getInstance().requestSelectTopicTaskAchievements(taskId, -1, pageIndex, pageSize,
                AchievementEntity.class, new CmsSubscriber<AchievementEntity>(hostActivity) {
                    @Override
                    public void onSuccess(AchievementEntity achievementEntity) {
                        finishRefresh();
                        loadingView.hideLoading();
                        if (achievementEntity != null && achievementEntity.getData() != null) {
                            showAchievements(achievementEntity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishRefresh();
                        loadingView.hideLoading();
                    }
                });
    }

    @Override
    public void onRetry() {
        // Called from the loading view's failure state. It reloads with the current pageIndex,
        // which only advances after a success.
        loadAchievements();
    }

    /**
     * Each group becomes a header row (the group's time, file type -1) followed by its
     * attachments. For example, groups with 3 and 2 attachments add 7 rows. Page 1 replaces the
     * adapter data and later pages append to it. An empty page marks the end of the data instead.
     */
    protected void showAchievements(AchievementEntity entity) {
        List<AchievementListEntity> achievementListEntities = entity.getData();
        List<AttachmentEntity> attachmentEntities = new ArrayList<>();
        if (achievementListEntities.size() != 0) {
            loadingView.setIsLoading(false);
            for (int i = 0; i < achievementListEntities.size(); i++) {
                AttachmentEntity itemEntity = new AttachmentEntity(-1, formatTime(achievementListEntities.get(i).getTime()));
                attachmentEntities.add(itemEntity);
                List<AttachmentEntity> entities = achievementListEntities.get(i).getList();
                attachmentEntities.addAll(entities);
            }
            if (pageIndex == 1) {
                adapter.setData(hostActivity, attachmentEntities);
                if (totalListener != null) {
                    totalListener.onTotalLoaded(entity.getTotal());
                }
            } else {
                adapter.addData(attachmentEntities);
            }
            pullListView.setHasMoreData(true);
            // Advanced only here, so an empty or failed page is requested again next time.
            pageIndex++;
        } else {
            pullListView.setHasMoreData(false);
        }
    }

    private String formatTime(String time) {
        try {
            // Turns a "yyyy-MM-dd HH:mm" time into "MM-dd HH:mm", dropping the year. Text that
            // does not parse returns null, which then becomes the header row's label.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
            String MthDateFormat = "MM-dd HH:mm";
            SimpleDateFormat Format = new SimpleDateFormat(MthDateFormat);
            return Format.format(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Receives the total count reported by the first page of achievements.
     */
    public interface OnTotalChangedListener {
        void onTotalLoaded(int total);
    }
}
