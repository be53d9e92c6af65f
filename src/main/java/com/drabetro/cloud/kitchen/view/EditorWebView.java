/*
 * A WebView that reports a tap to a click listener when a touch lifts near where it went down,
 * while still passing every touch event on to the WebView.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 编辑器WebView：按下与抬起的位置相差很小时视为一次点击
 */
public class EditorWebView extends WebView {
    private float downX;
    private float downY;
    private float touchSlop = 10;//判定为点击时允许的最大移动距离
    /**
     * Set through setWebViewClicker; while null, taps are measured but not reported.
     */
    private OnClickListener clickListener;

    public EditorWebView(Context context) {
        super(context);
    }

    public EditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {//记录点击事件时候的X/Y值
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP: {
                float deltaX = Math.abs(event.getX() - downX);
                float deltaY = Math.abs(event.getY() - downY);
                // Both axes must move less than touchSlop. Down at (100,100) and up at (106,95)
                // gives 6 and 5, a click; up at (112,100) gives 12 on x, no click.
                if (deltaX < touchSlop && deltaY < touchSlop && clickListener != null) {//距离很小时候说明没有移动
                    clickListener.onClick(this);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setWebViewClicker(OnClickListener listener) {
        clickListener = listener;
    }
}
