package com.drabetro.reporter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;

import ynurl.com.testrong.R;

/**
 * Conversation list adapter that rebinds each row itself to choose per-sender default portraits,
 * tint group portraits and place unread badges on the left or right.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    private static final int[] groupColors = new int[]{R.color.color_ffc449, R.color.color_45a1ff, R.color.color_ff8e66, R.color.color_3ed78c};

    private Context context;

    public ConversationListAdapterEx(Context context) {
        super(context);
        this.context = context;
        Log.d("haha", "ConversationListAdapterEx");
    }

    /**
     * Sizes and places the unread badge: counting badges use 24x15 when large and 18x18 otherwise,
     * and non-counting reminders use a 9x9 dot. The assigned params are written back at the end so
     * the new size takes effect.
     */
    protected void setUnreadBadgeLayout(boolean large, View badgeLayout, UIConversation.UnreadRemindType unReadType) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) badgeLayout.getLayoutParams();
        Context context = badgeLayout.getContext();
        if (unReadType == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
            if (large) {
                layoutParams.width = (int) context.getResources().getDimension(io.rong.imkit.R.dimen.rc_dimen_size_24);
                layoutParams.height = (int) context.getResources().getDimension(io.rong.imkit.R.dimen.rc_dimen_size_15);
                layoutParams.leftMargin = (int) this.context.getResources().getDimension(io.rong.imkit.R.dimen.rc_dimen_size_32);
                layoutParams.topMargin = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_5);
            } else {
                layoutParams.width = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_18);
                layoutParams.height = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_18);
                layoutParams.leftMargin = (int) this.context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_44);
                layoutParams.topMargin = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_5);
            }
        } else {
            layoutParams.width = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_9);
            layoutParams.height = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_9);
            layoutParams.leftMargin = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_50);
            layoutParams.topMargin = (int) context.getResources().getDimension(io.rong.callkit.R.dimen.rc_dimen_size_7);
        }
        badgeLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        // The holder comes from the view tag; a view without one, or a null item, is left unbound.
        final ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null || data == null) {
            return;
        }
        // 从Provider中得到呈现view

        IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());

        // With no provider for this conversation type, only an error is logged and the row keeps
        // whatever it last showed.
        if (provider == null) {
            RLog.e("ConversationListAdapter", "provider is null");
        } else {
            View obj = holder.contentView.inflate(provider);
            provider.bindView(obj, position, data);
            if (data.isTop()) {
                holder.layout.setBackgroundDrawable(this.context.getResources().getDrawable(io.rong.callkit.R.drawable.rc_item_top_list_selector));
            } else {
                holder.layout.setBackgroundDrawable(this.context.getResources().getDrawable(io.rong.callkit.R.drawable.rc_item_list_selector));
            }
            ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());
            //分左右两侧
            int defaultId;
            // Fixed sender ids are checked before the conversation type, so a group whose sender
            // id matches one gets that sender's icon and no tint.
            if ("AuditNtf".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.image_meitiyun;
            } else if ("Atta".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.image_ziyuanguanli;
            } else if ("Dispatch".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.image_zhihuidiaodu;
            } else if ("Notice".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.kitchen_notice;
            } else if ("Rtc".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.icon_remote_connection;
            } else if ("Releases".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.image_fabugao;
            } else if ("Topic".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.image_xuanti;
            } else if ("Contents".equals(data.getConversationSenderId())) {
                defaultId = R.drawable.image_tonggao;
            } else if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                defaultId = R.drawable.image_group;
                // The tint depends only on the group's target id, so a given group always gets the
                // same palette entry.
                holder.leftImageView.setColorFilter(ContextCompat.getColor(this.context, groupColors[KitchenUtils.colorIndex(data.getConversationTargetId()) % 4]));
            } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                defaultId = io.rong.callkit.R.drawable.rc_default_discussion_portrait;
            } else {
                defaultId = R.drawable.workbench_default;
            }
            // portraitPosition 1 shows the portrait on the left, 2 on the right and 3 hides both;
            // any other value throws.
            if (tag.portraitPosition() == 1) {
                holder.leftImageLayout.setVisibility(View.VISIBLE);
                // AuditNtf and gathered conversations always use the default icon; on the left, an
                // icon URL is used only for private chats.
                if ("AuditNtf".equals(data.getConversationSenderId())) {
                    holder.leftImageView.setAvatar(null, defaultId);
                } else if (data.getConversationGatherState()) {
                    holder.leftImageView.setAvatar(null, defaultId);
                } else if (data.getConversationType().equals(Conversation.ConversationType.PRIVATE) && data.getIconUrl() != null) {
                    holder.leftImageView.setAvatar(data.getIconUrl().toString(), defaultId);
                } else {
                    holder.leftImageView.setAvatar(null, defaultId);
                }
                int unreadCount = data.getUnReadMessageCount();
                if (unreadCount > 0) {
                    holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);
                    // The badge is first laid out small. Above 99 unread it is laid out again as
                    // large and shows the 99 string: 100 gives the large badge, while 99 shows
                    // "99" in the small one.
                    setUnreadBadgeLayout(false, holder.leftUnReadView, data.getUnReadType());
                    if (data.getUnReadType().equals((UIConversation.UnreadRemindType.REMIND_WITH_COUNTING))) {
                        if (unreadCount > 99) {
                            setUnreadBadgeLayout(true, holder.leftUnReadView, data.getUnReadType());
                            holder.unReadMsgCount.setText(this.context.getResources().getString(io.rong.imkit.R.string.rc_message_unread_count_99));
                            holder.unReadMsgCountIcon.setImageResource(io.rong.imkit.R.drawable.rc_unread_count_99_bg);
                        } else {
                            holder.unReadMsgCount.setText(Integer.toString(unreadCount));
                            holder.unReadMsgCountIcon.setImageResource(io.rong.callkit.R.drawable.rc_unread_count_bg);
                        }
                        holder.unReadMsgCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.unReadMsgCount.setVisibility(View.GONE);
                        holder.unReadMsgCountIcon.setImageResource(io.rong.callkit.R.drawable.rc_unread_remind_list_count);
                    }
                } else {
                    holder.unReadMsgCountIcon.setVisibility(View.GONE);
                    holder.unReadMsgCount.setVisibility(View.GONE);
                }
                holder.rightImageLayout.setVisibility(View.GONE);
            } else if (tag.portraitPosition() == 2) {
                // Unlike the left side, any conversation type with an icon URL shows it here.
                holder.rightImageLayout.setVisibility(View.VISIBLE);
                if (data.getConversationGatherState()) {
                    holder.rightImageView.setAvatar(null, defaultId);
                } else if (data.getIconUrl() != null) {
                    holder.rightImageView.setAvatar(data.getIconUrl().toString(), defaultId);
                } else {
                    holder.rightImageView.setAvatar(null, defaultId);
                }
                if (data.getUnReadMessageCount() > 0) {
                    holder.unReadMsgCountRightIcon.setVisibility(View.VISIBLE);
                    setUnreadBadgeLayout(false, holder.rightUnReadView, data.getUnReadType());
                    if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        holder.unReadMsgCount.setVisibility(View.VISIBLE);
                        // Above 99 unread, a fixed string replaces the number.
                        if (data.getUnReadMessageCount() > 99) {
                            holder.unReadMsgCountRight.setText(this.context.getResources().getString(io.rong.callkit.R.string.rc_message_unread_count));
                        } else {
                            holder.unReadMsgCountRight.setText(Integer.toString(data.getUnReadMessageCount()));
                        }
                        holder.unReadMsgCountRightIcon.setImageResource(io.rong.callkit.R.drawable.rc_unread_count_bg);
                    } else {
                        holder.unReadMsgCount.setVisibility(View.GONE);
                        holder.unReadMsgCountRightIcon.setImageResource(io.rong.callkit.R.drawable.rc_unread_remind_without_count);
                    }
                } else {
                    holder.unReadMsgCountIcon.setVisibility(View.GONE);
                    holder.unReadMsgCount.setVisibility(View.GONE);
                }
                holder.leftImageLayout.setVisibility(View.GONE);
            } else if (tag.portraitPosition() == 3) {
                holder.rightImageLayout.setVisibility(View.GONE);
                holder.leftImageLayout.setVisibility(View.GONE);
            } else
                throw new IllegalArgumentException("the portrait position is wrong!");
        }
    }
}
