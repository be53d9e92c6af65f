/*
 * Builds a vertical menu inside a PopupWindow, with one TextView for each given quality, and opens
 * it over a TextView anchor. Each item's click closes the popup and then passes its quality to the
 * listener set through setQualitySelectListener. show measures the menu so that it can be centred
 * just above the anchor.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * The player's quality menu, opened above the quality label. It lists the given quality values
 * (0 fluent, 1 standard, 2 high, 3 higher, 7 original); a tap reports the value and closes it.
 */
public class VideoQualityPopup extends PopupWindow {

    private final TextView anchor;
    private QualitySelectListener listener;

    public interface QualitySelectListener {
        void onQualitySelected(int quality);
    }

    public VideoQualityPopup(Context context, TextView anchor, List<Integer> qualities) {
        super(context);
        this.anchor = anchor;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xCC000000);
        // 8dp in pixels; each item gets this above and below it, and twice as much at the sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        // Declared final so that each click listener keeps its own item's value.
        for (final Integer quality : qualities) {
            TextView item = new TextView(context);
            item.setText(labelOf(quality));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes even when no listener is set.
                    dismiss();
                    if (listener != null) {
                        listener.onQualitySelected(quality);
                    }
                }
            });
            menu.addView(item);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with a background drawable, here transparent, these flags let a touch outside
        // the menu close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setQualitySelectListener(QualitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the menu just above the label, centred on it.
     */
    public void show() {
        View menu = getContentView();
        // The menu has not been laid out yet, so it is measured without bounds to learn its size
        // before placing it.
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the menu on the label: an 80-pixel label and a 120-pixel menu give x = -20.
        int x = (anchor.getWidth() - menu.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so moving up by both heights puts the
        // menu's bottom on the label's top; heights of 40 and 200 give -240.
        int y = -(anchor.getHeight() + menu.getMeasuredHeight());
        showAsDropDown(anchor, x, y);
    }

    /**
     * Maps a quality to its string resource; any value other than 0 to 3 shows the original label.
     */
    private static int labelOf(int quality) {
        switch (quality) {
            case 0:
                return R.string.video_fluency;
            case 1:
                return R.string.video_standard;
            case 2:
                return R.string.video_high;
            case 3:
                return R.string.video_higher;
            default:
                return R.string.video_original;
        }
    }
}
