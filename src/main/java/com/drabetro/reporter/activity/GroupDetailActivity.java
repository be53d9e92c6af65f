/*
 * Builds the group's detail screen from two sources. The first is the server's group detail (name,
 * creator, members), which loadGroupDetail stores in group and members. The second is the IM
 * client's pin and notification state for this conversation. After every successful load,
 * showGroup redraws the name, the member count, the quit label and the header row from those two
 * fields. isCreator compares the signed-in account's id with the group's creator; it picks quit or
 * dismiss and decides whether the remove cell appears. Member edits come back through
 * onActivityResult and trigger a fresh load, while quit and dismiss pass through confirm and end
 * in leftGroup.
 */
package com.drabetro.reporter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.GroupDetailEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ConversationHelper;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * Detail screen of the group chat given by the "TargetId" extra, opened from the chat's title bar
 * (request 200). It shows the first members with add and (for the creator) remove buttons, all
 * members, the group's name (renamed here), chat search, pin and mute switches and clearing the
 * history. Quitting, or dismissing for the creator, answers 201 so that the chat closes as well.
 * Group changes reach every member as group notifications, which ReporterIMContext applies.
 */
public class GroupDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /** Result that tells ConversationActivity to close the chat. */
    private static final int RESULT_LEFT_GROUP = 201;
    /**
     * Request code for GroupMemberOperateActivity; onActivityResult reloads the group only for
     * this code.
     */
    private static final int REQUEST_MEMBERS = 100;
    /** How many members the header row shows. */
    private static final int SHOWN_MEMBERS = 4;

    /**
     * Group chat id from the "TargetId" extra; every server request and IM call on this screen is
     * keyed by it.
     */
    private String targetId;
    /**
     * Signed-in account, read once in initData; its custom id decides isCreator and is the id
     * quitGroup asks the server to remove.
     */
    private AccountEntity account;
    /**
     * Starts empty and is replaced on each successful load, never set to null, so showGroup and
     * the extras passed to other screens always get a list.
     */
    private List<Friend> members = new ArrayList<>();
    /**
     * Group info from the last successful load, null until then; while it is null isCreator is
     * false and the quit button reloads instead of quitting.
     */
    private UserGroup group;

    private DetailTitleView titleView;
    private LinearLayout membersLayout;
    private TextView allMembersView;
    private TextView nameView;
    private SwitchButton topSwitch;
    private SwitchButton muteSwitch;
    private TextView quitButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("TargetId");
        account = AccountUtils.getAccount(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitleText(R.string.group_info);
        membersLayout = (LinearLayout) findView(R.id.group_detail_members);
        allMembersView = (TextView) findView(R.id.group_detail_all_members);
        nameView = (TextView) findView(R.id.group_detail_name);
        topSwitch = (SwitchButton) findView(R.id.group_detail_top);
        muteSwitch = (SwitchButton) findView(R.id.group_detail_mute);
        quitButton = (TextView) findView(R.id.group_detail_quit);
        allMembersView.setOnClickListener(this);
        findView(R.id.group_detail_name_row).setOnClickListener(this);
        findView(R.id.group_detail_search).setOnClickListener(this);
        findView(R.id.group_detail_clear).setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    @Override
    protected void loadContent() {
        loadGroupDetail();
        // Pin and mute come from the IM client; the listeners are attached once they are shown, so
        // showing them changes nothing.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null conversation shows the pin switch as off.
                topSwitch.setChecked(conversation != null && conversation.isTop());
                topSwitch.setOnCheckedChangeListener(GroupDetailActivity.this);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the switch keeps its layout state but still starts reacting to the
                // user.
                topSwitch.setOnCheckedChangeListener(GroupDetailActivity.this);
            }
        });
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus status) {
                // Only DO_NOT_DISTURB counts as muted; any other status shows the switch off.
                muteSwitch.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                muteSwitch.setOnCheckedChangeListener(GroupDetailActivity.this);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                muteSwitch.setOnCheckedChangeListener(GroupDetailActivity.this);
            }
        });
    }

    private boolean isCreator() {
        // Needs the group loaded and a non-empty account id; the user is the creator only when
        // that id equals the group's created_by.
        return group != null && account != null && !TextUtils.isEmpty(account.getCustomid())
                && account.getCustomid().equals(group.getCreated_by());
    }

    private void loadGroupDetail() {
        KitchenRequest.getInstance().requestIMGroupDetailRequest(targetId, GroupDetailEntity.class, new CmsSubscriber<GroupDetailEntity>(this) {
            @Override
            public void onSuccess(GroupDetailEntity detail) {
                // A null body leaves the previous group, members and views unchanged.
                if (detail == null) return;
                group = detail.getGroupinfo();
                // A missing member list becomes an empty one, so the count reads (0) and only the
                // add cell is drawn.
                members = detail.getCustominfo() != null ? detail.getCustominfo() : new ArrayList<Friend>();
                showGroup();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(GroupDetailActivity.this, getString(R.string.group_detail_failure));
            }
        });
    }

    private void showGroup() {
        if (group != null) {
            // When the reply holds no group info, the name keeps its last text.
            nameView.setText(group.getGroup_name());
        }
        allMembersView.setText(getString(R.string.all_group_member) + " (" + members.size() + ")");
        // The label is chosen again on every load, so it switches to dismiss once a group created
        // by this user arrives.
        quitButton.setText(isCreator() ? R.string.group_detail_dismiss : R.string.group_detail_quit);
        // Cleared first so that a reload replaces the row instead of appending to it.
        membersLayout.removeAllViews();
        // Only the first SHOWN_MEMBERS members get a cell: with 6 members the row holds members 0
        // to 3, then "+", then "-" for the creator.
        for (int i = 0; i < members.size() && i < SHOWN_MEMBERS; i++) {
            membersLayout.addView(memberView(members.get(i)));
        }
        membersLayout.addView(actionView("+", R.string.add_group_member, true));
        // The remove cell needs more than one member; with a single member only "+" is added.
        if (isCreator() && members.size() > 1) {
            membersLayout.addView(actionView("-", R.string.remove_group_member, false));
        }
    }

    private LinearLayout cell() {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width 0 with weight 1 splits the row equally among all cells, so six cells each take a
        // sixth.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private View memberView(final Friend friend) {
        LinearLayout cell = cell();
        // The avatar's side is twice the DIMEN_20DP dimension, in pixels.
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP) * 2;
        CircleImageView avatar = new CircleImageView(this);
        cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
        String url = friend.getAvatar();
        if (StringUtils2.isEmpty(url)) {
            int uid = 0;
            try {
                // A numeric custom id is passed to LetterAvatar as its number, so "1024" gives
                // 1024.
                uid = Integer.parseInt(friend.getCustomid());
            } catch (NumberFormatException e) {
                // a non-numeric id just gives the letter avatar's first colour
            }
            url = LetterAvatar.createAvatar(friend.getNickname(), uid);
        }
        ImageLoader.getInstance().displayImage(url, avatar, AppUtils.createDisplayImageOptions(R.drawable.icon_head));
        TextView name = new TextView(this);
        name.setSingleLine();
        name.setText(friend.getNickname());
        cell.addView(name);
        // Tapping a member opens their contact detail, keyed by custom id.
        cell.setOnClickListener(v -> {
            Intent intent = new Intent(this, DrabetroContactsDetailActivity.class);
            intent.putExtra("customId", friend.getCustomid());
            startActivity(intent);
        });
        return cell;
    }

    /** The add ("+") or remove ("-") cell: both open GroupMemberOperateActivity. */
    private View actionView(String sign, int label, final boolean add) {
        LinearLayout cell = cell();
        TextView icon = new TextView(this);
        icon.setText(sign);
        icon.setTextSize(24);
        icon.setGravity(Gravity.CENTER);
        cell.addView(icon);
        // The cell shows only a sign, so the label becomes its content description for
        // accessibility.
        cell.setContentDescription(getString(label));
        cell.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupMemberOperateActivity.class);
            // Only one of the two boolean extras is put, set to true, depending on which cell was
            // tapped.
            intent.putExtra(add ? "isAddGroupMember" : "isDeleteGroupMember", true);
            intent.putExtra("GroupMember", (Serializable) members);
            intent.putExtra("GroupId", targetId);
            // Started for a result so that member changes come back through onActivityResult.
            startActivityForResult(intent, REQUEST_MEMBERS);
        });
        return cell;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 401 (members added) and 402 (members removed) change the member list.
        if (requestCode == REQUEST_MEMBERS && (resultCode == 401 || resultCode == 402)) {
            // Any other result, such as a plain back press, leaves the shown list as it is.
            loadGroupDetail();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, so the view id tells which setting changed; isChecked
        // is passed through as the new pin or mute state.
        if (buttonView.getId() == R.id.group_detail_top) {
            ConversationHelper.setConversationTop(this, Conversation.ConversationType.GROUP, targetId, isChecked);
        } else if (buttonView.getId() == R.id.group_detail_mute) {
            ConversationHelper.setConversationNotification(this, Conversation.ConversationType.GROUP, targetId, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_detail_all_members) {
            Intent intent = new Intent(this, TotalGroupMemberActivity.class);
            intent.putExtra("TargetId", targetId);
            startActivity(intent);
        } else if (id == R.id.group_detail_name_row) {
            rename();
        } else if (id == R.id.group_detail_search) {
            // The Conversation is built by hand with the type, target id and title that
            // SearchChatDetailActivity reads; the title is empty until the group has loaded.
            Conversation conversation = new Conversation();
            conversation.setTargetId(targetId);
            conversation.setConversationType(Conversation.ConversationType.GROUP);
            conversation.setConversationTitle(group == null ? "" : group.getGroup_name());
            Intent intent = new Intent(this, SearchChatDetailActivity.class);
            intent.putExtra("Conversation", conversation);
            // The members let the search results name and picture the senders.
            intent.putExtra("mFriendList", (Serializable) members);
            startActivity(intent);
        } else if (id == R.id.group_detail_clear) {
            // clearHistory runs only after the user confirms.
            confirm(getString(R.string.clean_group_chat_history), this::clearHistory);
        } else if (id == R.id.group_detail_quit) {
            if (group == null) {
                // Without the group's details it is unknown whether to quit or dismiss: load them again.
                loadGroupDetail();
            } else if (isCreator()) {
                // The creator is asked to dismiss the whole group; everyone else is asked only to
                // quit.
                confirm(getString(R.string.group_detail_dismiss_confirm), this::dismissGroup);
            } else {
                confirm(getString(R.string.group_detail_quit_confirm), this::quitGroup);
            }
        }
    }

    /** Asks first; the dialog's "sure" button (reported as onNegativeClick) runs the action. */
    private void confirm(String message, final Runnable action) {
        DialogUtils.getInstance().createAlertDialog(this, getString(R.string.ts), message, getString(R.string.sure),
                getString(R.string.cancel), new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // The cancel side only closes the dialog, and no action runs.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // The action runs only after the dialog has been closed.
                        action.run();
                    }
                }).show();
    }

    private void rename() {
        // The edit field starts with the name currently shown.
        DialogUtils.getInstance().createEditDialog(this, getString(R.string.group_detail_name), nameView.getText().toString(),
                getString(R.string.sure), getString(R.string.cancel), new DialogUtils.OnEditDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog, final String name) {
                        // An empty or unchanged name closes the dialog and sends nothing.
                        dialog.dismiss();
                        // "  " trims to empty and is dropped, as is "Team" while "Team" is shown.
                        // The unchanged check compares the untrimmed text, so " Team" passes and
                        // is sent as "Team".
                        if (TextUtils.isEmpty(name.trim()) || name.equals(nameView.getText().toString())) return;
                        KitchenRequest.getInstance().updateIMGroupNameRequest(targetId, name.trim(), String.class, new CmsSubscriber<String>(GroupDetailActivity.this) {
                            @Override
                            public void onSuccess(String result) {
                                // The new name is shown, and stored in group, only after the
                                // server accepts it; search titles and the next rename then use
                                // it.
                                nameView.setText(name.trim());
                                if (group != null) group.setGroup_name(name.trim());
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showToast(GroupDetailActivity.this, getString(R.string.group_detail_failure));
                            }
                        });
                    }
                }).show();
    }

    private void clearHistory() {
        // Local messages are removed, with a toast for either outcome.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastUtils.showToast(GroupDetailActivity.this, getString(R.string.clear_success));
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtils.showToast(GroupDetailActivity.this, getString(R.string.clear_failure));
            }
        });
        // Server-side history up to the current time is cleaned as well; with no callback, its
        // outcome is not reported.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, targetId, System.currentTimeMillis(), null);
    }

    /** Leaves the group: removes the current user from it. */
    private void quitGroup() {
        // The delete request takes a JSON array of ids; here it holds only the user's own id, e.g.
        // ["1024"].
        JSONArray self = new JSONArray();
        self.add(account.getCustomid());
        // The loading dialog stays up until leftGroup's callback closes it, on success or failure.
        LoadingDialog.show(this);
        KitchenRequest.getInstance().deleteIMGroupMemberRequest(targetId, self.toJSONString(), String.class, leftGroup());
    }

    private void dismissGroup() {
        LoadingDialog.show(this);
        // Dismissing sends only the group id, and quit's callback handles the result.
        KitchenRequest.getInstance().dismissIMGroupDetailRequest(targetId, String.class, leftGroup());
    }

    /** After quitting or dismissing: 201 closes the chat too. */
    private CmsSubscriber<String> leftGroup() {
        return new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(GroupDetailActivity.this);
                // setResult comes before finish so that the result is delivered to the caller.
                setResult(RESULT_LEFT_GROUP);
                finish();
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss(GroupDetailActivity.this);
                // On failure the screen stays open so the user can try again.
                ToastUtils.showToast(GroupDetailActivity.this, getString(R.string.group_detail_failure));
            }
        };
    }
}
