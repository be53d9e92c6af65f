/*
 * Lists private and group conversations whose messages match the search box text, starting from a
 * filter, friend list and group list passed in the launching intent. initData reads those extras,
 * initView registers this activity as the box's text watcher and list click listener, and
 * loadContent puts the passed filter into the box. Each text change stores the new filter and
 * starts a Rong client search. The success callback wraps the results, toggles the title, list and
 * no-results views, and installs a fresh adapter. Tapping a row opens the chat directly when it
 * has a single match, and otherwise opens a per-conversation detail screen.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.adapter.ChattingRecordsAdapter;
import com.drabetro.reporter.model.DrabetroSearchConversationResult;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.UserGroup;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class SearchMoreChattingRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

    private KitchenSearchView searchView;
    private TextView titleView;
    private ListView listView;
    private TextView noResultsView;
    /**
     * Raw results of the last search whose success was accepted; onError reads it to choose
     * between hiding and showing the no-results message.
     */
    private List<SearchConversationResult> conversationResults;//搜索会话结果
    /**
     * Wrapped copies of the accepted results handed to the adapter, rebuilt from scratch on every
     * accepted success.
     */
    private ArrayList<DrabetroSearchConversationResult> resultList;
    /**
     * Taken from the intent and passed unchanged to every adapter; stays null if the intent
     * carried no such extra.
     */
    private List<Friend> friendList;//好友列表
    private List<UserGroup> groupList;//群组列表
    /**
     * Current search text: first the intent's value, then overwritten on each edit, and read by
     * both callbacks and by onItemClick.
     */
    private String filterString;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_more_record_info;
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled; it closes the screen.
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
        searchView = (KitchenSearchView) findView(R.id.search_more_chat_view);
        // Registering this activity as the watcher is what routes every edit of the box into
        // onTextChanged and so into a new search.
        searchView.setTextWatcher(this);
        titleView = (TextView) findView(R.id.ac_tv_seal_search_more_info_title);
        listView = (ListView) findView(R.id.ac_lv_more_info_list_detail_info);
        noResultsView = (TextView) findView(R.id.ac_tv_search_no_results);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadContent() {
        // Seeds the box with the filter from the intent so the screen opens already showing that
        // query.
        searchView.getSearchEditText().setText(filterString);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are null when absent; the list casts are unchecked, so a wrongly typed extra
            // only fails later, where the lists are used.
            filterString = intent.getStringExtra("filterString");
            friendList = (List<Friend>) intent.getSerializableExtra("mFriendList");
            groupList = (List<UserGroup>) intent.getSerializableExtra("mUserGroupList");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change starts a new asynchronous search. Results of a search whose filter has
        // since changed are dropped.
        filterString = s.toString();
        //-------过滤融云搜索接口
        searchConversations();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end of the text after every change, including the programmatic
        // setText in loadContent.
        searchView.getSearchEditText().setSelection(s.length());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        DrabetroSearchConversationResult result = null;
        // Only rows backed by the wrapper type can be opened; any other item, or null, is ignored.
        if (obj instanceof DrabetroSearchConversationResult)
            result = (DrabetroSearchConversationResult) obj;
        if (result == null) return;
        Conversation conversation = result.getConversation();
        // Exactly one matching message opens that chat positioned at the conversation's sent time;
        // two or more open SearchChatDetailActivity with the conversation and filter so the
        // matches can be listed.
        if (result.getMatchCount() == 1) {
            RongIM.getInstance().startConversation(activity,
                    conversation.getConversationType(),
                    conversation.getTargetId(),
                    result.getConversationTitle(),
                    conversation.getSentTime());
        } else {
            Intent intent = new Intent(activity, SearchChatDetailActivity.class);
            intent.putExtra("Conversation", conversation);
            intent.putExtra("filterString", filterString);
            startActivity(intent);
        }
    }

    private void searchConversations() {
        // Snapshot of the filter at the moment the search starts, compared in onSuccess against
        // the live field.
        final String searchFilter = filterString;
        // Restricts the search to private and group conversations and to text, image-text and file
        // message types.
        RongIMClient.getInstance().searchConversations(filterString,
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"},
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // The error path does not compare against the snapshot; it judges from the
                        // last accepted results and, when the box is empty, hides the list and
                        // title.
                        if (filterString.equals("")) {
                            listView.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        }
                        if (conversationResults == null || conversationResults.size() == 0) {//搜索结果为空
                            //更改无搜索结果的样式提示
                            if (filterString.equals("")) {
                                noResultsView.setVisibility(View.GONE);
                            } else {
                                noResultsView.setVisibility(View.VISIBLE);
                                // The message is a prefix string, then the whole filter in a
                                // colored span, then a suffix; for filter "ab" the span covers
                                // indices 0 to 2.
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

                    @Override
                    public void onSuccess(final List<SearchConversationResult> conversations) {
                        // Example: typing "a" then "ab" starts two searches; if the "a" reply
                        // arrives last, searchFilter is "a" while filterString is "ab", so the
                        // reply is dropped.
                        if (!searchFilter.equals(filterString)) {
                            return;
                        }
                        conversationResults = conversations;
                        // A new list each time, so the adapter built below never shares storage
                        // with the previous adapter.
                        resultList = new ArrayList<>();
                        if (conversations.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                            DrabetroSearchConversationResult drabetroResult;
                            for (SearchConversationResult result : conversations) {
                                //--遍历会话
                                drabetroResult = new DrabetroSearchConversationResult();
                                // Only the conversation and its match count are copied into the
                                // wrapper.
                                drabetroResult.setConversation(result.getConversation());
                                drabetroResult.setMatchCount(result.getMatchCount());
                                resultList.add(drabetroResult);
                            }
                        } else {
                            listView.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        }

                        // An empty box hides the list and title even when the search returned
                        // conversations.
                        if (filterString.equals("")) {
                            listView.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        }

                        if (conversationResults.size() == 0) {//搜索结果为空
                            //更改无搜索结果的样式提示
                            if (filterString.equals("")) {
                                noResultsView.setVisibility(View.GONE);
                            } else {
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

                        // A new adapter per accepted result; it gets the filter together with the
                        // friend and group lists from the intent.
                        ChattingRecordsAdapter adapter = new ChattingRecordsAdapter(activity, resultList, filterString);
                        adapter.setFriends(friendList);
                        adapter.setUserGroups(groupList);
                        adapter.setShowAll(true);
                        listView.setAdapter(adapter);
                    }
                });
    }
}
