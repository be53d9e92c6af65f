/*
 * Binds the create-link dialog's views into fields of the given CreateLinkDialog and sends clicks
 * from the share, copy-link and cancel views to its one onViewClicked method, which tells them
 * apart by view. The constructor must run before those fields are read. unbind later clears both
 * the fields and the three listeners, and the click views are kept here only so unbind can reach
 * them.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ynurl.com.testrong.R;

public class CreateLinkDialog_ViewBinding implements Unbinder {
  private CreateLinkDialog target;

  private View shareClickView;

  private View copyLinkClickView;

  private View cancelClickView;

  /**
   * Each findRequiredView call throws if the id is absent from source, so a layout missing any of
   * these views fails here rather than at first use.
   */
  public CreateLinkDialog_ViewBinding(final CreateLinkDialog target, View source) {
    this.target = target;

    View view;
    target.createLinkLayout = Utils.findRequiredViewAsType(source, R.id.create_link_layout, "field 'createLinkLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onViewClicked'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    shareClickView = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                
                target.onViewClicked(v);
              
            }
        });
    view = Utils.findRequiredView(source, R.id.copy_link_layout, "field 'copyLinkLayout' and method 'onViewClicked'");
    target.copyLinkLayout = Utils.castView(view, R.id.copy_link_layout, "field 'copyLinkLayout'", LinearLayout.class);
    copyLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                
                target.onViewClicked(v);
              
            }
        });
    view = Utils.findRequiredView(source, R.id.cancel_create_link_view, "field 'cancelCreateLinkView' and method 'onViewClicked'");
    target.cancelCreateLinkView = Utils.castView(view, R.id.cancel_create_link_view, "field 'cancelCreateLinkView'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                
                target.onViewClicked(v);
              
            }
        });
  }

  @Override
  public void unbind() {
    CreateLinkDialog target = this.target;
    // unbind runs once per binding: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createLinkLayout = null;
    target.shareLayout = null;
    target.copyLinkLayout = null;
    target.cancelCreateLinkView = null;

    // Clearing the listeners drops the anonymous classes' hold on target, so the dialog is no
    // longer reachable through its views.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    copyLinkClickView.setOnClickListener(null);
    copyLinkClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
