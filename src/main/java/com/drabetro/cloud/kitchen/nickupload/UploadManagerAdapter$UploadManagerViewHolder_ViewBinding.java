/*
 * Sets the holder's uploadManagerItemView from the upload_manager_list_item_view child of the row
 * view, failing when that view is missing or of another type. unbind clears the field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.drabetro.cloud.kitchen.nickupload;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class UploadManagerAdapter$UploadManagerViewHolder_ViewBinding implements Unbinder {
  private UploadManagerAdapter.UploadManagerViewHolder target;

  public UploadManagerAdapter$UploadManagerViewHolder_ViewBinding(
      UploadManagerAdapter.UploadManagerViewHolder target, View source) {
    this.target = target;

    target.uploadManagerItemView = Utils.findRequiredViewAsType(source, R.id.upload_manager_list_item_view, "field 'uploadManagerItemView'", UploadManagerItemView.class);
  }

  @Override
  public void unbind() {
    UploadManagerAdapter.UploadManagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadManagerItemView = null;
  }
}
