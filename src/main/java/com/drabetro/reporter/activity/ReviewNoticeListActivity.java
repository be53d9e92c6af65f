/*
 * Shows the review notices that arrive as system messages in the "AuditNtf" conversation of the
 * RongCloud IM client. loadContent fetches the latest 15 messages, and addMessages parses each
 * CustomizeMessage's JSON into a ReviewBean and appends it to the list the adapter shares. Older
 * pages are loaded by the pull-down callback, using the id of the last message loaded as the
 * cursor. Notices delivered later through EventBus are inserted at the top. The toolbar toggles
 * notifications and clears local and remote history, and tapping an item marks it read and opens a
 * detail screen chosen by its app id.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.adapter.NoticeAdapter;
import com.drabetro.reporter.im.CustomizeMessage;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.ReviewBean;
import com.drabetro.reporter.utils.ConversationHelper;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class ReviewNoticeListActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView backButton;
    private TextView titleView;
    private TextView clearButton;
    private TextView notifyButton;
    private PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * Mirrors the "new_msg_audit" preference; it is read in loadLatest and flipped by the notify
     * button.
     */
    private boolean notifyEnabled;
    /**
     * Set before a history request and reset in both callbacks, so a second pull while one request
     * is pending is ignored.
     */
    private boolean loading;
    /**
     * Id of the last message of the most recent non-empty page, used as the history cursor; 0
     * means nothing has been loaded yet.
     */
    private int lastMessageId;

    private NoticeAdapter adapter;
    /**
     * This same instance is handed to NoticeAdapter, so every add, set or clear here must be
     * followed by notifyDataSetChanged for the list view to match.
     */
    private ArrayList<ReviewBean> reviewBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_notice_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the subscriber below only receives events
        // between these two calls.
        EventBus.getDefault().register(this);
        backButton = (TextView) findViewById(R.id.top_left);
        titleView = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        clearButton = (TextView) findViewById(R.id.action_three);
        notifyButton = (TextView) findViewById(R.id.action_one);
        titleView.setText(getResources().getString(R.string.review_notice_list_label));
        clearButton.setText(getResources().getString(R.string.clear_all_msg));
        clearButton.setVisibility(View.VISIBLE);
        IconFontUtils.setIconText(this, backButton, R.string.new_txicon_back);
        backButton.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        backButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        notifyButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);
        pullListView = (PullToRefreshListView) findViewById(R.id.review_notice_list);
        // Pull-down and pull-up gestures are off and scroll loading is on, so paging depends on
        // the view invoking the refresh listener.
        pullListView.setPullRefreshEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullLoadEnabled(false);
        pullListView.setOnRefreshListener(this);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.color_DEDEDE)));
        listView.setDividerHeight(1);
        // The list must exist before the adapter is built, because the adapter keeps this
        // reference rather than a copy made later.
        reviewBeans = new ArrayList<>();
        adapter = new NoticeAdapter(this, reviewBeans);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {
        loadLatest();
    }

    private void loadHistory() {
        if (loading)
            return;
        loading = true;
        // Before any page has arrived, the 0 cursor is replaced by -1 and that value is passed
        // unchanged to getHistoryMessages.
        if (lastMessageId == 0)
            lastMessageId = -1;
        // Requests up to 15 older messages starting from the cursor; the callback runs later, so
        // the loading flag stays set until then.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, "AuditNtf", lastMessageId, 15, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // Stops both refresh indicators and clears the flag before parsing, so a failure
                // inside addMessages cannot block further loads.
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                loading = false;
                addMessages(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Resetting here too matters; without it a single failed request would leave
                // loading true and block every later history load.
                loading = false;
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Shared by the latest and history loads: it converts a page of IM messages into beans,
     * appends them, and moves the cursor.
     */
    private void addMessages(List<Message> messages) {
        try {
            // A null or empty page tells the view there is no more data and leaves the cursor and
            // list untouched.
            if (messages == null || messages.size() <= 0) {
                pullListView.setHasMoreData(false);
                return;
            }
            // The final message's id becomes the next cursor; for example, if a page ends with id
            // 26, the next loadHistory starts from 26.
            lastMessageId = messages.get(messages.size() - 1).getMessageId();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                MessageContent messageContent = message.getContent();
                // Messages with other content types are skipped but still count toward the cursor
                // above.
                if (messageContent instanceof CustomizeMessage) {
                    ReviewBean reviewBean = JsonUtils.parseObject(((CustomizeMessage) messageContent).getContent(), ReviewBean.class);
                    reviewBean.setMessageId(message.getMessageId());
                    reviewBean.setMessage(message);
                    reviewBean.setReadStatus(message.getReceivedStatus().isRead());
                    reviewBeans.add(reviewBean);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Unlike loadHistory, this does not check or set the loading flag; its result is appended
     * through the same addMessages path.
     */
    private void loadLatest() {
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM, "AuditNtf", 15, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                addMessages(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Read synchronously, without waiting for the fetch above, so the bell icon reflects the
        // stored preference as soon as the screen loads.
        notifyEnabled = PrefsUtils.getBoolean(activity, "new_msg_audit");
        IconFontUtils.setIconTextWithColor(activity, notifyButton, notifyEnabled ? R.string.txicon_notify : R.string.txicon_not_notify, R.color.color_333333);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finishWithCode(this, 1);
                break;
            case R.id.action_one:
                // The new state is saved first, and then the helper is passed the inverse of
                // notifyEnabled for the AuditNtf conversation.
                notifyEnabled = !notifyEnabled;
                PrefsUtils.putValue(ReviewNoticeListActivity.this.activity, "new_msg_audit", notifyEnabled);
                if (notifyEnabled) {
                    ConversationHelper.setConversationNotification(this, Conversation.ConversationType.SYSTEM, "AuditNtf", false);
                    IconFontUtils.setIconTextWithColor(this, notifyButton, R.string.txicon_notify, R.color.color_333333);
                } else {
                    ConversationHelper.setConversationNotification(this, Conversation.ConversationType.SYSTEM, "AuditNtf", true);
                    IconFontUtils.setIconTextWithColor(this, notifyButton, R.string.txicon_not_notify, R.color.color_333333);
                }
                break;
            case R.id.action_three:
                // Clears the local messages; only on success is the list emptied and an
                // unread-refresh event with clearNotice posted for other subscribers.
                RongIM.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, "AuditNtf", new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.showToast(ReviewNoticeListActivity.this.activity, ReviewNoticeListActivity.this.activity.getResources().getString(R.string.clear_success));
                        reviewBeans.clear();
                        adapter.notifyDataSetChanged();
                        EBEntity eb = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
                        eb.messageType = "AuditNtf";
                        eb.clearNotice = true;
                        EventBus.getDefault().post(eb);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showToast(ReviewNoticeListActivity.this.activity, ReviewNoticeListActivity.this.activity.getResources().getString(R.string.clear_failure));
                    }
                });
                // Remote history up to the current time is cleared at the same time as the local
                // clear, with no callback, so its result is not reported.
                RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.SYSTEM, "AuditNtf", System.currentTimeMillis(), null);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Each pull-down request loads the next older page through the cursor kept in
        // lastMessageId.
        loadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        // Only review-list refresh events are handled; the object must be a Message with
        // CustomizeMessage content, and anything else throws and is logged below.
        if (entity.operatorFlag == EBOperator.CMS_IM_REFRESH_REVIEW_LIST) {
            try {
                Message message = (Message) entity.object;
                ReviewBean bean = JsonUtils.parseObject(((CustomizeMessage) message.getContent()).getContent(), ReviewBean.class);
                bean.setMessageId(message.getMessageId());
                bean.setMessage(message);
                bean.setReadStatus(message.getReceivedStatus().isRead());
                // Inserted at index 0 so a notice that arrives live appears above the loaded
                // pages, while the history cursor is left unchanged.
                reviewBeans.add(0, bean);
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReviewBean reviewBean = reviewBeans.get(position);
        // Marks the item read on the bean, on the message, and in the IM store, then redraws the
        // list so the unread mark disappears.
        reviewBean.setReadStatus(true);
        Message message = reviewBean.getMessage();
        message.getReceivedStatus().setRead();
        RongIMClient.getInstance().setMessageReceivedStatus(reviewBean.getMessageId(), message.getReceivedStatus(), null);
        reviewBeans.set(position, reviewBean);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, DrabeTroReviewNewsActivity.class);
        // An appid of 2 opens the picture review screen; every other value keeps the news review
        // screen.
        if (reviewBean.getAppid() == 2) {
            intent.setClass(this, DrabeTroReviewPicActivity.class);
        } else {
            intent.setClass(this, DrabeTroReviewNewsActivity.class);
        }
        // Both ids are sent as strings, with isReviewNotice telling the detail screen where it was
        // opened from.
        intent.putExtra("contentId", "" + reviewBeans.get(position).getContentid());
        intent.putExtra("appId", "" + reviewBeans.get(position).getAppid());
        intent.putExtra("isReviewNotice", true);
        startActivity(intent);
        // Posted without clearNotice, so subscribers recount unread messages rather than treat the
        // conversation as cleared.
        EBEntity eb = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
        eb.messageType = "AuditNtf";
        EventBus.getDefault().post(eb);
    }
}
