/*
 * Shows the messages of one Rong IM SYSTEM conversation, chosen by the intent's targetId, as a
 * list of NoticeEntity items. Pull-down refresh reloads the newest 15 messages, and scroll loading
 * fetches older pages of 15 anchored on lastMessageId. Tapping an item marks it read both through
 * KitchenRequest and in the local IM store, then opens a screen chosen by its type and msg_type.
 * An edit mode, toggled from the title's right view, lets the user select items and mark them read
 * or delete them from a bottom bar. Every step works on the shared noticeList by position and then
 * calls notifyDataSetChanged; for the "Notice" target, descriptions are formatted on a worker
 * thread and handed back through handler.
 */
package com.drabetro.cloud.kitchen.notice;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.rtc.ui.LiveRoom17Activity;
import com.drabetro.cloud.kitchen.task.KitchenTaskDetailActivity;
import com.drabetro.cloud.kitchen.topic.ReportTopicDetailActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.HtmlUtils;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.im.KitchenCustomizeMessage;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

public class KitchenNoticeActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener, AdapterView.OnItemClickListener {


    protected DetailTitleView titleView;
    protected PullToRefreshListView noticeListView;
    protected ListView listView;
    protected NoticeAdapter adapter;
    protected List<NoticeEntity> noticeList;
    protected String title;
    /**
     * Id of the last message in the most recent page. loadMoreMessages passes it to
     * getHistoryMessages as the anchor for the next page, and it stays 0 until a page arrives.
     */
    protected int lastMessageId;
    /**
     * Set while a scroll load is in flight, so loadMoreMessages returns early instead of sending a
     * second overlapping request; stopLoading clears it.
     */
    protected boolean loading;
    protected String targetId;
    /**
     * Becomes true once a page returns fewer than 15 messages; only pull-down refresh resets it.
     */
    protected boolean noMoreData;
    protected int page = 1;//page从1开始

