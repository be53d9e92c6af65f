package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytero.librarys.utils.XmlUtils;

import ynurl.com.testrong.R;

/**
 * Bottom sheet for the automatic upload setting. The choice is stored under "autoupdate_info" as
 * its label (the settings screen shows what is stored, no_repetition when nothing is) and then
 * reported to the listener.
 */
public class AutoUploadDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private OnTypeSelectedListener listener;

    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }

    public AutoUploadDialog(Context context) {
        super(context, R.style.CallDialogStyle);
        this.context = context;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_upload);
        findViewById(R.id.auto_upload_on).setOnClickListener(this);
        findViewById(R.id.auto_upload_off).setOnClickListener(this);
        findViewById(R.id.auto_upload_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auto_upload_on) {
            choose(context.getString(R.string.automatic_uploading));
        } else if (id == R.id.auto_upload_off) {
            choose(context.getString(R.string.no_repetition));
        }
        dismiss();
    }

    private void choose(String type) {
        XmlUtils.getInstance(context).putString("autoupdate_info", type);
        if (listener != null) {
            listener.onTypeSelected(type);
        }
    }
}
