/*
 * Binds SelectMoreActionDialog's delete, cancel and withdraw views and its action layout by id,
 * and routes all three clickable views to the dialog's single onViewClicked through debouncing
 * listeners. unbind nulls every field and detaches each listener, and a second call throws.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ynurl.com.testrong.R;

public class SelectMoreActionDialog_ViewBinding implements Unbinder {
    private SelectMoreActionDialog target;

    /**
     * One reference per clickable view, kept so that unbind can remove its listener.
     */
    private View deleteClickView;
    private View cancelClickView;
    private View withdrawClickView;

    public SelectMoreActionDialog_ViewBinding(final SelectMoreActionDialog target, View source) {
        this.target = target;

        View view;
        // Same lookup fills the field and receives the listener; the description names both in any
        // missing-view error.
        view = Utils.findRequiredView(source, R.id.delete_text_view, "field 'deleteTextView' and method 'onViewClicked'");
        target.deleteTextView = Utils.castView(view, R.id.delete_text_view, "field 'deleteTextView'", TextView.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_text_view, "field 'cancelTextView' and method 'onViewClicked'");
        target.cancelTextView = Utils.castView(view, R.id.cancel_text_view, "field 'cancelTextView'", TextView.class);
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Layout is only bound, not clickable; the dialog uses it for its background shape.
        target.moreActionLayout = Utils.findRequiredViewAsType(source, R.id.more_action_layout, "field 'moreActionLayout'", LinearLayout.class);
        // Withdraw is kept as a plain View, with no cast, since the dialog only toggles its
        // visibility.
        view = Utils.findRequiredView(source, R.id.withdraw_layout, "field 'withdrawLayout' and method 'onViewClicked'");
        target.withdrawLayout = view;
        withdrawClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SelectMoreActionDialog target = this.target;
        // Guards against a second unbind, which would otherwise act on already cleared references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteTextView = null;
        target.cancelTextView = null;
        target.moreActionLayout = null;
        target.withdrawLayout = null;

        // Detaching each listener drops the anonymous classes' hold on the dialog.
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        withdrawClickView.setOnClickListener(null);
        withdrawClickView = null;

    }
}
