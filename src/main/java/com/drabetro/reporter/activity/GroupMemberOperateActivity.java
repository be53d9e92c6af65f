/*
 * Lets the user pick contacts to add to, or remove from, an IM group, with the mode chosen by
 * intent flags, and sends the change to the server. In add mode the department tree is fetched and
 * turned into Friends, duplicates are dropped, and the current user is removed unless live mode is
 * set. That list goes through a Handler, which strips people already in the group and then gives
 * spellings, letters, sort order and a fresh adapter. In delete mode the passed-in members, minus
 * the current user, are listed directly. Taps toggle a selection kept in selectedMembers.
 * Confirming sends the selected ids as a JSON array and returns the chosen Friends with result
 * code 401 for add or 402 for delete. loadContent needs the views bound in initView and the extras
 * read in initData.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.adapter.FriendAdapter;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.LiveStreamingContentEntity;
import com.drabetro.reporter.pinyin.FriendLetterComparator;
import com.drabetro.reporter.pinyin.PinyinHelper2;
import com.drabetro.reporter.pinyin.SideBar;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 添加/删除群成员
 */

public class GroupMemberOperateActivity extends BaseActivity implements FriendAdapter.OnFriendCheckListener {

    protected TextView centerTitle;
    protected TextView rightButton;

    /**
     * Friends the user has checked, in the order they were tapped. loadContent creates a new list,
     * and its customids form the request JSON.
     */
    protected List<Friend> selectedMembers;
    /**
     * Rows currently listed, sorted in place before the adapter is built; toggleSelect indexes
     * this list directly, so it must match the adapter's order.
     */
    protected List<Friend> friends;

    protected ListView listView;
    private AccountEntity account;
    /**
     * Taken from the "GroupMember" intent extra and may be null; in delete mode the current user
     * is removed from it in place.
     */
    protected List<Friend> groupMembers;
    protected FriendAdapter adapter;

    protected SideBar sideBar;
    protected TextView dialogView;
    protected boolean addMode;//true表示添加群成员
    protected boolean deleteMode;//true表示删除群成员
    protected boolean liveMode; //true 表示直播邀请
    protected LinearLayout loadingView;
    protected TextView noFriendView;
    protected String groupId;
    /**
     * Counts successful delete responses. It is a field, so the count carries across the repeated
     * deleteMembers calls made from the success callback.
     */
    protected int selectedCount = 0;

