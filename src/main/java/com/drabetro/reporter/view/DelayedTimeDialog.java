/*
 * Bottom sheet with a wheel of delay values from 0 to 30 that mirrors the value under the wheel
 * into the caller's TextView. Each wheel change writes the text at once, and the confirm button
 * only closes the sheet. The TextView therefore already holds the last value scrolled to.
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

import com.drabetro.reporter.view.wheel.WheelView;

import java.util.ArrayList;

import ynurl.com.testrong.R;

public class DelayedTimeDialog extends Dialog {

    private WheelView wheelView;
    private TextView targetText;

    public DelayedTimeDialog(Context context,TextView targetText) {
        super(context, R.style.LivestreamingTypeDialog);
        this.targetText = targetText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_delayed_time);
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = dm.getWidth();
        getWindow().setAttributes(params);
        wheelView = (WheelView) findViewById(R.id.wheel_view_wv);
        TextView timeSure = (TextView) findViewById(R.id.time_sure);
        // Entries are the strings "0" through "30", 31 in all. Index 0 is preselected.
        ArrayList<String> timeOptions = buildTimeOptions();
        wheelView.setItems(timeOptions,0);
        // The listener is attached after setItems, so the preselected "0" is not written through
        // it. The target text changes only once the wheel reports a selection.
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                targetText.setText(item);
            }
        });
        // Confirm stores nothing of its own; the value was already written by the wheel listener.
        timeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds the values with string concatenation, so each entry is plain decimal text such as
     * "7".
     */
    private ArrayList buildTimeOptions(){
        ArrayList<String> timeOptions = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            timeOptions.add(""+i);
        }
        return timeOptions;
    }
}
