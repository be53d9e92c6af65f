// Stands in for the RongCloud IM kit (io.rong.imkit.widget.adapter): the conversation list's adapter.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation, built in code: the portrait with its unread badge on the left (or on
 * the right), and between them the slot the conversation type's provider fills. newView makes a row
 * and tags it with its ViewHolder; bindView fills it (subclasses take over either).
 */
public class ConversationListAdapter extends BaseAdapter {

    /** The row's views, kept as the row's tag. */
    public static class ViewHolder {
        public View layout;
        public View leftImageLayout;
        public View rightImageLayout;
        public View leftUnReadView;
        public View rightUnReadView;
        public AsyncImageView leftImageView;
        public AsyncImageView rightImageView;
        public ProviderContainerView contentView;
        public TextView unReadMsgCount;
        public ImageView unReadMsgCountIcon;
        public TextView unReadMsgCountRight;
        public ImageView unReadMsgCountRightIcon;
    }

    /** Portrait taps of a row, to the list fragment. */
    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation data);

        boolean onPortraitItemLongClick(View view, UIConversation data);
    }

    private final Context mContext;
    private final List<UIConversation> items = new ArrayList<>();
    private OnPortraitItemClick onPortraitItemClick;

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick listener) {
        onPortraitItemClick = listener;
    }

    /** Replaces the rows. */
    public void setItems(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The row's conversation, or null for a position that has none (a footer's, say). */
    @Override
    public UIConversation getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row of a conversation, or -1. */
    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < items.size(); i++) {
            UIConversation c = items.get(i);
            if (c.getConversationType() == type && c.getConversationTargetId().equals(targetId)) return i;
        }
        return -1;
    }

    public void remove(int position) {
        items.remove(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(mContext, position, parent);
        final UIConversation data = getItem(position);
        bindView(v, position, data);
        ViewHolder h = (ViewHolder) v.getTag();
        if (h != null) {
            for (View portrait : new View[]{h.leftImageLayout, h.rightImageLayout}) {
                portrait.setOnClickListener(p -> {
                    if (onPortraitItemClick != null) onPortraitItemClick.onPortraitItemClick(p, data);
                });
                portrait.setOnLongClickListener(p -> onPortraitItemClick != null && onPortraitItemClick.onPortraitItemLongClick(p, data));
            }
        }
        return v;
    }

    /**
     * The kit's adapter inflates its row layout from its own resources, while this stub builds
     * every row in code with fixed sizes.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        float dp = context.getResources().getDisplayMetrics().density;
        ViewHolder h = new ViewHolder();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (68 * dp));
        row.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
        h.layout = row;

        FrameLayout left = new FrameLayout(context);
        h.leftImageView = new AsyncImageView(context);
        left.addView(h.leftImageView, new FrameLayout.LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.CENTER_VERTICAL));
        FrameLayout leftBadge = new FrameLayout(context);
        h.unReadMsgCountIcon = new ImageView(context);
        h.unReadMsgCount = badgeText(context);
        leftBadge.addView(h.unReadMsgCountIcon, new FrameLayout.LayoutParams(-1, -1));
        leftBadge.addView(h.unReadMsgCount, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (18 * dp), (int) (18 * dp));
        lp.leftMargin = (int) (36 * dp);
        left.addView(leftBadge, lp);
        h.leftUnReadView = leftBadge;
        h.leftImageLayout = left;
        row.addView(left, new LinearLayout.LayoutParams((int) (60 * dp), (int) (56 * dp)));

        h.contentView = new ProviderContainerView(context);
        row.addView(h.contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        FrameLayout right = new FrameLayout(context);
        h.rightImageView = new AsyncImageView(context);
        right.addView(h.rightImageView, new FrameLayout.LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.CENTER_VERTICAL));
        FrameLayout rightBadge = new FrameLayout(context);
        h.unReadMsgCountRightIcon = new ImageView(context);
        h.unReadMsgCountRight = badgeText(context);
        rightBadge.addView(h.unReadMsgCountRightIcon, new FrameLayout.LayoutParams(-1, -1));
        rightBadge.addView(h.unReadMsgCountRight, new FrameLayout.LayoutParams(-1, -1));
        FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams((int) (18 * dp), (int) (18 * dp));
        rp.leftMargin = (int) (36 * dp);
        right.addView(rightBadge, rp);
        h.rightUnReadView = rightBadge;
        h.rightImageLayout = right;
        right.setVisibility(View.GONE);
        row.addView(right, new LinearLayout.LayoutParams((int) (60 * dp), (int) (56 * dp)));

        row.setTag(h);
        return row;
    }

    private static TextView badgeText(Context context) {
        TextView t = new TextView(context);
        t.setTextSize(10);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    /**
     * The kit's own row: the provider's text, the portrait (the icon URL, else a grey disc) on the
     * left, and a red badge with the unread count (a dot when only reminded).
     */
    protected void bindView(View v, int position, UIConversation data) {
        ViewHolder h = (ViewHolder) v.getTag();
        if (h == null || data == null) return;
        IContainerItemProvider.ConversationProvider<?> provider =
                RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        if (provider != null) {
            @SuppressWarnings("unchecked")
            IContainerItemProvider<UIConversation> p = (IContainerItemProvider<UIConversation>) provider;
            p.bindView(h.contentView.inflate(p), position, data);
        }
        h.layout.setBackgroundColor(data.isTop() ? Color.parseColor("#F2F2F2") : Color.WHITE);
        h.leftImageLayout.setVisibility(View.VISIBLE);
        h.rightImageLayout.setVisibility(View.GONE);
        h.leftImageView.setAvatar(data.getIconUrl() == null ? null : data.getIconUrl().toString(), 0);
        if (data.getIconUrl() == null) {
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(Color.parseColor("#CCCCCC"));
            h.leftImageView.setImageDrawable(disc);
        }
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.parseColor("#F04B4B"));
        h.unReadMsgCountIcon.setImageDrawable(red);
        int unread = data.getUnReadMessageCount();
        h.unReadMsgCountIcon.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        boolean counting = data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING;
        h.unReadMsgCount.setVisibility(unread > 0 && counting ? View.VISIBLE : View.GONE);
        h.unReadMsgCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
