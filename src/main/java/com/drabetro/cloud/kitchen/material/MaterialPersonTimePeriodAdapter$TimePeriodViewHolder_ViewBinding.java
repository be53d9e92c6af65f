/*
 * Connects a TimePeriodViewHolder to the views of one inflated row, then detaches it again. The
 * constructor looks up each required view by id in the source view and stores it in the holder's
 * package-visible field. unbind clears those fields so the holder no longer refers to the row's
 * views. Each of the two calls is meant to happen once, in that order.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class MaterialPersonTimePeriodAdapter$TimePeriodViewHolder_ViewBinding implements Unbinder {
  private MaterialPersonTimePeriodAdapter.TimePeriodViewHolder target;

  public MaterialPersonTimePeriodAdapter$TimePeriodViewHolder_ViewBinding(MaterialPersonTimePeriodAdapter.TimePeriodViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, so a row
    // layout lacking any of these three ids fails while the holder is being built.
    target.volumeIconView = Utils.findRequiredViewAsType(source, R.id.volume_icon_view, "field 'volumeIconView'", TextView.class);
    target.timePeriodTextView = Utils.findRequiredViewAsType(source, R.id.time_period_text_view, "field 'timePeriodTextView'", TextView.class);
    target.timePeriodLayout = Utils.findRequiredViewAsType(source, R.id.time_period_layout, "field 'timePeriodLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MaterialPersonTimePeriodAdapter.TimePeriodViewHolder target = this.target;
    // A second unbind on the same binding throws here, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeIconView = null;
    target.timePeriodTextView = null;
    target.timePeriodLayout = null;
  }
}
