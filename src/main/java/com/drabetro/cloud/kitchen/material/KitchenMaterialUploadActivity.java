/*
 * Changes the inherited media-picking screen into an attachment picker. initData reads the mode
 * flag, any preselected attachments and the target topic from the intent. loadContent redraws the
 * picked images, audio and videos and restores saved tags. In one mode, startUpload posts the
 * selection as a CMS_TOPIC_ATTACHMENT_ADD event. In the other, it queues a KitchenMaterialEntity
 * in SuCaiUpload.materialEntities, starts KitchenUploadService and opens the progress screen.
 * Either way the screen then finishes, and onResume shows the upload entry only while that queue
 * has entries.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.kitchen.entity.SelectAttachmentEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.cytero.librarys.utils.StringUtils2;
import com.drabetro.reporter.activity.DrabeTroSucaiActivity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * Reuses DrabeTroSucaiActivity with two modes. When "topicAttachmentUpload" is true, the selection
 * is sent back by event. Otherwise it is queued for upload.
 */
public class KitchenMaterialUploadActivity extends DrabeTroSucaiActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Set after super.initData, so it overrides whatever the parent set.
        tagRequired = false;
        Intent intent = getIntent();
        if (intent != null) {
            // When true, the selection is posted back by event and the confirm button reads the
            // "sure" string.
            keepVideos = intent.getBooleanExtra("topicAttachmentUpload", false);
            selectAttachment = (SelectAttachmentEntity) intent.getSerializableExtra("selectAttachmentEntity");
            topicDetail = (TopicDetailEntity) intent.getSerializableExtra("mTopicDetailEntity");
            // Preselected lists replace the parent's audios and imagePaths. updateConfirmState
            // calls isEmpty on both, so they must not be null.
            if (selectAttachment != null) {
                audios = selectAttachment.getAudioList();
                imagePaths = selectAttachment.getImageList();
            }
        }
    }

    @Override
    protected void loadContent() {
        super.loadContent();
        // Runs after super.loadContent, so the lists replaced in initData are the ones drawn.
        refreshPics();
        refreshAudio();
        refreshVideos();
        if (selectAttachment != null && !StringUtils2.isEmpty(selectAttachment.getTags()))
            tagEdit.setText(selectAttachment.getTags());
    }

    @Override
    public void initView() {
        super.initView();
        titleView.setTitle(R.string.text_attachments_upload);
        confirmText.setText(R.string.text_upload);
        if (keepVideos) {
            confirmText.setText(R.string.sure);
        }
    }

    @Override
    protected void updateConfirmState() {
        // Videos come from the VideoList singleton rather than a field. The button is enabled when
        // at least one of images, audio or videos is non-empty, and dimmed to 0.3 alpha otherwise.
        List<VideoEntity> videos = VideoList.getInstance().getList();
        if (imagePaths.isEmpty() && audios.isEmpty() && videos.isEmpty()) {
            confirmText.setEnabled(false);
            confirmText.setAlpha(0.3f);
        } else {
            confirmText.setEnabled(true);
            confirmText.setAlpha(1f);
        }
    }

    @Override
    protected void startUpload() {
        if (keepVideos) {
            // A fresh entity is created when none was passed in, so the posted event always
            // carries an object.
            if (selectAttachment == null)
                selectAttachment = new SelectAttachmentEntity();
            selectAttachment.setTags(tagEdit.getText().toString());
            selectAttachment.setAudioList(audios);
            selectAttachment.setImageList(imagePaths);
            EBEntity eb = new EBEntity(EBOperator.CMS_TOPIC_ATTACHMENT_ADD);
            eb.object = selectAttachment;
            EventBus.getDefault().post(eb);
        } else {
            // This path needs topicDetail from the "mTopicDetailEntity" extra, because its id,
            // type, channel and title are read here.
            KitchenMaterialEntity uploadEntity = new KitchenMaterialEntity(false,
                    tagEdit.getText().toString(), uploadFiles);
            uploadEntity.setCreatedTime(getCurrentDate());
            uploadEntity.setId(topicDetail.getId());
            uploadEntity.setType(topicDetail.getType());
            uploadEntity.setChannel(topicDetail.getChannel());
            uploadEntity.setTags(topicDetail.getTitle());
            uploadEntity.setTopicDetailEntity(topicDetail);
            SuCaiUpload.materialEntities.add(uploadEntity);
            handler.sendEmptyMessage(1);
            startService(new Intent(activity, KitchenUploadService.class));
            startActivity(new Intent(activity, KitchenMaterialUploadProgressActivity.class));
        }
        // Both paths close the screen once the selection has been handed off.
        finish();
    }

    @Override
    public void onClick(View v) {
        // tv_underline opens the upload progress screen. Every other click goes to the parent's
        // handler.
        if (v.getId() == R.id.tv_underline) {
            startActivity(new Intent(this, KitchenMaterialUploadProgressActivity.class));
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the upload entry's visibility is current when the user comes
        // back from another screen.
        if (SuCaiUpload.materialEntities.size() == 0) {
            uploadLayout.setVisibility(View.INVISIBLE);
        } else {
            uploadLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 得到当前时间（MM-dd HH:mm）
     */
    public String getCurrentDate() {
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        // Uses the default locale and time zone and leaves out the year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

}
