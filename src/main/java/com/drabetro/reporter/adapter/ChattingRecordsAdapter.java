/*
 * Builds the rows of a search result list in which each entry is a conversation whose messages
 * matched a search key. getCount shows at most three entries until setShowAll(true). getView
 * resolves each row's name and avatar against the friend list given to setFriends, then fills the
 * detail line with either the highlighted matching message or a count of matches. Rows reuse their
 * child views through a RecordViewHolder kept in the row's tag. Until setFriends is called,
 * findFriend finds nothing and rows fall back to the conversation's own title.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.reporter.model.DrabetroSearchConversationResult;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.pinyin.PinyinHelper2;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.model.Conversation;

import java.util.List;

import ynurl.com.testrong.R;

public class ChattingRecordsAdapter extends BaseAdapter {

    private Context context;
    /**
     * False by default, which caps the list at three rows.
     */
    private boolean showAll;
    private List<DrabetroSearchConversationResult> data;
    /**
     * Null until setFriends is called; findFriend then returns null for every id.
     */
    private List<Friend> friends;
    private String searchKey;
    private PinyinHelper2 mHanyuPinyinHelper;

    public ChattingRecordsAdapter(Context context, List<DrabetroSearchConversationResult> data, String searchKey) {
        this.context = context;
        this.data = data;
        this.searchKey = searchKey;
        mHanyuPinyinHelper = PinyinHelper2.getInstance();
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    /**
     * Returns the full result count only when showAll is set, otherwise at most three: five
     * results give 3 rows, or 5 with showAll.
     */
    @Override
    public int getCount() {
        if (data != null) {
            if (showAll) {
                return data.size();
            } else {
                return data.size() > 3 ? 3 : data.size();
            }
        }
        return 0;
    }

    /**
     * Returns null rather than throwing when there is no data or the position is past the end of
     * the list.
     */
    @Override
    public Object getItem(int position) {
        if (data == null) {
            return null;
        }
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder = null;
        final DrabetroSearchConversationResult item = (DrabetroSearchConversationResult) getItem(position);
        Conversation conversation = item.getConversation();
        int orginCount = item.getMatchCount();
        // A new row inflates the layout and caches its child views in a holder stored as the tag;
        // a recycled row takes the holder back from the tag, so each branch below sets the name
        // and both visibilities again rather than relying on the layout's defaults.
        if (convertView == null) {
            viewHolder = new RecordViewHolder();
            convertView = View.inflate(context, R.layout.item_filter_chatting_records_list, null);
            viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_iv_record_image);
            LinearLayout llChattingRecords = (LinearLayout) convertView.findViewById(R.id.item_ll_chatting_records_detail);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_tv_chat_name);
            viewHolder.groupIconView = (TextView) convertView.findViewById(R.id.group_icon);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.item_tv_chatting_records_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }

        // Private chat: the friend is looked up by target id. Without a match, the row shows the
        // conversation's title and the default avatar, not those of the chat it showed before.
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {//单聊
            Friend friend = findFriend(conversation.getTargetId());
            if (friend != null) {
                // Writes the friend's nickname back into the result item, so the title stored on
                // the item matches the name shown in the row.
                item.setConversationTitle(friend.getNickname());
                String avatarUrl = friend.getAvatar();
                // With no avatar URL a letter avatar is built from the nickname and the friend's
                // customid, which Integer.parseInt needs to be a decimal integer string, otherwise
                // it throws NumberFormatException.
                avatarUrl = StringUtils2.isEmpty(avatarUrl) ? LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(friend.getCustomid())) : avatarUrl;
                ImageLoader.getInstance().displayImage(avatarUrl, viewHolder.avatarView, DisplayOptions.buildOptionsForType(11));
                viewHolder.nameView.setText(friend.getNickname());
            } else {
                ImageLoader.getInstance().displayImage(null, viewHolder.avatarView, DisplayOptions.buildOptionsForType(11));
                viewHolder.nameView.setText(conversation.getConversationTitle());
            }
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.groupIconView.setVisibility(View.INVISIBLE);
        }
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            // In a group the name line shows the matched message's sender if that sender is a
            // friend, else the group's title; the group icon takes the avatar's place.
            Friend friend = findFriend(conversation.getSenderUserId());
            item.setConversationTitle(conversation.getConversationTitle());

            KitchenUtils.setGroupIcon(context, viewHolder.groupIconView, conversation.getTargetId());

            viewHolder.nameView.setText(friend == null ? conversation.getConversationTitle() : friend.getNickname());
            viewHolder.avatarView.setVisibility(View.INVISIBLE);
            viewHolder.groupIconView.setVisibility(View.VISIBLE);
        }
        // One match shows the latest message with the search key highlighted; any other count
        // fills the resource string with that number, so 4 matches show the string formatted with
        // 4.
        if (orginCount == 1) {
            viewHolder.detailView.setText(mHanyuPinyinHelper.highlightMatch(context, searchKey, item.getConversation().getLatestMessage()));
        } else {
            viewHolder.detailView.setText(context.getResources().getString(R.string.search_item_chat_records, orginCount));
        }
        return convertView;
    }

    /**
     * Only changes what getCount reports; the list picks up the new count after the adapter is
     * notified of a data change.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Linear scan returning the first friend whose customid equals the given id, or null; the id
     * must not be null because equals is called on it.
     */
    public Friend findFriend(String customid) {
        if (friends == null) {
            return null;
        }
        Friend friend = null;
        for (int i = 0; i < friends.size(); i++) {
            friend = friends.get(i);
            if (customid.equals(friend.getCustomid())) {
                return friend;
            }
        }
        return null;

    }

    public void setUserGroups(List<UserGroup> list) {

    }

    class RecordViewHolder {
        TextView nameView;
        TextView detailView;
        CircleImageView avatarView;
        TextView groupIconView;
    }
}
