/*
 * Connects KitchenAlertDialog's view fields and its confirm button to views in the dialog's
 * layout, and undoes that link in unbind.
 */
package com.drabetro.cloud.kitchen.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class KitchenAlertDialog_ViewBinding implements Unbinder {
  private KitchenAlertDialog target;

  private View sureView;

  /**
   * Each lookup throws if its ID is missing from source, naming the field or method in the
   * message.
   */
  public KitchenAlertDialog_ViewBinding(final KitchenAlertDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.hint_text_view, "field 'hintTextView'", TextView.class);
    target.kitchenDialogAlert = Utils.findRequiredViewAsType(source, R.id.kitchen_dialog_alert, "field 'kitchenDialogAlert'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    sureView = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KitchenAlertDialog target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.hintTextView = null;
    target.kitchenDialogAlert = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
