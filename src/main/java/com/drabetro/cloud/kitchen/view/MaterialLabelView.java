/*
 * Rebuilds a horizontal row of text chips from a list on every setLabels call. Each label's index,
 * compared with pretrialCount, picks one colour resource, which serves both the text and the
 * background helper. dp turns density-independent sizes into pixels for padding and margins.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * A row of small labels under a material: first its pre-check findings (in red), then its
 * keywords (in blue). With no labels the row is gone.
 */
public class MaterialLabelView extends LinearLayout {

    public MaterialLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The first pretrialCount labels are pre-check findings, the rest keywords.
     */
    public void setLabels(List<String> labels, int pretrialCount) {
        // Old chips go first, before the empty check, so every call replaces the row and an empty
        // list leaves nothing stale behind.
        removeAllViews();
        if (labels == null || labels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int padding = dp(4);
        for (int i = 0; i < labels.size(); i++) {
            // Example: with pretrialCount 2 and four labels, indexes 0 and 1 get the red resource
            // and 2 and 3 the blue one. With pretrialCount 0 all are blue.
            int color = i < pretrialCount ? R.color.color_ff4d4f : R.color.color_45a1ff;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setSingleLine(true);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(ContextCompat.getColor(getContext(), color));
            label.setPadding(padding, dp(1), padding, dp(1));
            KitchenUtils.setShapeBackground(getContext(), label, 1, color, R.color.color_ffffff, 2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The right margin equals the 4dp side padding, so the last chip keeps a gap at the
            // row's end too.
            params.rightMargin = padding;
            addView(label, params);
        }
    }

    /**
     * Truncates, so at density 2.75 dp(4) gives 11 pixels and dp(1) gives 2.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
