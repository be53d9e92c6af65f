/*
 * Binds the five views of one log row to the fields of a
 * KitchenRecordAdapter.KitchenRecordViewHolder, checking the types of the image and text views;
 * unbind clears those fields. The holder's constructor reaches this class through
 * ButterKnife.bind(this, view), with the inflated row as the source.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class KitchenRecordAdapter$KitchenRecordViewHolder_ViewBinding implements Unbinder {
  private KitchenRecordAdapter.KitchenRecordViewHolder target;

  public KitchenRecordAdapter$KitchenRecordViewHolder_ViewBinding(KitchenRecordAdapter.KitchenRecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if kitchen_record_item lacks the id or holds the wrong view type. Layout
    // edits must keep these ids and view classes.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.recordDetail = Utils.findRequiredViewAsType(source, R.id.record_detail, "field 'recordDetail'", TextView.class);
    target.recordDate = Utils.findRequiredViewAsType(source, R.id.record_date, "field 'recordDate'", TextView.class);
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottom_line_view, "field 'bottomLineView'");
  }

  @Override
  public void unbind() {
    KitchenRecordAdapter.KitchenRecordViewHolder target = this.target;
    // Throws on a second unbind, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.userName = null;
    target.recordDetail = null;
    target.recordDate = null;
    target.bottomLineView = null;
  }
}
