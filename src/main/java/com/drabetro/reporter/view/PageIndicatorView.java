package com.drabetro.reporter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a pager, one per page; the current page's dot is solid, the others faint.
 */
public class PageIndicatorView extends LinearLayout {

    private static final int COLOR_CURRENT = 0xFFFFFFFF;
    private static final int COLOR_OTHER = 0x66FFFFFF;

    public PageIndicatorView(Context context) {
        super(context);
        init();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Makes count dots, each width by height pixels, margin pixels apart; none is current yet.
     */
    public void initIndicator(int count, int width, int height, int margin) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(COLOR_OTHER);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(width, height);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
        }
    }

    /**
     * Marks the page's dot as current; a page with no dot marks none.
     */
    public void setCurrentPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == page ? COLOR_CURRENT : COLOR_OTHER);
        }
    }
}
