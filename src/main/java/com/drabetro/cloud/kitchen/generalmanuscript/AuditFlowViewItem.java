/*
 * Row view for one audit slot whose child views are filled in by AuditFlowViewItem_ViewBinding.
 * Its onViewClicked routes taps on the add row, the auditor image and the delete view to calls on
 * an AuditItemClickListener.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class AuditFlowViewItem extends RelativeLayout {
    CircleImageView auditorImageView;
    TextView auditLevelView;
    TextView addAuditLevelView;
    TextView auditLabelView;
    TextView deleteView;
    private AuditItemClickListener auditItemClickListener;
    private AuditFlowViewEntity viewEntity;
    private Unbinder unbinder;

    @Override
    protected void onDetachedFromWindow() {
        // Unbinding clears the bound view fields and their click listeners; the null check covers
        // rows for which no binder was stored.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Callbacks for a row. The two index callbacks receive the index stored in the row's
     * viewEntity, while onAddLevel takes no argument.
     */
    public interface AuditItemClickListener {
        void onDeleteLevel(int index);

        void onAddLevel();

        void onAuditorClicked(int index);
    }

    /**
     * The listener must be set before any click arrives, and taps needing viewEntity are ignored
     * while it is unset. Auditor taps are ignored
     * when delete is hidden, while delete taps are not gated.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The add row needs no entity, so it reaches the listener even when viewEntity is
            // null.
            case R.id.add_layout:
                auditItemClickListener.onAddLevel();
                break;
            case R.id.auditor_image_view:
                if (viewEntity == null || viewEntity.isHideDelete()) return;
                auditItemClickListener.onAuditorClicked(viewEntity.getIndex());
                break;
            case R.id.delete_view:
                if (viewEntity == null) return;
                auditItemClickListener.onDeleteLevel(viewEntity.getIndex());
                break;
        }
    }

    public void setOnAuditItemClickListener(AuditItemClickListener auditItemClickListener) {
        this.auditItemClickListener = auditItemClickListener;
    }

    /**
     * Protected, so rows are created only from this package or from subclasses.
     */
    protected AuditFlowViewItem(Context context) {
        super(context);
    }

}
