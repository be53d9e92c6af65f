package com.drabetro.cloud.kitchen.rtc.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.cloud.kitchen.rtc.model.RtcVideoHolder;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * The row of small videos under the main view of LiveRoom17Activity (layout mode 0). Tapping a
 * video asks for it in the main view; the speaker button on a remote user's video mutes or unmutes
 * that user (our own video has none). The list is the activity's, shared with LiveGridAdapter.
 */
public class LiveRoom17Adapter extends RecyclerView.Adapter<LiveRoom17Adapter.ItemHolder> {

    /** What the row's videos ask of the room; positions index the shared list. */
    public interface ItemActionListener {
        void muteRemoteUser(int position);

        void unmuteRemoteUser(int position);

        void onStreamSelected(int position);
    }

    private static final int ITEM_WIDTH_DP = 96;
    private static final int ITEM_HEIGHT_DP = 128;
    private static final int BUTTON_DP = 32;

    private final LayoutInflater inflater;
    private final List<RtcVideoHolder> items;
    private final ItemActionListener listener;

    public LiveRoom17Adapter(Activity activity, List<RtcVideoHolder> items, ItemActionListener listener) {
        this.inflater = activity.getLayoutInflater();
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = inflater.inflate(R.layout.item_live_layout_show_four, parent, false);
        itemLayout.getLayoutParams().width = dp(parent, ITEM_WIDTH_DP);
        itemLayout.getLayoutParams().height = dp(parent, ITEM_HEIGHT_DP);
        return new ItemHolder(itemLayout);
    }

    /**
     * The video's surface moves into this cell (out of any other parent first), with the speaker
     * button on top for a remote user.
     */
    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        RtcVideoHolder item = items.get(position);
        holder.parentLayout.removeAllViews();
        View video = item.getView();
        if (video.getParent() != null) {
            ((ViewGroup) video.getParent()).removeView(video);
        }
        holder.parentLayout.addView(video, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!item.isLocal()) {
            holder.muteButton.setImageResource(item.isMuted() ? R.drawable.loudspeaker_disable : R.drawable.loudspeaker);
            holder.parentLayout.addView(holder.muteButton, holder.muteButtonParams);
        }
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) listener.onStreamSelected(at);
        });
        holder.muteButton.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            if (items.get(at).isMuted()) {
                listener.unmuteRemoteUser(at);
            } else {
                listener.muteRemoteUser(at);
            }
            notifyItemChanged(at);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The uid shown, so an item keeps its id while others come and go. */
    @Override
    public long getItemId(int position) {
        return items.get(position).getUid();
    }

    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final RelativeLayout parentLayout;
        final ImageView muteButton;
        final RelativeLayout.LayoutParams muteButtonParams;

        ItemHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.item_live_parent);
            parentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            muteButton = new ImageView(itemView.getContext());
            int size = dp(itemView, BUTTON_DP);
            muteButtonParams = new RelativeLayout.LayoutParams(size, size);
            muteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            muteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }
}
