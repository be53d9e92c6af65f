/*
 * Centered, full-width dialog that confirms success with an icon-font glyph. Its button dismisses
 * the dialog and then finishes the activity that opened it.
 */
package com.drabetro.reporter.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class LiveSuccessDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as an Activity rather than a plain Context because confirm has to finish it.
     */
    private Activity activity;

    public LiveSuccessDialog(Activity activity) {
        super(activity, R.style.LivestreamingTypeDialog);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                dismiss();
                // Runs after dismiss, so the dialog is closed before its host activity goes away.
                activity.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bulid_live);
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = dm.getWidth();
        getWindow().setAttributes(params);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        TextView tvSuccess = (TextView) findViewById(R.id.tv_succ);
        IconFontUtils.setIcomoonText(activity, tvSuccess, R.string.txicon_sure);
        tvSuccess.setTextColor(activity.getResources().getColorStateList(R.color.color_249D13));
    }
}
