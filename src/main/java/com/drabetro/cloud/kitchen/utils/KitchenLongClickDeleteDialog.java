/*
 * Variant of the long-press dialog that hides the first button and sets the window height to a
 * fixed dimension, so the second button is the only action.
 */
package com.drabetro.cloud.kitchen.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ynurl.com.testrong.R;

public class KitchenLongClickDeleteDialog extends KitchenLongClickDialog {
    public KitchenLongClickDeleteDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Must run first, because the parent assigns firstButton, which would otherwise still be
        // null here.
        super.initViews();
        firstButton.setVisibility(View.GONE);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_110DP);
        window.setAttributes(layoutParams);
    }
}
