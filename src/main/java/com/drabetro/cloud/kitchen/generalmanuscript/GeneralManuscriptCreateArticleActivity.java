/*
 * Article form for general manuscripts, built on the edit-article screen. When content loads it
 * shows the audit view, custom labels and audit flow. On submit it fills the entity with body
 * text, categories, auditors and labels, then posts JSON to the add or edit article endpoint
 * chosen by isEditing, with the reply going to saveSubscriber.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;

import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.EditArticleActivity;
import com.drabetro.ctmediacloud.KitchenRequest;

public class GeneralManuscriptCreateArticleActivity extends EditArticleActivity {

  @Override
  protected void doSubmit(BaseCreateManuscriptEntity entity) {
    entity.setContent(content);
    entity.setCate_ids(getCategoryIdList());
    entity.setAudit_info(getAuditorIds());
    entity.setKeyword(getCustomLabelNames());
    KitchenRequest.getInstance().postJsonData(isEditing ? "contents/edit_article" : "contents/add_article", entity, String.class, saveSubscriber);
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
