/*
 * Looks up the six views that KitchenCommonDialog needs by id and stores them in its fields,
 * checking the type of each TextView. unbind sets all six fields back to null.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class KitchenCommonDialog_ViewBinding implements Unbinder {
  private KitchenCommonDialog target;

  public KitchenCommonDialog_ViewBinding(KitchenCommonDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. Any layout
    // returned by an overriding getLayoutId must therefore contain all of these ids.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.hint_text_view, "field 'hintTextView'", TextView.class);
    target.commonDialogView = Utils.findRequiredView(source, R.id.common_dialog_view, "field 'commonDialogView'");
    target.kitchenDialogRl = Utils.findRequiredView(source, R.id.kitchen_dialog_rl, "field 'kitchenDialogRl'");
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call cleared target.
    KitchenCommonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.sure = null;
    target.titleTextView = null;
    target.hintTextView = null;
    target.commonDialogView = null;
    target.kitchenDialogRl = null;
  }
}
