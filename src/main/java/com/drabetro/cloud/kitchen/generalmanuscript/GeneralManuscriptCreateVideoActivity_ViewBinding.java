/*
 * Looks up the video editor's views in a given root view, stores them in the activity's fields and
 * sends clicks on five of them to the activity's single onViewClicked method. unbind later clears
 * all of this. The parent binding runs first in the constructor and last in unbind, so the base
 * editor's views are bound before this class's views and released after them. Each lookup goes
 * through Utils.findRequiredView or one of its typed forms, and the description string passed in
 * names the field or method that needed the view.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptBaseEditActivity_ViewBinding;

import ynurl.com.testrong.R;

public class GeneralManuscriptCreateVideoActivity_ViewBinding extends ManuscriptBaseEditActivity_ViewBinding {
  /**
   * Held only so unbind can clear the activity's fields. unbind sets it to null, which also marks
   * the binding as used up.
   */
  private GeneralManuscriptCreateVideoActivity target;

  /**
   * The five clickable views are kept because unbind must remove their listeners. The delete and
   * upload-again views have no field on the activity through which they could be reached.
   */
  private View viewInitAdd;

  private View viewPlayButton;

  private View viewMenu;

  private View viewDelete;

  private View viewUploadAgain;

  public GeneralManuscriptCreateVideoActivity_ViewBinding(final GeneralManuscriptCreateVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.init_add_view, "field 'initAddView' and method 'onViewClicked'");
    target.initAddView = view;
    viewInitAdd = view;
    // DebouncingOnClickListener drops a repeat click that arrives too soon after the last one, so a
    // fast double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.videoCoverView = Utils.findRequiredViewAsType(source, R.id.video_cover_view, "field 'videoCoverView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_button_view, "field 'playButtonView' and method 'onViewClicked'");
    // castView checks that the view found for play_button_view is a TextView before storing it, so
    // a layout with another widget type fails here rather than later.
    target.playButtonView = Utils.castView(view, R.id.play_button_view, "field 'playButtonView'", TextView.class);
    viewPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_view, "field 'menuView' and method 'onViewClicked'");
    target.menuView = Utils.castView(view, R.id.menu_view, "field 'menuView'", TextView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.uploadTextLabel = Utils.findRequiredViewAsType(source, R.id.upload_text_label, "field 'uploadTextLabel'", TextView.class);
    target.deleteIconLabelView = Utils.findRequiredViewAsType(source, R.id.delete_icon_label_view, "field 'deleteIconLabelView'", TextView.class);
    target.uploadAgainIconLabelView = Utils.findRequiredViewAsType(source, R.id.upload_again_icon_label_view, "field 'uploadAgainIconLabelView'", TextView.class);
    target.transCodeLayout = Utils.findRequiredView(source, R.id.transcode_layout, "field 'transCodeLayout'");
    // The delete and upload-again views are wired for clicks only. Every click from the five views
    // lands in the same onViewClicked, and the clicked view is its only argument.
    view = Utils.findRequiredView(source, R.id.delete_view, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_again_view, "method 'onViewClicked'");
    viewUploadAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GeneralManuscriptCreateVideoActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initAddView = null;
    target.videoCoverView = null;
    target.playButtonView = null;
    target.videoLayout = null;
    target.menuView = null;
    target.uploadTextLabel = null;
    target.deleteIconLabelView = null;
    target.uploadAgainIconLabelView = null;
    target.transCodeLayout = null;

    // The listeners are removed before the view references are dropped, so the views stop holding
    // the anonymous listeners, each of which captures the activity.
    viewInitAdd.setOnClickListener(null);
    viewInitAdd = null;
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewUploadAgain.setOnClickListener(null);
    viewUploadAgain = null;

    super.unbind();
  }
}
