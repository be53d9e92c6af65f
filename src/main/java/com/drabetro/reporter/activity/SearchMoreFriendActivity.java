/*
 * Searches the user's friends by nickname and lists the matches with highlighted names; tapping
 * one opens a private chat. Each edit stores the filter and calls searchFriends, which stamps the
 * search with a fresh generation number and filters on a background thread. The result comes back
 * through the handler, which drops messages from older generations, then shows the list or a
 * no-results message. FriendResultAdapter binds each friend to an avatar and name row, reusing row
 * views through a holder.
 */
package com.drabetro.reporter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.pinyin.PinyinHelper2;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class SearchMoreFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {
    private KitchenSearchView searchView;
    private ListView listView;
    private TextView noResultsView;
    private String filterString;
    private LinearLayout resultLayout;
    /**
     * Incremented once per search; a result is shown only when its message carries the current
     * value.
     */
    private int searchGeneration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_friends_detail_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_tv_press_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        searchView = (KitchenSearchView) findView(R.id.search_more_member_view);
        searchView.setTextWatcher(this);
        listView = (ListView) findView(R.id.ac_lv_friend_list_detail_info);
        noResultsView = (TextView) findView(R.id.ac_tv_search_no_results);
        resultLayout = (LinearLayout) findView(R.id.ac_ll_friend_list_result);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadContent() {
        searchView.getSearchEditText().setText(filterString);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The initial filter comes only from the intent; loadContent then writes it into the box.
        filterString = getIntent().getStringExtra("filterString");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterString = s.toString();
        searchFriends();
    }

    private void searchFriends() {
        // One thread per edit. Results reach the handler in the order the threads finish, and
        // only the result of the latest edit is shown.
        final String filter = filterString;
        // Incremented before the thread starts, so each thread captures its own number; with
        // searches 3 and 4 in flight, a late message from 3 meets searchGeneration 4 and is
        // dropped.
        final int generation = ++searchGeneration;
        new Thread(() -> {
            // The friend list is fetched again on every search, off the main thread.
            List<Friend> friends = ImUserInfoManager.getInstance().getFriends(activity);
            List<Friend> result = new ArrayList<>();
            // With no friends the thread ends without posting a message, so the handler is not
            // called for this search.
            if (friends == null || friends.size() <= 0) return;
            for (Friend friend : friends) {
                // An empty filter skips every friend, so an empty list is still posted and the
                // handler hides the results.
                if (StringUtils2.isEmpty(filter))
                    continue;
                // Plain substring match on the nickname, case-sensitive; "Li" matches "Lisa" but
                // not "lisa".
                if (friend.getNickname().contains(filter)) {//名字中包含搜索的字符串
                    result.add(friend);
                }
            }
            Message message = handler.obtainMessage();
            message.obj = result;
            // The generation travels in arg1 so the handler can compare it with the latest one.
            message.arg1 = generation;
            handler.sendMessage(message);
        }).start();
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchView.getSearchEditText().setSelection(s.length());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof Friend) {
            Friend friend = (Friend) obj;
            // Opens a private chat using the friend's custom id as the target and the nickname as
            // the title.
            RongIM.getInstance().startPrivateChat(activity, friend.getCustomid(), friend.getNickname());
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the activity, so the
     * view updates below run there rather than on the search thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale results are discarded before any view is touched.
            if (msg.arg1 != searchGeneration) return;
            List<Friend> friendList = (List<Friend>) msg.obj;
            if (friendList != null && friendList.size() > 0) {
                resultLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                FriendResultAdapter adapter = new FriendResultAdapter(friendList);
                listView.setAdapter(adapter);
            } else {
                resultLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            if (filterString.equals("")) {
                noResultsView.setVisibility(View.GONE);
            }

            if (friendList == null || friendList.size() == 0) {//搜索结果为空
                //更改无搜索结果的样式提示
                if (filterString.equals("")) {
                    noResultsView.setVisibility(View.GONE);
                } else {
                    // The message is a prefix string, then the whole filter in a colored span,
                    // then a suffix string.
                    noResultsView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                    spBuilder.append(getResources().getString(R.string.ac_search_no_result_pre));
                    SpannableStringBuilder builder = new SpannableStringBuilder(filterString);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spBuilder.append(builder);
                    spBuilder.append(getResources().getString(R.string.ac_search_no_result_suffix));
                    noResultsView.setText(spBuilder);
                }
            } else {//有搜索结果
                noResultsView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Keeps the list it is given without copying it; a new adapter is made for every accepted
     * result.
     */
    private class FriendResultAdapter extends BaseAdapter {
        private List<Friend> friends;

        public FriendResultAdapter(List<Friend> friends) {
            this.friends = friends;
        }

        @Override
        public int getCount() {
            return friends != null ? friends.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a missing list or an out-of-range position; onItemClick's
            // instanceof check then ignores the tap.
            if (friends == null)
                return null;
            if (position >= friends.size())
                return null;
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Friend friend = (Friend) getItem(position);
            ViewHolder holder;
            // First use inflates the row and caches its views in a holder; reused rows fetch the
            // holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_filter_friend_list, null);
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_aiv_friend_image);
                holder.nameContainer = (LinearLayout) convertView.findViewById(R.id.item_ll_friend_name);
                holder.displayNameText = (TextView) convertView.findViewById(R.id.item_tv_friend_display_name);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_tv_friend_name);
                holder.singleNameText = (TextView) convertView.findViewById(R.id.item_tv_friend_name_single);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //头像
            String icon = friend.getAvatar();
            if (StringUtils2.isEmpty(icon)) {
                // Without an avatar URL a letter avatar is built from the nickname and the custom
                // id; Integer.parseInt throws NumberFormatException if that id is not a decimal
                // int.
                icon = LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(friend.getCustomid()));
            }
            ImageLoader.getInstance().displayImage(icon, holder.avatarView, DisplayOptions.buildOptionsForType(11));

            //设置名字
            if (!TextUtils.isEmpty(friend.getNickname())) {
                holder.singleNameText.setVisibility(View.GONE);
                holder.nameContainer.setVisibility(View.VISIBLE);
                holder.displayNameText.setText(PinyinHelper2.getInstance().highlightDisplayName(filterString, friend.getNickname()));
                holder.nameText.setText(PinyinHelper2.getInstance().highlightName(filterString, friend.getNickname()));
            } else {
                holder.nameContainer.setVisibility(View.GONE);
                holder.singleNameText.setVisibility(View.VISIBLE);
                holder.singleNameText.setText(PinyinHelper2.getInstance().highlightName(filterString, friend.getNickname()));
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView skips repeated findViewById calls.
         */
        class ViewHolder {
            CircleImageView avatarView;
            LinearLayout nameContainer;
            TextView displayNameText;
            TextView nameText;
            TextView singleNameText;
        }
    }
}
