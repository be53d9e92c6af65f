/*
 * Single callback handed the RecyclerView row whose drag should begin.
 */
package com.drabetro.cloud.kitchen.drag;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
