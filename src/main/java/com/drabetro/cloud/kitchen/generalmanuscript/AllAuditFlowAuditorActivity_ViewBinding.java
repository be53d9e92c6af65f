/*
 * Fills the activity's three view fields from the source view by id and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, which throws if the id is missing or
 * the view has another type, naming the field in the message. unbind may run once; a second call
 * throws because target is already null.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;

import ynurl.com.testrong.R;

public class AllAuditFlowAuditorActivity_ViewBinding implements Unbinder {
  private AllAuditFlowAuditorActivity target;

  public AllAuditFlowAuditorActivity_ViewBinding(AllAuditFlowAuditorActivity target, View source) {
    this.target = target;

    target.allAuditorTitleView = Utils.findRequiredViewAsType(source, R.id.all_auditor_title_view, "field 'allAuditorTitleView'", DetailTitleView.class);
    target.auditSumView = Utils.findRequiredViewAsType(source, R.id.audit_sum_view, "field 'auditSumView'", TextView.class);
    target.allAuditorGridView = Utils.findRequiredViewAsType(source, R.id.all_auditor_grid_view, "field 'allAuditorGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    AllAuditFlowAuditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allAuditorTitleView = null;
    target.auditSumView = null;
    target.allAuditorGridView = null;
  }
}
