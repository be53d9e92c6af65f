/*
 * Connects ManuscriptActionBottomView to the button views of its inflated layout and later clears
 * that connection. The constructor looks up each of the thirteen button ids under source and
 * stores each TextView in the matching target field. For every button except transfer it also
 * keeps the view and gives it a click listener that calls target.onViewClicked. unbind nulls the
 * target's button fields, detaches each listener and drops the kept views, and it can run only
 * once.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

/**
 * A non-null target means the bindings are live; unbind sets it to null to mark them cleared.
 */
public class ManuscriptActionBottomView_ViewBinding implements Unbinder {
    private ManuscriptActionBottomView target;

    /**
     * Each clickable view is kept so unbind can remove its listener after the target's own fields
     * are nulled.
     */
    private View passView;

    private View repulseView;

    private View editView;

    private View finalizationView;

    private View revokeView;

    private View selectionView;

    private View scoreView;

    private View restoreView;

    private View toTrialView;

    private View createLinksView;

    private View deleteView;

    private View moreView;

    public ManuscriptActionBottomView_ViewBinding(final ManuscriptActionBottomView target,
                                                  View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing under source, naming the field and method
        // in its message; castView throws when the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.action_button_pass, "field 'actionButtonPass' and method 'onViewClicked'");
        target.actionButtonPass = Utils.castView(view, R.id.action_button_pass, "field 'actionButtonPass'", TextView.class);
        passView = view;
        // DebouncingOnClickListener drops a second tap that arrives before the first is handled, so
        // one tap opens one dialog or sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_repulse, "field 'actionButtonRepulse' and method 'onViewClicked'");
        target.actionButtonRepulse = Utils.castView(view, R.id.action_button_repulse, "field 'actionButtonRepulse'", TextView.class);
        repulseView = view;
        // Every listener forwards to the same onViewClicked with the tapped view, which tells the
        // buttons apart by id and tag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_edit, "field 'actionButtonEdit' and method 'onViewClicked'");
        target.actionButtonEdit = Utils.castView(view, R.id.action_button_edit, "field 'actionButtonEdit'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_finalization, "field 'actionButtonFinalization' and method 'onViewClicked'");
        target.actionButtonFinalization = Utils.castView(view, R.id.action_button_finalization, "field 'actionButtonFinalization'", TextView.class);
        finalizationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Transfer is found and cast in one step, with no kept view and no listener, so unbind
        // only clears its field.
        target.actionButtonTransfer = Utils.findRequiredViewAsType(source, R.id.action_button_transfer, "field 'actionButtonTransfer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.action_button_revoke, "field 'actionButtonRevoke' and method 'onViewClicked'");
        target.actionButtonRevoke = Utils.castView(view, R.id.action_button_revoke, "field 'actionButtonRevoke'", TextView.class);
        revokeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_selection, "field 'actionButtonSelection' and method 'onViewClicked'");
        target.actionButtonSelection = Utils.castView(view, R.id.action_button_selection, "field 'actionButtonSelection'", TextView.class);
        selectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_score, "field 'actionButtonScore' and method 'onViewClicked'");
        target.actionButtonScore = Utils.castView(view, R.id.action_button_score, "field 'actionButtonScore'", TextView.class);
        scoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_restore, "field 'actionButtonRestore' and method 'onViewClicked'");
        target.actionButtonRestore = Utils.castView(view, R.id.action_button_restore, "field 'actionButtonRestore'", TextView.class);
        restoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_to_trial, "field 'actionButtonToTrial' and method 'onViewClicked'");
        target.actionButtonToTrial = Utils.castView(view, R.id.action_button_to_trial, "field 'actionButtonToTrial'", TextView.class);
        toTrialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_create_links, "field 'actionButtonCreateLinks' and method 'onViewClicked'");
        target.actionButtonCreateLinks = Utils.castView(view, R.id.action_button_create_links, "field 'actionButtonCreateLinks'", TextView.class);
        createLinksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_button_delete, "field 'actionButtonDelete' and method 'onViewClicked'");
        target.actionButtonDelete = Utils.castView(view, R.id.action_button_delete, "field 'actionButtonDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // onViewClicked recognises this view by its R.id.action_button_more id.
        view = Utils.findRequiredView(source, R.id.action_button_more, "field 'actionButtonMore' and method 'onViewClicked'");
        target.actionButtonMore = Utils.castView(view, R.id.action_button_more, "field 'actionButtonMore'", TextView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ManuscriptActionBottomView target = this.target;
        // A second call finds target null and throws IllegalStateException instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a later call sees the bindings as already cleared.
        this.target = null;

        // From here on the target's button fields are null, so any code in the target that touches
        // them afterwards throws NullPointerException.
        target.actionButtonPass = null;
        target.actionButtonRepulse = null;
        target.actionButtonEdit = null;
        target.actionButtonFinalization = null;
        target.actionButtonTransfer = null;
        target.actionButtonRevoke = null;
        target.actionButtonSelection = null;
        target.actionButtonScore = null;
        target.actionButtonRestore = null;
        target.actionButtonToTrial = null;
        target.actionButtonCreateLinks = null;
        target.actionButtonDelete = null;
        target.actionButtonMore = null;

        // Each anonymous listener holds the target, so removing the listeners drops the views'
        // references to it.
        passView.setOnClickListener(null);
        passView = null;
        repulseView.setOnClickListener(null);
        repulseView = null;
        editView.setOnClickListener(null);
        editView = null;
        finalizationView.setOnClickListener(null);
        finalizationView = null;
        revokeView.setOnClickListener(null);
        revokeView = null;
        selectionView.setOnClickListener(null);
        selectionView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
        toTrialView.setOnClickListener(null);
        toTrialView = null;
        createLinksView.setOnClickListener(null);
        createLinksView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
