/*
 * Shows the notices of one system conversation from the RongIM store, pages through them, and lets
 * the user select, mark as read or delete them, or open the screen a notice points to. initData
 * reads the title and conversation id from the intent, initView wires the pull-to-refresh list and
 * its adapter, and loadContent starts the first load. Every IM query then feeds appendMessages,
 * which parses each custom message into a NoticeEntity. The notices list, the allSelected and
 * editMode flags and the bottom buttons are brought back in step after each toggle, selection
 * change, read or delete. Read state is changed both in the local IM store and through a server
 * request, and unread-count changes are posted over EventBus.
 */
package com.drabetro.cloud.kitchen.auditnotice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.im.KitchenCustomizeMessage;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ynurl.com.testrong.R;

public class ManuscriptAuditNoticeActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {


    /**
     * These view fields are filled and cleared by ManuscriptAuditNoticeActivity_ViewBinding, so
     * they are null after unbind.
     */
    DetailTitleView auditNoticeTitleView;
    PullToRefreshListView auditNoticeListView;
    TextView selectAllView;
    TextView setReadView;
    TextView deleteAllView;
    RelativeLayout bottomOperateLayout;
    TextView rightTextView;

    /**
     * Mirrors whether every notice is selected; toggleSelectAll flips it before applying it, so
     * setting it to true and then calling toggleSelectAll is how this class deselects everything.
     */
    private boolean allSelected;

    /**
     * While true, row taps toggle selection instead of opening a notice, and the bottom bar is
     * shown.
     */
    private boolean editMode;

    private ListView listView;

    private AuditNoticeAdapter adapter;
    protected List<NoticeEntity> notices;

    /**
     * Last message id of receiving message, that is used to retrieve next messages
     */
    protected int lastMessageId;

