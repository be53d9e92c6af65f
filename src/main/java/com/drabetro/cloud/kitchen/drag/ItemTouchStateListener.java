package com.drabetro.cloud.kitchen.drag;

/**
 * DragTouchCallback calls these only when the view holder implements this interface.
 */
public interface ItemTouchStateListener {

    /**
     * Called when the ViewHolder is selected by an Action (e.g. by dragging)
     */
    void onItemSelected();

    /**
     * Called when the ViewHolder has been released by an Action (e.g. by dragging)
     */
    void onItemClear();

}
