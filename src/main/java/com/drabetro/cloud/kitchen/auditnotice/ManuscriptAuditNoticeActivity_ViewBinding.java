/*
 * Connects ManuscriptAuditNoticeActivity to its layout. The constructor looks up each required
 * view by id, casts it into the activity's field, and attaches debouncing click listeners to four
 * of them, all calling onViewClicked. The clickable views are kept in their own fields so unbind
 * can detach their listeners, and unbind nulls every view field so the activity no longer holds
 * the layout.
 */
package com.drabetro.cloud.kitchen.auditnotice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import ynurl.com.testrong.R;

public class ManuscriptAuditNoticeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private ManuscriptAuditNoticeActivity target;

    private View selectAllClickView;
    private View setReadClickView;
    private View deleteAllClickView;
    private View rightIconClickView;

    public ManuscriptAuditNoticeActivity_ViewBinding(final ManuscriptAuditNoticeActivity target, View source) {
        this.target = target;

        // Required lookups fail at bind time if the id is missing or the view has another type, so
        // a layout mismatch shows up as soon as the screen binds.
        target.auditNoticeTitleView = Utils.findRequiredViewAsType(source, R.id.audit_notice_title_view, "field 'auditNoticeTitleView'", DetailTitleView.class);
        target.auditNoticeListView = Utils.findRequiredViewAsType(source, R.id.audit_notice_list_view, "field 'auditNoticeListView'", PullToRefreshListView.class);

        View view = butterknife.internal.Utils.findRequiredView(source, R.id.select_all_view, "field 'selectAllView' and method 'onViewClicked'");
        target.selectAllView = butterknife.internal.Utils.castView(view, R.id.select_all_view, "field 'selectAllView'", TextView.class);
        // Kept apart from the target's field so unbind can still reach the view after nulling that
        // field.
        selectAllClickView = view;
        // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
        // quick double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.set_read_view, "field 'setReadView' and method 'onViewClicked'");
        target.setReadView = butterknife.internal.Utils.castView(view, R.id.set_read_view, "field 'setReadView'", TextView.class);
        setReadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.delete_all_view, "field 'deleteAllView' and method 'onViewClicked'");
        target.deleteAllView = butterknife.internal.Utils.castView(view, R.id.delete_all_view, "field 'deleteAllView'", TextView.class);
        deleteAllClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.bottomOperateLayout = Utils.findRequiredViewAsType(source, R.id.bottom_operate_layout, "field 'bottomOperateLayout'", RelativeLayout.class);

        // The title bar's right text is found by an id from another module's R class, the same id
        // onViewClicked checks to toggle edit mode.
        view = butterknife.internal.Utils.findRequiredView(source, com.zt.player.R.id.right_icon, "field 'rightTextView' and method 'onViewClicked'");
        target.rightTextView = butterknife.internal.Utils.castView(view, com.zt.player.R.id.right_icon, "field 'rightTextView'", TextView.class);
        rightIconClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ManuscriptAuditNoticeActivity target = this.target;
        // A second call throws instead of running on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.auditNoticeTitleView = null;
        target.auditNoticeListView = null;
        target.selectAllView = null;
        target.setReadView = null;
        target.deleteAllView = null;
        target.bottomOperateLayout = null;
        target.rightTextView = null;

        // Each listener holds the activity through target, so removing them drops those references
        // along with the views.
        selectAllClickView.setOnClickListener(null);
        selectAllClickView = null;
        setReadClickView.setOnClickListener(null);
        setReadClickView = null;
        deleteAllClickView.setOnClickListener(null);
        deleteAllClickView = null;
        rightIconClickView.setOnClickListener(null);
        rightIconClickView = null;
    }
}
