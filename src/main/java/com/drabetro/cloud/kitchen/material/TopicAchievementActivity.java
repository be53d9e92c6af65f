/*
 * Shows the attachments of a topic passed in the intent as a list grouped by creation day, with a
 * header entry before each day's group, and opens a viewer when an item is tapped. initData
 * registers with EventBus and reads the topic and upload flag. initView wires the title bar,
 * upload icon and list, and loadContent sets the title from the topic type and fills the adapter.
 * A CMS_REFRESH_ENCLOSURE event carrying a TopicDetailEntity replaces the topic and rebuilds the
 * list. Taps dispatch on file type: images open a gallery of every image in the list, while audio
 * and video open their players with the attachment URL.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.AudioPlayerActivity;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.activities.LandScapeActivity;
import com.drabetro.cloud.activities.PhotoPreviewActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.select.AchievementAdapter;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.PhotoPreviewEntity;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ynurl.com.testrong.R;

/**
 *@Description 主题成果附件
 **/
public class TopicAchievementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected TopicDetailEntity topicDetail;
    protected List<AttachmentEntity> attachments;
    protected AchievementAdapter adapter;
    protected PullToRefreshListView refreshListView;
    protected ListView listView;
    protected DetailTitleView titleView;
    protected TextView uploadIconView;
    /**
     * Read from the intent, defaulting to false; when true, loadContent shows the upload icon,
     * which initView hides.
     */
    protected boolean canUpload;

    /**
     * Refilled by findImageIndex on each image tap and handed to the photo preview.
     */
    protected List<String> imageUrls;
    /**
     * The full format parses created_at strings such as "yyyy-MM-dd HH:mm:ss"; the short one drops
     * the year and seconds for the group headers.
     */
    protected SimpleDateFormat fullDateFormat;
    protected SimpleDateFormat shortDateFormat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_achievement;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed activity stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null != intent) {
            TopicDetailEntity topicDetailEntity = (TopicDetailEntity) intent.getSerializableExtra("mTopicDetailEntity");
            topicDetail = topicDetailEntity;
            attachments = topicDetailEntity.getAttachments();
            canUpload = intent.getBooleanExtra("canUpload", false);
        }
        fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        imageUrls = new ArrayList<>();
    }

    /**
     * Relies on initData and initView having already run, since it uses topicDetail, titleView and
     * adapter.
     */
    @Override
    protected void loadContent() {
        if ("report".equals(topicDetail.getType())) {
            titleView.setTitle(R.string.text_report_topic_enclosure);
        } else if ("select".equals(topicDetail.getType())) {
            titleView.setTitle(R.string.text_select_topic_enclosure);
        } else {
            titleView.setTitle(R.string.text_material_attachments);
        }
        if (canUpload) {
            uploadIconView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the grouped list, not the raw attachments, so click positions refer to
        // that list with its headers included.
        adapter.setData(activity, buildAttachmentList());
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view_layout);
        titleView.setIconSize(22, 22);
        uploadIconView = (TextView) findView(com.zt.player.R.id.right_icon);
        uploadIconView.setVisibility(View.GONE);
        uploadIconView.setOnClickListener(this);

        IconFontUtils.setIconTextWithColor(activity, uploadIconView, R.string.text_icon_upload, R.color.color_ffffff);

        refreshListView = (PullToRefreshListView) findView(R.id.achievement_list_view);
        // Pull-to-refresh and scroll loading are both off; the list changes only through
        // loadContent and refresh events.
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(false);

        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(activity, R.color.color_f5f5f5)));
        // Converts 1 dp to pixels for the divider height, for example 3 px at a display density of
        // 3.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        adapter = new AchievementAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * 按创建时间分组附件，每组前插入一个时间标题项
     */
    protected List<AttachmentEntity> buildAttachmentList() {
        List<AttachmentEntity> list = new ArrayList<>();
        // A null or empty attachment list yields an empty list with no header.
        if (attachments == null || attachments.size() == 0) {
            return list;
        }

        String lastDate = attachments.get(0).getCreated_at();
        list.add(new AttachmentEntity(-1, formatShortTime(lastDate)));
        list.add(attachments.get(0));

        for (int i = 1; i < attachments.size(); i++) {
            // isSameDay returns false when either date fails to parse, so such an item starts a
            // new group whose header text is null.
            if (!isSameDay(lastDate, attachments.get(i).getCreated_at())) {
                lastDate = attachments.get(i).getCreated_at();
                list.add(new AttachmentEntity(-1, formatShortTime(lastDate)));
            }
            list.add(attachments.get(i));
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the upload icon is handled here; it opens the upload screen with the current topic.
        if (v.getId() == com.zt.player.R.id.right_icon) {
            Intent intent = new Intent(activity, KitchenMaterialUploadActivity.class);
            intent.putExtra("mTopicDetailEntity", topicDetail);
            startActivity(intent);
        }
    }

    /**
     * Null events, events with another flag, and events whose object is not a TopicDetailEntity
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(EBEntity ebEntity) {
        if (ebEntity == null) {
            return;
        }

        if (ebEntity.operatorFlag == EBOperator.CMS_REFRESH_ENCLOSURE) {
            if (ebEntity.object instanceof TopicDetailEntity) {
                topicDetail = (TopicDetailEntity) ebEntity.object;
                attachments = topicDetail.getAttachments();
                adapter.setData(activity, buildAttachmentList());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        final AttachmentEntity entity = adapter.getList().get(position);
        // Any file type other than 1, 2 or 3 falls through, and the tap does nothing.
        if (1 == entity.getFile_type()) {
            intent.setClass(activity, PhotoPreviewActivity.class);
            PhotoPreviewEntity photoPreviewEntity = new PhotoPreviewEntity();
            photoPreviewEntity.setId(findImageIndex(position));
            photoPreviewEntity.setImgs(imageUrls);
            intent.putExtra("photoPreview", photoPreviewEntity);
            startActivity(intent);
        } else if (2 == entity.getFile_type()) {
            intent.setClass(activity, AudioPlayerActivity.class);
            intent.putExtra("isHideDelete", true);
            intent.putExtra("time", entity.getDuration());
            intent.putExtra("path", entity.getUrl());
            startActivity(intent);
        } else if (3 == entity.getFile_type()) {
            intent.setClass(activity, LandScapeActivity.class);
            intent.putExtra("m3u8", entity.getUrl());
            startActivity(intent);
        }
    }

    /**
     * 预览图片的时候使用的URL和位置是不一样的，所以需要计算
     */
    private int findImageIndex(int position) {
        // Rebuilds imageUrls from every type-1 entry in the adapter list and returns the tapped
        // item's index among them. For example, with [header, imageA, audio, imageB], tapping
        // position 3 collects [A, B] and returns 1.
        imageUrls.clear();
        int index = 0;
        List<AttachmentEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (1 == list.get(i).getFile_type()) {
                imageUrls.add(list.get(i).getUrl());
            }
            if (position == i) {
                // Set right after the tapped row's own URL is added, so it points at that image;
                // the loop goes on so later images are still collected.
                index = imageUrls.size() - 1;
            }
        }
        return index;
    }

    private String formatShortTime(String date) {
        try {
            Date time = fullDateFormat.parse(date);
            return shortDateFormat.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure returns null, which then becomes the header text.
        return null;
    }

    protected boolean isSameDay(String first, String second) {
        try {
            Date date1 = fullDateFormat.parse(first);
            Date date2 = fullDateFormat.parse(second);
            // Comparing the "yyyy-MM-dd" strings ignores the time of day, so any two times on the
            // same calendar day in the default time zone match.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dayFormat.format(date1).equals(dayFormat.format(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