    protected String title;
    /**
     * Conversation Id
     */
    protected String targetId;
    /**
     * Page size for both IM queries; a page shorter than this tells appendMessages there is
     * nothing older to load.
     */
    protected int pageSize = 20;
    /**
     * Set only by loadMoreMessages and cleared by finishLoading, so a second pull-down while a
     * history query is pending is ignored.
     */
    protected boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manuscript_audit_notice;
    }

    /**
     * Sets the title bar's right text as the edit toggle, enables both pull directions with this
     * activity as listener, and attaches the adapter to the notices list; the buttons then follow
     * the current selection, which disables them for an empty list.
     */
    @Override
    protected void initView() {
        auditNoticeTitleView.setTitle(title);
        rightTextView.setText(activity.getString(R.string.edit));
        rightTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        auditNoticeListView.setScrollLoadEnabled(true);
        auditNoticeListView.setPullRefreshEnabled(true);
        auditNoticeListView.setOnRefreshListener(this);
        listView = auditNoticeListView.getRefreshableView();
        adapter = new AuditNoticeAdapter();
        adapter.setData(activity, notices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.color.transparent);
        updateOperateButtons();
    }

    /**
     * Read and delete act on the selection, so with no notice selected both are disabled and
     * dimmed to half opacity; any selection restores them.
     */
    private void updateOperateButtons() {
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

    @Override
    protected void loadContent() {
        // Starts a pull refresh from code so the first page loads through the same listener path
        // as a user pull.
        auditNoticeListView.doPullRefreshing(true, 50);
    }

    /**
     * Without an intent, title and targetId stay null, which leaves the IM queries with no
     * conversation id.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        notices = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            targetId = intent.getStringExtra("targetId");
        }
    }

    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            rightTextView.setText(activity.getString(R.string.cancel));
            showBottomOperate();
        } else {
            //edit —> exit
            clearSelection();
            // allSelected is forced to true so the following toggle flips it to false, deselects
            // every notice and shows the select-all text.
            allSelected = true;
            toggleSelectAll();
            rightTextView.setText(activity.getString(R.string.edit));
            hideBottomOperate();
        }

        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected notices are removed from the local list once the IM store confirms the delete.
     * The adapter is only told to redraw in the success callback.
     */
    private void deleteSelected() {
        if (notices == null || notices.size() == 0) {
            return;
        }
        final List<Integer> deleteIds = new ArrayList<>();
        // Walks backwards through the list, collecting the ids of the selected notices.
        for (int i = notices.size() - 1; i >= 0; i--) {
            NoticeEntity notice = notices.get(i);
            if (notice.isSelect()) {
                deleteIds.add(notice.getMessageId());
            }
        }

        // The IM call takes a primitive int array, so the boxed ids are copied into one.
        int[] ids = new int[deleteIds.size()];
        for (int i = 0; i < deleteIds.size(); i++) {
            ids[i] = deleteIds.get(i);
        }
        // Nothing is removed locally until the store reports success; on error the list and the
        // selection stay as they were.
        RongIMClient.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Walking the indexes backwards keeps remove(i) from shifting notices that are not
                // yet checked.
                for (int i = notices.size() - 1; i >= 0; i--) {
                    if (deleteIds.contains(notices.get(i).getMessageId())) {
                        notices.remove(i);
                    }
                }
                refreshUnreadCount();
                adapter.notifyDataSetChanged();
                // toggleEditMode flips the mode; the true/toggle pair after it ends with
                // allSelected false and every notice deselected.
                toggleEditMode();
                allSelected = true;
                toggleSelectAll();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void hideBottomOperate() {
        bottomOperateLayout.setVisibility(View.GONE);
        AnimUtils.hideToBottom(activity, bottomOperateLayout, null);
    }

    /**
     * Returns false at the first unselected notice, while an empty list returns true. The result
     * is also stored in allSelected, so the next toggleSelectAll deselects when everything is
     * selected.
     */
    private boolean checkAllSelected() {
        List<NoticeEntity> noticeList = adapter.getList();
        for (int i = 0; i < noticeList.size(); i++) {
            if (!noticeList.get(i).isSelect()) {
                allSelected = false;
                return false;
            }
        }
        allSelected = true;
        return true;
    }

    private boolean isNoneSelected() {
        List<NoticeEntity> noticeList = adapter.getList();
        for (int i = 0; i < noticeList.size(); i++) {
            if (noticeList.get(i).isSelect()) return false;
        }
        return true;
    }

    private void refreshUnreadCount() {
        // Fetches the whole history, with -1 as start id and Integer.MAX_VALUE as count, only to
        // learn whether any message remains; if none is left, clearNotice is set on the posted
        // unread event.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, -1, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
                if (messages == null || messages.size() == 0) {
                    ebEntity.clearNotice = true;
                }
                ebEntity.messageType = targetId;
                EventBus.getDefault().post(ebEntity);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void clearSelection() {
        List<NoticeEntity> noticeList = adapter.getList();
        for (int i = 0; i < noticeList.size(); i++) {
            noticeList.get(i).setSelect(false);
        }
        updateOperateButtons();
    }

    /**
     * Flips allSelected first, so the button text changes even for an empty list, then applies the
     * new state to every notice. Example: with 3 notices and allSelected false, all 3 become
     * selected and the text switches to cancel-select-all.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        updateSelectAllText(allSelected);
        if (notices == null || notices.size() == 0) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            NoticeEntity noticeEntity = notices.get(i);
            noticeEntity.setSelect(allSelected);
            notices.set(i, noticeEntity);
        }
        adapter.notifyDataSetChanged();
        updateOperateButtons();
    }

    /**
     * Only selected notices with a status other than 0 are sent, since appendMessages stores 0 for
     * read. Each one goes through both the IM store and the server request.
     */
    private void setSelectedRead() {
        if (notices == null || notices.size() == 0) {
            return;
        }
        int position = 0;
        for (int i = 0; i < notices.size(); i++) {
            NoticeEntity noticeEntity = notices.get(i);
            if (noticeEntity.isSelect() && noticeEntity.getStatus() != 0) {
                position = i;
                markAsRead(position, noticeEntity);
                markNoticeRead(position, noticeEntity);
            }
        }
    }

    private void showBottomOperate() {
        bottomOperateLayout.setVisibility(View.VISIBLE);
        AnimUtils.showFromBottom(activity, bottomOperateLayout, null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Target of the binding's click listeners. right_icon comes from another module's R class,
     * while the other ids come from this app's.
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
                setSelectedRead();
                break;
            case R.id.delete_all_view:
                deleteSelected();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        //下拉，获取之前的通知
        loadMoreMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        //上拉，获取最新通知
        refreshMessages();
    }

    /**
     * An empty or null page marks the end without touching the list, and a page shorter than
     * pageSize is still appended but also marks the end. Example: 20 messages leave paging on,
     * while 7 messages append 7 and stop further loads.
     */
    protected void appendMessages(List<Message> messages) {
        try {
            if (messages == null || messages.size() <= 0) {
                auditNoticeListView.setHasMoreData(false);
                return;
            } else if (messages.size() < pageSize) {
                auditNoticeListView.setHasMoreData(false);
            }

            // The last message of the page becomes the cursor that loadMoreMessages passes as
            // start id for the next history query.
            lastMessageId = messages.get(messages.size() - 1).getMessageId();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                MessageContent messageContent = message.getContent();
                // Only the app's custom message type becomes a notice; any other content is
                // dropped.
                if (messageContent instanceof KitchenCustomizeMessage) {
                    KitchenCustomizeMessage customizeMessage = (KitchenCustomizeMessage) messageContent;
                    String customizeContent = customizeMessage.getContent();
                    NoticeEntity noticeEntity = JsonUtils.parseObject(customizeContent, NoticeEntity.class);
                    String extra = parseExtra(customizeContent);
                    // A notice whose content has no usable extra field is skipped and never shown.
                    if (TextUtils.isEmpty(extra)) {
                        continue;
                    }
                    noticeEntity.setExtra(extra);
                    noticeEntity.setMessageId(message.getMessageId());
                    // The IM read status maps to 0 for read and 1 for unread, and every other
                    // status check in this class compares against 0.
                    noticeEntity.setStatus(message.getReceivedStatus().isRead() ? 0 : 1);
                    notices.add(noticeEntity);
                }
            }

            adapter.notifyDataSetChanged();
            // Newly appended unselected notices make the text fall back to select-all.
            updateSelectAllText(checkAllSelected());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getString throws when the key is absent and the constructor throws on content that is not a
     * JSON object, so both cases yield null, which appendMessages treats as empty.
     */
    private String parseExtra(String originalStr) {
        String extra = null;
        try {
            JSONObject originalJSON = new JSONObject(originalStr);
            extra = originalJSON.getString("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extra;
    }

    /**
     * The key name comes from a string resource, and a missing key or malformed content yields
     * null as the topic title.
     */
    private String parseTopicName(String originalStr) {
        String extra = null;
        try {
            JSONObject originalJSON = new JSONObject(originalStr);

            extra = originalJSON.getString(activity.getString(R.string.topic_name));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extra;
    }

    /**
     * A zero cursor means nothing has been loaded yet, so -1 is sent as start id for the first
     * history query.
     */
    protected void loadMoreMessages() {
        if (loading) {
            return;
        }
        loading = true;
        if (lastMessageId == 0) {
            lastMessageId = -1;
        }

        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, lastMessageId, pageSize, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                finishLoading();
                appendMessages(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                finishLoading();
            }
        });
    }

    /**
     * Not guarded by loading. It clears notices before appending, so the list holds only the
     * latest page, and appendMessages then resets the cursor to that page's last message.
     */
    protected void refreshMessages() {
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM, targetId, pageSize, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                finishLoading();
                notices.clear();
                appendMessages(messages);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                finishLoading();
            }
        });
    }

    /**
     * Either pull direction may have started the query, so both indicators are completed.
     */
    protected void finishLoading() {
        loading = false;
        auditNoticeListView.onPullDownRefreshComplete();
        auditNoticeListView.onPullUpRefreshComplete();
    }

    /**
     * Server-side read: the request id is msg_id when it is non-zero, otherwise id. On success the
     * notice is marked read, every notice is deselected through the true/toggle pair and edit mode
     * is left, so when several notices are marked at once the first success ends the selection.
     */
    protected void markNoticeRead(final int position, final NoticeEntity notice) {
        final int noticeReadId = notice.getMsg_id() == 0 ? notice.getId() : notice.getMsg_id();
        KitchenRequest.getInstance().requestNoticeRead(noticeReadId, String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String o) {
                notice.setStatus(0);
                notice.setSelect(false);
                int index = notices.indexOf(notice);
                if (index >= 0) {
                    notices.set(index, notice);
                }
                adapter.notifyDataSetChanged();
                allSelected = true;
                toggleSelectAll();

                if (editMode) {
                    toggleEditMode();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Local read: a new received status flagged as read is written to the IM store, and only a
     * true result updates the notice and posts an unread event for this conversation, without
     * clearNotice.
     */
    protected void markAsRead(final int position, final NoticeEntity notice) {
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
        receivedStatus.setRead();
        RongIMClient.getInstance().setMessageReceivedStatus(notice.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    notice.setStatus(0);
                    EBEntity ebEntity = new EBEntity(EBOperator.CMS_IM_REFRESH_UNREAD);
                    ebEntity.messageType = targetId;
                    EventBus.getDefault().post(ebEntity);

                    int index = notices.indexOf(notice);
                    if (index >= 0) {
                        notices.set(index, notice);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void updateSelectAllText(boolean isMarkAll) {
        if (isMarkAll) {
            selectAllView.setText(R.string.text_cancel_select_all);
        } else {
            selectAllView.setText(R.string.text_select_all);
        }
    }

    /**
     * In edit mode a tap toggles the notice and rechecks the select-all text and the buttons.
     * Otherwise an unread notice is marked read both ways, and the detail opens at once without
     * waiting for either result.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeEntity noticeEntity = adapter.getItem(position);
        if (editMode) {
            noticeEntity.setSelect(!noticeEntity.isSelect());
            notices.set(position, noticeEntity);
            adapter.notifyDataSetChanged();
            updateSelectAllText(checkAllSelected());
            updateOperateButtons();
        } else {
            if (noticeEntity.getStatus() != 0) {
                markNoticeRead(position, noticeEntity);
                markAsRead(position, noticeEntity);
            }
            openNoticeDetail(noticeEntity);
        }
    }

    /**
     * Types 2, 6 and 7 each need their own permission path; without it a toast is shown and
     * nothing opens. Types 6 and 7 both pass a release list item but to different screens, and any
     * other type has no detail.
     */
    private void openNoticeDetail(NoticeEntity noticeEntity) {
        int id = noticeEntity.getExt_id();
        Intent intent = new Intent();
        switch (noticeEntity.getType()) {
            case 2:
                if (!KitchenUtils.hasPermission(activity, "topic/selected/detail")) {
                    ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
                    return;
                }
                intent.setClass(activity, SelectTopicDetailActivity.class);
                TopicItemEntity topicItemEntity2 = new TopicItemEntity();
                topicItemEntity2.setId(id);
                // The extra string is itself parsed as JSON for the topic name, and a parse
                // failure leaves the title null.
                topicItemEntity2.setTitle(parseTopicName(noticeEntity.getExtra()));
                intent.putExtra("TopicItemEntity", topicItemEntity2);
                break;

            case 6:
                if (!KitchenUtils.hasPermission(activity, "content/releases/detail")) {
                    ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
                    return;
                }
                intent.setClass(activity, ReleaseManuscriptDetailActivity.class);
                intent.putExtra("entity", convertToReleaseEntity(noticeEntity));
                break;

            case 7:
                if (!KitchenUtils.hasPermission(activity, "content/content/detail")) {
                    ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
                    return;
                }
                intent.setClass(activity, GeneralManuscriptDetailActivity.class);
                intent.putExtra("entity", convertToReleaseEntity(noticeEntity));
                break;

            default:
                // no detail page for other notice types
                return;
        }
        startActivity(intent);
    }

    /**
     * Only the external id and the title are copied; the rest of the item keeps its defaults.
     */
    private ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity convertToReleaseEntity(NoticeEntity noticeEntity) {
        ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity itemEntity = new ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity();
        itemEntity.setId(noticeEntity.getExt_id());
        itemEntity.setTitle(noticeEntity.getTitle());

        return itemEntity;
    }
}
