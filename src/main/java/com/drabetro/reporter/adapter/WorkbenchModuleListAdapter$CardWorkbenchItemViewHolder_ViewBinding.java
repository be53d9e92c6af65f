/*
 * Connects the child views of a list row to the fields of a CardWorkbenchItemViewHolder and later
 * disconnects them. The constructor looks each view up by id in source, and Butterknife's
 * findRequired calls throw if a view is missing or of another type. unbind nulls the fields and
 * the stored target.
 */
package com.drabetro.reporter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zt.player.R;

public class WorkbenchModuleListAdapter$CardWorkbenchItemViewHolder_ViewBinding implements Unbinder {
  private WorkbenchModuleListAdapter.CardWorkbenchItemViewHolder target;

  public WorkbenchModuleListAdapter$CardWorkbenchItemViewHolder_ViewBinding(WorkbenchModuleListAdapter.CardWorkbenchItemViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, io.rong.callkit.R.id.name, "field 'name'", TextView.class);
    target.menuNextIcon = Utils.findRequiredViewAsType(source, ynurl.com.testrong.R.id.menu_next_icon, "field 'menuNextIcon'", TextView.class);
    target.partitionLine = Utils.findRequiredView(source, ynurl.com.testrong.R.id.partition_line, "field 'partitionLine'");
  }

  @Override
  public void unbind() {
    WorkbenchModuleListAdapter.CardWorkbenchItemViewHolder target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.menuNextIcon = null;
    target.partitionLine = null;
  }
}
