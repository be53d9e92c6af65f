/*
 * Binds the layout's views into WorkbenchFragment's protected fields with ButterKnife and releases
 * them again. The constructor looks up each view by id and expected type, and
 * Utils.findRequiredViewAsType fails if a view is missing or of another type. unbind nulls the
 * same fields and works only once, throwing IllegalStateException on a second call.
 */
package com.drabetro.reporter.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.KitchenLoadingView;
import com.drabetro.cloud.kitchen.view.CustomScrollView;
import com.drabetro.reporter.view.WorkbenchHeaderView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ynurl.com.testrong.R;

public class WorkbenchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, so a second unbind can be detected.
   */
  private WorkbenchFragment target;

  public WorkbenchFragment_ViewBinding(WorkbenchFragment target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KitchenLoadingView.class);
    target.workbenchView = Utils.findRequiredViewAsType(source, R.id.workbench_recyclerview, "field 'workbenchView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.workbenchHeaderView = Utils.findRequiredViewAsType(source, R.id.workbench_header_layout, "field 'workbenchHeaderView'", WorkbenchHeaderView.class);
    // R.id.scroll_view is also the id that onScrolled checks before updating the top bar.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkbenchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.workbenchView = null;
    target.refreshLayout = null;
    target.workbenchHeaderView = null;
    target.mScrollView = null;
    target.relativeLayout = null;
    target.titleView = null;
  }
}
