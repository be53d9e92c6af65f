/*
 * Connects each view field of an audit notice list item's holder to its child view in the item
 * layout, and later clears them. The constructor looks up every id under the given root view and
 * stores the result in the matching holder field. If an id is missing, the lookup throws and its
 * message quotes the field name. unbind nulls the same fields. It can run only once, because it
 * drops its holder reference first.
 */
package com.drabetro.cloud.kitchen.auditnotice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class AuditNoticeAdapter$AuditNoticeViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. The constructor sets it, and unbind sets it to null, which is how a
     * second unbind is caught.
     */
    private AuditNoticeAdapter.AuditNoticeViewHolder target;

    /**
     * source must be the inflated item root that contains all fifteen ids. The holder's fields
     * must not be private, since they are assigned directly.
     */
    public AuditNoticeAdapter$AuditNoticeViewHolder_ViewBinding(AuditNoticeAdapter.AuditNoticeViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent from source or the
        // view found is not of the requested class.
        target.operateStateView = Utils.findRequiredViewAsType(source, R.id.operate_state_view, "field 'operateStateView'", TextView.class);
        target.selectBoxView = Utils.findRequiredViewAsType(source, R.id.select_box_view, "field 'selectBoxView'", TextView.class);
        target.noticeTitleView = Utils.findRequiredViewAsType(source, R.id.notice_title_view, "field 'noticeTitleView'", TextView.class);
        target.noticeTitleLayout = Utils.findRequiredViewAsType(source, R.id.notice_title_layout, "field 'noticeTitleLayout'", RelativeLayout.class);
        target.rowOneLabelView = Utils.findRequiredViewAsType(source, R.id.row_one_label_view, "field 'rowOneLabelView'", TextView.class);
        target.rowOneContentView = Utils.findRequiredViewAsType(source, R.id.row_one_content_view, "field 'rowOneContentView'", TextView.class);
        target.rowTwoLabelView = Utils.findRequiredViewAsType(source, R.id.row_two_label_view, "field 'rowTwoLabelView'", TextView.class);
        target.rowTwoContentView = Utils.findRequiredViewAsType(source, R.id.row_two_content_view, "field 'rowTwoContentView'", TextView.class);
        target.rowThreeLabelView = Utils.findRequiredViewAsType(source, R.id.row_three_label_view, "field 'rowThreeLabelView'", TextView.class);
        target.rowThreeContentView = Utils.findRequiredViewAsType(source, R.id.row_three_content_view, "field 'rowThreeContentView'", TextView.class);
        target.operatorImageView = Utils.findRequiredViewAsType(source, R.id.operator_image_view, "field 'operatorImageView'", CircleImageView.class);
        target.operateDateView = Utils.findRequiredViewAsType(source, R.id.operate_date_view, "field 'operateDateView'", TextView.class);
        // Only this view is taken as a plain View, so a view of any type with this id is accepted.
        target.unreadHintView = Utils.findRequiredView(source, R.id.unread_hint_view, "field 'unreadHintView'");
        target.auditNoticeItemLayout = Utils.findRequiredViewAsType(source, R.id.audit_notice_item_layout, "field 'auditNoticeItemLayout'", RelativeLayout.class);
        target.rowTwoLayout = Utils.findRequiredViewAsType(source, R.id.row_two_layout, "field 'rowTwoLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AuditNoticeAdapter.AuditNoticeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails the check above instead of running
        // again.
        this.target = null;

        // Nulling every field drops the holder's references to the item views, while the holder
        // object itself stays usable.
        target.operateStateView = null;
        target.selectBoxView = null;
        target.noticeTitleView = null;
        target.noticeTitleLayout = null;
        target.rowOneLabelView = null;
        target.rowOneContentView = null;
        target.rowTwoLabelView = null;
        target.rowTwoContentView = null;
        target.rowThreeLabelView = null;
        target.rowThreeContentView = null;
        target.operatorImageView = null;
        target.operateDateView = null;
        target.unreadHintView = null;
        target.auditNoticeItemLayout = null;
        target.rowTwoLayout = null;
    }
}
