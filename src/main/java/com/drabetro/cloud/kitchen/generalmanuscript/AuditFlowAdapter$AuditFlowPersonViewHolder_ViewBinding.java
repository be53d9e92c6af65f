/*
 * Binds the four views of an audit flow cell to the package-private fields of the adapter's nested
 * holder. ButterKnife.bind(holder, view) finds this class by the holder's binary name plus
 * _ViewBinding, which is why the name contains a dollar sign. Each lookup throws if the id is
 * missing or has another type. unbind nulls the fields and throws on a second call.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class AuditFlowAdapter$AuditFlowPersonViewHolder_ViewBinding implements Unbinder {
  private AuditFlowAdapter.AuditFlowPersonViewHolder target;

  public AuditFlowAdapter$AuditFlowPersonViewHolder_ViewBinding(
      AuditFlowAdapter.AuditFlowPersonViewHolder target, View source) {
    this.target = target;

    target.auditorImageView = Utils.findRequiredViewAsType(source, R.id.auditor_image_view, "field 'auditorImageView'", CircleImageView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'deleteView'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
    target.auditName = Utils.findRequiredViewAsType(source, R.id.audit_name, "field 'auditName'", TextView.class);
  }

  @Override
  public void unbind() {
    AuditFlowAdapter.AuditFlowPersonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditorImageView = null;
    target.deleteView = null;
    target.addLayout = null;
    target.auditName = null;
  }
}
