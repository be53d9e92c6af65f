/*
 * Butter Knife binding for the upload manager screen: it finds the list, whose id is
 * upload_manager_layout, and the title view, and stores them in the activity. Missing views throw
 * on bind, and unbind nulls both fields and throws on a second call.
 */
package com.drabetro.cloud.kitchen.material;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;

import ynurl.com.testrong.R;

public class MaterialUploadManagerActivity_ViewBinding implements Unbinder {
  private MaterialUploadManagerActivity target;

  public MaterialUploadManagerActivity_ViewBinding(MaterialUploadManagerActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.upload_manager_layout, "field 'recyclerView'", RecyclerView.class);
    target.materialUploadTitleView = Utils.findRequiredViewAsType(source, R.id.material_upload_title_view, "field 'materialUploadTitleView'", DetailTitleView.class);
  }

  @Override
  public void unbind() {
    MaterialUploadManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.materialUploadTitleView = null;
  }
}
