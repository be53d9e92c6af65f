/*
 * Adds its own interception of horizontal drags to ViewPager's, so pages turn instead of children
 * scrolling. The exception is a rightward drag on the first page or a leftward drag on the last,
 * where only ViewPager's own check decides. Each move is compared with the position of the event
 * just before it.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CstViewPager extends ViewPager {
    /**
     * Set at the end of every onInterceptTouchEvent call, so a move is measured from the previous
     * event, not from the first touch.
     */
    private int lastTouchX;//上一个点的x
    private int lastTouchY;//上一个点的y

    public CstViewPager(Context context) {
        super(context);
    }

    public CstViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isHorizontalDrag(int curX, int curY) {//判断是否为水平滑动
        // A tie, such as 5 px on both axes, is not horizontal.
        return Math.abs(curY - lastTouchY) < Math.abs(curX - lastTouchX);
    }

    private boolean isFirstPage() {
        return (getCurrentItem() == 0);
    }

    private boolean isLastPage() {
        PagerAdapter adapter = getAdapter();
        // With no adapter no page counts as the last.
        if (adapter != null) return ((adapter.getCount() - 1) == getCurrentItem());
        return false;
    }

    private boolean isDraggingRight(int curX) {//判断是否是向右滑动
        return ((curX - lastTouchX) > 0);
    }

    private boolean isDraggingLeft(int curX) {//判断是否是向左滑动
        return ((curX - lastTouchX) < 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int curX = (int) ev.getX();
        int curY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                intercept = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: last point (100,200), now (130,210) gives |dy| 10 < |dx| 30, so the
                // drag is horizontal. dx +30 is rightward, so on page 0 this code adds no
                // interception.
                if (isHorizontalDrag(curX, curY)) {
                    if (isFirstPage() && isDraggingRight(curX)) {//第一页向右滑动时不拦截
                    } else if (isLastPage() && isDraggingLeft(curX)) {//最后一页向左滑动时不拦截
                    } else {
                        intercept = true;//其余的水平滑动都拦截
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                intercept = false;
                break;
            }
        }
        lastTouchX = (int) ev.getX();
        lastTouchY = (int) ev.getY();
        //父类的结果与自定义的结果任一为true即拦截
        return super.onInterceptTouchEvent(ev) || intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
