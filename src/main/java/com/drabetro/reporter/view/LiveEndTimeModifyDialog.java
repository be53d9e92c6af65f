package com.drabetro.reporter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ynurl.com.testrong.R;

/**
 * Shown when a live is about to reach its end time: extend it by 10, 30 or 60 minutes
 * (item_one, item_two, item_three) or let it end (end_live). The listener gets the id of the view
 * tapped and decides; the dialog stays up until it is dismissed.
 */
public class LiveEndTimeModifyDialog extends Dialog implements View.OnClickListener {

    private static final int[] ITEMS = {R.id.item_one, R.id.item_two, R.id.item_three};
    private static final int[] MINUTES = {10, 30, 60};

    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int viewId);
    }

    public LiveEndTimeModifyDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_end_time);
        for (int i = 0; i < ITEMS.length; i++) {
            TextView item = (TextView) findViewById(ITEMS[i]);
            item.setText(getContext().getString(R.string.text_extend_minutes, MINUTES[i]));
            item.setOnClickListener(this);
        }
        findViewById(R.id.end_live).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOptionSelected(v.getId());
        }
    }
}