    /**
     * The handler is built with the default constructor while the activity is constructed on the
     * main thread, so handleMessage runs there. formatDescriptions posts its result here from the
     * worker thread, which ends the loading state and refreshes the list.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            stopLoading();
            List<NoticeEntity> list = (List<NoticeEntity>) msg.obj;
            appendNotices(list);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_notice;
    }

    @Override
    protected void loadContent() {
        // Starts the list's pull-down refresh in code. initView registers this activity as its
        // listener, so the first page is loaded through onPullDownToRefresh.
        noticeListView.doPullRefreshing(true, 50);
    }

    protected void appendNotices(List<NoticeEntity> list) {
        // The formatted list is a snapshot of noticeList; the adapter stays bound to noticeList
        // itself, which this screen edits by position.
        adapter.setData(activity, list == null ? null : noticeList);
        // Once a short page has set noMoreData, the footer is told to stop scroll loading.
        if (noMoreData) {
            noticeListView.setHasMoreData(false);
        }
    }

    RelativeLayout bottomOperateLayout;
    TextView selectAllView;
    TextView setReadView;
    TextView deleteAllView;

    private boolean allSelected;
    TextView rightTextView;
    private boolean editMode;


    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.notice_title_view);
        titleView.setTitle(title);

        rightTextView.setText(activity.getString(R.string.edit));
        rightTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        noticeListView = (PullToRefreshListView) findView(R.id.kitchen_notice_list_view);
        noticeListView.setOnRefreshListener(this);
        noticeListView.setPullRefreshEnabled(true);
        noticeListView.setScrollLoadEnabled(true);
        noticeListView.setPullLoadEnabled(false);
        listView = noticeListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.color_f5f5f5)));
        // Converts 1 dip to pixels for the divider; at a display density of 3.0 this gives 3 px
        // after the int cast.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        listView.setDividerHeight(height);
        adapter = new NoticeAdapter();
        adapter.setData(this, noticeList);

        listView.setAdapter(adapter);
        // Nothing is selected yet, so this disables and dims the mark-read and delete buttons.
        updateActionButtons();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        noticeList = new ArrayList<>();
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            targetId = intent.getStringExtra("targetId");
        }
        AppUtils.getAccount(activity);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Pull-down restarts from the newest messages, so the end-of-data flag left by an earlier
        // scroll is dropped.
        page = 1;
        noMoreData = false;
        loadLatestMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        loadMoreMessages();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final NoticeEntity entity = adapter.getItem(position);

        // In edit mode a tap only flips the item's selection and refreshes the select-all label
        // and the action buttons; nothing is opened or marked read.
        if (editMode) {
            entity.setSelect(!entity.isSelect());
            noticeList.set(position, entity);
            adapter.notifyDataSetChanged();
            updateSelectAllText(isAllSelected());
            updateActionButtons();
            return;
        }

        // Both read requests are sent before navigation, and each sets the entity's status to 0
        // only in its own asynchronous callback.
        markNoticeRead(position, entity);
        markMessageRead(position, entity);

        int type = entity.getType();
        // Types 1, 4 and 5 open a screen directly and type 2 is routed further by msg_type. Type
        // 3, or any other value, does nothing beyond the read marks.
        switch (type) {
            case 1: //公告
                openNoticeDetail(entity);
                break;
            case 4: //任务
                openTaskDetail(entity);
                break;
            case 5:
                openLiveRoom(entity);
                break;
            case 2:
                openByMsgType(entity);
                break;
            case 3:
            default:
                break;
        }
    }


    private void openLiveRoom(NoticeEntity entity) {
        Intent intent = new Intent(this, LiveRoom17Activity.class);
        // The room id travels as a string built from ext_id, e.g. 42 becomes "42".
        intent.putExtra("ROOM_ID", "" + entity.getExt_id());
        // If the creator id is not numeric, the exception is swallowed, UserId is left out of the
        // intent and the room still opens.
        try {
            if (entity.getCreated_by() != null && !TextUtils.isEmpty(entity.getCreated_by().getId())) {
                intent.putExtra("UserId", Integer.parseInt(entity.getCreated_by().getId()));
            }
        } catch (NumberFormatException e) {
        }
        startActivity(intent);
    }

    protected void openTaskDetail(NoticeEntity entity) {
        // Without this permission a toast is shown and no screen opens.
        if (!KitchenUtils.hasPermission(activity, "topic/task/detail")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        int taskId = entity.getExt_id();
        Intent intent = new Intent(this, KitchenTaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    protected void openByMsgType(NoticeEntity entity) {
        int msgType = entity.getMsg_type();
        int extId = entity.getExt_id();
        // Message types 201 and 202 need the topic's state from the server before a screen is
        // chosen, while 203 to 205 open the selected-topic detail directly.
        switch (msgType) {
            case 201:
            case 202:
                loadTopicDetail(extId);
                break;
            case 203:
            case 204:
            case 205:
                openTopicDetail(extId, true);
                break;
            default:
                break;
        }

    }

    private void openTopicDetail(int id, boolean isSelected) {
        Intent intent;
        if (isSelected) {
            // Each branch checks its own permission path, so a user may be allowed one detail
            // screen and refused the other.
            if (!KitchenUtils.hasPermission(activity, "topic/selected/detail")) {
                ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
                return;
            }
            intent = new Intent(this, SelectTopicDetailActivity.class);
        } else {
            if (!KitchenUtils.hasPermission(activity, "topic/report/detail")) {
                ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
                return;
            }
            intent = new Intent(this, ReportTopicDetailActivity.class);
        }
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void loadTopicDetail(final int topicId) {
        // The dialog shown here is dismissed in both callbacks.
        LoadingDialog.show(activity);
        KitchenRequest.getInstance().requestTopicDetail(topicId, TopicDetailEntity.class, new CmsSubscriber<TopicDetailEntity>(activity) {
            @Override
            public void onSuccess(TopicDetailEntity entity) {
                LoadingDialog.dismiss(activity);
                if (null != entity) {
                    int state = entity.getState();
                    // States 4, 5, 7 and 8 open the selected-topic screen, and any other state,
                    // such as 1, opens the reported-topic screen. A null entity dismisses the
                    // dialog and opens nothing.
                    switch (state) {
                        case 5:
                        case 7:
                        case 8:
                        case 4:
                            openTopicDetail(topicId, true);
                            break;
                        default:
                            openTopicDetail(topicId, false);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, activity.getString(R.string.requestfail));
            }
        });
    }

    protected void markNoticeRead(final int position, final NoticeEntity entity) {
        // msg_id is preferred; when it is 0, the entity's own id is sent instead.
        int noticeId = entity.getMsg_id();
        if (noticeId == 0) {
            noticeId = entity.getId();
        }
        KitchenRequest.getInstance().requestNoticeRead(noticeId, String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String str) {
                entity.setStatus(0);
                noticeList.set(position, entity);
                adapter.notifyDataSetChanged();
                // Setting the flag to true and then toggling flips it to false, which deselects
                // every entity and resets the select-all label; edit mode is then left if it was
                // on.
                allSelected = true;
                toggleSelectAll();
                if (editMode) {
                    toggleEditMode();
                }
            }

            // A failed request is ignored, so the entity keeps its current status.
            @Override
            public void onFailure(String msg) {

            }
        });

    }

    protected void loadLatestMessages() {

        // Fetches the 15 newest messages of the SYSTEM conversation for targetId.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM, targetId, 15, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                stopLoading();
                // The old list is cleared only on success, so an error keeps the items already
                // shown.
                noticeList.clear();
                onHistoryLoaded(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                stopLoading();
            }

        });
    }

    protected void loadMoreMessages() {
        if (loading) {
            return;
        }
        loading = true;
        // Before the first page no message id has been recorded, so 0 is replaced with -1 as the
        // starting anchor.
        if (lastMessageId == 0) {
            lastMessageId = -1;
        }
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM
                , targetId, lastMessageId, 15, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        stopLoading();
                        onHistoryLoaded(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        stopLoading();
                    }
                });
    }

    protected void stopLoading() {
        // Ends both the pull-down and the scroll-load indicators, whichever of them started the
        // request.
        loading = false;
        noticeListView.onPullDownRefreshComplete();
        noticeListView.onPullUpRefreshComplete();
    }

    protected void onHistoryLoaded(List<io.rong.imlib.model.Message> allMessages) {
        try {
            // A null or empty page switches the footer to no more data and stops the spinners, and
            // the list keeps its current items.
            if (null == allMessages || allMessages.size() <= 0) {
                adapter.notifyDataSetChanged();
                noticeListView.setHasMoreData(false);
                stopLoading();
                return;
            }
            // A page shorter than 15 is treated as the last one. For example, 9 messages set
            // noMoreData; exactly 15 leave it false, and the next scroll load may then return an
            // empty page.
            if (allMessages.size() < 15) {
                noMoreData = true;
            }
            // The last element's id becomes the anchor for the next loadMoreMessages call.
            lastMessageId = allMessages.get(allMessages.size() - 1).getMessageId();
            for (int i = 0; i < allMessages.size(); i++) {
                io.rong.imlib.model.Message message = allMessages.get(i);
                MessageContent content = message.getContent();
                // Only KitchenCustomizeMessage content becomes an entity. Other messages are
                // skipped, but they still count towards the 15 and can supply the anchor id.
                if (content instanceof KitchenCustomizeMessage) {
                    KitchenCustomizeMessage kitchenContent = (KitchenCustomizeMessage) content;
                    NoticeEntity entity = JsonUtils.parseObject(kitchenContent.getContent(), NoticeEntity.class);
                    entity.setMessageId(message.getMessageId());
                    // Status 0 means read and 1 means unread, matching the 0 that markNoticeRead
                    // and markMessageRead set later.
                    entity.setStatus(message.getReceivedStatus().isRead() ? 0 : 1);
                    noticeList.add(entity);
                }
            }
            // Only the "Notice" target formats descriptions off the main thread, and its handler
            // then stops loading and refreshes. Other targets refresh right here and also
            // recompute the select-all label.
            if ("Notice".equals(targetId)) {
                processDescriptionsAsync(noticeList);
            } else {
                stopLoading();
                adapter.notifyDataSetChanged();
                if (noMoreData) {
                    noticeListView.setHasMoreData(false);
                }
                updateSelectAllText(isAllSelected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    protected void processDescriptionsAsync(final List<NoticeEntity> list) {
        // The copy is shallow: the worker thread iterates its own list, but setDescription changes
        // the same entity objects that noticeList holds, which is how the formatted text reaches
        // the adapter.
        final List<NoticeEntity> snapshot = list == null ? null : new ArrayList<>(list);
        new Thread(()-> formatDescriptions(snapshot)).start();
    }
    protected void formatDescriptions(List<NoticeEntity> list) {
        // The message is obtained up front so that a null list still reaches the handler with a
        // null obj, which stops loading.
        android.os.Message message = handler.obtainMessage();
        if (list == null) {
            handler.sendMessage(message);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            NoticeEntity entity = list.get(i);
            String description = entity.getDescription();
            // Text falls back from description to notice_content to extra. For example, an entity
            // with only extra set gets its extra parsed from HTML as the description, and one with
            // all three empty is left unchanged.
            if (StringUtils2.isEmpty(description)) {
                description = entity.getNotice_content();
            }

            if (StringUtils2.isEmpty(description)) {
                description = entity.getExtra();
            }

            if (!StringUtils2.isEmpty(description)) {
                description = HtmlUtils.parseHtml(description);
                entity.setDescription(description);
            }
        }
        message.obj = list;
        handler.sendMessage(message);
    }

    protected void openNoticeDetail(NoticeEntity entity) {
        Intent intent = new Intent(this, KitchenNoticeDetailActivity.class);
        // The entity goes in as a Serializable extra, which KitchenNoticeDetailActivity reads back
        // under the same key.
        intent.putExtra("NoticeEntity", entity);
        startActivity(intent);
    }

    /**
     * Receives the clicks of the four views bound in KitchenNoticeActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.zt.player.R.id.right_icon:
                toggleEditMode();
                break;
            case R.id.select_all_view:
                toggleSelectAll();
                break;
            case R.id.set_read_view:
                markSelectedRead();
                break;
            case R.id.delete_all_view:
                deleteSelectedNotices();
                break;
            default:
                break;
        }
    }

    private void updateActionButtons() {
        // While no item is selected, mark-read and delete are disabled and dimmed to half opacity.
        if (isNoneSelected()) {
            setReadView.setEnabled(false);
            setReadView.setAlpha(0.5f);
            deleteAllView.setEnabled(false);
            deleteAllView.setAlpha(0.5f);
        } else {
            setReadView.setEnabled(true);
            setReadView.setAlpha(1.0f);
            deleteAllView.setEnabled(true);
            deleteAllView.setAlpha(1.0f);
        }
    }

    private void updateSelectAllText(boolean isAll) {
        if (isAll) {
            selectAllView.setText(R.string.text_cancel_select_all);
        } else {
            selectAllView.setText(R.string.text_select_all);
        }
    }

    private void markSelectedRead() {
        if (null == noticeList || noticeList.size() == 0) {
            return;
        }
        for (int i = 0; i < noticeList.size(); i++) {
            final NoticeEntity entity = noticeList.get(i);
            // Only items that are both selected and still unread are sent; each is marked in the
            // local IM store and through KitchenRequest.
            if (entity.isSelect() && entity.getStatus() != 0) {
                final int position = i;
                markMessageRead(position, entity);
                markNoticeRead(position, entity);
            }
        }
    }


    protected void markMessageRead(final int position, final NoticeEntity entity) {
        // A fresh status with no flags gets the read flag and is written for the entity's
        // messageId.
        io.rong.imlib.model.Message.ReceivedStatus receivedStatus = new io.rong.imlib.model.Message.ReceivedStatus(0);
        receivedStatus.setRead();
        RongIMClient.getInstance().setMessageReceivedStatus(entity.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Only a true result updates the entity and posts CMS_IM_REFRESH_UNREAD on
                // EventBus, with targetId as messageType.
                if (aBoolean) {
                    entity.setStatus(0);
                    EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
                    ebEntity.messageType = targetId;
                    EventBus.getDefault().post(ebEntity);
                    noticeList.set(position, entity);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void deleteSelectedNotices() {
        if (null == noticeList || noticeList.size() == 0) {
            return;
        }
        List<Integer> deleteIds = new ArrayList<>();
        // Walking backwards keeps the indices of unvisited items valid while selected ones are
        // removed. For example, with items 0 to 3 and items 1 and 3 selected, removing 3 and then
        // 1 never skips an entry.
        for (int i = noticeList.size() - 1; i >= 0; i--) {
            NoticeEntity entity = noticeList.get(i);
            if (entity.isSelect()) {
                noticeList.remove(entity);
                deleteIds.add(entity.getMessageId());
            }
        }
        // deleteMessages takes an int array, so the boxed ids are copied into one.
        int[] deleteId = new int[deleteIds.size()];
        for (int i = 0; i < deleteIds.size(); i++) {
            deleteId[i] = deleteIds.get(i);
        }
        // Items leave noticeList before the request, so the refresh in either callback shows them
        // removed. Only success also leaves edit mode, clears the selection and posts the unread
        // refresh.
        RongIMClient.getInstance().deleteMessages(deleteId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean id) {
                postUnreadRefresh();
                adapter.notifyDataSetChanged();
                toggleEditMode();
                allSelected = true;
                toggleSelectAll();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void postUnreadRefresh() {
        // Requests up to Integer.MAX_VALUE messages for the conversation; an empty result sets
        // clearNotice on the posted event.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> unReadMessages) {
                EBEntity entity = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
                if (null == unReadMessages || unReadMessages.size() == 0) {
                    entity.clearNotice = true;
                }
                entity.messageType = targetId;
                EventBus.getDefault().post(entity);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void toggleSelectAll() {
        // The flag is flipped first, so the label and every entity follow the new value; on an
        // empty list only the label changes.
        allSelected = !allSelected;
        updateSelectAllText(allSelected);
        if (null == noticeList || noticeList.size() == 0) {
            return;
        }
        for (int i = 0; i < noticeList.size(); i++) {
            NoticeEntity entity = noticeList.get(i);
            entity.setSelect(allSelected);
            noticeList.set(i, entity);
        }
        adapter.notifyDataSetChanged();
        updateActionButtons();

    }


    private void toggleEditMode() {
        // Leaving edit mode clears the selection and forces allSelected to false with the same
        // set-true-then-toggle step, so re-entering edit mode starts with nothing selected.
        editMode = !editMode;
        if (editMode) {
            rightTextView.setText(activity.getString(R.string.cancel));
            showBottomOperate();
        } else {
            clearSelection();
            allSelected = true;
            toggleSelectAll();
            rightTextView.setText(activity.getString(R.string.edit));
            hideBottomOperate();
        }
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        List<NoticeEntity> selectList = adapter.getList();
        for (int i = 0; i < selectList.size(); i++) {
            selectList.get(i).setSelect(false);
        }
        updateActionButtons();
    }

    private void showBottomOperate() {
        // Visibility is set before the slide-in, so the bar is on screen while it animates.
        bottomOperateLayout.setVisibility(View.VISIBLE);
        AnimUtils.showFromBottom(activity, bottomOperateLayout, null);
    }

    private void hideBottomOperate() {
        bottomOperateLayout.setVisibility(View.GONE);
        AnimUtils.hideToBottom(activity, bottomOperateLayout, null);
    }

    private boolean isAllSelected() {
        // The result is also stored in allSelected, so the next toggleSelectAll flips from the
        // real state; if every item was tapped, select-all then deselects them all. An empty list
        // counts as all selected.
        List<NoticeEntity> selectList = adapter.getList();
        for (int i = 0; i < selectList.size(); i++) {
            if (!selectList.get(i).isSelect()) {
                allSelected = false;
                return allSelected;
            }
        }
        allSelected = true;
        return allSelected;
    }

    private boolean isNoneSelected() {
        // Also true for an empty list, which keeps the action buttons disabled.
        List<NoticeEntity> selectList = adapter.getList();
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }

}
