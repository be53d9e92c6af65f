/*
 * Binds the picture review screen's views in the constructor and clears them in unbind. Each view
 * is looked up in source by id and checked for the expected type. tv_commit is bound to the pass
 * id, ll_button to ll_butten, and tv_title to the id from io.rong.imkit.R rather than the app's R.
 */
package com.drabetro.reporter.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.PhotoViewPager;

import ynurl.com.testrong.R;

/**
 * Fills DrabeTroReviewPicActivity's view fields by id. unbind nulls them again so the views can be
 * released.
 */
public class DrabeTroReviewPicActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which marks the binding as cleared.
   */
  private DrabeTroReviewPicActivity target;

  public DrabeTroReviewPicActivity_ViewBinding(DrabeTroReviewPicActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if an id is missing from source or the view has another
    // type, so the layout must contain all eleven views.
    target.vp_pic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vp_pic'", PhotoViewPager.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.pass, "field 'tv_commit'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", ScrollView.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_butten, "field 'll_button'", LinearLayout.class);
    target.reviewStatus = Utils.findRequiredViewAsType(source, R.id.review_status, "field 'reviewStatus'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.back_text, "field 'tv_back'", TextView.class);
  }

  @Override
  public void unbind() {
    DrabeTroReviewPicActivity target = this.target;
    // A second unbind throws IllegalStateException. target is cleared before the fields, so this
    // check catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_pic = null;
    target.tv_number = null;
    target.tv_content = null;
    target.tv_commit = null;
    target.loading = null;
    target.tv_description = null;
    target.progress_layout = null;
    target.tv_title = null;
    target.ll_button = null;
    target.reviewStatus = null;
    target.tv_back = null;
  }
}
