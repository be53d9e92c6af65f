package com.drabetro.reporter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import ynurl.com.testrong.R;

/**
 * Bottom sheet that shows a phone number and offers to call it. Calling opens the phone's dialer
 * with the number filled in; the user places the call there.
 */
public class CallPhoneDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String phoneNumber;

    public CallPhoneDialog(Activity activity, String phoneNumber) {
        super(activity, R.style.CallDialogStyle);
        this.activity = activity;
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber.trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_phone);
        ((TextView) findViewById(R.id.call_phone_number)).setText(phoneNumber);
        findViewById(R.id.call_phone_dial).setOnClickListener(this);
        findViewById(R.id.call_phone_cancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_phone_dial && phoneNumber.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException noDialer) {
                // A device without a phone app: nothing to hand the number to.
            }
        }
        dismiss();
    }
}
