/*
 * Gallery form for general manuscripts, built on the edit-gallery screen. When content loads it
 * shows the audit view, custom labels and audit flow. On submit it fills the entity with auditors,
 * labels, categories and the filtered picture data, adds the topic id only when a topic is set,
 * and posts it to the add or edit picture endpoint chosen by isEditing.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;

import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.EditGalleryActivity;
import com.drabetro.ctmediacloud.KitchenRequest;

public class GeneralManuscriptCreateGalleryActivity extends EditGalleryActivity {
    @Override
    protected void doSubmit(BaseCreateManuscriptEntity entity) {
        entity.setAudit_info(getAuditorIds());
        entity.setKeyword(getCustomLabelNames());
        entity.setCate_ids(getCategoryIdList());
        entity.setPic_data(filterCategories());
        if (topic != null) {
            entity.setTopic_id(topicId);
        }
        KitchenRequest.getInstance().postJsonData(isEditing ? "contents/edit_picture" : "contents/add_picture", entity, String.class, saveSubscriber);
    }
    @Override
    protected void loadContent() {
        super.loadContent();
        createAuditView.setVisibility(View.VISIBLE);
        loadCustomLabels();
        showAuditFlow();
    }
    @Override
    protected void initView() {
        super.initView();
        customLabelContentView.setOnDeleteClickListener(this);
        customLabelContentView.setEditEnable(true);
        customLabelEditView.setOnEditorActionListener(this);
    }
}
