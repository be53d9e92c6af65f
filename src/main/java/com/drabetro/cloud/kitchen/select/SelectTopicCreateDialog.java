/*
 * Shows a centred chooser dialog whose rows start either the task creation screen or
 * SelectTopicCreateActivity, plus a close button. onCreate sets the layout and window width before
 * initViews, which needs the inflated views to attach the rounded white background and click
 * listeners. Each click cancels the dialog before starting the chosen screen with the stored
 * context.
 */
package com.drabetro.cloud.kitchen.select;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.drabetro.cloud.kitchen.task.KitchenTaskCreateActivity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;

import ynurl.com.testrong.R;

/**
 * 选题创建弹窗
 */

public class SelectTopicCreateDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept to start activities and read resources after construction.
     */
    private Context context;

    public SelectTopicCreateDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    private void initViews() {
        KitchenUtils.setShapeBackground(context, findViewById(R.id.select_topic_dialog_layout), 1, R.color.color_ffffff, R.color.color_ffffff, 6);
        findViewById(R.id.new_select_topic_layout).setOnClickListener(this);
        findViewById(R.id.new_task_layout).setOnClickListener(this);
        findViewById(R.id.new_task_layout).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_task_layout:
                cancel();
                Intent createIntent = new Intent(context, KitchenTaskCreateActivity.class);
                context.startActivity(createIntent);
                break;
            case R.id.new_select_topic_layout:
                cancel();
                Intent selectIntent = new Intent(context, SelectTopicCreateActivity.class);
                context.startActivity(selectIntent);
                break;
            case R.id.close:
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_topic_task_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Width is the screen width minus 15dp on each side; for example, a 1080px screen at
        // density 3 gives 1080 - 45 * 2 = 990px.
        lp.width = (int) (ScreenUtils.getScreenWidth(context) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()) * 2);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Must follow setContentView, since findViewById finds these views only after the layout
        // is set.
        initViews();
    }
}
