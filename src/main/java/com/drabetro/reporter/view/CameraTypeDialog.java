/*
 * Shows a bottom sheet that asks which camera position to use and writes the choice into a
 * TextView owned by the caller. onCreate sizes the window to the full display width and anchors it
 * to the bottom. It also relabels the two rows of the shared layout. onClick copies the chosen
 * label and a numeric tag into that TextView and closes the dialog.
 */
package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ynurl.com.testrong.R;

public class CameraTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * The caller's label. Its text shows the chosen position and its tag holds the numeric code
     * the caller reads back later.
     */
    private TextView statusText;
    private Context context;

    public CameraTypeDialog(Context context,TextView statusText) {
        super(context, R.style.LivestreamingTypeDialog);
        this.statusText=statusText;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The right-side row writes tag 0 and the bottom row writes tag 1. Cancel only dismisses,
        // so the label keeps whatever text and tag it had before.
        switch (view.getId()){
            case R.id.ll_tv_live:
                statusText.setText(context.getString(R.string.text_camera_right));
                statusText.setTag(0);
                dismiss();
                break;
            case R.id.ll_tuwen_live:
                statusText.setText(context.getString(R.string.text_camera_bottom));
                statusText.setTag(1);
                dismiss();
                break;
            case R.id.ll_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_streaming_type);
        // Window attributes are changed after setContentView so the sheet spans the whole screen
        // width and sits against the bottom edge.
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = dm.getWidth();
        getWindow().setAttributes(params);
        findViewById(R.id.ll_tv_live).setOnClickListener(this);
        findViewById(R.id.ll_tuwen_live).setOnClickListener(this);
        findViewById(R.id.ll_cancel).setOnClickListener(this);
        // The layout is shared with LiveTypeDialog. Hiding the row images and replacing both
        // captions here makes the visible rows match the camera texts that onClick writes.
        findViewById(R.id.item_one_image).setVisibility(View.GONE);
        findViewById(R.id.item_two_image).setVisibility(View.GONE);
        TextView itemTwo= (TextView) findViewById(R.id.item_two);
        TextView itemOne= (TextView) findViewById(R.id.item_one);
        itemOne.setText(context.getString(R.string.text_camera_right));
        itemTwo.setText(context.getString(R.string.text_camera_bottom));
    }
}
