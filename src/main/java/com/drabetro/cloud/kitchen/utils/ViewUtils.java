package com.drabetro.cloud.kitchen.utils;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Helpers for the views of a row.
 */
public class ViewUtils {

    /**
     * Lets touches up to the given distances (in dp) around a small view, such as a check box,
     * reach it, through a touch delegate on its parent. It is set once the parent is laid out.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect area = new Rect();
            view.getHitRect(area);
            area.left -= dp(view, left);
            area.top -= dp(view, top);
            area.right += dp(view, right);
            area.bottom += dp(view, bottom);
            parent.setTouchDelegate(new TouchDelegate(area, view));
        });
    }

    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
