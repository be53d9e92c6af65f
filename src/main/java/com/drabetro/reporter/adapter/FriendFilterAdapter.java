/*
 * Shows at most three friends from a search result, each with an avatar and a name in which the
 * search keyword is highlighted by PinyinHelper2. getView picks one of two layouts: when a
 * nickname exists it shows the display-name and nickname pair, otherwise it falls back to a single
 * line with the friend's name. Friends without an avatar URL get a generated letter avatar, and
 * all avatars load through the shared ImageLoader instance.
 */
package com.drabetro.reporter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.pinyin.PinyinHelper2;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ynurl.com.testrong.R;

public class FriendFilterAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows and getItem returns null.
     */
    private List<Friend> friends;
    private Context context;
    /**
     * Passed to every highlight call, so a different keyword needs a new adapter.
     */
    private String keyword;
    private PinyinHelper2 pinyinHelper;

    public FriendFilterAdapter(Context context, List<Friend> friends, String keyword) {
        this.friends = friends;
        this.context = context;
        this.keyword = keyword;
        pinyinHelper = PinyinHelper2.getInstance();
    }

    @Override
    public int getCount() {
        if (friends != null) {
            // Caps the visible rows at three: a list of 5 friends yields 3, a list of 2 yields 2.
            return friends.size() > 3 ? 3 : friends.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (friends == null) {
            return null;
        }
        // Returns null for positions past the end of the list instead of throwing.
        if (position >= friends.size()) {
            return null;
        }
        return friends.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so rows carry no stable id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Friend friend = (Friend) getItem(position);
        FriendViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag for later reuse.
        if (view == null) {
            viewHolder = new FriendViewHolder();
            view = View.inflate(context, R.layout.item_filter_friend_list, null);
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.item_aiv_friend_image);
            viewHolder.nameLayout = (LinearLayout) view.findViewById(R.id.item_ll_friend_name);
            viewHolder.displayName = (TextView) view.findViewById(R.id.item_tv_friend_display_name);
            viewHolder.nickname = (TextView) view.findViewById(R.id.item_tv_friend_name);
            viewHolder.singleName = (TextView) view.findViewById(R.id.item_tv_friend_name_single);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FriendViewHolder) view.getTag();
        }
        String avatar = friend.getAvatar();
        // The customid string is parsed as an int and passed to LetterAvatar together with the
        // nickname; a non-numeric customid makes Integer.parseInt throw NumberFormatException.
        if (StringUtils2.isEmpty(avatar)) {
            // 生成默认头像
            avatar = LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(friend.getCustomid()));
        }
        // The generated avatar string is handed to ImageLoader the same way as a URL, with the
        // options that DisplayOptions.buildOptionsForType(11) returns.
        ImageLoader.getInstance().displayImage(avatar, viewHolder.avatar, DisplayOptions.buildOptionsForType(11));
        // Both branches set the visibility of both layouts, because a recycled row may last have
        // shown the other layout.
        if (!TextUtils.isEmpty(friend.getNickname())) {
            viewHolder.singleName.setVisibility(View.GONE);
            viewHolder.nameLayout.setVisibility(View.VISIBLE);

            // The same nickname feeds both lines, once through highlightDisplayName and once
            // through highlightName.
            viewHolder.displayName.setText(pinyinHelper.highlightDisplayName(keyword, friend.getNickname()));

            viewHolder.nickname.setText(pinyinHelper.highlightName(keyword, friend.getNickname()));
        } else if (!TextUtils.isEmpty(friend.getName())) {
            viewHolder.nameLayout.setVisibility(View.GONE);
            viewHolder.singleName.setVisibility(View.VISIBLE);
            viewHolder.singleName.setText(pinyinHelper.highlightName(keyword, friend.getName()));
        }
        return view;
    }

    class FriendViewHolder {
        CircleImageView avatar;
        LinearLayout nameLayout;
        TextView displayName;
        TextView nickname;
        TextView singleName;
    }
}
