/*
 * A modal hint dialog with a title, a message and one confirm button that closes it. ButterKnife
 * binds the views in onCreate, drops them in onStop and binds again in onStart after that. The
 * message from setHintText is written into its view once the views are bound.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

/**
 * 提示对话框
 */
public class KitchenAlertDialog extends Dialog {

    TextView titleView;
    TextView hintTextView;
    LinearLayout kitchenDialogAlert;
    private final Context context;
    private Unbinder unbinder;
    private String hintText;

    public KitchenAlertDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public KitchenAlertDialog setHintText(String text) {
        this.hintText = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(false);
        applyStyle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the views after an onStop unbound them; on the first start onCreate has already
        // bound, so this is skipped.
        if (null == unbinder) unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onStop();
    }

    private int getLayoutId() {
        return R.layout.kitchen_alert_dialog;
    }

    private void applyStyle() {
        KitchenUtils.setShapeBackground(context, kitchenDialogAlert, 2, R.color.color_ffffff, R.color.color_ffffff, 6);
        if (!TextUtils.isEmpty(hintText))
            hintTextView.setText(hintText);
    }

    public void onViewClicked() {
        if (isShowing())
            cancel();
    }
}
