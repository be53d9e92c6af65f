/*
 * ItemTouchHelper callback that lets RecyclerView rows be reordered by long-press drag and reports
 * each step to an OnItemMoveListener. getMovementFlags chooses the drag directions, onMove drops
 * moves between differing view types, and onSelectedChanged and clearView bracket each gesture by
 * telling holders that implement ItemTouchStateListener when they are picked up and released.
 * onChildDraw fades a row as it travels horizontally in swipe state, and clearView restores its
 * alpha.
 */
package com.drabetro.cloud.kitchen.drag;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragTouchCallback extends ItemTouchHelper.Callback {

    @NonNull
    private final OnItemMoveListener moveListener;
    /**
     * Starts true and is the value returned from isLongPressDragEnabled().
     */
    private boolean dragEnabled = true;

    public DragTouchCallback(@NonNull OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Passing false stops a long press from starting a drag.
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // When getItemViewType() differs, the listener is not called and false is returned.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's boolean result is ignored; returning true tells ItemTouchHelper the move
        // took place.
        moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Don't do anything
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with distance: on a 400px row, a dX of -100 gives 1 - 100/400 =
            // 0.75, and a full-width offset gives 0.
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid layouts drag in all four directions, other layouts only up and down; the swipe
            // directions argument is 0 in both.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle state is skipped because ItemTouchHelper passes a null holder then; the release is
        // handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchStateListener) {
                ItemTouchStateListener itemViewHolder = (ItemTouchStateListener) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes any fade that the swipe branch of onChildDraw left on this row.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchStateListener) {
            ItemTouchStateListener itemViewHolder = (ItemTouchStateListener) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
