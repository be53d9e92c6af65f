/*
 * Fills the three view fields of a MaterialPersonView from its inflated layout and clears them
 * again on unbind, which may run only once. The grid and list are looked up with a type check,
 * while the gap line is taken as a plain View of any class.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.DynamicListView;

import ynurl.com.testrong.R;

public class MaterialPersonView_ViewBinding implements Unbinder {
  private MaterialPersonView target;

  public MaterialPersonView_ViewBinding(MaterialPersonView target, View source) {
    this.target = target;

    target.materialPersonGridView = Utils.findRequiredViewAsType(source, R.id.material_person_grid_view, "field 'materialPersonGridView'", GridView.class);
    // The view under this id must be a DynamicListView or a subclass; otherwise the lookup throws
    // and the view cannot finish construction.
    target.materialListView = Utils.findRequiredViewAsType(source, R.id.material_list_view, "field 'materialListView'", DynamicListView.class);
    target.gapLineView = Utils.findRequiredView(source, R.id.gap_line_view, "field 'gapLineView'");
  }

  @Override
  public void unbind() {
    MaterialPersonView target = this.target;
    // Throws on a second call, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialPersonGridView = null;
    target.materialListView = null;
    target.gapLineView = null;
  }
}
