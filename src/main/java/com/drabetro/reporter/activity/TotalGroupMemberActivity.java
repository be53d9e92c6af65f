/*
 * Lists every member of a group and filters them by nickname. The group id comes from the
 * "TargetId" extra. loadContent fetches the group detail through KitchenRequest and, on success,
 * builds the adapter over the member list, while a text watcher on the search box passes each edit
 * to filterMembers. Filtering swaps the adapter's list for a subset of allFriends, and tapping a
 * row opens the contact detail screen for that member's custom id.
 */
package com.drabetro.reporter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.GroupDetailEntity;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class TotalGroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private DetailTitleView titleView;
    private ListView memberListView;
    private KitchenSearchView searchView;

    private GroupMemberAdapter memberAdapter;
    private String targetId;
    /**
     * Full member list from the successful fetch. Every filter starts from it, so an earlier query
     * never narrows a later one.
     */
    private List<Friend> allFriends;

    @Override
    protected void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("TargetId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toatl_member;
    }

    @Override
    protected void loadContent() {
        // Failures are ignored, so the list stays empty and searching does nothing until a load
        // succeeds.
        KitchenRequest.getInstance().requestIMGroupDetailRequest(targetId, GroupDetailEntity.class, new CmsSubscriber<GroupDetailEntity>(this) {
            @Override
            public void onSuccess(GroupDetailEntity groupDetailEntity) {
                showGroupMembers(groupDetailEntity);
            }

            @Override
            public void onFailure(String message) {

            }
        });

        searchView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.group_member_list_title_view);
        titleView.setTitle(getResources().getString(R.string.all_group_member));
        memberListView = (ListView) findView(R.id.total_listview);
        searchView = (KitchenSearchView) findView(R.id.group_member_search);
        searchView.hideCancelButton();
        // Casting to LinearLayout params requires the search view to sit in a LinearLayout; the
        // right margin becomes the 15dp dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        searchView.setLayoutParams(layoutParams);
        memberListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem reads the adapter's current, possibly filtered list, so the position matches the
        // visible row even while a search is active.
        Friend friend = (Friend) memberAdapter.getItem(position);

        Intent intent = new Intent(this, DrabetroContactsDetailActivity.class);
        intent.putExtra("customId", friend.getCustomid());
        startActivity(intent);

        // Called right after startActivity so that the transition applies to the screen just
        // opened.
        AnimUtils.overridePendingTransition(this, 0);
    }

    private void filterMembers(String filterText) {
        // Members are not loaded yet
        if (memberAdapter == null) {
            return;
        }
        List<Friend> filterList = new ArrayList<>();
        // An empty query hands back the full list itself, not a copy.
        if (TextUtils.isEmpty(filterText)) {
            filterList = allFriends;
        } else {
            for (Friend friend : allFriends) {
                String nickName = friend.getNickname();
                // Plain String.contains, so matching is case-sensitive: the query "an" matches
                // "Zhang" but not "ZHANG".
                if (nickName.contains(filterText)) {
                    filterList.add(friend);
                }
            }
        }
        memberAdapter.setFriends(filterList);
    }

    private void showGroupMembers(GroupDetailEntity entity) {
        // A missing response or member list leaves memberAdapter null, which makes filterMembers
        // return early.
        if (entity == null || entity.getCustominfo() == null) {
            return;
        }

        allFriends = entity.getCustominfo();
        memberAdapter = new GroupMemberAdapter(allFriends, this);
        memberListView.setAdapter(memberAdapter);
    }

    /**
     * Caches a row's two child views so recycled rows skip findViewById.
     */
    static final class MemberViewHolder {
        CircleImageView avatarView;
        TextView nameView;
    }

    class GroupMemberAdapter extends BaseAdapter {

        private List<Friend> friends;
        private Context context;
        /**
         * Holder of the row bound most recently; getView reassigns it on every call before using
         * it.
         */
        private MemberViewHolder holder;

        public GroupMemberAdapter(List<Friend> friends, Context context) {
            this.friends = friends;
            this.context = context;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a fresh holder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.group_member_item, parent, false);
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.share_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.share_name);

                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            Friend friend = friends.get(position);
            holder.nameView.setText(friend.getNickname());
            String avatar = friend.getAvatar();
            // Fall back to a letter avatar when none is set
            if (StringUtils2.isEmpty(avatar)) {
                // The custom id is parsed as an int for the letter avatar, so a non-numeric id
                // throws NumberFormatException here.
                avatar = LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(friend.getCustomid()));
            }

            ImageLoader.getInstance().displayImage(avatar, holder.avatarView,
                    DisplayOptions.buildOptionsForType(12));

            return convertView;
        }
    }
}
