/*
 * A dialog styled with CommonDialogStyle whose layout is set in onCreate and whose OK button only
 * closes it.
 */
package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import ynurl.com.testrong.R;

/**
 * Tells the user that there is no network, so the upload cannot start.
 */
public class NoInternetDialog extends Dialog {

    public NoInternetDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_internet);
        // This runs after setContentView, so the lookup finds the button in the dialog's own
        // layout.
        findViewById(R.id.no_internet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
