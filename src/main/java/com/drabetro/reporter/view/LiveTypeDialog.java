/*
 * Bottom sheet for picking the kind of live stream. It writes the chosen label and a numeric tag
 * into a TextView owned by the caller. It reuses the layout that CameraTypeDialog relabels, but
 * leaves the row captions as the layout defines them. Each of the three actions closes the sheet.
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

public class LiveTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * The caller's label. Its text and tag are overwritten by every action in onClick, including
     * cancel.
     */
    private TextView statusText;

    public LiveTypeDialog(Context context,TextView statusText) {
        super(context, R.style.LivestreamingTypeDialog);
        this.statusText=statusText;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_tv_live:
                statusText.setText(getContext().getString(R.string.text_video_live));
                // Tag 2 is text_video_live, 1 is text_image_and_text_live, and cancel sets 0.
                // Cancel resets the label to text_select along with the tag, so the screen asks
                // for a type again.
                statusText.setTag(2);
                dismiss();
                break;
            case R.id.ll_tuwen_live:
                statusText.setText(getContext().getString(R.string.text_image_and_text_live));
                statusText.setTag(1);
                dismiss();
                break;
            // Dismissing first does not affect the reset that follows, because statusText belongs
            // to the caller's screen and outlives the dialog.
            case R.id.ll_cancel:
                dismiss();
                statusText.setText(getContext().getString(R.string.text_select));
                statusText.setTag(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_streaming_type);
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same sizing as CameraTypeDialog: full display width, anchored to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = dm.getWidth();
        getWindow().setAttributes(params);
        findViewById(R.id.ll_tv_live).setOnClickListener(this);
        findViewById(R.id.ll_tuwen_live).setOnClickListener(this);
        findViewById(R.id.ll_cancel).setOnClickListener(this);
    }
}
