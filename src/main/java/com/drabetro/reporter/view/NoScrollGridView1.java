package com.drabetro.reporter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for grids inside a scrolling page or a list row:
 * it never scrolls itself.
 */
public class NoScrollGridView1 extends GridView {

    public NoScrollGridView1(Context context) {
        super(context);
    }

    public NoScrollGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
