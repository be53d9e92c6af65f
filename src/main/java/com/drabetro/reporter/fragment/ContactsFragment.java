/*
 * Shows contacts fetched through KitchenRequest as a pinyin-sorted, letter-indexed list where
 * friends can be checked, then opens a private chat for one checked friend or asks the server to
 * create a group chat for several. initListeners sets up the title bar and calls loadContacts,
 * whose success callback hands the list to onContactsLoaded; that method writes pinyin spellings
 * and section letters, sorts the list, and builds or refreshes the adapter. Row taps and check-box
 * events both go through toggleSelection and updateSelection, which keep selectedFriends and the
 * create button's label and enabled state in step. Creating a group posts the member ids and a
 * generated name, then stores the group on a worker thread and opens the group conversation.
 */
package com.drabetro.reporter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.reporter.activity.DrabeTroSearchActivity;
import com.drabetro.reporter.activity.GroupListActivity;
import com.drabetro.reporter.activity.SelectFriendsActivity;
import com.drabetro.reporter.adapter.FriendAdapter;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.pinyin.SideBar;
import com.drabetro.reporter.pinyin.PinyinHelper2;
import com.drabetro.reporter.pinyin.FriendLetterComparator;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.DebugLog;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 联系人
 */
public class ContactsFragment extends BaseFragment implements FriendAdapter.OnFriendCheckListener {

    private DetailTitleView titleView;
    private TextView leftIcon;
    /**
     * 创建群聊按钮
     */
    private TextView rightButton;
    private ListView listView;
    private TextView emptyView;
    /**
     * 显示点击的字母
     */
    private TextView groupDialog;
    private SideBar sideBar;

    private FriendAdapter friendAdapter;
    private List<Friend> friends;
    private List<Friend> selectedFriends;
    private PinyinHelper2 pinyinConverter;
    private FriendLetterComparator pinyinComparator;
    private AccountEntity account;
    private View headerView;

    /**
     * 创建群聊成功，返回群Id，保存群User信息并进入群聊
     */
    private UserGroup group;
    /* 群组名称*/
    private String groupName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initViews(View view) {
        titleView = (DetailTitleView) findView(R.id.title_view);
        leftIcon = (TextView) findView(R.id.left_icon);
        // The right button's id comes from the com.zt.player R class, and the right_icon case in
        // onClick matches on that same id.
        rightButton = (TextView) findView(com.zt.player.R.id.right_icon);
        LinearLayout loadingLay = (LinearLayout) view.findViewById(R.id.loading_progress);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.show_no_friend);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        groupDialog = (TextView) view.findViewById(R.id.group_dialog);
        sideBar.setTextView(groupDialog);

