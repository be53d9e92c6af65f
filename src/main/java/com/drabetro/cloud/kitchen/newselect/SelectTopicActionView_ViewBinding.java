/*
 * Connects the eight button fields of SelectTopicActionView to the views in its inflated layout
 * and sends every tap to its onViewClicked. The constructor looks each id up, casts the view to
 * TextView, stores it in the target's field and in a private reference, and attaches a debouncing
 * click listener. unbind reverses this: it clears the target's fields and every listener, and it
 * can succeed only once per instance.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class SelectTopicActionView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private SelectTopicActionView target;

    /**
     * Kept so that unbind can remove each listener after the target's fields have been nulled.
     */
    private View reportView;
    private View revokeView;
    private View passView;
    private View repulseView;
    private View editView;
    private View restoreView;
    private View deleteView;
    private View moreView;

    public SelectTopicActionView_ViewBinding(SelectTopicActionView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source lacks the id and puts the description string in its
        // message. castView throws if the view is not a TextView, so the layout must supply all
        // eight ids as TextViews.
        view = Utils.findRequiredView(source, R.id.action_button_report, "field 'actionButtonReport' and method 'onViewClicked'");
        target.actionButtonReport = Utils.castView(view, R.id.action_button_report, "field 'actionButtonReport'", TextView.class);
        this.reportView = view;
        // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not start two
        // presenter calls. Each button passes the tapped view itself, and onViewClicked tells the
        // buttons apart by id or tag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_revoke, "field 'actionButtonRevoke' and method 'onViewClicked'");
        target.actionButtonRevoke = Utils.castView(view, R.id.action_button_revoke, "field 'actionButtonRevoke'", TextView.class);
        this.revokeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_pass, "field 'actionButtonPass' and method 'onViewClicked'");
        target.actionButtonPass = Utils.castView(view, R.id.action_button_pass, "field 'actionButtonPass'", TextView.class);
        this.passView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_repulse, "field 'actionButtonRepulse' and method 'onViewClicked'");
        target.actionButtonRepulse = Utils.castView(view, R.id.action_button_repulse, "field 'actionButtonRepulse'", TextView.class);
        this.repulseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_edit, "field 'actionButtonEdit' and method 'onViewClicked'");
        target.actionButtonEdit = Utils.castView(view, R.id.action_button_edit, "field 'actionButtonEdit'", TextView.class);
        this.editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_restore, "field 'actionButtonRestore' and method 'onViewClicked'");
        target.actionButtonRestore = Utils.castView(view, R.id.action_button_restore, "field 'actionButtonRestore'", TextView.class);
        this.restoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_delete, "field 'actionButtonDelete' and method 'onViewClicked'");
        target.actionButtonDelete = Utils.castView(view, R.id.action_button_delete, "field 'actionButtonDelete'", TextView.class);
        this.deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // More uses the same onViewClicked as the other buttons; it is the only one matched there
        // by id rather than by tag.
        view = Utils.findRequiredView(source, R.id.action_button_more, "field 'actionButtonMore' and method 'onViewClicked'");
        target.actionButtonMore = Utils.castView(view, R.id.action_button_more, "field 'actionButtonMore'", TextView.class);
        this.moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectTopicActionView target = this.target;
        // A second unbind throws because the first one nulled target. SelectTopicActionView avoids
        // this by setting its Unbinder to null after the call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

            // From here until the next bind the view's button fields are null, which is why the
            // view binds again in onAttachedToWindow and refreshButtons.
            target.actionButtonReport = null;
            target.actionButtonRevoke = null;
            target.actionButtonPass = null;
            target.actionButtonRepulse = null;
            target.actionButtonEdit = null;
            target.actionButtonRestore = null;
            target.actionButtonDelete = null;
            target.actionButtonMore = null;

        // The anonymous listeners hold the target, so removing them means the views no longer
        // point back to it.
        this.reportView.setOnClickListener(null);
        this.reportView = null;
        this.revokeView.setOnClickListener(null);
        this.revokeView = null;
        this.passView.setOnClickListener(null);
        this.passView = null;
        this.repulseView.setOnClickListener(null);
        this.repulseView = null;
        this.editView.setOnClickListener(null);
        this.editView = null;
        this.restoreView.setOnClickListener(null);
        this.restoreView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.moreView.setOnClickListener(null);
        this.moreView = null;
    }
}
