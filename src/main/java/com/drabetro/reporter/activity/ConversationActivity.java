/*
 * Shows a Rong IM chat for one private or group conversation, whose type and target come from the
 * launch Intent's data URI. initData reads that URI, registers for EventBus and loads the account.
 * initView relies on those fields to build the fragment URI and, for groups, to fetch group detail
 * from the server. That fetch updates the title and member count, gives member names and avatars
 * to RongIM, and gives member ids to RongCallKit. loadContent sets the title and installs a
 * process-wide behaviour listener that onResume re-installs and onDestroy removes only while it is
 * still this screen's. Group-update events rerun the detail fetch.
 */
package com.drabetro.reporter.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.map.KitchenAMapPreActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.GroupDetailEntity;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.utils.AccountUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 功能描述：聊天页面
 */
public class ConversationActivity extends BaseFragmentActivity {
    private DetailTitleView titleView;
    private TextView rightIcon;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private ConversationFragment conversationFragment;
    private TextView memberCountText;
    /**
     * Supplies the current user's id, which loadGroupDetail puts first in memberIds.
     */
    private AccountEntity account;
    private String title;
    /**
     * A RongCallKit request waiting for members: stored by getMemberList, answered when
     * loadGroupDetail finishes, dropped in onDestroy.
     */
    private RongCallKit.OnGroupMembersResult groupMembersResult;
    private RongIM.ConversationBehaviorListener behaviorListener;

    /**
     * Call-kit member ids: the current user first, then every other group member, rebuilt on each
     * successful detail load.
     */
    private ArrayList<String> memberIds = new ArrayList<String>();