        // The empty-list hint starts visible; onContactsLoaded hides it once at least one friend
        // is loaded.
        emptyView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        //判断是否登录
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_list_header, null);
        headerView.findViewById(R.id.my_group_ll).setOnClickListener(this);
        AccountEntity account = AppUtils.getAccount(getActivity());
        if(account != null && !StringUtils2.isEmpty(account.getRongtoken())) {
            listView.addHeaderView(headerView);
        }

        //右侧选中字母事件
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //滑动右侧字母导航时，对应上面的ListView的字母发生变化
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        leftIcon.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        // The create button stays disabled until updateSelection sees at least one selected
        // friend.
        rightButton.setEnabled(false);
        rightButton.setText(getActivity().getResources().getString(R.string.create_group_chat));
        leftIcon.setText(getActivity().getResources().getString(R.string.cancel));
        leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTitle(R.string.create_group_chat_label);
        // removeHeaderView undoes the header added in initViews when both run, so the header's row
        // offset is then zero in toggleSelection.
        listView.removeHeaderView(headerView);

        // friends is the list that backs the adapter; onContactsLoaded later points this field at
        // each freshly loaded list.
        friends = new ArrayList<>();
        selectedFriends = new ArrayList<>();
        FriendAdapter adapter = new FriendAdapter(getActivity(), friends, true);
        listView.setAdapter(adapter);
        pinyinConverter = PinyinHelper2.getInstance();
        pinyinComparator = FriendLetterComparator.getInstance();
        account = AppUtils.getAccount(getActivity());
        if (account != null) {
            account.getCustomid();
        }
        loadContacts();
    }

    @Override
    protected void initData(Bundle extras) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                getActivity().finish();
                break;

            case com.zt.player.R.id.right_icon:
                // Exactly one checked friend opens a one-to-one chat instead of creating a group;
                // any other count goes to createGroup.
                if (selectedFriends.size() == 1) {
                    Friend friend = selectedFriends.get(0);
                    // The chat opens only when the IM connection reports CONNECTED; CONNECTING and
                    // DISCONNECTED each show a toast, and any other status does nothing.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {//连接成功
                        RongIM.getInstance().startPrivateChat(getActivity(), friend.getCustomid(), friend.getNickname());
                        getActivity().finish();
                    } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) { //连接中
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.im_connecting));
                    } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) { //断开连接
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.im_disconnected));
                    }
                } else {
                    createGroup();
                }
                break;
            case R.id.action_one:
                startActivity(new Intent(getActivity(), DrabeTroSearchActivity.class));
                break;
            case R.id.action_two:
                startActivity(new Intent(getActivity(), SelectFriendsActivity.class));
                AnimUtils.overridePendingTransition(getActivity(), 0);
                break;
            case R.id.my_group_ll:
                startActivity(new Intent(getActivity(), GroupListActivity.class));
                AnimUtils.overridePendingTransition(getActivity(), 0);
                break;
        }
    }

    public void createGroup() {
        LoadingDialog.show(getActivity());
        //创建群组，将自己、以及对方放入群组
        JSONArray jsonArray = new JSONArray();
        AccountEntity accountEntity = AppUtils.getAccount(getActivity());
        jsonArray.add(accountEntity.getCustomid());
        StringBuffer buffer = new StringBuffer();
        buffer.append(accountEntity.getNickname());
        buffer.append("、");
        // Each nickname is followed by "、", so the built name always ends with that separator.
        for (int i = 0; i < selectedFriends.size(); i++) {
            Friend friend = selectedFriends.get(i);
            jsonArray.add(friend.getCustomid());
            buffer.append(friend.getNickname());
            buffer.append("、");
        }

        // Names of 20 or more chars are cut to their first 20 chars plus "..."; for example a
        // 26-char name becomes 20 chars plus "...", and a name of exactly 20 chars also gains the
        // "...".
        if (buffer.length() >= 20)
            groupName = buffer.substring(0, 20) + "...";
        else
            groupName = buffer.toString();

        // groupName is kept in a field because startGroupChat reads it again after the server
        // replies.
        String childUserids = jsonArray.toJSONString();
        KitchenRequest.getInstance().createIMGroupRequest(groupName,
                childUserids, UserGroup.class, new CmsSubscriber<UserGroup>(getActivity()) {
                    @Override
                    public void onSuccess(UserGroup data) {
                        // A reply without a group id is handled like a failure: the loading dialog
                        // is closed and the build-failure toast shown.
                        if (data != null && !TextUtils.isEmpty(data.getGroup_id())) {
                            startGroupChat(data.getGroup_id());
                        } else {
                            LoadingDialog.dismiss(hostActivity);
                            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.build_fail));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LoadingDialog.dismiss(hostActivity);
                        ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.build_fail));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the contacts each time the fragment becomes visible again after being hidden.
        if(!hidden){
            refreshContacts();
        }
    }

    public void refreshContacts() {
        loadContacts();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The letter popup is hidden on every visibility change; the null check covers calls that
        // come before initViews has found the view.
        if (groupDialog != null)
            groupDialog.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载联系人
     */
    private void loadContacts() {
        // The loading dialog is closed in both callbacks: by onFailure here and by
        // onContactsLoaded on success.
        LoadingDialog.show(hostActivity);
        KitchenRequest.getInstance().requestContacts(Friend.class, new CmsListSubscriber<Friend>(getActivity()) {

            @Override
            public void onFailure(String error) {
                LoadingDialog.dismiss(hostActivity);
                DebugLog.debug("TAG", "error = " + error);
                ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_check_internet));
            }

            @Override
            public void onSuccess(List<Friend> data) {
                onContactsLoaded(data);
            }
        });
    }

    /**
     * Each friend's nickname is turned into its pinyin form by the shared converter and stored as
     * the friend's name spelling, which assignLetters reads afterwards.
     */
    private void assignNameSpelling() {
        if (friends == null)
            return;
        for (int i = 0; i < friends.size(); i++) {
            Friend friend = friends.get(i);
            String firstName = friend.getNickname();
            String pinyin = pinyinConverter.toPinyin(firstName);
            friend.setNameSpelling(pinyin);
            friends.set(i, friend);
        }

    }

    /**
     * A friend with a display name is indexed by that name's spelling; otherwise the nickname
     * spelling from assignNameSpelling is used.
     */
    private void assignLetters() {
        for (Friend friend : friends) {
            if (friend.isExitsDisplayName()) {
                friend.setLetters(getSectionLetter(friend.getDisplayNameSpelling()));
            } else {
                friend.setLetters(getSectionLetter(friend.getNameSpelling()));
            }
        }
    }

    /**
     * An empty spelling, or one whose first char upper-cased is not A-Z, returns "#". For a letter
     * start the whole spelling is returned with its first char upper-cased, for example "zhang"
     * gives "Zhang".
     */
    private String getSectionLetter(String itemValue) {
        if (TextUtils.isEmpty(itemValue))
            return "#";
        String itemLetter = itemValue.substring(0, 1).toUpperCase();
        if (!itemLetter.matches("[A-Z]")) {
            itemLetter = "#";
        } else {
            char firstChar = itemValue.charAt(0);
            char sectionLetter = firstChar;
            if (sectionLetter >= 'a' && sectionLetter <= 'z') {
                sectionLetter = (char) (sectionLetter - 'a' + 'A');// 将小写字母转换为大写字母
            }
            // replaceFirst swaps only the first match of the leading char, so later occurrences of
            // the same letter keep their case, as in "lili" giving "Lili".
            itemValue = itemValue.replaceFirst(String.valueOf(firstChar), String.valueOf(sectionLetter));
            return itemValue;
        }
        return itemLetter;
    }

    private void saveFriendsAsync(List<Friend> friends) {
        // The friends are saved on a new background thread, which calls getActivity() from that
        // thread. It writes a copy, as the list shown here is sorted and later cleared.
        final List<Friend> copy = friends == null ? null : new ArrayList<>(friends);
        new Thread(() -> ImUserInfoManager.getInstance().saveFriends(getActivity(), copy)).start();
    }

    /**
     * Sorts the loaded contacts and shows them in the list.
     */
    private void onContactsLoaded(List<Friend> friends) {
        //保存用户信息
        saveFriendsAsync(friends);

        LoadingDialog.dismiss(hostActivity);
        boolean isRefresh = false;
        // A non-empty earlier list marks this load as a refresh, so the existing adapter gets the
        // new list instead of being rebuilt.
        if (this.friends != null && (this.friends.size() > 0)) {
            this.friends.clear();
            isRefresh = true;
        }
        // A null result becomes an empty list, so the sort and the adapter never receive null.
        this.friends = friends != null ? friends : new ArrayList<Friend>();
        assignNameSpelling();

        if (this.friends != null && this.friends.size() > 0) {
            assignLetters();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // Sorting runs after letters are assigned, since the comparator orders friends by the
        // section data set just above.
        Collections.sort(this.friends, pinyinComparator);
        if (isRefresh) {
            sideBar.setVisibility(View.VISIBLE);
            friendAdapter.setFriends(this.friends);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            // A new adapter, its check listener and the row click listener are only set up on a
            // first load or after an empty one; a refresh reuses all three.
            friendAdapter = new FriendAdapter(getActivity(), this.friends, true);

            friendAdapter.setListener(this);
            listView.setAdapter(friendAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggleSelection(position);
                }

            });
        }
    }

    @Override
    public void onItemCheck(int position) {
        toggleSelection(position);
    }

    /**
     * Unchecked friends are removed by matching customid, and only the first match is removed; a
     * checked friend is appended without a duplicate check.
     */
    private void updateSelection(Friend friend) {
        if (!friend.isSelect()) {
            String userId = friend.getCustomid();
            for (int i = 0; i < selectedFriends.size(); i++) {
                if (userId.equals(selectedFriends.get(i).getCustomid())) {
                    selectedFriends.remove(i);
                    break;
                }
            }
        } else {
            selectedFriends.add(friend);
        }

        // The button label shows the count, for example three selected friends give the
        // create_group_chat text followed by "(3)".
        if (selectedFriends.size() > 0) {
            rightButton.setEnabled(true);
            rightButton.setText(getResources().getString(R.string.create_group_chat) + "(" + selectedFriends.size() + ")");
        } else {
            rightButton.setEnabled(false);
            rightButton.setText(getResources().getString(R.string.create_group_chat));
        }
    }

    private void toggleSelection(int position) {
        // ListView positions count header rows first, so subtracting the header count maps a row
        // to its index in friends; with one header, row 3 is friends.get(2).
        int index = position - listView.getHeaderViewsCount();
        boolean isSelected = friends.get(index).isSelect();
        friends.get(position).setSelect(!isSelected);
        updateSelection(friends.get(index));
        // The list is handed back to the adapter so the changed check state is drawn.
        friendAdapter.setFriends(friends);
    }

    private void startGroupChat(final String groupId) {
        LoadingDialog.dismiss(getActivity());

        //保存群组
        group = new UserGroup();
        // The group's members are the friends selected at the moment the server confirmed
        // creation.
        group.setMemberList(selectedFriends);

        // A dedicated HandlerThread runs the one save task; the task quits the thread's looper
        // when it finishes, so the thread ends after that single post.
        final HandlerThread mWorkThread = new HandlerThread("CreateGroupActivity");
        mWorkThread.start();
        Handler workHandler = new Handler(mWorkThread.getLooper());
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                group.setGroup_id(groupId);
                group.setGroup_name(groupName);
                ImUserInfoManager.getInstance().addGroup(getActivity(), group);
                mWorkThread.quit();
            }
        });

        // The conversation is opened on the calling thread right away and does not wait for the
        // background save to finish.
        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.GROUP, groupId, groupName);
        getActivity().finish();
    }


}
