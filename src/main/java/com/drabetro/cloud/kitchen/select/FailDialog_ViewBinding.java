/*
 * Connects FailDialog to its layout. The constructor fills the dialog's container field and routes
 * clicks on text_view_know to onViewClicked, and unbind undoes both.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class FailDialog_ViewBinding implements Unbinder {
  private FailDialog target;

  private View knowView;

  public FailDialog_ViewBinding(final FailDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text goes into
    // the error message.
    target.fail_dialog_view = Utils.findRequiredView(source, R.id.fail_dialog_view, "field 'fail_dialog_view'");
    view = Utils.findRequiredView(source, R.id.text_view_know, "method 'onViewClicked'");
    knowView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then clearing the field makes a second unbind throw instead of
    // touching released views.
    FailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fail_dialog_view = null;

    knowView.setOnClickListener(null);
    knowView = null;
  }
}
