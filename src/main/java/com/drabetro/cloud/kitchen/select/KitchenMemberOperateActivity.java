/*
 * Lists a task's participants and lets the user open a contact, remove one member, remove all
 * members, or go pick more; every change is broadcast over EventBus. initData reads the member
 * list and a delete flag from the launching Intent and fills in missing roles from the cached
 * friends, and initView builds the adapter over that list. A single removal edits the adapter's
 * list and posts it. Remove-all asks for confirmation in a KitchenCommonDialog and then posts
 * null. The activity also listens for member-selection events, including the ones it posts itself,
 * and swaps the adapter's data when they arrive.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.activity.DrabetroContactsDetailActivity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class KitchenMemberOperateActivity extends BaseActivity
        implements KitchenCommonDialog.OnDialogClickListener,
        MemberListAdapter.OnMemberActionListener, AdapterView.OnItemClickListener {
    protected List<Friend> members;
    protected ListView listView;
    protected PullToRefreshListView membersListView;
    protected TextView rightIconView;
    protected TextView rightIconTwoView;
    protected DetailTitleView titleView;
    protected MemberListAdapter adapter;
    /**
     * Defaults to true when the Intent omits the extra. False hides both title buttons and turns
     * off the adapter's delete control.
     */
    protected boolean deleteEnable = true;

    /**
     * Copies roles onto members from the ImUserInfoManager friend list, matching on customid. The
     * first matching friend wins and unmatched members keep their role. Example: for members A and
     * B and a single friend B(admin), only B gets the admin role.
     */
    private void fillRoles() {
        List<Friend> friends = ImUserInfoManager.getInstance().getFriends(activity);
        for (int i = 0; i < members.size(); i++) {
            Friend informer = members.get(i);
            for (int j = 0; j < friends.size(); j++) {
                if (informer.getCustomid().equals(friends
                        .get(j).getCustomid())) {
                    informer.setRole(friends.get(j).getRole());
                    break;
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before the Intent is read; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the serialized extra. A missing extra leaves members null, and the
            // check below substitutes an empty list.
            members = (List<Friend>) intent.getSerializableExtra("members");
            deleteEnable = intent.getBooleanExtra("deleteEnable", true);
        }
        if (members == null) {
            members = new ArrayList<>();
        }
        // Only the first member's role is checked. If it is set, the lookup is skipped even when
        // later members have no role.
        if (members.size() != 0 && members.get(0).getRole() == null) {
            fillRoles();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_member;
    }

    @Override
    protected void loadContent() {
        refreshTitle();
    }

    @Override
    public void reportTopic(int position) {
        adapter.clearData();
        refreshTitle();
        publishMembers(null);
    }

    @Override
    public void deleteTopic(int position) {

    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);

        // This id comes from the com.zt.player R class, and onClick matches the same id.
        rightIconView = (TextView) findView(com.zt.player.R.id.right_icon);
        rightIconView.setOnClickListener(this);

        rightIconTwoView = (TextView) findView(R.id.right_icon_two);
        rightIconTwoView.setOnClickListener(this);

        titleView.setRightTexts(getString(R.string.text_add), getString(R.string.text_remove_all));
        titleView.setRightIcons(R.string.text_icon_add, 0);
        titleView.setRightTextColor(R.color.color_45a1ff);
        membersListView = (PullToRefreshListView) findView(R.id.members_list);
        membersListView.setPullRefreshEnabled(false);
        listView = membersListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new MemberListAdapter(listView);
        adapter.setOnMemberActionListener(this);
        adapter.setData(this, members);
        adapter.setShowDelete(deleteEnable);
        listView.setAdapter(adapter);

        // Hides the button that opens member selection and the remove-all button.
        if (!deleteEnable) {
            rightIconView.setVisibility(View.GONE);
            rightIconTwoView.setVisibility(View.GONE);
        }

    }

    protected void refreshTitle() {
        titleView.setTitle(R.string.text_task_participants);
    }

    protected void openSelectMember() {
        Intent intent = new Intent(this, KitchenSelectMemberActivity.class);
        // Sends the adapter's current list. The cast throws ClassCastException if that list type
        // is not Serializable.
        intent.putExtra("members", (Serializable) adapter.getList());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zt.player.R.id.right_icon:
                openSelectMember();
                break;
            case R.id.right_icon_two:
                // The sure button leads to reportTopic; the cancel button reaches deleteTopic,
                // which does nothing, so it only closes the dialog.
                new KitchenCommonDialog(this)
                        .setHintText(getString(R.string.text_remove_all_hint))
                        .setOnDialogClickListener(this).showSafely(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if (entity == null) return;
        if (EBOperator.CMS_SELECT_TOPIC_MEMBER.equals(entity.operatorFlag)
                || EBOperator.CMS_UPDATE_SELECT_TOPIC_MEMBER.equals(entity.operatorFlag)) {
            List<Friend> members = entity.friends;
            adapter.setData(activity, members);
            refreshTitle();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Friend friend = adapter.getList().get(position);
        Intent intent = new Intent(this, DrabetroContactsDetailActivity.class);
        intent.putExtra("customId", friend.getCustomid());
        startActivity(intent);
    }

    @Override
    public void onMemberDelete(int position) {
        // Edits the adapter's list in place and notifies the adapter, so the row disappears before
        // the updated list is posted.
        adapter.getList().remove(position);
        adapter.notifyDataSetChanged();
        refreshTitle();
        publishMembers(adapter.getList());
    }

    protected void publishMembers(List<Friend> members) {
        // The same entity is posted twice, first flagged CMS_SELECT_TOPIC_MEMBER and then
        // CMS_SELECT_TASK_PARTICIPANTS, so subscribers of either flag receive the list.
        EBEntity ebEntity = new EBEntity(EBOperator.CMS_SELECT_TOPIC_MEMBER);
        ebEntity.friends = members;
        EventBus.getDefault().post(ebEntity);
        ebEntity.operatorFlag = EBOperator.CMS_SELECT_TASK_PARTICIPANTS;
        EventBus.getDefault().post(ebEntity);
    }
}
