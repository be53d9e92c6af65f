package com.drabetro.cloud.kitchen.drag;

/**
 * Notified when a dragged item is moved over another item.
 */
public interface OnItemMoveListener {

    /**
     * Called every time a dragged item is shifted over another item of the same view type.
     *
     * @param fromPosition position of the dragged item
     * @param toPosition   position of the item it was moved over
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
