/*
 * Wires an AuditFlowViewItem to views inside a root. It looks up each required view, stores five
 * of them in the item's fields with their cast types, and routes clicks on the auditor image,
 * delete view and add row to the item's onViewClicked. unbind reverses all of this and can run
 * only once per binding.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class AuditFlowViewItem_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the marker that the bindings were already
     * cleared.
     */
    private AuditFlowViewItem target;

    /**
     * Kept so unbind can detach the click listeners after the item's fields are nulled.
     */
    private View auditorImageRoot;
    private View deleteViewRoot;
    private View addLayoutRoot;

    public AuditFlowViewItem_ViewBinding(AuditFlowViewItem target, View root) {
        this.target = target;

        // findRequiredView throws when the id is absent from root, so the layout must contain
        // every bound id; the description string names the field and method for that error.
        View auditorImageView = Utils.findRequiredView(root, R.id.auditor_image_view, "field 'auditorImageView' and method 'onViewClicked'");
        target.auditorImageView = Utils.castView(auditorImageView, R.id.auditor_image_view, "field 'auditorImageView'", CircleImageView.class);
        auditorImageRoot = auditorImageView;
        // The debouncing listener filters out rapid repeated taps before forwarding the view to
        // onViewClicked.
        auditorImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        View deleteView = Utils.findRequiredView(root, R.id.delete_view, "field 'deleteView' and method 'onViewClicked'");
        target.deleteView = Utils.castView(deleteView, R.id.delete_view, "field 'deleteView'", TextView.class);
        deleteViewRoot = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        // These three text views are only stored, with no click handling.
        target.addAuditLevelView = Utils.findRequiredViewAsType(root, R.id.add_audit_level_view, "field 'addAuditLevelView'", TextView.class);
        target.auditLabelView = Utils.findRequiredViewAsType(root, R.id.audit_label_view, "field 'auditLabelView'", TextView.class);
        target.auditLevelView = Utils.findRequiredViewAsType(root, R.id.audit_level_view, "field 'auditLevelView'", TextView.class);

        // Only the click is bound here; the add row has no field in the item.
        View addLayout = Utils.findRequiredView(root, R.id.add_layout, "method 'onViewClicked'");
        addLayoutRoot = addLayout;
        addLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        AuditFlowViewItem target = this.target;
        // Clearing target first makes a second unbind throw instead of touching roots that are
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.auditorImageView = null;
        target.deleteView = null;
        target.addAuditLevelView = null;
        target.auditLabelView = null;
        target.auditLevelView = null;

        auditorImageRoot.setOnClickListener(null);
        auditorImageRoot = null;
        deleteViewRoot.setOnClickListener(null);
        deleteViewRoot = null;
        addLayoutRoot.setOnClickListener(null);
        addLayoutRoot = null;
    }
}