    @Override protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {
        //初始化视图
        titleView = (DetailTitleView) findView(R.id.title_view);
        rightIcon = (TextView) findView(com.zt.player.R.id.right_icon);
        memberCountText = (TextView) findView(R.id.second_center_title);

        rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        IconFontUtils.setIconTextWithColor(this, rightIcon, R.string.texicon_many_people, R.color.color_333333);
        rightIcon.setOnClickListener(this);
        //Conversation fragment
        conversationFragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" +
                getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        conversationFragment.setUri(uri);
        FragmentManager manager = getSupportFragmentManager();
        //开始事务
        FragmentTransaction transaction = manager.beginTransaction();
        // When the activity is recreated, the manager already holds the restored fragment, so
        // adding another would stack two chats. commitAllowingStateLoss avoids the exception
        // thrown if state was already saved.
        if (manager.findFragmentById(R.id.conversation_content) == null) {
            transaction.add(R.id.conversation_content, conversationFragment);
            transaction.commitAllowingStateLoss();
        }

        if (conversationType == Conversation.ConversationType.GROUP) {
            memberCountText.setVisibility(View.VISIBLE);
            loadGroupDetail();
            // RongCallKit asks for group members. The list cannot be known yet, so this returns
            // null and hands it over later through the stored result once the detail request
            // completes.
            RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
                @Override
                public List<String> getMemberList(final String groupId, RongCallKit.OnGroupMembersResult result) {
                    groupMembersResult = result;
                    // 成员列表在群详情加载完成后通过回调返回
                    loadGroupDetail();
                    return null;
                }
            });
        }
    }

    /**
     * Fetches the group's detail from the server. It refreshes the title, count and RongIM member
     * provider, rebuilds memberIds and, if a call-kit request is pending, answers it.
     */
    private void loadGroupDetail() {
        KitchenRequest.getInstance().requestIMGroupDetailRequest(targetId, GroupDetailEntity.class,
            new CmsSubscriber<GroupDetailEntity>(getApplicationContext()) {
                @Override public void onSuccess(GroupDetailEntity groupDetailEntity) {
                    String currentUserId = account.getCustomid();
                    if (groupDetailEntity != null && groupDetailEntity.getCustominfo() != null) {
                        List<Friend> users = groupDetailEntity.getCustominfo();
                        // The title, count and avatar provider change only when the member list
                        // has entries, so an empty reply leaves the previous values on screen.
                        if (users != null && users.size() > 0) {
                            titleView.setTitle(groupDetailEntity.getGroupinfo().getGroup_name());
                            memberCountText.setText("(" + users.size() + ")");
                            setGroupMembersProvider(users);
                        }
                        // For users [me, B, C] this gives [me, B, C]. If the current user is not
                        // in the list, it is still placed first.
                        memberIds.clear();
                        memberIds.add(currentUserId);
                        for (Friend user : users) {
                            if (user != null && !currentUserId.equals(user.getCustomid())) {
                                memberIds.add(user.getCustomid());
                            }
                        }
                    }
                    // The stored callback is not cleared after it is answered, so every later
                    // successful load delivers the list to it again.
                    if (groupMembersResult == null) {
                        return;
                    }
                    groupMembersResult.onGotMemberList(memberIds);
                }

                @Override public void onFailure(String failureMsg) {
                    if (groupMembersResult != null) {
                        // A null list still gives the waiting call-kit request an answer, so it
                        // does not wait forever.
                        groupMembersResult.onGotMemberList(null);
                    }
                }
            });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without a data URI nothing is set and EventBus is not registered; initView and
        // loadContent read conversationType unchecked.
        if (intent == null || intent.getData() == null) {
            return;
        }
        targetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");
        conversationType =
                Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        EventBus.getDefault().register(this);
        account = AccountUtils.getAccount(this);
    }

    @Override
    protected void loadContent() {
        //设置会话标题
        refreshTitle();
        /**
         * 设置用户点击事件lisenter
         */
        behaviorListener = new RongIM.ConversationBehaviorListener() {
            /**
             * 点击头像查看用户详情
             */
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                    UserInfo user2) {
                // Opens the tapped user's contact details. Private chats use request code 301, so
                // result codes 201 and 601 reach onActivityResult.
                Intent intent =
                        new Intent(ConversationActivity.this, DrabetroContactsDetailActivity.class);
                //要查看的用户的id
                intent.putExtra("customId", user2.getUserId());
                if (Conversation.ConversationType.PRIVATE.equals(
                        ConversationActivity.this.conversationType)) {
                    ConversationActivity.this.startActivityForResult(intent, 301);
                } else {
                    ConversationActivity.this.startActivity(intent);
                }
                // True marks the tap as handled.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                    UserInfo userInfo) {
                // False leaves long presses to the library's default handling.
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                MessageContent messageContent = message.getContent();
                // A location message opens a map preview that receives the message itself as an
                // extra.
                if (messageContent instanceof LocationMessage) {
                    Intent intent = new Intent(activity, KitchenAMapPreActivity.class);
                    intent.putExtra("locationMessage", messageContent);
                    startActivity(intent);
                    return true;
                }
                // Returns false for every other message.
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        };
        // The listener is process-wide, so it is kept in a field to allow re-installing and
        // identity checks later.
        RongIM.setConversationBehaviorListener(behaviorListener);
    }

    @Override protected void onResume() {
        super.onResume();
        // The listener is global: a chat opened on top of this one replaces it until this resumes.
        RongIM.setConversationBehaviorListener(behaviorListener);
    }

    /**
     * A null title becomes empty. Private chats show the title with a single-person icon at 22dip,
     * groups show the title with the group icon, and every other type shows a fixed label.
     */
    private void refreshTitle() {
        if (title == null) {
            title = "";
        }
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            titleView.setTitle(title);
            IconFontUtils.setIconTextWithColor(this, rightIcon, R.string.txicon_mine_normal, R.color.color_333333);
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            titleView.setTitle(title);
            IconFontUtils.setIconTextWithColor(this, rightIcon, R.string.texicon_many_people, R.color.color_333333);
        } else {
            titleView.setTitleRes(R.string.conversation_label);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 201 finishes the chat; the checks below still run.
        if (resultCode == 201) {
            finish();
        }
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // 601 carries the renamed Friend, whose nickname becomes the title.
            if (resultCode == 601 && data != null) {
                // The stored title changes here; refreshTitle is what shows it.
                Friend friend = (Friend) data.getSerializableExtra("Friend");
                if (friend != null) {
                    title = friend.getNickname();
                    refreshTitle();
                }
            }

        }
    }

    /**
     * The right icon opens group details with request code 200, or private-chat details with
     * request code 301.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zt.player.R.id.right_icon) {
            if (Conversation.ConversationType.GROUP.equals(conversationType)) {
                Intent intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("TargetId", targetId);
                startActivityForResult(intent, 200);
            } else if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
                Intent intent = new Intent(this, PrivateChatDetailActivity.class);
                intent.putExtra("TargetId", targetId);
                startActivityForResult(intent, 301);
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        groupMembersResult = null;
        // Another chat opened later may have installed its own listener; only this screen's is
        // removed.
        if (RongIM.getConversationBehaviorListener() == behaviorListener) {
            RongIM.setConversationBehaviorListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe public void onEventMainThread(EBEntity eb) {
        if (eb != null) {
            if (eb.operatorFlag == EBOperator.CMS_IM_GROUP_UPDATE) {
                final UserGroup userGroup = eb.userGroup;
                // The reload is posted to the main looper, so it runs after the current event
                // dispatch. The stored title is not drawn here; loadGroupDetail sets the visible
                // name from the server reply.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (userGroup != null) {
                        ConversationActivity.this.title = userGroup.getGroup_name();
                    }
                    ConversationActivity.this.loadGroupDetail();
                });
            }
        }
    }

    /**
     * Registers a RongIM members provider that turns the captured Friend list into UserInfo
     * entries. A friend with an empty avatar string gets a null portrait URI.
     */
    private void setGroupMembersProvider(final List<Friend> users) {
        RongIM.getInstance().setGroupMembersProvider((groupId1, result1) -> {
            List<UserInfo> userInfos1 = new ArrayList<>();
            if (users == null || users.size() == 0) {
                return;
            }
            for (int i = 0; i < users.size(); i++) {
                Friend friend = users.get(i);
                Uri avatar = null;
                String avatar1 = friend.getAvatar();
                if (!StringUtils2.isEmpty(avatar1)) {
                    avatar = Uri.parse(avatar1);
                }
                UserInfo user = new UserInfo(friend.getCustomid(), friend.getNickname(), avatar);
                userInfos1.add(user);
            }
            result1.onGetGroupMembersResult(userInfos1);
        });
    }
}
