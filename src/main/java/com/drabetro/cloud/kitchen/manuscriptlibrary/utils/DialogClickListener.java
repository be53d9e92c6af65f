package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Forwards a click in the order dialog to DialogHelper. It passes along the dialog, four text
 * views and the highlight colour (held in position) captured when this listener was built.
 */
public final class DialogClickListener implements View.OnClickListener {
    private final DialogHelper.OrderSelectListener activity;
    private final Dialog dialog;
    private final int position;
    private final TextView textView1;
    private final TextView textView2;
    private final TextView textView3;
    private final TextView textView4;

    /**
     * textView1 comes before position. The forwarded call keeps this order and appends the clicked
     * view.
     */
    public DialogClickListener(DialogHelper.OrderSelectListener activity, Dialog dialog, TextView textView1, int position, TextView textView2, TextView textView3, TextView textView4) {
        this.activity = activity;
        this.dialog = dialog;
        this.textView1 = textView1;
        this.position = position;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.onOrderClick(this.activity, this.dialog, this.textView1, this.position, this.textView2, this.textView3, this.textView4, view);
    }
}
