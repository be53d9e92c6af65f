/*
 * Variant of the shared kitchen dialog that shows only the confirm button, centered at a fixed
 * width, with blue text on a white background.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;

import ynurl.com.testrong.R;

public class SingleButtonDialog extends KitchenCommonDialog {

    public SingleButtonDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        // These adjustments run after the base setup, so they override its button settings. Weight
        // 0 is required; otherwise the LinearLayout would distribute extra space to the button
        // instead of keeping the 150dp width.
        super.setupViews();
        cancel.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sure.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_150DP);
        layoutParams.weight = 0;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        sure.setLayoutParams(layoutParams);
        sure.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
        sure.setBackgroundResource(R.color.color_ffffff);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.single_button_dialog;
    }

}
