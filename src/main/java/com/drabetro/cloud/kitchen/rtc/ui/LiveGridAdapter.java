/*
 * Shows a list of video holders in a RecyclerView, with each cell sized to half the screen in both
 * directions. Binding moves each holder's existing video view into the cell for its position; no
 * new video view is created.
 */
package com.drabetro.cloud.kitchen.rtc.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabetro.cloud.kitchen.rtc.model.RtcVideoHolder;

import java.util.List;

import ynurl.com.testrong.R;

public class LiveGridAdapter extends RecyclerView.Adapter<LiveGridAdapter.ItemHolder> {

    protected final LayoutInflater inflater;
    protected int itemWidth;
    protected int itemHeight;
    private List<RtcVideoHolder> items;

    /**
     * The context must be an Activity because the inflater is taken from it. With 1080x1920 px
     * passed in, each cell becomes 540x960, which gives a two-by-two grid on screen.
     */
    public LiveGridAdapter(Context context, List<RtcVideoHolder> items, int screenWidth, int screenHeight) {
        this.inflater = ((Activity) context).getLayoutInflater();
        this.items = items;
        this.itemWidth = screenWidth / 2;
        this.itemHeight = screenHeight / 2;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false, so the parent's layout params exist and
        // can be resized here before RecyclerView attaches the cell.
        View itemLayout = inflater.inflate(R.layout.item_live_layout_show_four, parent, false);
        itemLayout.getLayoutParams().width = itemWidth;
        itemLayout.getLayoutParams().height = itemHeight;
        return new ItemHolder(itemLayout);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.item_live_parent);
        }
    }

    /**
     * A view can have only one parent. The cell is therefore emptied first, and the video view is
     * detached from whichever RelativeLayout holds it, which may be another cell, before it is
     * added here. The parent cast fails if the view sits in any other layout type.
     */
    private void bindItemView(ItemHolder holder, int position) {
        RtcVideoHolder item = items.get(position);

        if (holder.parentLayout.getChildCount() != 0) {
            holder.parentLayout.removeAllViews();
        }
        // 先从原父布局移除，才能加入新的父布局
        if (item.getView().getParent() != null) {
            ((RelativeLayout) item.getView().getParent()).removeAllViews();
        }
        holder.parentLayout.addView(item.getView());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
