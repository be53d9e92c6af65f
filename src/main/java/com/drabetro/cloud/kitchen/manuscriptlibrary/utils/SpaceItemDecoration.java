/*
 * Adds 10dp of empty space below each RecyclerView item by setting only the bottom offset, leaving
 * the top and both sides at zero.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ynurl.com.testrong.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, parent.getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_10DP));
    }
}
