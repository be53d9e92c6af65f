/*
 * Wires a ManuscriptReviewDialog to its inflated layout in ButterKnife style. The constructor
 * looks up each required view by id and stores it in the dialog's fields. It also routes clicks
 * from five views to the dialog's onViewClicked through debouncing listeners. References to those
 * five clickable views are kept here so unbind can detach their listeners. The constructor runs
 * once and unbind may run at most once, since a second unbind throws; after it, the dialog's bound
 * fields are null.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.reporter.view.CircleImageView;

import ynurl.com.testrong.R;

public class ManuscriptReviewDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are filled; unbind sets this to null, which also marks the binding as
     * already cleared.
     */
    private ManuscriptReviewDialog target;
    /**
     * Clickable views kept only so unbind can clear their listeners; the cancel, confirm and
     * delete record views are held here but never stored in a dialog field.
     */
    private View viewTransferPersonImage;
    private View viewCancel;
    private View viewRecordBackGround;
    private View viewConfirm;
    private View viewDeleteRecord;

    /**
     * source is the root view searched for each id; a missing id or a view of the wrong class
     * makes the ButterKnife lookup throw, with the quoted description naming the field or method
     * in its message.
     */
    public ManuscriptReviewDialog_ViewBinding(final ManuscriptReviewDialog target, View source) {
        this.target = target;

        // Reused scratch variable for views that both fill a field and get a click listener, so
        // the same instance is cast, stored and listened on.
        View view;
        target.transferLayout = Utils.findRequiredViewAsType(source, R.id.transfer_layout, "field 'transferLayout'", LinearLayout.class);
        target.operateNameView = Utils.findRequiredViewAsType(source, R.id.operate_name_view, "field 'operateNameView'", TextView.class);
        // Looked up untyped first because the view also needs a listener; castView then checks
        // that it is a CircleImageView.
        view = Utils.findRequiredView(source, R.id.transfer_person_image, "field 'transferPersonImage' and method 'onViewClicked'");
        target.transferPersonImage = Utils.castView(view, R.id.transfer_person_image, "field 'transferPersonImage'", CircleImageView.class);
        viewTransferPersonImage = view;
        // Every debouncing listener forwards to the same onViewClicked, which tells the source
        // apart by the view's id; rapid repeat taps are dropped by the ButterKnife listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.transferPersonName = Utils.findRequiredViewAsType(source, R.id.transfer_person_name, "field 'transferPersonName'", TextView.class);
        target.recordImageView = Utils.findRequiredViewAsType(source, R.id.record_image_view, "field 'recordImageView'", TextView.class);
        target.auditOpinionsView = Utils.findRequiredViewAsType(source, R.id.audit_opinions_view, "field 'auditOpinionsView'", EditText.class);
        target.recordIconView = Utils.findRequiredViewAsType(source, R.id.record_icon_view, "field 'recordIconView'", TextView.class);
        target.recordButtonView = Utils.findRequiredViewAsType(source, R.id.record_button_view, "field 'recordButtonView'", TextView.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.record_back_ground_view, "field 'recordBackGroundView' and method 'onViewClicked'");
        target.recordBackGroundView = Utils.castView(view, R.id.record_back_ground_view, "field 'recordBackGroundView'", TextView.class);
        viewRecordBackGround = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.voiceIconView = Utils.findRequiredViewAsType(source, R.id.voice_icon_view, "field 'voiceIconView'", TextView.class);
        target.recordTimeView = Utils.findRequiredViewAsType(source, R.id.record_time_view, "field 'recordTimeView'", TextView.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", RelativeLayout.class);
        target.manuscriptReviewDialogLayout = Utils.findRequiredViewAsType(source, R.id.manuscript_review_dialog_layout, "field 'manuscriptReviewDialogLayout'", LinearLayout.class);
        target.remainingTimeText = Utils.findRequiredViewAsType(source, R.id.remaining_time_text, "field 'remainingTimeText'", TextView.class);
        target.remainingTimeLayout = Utils.findRequiredViewAsType(source, R.id.remaining_time_layout, "field 'remainingTimeLayout'", LinearLayout.class);
        // Bound for its click only: no dialog field receives it, so viewCancel is the only
        // reference kept here.
        view = Utils.findRequiredView(source, R.id.cancel_view, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_view, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_record_view, "method 'onViewClicked'");
        viewDeleteRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ManuscriptReviewDialog target = this.target;
        // A second call finds target already null and throws instead of clearing the listeners
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so the guard above trips on any later call.
        this.target = null;

        target.transferLayout = null;
        target.operateNameView = null;
        target.transferPersonImage = null;
        target.transferPersonName = null;
        target.recordImageView = null;
        target.auditOpinionsView = null;
        target.recordIconView = null;
        target.recordButtonView = null;
        target.recordLayout = null;
        target.recordBackGroundView = null;
        target.voiceIconView = null;
        target.recordTimeView = null;
        target.audioLayout = null;
        target.manuscriptReviewDialogLayout = null;
        target.remainingTimeText = null;
        target.remainingTimeLayout = null;

        // Listeners are removed because each anonymous listener captures the dialog; leaving them
        // would keep it reachable through its views.
        viewTransferPersonImage.setOnClickListener(null);
        viewTransferPersonImage = null;
        viewRecordBackGround.setOnClickListener(null);
        viewRecordBackGround = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewDeleteRecord.setOnClickListener(null);
        viewDeleteRecord = null;
    }
}
