/*
 * Butter Knife binding for the upload row holder. The constructor finds each of the row's eight
 * views by resource id in the source view and stores it in the holder. The thumbnail is typed as
 * FilletImageView, the bar as ProgressBar, and the rest as TextView. Butter Knife's required
 * lookup throws if an id is absent or the type does not match, so the row layout must contain all
 * eight. unbind clears every field and drops the holder reference.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.FilletImageView;

import ynurl.com.testrong.R;

public class MaterialUploadAdapter$MaterialUploadViewHolder_ViewBinding implements Unbinder {
  private MaterialUploadAdapter$MaterialUploadViewHolder target;

  public MaterialUploadAdapter$MaterialUploadViewHolder_ViewBinding(MaterialUploadAdapter$MaterialUploadViewHolder target,
      View source) {
    this.target = target;

    target.materialIcon = Utils.findRequiredViewAsType(source, R.id.material_icon, "field 'materialIcon'", FilletImageView.class);
    target.achievementName = Utils.findRequiredViewAsType(source, R.id.achievement_name, "field 'achievementName'", TextView.class);
    target.materialSize = Utils.findRequiredViewAsType(source, R.id.material_size, "field 'materialSize'", TextView.class);
    target.uploadAgainIcon = Utils.findRequiredViewAsType(source, R.id.upload_again_icon, "field 'uploadAgainIcon'", TextView.class);
    target.uploadTextView = Utils.findRequiredViewAsType(source, R.id.upload_text_view, "field 'uploadTextView'", TextView.class);
    target.materialUploadStateTextView = Utils.findRequiredViewAsType(source, R.id.material_upload_state_text_view, "field 'materialUploadStateTextView'", TextView.class);
    target.materialUploadSpeed = Utils.findRequiredViewAsType(source, R.id.material_upload_speed, "field 'materialUploadSpeed'", TextView.class);
    target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'uploadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MaterialUploadAdapter$MaterialUploadViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialIcon = null;
    target.achievementName = null;
    target.materialSize = null;
    target.uploadAgainIcon = null;
    target.uploadTextView = null;
    target.materialUploadStateTextView = null;
    target.materialUploadSpeed = null;
    target.uploadProgressBar = null;
  }
}
