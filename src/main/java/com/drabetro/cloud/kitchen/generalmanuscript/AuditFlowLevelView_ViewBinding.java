/*
 * Looks up the level view's title, count and grid views by id and stores them in its
 * package-private fields. ButterKnife.bind(this) in the view's initView reaches this class with
 * the view as both target and source. Lookups throw on a missing or mistyped view, and unbind
 * nulls the fields once and throws on a repeat.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class AuditFlowLevelView_ViewBinding implements Unbinder {
  private AuditFlowLevelView target;

  public AuditFlowLevelView_ViewBinding(AuditFlowLevelView target, View source) {
    this.target = target;

    target.auditLevelView = Utils.findRequiredViewAsType(source, R.id.audit_level_view, "field 'auditLevelView'", TextView.class);
    target.auditPersonNumber = Utils.findRequiredViewAsType(source, R.id.audit_person_number, "field 'auditPersonNumber'", TextView.class);
    target.auditFlowPersonView = Utils.findRequiredViewAsType(source, R.id.audit_flow_person_view, "field 'auditFlowPersonView'", GridView.class);
  }

  @Override
  public void unbind() {
    AuditFlowLevelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditLevelView = null;
    target.auditPersonNumber = null;
    target.auditFlowPersonView = null;
  }
}
