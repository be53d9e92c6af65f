/*
 * A NestedScrollView that reports each scroll offset change to a single listener, passing itself
 * and the new and old x and y.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class CustomScrollView extends NestedScrollView {
    private OnScrollChangeListener scrollListener;
    public interface OnScrollChangeListener {
        void onScrolled(View scrollView, int x, int y, int oldx, int oldy);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // super runs first, so the view's own scroll handling is done before the callback; with no
        // listener nothing extra happens.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
