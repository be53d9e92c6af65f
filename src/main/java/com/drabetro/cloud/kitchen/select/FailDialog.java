/*
 * Shows a fixed-layout dialog that cannot be dismissed by touching outside it and closes when its
 * one clickable view is tapped. onCreate inflates the layout, binds the views through ButterKnife,
 * and then styles the bound container. The bind has to come first because applyStyle reads
 * fail_dialog_view. The attach and detach callbacks keep at most one live Unbinder, releasing the
 * bindings when the dialog leaves the window and restoring them when it returns.
 */
package com.drabetro.cloud.kitchen.select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

public class FailDialog extends Dialog {

    public FailDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    View fail_dialog_view;
    Unbinder unbinder;

    private int getLayoutId() {
        return R.layout.kitchen_fail_dialog;
    }

    private void applyStyle() {
        KitchenUtils.setShapeBackground(getContext(), fail_dialog_view,
                1, R.color.color_ffffff, R.color.color_ffffff,
                getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // Must follow the bind call above, because fail_dialog_view is still null before it.
        applyStyle();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are unbound on detach; bind them again when the dialog is shown again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinder is null if the dialog was never created or is already unbound.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Reached only through the generated binding's click listener on text_view_know; cancel() also
     * dismisses the dialog.
     */
    public void onViewClicked(View view) {
        cancel();
    }
}
