/*
 * Binds the bottom bar's views and the title's right view from the source view tree into the
 * activity's package-visible fields. Clicks on four of these views are routed to onViewClicked.
 * unbind may be called only once; it nulls the fields and detaches the listeners.
 */
package com.drabetro.cloud.kitchen.notice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class KitchenNoticeActivity_ViewBinding implements Unbinder {
  private KitchenNoticeActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener later.
   */
  private View selectAllClickView;

  private View setReadClickView;

  private View deleteAllClickView;

  private View rightIconClickView;

  public KitchenNoticeActivity_ViewBinding(final KitchenNoticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so every bound view must exist
    // in it; the string names the field in that error.
    view = Utils.findRequiredView(source, R.id.select_all_view, "field 'selectAllView' and method 'onViewClicked'");
    target.selectAllView = Utils.castView(view, R.id.select_all_view, "field 'selectAllView'", TextView.class);
    selectAllClickView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_read_view, "field 'setReadView' and method 'onViewClicked'");
    target.setReadView = Utils.castView(view, R.id.set_read_view, "field 'setReadView'", TextView.class);
    setReadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all_view, "field 'deleteAllView' and method 'onViewClicked'");
    target.deleteAllView = Utils.castView(view, R.id.delete_all_view, "field 'deleteAllView'", TextView.class);
    deleteAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomOperateLayout = Utils.findRequiredViewAsType(source, R.id.bottom_operate_layout, "field 'bottomOperateLayout'", RelativeLayout.class);
    // The right title view is looked up by an id from com.zt.player.R and cast to TextView.
    view = Utils.findRequiredView(source, com.zt.player.R.id.right_icon, "field 'rightTextView' and method 'onViewClicked'");
    target.rightTextView = Utils.castView(view, com.zt.player.R.id.right_icon, "field 'rightTextView'", TextView.class);
    rightIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    KitchenNoticeActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAllView = null;
    target.setReadView = null;
    target.deleteAllView = null;
    target.bottomOperateLayout = null;
    target.rightTextView = null;

    // Clearing the listeners releases the anonymous classes that still reference the activity.
    selectAllClickView.setOnClickListener(null);
    selectAllClickView = null;
    setReadClickView.setOnClickListener(null);
    setReadClickView = null;
    deleteAllClickView.setOnClickListener(null);
    deleteAllClickView = null;
    rightIconClickView.setOnClickListener(null);
    rightIconClickView = null;
  }
}
