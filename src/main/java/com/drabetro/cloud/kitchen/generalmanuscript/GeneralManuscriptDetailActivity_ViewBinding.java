/*
 * Binds the detail screen's title bar, web view container, bottom action bar and loading view from
 * the layout root into the activity's fields, and unbind sets those four fields back to null.
 * Every lookup is required, so a layout that lacks any of these ids, or holds the wrong view type
 * for one, fails in the constructor. A second unbind throws, because the first clears target.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.view.LoadingView;

import ynurl.com.testrong.R;

public class GeneralManuscriptDetailActivity_ViewBinding implements Unbinder {
  private GeneralManuscriptDetailActivity target;

  public GeneralManuscriptDetailActivity_ViewBinding(GeneralManuscriptDetailActivity target, View source) {
    this.target = target;

    target.detailContentTitleView = Utils.findRequiredViewAsType(source, R.id.detail_content_title_view, "field 'detailContentTitleView'", DetailTitleView.class);
    target.detailContentContainer = Utils.findRequiredViewAsType(source, R.id.detail_content_container, "field 'detailContentContainer'", RelativeLayout.class);
    target.manuscriptActionBottomView = Utils.findRequiredViewAsType(source, R.id.manuscript_bottom_action_view, "field 'manuscriptActionBottomView'", ManuscriptActionBottomView.class);
    target.manuscriptDetailLoading = Utils.findRequiredViewAsType(source, R.id.manuscript_detail_loading, "field 'manuscriptDetailLoading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    GeneralManuscriptDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailContentTitleView = null;
    target.detailContentContainer = null;
    target.manuscriptActionBottomView = null;
    target.manuscriptDetailLoading = null;
  }
}
