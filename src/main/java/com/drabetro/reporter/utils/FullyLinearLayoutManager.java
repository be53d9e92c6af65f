/*
 * Measures a linear RecyclerView list by laying out every adapter item through the recycler, so
 * the list can size itself to its items. onMeasure asks measureItem for each position; measureItem
 * writes that item's size plus margins into the shared two-slot measuredSizes array, which
 * onMeasure reads straight after each call. Sizes are summed along the scroll axis and the first
 * item sets the cross axis; an EXACTLY spec replaces the summed value on that axis.
 */
package com.drabetro.reporter.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that sizes itself from its measured items, so it can wrap its content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output of measureItem: index 0 holds width and index 1 holds height, both including
     * margins, overwritten for each item.
     */
    private int[] measuredSizes = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // For example, a vertical list with items 40 and 60 px tall including margins gives height
        // 100, and its width is taken from item 0 only.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes);
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                height = height + measuredSizes[1];
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // Only EXACTLY overrides the width; for AT_MOST and UNSPECIFIED the summed content size
        // stays.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);

    }

    // Measures the view at position i and stores its size including margins
    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredSizes) {
        // Any exception is caught and printed, leaving measuredSizes with the previous item's
        // values, which onMeasure then adds again.
        try {
            View view = recycler.getViewForPosition(i);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Padding is subtracted from the available space before the child's own layout
                // params pick its spec.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                measuredSizes[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredSizes[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // The measured view goes back to the recycler so later layout can reuse it instead
                // of inflating again.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
