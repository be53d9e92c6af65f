/*
 * Runs a live search over contacts and chat history as the user types into the search view. Each
 * text change stores the query in filterString, bumps searchGeneration and filters the cached
 * friend and group lists on a worker thread. The worker hands its result to the handler, which
 * ignores out-of-date generations, fills the friend and group lists and then starts a RongIM
 * conversation search for the same query. The conversation callback drops results whose query no
 * longer matches filterString, fills the chat-record list and decides whether the no-result
 * message is shown. Taps on rows open a private chat, a group chat, a conversation at the matching
 * message, or a detail or "more" screen.
 */
package com.drabetro.reporter.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.adapter.ChattingRecordsAdapter;
import com.drabetro.reporter.adapter.GroupFilterAdapter;
import com.drabetro.reporter.adapter.FriendFilterAdapter;
import com.drabetro.reporter.model.DrabetroSearchConversationResult;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.SearchResultEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.cytero.librarys.utils.StringUtils2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * The activity is its own text watcher, row-click listener and view-click listener, so one
 * instance takes every event from the search view, the three lists and the three "more" rows.
 */
public class DrabeTroSearchActivity extends BaseFragmentActivity implements TextWatcher,
    AdapterView.OnItemClickListener {


  private KitchenSearchView searchView;
  private LinearLayout friendListLayout;
  private ListView friendListView;
  private LinearLayout moreFriendsLayout;
  private LinearLayout groupListLayout;
  private ListView groupListView;
  private LinearLayout moreGroupsLayout;
  private TextView noResultsText;
  private LinearLayout chattingRecordsLayout;
  private LinearLayout moreChattingRecordsLayout;
  private ListView chattingRecordsListView;

  /**
   * Full group list, fetched once by the worker thread and reused by later searches, the
   * chat-record adapter and the screens opened from here.
   */
  private List<UserGroup> groups;
  /**
   * Full friend list, fetched the same way as groups. It is also passed as a Serializable extra to
   * the chat-record and detail screens.
   */
  private List<Friend> friends;
  /**
   * Holds only the latest accepted group matches. The conversation callbacks read it, with
   * filteredFriends, to decide whether anything at all was found.
   */
  private List<UserGroup> filteredGroups;
  private List<Friend> filteredFriends;
  /**
   * Last list accepted from a conversation search. It is null until the first onSuccess, and
   * onError reuses whatever earlier search left here.
   */
  private List<SearchConversationResult> conversationResults;
  /**
   * Current search text, set on every text change. The worker and the conversation search copy it
   * first, and their results are checked against it when they return.
   */
  private String filterString;
  private Context context;
  private ArrayList<DrabetroSearchConversationResult> drabetroConversationResults;
  /**
   * Counts contact searches so that only the newest result is shown. For example, typing "a" and
   * then "ab" starts generations 1 and 2. If the worker for generation 1 finishes last, its
   * message carries arg1 = 1 and the handler drops it.
   */
  private int searchGeneration;

  @Override
  protected void initView() {
    context = this;
    searchView = (KitchenSearchView) findView(R.id.search_view);
    friendListLayout = (LinearLayout) findView(R.id.ac_ll_filtered_friend_list);
    friendListView = (ListView) findView(R.id.ac_lv_filtered_friends_list);
    moreFriendsLayout = (LinearLayout) findView(R.id.ac_ll_more_friends);
    groupListLayout = (LinearLayout) findView(R.id.ac_ll_filtered_group_list);
    groupListView = (ListView) findView(R.id.ac_lv_filtered_groups_list);
    moreGroupsLayout = (LinearLayout) findView(R.id.ac_ll_more_groups);
    noResultsText = (TextView) findView(R.id.ac_tv_search_no_results);
    chattingRecordsLayout = (LinearLayout) findView(R.id.ac_ll_filtered_chatting_records_list);
    moreChattingRecordsLayout = (LinearLayout) findView(R.id.ac_ll_more_chatting_records);
    chattingRecordsListView = (ListView) findView(R.id.ac_lv_filtered_chatting_records_list);

    // The three "more" rows are routed to onClick below, which picks the target screen from the
    // view id.
    moreFriendsLayout.setOnClickListener(this);
    moreGroupsLayout.setOnClickListener(this);
    moreChattingRecordsLayout.setOnClickListener(this);
    searchView.setTextWatcher(this);
    friendListView.setOnItemClickListener(this);
    groupListView.setOnItemClickListener(this);
    chattingRecordsListView.setOnItemClickListener(this);

  }

  @Override
  protected void loadContent() {
    // The handler clears these lists on every result, so they must exist before the first message
    // arrives.
    filteredFriends = new ArrayList<>();
    filteredGroups = new ArrayList<>();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  /**
   * Receives contact-search results from the worker thread and runs on the thread that created the
   * activity, so it can touch views. It starts the chat-record search only after it accepts a
   * result, so each accepted query yields exactly one conversation search.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A newer query has already started its own search, so this result would overwrite fresher
      // data.
      if (msg.arg1 != searchGeneration) {
        return;
      }
      // The entity lists are copied into the filtered fields rather than shared, and the
      // conversation callbacks read only the copies.
      SearchResultEntity entity = (SearchResultEntity) msg.obj;

      List<Friend> mFriendList = entity.getFilterFriendList();
      List<UserGroup> mUserGroupList = entity.getFilterGroupNameList();

      // 只保留本次搜索的结果
      filteredFriends.clear();
      filteredGroups.clear();
      for (Friend friend : mFriendList) {
        filteredFriends.add(friend);
      }
      for (UserGroup userGroup : mUserGroupList) {
        filteredGroups.add(userGroup);
      }

      // With no friend or group match, an empty query hides the message. Any other query shows the
      // pre text, the query in a highlight colour, and the suffix text.
      if (mFriendList.size() == 0 && mUserGroupList.size() == 0) {
        if (filterString.equals("")) {
          noResultsText.setVisibility(View.GONE);
        } else {
          noResultsText.setVisibility(View.VISIBLE);
          SpannableStringBuilder sp = new SpannableStringBuilder();
          String string1 = getResources().getString(R.string.ac_search_no_result_pre);
          sp.append(string1);
          SpannableStringBuilder filterSpan = new SpannableStringBuilder(filterString);
          ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#0099ff"));
          // The span runs from 0 to the query length, so every character of the typed text is
          // coloured and the surrounding resource strings are not.
          filterSpan.setSpan(fcs, 0, filterString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          sp.append(filterSpan);
          sp.append(getResources().getString(R.string.ac_search_no_result_suffix));

          noResultsText.setText(sp);
        }
      } else {
        noResultsText.setVisibility(View.GONE);
      }

      if (mFriendList.size() > 0) {
        friendListLayout.setVisibility(View.VISIBLE);
        // A new adapter is built for every accepted result, with the query passed in alongside the
        // matches.
        FriendFilterAdapter friendFilterAdapter =
            new FriendFilterAdapter(context, mFriendList, filterString);
        friendListView.setAdapter(friendFilterAdapter);
        // The "more" row appears only when there are over three matches. For example, 4 matches
        // shows it and 3 matches hides it.
        if (mFriendList.size() > 3) {
          moreFriendsLayout.setVisibility(View.VISIBLE);
        } else {
          moreFriendsLayout.setVisibility(View.GONE);
        }
      } else {
        friendListLayout.setVisibility(View.GONE);
      }

      // The group branch mirrors the friend branch. The group adapter takes an extra false
      // argument.
      if (mUserGroupList != null && mUserGroupList.size() > 0) {
        groupListLayout.setVisibility(View.VISIBLE);
        GroupFilterAdapter groupFilterAdapter =
            new GroupFilterAdapter(context, mUserGroupList, filterString, false);
        groupListView.setAdapter(groupFilterAdapter);
        if (mUserGroupList.size() > 3) {
          moreGroupsLayout.setVisibility(View.VISIBLE);
        } else {
          moreGroupsLayout.setVisibility(View.GONE);
        }
      } else {
        groupListLayout.setVisibility(View.GONE);
      }

      //融云聊天记录
      searchChattingRecords();
    }
  };

  /**
   * Asks RongIM to search private and group conversations for the query, limited to the three
   * listed message type names. The answer arrives later in one of the callbacks, which update the
   * chat-record section and the no-result message.
   */
  private void searchChattingRecords() {
    // Snapshot of the query used to tell in onSuccess whether the user has typed since this search
    // started.
    final String searchFilter = filterString;
    RongIMClient.getInstance()
        .searchConversations(filterString, new Conversation.ConversationType[] {
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP
            }, new String[] {
            "RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"
        }, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override public void onError(RongIMClient.ErrorCode e) {

              chattingRecordsLayout.setVisibility(View.GONE);
              moreChattingRecordsLayout.setVisibility(View.GONE);
              // The error path hides the chat-record section. It shows the no-result message only
              // if friends, groups and the last successful conversation search were all empty.
              // While conversationResults is still null, the message stays hidden.
              if (filteredFriends.size() == 0 && filteredGroups.size() == 0
                  && (conversationResults != null && conversationResults.size() == 0)) {
                if (filterString.equals("")) {
                  noResultsText.setVisibility(View.GONE);
                } else {
                  noResultsText.setVisibility(View.VISIBLE);
                  SpannableStringBuilder sp = new SpannableStringBuilder();
                  String string1 = getResources().getString(R.string.ac_search_no_result_pre);
                  sp.append(string1);
                  SpannableStringBuilder filterSpan = new SpannableStringBuilder(filterString);
                  ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#0099ff"));
                  filterSpan.setSpan(fcs, 0, filterString.length(),
                      Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                  sp.append(filterSpan);
                  sp.append(getResources().getString(R.string.ac_search_no_result_suffix));

                  noResultsText.setText(sp);
                }
              } else {
                noResultsText.setVisibility(View.GONE);
              }
            }

            // Results are copied into DrabetroSearchConversationResult, the type the adapter and
            // onItemClick work with.
            @Override public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                // Results of a search whose filter has since changed are dropped.
                if (!searchFilter.equals(filterString)) {
                  return;
                }
                //getConversation()返回的是Conversation对象，getMatchCount()是返回的命中次数
                conversationResults = searchConversationResults;
                // A new list is built on each accepted success, so the adapter and onItemClick see
                // only this query's hits.
                drabetroConversationResults = new ArrayList<>();
                for (SearchConversationResult conversationResult : searchConversationResults) {
                  DrabetroSearchConversationResult result = new DrabetroSearchConversationResult();
                  result.setConversation(conversationResult.getConversation());
                  result.setMatchCount(conversationResult.getMatchCount());
                  drabetroConversationResults.add(result);
                }
                // The chat-record section is shown when there is at least one hit, and the "more"
                // row when there are over three. For example, 4 conversations shows both.
                if (searchConversationResults.size() > 0) {
                  chattingRecordsLayout.setVisibility(View.VISIBLE);
                  if (searchConversationResults.size() > 3) {
                    moreChattingRecordsLayout.setVisibility(View.VISIBLE);
                  } else {
                    moreChattingRecordsLayout.setVisibility(View.GONE);
                  }
                } else {
                  chattingRecordsLayout.setVisibility(View.GONE);
                }

                // An empty query hides the whole chat-record section whatever the search returned.
                if (filterString.equals("")) {
                  chattingRecordsLayout.setVisibility(View.GONE);
                  moreChattingRecordsLayout.setVisibility(View.GONE);
                }
                // The no-result message needs all three result sets empty and a non-empty query.
                // Any single hit in friends, groups or conversations hides it.
                if (filteredFriends.size() == 0 && filteredGroups.size() == 0
                    && (conversationResults != null && conversationResults.size() == 0)) {
                  if (filterString.equals("")) {
                    noResultsText.setVisibility(View.GONE);
                  } else {
                    noResultsText.setVisibility(View.VISIBLE);
                    SpannableStringBuilder sp = new SpannableStringBuilder();
                    String string1 = getResources().getString(R.string.ac_search_no_result_pre);
                    sp.append(string1);
                    SpannableStringBuilder filterSpan = new SpannableStringBuilder(filterString);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#0099ff"));
                    filterSpan.setSpan(fcs, 0, filterString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.append(filterSpan);
                    sp.append(getResources().getString(R.string.ac_search_no_result_suffix));

                    noResultsText.setText(sp);
                  }
                } else {
                  noResultsText.setVisibility(View.GONE);
                }

                // The adapter is given the full friend and group lists rather than the filtered
                // ones, alongside the conversation hits and the query.
                ChattingRecordsAdapter chattingRecordsAdapter = new ChattingRecordsAdapter(context
                    , drabetroConversationResults, filterString);
                chattingRecordsAdapter.setFriends(friends);
                chattingRecordsAdapter.setUserGroups(groups);
                chattingRecordsListView.setAdapter(chattingRecordsAdapter);
            }
        });

  }

  /**
   * Starts a contact search on a new thread for the current query. Each call tags its result with
   * a fresh generation number that the handler checks.
   */
  private void searchContacts() {

    final String query = filterString;
    // The query and generation are captured before the thread starts, so later typing cannot
    // change what this thread searches for or how its result is tagged.
    final int generation = ++searchGeneration;
    new Thread(new Runnable() {
      @Override public void run() {
        // The lists are loaded only while still null, so the first search pays the load cost. A
        // null return leaves the field null and is retried on the next keystroke.
        if (friends == null) {
          friends = ImUserInfoManager.getInstance().getFriends(context);
        }

        if (groups == null) {
          groups = ImUserInfoManager.getInstance().getGroups(context);
        }

        SearchResultEntity entity = new SearchResultEntity();
        List<Friend> mFriendList = new ArrayList<>();
        List<UserGroup> mUserGroupList = new ArrayList<>();

        // An empty query matches nothing, which leaves both lists empty and makes the handler hide
        // every section. Matching is a plain String.contains, so it is case-sensitive substring
        // matching on the nickname.
        if (friends != null && friends.size() > 0 && !StringUtils2.isEmpty(query)) {
          for (int i = 0; i < friends.size(); i++) {
            Friend friend = friends.get(i);
            if (friend.getNickname().contains(query)) {
              mFriendList.add(friend);
            }
          }
        }

        if (groups != null && groups.size() > 0 && !StringUtils2.isEmpty(query)) {
          for (int i = 0; i < groups.size(); i++) {
            UserGroup userGroup = groups.get(i);
            if (userGroup.getGroup_name().contains(query)) {
              mUserGroupList.add(userGroup);
            }
          }
        }
        entity.setFilterFriendList(mFriendList);
        entity.setFilterGroupNameList(mUserGroupList);

        // The generation goes in arg1 and the lists in obj, and these are the two fields the
        // handler reads.
        Message message = handler.obtainMessage();
        message.obj = entity;
        message.arg1 = generation;
        handler.sendMessage(message);
      }
    }).start();

  }

  /**
   * Each "more" row opens its full list screen with the current query. The chat-record screen also
   * gets the full friend and group lists cast to Serializable.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ac_ll_more_friends:
        Intent moreFriendsIntent = new Intent(context, SearchMoreFriendActivity.class);
        moreFriendsIntent.putExtra("filterString", filterString);
        startActivity(moreFriendsIntent);
        break;
      case R.id.ac_ll_more_groups:
        Intent moreGroupsIntent = new Intent(context, SearchMoreGroupActivity.class);
        moreGroupsIntent.putExtra("filterString", filterString);
        startActivity(moreGroupsIntent);
        break;
      case R.id.ac_tv_press_back:
        finishWithCode(this, 1);
        break;
      case R.id.ac_ll_more_chatting_records:
        Intent intent = new Intent(context, SearchMoreChattingRecordsActivity.class);
        intent.putExtra("filterString", filterString);
        intent.putExtra("mFriendList", (Serializable) friends);
        intent.putExtra("mUserGroupList", (Serializable) groups);
        startActivity(intent);
        break;
    }
  }

  /**
   * Rows are dispatched by the id of the list that was tapped. Each branch returns quietly if the
   * row item is not of the type that list is expected to hold.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Object selectItem = parent.getItemAtPosition(position);
    switch (parent.getId()) {
      case R.id.ac_lv_filtered_friends_list:
        Friend fs = null;
        if (selectItem instanceof Friend) {
          fs = (Friend) selectItem;
        }
        if (fs == null) return;
        RongIM.getInstance().startPrivateChat(context, fs.getCustomid(), fs.getNickname());
        break;
      case R.id.ac_lv_filtered_groups_list:
        UserGroup us = null;
        if (selectItem instanceof UserGroup) {
          us = (UserGroup) selectItem;
        }
        if (us == null) return;
        RongIM.getInstance().startGroupChat(context, us.getGroup_id(), us.getGroup_name());
        break;
      case R.id.ac_lv_filtered_chatting_records_list:
        DrabetroSearchConversationResult drabetroSearchConversationResult = null;
        if (selectItem instanceof DrabetroSearchConversationResult) {
          drabetroSearchConversationResult = (DrabetroSearchConversationResult) selectItem;
        }
        if (drabetroSearchConversationResult == null) return;
        Conversation conversation = drabetroSearchConversationResult.getConversation();
        // A conversation with exactly one hit opens straight at that message's sent time. Any
        // other count opens the detail screen, which gets the conversation, the query and the
        // friend list.
        if (drabetroSearchConversationResult.getMatchCount() == 1) {
          //只命中一条聊天记录时，直接打开会话并定位到该条消息的时间
          RongIM.getInstance()
              .startConversation(context, conversation.getConversationType(),
                  conversation.getTargetId(), drabetroSearchConversationResult.getConversationTitle(),
                  conversation.getSentTime());
        } else {
          //命中多条聊天记录时，进入搜索详情界面展示所有命中的记录
          Intent intent = new Intent(context, SearchChatDetailActivity.class);
          // The title is stored on the Conversation object itself so that it travels with the
          // extra.
          conversation.setConversationTitle(
              drabetroSearchConversationResult.getConversationTitle());
          intent.putExtra("Conversation", conversation);
          intent.putExtra("filterString", filterString);
          intent.putExtra("mFriendList", (Serializable) friends);
          startActivity(intent);
        }
        break;
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * Every keystroke starts a new contact search, and through the handler a new conversation
   * search, with no debounce.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    filterString = s.toString();
    //本地筛选联系人和群组
    searchContacts();
    // The clear button follows the edit text's own contents: hidden when it is empty, shown
    // otherwise.
    if (TextUtils.isEmpty(searchView.getSearchEditText().getText().toString())) {
      searchView.setDeleteTextVisible(View.GONE);
    } else {
      searchView.setDeleteTextVisible(View.VISIBLE);
    }
  }

  @Override public void afterTextChanged(Editable s) {

  }

  /**
   * Layout that holds every view id looked up in initView.
   */
  @Override protected int getLayoutId() {
    return R.layout.activity_search;
  }
}
