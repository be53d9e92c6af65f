/*
 * ListView that, when its height is not fixed, measures itself tall enough for all adapter rows,
 * so it can sit inside a scrolling parent; under AT_MOST the height is capped at the available
 * size. It registers itself as its own scroll and touch listener, and those callbacks act only
 * when the adapter holds more than 100000000 rows and scrollState equals SCROLL_STATE_FLING.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {
    /**
     * Starts at -1, which matches none of the SCROLL_STATE constants, and no code shown here
     * assigns it.
     */
    private int scrollState = -1;

    /**
     * One shared WRAP_CONTENT params object, given to each row that is a ViewGroup before the row
     * is measured.
     */
    private final ViewGroup.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that getMeasuredWidth and the EXACTLY branch's getMeasuredHeight hold
        // values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightItem = 0;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // For UNSPECIFIED or AT_MOST heights, each row is created fresh from the adapter with no
        // recycled view and measured, so the cost grows with the row count.
        if (mode != MeasureSpec.EXACTLY) {
            ListAdapter adapter = getAdapter();
            int totalHeight = 0;
            if (adapter != null && !adapter.isEmpty()) {
                for (int index = 0; index < adapter.getCount() && index < 100000000; index++) {
                    View listItem = adapter.getView(index, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(itemLayoutParams);
                    }

                    // 先设置布局参数再测量
                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight += listItem.getMeasuredHeight();
                    heightItem = index + 1;
                }

                // One divider is added per row: 3 rows of 120 px with a 2 px divider give 360 + 6
                // = 366.
                totalHeight += getDividerHeight() * heightItem;
            }
            // Only AT_MOST caps the total: 366 against a 300 px limit becomes 300. Under
            // UNSPECIFIED, the full sum is kept.
            if (mode == MeasureSpec.AT_MOST && (totalHeight > heightSize)) {
                if (totalHeight > heightSize) {
                    totalHeight = heightSize;
                }
            }

            // heightItem is reused here to hold the final height instead of the row count.
            heightItem = totalHeight;
        } else {
            heightItem = getMeasuredHeight();
        }

        setMeasuredDimension(getMeasuredWidth(), heightItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only above the row threshold during a fling, moving the list up by one pixel.
        if (getAdapter() != null && getAdapter().getCount() > 100000000) {
            if (scrollState == SCROLL_STATE_FLING) {
                scrollBy(0, -1);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getAdapter() != null && getAdapter().getCount() > 100000000) {
            if (scrollState == SCROLL_STATE_FLING) {
                scrollBy(0, 1);
            }
        }
        // Returning false leaves every touch event to the ListView's own handling.
        return false;
    }
}
