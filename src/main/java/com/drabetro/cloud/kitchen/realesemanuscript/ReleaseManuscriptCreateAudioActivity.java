/*
 * Builds the release version of the audio editor on top of the general audio editor by supplying a
 * CreateReleaseManuscriptEntity and adding a channel step. Two paths write the shared categoryId
 * and channelId fields: the channel dialog and fillFromDetail. checkCategorySelected reads
 * categoryId. doSubmit copies both ids, auditors, labels, the optional topic and the uploaded
 * audio into the request, then posts to a releases endpoint chosen by isEditing.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateAudioActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.CreateReleaseManuscriptEntity;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class ReleaseManuscriptCreateAudioActivity extends GeneralManuscriptCreateAudioActivity implements ChannelSelectDialog.OnChannelSelectedListener {
    @Override
    protected BaseCreateManuscriptEntity newCreateEntity() {
        // doSubmit casts the entity back to this type, so both methods must agree on it.
        return new CreateReleaseManuscriptEntity();
    }

    @Override
    protected void fillFromDetail() {
        super.fillFromDetail();
        if (manuscriptDetail != null) {
            ManuscriptDetailEntity.ChannelDetailEntity channelDetailEntity = manuscriptDetail.getChannel_info();
            // The ids are copied only when channel_info is present. When it is null, categoryId
            // and channelId keep their earlier values and the label is left unchanged.
            if (channelDetailEntity != null) {
                categoryId = manuscriptDetail.getCategory_id();
                channelId = manuscriptDetail.getChannel_id();
                selectedChannelView.setText(channelDetailEntity.getCategory_name());
            }
        }
    }

    @Override
    protected void initData(Bundle datas) {
        // The flag is set before super.initData, so it already reads true while the base class
        // sets up.
        isRelease = true;
        super.initData(datas);
    }

    @Override
    public void onViewClicked(View v) {
        if (v.getId() == R.id.select_category_view) {
            new ChannelSelectDialog(this).setOnChannelSelectedListener(this).show();
        } else {
            super.onViewClicked(v);
        }
    }

    @Override
    protected boolean checkCategorySelected(boolean isToastNeeded) {
        // Only categoryId is checked; channelId is not. Zero or any negative value counts as not
        // selected.
        if (categoryId > 0) {
            return true;
        }
        if (isToastNeeded) {
            ToastUtils.showToast(activity, activity.getString(R.string.select_channel_name));
        }
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        selectCategoryLabel.setText(R.string.channel_label);
        selectedChannelView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doSubmit(BaseCreateManuscriptEntity entity) {
        CreateReleaseManuscriptEntity params = (CreateReleaseManuscriptEntity) entity;
        params.setAudit_info(getAuditorIds());
        params.setKeyword(getCustomLabelNames());
        params.setChannel_id(channelId);
        params.setCategory_id(categoryId);
        // With no topic chosen, topic_id is left as the entity already had it.
        if (topic != null) {
            params.setTopic_id(topic.getId());
        }
        // entity and params are the same object, so the audio data lands in the request that is
        // posted.
        entity.setAudio_data(uploadResult);
        KitchenRequest.getInstance().postJsonData(isEditing ? "releases/edit_audio" : "releases/add_audio"
                , params, String.class, saveSubscriber);
    }

    @Override
    public void onChannelSelected(int id, Department data) {
        selectedChannelView.setVisibility(View.VISIBLE);
        selectedChannelView.setText(data.getName());
        // The department id becomes categoryId and the dialog's first argument becomes channelId.
        // For example, id 7 with department 12 gives loadAuditFlow("7", "12").
        categoryId = data.getId();
        channelId = id;
        loadAuditFlow(String.valueOf(channelId), String.valueOf(categoryId));
    }
}
