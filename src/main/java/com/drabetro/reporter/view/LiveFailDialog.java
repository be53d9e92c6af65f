/*
 * Centered, full-width dialog that reports a failure. It shows an icon-font glyph in a fixed
 * colour above the message passed to the constructor. Its single button only dismisses.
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

import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class LiveFailDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String message;

    public LiveFailDialog(Context context, String message) {
        super(context, R.style.LivestreamingTypeDialog);
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bulid_live_fail);
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Unlike the type pickers, this dialog is centered rather than bottom-anchored, though it
        // still uses the full display width.
        params.gravity = Gravity.CENTER;
        params.width = dm.getWidth();
        getWindow().setAttributes(params);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        TextView errorTextView = (TextView) findViewById(R.id.tv_error);
        TextView tvFail = (TextView) findViewById(R.id.tv_fail);
        // The glyph comes from an icon font, so tv_fail shows a symbol rather than words. Its
        // colour is set separately on the next line.
        IconFontUtils.setIcomoonText(context, tvFail, R.string.txicon_sandstorm);
        tvFail.setTextColor(context.getResources().getColorStateList(R.color.color_E84A4A));
        // The message is shown exactly as given, and nothing here substitutes text for null or
        // empty input.
        errorTextView.setText(message);
    }
}