    protected FriendLetterComparator comparator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initView() {
        loadingView = (LinearLayout) findView(R.id.loading_progress);
        listView = (ListView) findView(R.id.listview);
        noFriendView = (TextView) findView(R.id.show_no_friend);
        centerTitle = (TextView) findView(R.id.center_title);
        // The right-hand button comes from another module's resource class and serves as the
        // confirm button.
        rightButton = (TextView) findView(com.zt.player.R.id.right_icon);
        rightButton.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rightButton.setOnClickListener(this);

        sideBar = (SideBar) findView(R.id.sidrbar);
        dialogView = (TextView) findView(R.id.group_dialog);
        sideBar.setTextView(dialogView);

        noFriendView.setVisibility(View.VISIBLE);

        //设置右侧导航触摸监听
        sideBar.setOnTouchingLetterChangedListener(letter ->
        {
            // 该字母首次出现的位置
            int position = adapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                listView.setSelection(position);
            }
        });
        account = AppUtils.getAccount(this);
        if (null != account) {
            String customid = account.getCustomid();
        }
    }

    /**
     * Hook for removeExistingMembers; subclasses may override it to keep the row and change it
     * instead.
     */
    protected void removeFriendAt(int position) {
        friends.remove(position);
    }

    protected void finishSelf() {
        finish();
    }

    /**
     * For each group member, removes the first friend with the same customid. If friends holds A,
     * B and C and the group has B, only A and C remain.
     */
    protected void removeExistingMembers() {

        if (null == groupMembers && null == friends) return;
        for (int i = 0; i < groupMembers.size(); i++) {
            Friend member = groupMembers.get(i);
            for (int j = 0; j < friends.size(); j++) {
                Friend friend = friends.get(j);
                if (member.getCustomid().equals(friend.getCustomid())) {
                    removeFriendAt(j);
                    break;
                }
            }
        }
    }

    /**
     * Delete shows the loading dialog here, while addMembers shows its own after its guard.
     */
    protected void onConfirm() {
        if (addMode) {
            addMembers();
        } else if (deleteMode) {
            LoadingDialog.show(this);
            deleteMembers();
        }
    }

    /**
     * Call this after the friend's select flag has been flipped. Unselecting removes the first
     * entry with the same customid, and selecting appends without a duplicate check. The button is
     * enabled with a count while anything is selected: two picks give the sure string followed by
     * "(2)".
     */
    protected void updateSelection(Friend friend) {

        if (!friend.isSelect()) {
            String customid = friend.getCustomid();
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (customid.equals(selectedMembers.get(i).getCustomid())) {
                    selectedMembers.remove(i);
                    break;
                }
            }
        } else {
            selectedMembers.add(friend);
        }

        if (selectedMembers.size() > 0) {
            rightButton.setEnabled(true);
            rightButton.setText(getResources().getString(R.string.sure) + "(" + selectedMembers.size() + ")");
        } else {
            rightButton.setEnabled(false);
            rightButton.setText(getResources().getString(R.string.sure));
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == com.zt.player.R.id.right_icon) {
            this.onConfirm();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // The three flags and the group data come only from the starting intent; without a flag,
        // loadFriends loads nothing.
        addMode = intent.getBooleanExtra("isAddGroupMember", false);
        deleteMode = intent.getBooleanExtra("isDeleteGroupMember", false);
        liveMode = intent.getBooleanExtra("isLive", false);
        groupMembers = (List<Friend>) intent.getSerializableExtra("GroupMember");
        groupId = intent.getStringExtra("GroupId");
    }

    @Override
    protected void loadContent() {

        rightButton.setVisibility(View.VISIBLE);
        // Confirm stays disabled until updateSelection sees at least one selection.
        rightButton.setEnabled(false);
        if (addMode) {
            rightButton.setText(getResources().getString(R.string.sure));
            centerTitle.setText(getResources().getString(R.string.add_group_member));
        } else if (deleteMode) {
            rightButton.setText(getResources().getString(R.string.sure));
            centerTitle.setText(getResources().getString(R.string.remove_group_member));
        }

        selectedMembers = new ArrayList<>();
        PinyinHelper2.getInstance();
        comparator = FriendLetterComparator.getInstance();
        loadFriends();
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A message with no list still refreshes, using whatever friends already holds.
            if (msg.obj != null) {

                friends = (List<Friend>) msg.obj;

                removeExistingMembers();
            }
            refreshList();
        }
    };

    /**
     * 首字符为英文字母时将其转为大写，否则返回#
     *
     * @param localName 联系人名称
     */
    private String getLetter(String localName) {

        // Null or empty names go to the "#" section; a name such as "3rd" also gets "#" because
        // "3" is not A–Z.
        if (TextUtils.isEmpty(localName)) return "#";

        // 获取第一个汉字或字母,小写改成大写,其它字符(说是数字之类的字符)用#代替
        String letter = localName.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (!letter.matches("[A-Z]")) {
            letter = "#";
        } else {
            char c = localName.charAt(0);
            char upper = c;
            if (upper >= 'a' && upper <= 'z') upper -= 32;
            letter = localName.replaceFirst(String.valueOf(c), String.valueOf(upper));

        }
        return letter;
    }

    private void loadFriends() {
        if (addMode) {
            //群成员列表(添加)
            loadingView.setVisibility(View.VISIBLE);
            // Add mode lists department members. On failure the spinner is only hidden, so the
            // no-friend text set visible in initView stays up.
            KitchenRequest.getInstance().requestDepartmentList(Department.class, new CmsSubscriber<Department>(this) {
                @Override
                public void onSuccess(Department department) {
                    loadingView.setVisibility(View.GONE);
                    loadDepartmentMembers(department);
                }

                @Override
                public void onFailure(String error) {
                    loadingView.setVisibility(View.GONE);
                }
            });
        } else if (deleteMode) {
            //群成员列表(删除)
            if (null != groupMembers && groupMembers.size() > 0) {
                removeSelfFromGroupMembers();
                // A new list is used, so sorting does not reorder groupMembers; the Friend objects
                // themselves are shared with it.
                friends = new ArrayList<>();
                friends.addAll(groupMembers);
                refreshList();
            }
        }
    }

    private void assignLetters() {

        // Display-name spelling takes priority when present; otherwise the nickname spelling from
        // assignSpelling is used.
        for (Friend friend : friends) {

            if (friend.isExitsDisplayName()) {
                String letters = this.getLetter(friend.getDisplayNameSpelling());
                friend.setLetters(letters);
            } else {
                String letters = this.getLetter(friend.getNameSpelling());
                friend.setLetters(letters);
            }
        }
    }

    /**
     * 获取已选择的成员id列表
     */
    private String getSelectedIdsJson() {

        // Two selected friends with customids u1 and u2 give the string ["u1","u2"].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < (selectedMembers.size()); i++) {
            String customId = selectedMembers.get(i).getCustomid();
            jsonArray.add(customId);
        }
        return jsonArray.toJSONString();
    }


    /**
     * 发送添加成员请求
     */
    private void addMembers() {

        if (null == selectedMembers && selectedMembers.size() <= 0) return;

        LoadingDialog.show(this);
        String json = getSelectedIdsJson();

        KitchenRequest.getInstance().addIMGroupMemberRequest(groupId, json, String.class, new CmsSubscriber<String>(this) {

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(GroupMemberOperateActivity.this, getString(R.string.add_member_fail));
                LoadingDialog.dismiss(GroupMemberOperateActivity.this);
            }

            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismiss(GroupMemberOperateActivity.this);
                Intent intent = new Intent();
                // The selected Friends are returned to the caller under "MemberList" with result
                // code 401.
                intent.putExtra("MemberList", (Serializable) selectedMembers);
                setResult(401, intent);

                finish();
            }
        });
    }

    private void deleteMembers() {
        if (null == selectedMembers && selectedMembers.size() <= 0) return;

        String json = getSelectedIdsJson();

        KitchenRequest.getInstance().deleteIMGroupMemberRequest(groupId, json, String.class, new CmsSubscriber<String>(this) {

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(GroupMemberOperateActivity.this, getString(R.string.delete_member_fail));
                LoadingDialog.dismiss(GroupMemberOperateActivity.this);
            }

            @Override
            public void onSuccess(String data) {
                // Each success adds one; once the count equals the selection size, the dialog
                // closes and the selection is returned with code 402, and otherwise the request is
                // sent again.
                selectedCount++;
                if (selectedCount == selectedMembers.size()) {
                    LoadingDialog.dismiss(GroupMemberOperateActivity.this);
                    Intent intent = new Intent();
                    intent.putExtra("MemberList", (Serializable) selectedMembers);
                    setResult(402, intent);

                    finish();
                    AnimUtils.overridePendingTransition(GroupMemberOperateActivity.this, 1);
                } else {
                    deleteMembers();
                }
            }
        });
    }

    private void removeSelfFromGroupMembers() {
        AccountEntity account = AppUtils.getAccount(this);
        if (null == groupMembers || groupMembers.size() <= 0) return;

        // Clears all select flags first, so every row in delete mode starts unchecked.
        for (int i = 0; i < groupMembers.size(); i++) {
            groupMembers.get(i).setSelect(false);
        }

        for (int i = 0; i < groupMembers.size(); i++) {
            // The current user is matched by account customid and taken out of the member list.
            if (account.getCustomid().equals(groupMembers.get(i).getCustomid())) {
                groupMembers.remove(i);
            }
        }
    }

    // 获取Department,然后转Friend显示
    private void loadDepartmentMembers(Department department) {
        List<Friend> memberList = KitchenUtils.getFriendList(department);

        List<Friend> acc = new ArrayList<>();
        AccountEntity account = AppUtils.getAccount(activity);

        for (int i = 0; i < memberList.size(); i++) {

            // Duplicates are dropped using Friend.equals, and the first occurrence's order is
            // kept.
            if (!acc.contains(memberList.get(i))) {
                acc.add(memberList.get(i));
            }
        }
        // Outside live mode, the current user, matched by the account's user_info id against
        // customid, is removed once.
        if (account != null && !liveMode) {
            for (int i = 0; i < acc.size(); i++) {

                if (account.getUser_info().getId().equals(acc.get(i).getCustomid())) {

                    acc.remove(i);
                    break;
                }
            }
        }

        // The list is delivered through the handler, so removeExistingMembers and refreshList run
        // on the handler's thread rather than in this callback.
        Message message = handler.obtainMessage();
        message.obj = acc;
        handler.sendMessage(message);
    }

    /**
     * 对数据进行显示
     */
    private void refreshList() {

        // Runs spelling, then letters, then sorting, then builds a new adapter each time. Letters
        // are set only for a non-empty list, and the no-friend text follows that same check.
        loadingView.setVisibility(View.GONE);
        assignSpelling();
        if (friends != null && friends.size() > 0) {
            //获取拼音后，拿到的都是小写的问题,这里转化为大写
            assignLetters();
            noFriendView.setVisibility(View.GONE);
        } else {
            noFriendView.setVisibility(View.VISIBLE);
        }
        Collections.sort(friends, comparator);
        sideBar.setVisibility(View.VISIBLE);
        adapter = new FriendAdapter(this, friends, true);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // Row taps and the adapter's check callback both go through toggleSelect.
        listView.setOnItemClickListener((parent, view, position, id) -> toggleSelect(position));
    }

    @Override
    public void onItemCheck(int position) {

        toggleSelect(position);
    }

    /**
     * 点击选中/取消某一项
     */
    private void toggleSelect(int position) {

        // List positions include header views, so the header count is subtracted to get the index
        // into friends.
        int friendPos = position - listView.getHeaderViewsCount();
        boolean isSelected = friends.get(friendPos).isSelect();
        friends.get(friendPos).setSelect(!isSelected);
        updateSelection(friends.get(friendPos));
        adapter.setFriends(friends);

        // In live mode each toggle, whether select or unselect, posts the friend on EventBus with
        // userkey set to its customid.
        if (liveMode) {
            Friend friend = friends.get(friendPos);
            friend.setUserkey(friend.getCustomid());

            LiveStreamingContentEntity liveEntity = new LiveStreamingContentEntity();
            liveEntity.setFriend(true);
            liveEntity.setFriend(friend);
            EventBus.getDefault().post(liveEntity);
        }
    }

    /**
     * Only the nickname's first character is used: a Latin letter is kept as is ("Tom" gives "T"),
     * a Chinese character gives its first pinyin4j reading, and anything else gives "#".
     */
    private void assignSpelling() {
        if (friends == null) {
            return;
        }

        for (int i = 0; i < friends.size(); i++) {
            Friend friend = friends.get(i);

            // 来自服务器端的昵称
            char letter1 = friend.getNickname().charAt(0);

            // 英文字母不改变
            if (letter1 >= 'a' && letter1 <= 'z' || letter1 >= 'A' && letter1 <= 'Z') {
                friend.setNameSpelling(letter1 + "");
            }
            // 汉字返回拼音
            else {

                String[] temp = PinyinHelper.toHanyuPinyinStringArray(letter1);

                // 非汉字特殊符号等
                if (temp == null) {
                    friend.setNameSpelling("#");
                } else {
                    friend.setNameSpelling(temp[0]);
                }
            }

            friends.set(i, friend);
        }
    }
}
