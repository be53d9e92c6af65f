/*
 * Runs a message search inside one conversation. Each change to the search field's text goes
 * through onTextChanged into search, which asks RongIMClient for up to MAX_RESULTS matches and
 * hands them to show. show passes the keyword and hits to MessageAdapter and toggles the list,
 * title and no-results line. The adapter draws each hit with its sender's name, avatar and time,
 * and the keyword coloured. filterString is shared between the text watcher and the search
 * callbacks, which compare their own keyword with it.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ynurl.com.testrong.R;

/**
 * The messages of one conversation (the "Conversation" extra: type, target id, title) that contain
 * the search text, newest first, re-searched on every edit. The text starts as the "filterString"
 * extra; the optional "mFriendList" extra names and pictures the senders. A tapped message opens the
 * conversation.
 */
public class SearchChatDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {
    /** The most matches listed. */
    private static final int MAX_RESULTS = 100;

    /**
     * initView and every search read this, so the extra is required.
     */
    private Conversation conversation;
    /**
     * The current search text; a null extra becomes "" so that trim and equals never meet null.
     */
    private String filterString;
    /**
     * May be null when the extra is absent; findFriend then finds nobody, and rows fall back to
     * the IM user info.
     */
    private List<Friend> friendList;

    private KitchenSearchView searchView;
    private TextView titleView;
    private ListView listView;
    private TextView noResultsView;
    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        conversation = intent.getParcelableExtra("Conversation");
        filterString = intent.getStringExtra("filterString");
        if (filterString == null) filterString = "";
        friendList = (List<Friend>) intent.getSerializableExtra("mFriendList");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more_record_info;
    }

    @Override
    protected void initView() {
        searchView = (KitchenSearchView) findView(R.id.search_more_chat_view);
        searchView.setTextWatcher(this);
        titleView = (TextView) findView(R.id.ac_tv_seal_search_more_info_title);
        listView = (ListView) findView(R.id.ac_lv_more_info_list_detail_info);
        noResultsView = (TextView) findView(R.id.ac_tv_search_no_results);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The title is hidden again whenever a search finds nothing.
        titleView.setText(conversation.getConversationTitle());
    }

    @Override
    protected void loadContent() {
        // Setting the text runs the first search through the text watcher.
        searchView.getSearchEditText().setText(filterString);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored before searching so that pending callbacks compare against the newest text.
        filterString = s.toString();
        search();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** An empty text lists nothing; otherwise the hits, or the no-results line naming the text. */
    private void search() {
        final String keyword = filterString;
        // Whitespace-only text such as "  " counts as empty and sends no request.
        if (keyword.trim().isEmpty()) {
            show(keyword, new ArrayList<Message>());
            return;
        }
        // The untrimmed keyword is sent, and at most MAX_RESULTS messages are asked for.
        RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), keyword,
                MAX_RESULTS, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // A reply to an older text is dropped; the newest search wins.
                        if (keyword.equals(filterString)) show(keyword, messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A failed search is shown like an empty one, so the no-results line names
                        // the text.
                        if (keyword.equals(filterString)) show(keyword, new ArrayList<Message>());
                    }
                });
    }

    private void show(String keyword, List<Message> messages) {
        adapter.set(keyword, messages);
        boolean none = messages.isEmpty();
        listView.setVisibility(none ? View.GONE : View.VISIBLE);
        titleView.setVisibility(none ? View.GONE : View.VISIBLE);
        // An empty result for an empty text hides this line too, leaving only the search field
        // visible.
        if (none && !keyword.trim().isEmpty()) {
            SpannableStringBuilder sp = new SpannableStringBuilder(getString(R.string.ac_search_no_result_pre));
            // start is the prefix length, so the span covers exactly the keyword: a 4-character
            // prefix with "ab" colours positions 4 to 6.
            int start = sp.length();
            sp.append(keyword);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), start, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.append(getString(R.string.ac_search_no_result_suffix));
            noResultsView.setText(sp);
            noResultsView.setVisibility(View.VISIBLE);
        } else {
            noResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds the list on screen, so position maps straight to the tapped hit.
        Message message = adapter.getItem(position);
        // The message's sent time is passed along with the conversation's type, id and title.
        RongIM.getInstance().startConversation(this, conversation.getConversationType(), conversation.getTargetId(),
                conversation.getConversationTitle(), message.getSentTime());
    }

    private Friend findFriend(String customId) {
        // Compares the sender id with each friend's custom id; the first match wins.
        if (friendList == null || customId == null) return null;
        for (Friend f : friendList) {
            if (customId.equals(f.getCustomid())) return f;
        }
        return null;
    }

    /** The text a hit is shown by: a text message's words, else its type's summary. */
    private static CharSequence textOf(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        // Non-text content falls back to the summary from its registered message template.
        return RongContext.getInstance().getMessageTemplate(content.getClass()).getContentSummary(content);
    }

    /** Colours every occurrence of the keyword. */
    private static CharSequence highlight(CharSequence text, String keyword) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        String plain = text.toString();
        // Matches are case-sensitive and do not overlap: "abab" with "ab" colours 0–2 and 2–4,
        // while "aaa" with "aa" colours only 0–2. The length check stops an empty keyword, which
        // indexOf would otherwise keep finding at the same place.
        for (int i = plain.indexOf(keyword); keyword.length() > 0 && i >= 0; i = plain.indexOf(keyword, i + keyword.length())) {
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    private final class MessageAdapter extends BaseAdapter {
        private final List<Message> messages = new ArrayList<>();
        /**
         * Kept with the list so that rows highlight the text they were found for, not the text now
         * typed.
         */
        private String keyword = "";

        void set(String keyword, List<Message> found) {
            this.keyword = keyword;
            // The hits are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the rows.
            messages.clear();
            messages.addAll(found);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across searches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every field below is set again for each message.
            View row = convertView != null ? convertView : View.inflate(SearchChatDetailActivity.this,
                    R.layout.item_filter_chatting_records_list, null);
            Message message = messages.get(position);
            CircleImageView avatar = (CircleImageView) row.findViewById(R.id.item_iv_record_image);
            TextView name = (TextView) row.findViewById(R.id.item_tv_chat_name);
            TextView detail = (TextView) row.findViewById(R.id.item_tv_chatting_records_detail);
            // The group icon is hidden on every row.
            row.findViewById(R.id.group_icon).setVisibility(View.GONE);

            String senderId = message.getSenderUserId();
            Friend friend = findFriend(senderId);
            UserInfo info = RongIM.getInstance().getUserInfo(senderId);
            // The name falls back from the friend list's nickname, to the IM user name, to the raw
            // sender id.
            String nickname = friend != null ? friend.getNickname() : info != null && info.getName() != null ? info.getName() : senderId;
            // When a friend is found its avatar is used even if empty, and the IM portrait is not
            // consulted; an empty URL then becomes a letter avatar.
            String url = friend != null ? friend.getAvatar() : info != null && info.getPortraitUri() != null ? info.getPortraitUri().toString() : null;
            if (StringUtils2.isEmpty(url)) {
                int uid = 0;
                try {
                    uid = Integer.parseInt(senderId);
                } catch (NumberFormatException e) {
                    // a non-numeric id just gives the letter avatar's first colour
                }
                url = LetterAvatar.createAvatar(nickname, uid);
            }
            ImageLoader.getInstance().displayImage(url, avatar, AppUtils.createDisplayImageOptions(R.drawable.icon_head));
            // A new formatter is made for each row; the pattern gives the day and the time to the
            // minute on a 24-hour clock, in the device locale.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getSentTime()));
            name.setText(nickname + "  " + time);
            detail.setText(highlight(textOf(message.getContent()), keyword));
            return row;
        }
    }
}
